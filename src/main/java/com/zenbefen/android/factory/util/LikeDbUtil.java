/*
 * Static helpers over a FinalDb table of LikeBean rows keyed by user_id and post_id: saving adds a
 * row, the lookup reads rows back and delete removes them. Every method does nothing, or returns
 * an empty list, when the FinalDb is null.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.LikeBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * The likes that the signed-in user gave to posts and replies, kept in FinalDb so that a liked
 * item shows as liked again and can be unliked.
 */
public class LikeDbUtil {

    /**
     * The likes of this user for this post or reply (empty when there is none).
     */
    public static ArrayList<LikeBean> getFooterLikeDate(FinalDb fdb, String userId, String postId) {
        ArrayList<LikeBean> result = new ArrayList<>();
        if (fdb == null) {
            return result;
        }
        // The query matches on both user and post, so one user's like never shows for another
        // user.
        List<LikeBean> list = fdb.findAllByWhere(LikeBean.class, "user_id=? and post_id=?", userId, postId);
        // A null result from the query is turned into the empty list.
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * Removes this user's likes of this post or reply.
     */
    public static void deleteLikeDate(FinalDb fdb, String userId, String postId) {
        if (fdb == null) {
            return;
        }
        fdb.deleteByWhere(LikeBean.class, "user_id=? and post_id=?", userId, postId);
    }

    /**
     * Records that this user liked this post or reply of the module named by sign.
     */
    public static void saveSupportDate(FinalDb fdb, String sign, String postId, String userId) {
        if (fdb == null) {
            return;
        }
        // The parameter order here is sign, postId, userId, unlike the userId, postId order of the
        // other two methods.
        LikeBean bean = new LikeBean();
        bean.setSign(sign);
        bean.setPost_id(postId);
        bean.setUser_id(userId);
        fdb.save(bean);
    }
}
