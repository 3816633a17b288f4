/*
 * Shows TipDialog prompts, either as a static one-liner with a label and type or through a
 * Builder. The Builder sets the icon source, duration, theme and cancel behaviour. showTip() takes
 * the icon from the bitmap, then the drawable, then a resource id, and otherwise passes the tip
 * type.
 */
package com.zenbefen.android.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zenbefen.android.dialog.v2.TipDialog;

public class HGPromptBox {
    public static final int THEME_LIGHT = 0;//中性
    public static final int THEME_DARK = 1;//深色

    public static final int TYPE_WARNING = 0;// 警告
    public static final int TYPE_ERROR = 1;// 错误
    public static final int TYPE_FINISH = 2;// 完成




    private Context context;
    private int resId;
    private Drawable drawable;
    private Bitmap bitmap;
    private String label;
    private int type;
    private int duration;// 时长，默认为0
    private int theme;
    private boolean cancleable;


    public static class Builder{
        /**
         * build() returns this same instance, so setters called after build() still change it.
         */
        private HGPromptBox promptBox = new HGPromptBox();

        public Builder(Context context){
            promptBox.context = context;
        }

        public Builder setLabel(String label){
            promptBox.label = label;
            return this;
        }
        public Builder setTheme(int theme){
            promptBox.theme  = theme;
            return this;
        }

        public Builder setDuration(int duration){
            promptBox.duration  = duration;
            return this;
        }

        public Builder setTipType(int tipType){
            promptBox.type  = tipType;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap){
            promptBox.bitmap  = bitmap;
            return this;
        }

        public Builder setDrawable(Drawable drawable){
            promptBox.drawable  = drawable;
            return this;
        }

        public Builder setCancleable(boolean cancleable){
            promptBox.cancleable  = cancleable;
            return this;
        }


        public HGPromptBox build(){
            return promptBox;
        }
    }


    public static void showTip(Context context, String label, int type) {
        // Static form: it passes duration 0 and sets neither theme nor cancel behaviour.
        TipDialog.build(context, label, 0, type).showDialog();
    }


    public void showTip(){
        // Example: given both a bitmap and a drawable, the bitmap is shown; with neither and resId
        // 0, a type such as TYPE_ERROR is used. Theme and cancelable are applied in every branch.
        if(bitmap!=null){
            TipDialog.build(context, label, duration, bitmap).setCanCancel(cancleable).setTipTheme(theme).showDialog();

        }else if(drawable!=null){
            TipDialog.build(context, label, duration, drawable).setCanCancel(cancleable).setTipTheme(theme).showDialog();

        }else if(resId!=0){
            TipDialog.build(context, label, duration, context.getResources().getDrawable(resId)).setCanCancel(cancleable).setTipTheme(theme).showDialog();

        }else{
            TipDialog.build(context, label, duration, type).setCanCancel(cancleable).setTipTheme(theme).showDialog();

        }
    }




}
