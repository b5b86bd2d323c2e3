/*
 * Pairs a status code with one HtmlContentMessage holding a title and a body. The body must be
 * rendered as HTML rather than shown as plain text, and both strings stay null if data is missing.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * One document (about us, FAQ).
 */
public class GetHtmlContentMessage extends BaseMessage {

    private int code;
    private HtmlContentMessage data;

    public int getCode() {
        return code;
    }

    public HtmlContentMessage getData() {
        return data;
    }

    /**
     * doc_content is HTML.
     */
    public static class HtmlContentMessage {

        private String doc_title;
        private String doc_content;

        public String getDoc_title() {
            return doc_title;
        }

        public String getDoc_content() {
            return doc_content;
        }
    }
}
