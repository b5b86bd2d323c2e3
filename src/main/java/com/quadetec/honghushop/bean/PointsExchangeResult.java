/*
 * Holds a points-exchange result as plain values: a message, an integer code and a DataEntity with
 * one page of exchangeable items. Nothing here checks or converts input, and each getter returns
 * exactly what its setter stored. Until a setter runs, the strings, the list and data stay null
 * and the ints stay 0. DataEntity carries the paging figures beside list_data, and each
 * ListDataEntity keeps all its item values as strings.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * 积分兑换 获取积分物品列表
 */
public class PointsExchangeResult extends BaseMessage {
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

    public static class DataEntity {
        /**
         * Kept as a String while the other page figures are ints, so a caller that needs a number
         * must parse it first.
         */
        private String count;
        private int curr_page;
        private int page_count;
        private int perpage;
        /**
         * Null until setList_data runs; no getter here substitutes an empty list, so callers must
         * check before iterating.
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

        public static class ListDataEntity {
            private String pgoods_id;
            private String pgoods_name;
            /**
             * Points and stock are stored as text, not numbers; parse them before comparing or
             * subtracting, and expect a NumberFormatException from Integer.parseInt if the text is
             * not numeric.
             */
            private String pgoods_points;
            private String pgoods_image;
            private String pgoods_storage;

            public void setPgoods_id(String pgoods_id) {
                this.pgoods_id = pgoods_id;
            }

            public void setPgoods_name(String pgoods_name) {
                this.pgoods_name = pgoods_name;
            }

            public void setPgoods_points(String pgoods_points) {
                this.pgoods_points = pgoods_points;
            }

            public void setPgoods_image(String pgoods_image) {
                this.pgoods_image = pgoods_image;
            }

            public void setPgoods_storage(String pgoods_storage) {
                this.pgoods_storage = pgoods_storage;
            }

            public String getPgoods_id() {
                return pgoods_id;
            }

            public String getPgoods_name() {
                return pgoods_name;
            }

            public String getPgoods_points() {
                return pgoods_points;
            }

            public String getPgoods_image() {
                return pgoods_image;
            }

            public String getPgoods_storage() {
                return pgoods_storage;
            }
        }
    }
}
