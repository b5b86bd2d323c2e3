/*
 * Read-only reply for the member's own data: an int code, a status text and one UserInfoMessage.
 * That object holds the name, mobile number, avatar, device, balance, favourite count and bank
 * details, all as text. PersonalInfoMessage2.PersonalMessage repeats the name, mobile, avatar and
 * bank fields.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * The member's own data for the Mine tab.
 */
public class MyInfoMessage extends BaseMessage {

    private int code;
    private String msg;
    private UserInfoMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoMessage getData() {
        return data;
    }

    /**
     * predepoit is the balance in yuan as text; avator the avatar file name.
     */
    public static class UserInfoMessage {

        private String user_name;
        private String member_mobile;
        private String avator;
        private String device;
        /**
         * The balance is text; parse it with a decimal type, for example "12.50", not with an int.
         */
        private String predepoit;
        /**
         * The favourite count is text as well, so it can be shown as it is, but arithmetic needs a
         * parse.
         */
        private String goods_collect_count;
        private String bank_name;
        private String bank_account_number;

        public String getUser_name() {
            return user_name;
        }

        public String getMember_mobile() {
            return member_mobile;
        }

        public String getAvator() {
            return avator;
        }

        public String getDevice() {
            return device;
        }

        public String getPredepoit() {
            return predepoit;
        }

        public String getGoods_collect_count() {
            return goods_collect_count;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_account_number() {
            return bank_account_number;
        }
    }
}
