/*
 * Read-only holder for one page of the member's reviews: a status text, then a paging block whose
 * list has one entry per store review. Each entry carries the store name, the time and two scores
 * as text, plus the reviewed goods as GoodsMessage objects.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged reviews written by the member.
 */
public class MyAssessMessage extends BaseMessage {

    private String msg;
    private MyAssessListMessage data;

    public String getMsg() {
        return msg;
    }

    public MyAssessListMessage getData() {
        return data;
    }

    public static class MyAssessListMessage {

        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        private List<AssessListMessage> list_data;

        public int getCount() {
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

        public List<AssessListMessage> getList_data() {
            return list_data;
        }

        public static class AssessListMessage {

            private String seval_storename;
            private String seval_addtime;
            /**
             * Both credit scores are text and must be parsed before they are used as numbers, for
             * example as a count of stars.
             */
            private String seval_desccredit;
            private String seval_servicecredit;
            /**
             * The getter hands back the field as it is, so it is null when no goods list was
             * filled in.
             */
            private List<GoodsMessage> goods;

            public String getSeval_storename() {
                return seval_storename;
            }

            public String getSeval_addtime() {
                return seval_addtime;
            }

            public String getSeval_desccredit() {
                return seval_desccredit;
            }

            public String getSeval_servicecredit() {
                return seval_servicecredit;
            }

            public List<GoodsMessage> getGoods() {
                return goods;
            }
        }
    }
}
