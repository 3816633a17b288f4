/*
 * Builds a view of a single TextView reading "module " plus the sign from its arguments, so a sign
 * "news" shows "module news" and a test can read which module was opened.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A module fragment for StartTest: shows the sign it was opened with.
 */
public class StartTestTabFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("module " + getArguments().getString("sign"));
        return view;
    }
}
