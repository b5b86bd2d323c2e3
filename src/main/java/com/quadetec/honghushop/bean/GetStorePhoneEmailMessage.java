/*
 * Pairs a status code with one StorePhoneEmailMessage holding a phone number and an email as plain
 * strings. Either can be null when the reply leaves it out, so check before dialling or mailing.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Store contact.
 */
public class GetStorePhoneEmailMessage extends BaseMessage {

    private int code;
    private StorePhoneEmailMessage data;

    public int getCode() {
        return code;
    }

    public StorePhoneEmailMessage getData() {
        return data;
    }

    public static class StorePhoneEmailMessage {

        private String member_mobile;
        private String member_email;

        public String getMember_mobile() {
            return member_mobile;
        }

        public String getMember_email() {
            return member_email;
        }
    }
}
