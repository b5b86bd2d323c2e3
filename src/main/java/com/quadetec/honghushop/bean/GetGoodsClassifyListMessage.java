/*
 * Holds only a list of DataEntity rows, each an id, name and picture as text. There is no status
 * code field, so the only sign of a missing reply is data staying null.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Child categories of one category.
 */
public class GetGoodsClassifyListMessage extends BaseMessage {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String gc_id;
        private String gc_name;
        private String gc_pic;

        public String getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public String getGc_pic() {
            return gc_pic;
        }
    }
}
