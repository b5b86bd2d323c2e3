/*
 * Read-only reply with an int code and a list of entries, each pairing a cached table name with
 * its modification time as text.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Modification times of the cached tables (name "g_class" = categories).
 */
public class IsUpdateCacheMessage extends BaseMessage {

    private int code;
    private List<UpdateCacheMessage> data;

    public int getCode() {
        return code;
    }

    public List<UpdateCacheMessage> getData() {
        return data;
    }

    /**
     * modified is a unix time as text.
     */
    public static class UpdateCacheMessage {

        private String name;
        private String modified;

        public UpdateCacheMessage() {
        }

        /**
         * Builds an entry directly, for example new UpdateCacheMessage("g_class", "1463034605")
         * for the category table with that unix time.
         */
        public UpdateCacheMessage(String name, String modified) {
            this.name = name;
            this.modified = modified;
        }

        public String getName() {
            return name;
        }

        public String getModified() {
            return modified;
        }
    }
}
