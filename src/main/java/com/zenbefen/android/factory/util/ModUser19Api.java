/*
 * Helpers for a user-center module: they load a picture bean into an ImageView through
 * ImageLoaderUtil, switch a topic's praise flag and count in place, open a topic detail page
 * through Go2Util, and build styled text in which a leading @name is colored. The methods are
 * static and share no state. The praise pair changes the bean passed in, so the caller sees the
 * new values on that same object.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.User19InteractiveTopicBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class ModUser19Api {


    public static void loadImage(final Context context, IndexPicBean indexPicBean, ImageView imageView, final int width,
                                 final int height, int pleaseHolder) {
        // A zero placeholder id means none was given, so the default loading drawable is used both
        // for the empty cases below and for the loader options.
        if (pleaseHolder == 0) {
            pleaseHolder = ImageLoaderUtil.loading_400;
        }
        if (indexPicBean == null) {
            imageView.setImageResource(pleaseHolder);
            return;
        }
        if (Util.isEmpty(indexPicBean.getUrl())) {
            imageView.setImageResource(pleaseHolder);
            return;
        }
        Map<String, Object> options = new HashMap<>();
        options.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(indexPicBean.getUrl()) ? "" : indexPicBean.getUrl());
        // A missing source size is passed as null, so the ORIGINAL_WIDTH_HEIGHT pair can read like
        // "640,null". The requested size goes in as the same "w,h" text.
        String src_width = !Util.isEmpty(indexPicBean.getImgwidth()) ? indexPicBean.getImgwidth() : null;
        String src_height = !Util.isEmpty(indexPicBean.getImgheight()) ? indexPicBean.getImgheight() : null;
        options.put(ImageLoaderUtil.PLEASE_HOLDER, pleaseHolder);
        options.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, src_width + "," + src_height);
        options.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        ImageLoaderUtil.loadingImg(context, imageView, options, null);
    }


    /**
     * 点赞
     */
    public static void addPraise(User19InteractiveTopicBean bean) {
        bean.setIs_praise("1");
        // The count is stored as a string, so it is parsed, raised by one and stored back; for
        // example "12" becomes "13".
        int count = ConvertUtils.toInt(bean.getPraise_num());
        bean.setPraise_num((count + 1) + "");
    }

    /**
     * 取消点赞
     */
    public static void reducePraise(User19InteractiveTopicBean bean) {
        bean.setIs_praise("0");
        int count = ConvertUtils.toInt(bean.getPraise_num());
        // Clamps at zero, so a count of "0" stays "0" rather than becoming "-1".
        if ((count - 1) >= 0) {
            bean.setPraise_num((count - 1) + "");
        } else {
            bean.setPraise_num(0 + "");
        }
    }


    public static void goTopicDetail(Context context, String id, String moduleName, boolean isPlus) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // isPlus picks one of the module's two post-detail pages, and both receive the topic id
        // under the key "id".
        if (isPlus) {
            Go2Util.goTo(context, Go2Util.join(moduleName, "ModCommunityStyle3PostDetail2", null), "", "", bundle);
        } else {
            Go2Util.goTo(context, Go2Util.join(moduleName, "ModCommunityStyle3PostDetail1", null), "", "", bundle);
        }
    }

    /**
     * 设置名字@情况
     */
    public static Spanned getContentSpanned(String user_name, String info) {
        String nickName = "";
        if (!Util.isEmpty(user_name)) {
            nickName = "@" + user_name;
        } else {
            nickName = "";
        }
        int atListLength = nickName.length();
        if (!Util.isEmpty(user_name)) {
            info = "@" + user_name + " " + info;
        }

        // With a name, info starts with "@name", so the index is 0 and only that prefix is
        // colored. Without a name, nickName is empty, indexOf returns 0 and the text stays
        // uncolored. Example: name "Li" and info "hi" give <font color=#0386FF>@Li</font> hi.
        int atListIndex = info.indexOf(nickName);
        String startInfo = info.substring(0, atListIndex);
        String atInfo = info.substring(atListIndex, atListIndex + atListLength);
        String endInfo = info.substring(atListIndex + atListLength, info.length());
        return Html.fromHtml(startInfo + "<font color=#0386FF>" + atInfo + "</font>" + endInfo);
    }


}
