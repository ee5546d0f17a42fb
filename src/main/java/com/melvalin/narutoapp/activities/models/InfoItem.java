/*
 * Plain holder for one name string, set at construction and only read back through its getter.
 */
package com.melvalin.narutoapp.activities.models;

/**
 * One row of an information list.
 */
public class InfoItem {

    private String infoItemName;

    public InfoItem(String infoItemName) {
        this.infoItemName = infoItemName;
    }

    public String getInfoItemName() {
        return infoItemName;
    }
}
