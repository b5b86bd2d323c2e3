/*
 * Serves as a shared row type: the getters expose what a list, order or review reply carried. Six
 * setters let callers fill or change the id, name, cart id, quantity, score and goods_idea on a
 * row, for instance to record a cart link or a review score. goods_price, goods_image,
 * goods_storage and attr_status have no setter, so they keep whatever the reply set.
 */
package com.quadetec.honghushop.bean;

/**
 * One goods line as the server sends it in goods lists, favourites, orders and reviews; cart_id, goods_num and score are also set locally.
 */
public class GoodsMessage {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_image;
    private String goods_storage;
    /**
     * An int flag that reads 0 when the reply omits it.
     */
    private int attr_status;
    private String cart_id;
    private String goods_num;
    /**
     * A primitive float, so a row never given a score reads 0.0 rather than null.
     */
    private float score;
    /**
     * Free text set locally alongside score; it stays null until set.
     */
    private String goods_idea;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setGoods_idea(String goods_idea) {
        this.goods_idea = goods_idea;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public int getAttr_status() {
        return attr_status;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public float getScore() {
        return score;
    }

    public String getGoods_idea() {
        return goods_idea;
    }
}
