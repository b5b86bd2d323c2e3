/*
 * Holds a paged list of order records as filled in by a model's parser: msg and code, then a
 * DataEntity with paging counters and ListDataEntity entries, each of which nests its own
 * ProdlistEntity list of goods lines. Fields are set and read only through plain accessors,
 * without checks, so unset references stay null, ints stay 0 and booleans stay false. Two time
 * fields are typed Object, which lets them hold whatever value the parser produces, so readers
 * must test their type before use.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

public class GetExchangeRecordMessage extends BaseMessage {

    private String msg;
    private DataEntity data;
    private int code;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Paging block: curr_page, page_count and perpage are ints defaulting to 0, while count is a
     * String defaulting to null.
     */
    public static class DataEntity {

        /**
         * Because count is text, comparing it with perpage or page_count needs parsing; nothing
         * here derives page_count from count and perpage, as all of them come from the parser as
         * given.
         */
        private String count;
        private int curr_page;
        private int page_count;
        private int perpage;
        /**
         * Stays null until setList_data runs.
         */
        private List<ListDataEntity> list_data;

        public void setCount(String count) {
            this.count = count;
        }

        public void setCurr_page(int curr_page) {
            this.curr_page = curr_page;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setPerpage(int perpage) {
            this.perpage = perpage;
        }

        public void setList_data(List<ListDataEntity> list_data) {
            this.list_data = list_data;
        }

        public String getCount() {
            return count;
        }

        public int getCurr_page() {
            return curr_page;
        }

        public int getPage_count() {
            return page_count;
        }

        public int getPerpage() {
            return perpage;
        }

        public List<ListDataEntity> getList_data() {
            return list_data;
        }

        /**
         * One order; its identifiers, times, point total and state are Strings, its permission
         * flags are booleans, and its goods lines live in prodlist.
         */
        public static class ListDataEntity {

            private String point_orderid;
            private String point_ordersn;
            private String point_storeid;
            private String point_buyername;
            /**
             * point_addtime is kept as raw text; no date parsing happens in these classes.
             */
            private String point_addtime;
            /**
             * Typed Object rather than String, so it can hold a string, a number or null depending
             * on the parser; call toString or check instanceof before use.
             */
            private Object point_shippingtime;
            /**
             * Same Object typing as point_shippingtime, and handled the same way.
             */
            private Object point_finnshedtime;
            /**
             * Point total kept as a String; sum or compare it only after parsing.
             */
            private String point_allpoint;
            private String point_ordermessage;
            /**
             * The state comes as three separate Strings kept side by side; these classes do not
             * check that they agree with each other.
             */
            private String point_orderstate;
            private String point_orderstatetext;
            private String point_orderstatesign;
            /**
             * The five allow flags are primitives, so any flag the parser does not set reads
             * false.
             */
            private boolean point_orderallowship;
            private boolean point_orderalloweditship;
            private boolean point_orderallowcancel;
            private boolean point_orderallowdelete;
            private boolean point_orderallowreceiving;
            /**
             * Goods lines of this order; null until setProdlist runs.
             */
            private List<ProdlistEntity> prodlist;

            public void setPoint_orderid(String point_orderid) {
                this.point_orderid = point_orderid;
            }

            public void setPoint_ordersn(String point_ordersn) {
                this.point_ordersn = point_ordersn;
            }

            public void setPoint_storeid(String point_storeid) {
                this.point_storeid = point_storeid;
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

            /**
             * The list is stored as given, without copying, so later changes the caller makes to
             * it show up in this order.
             */
            public void setProdlist(List<ProdlistEntity> prodlist) {
                this.prodlist = prodlist;
            }

            public String getPoint_orderid() {
                return point_orderid;
            }

            public String getPoint_ordersn() {
                return point_ordersn;
            }

            public String getPoint_storeid() {
                return point_storeid;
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

            /**
             * The boolean accessors are named with is instead of get, following the JavaBeans rule
             * for boolean properties, which matters to any code that looks them up by name.
             */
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

            /**
             * Returns the stored list itself, so changes made through it change this order.
             */
            public List<ProdlistEntity> getProdlist() {
                return prodlist;
            }

            /**
             * One goods line of an order. It repeats point_orderid and point_storeid, so a line
             * can be matched to its order even when handled apart from it; these classes do not
             * check that the values match the enclosing order's.
             */
            public static class ProdlistEntity {

                private String point_orderid;
                private String point_storeid;
                private String point_goodsname;
                /**
                 * Points and quantity are both Strings, so arithmetic on them needs parsing first,
                 * and text that is not a number makes Integer.parseInt throw
                 * NumberFormatException.
                 */
                private String point_goodspoints;
                private String point_goodsnum;
                /**
                 * Holds an image reference as a raw String; nothing in this class builds a full
                 * address from it.
                 */
                private String point_goodsimage_old;

                public void setPoint_orderid(String point_orderid) {
                    this.point_orderid = point_orderid;
                }

                public void setPoint_storeid(String point_storeid) {
                    this.point_storeid = point_storeid;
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

                public String getPoint_orderid() {
                    return point_orderid;
                }

                public String getPoint_storeid() {
                    return point_storeid;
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
}
