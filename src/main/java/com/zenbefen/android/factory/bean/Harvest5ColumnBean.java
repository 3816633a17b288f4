/*
 * A plain Serializable holder of one column: three String fields set and read through getters and
 * setters with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Harvest5ColumnBean implements Serializable {
    private String id;
    private String name;
    /**
     * ext_type is kept as text with no values defined here, so compare it by value with equals.
     */
    private String ext_type;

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

    public String getExt_type() {
        return ext_type;
    }

    public void setExt_type(String ext_type) {
        this.ext_type = ext_type;
    }


}
