/*
 * Feeds a comment or reply picture grid. appendData stores the pictures and derives a cell size
 * from their count and the width given at construction. getView inflates each cell at that size,
 * loads its image and, on tap, opens the ImageViewer page with all picture URLs and the tapped
 * position. appendData has to run before cells are created, because the size is read only when a
 * cell is first inflated.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/*
 * 站内信，评论，回复消息图片
 * */
public class UserMessageSystemCommentPicAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private int picWidth;
    /**
     * Cell height; it stays 0 until appendData sets it.
     */
    private int picHeight;


    public UserMessageSystemCommentPicAdapter(Context mContext, String sign, int picWidth) {
        this.mContext = mContext;
        this.sign = sign;
        this.picWidth = picWidth;
    }

    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);

        // One picture spans the full width at half its height. Two share the width less a 5dp gap
        // as squares. Three or more split the width less 10dp into three square columns; for
        // example 600px with dp2px(10) of 30 gives 190px cells.
        switch (data.size()) {
            case 1:
                picHeight = picWidth / 2;
                break;
            case 2:
                picWidth = picHeight = (picWidth - SizeUtils.dp2px(5)) / 2;
                break;
            default:
                picWidth = picHeight = (picWidth - SizeUtils.dp2px(10)) / 3;
                break;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_msg_system_comment_item_pic, null);
            holder.img = (RoundedImageView) view.findViewById(R.id.index_img);
            // The size is applied only on first inflation; a recycled cell keeps the size it was
            // created with.
            holder.img.getLayoutParams().width = picWidth;
            holder.img.getLayoutParams().height = picHeight;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        IndexPicBean picBean = (IndexPicBean) items.get(position);
        ImageLoaderUtil.loadingImg(mContext, picBean.getUrl(), holder.img, picWidth, picHeight);
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ArrayList<String> paths = new ArrayList<String>();
                // Collects the URL of every non-null picture, in list order, as the viewer's
                // gallery.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null) {
                        paths.add(((IndexPicBean) items.get(i)).getUrl());
                    }
                }
                String[] picPath = new String[paths.size()];
                paths.toArray(picPath);
                Bundle bData = new Bundle();
                // The viewer receives the URL array under urls and the tapped index under
                // position.
                bData.putSerializable("urls", picPath);
                bData.putInt("position", position);
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bData);
            }
        });
        return view;
    }

    class ViewHolder {
        RoundedImageView img;
    }

}
