/*
 * Callbacks that give the topic detail screen its head slide data, its first list of contents and
 * each further page, or tell it that one of them failed.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;

import java.util.List;

/**
 * What the special presenter reports back to the topic detail screen.
 */
public interface ISpecialView {
    void specialDetailSuccess(SpecialSlideBean bean);

    void specialDetailError();

    void specialContentSuccess(List<SpecialContent> beans);

    /**
     * The name keeps its spelling as it stands; implementers must match it exactly.
     */
    void specialMoreContentSuceess(List<SpecialContent> beans);

    void specialContentError();
}
