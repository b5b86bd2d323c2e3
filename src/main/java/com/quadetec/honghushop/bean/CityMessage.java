/*
 * Stores one area row given entirely through the constructor; there are no setters, so a row is
 * fixed once built.
 */
package com.quadetec.honghushop.bean;

/**
 * One row of the area table (province, city or district).
 */
public class CityMessage {

    private int area_id;
    private String area_name;
    /**
     * The parent id is text while area_id is an int, so matching a child to its parent needs a
     * conversion on one side.
     */
    private String area_parent_id;
    private String area_deep;
    private String letter;
    private String area_region;

    public CityMessage(int area_id, String area_name, String area_parent_id, String area_deep, String letter, String area_region) {
        this.area_id = area_id;
        this.area_name = area_name;
        this.area_parent_id = area_parent_id;
        this.area_deep = area_deep;
        this.letter = letter;
        this.area_region = area_region;
    }

    public int getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getArea_parent_id() {
        return area_parent_id;
    }

    public String getLetter() {
        return letter;
    }
}
