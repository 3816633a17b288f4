/*
 * Shows a full-screen guide image once for each pair of guide name and sign. The call first looks
 * up the drawable named guideName and then checks a flag in private SharedPreferences. When a
 * guide is due, the flag is written at once, and a translucent dialog is shown holding a stretched
 * ImageView that closes on a tap. A second call for the same name and sign returns before any
 * dialog is built.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zenbefen.android.app4x.R;

import java.util.Map;

/**
 * The guide that a module shows the first time it opens: the drawable named guideName over the
 * whole screen, closed by a tap. It shows once per guide name and only when the app has that
 * drawable.
 */
public class GuideDialog {

    /**
     * Name of the preferences file that holds one boolean "shown" flag per guide key.
     */
    private static final String PREFS = "guide_dialog";

    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context context, String guideName) {
        if (context == null || guideName == null) {
            return;
        }
        // getIdentifier returns 0 when the app has no drawable of that name, and that ends the
        // call with no flag written.
        int res = context.getResources().getIdentifier(guideName, "drawable", context.getPackageName());
        if (res == 0) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The flag is kept per guide and per sign, so guide "intro" with sign "7" is stored as
        // "intro_7" and is apart from "intro_8".
        String key = guideName + "_" + sign;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        // The flag is written before the dialog is built, so any later call for this key returns
        // at the check above.
        prefs.edit().putBoolean(key, true).apply();
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setId(R.id.dialog_icon_base);
        // FIT_XY stretches the drawable to the screen's width and height without keeping its
        // aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(res);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            // A transparent window background lets the image be the only thing drawn by the
            // dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
}
