/*
 * Shows a two-item dialog for a long-pressed picture; choosing the first item stores the bitmap
 * through MediaStore and toasts whether that worked.
 */
package com.zenbefen.android.factory.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.app4x.R;

/**
 * A web page's picture, long-pressed: offers to save it to the phone's pictures.
 * (The page-scaling helpers are factory.util.ui.WebViewUtil.)
 */
public class WebViewUtil {

    public static void showSavePicDialog(final Context context, final Bitmap bitmap, final String url) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{context.getString(R.string.web_save_pic), context.getString(R.string.web_cancel)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Item 0 is save; choosing cancel does nothing more.
                        if (which != 0) {
                            return;
                        }
                        String saved = null;
                        if (bitmap != null) {
                            // The title is the link's hash code, or "web_image" when there is no
                            // link; the link is also passed as the description.
                            String name = TextUtils.isEmpty(url) ? "web_image" : String.valueOf(url.hashCode());
                            saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, url);
                        }
                        // insertImage returns null on failure, and a null bitmap also ends in the
                        // failure toast.
                        Toast.makeText(context, saved != null ? R.string.web_save_pic_done : R.string.web_save_pic_failed, Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
