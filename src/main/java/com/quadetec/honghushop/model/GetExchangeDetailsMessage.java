/*
 * Holds the reply for one points-exchange order: a top-level code and msg, plus a data object that
 * nests the order header, an address and a list of goods. The types carry no logic beyond getters
 * and setters. Each nested class is static, which lets a reflective mapper such as Gson create it
 * without an enclosing instance. If read with Gson's default settings, as the sibling models read
 * their messages, each field is filled from the JSON key with exactly the same name, so renaming a
 * field stops it from being filled.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

public class GetExchangeDetailsMessage extends BaseMessage {

    /**
     * Stays null if the JSON has no data key, so callers should check it before reaching into
     * order_info, address or order_goods.
     */
    private DataEntity data;
    /**
     * Primitive, so a missing code reads as 0 rather than null and cannot be told apart from an
     * explicit 0 in the reply.
     */
    private int code;
    private String msg;

    /**
     * Setters only assign and do no validation, so null is accepted for every reference field.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the nested objects are seen by
     * every holder of this message.
     */
    public DataEntity getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Groups the three parts of the order; any of them can be null on its own when its key is
     * missing.
     */
    public static class DataEntity {
        private OrderInfoEntity order_info;
        private AddressEntity address;
        /**
         * One entry per item. It is null rather than empty when the key is missing, and an empty
         * JSON array gives an empty list.
         */
        private List<OrderGoodsEntity> order_goods;

        public void setOrder_info(OrderInfoEntity order_info) {
            this.order_info = order_info;
        }

        public void setAddress(AddressEntity address) {
            this.address = address;
        }

        public void setOrder_goods(List<OrderGoodsEntity> order_goods) {
            this.order_goods = order_goods;
        }

        public OrderInfoEntity getOrder_info() {
            return order_info;
        }

        public AddressEntity getAddress() {
            return address;
        }

        /**
         * Returns the same list instance that setOrder_goods stored or the mapper created, so
         * adding or removing items changes this message's contents.
         */
        public List<OrderGoodsEntity> getOrder_goods() {
            return order_goods;
        }

        /**
         * All scalar values except the five booleans are kept as strings, so any arithmetic on
         * them, such as on point_allpoint, needs an explicit parse by the caller.
         */
        public static class OrderInfoEntity {
            private String point_orderid;
            private String point_ordersn;
            private String point_buyername;
            private String point_addtime;
            /**
             * Declared as Object rather than String, so Gson stores whatever JSON type arrives: a
             * String, a Double for a number, a Map or List for structured values, or null. Callers
             * must check the runtime type before casting.
             */
            private Object point_shippingtime;
            /**
             * Typed Object like point_shippingtime, so it needs the same runtime type check before
             * use.
             */
            private Object point_finnshedtime;
            private String point_allpoint;
            private String point_ordermessage;
            /**
             * The three state fields are independent strings; this class neither derives one from
             * another nor checks them against each other.
             */
            private String point_orderstate;
            private String point_orderstatetext;
            private String point_orderstatesign;
            /**
             * Primitive booleans default to false, so any flag absent from the reply reads as
             * false rather than raising an error.
             */
            private boolean point_orderallowship;
            private boolean point_orderalloweditship;
            private boolean point_orderallowcancel;
            private boolean point_orderallowdelete;
            private boolean point_orderallowreceiving;

            public void setPoint_orderid(String point_orderid) {
                this.point_orderid = point_orderid;
            }

            public void setPoint_ordersn(String point_ordersn) {
                this.point_ordersn = point_ordersn;
            }

            public void setPoint_buyername(String point_buyername) {
                this.point_buyername = point_buyername;
            }

            public void setPoint_addtime(String point_addtime) {
                this.point_addtime = point_addtime;
            }

            public void setPoint_shippingtime(Object point_shippingtime) {
                this.point_shippingtime = point_shippingtime;
            }

            public void setPoint_finnshedtime(Object point_finnshedtime) {
                this.point_finnshedtime = point_finnshedtime;
            }

            public void setPoint_allpoint(String point_allpoint) {
                this.point_allpoint = point_allpoint;
            }

            public void setPoint_ordermessage(String point_ordermessage) {
                this.point_ordermessage = point_ordermessage;
            }

            public void setPoint_orderstate(String point_orderstate) {
                this.point_orderstate = point_orderstate;
            }

            public void setPoint_orderstatetext(String point_orderstatetext) {
                this.point_orderstatetext = point_orderstatetext;
            }

            public void setPoint_orderstatesign(String point_orderstatesign) {
                this.point_orderstatesign = point_orderstatesign;
            }

            public void setPoint_orderallowship(boolean point_orderallowship) {
                this.point_orderallowship = point_orderallowship;
            }

            public void setPoint_orderalloweditship(boolean point_orderalloweditship) {
                this.point_orderalloweditship = point_orderalloweditship;
            }

            public void setPoint_orderallowcancel(boolean point_orderallowcancel) {
                this.point_orderallowcancel = point_orderallowcancel;
            }

            public void setPoint_orderallowdelete(boolean point_orderallowdelete) {
                this.point_orderallowdelete = point_orderallowdelete;
            }

            public void setPoint_orderallowreceiving(boolean point_orderallowreceiving) {
                this.point_orderallowreceiving = point_orderallowreceiving;
            }

            public String getPoint_orderid() {
                return point_orderid;
            }

            public String getPoint_ordersn() {
                return point_ordersn;
            }

            public String getPoint_buyername() {
                return point_buyername;
            }

            public String getPoint_addtime() {
                return point_addtime;
            }

            public Object getPoint_shippingtime() {
                return point_shippingtime;
            }

            public Object getPoint_finnshedtime() {
                return point_finnshedtime;
            }

            public String getPoint_allpoint() {
                return point_allpoint;
            }

            public String getPoint_ordermessage() {
                return point_ordermessage;
            }

            public String getPoint_orderstate() {
                return point_orderstate;
            }

            public String getPoint_orderstatetext() {
                return point_orderstatetext;
            }

            public String getPoint_orderstatesign() {
                return point_orderstatesign;
            }

            public boolean isPoint_orderallowship() {
                return point_orderallowship;
            }

            public boolean isPoint_orderalloweditship() {
                return point_orderalloweditship;
            }

            public boolean isPoint_orderallowcancel() {
                return point_orderallowcancel;
            }

            public boolean isPoint_orderallowdelete() {
                return point_orderallowdelete;
            }

            public boolean isPoint_orderallowreceiving() {
                return point_orderallowreceiving;
            }
        }

        /**
         * Four string fields, each null when its key is absent. Nothing here checks their format,
         * so each value is whatever text the reply held.
         */
        public static class AddressEntity {
            private String point_truename;
            private String point_areainfo;
            private String point_address;
            private String point_mobphone;

            public void setPoint_truename(String point_truename) {
                this.point_truename = point_truename;
            }

            public void setPoint_areainfo(String point_areainfo) {
                this.point_areainfo = point_areainfo;
            }

            public void setPoint_address(String point_address) {
                this.point_address = point_address;
            }

            public void setPoint_mobphone(String point_mobphone) {
                this.point_mobphone = point_mobphone;
            }

            public String getPoint_truename() {
                return point_truename;
            }

            public String getPoint_areainfo() {
                return point_areainfo;
            }

            public String getPoint_address() {
                return point_address;
            }

            public String getPoint_mobphone() {
                return point_mobphone;
            }
        }

        /**
         * All five values are strings, so numeric ones such as point_goodsnum must be parsed by
         * callers: Integer.parseInt("2") gives 2, while a null value throws NumberFormatException.
         */
        public static class OrderGoodsEntity {
            private String point_goodsid;
            private String point_goodsname;
            private String point_goodspoints;
            private String point_goodsnum;
            private String point_goodsimage_old;

            public void setPoint_goodsid(String point_goodsid) {
                this.point_goodsid = point_goodsid;
            }

            public void setPoint_goodsname(String point_goodsname) {
                this.point_goodsname = point_goodsname;
            }

            public void setPoint_goodspoints(String point_goodspoints) {
                this.point_goodspoints = point_goodspoints;
            }

            public void setPoint_goodsnum(String point_goodsnum) {
                this.point_goodsnum = point_goodsnum;
            }

            public void setPoint_goodsimage_old(String point_goodsimage_old) {
                this.point_goodsimage_old = point_goodsimage_old;
            }

            public String getPoint_goodsid() {
                return point_goodsid;
            }

            public String getPoint_goodsname() {
                return point_goodsname;
            }

            public String getPoint_goodspoints() {
                return point_goodspoints;
            }

            public String getPoint_goodsnum() {
                return point_goodsnum;
            }

            public String getPoint_goodsimage_old() {
                return point_goodsimage_old;
            }
        }
    }

}
