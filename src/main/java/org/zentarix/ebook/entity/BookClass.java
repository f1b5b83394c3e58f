/*
 * Holds one record of five int fields and three String fields behind plain accessors, and toString
 * prints a subset of them. Catalogue declares the same fields and toString, and CatalogueData
 * keeps its rows as BookClass. Ints default to 0 and Strings to null until set.
 */
package org.zentarix.ebook.entity;

public class BookClass {
    private int bid;
    private int id;
    private String num;
    private int sort;
    private int subid;
    private String title;
    private String type;
    private int vid;

    public int getBid() {
        return bid;
    }

    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public int getSort() {
        return sort;
    }

    public int getSubid() {
        return subid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getVid() {
        return vid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Prints title, num, type, subid and id, each after a label; bid, sort and vid are left
        // out, and a null String field prints as "null".
        return "  title = " + title + "  num = " + num + "  type = " + type + " subid = " + subid + " id = " + id;
    }

}
