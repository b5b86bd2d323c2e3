package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Chosen member fields (m_key); only the points are read.
 */
public class PersonalInfoMessage extends BaseMessage {

    /**
     * No code or msg here, unlike most responses; data reads null when not set.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Text; parse it before doing arithmetic.
         */
        private String member_points;

        public String getMember_points() {
            return member_points;
        }
    }
}
