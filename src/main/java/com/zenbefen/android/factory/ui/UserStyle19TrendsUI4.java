/*
 * Timeline row with its own layout and only the base fields; it does not override setListener, so
 * the base no-op leaves these rows without a click action.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modusercenterstyle19.R;

import java.util.Map;

public class UserStyle19TrendsUI4 extends UserStyle19TrendsBaseUI {
    public UserStyle19TrendsUI4(Context context, ViewGroup parent, Map<String, String> mModuleData) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_trends_item4, parent, false), mModuleData);
    }
}
