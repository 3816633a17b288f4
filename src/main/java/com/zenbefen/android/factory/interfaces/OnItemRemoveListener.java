package com.zenbefen.android.factory.interfaces;

public interface OnItemRemoveListener {

    void removeItem(int position);
}
