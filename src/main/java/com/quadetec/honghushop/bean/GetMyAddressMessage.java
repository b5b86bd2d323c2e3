/*
 * Carries the address list reply: a status code and a list of MyAddressMessage rows, a type that
 * GetAddressDetailMessage and the checkout reply also reuse. Each row holds only strings and has
 * only getters, so it stays a snapshot of what was received.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.io.Serializable;
import java.util.List;

/**
 * The member's delivery addresses.
 */
public class GetMyAddressMessage extends BaseMessage {

    private int code;
    private List<MyAddressMessage> data;

    public int getCode() {
        return code;
    }

    public List<MyAddressMessage> getData() {
        return data;
    }

    /**
     * Serializable because the picked address travels back in a Bundle.
     */
    public static class MyAddressMessage implements Serializable {

        /**
         * Every field is a String, which is itself Serializable, so default serialization covers
         * the whole row.
         */
        private String address_id;
        private String store_id;
        private String area_id;
        private String city_id;
        private String true_name;
        private String sexy;
        private String address;
        private String doorplate;
        private String mob_phone;
        /**
         * Longitude and latitude arrive as text, so parse them before handing coordinates to a map
         * or a distance check.
         */
        private String a_lon;
        private String a_lat;
        /**
         * A flag kept as text; compare it as a string, since no boolean conversion happens here.
         */
        private String is_send;

        public String getAddress_id() {
            return address_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getTrue_name() {
            return true_name;
        }

        public String getSexy() {
            return sexy;
        }

        public String getAddress() {
            return address;
        }

        public String getDoorplate() {
            return doorplate;
        }

        public String getMob_phone() {
            return mob_phone;
        }

        public String getA_lon() {
            return a_lon;
        }

        public String getA_lat() {
            return a_lat;
        }

        public String getIs_send() {
            return is_send;
        }
    }
}
