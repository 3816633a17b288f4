/*
 * Holds two lists, slides as Summary and topics as SpecialBean; the setters keep the caller's list
 * itself, so later changes to that list show through the getters.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A special answer: its slides and its topics (on the detail screen, the topic itself first).
 */
public class SpecialSlideBean {
    private List<Summary> slideImgs;
    private List<SpecialBean> list;

    public List<Summary> getSlideImgs() {
        return slideImgs;
    }

    public void setSlideImgs(List<Summary> slideImgs) {
        this.slideImgs = slideImgs;
    }

    public List<SpecialBean> getList() {
        return list;
    }

    public void setList(List<SpecialBean> list) {
        this.list = list;
    }
}
