/*
 * Mutable row for a city list. Setters fill the id, name, parent id, city and index letter, while
 * getters read back only the id, name and letter.
 */
package com.quadetec.honghushop.bean;

/**
 * A city row of the change-city list, with its index letter.
 */
public class SortMessage {

    private int id;
    private String name;
    private int parent_id;
    private String city;
    /**
     * Index letter such as "B"; it holds whatever string was set, with no check for case or
     * length.
     */
    private String sortLetters;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
