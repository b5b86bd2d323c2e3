/*
 * Common parent of parsed responses, carrying only a public istoken string with accessors.
 */
package com.quadetec.honghushop.base;

public class BaseMessage {
    public String istoken;

    public String getIstoken() {
        return istoken;
    }

    public void setIstoken(String istoken) {
        this.istoken = istoken;
    }
}
