/*
 * Holds one subscribable item: its id, name, brief, current_num count, subscription state,
 * seek-help link and picture, with columnName set beside them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModHarvestSubscribeBean implements Serializable {
    /**
     * The only camelCase field here, so under JavaBeans naming its property is columnName, unlike
     * the snake_case names of the rest.
     */
    private String columnName;
    private String id;
    private String name;
    private String brief;
    /**
     * A count kept as text; parse it before arithmetic and handle null or non-numeric values.
     */
    private String current_num;
    /**
     * Subscription state is kept as a string, so callers compare its text. Changing it means
     * calling setIs_subscribe with the new value.
     */
    private String is_subscribe;
    private String seekhelp_quiz_link;
    private ModHarvestIndexPicBean indexpic;

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getSeekhelp_quiz_link() {
        return seekhelp_quiz_link;
    }

    public void setSeekhelp_quiz_link(String seekhelp_quiz_link) {
        this.seekhelp_quiz_link = seekhelp_quiz_link;
    }

    public ModHarvestIndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ModHarvestIndexPicBean indexpic) {
        this.indexpic = indexpic;
    }


}
