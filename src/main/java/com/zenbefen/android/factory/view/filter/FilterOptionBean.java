/*
 * Plain bean. Being Serializable, a list of options can be put in a Bundle or Intent extra, and a
 * new option starts unchecked with a null id and name.
 */
package com.zenbefen.android.factory.view.filter;

import java.io.Serializable;

/**
 * An option of a filter group: the key that the search sends (id), its text and whether it is checked.
 */
public class FilterOptionBean implements Serializable {

    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
