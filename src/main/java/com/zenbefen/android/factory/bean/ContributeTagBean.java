/*
 * A plain holder of three String fields whose getters and setters store and return values with no
 * checks. Being Serializable, it can be written whole with Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A sort (topic) that a contribution can be sent to: its id (dataId, sent as sort_id), its name
 * and the least number of characters a contribution to it must have (word_num).
 */
public class ContributeTagBean implements Serializable {

    private String dataId;
    private String name;
    /**
     * The least length is kept as text. A caller must parse it and handle null or non-numeric text
     * before comparing a contribution's length with it.
     */
    private String word_num;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWord_num() {
        return word_num;
    }

    public void setWord_num(String word_num) {
        this.word_num = word_num;
    }
}
