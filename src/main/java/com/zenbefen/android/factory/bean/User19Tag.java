/*
 * Carries a single tag name through a getter and setter.
 */
package com.zenbefen.android.factory.bean;

public class User19Tag {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
