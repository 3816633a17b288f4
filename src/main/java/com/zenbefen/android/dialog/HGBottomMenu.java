/*
 * Wraps BottomMenu behind a builder that writes straight into one HGBottomMenu instance.
 * showBottomMenu() turns the stored items, title, cancel-button settings and custom view into a
 * shown BottomMenu. Nothing is shown unless the context is a FragmentActivity and a list or an
 * array of items was given.
 */
package com.zenbefen.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.dialog.listener.OnMenuItemClickListener;
import com.zenbefen.android.dialog.v2.BottomMenu;

import java.util.List;

public class HGBottomMenu {
    private Context context;
    /**
     * By default a cancel button is shown with the caption 取消, unless the Builder changes it.
     */
    private boolean isShowCancelButton = true;
    private String cancelButtonCaption = "取消";
    private String title;
    private List<String> list;
    private String[] listArray;
    private View customView;

    private OnMenuItemClickListener clickListener;

    public static class Builder {

        /**
         * build() returns this same instance, so setters called after build() still change the
         * returned menu.
         */
        private HGBottomMenu hgBottomMenu = new HGBottomMenu();

        public Builder(Context context) {
            hgBottomMenu.context = context;
        }

        public Builder setTitle(String title) {
            hgBottomMenu.title = title;
            return this;
        }

        public Builder setList(List<String> list) {
            hgBottomMenu.list = list;
            return this;
        }

        public Builder setList(String[] stringArray) {
            hgBottomMenu.listArray = stringArray;
            return this;
        }

        public Builder isShowCancelButton(boolean isShowCancelButton) {
            hgBottomMenu.isShowCancelButton = isShowCancelButton;
            return this;
        }

        public Builder setCancelButtonCaption(String cancelButtonCaption) {
            hgBottomMenu.cancelButtonCaption = cancelButtonCaption;
            return this;
        }

        public Builder setCustomView(View customView) {
            hgBottomMenu.customView = customView;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener l) {
            hgBottomMenu.clickListener = l;
            return this;
        }

        public HGBottomMenu build(){
            return hgBottomMenu;
        }
    }

    public void showBottomMenu() {
        // Returns silently for any other context, such as an application context, because
        // BottomMenu.build needs a FragmentActivity.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        BottomMenu bottomMenu = null;
        // The List takes precedence over the String[] when both are set; with neither, the method
        // returns without showing anything.
        if (list != null) {
            bottomMenu = BottomMenu.build((FragmentActivity) context, list, clickListener, isShowCancelButton, cancelButtonCaption);

        } else if(listArray!=null){
            bottomMenu = BottomMenu.build((FragmentActivity) context, listArray, clickListener, isShowCancelButton, cancelButtonCaption);

        }else{
            return;
        }

        // A null or empty title is not passed to the menu.
        if (!TextUtils.isEmpty(title)) {
            bottomMenu.setTitle(title);
        }

        bottomMenu.showDialog();

        // The custom view is attached only after showDialog() has been called.
        if (this.customView != null) {
            bottomMenu.setCustomView(customView);
        }

    }


}
