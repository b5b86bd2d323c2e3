/*
 * Holds a paged list of points history entries as filled in by a model's parser: msg, code and a
 * DataEntity with paging counters and ListDataEntity rows. Each row has an amount, a time and a
 * description, all kept as Strings. The classes only store and return values, so unset references
 * stay null and ints stay 0.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

public class GetPointsRecordMessage extends BaseMessage {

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
         * count is a String while curr_page, page_count and perpage are ints, so mixing them needs
         * parsing.
         */
        private String count;
        private int curr_page;
        private int page_count;
        private int perpage;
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

        /**
         * The list is stored as given, without copying, so the caller and this object share it.
         */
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

            /**
             * pl_points is text, so a total across rows needs each value parsed first; for example
             * "30" and "20" sum to 50 only after Integer.parseInt.
             */
            private String pl_points;
            /**
             * pl_addtime is stored raw, with no date conversion.
             */
            private String pl_addtime;
            private String pl_desc;

            public void setPl_points(String pl_points) {
                this.pl_points = pl_points;
            }

            public void setPl_addtime(String pl_addtime) {
                this.pl_addtime = pl_addtime;
            }

            public void setPl_desc(String pl_desc) {
                this.pl_desc = pl_desc;
            }

            public String getPl_points() {
                return pl_points;
            }

            public String getPl_addtime() {
                return pl_addtime;
            }

            public String getPl_desc() {
                return pl_desc;
            }
        }
    }
}
