/*
 * A plain Serializable holder of one subscription sort: id, name, link and two pictures, all as
 * text and set and read with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Harvest5SubscribeSortBean implements Serializable {
    private String id;
    private String name;
    /**
     * order_id has a setter but no getter, so no method here returns it once set.
     */
    private String order_id;
    private String outlink;
    /**
     * indexpic and sortBg are single Strings, not GoldMallIndexpicBean, so they are used as given
     * with no parts joined.
     */
    private String indexpic;
    private String sortBg;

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

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getSortBg() {
        return sortBg;
    }

    public void setSortBg(String sortBg) {
        this.sortBg = sortBg;
    }


}
