package com.welmetia.cartoonzphotoeditor.Filter_Adapter;

/**
 * The name of one filter in the filter list.
 */
public class FilterStringClass {
    private String name;

    public FilterStringClass(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
