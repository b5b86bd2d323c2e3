/*
 * Holds the home page response as filled in by a model's parser: msg, code and a DataEntity with
 * one standalone ad, a list of ads, a list of display entries and a loosely typed message.
 * RecomAdvEntity and AdvListEntity declare the same seven String fields but are separate classes,
 * so one cannot be passed where the other is expected and a change to one must be repeated by hand
 * in the other. All classes only store and return values; unset references stay null and code
 * stays 0.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

public class GetHomePageBannersMessage extends BaseMessage {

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
         * A single entry, not a list like adv_list; null until setRecom_adv runs.
         */
        private RecomAdvEntity recom_adv;

        private List<AdvListEntity> adv_list;

        private List<DisplayListEntity> display_list;
        /**
         * Typed Object, so it can hold any value the parser gives it; check its type before
         * casting.
         */
        private Object message;

        public void setRecom_adv(RecomAdvEntity recom_adv) {
            this.recom_adv = recom_adv;
        }

        public void setMessage(Object message) {
            this.message = message;
        }

        /**
         * The list is kept as passed in, without copying, so later changes by the caller show up
         * here.
         */
        public void setAdv_list(List<AdvListEntity> adv_list) {
            this.adv_list = adv_list;
        }

        public void setDisplay_list(List<DisplayListEntity> display_list) {
            this.display_list = display_list;
        }

        public RecomAdvEntity getRecom_adv() {
            return recom_adv;
        }

        public Object getMessage() {
            return message;
        }

        public List<AdvListEntity> getAdv_list() {
            return adv_list;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through it change this object.
         */
        public List<DisplayListEntity> getDisplay_list() {
            return display_list;
        }

        /**
         * One standalone ad entry, the type held in recom_adv.
         */
        public static class RecomAdvEntity {
            private String adv_title;
            private String adv_pic;
            /**
             * All seven fields are Strings, status and open_type included, so checking them means
             * comparing text, and the ids must be parsed before any numeric use.
             */
            private String open_type;
            private String store_id;
            private String goods_id;
            private String web_url;
            /**
             * status is kept as text; these classes filter nothing by it.
             */
            private String status;

            public void setAdv_title(String adv_title) {
                this.adv_title = adv_title;
            }

            public void setAdv_pic(String adv_pic) {
                this.adv_pic = adv_pic;
            }

            public void setOpen_type(String open_type) {
                this.open_type = open_type;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAdv_title() {
                return adv_title;
            }

            public String getAdv_pic() {
                return adv_pic;
            }

            public String getOpen_type() {
                return open_type;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getWeb_url() {
                return web_url;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * Same seven fields as RecomAdvEntity in the same order; code that handles both must read
         * each through its own class, since there is no shared type.
         */
        public static class AdvListEntity {
            private String adv_title;
            private String adv_pic;
            private String open_type;
            private String store_id;
            private String goods_id;
            private String web_url;
            private String status;

            public void setAdv_title(String adv_title) {
                this.adv_title = adv_title;
            }

            public void setAdv_pic(String adv_pic) {
                this.adv_pic = adv_pic;
            }

            public void setOpen_type(String open_type) {
                this.open_type = open_type;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setWeb_url(String web_url) {
                this.web_url = web_url;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAdv_title() {
                return adv_title;
            }

            public String getAdv_pic() {
                return adv_pic;
            }

            public String getOpen_type() {
                return open_type;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getWeb_url() {
                return web_url;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * A display entry with title, summary and picture, all Strings that stay null until set.
         */
        public static class DisplayListEntity {
            private String d_title;
            private String d_summary;
            private String d_pic;

            public void setD_title(String d_title) {
                this.d_title = d_title;
            }

            public void setD_summary(String d_summary) {
                this.d_summary = d_summary;
            }

            public void setD_pic(String d_pic) {
                this.d_pic = d_pic;
            }

            public String getD_title() {
                return d_title;
            }

            public String getD_summary() {
                return d_summary;
            }

            public String getD_pic() {
                return d_pic;
            }
        }
    }
}
