/*
 * Holds one title entry with an id, a position index, a display name and an array of child
 * entries, so entries can nest into a tree of any depth.
 */
package com.jy.carkeyuser.ui.view.multitopbar.data;

public class TitleData {

    private String id;
    private int index;
    private String name;
    private TitleData[] subTitles;

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public TitleData[] getSubTitles() {
        return subTitles;
    }

    public TitleData setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Unlike the id, name and subtitle setters, this one returns nothing, so it cannot be part of
     * a chained setter call.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public TitleData setName(String name) {
        this.name = name;
        return this;
    }

    public TitleData setSubTitles(TitleData[] subTitles) {
        this.subTitles = subTitles;
        return this;
    }

}
