/*
 * Single callback interface that hands the chosen ReasonBean list to whatever handles dismissing
 * an item.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ReasonBean;

import java.util.ArrayList;

/**
 * Told which reasons the reader picked when dismissing a list item ("not interested").
 */
public interface OnDeleteLikeListener {
    void setOnDeleteLikeListener(ArrayList<ReasonBean> reasons);
}
