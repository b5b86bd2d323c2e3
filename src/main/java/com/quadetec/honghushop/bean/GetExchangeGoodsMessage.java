/*
 * Holds a paged list of goods records as filled in by a model's parser: a text msg, an int code
 * and a DataEntity with paging counters and one ListDataEntity per item. The classes only store
 * and return values through paired setters and getters; they do no checking or conversion, so
 * anything the parser leaves unset stays null, or 0 for the int fields.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

public class GetExchangeGoodsMessage extends BaseMessage {

    private String msg;
    private DataEntity data;
    /**
     * Plain int, so a response without a code leaves 0 here.
     */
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
         * Kept as a String while the page fields are ints, so callers comparing it with them must
         * parse it first.
         */
        private String count;
        /**
         * curr_page, page_count and perpage default to 0 when never set, so a loop bounded by
         * page_count runs zero times.
         */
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
         * One item of the page; every field, including stock and price, is a String, so numeric
         * use needs parsing and can fail on text that is not a number.
         */
        public static class ListDataEntity {

            private String gid;
            private String title;
            private String stock;
            private String img;
            private String price;
            private String status;
            /**
             * dateline and modified are held as raw strings with no time parsing in this class.
             */
            private String dateline;
            private String modified;

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setModified(String modified) {
                this.modified = modified;
            }

            public String getGid() {
                return gid;
            }

            public String getTitle() {
                return title;
            }

            public String getStock() {
                return stock;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
            }

            public String getStatus() {
                return status;
            }

            public String getDateline() {
                return dateline;
            }

            public String getModified() {
                return modified;
            }
        }
    }
}
