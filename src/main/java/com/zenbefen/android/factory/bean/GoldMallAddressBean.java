/*
 * A plain Serializable holder of one address as six Strings. Its getters and setters store and
 * return values with no checks, so a phone number or area is kept exactly as set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A delivery address of the member: receiver, phone, area, street address and whether it is the
 * default one (is_default "1").
 */
public class GoldMallAddressBean implements Serializable {

    private String id;
    private String receiver;
    private String contact_number;
    private String local_area;
    private String address;
    /**
     * The flag is compared as text. "1".equals(is_default) gives false for null, where
     * is_default.equals("1") would throw a NullPointerException.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getLocal_area() {
        return local_area;
    }

    public void setLocal_area(String local_area) {
        this.local_area = local_area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
