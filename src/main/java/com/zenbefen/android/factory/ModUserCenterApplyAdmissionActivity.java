/*
 * Opens the admission flow and starts a fresh static list with this screen, so later steps can
 * join it and a submission can finish them together.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

import java.util.ArrayList;

/**
 * First step of the admission application: it starts the list of the flow's screens, so that a
 * successful submission can finish all of them at once.
 */
public class ModUserCenterApplyAdmissionActivity extends BaseSimpleActivity {

    public static ArrayList<Activity> activities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new start drops any list from an earlier run.
        activities = new ArrayList<>();
        activities.add(this);
    }
}
