/*
 * Keeps only the page counters and, for each item, its name, price, image and store id, a narrower
 * shape than GoodsMessage. There is no status code or msg, so a caller can detect failure only
 * through data being null.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged goods list as the unhosted GoodsListFragment reads it.
 */
public class GetGoodsMessage extends BaseMessage {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Both counters default to 0 when absent.
         */
        private int curr_page;
        private int page_count;
        private List<ListDataEntity> list_data;

        public int getCurr_page() {
            return curr_page;
        }

        public int getPage_count() {
            return page_count;
        }

        public List<ListDataEntity> getList_data() {
            return list_data;
        }

        public static class ListDataEntity {

            private String goods_name;
            /**
             * Price arrives as text, so parse it before any arithmetic.
             */
            private String goods_price;
            private String goods_image;
            private String store_id;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getStore_id() {
                return store_id;
            }
        }
    }
}
