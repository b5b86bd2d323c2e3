/*
 * Pairs an int status code with a single AvailableMessage; no splitting or parsing happens here,
 * so a caller reads the code first and then splits each id string itself.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Ids of the served provinces, cities and areas, each a comma list.
 */
public class AvailableAreaMessage extends BaseMessage {

    private int code;
    private AvailableMessage data;

    public int getCode() {
        return code;
    }

    public AvailableMessage getData() {
        return data;
    }

    public static class AvailableMessage {

        /**
         * Text, not a list: each level must be split before a single id can be compared.
         */
        private String province_id;
        private String city_id;
        private String area_id;

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
