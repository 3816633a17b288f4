/*
 * Holds the views of one mixed-list row, so each is looked up once and reused while the row is
 * recycled. The fields are public and not set here. Any field that the item code never assigns
 * stays null, so shared code should check a field before using it.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Holder of a mixed-list row (a BaseItemView): the views that BaseItemView and its styles look
 * up once in initView and fill in setData.
 */
public class ListViewHolder extends RVBaseViewHolder {
    public LinearLayout content_layout;
    public View index_layout;
    public ImageView index_img;
    public ImageView play_img;
    public TextView title_tv;
    public TextView title_tv1;
    public TextView title_tv2;
    public TextView time_tv;
    public TextView item_duration;
    public View bottom_line;
    public ImageView pic_1;
    public ImageView pic_2;
    public LinearLayout pics_layout1;
    public LinearLayout pics_layout2;
    public ImageView header_left_icon;
    public TextView header_left_title;
    public RoundedImageView header_img_tag;
    public RecyclerView content_recyclerview;
    public NoScrollGridView gridView;
    /**
     * The fields ending in 64 form one group: avatar, nick name, subscribe, brief, and the
     * comment, praise and share areas with their counts.
     */
    public RelativeLayout indexPicLayout64;
    public ImageView ivAvatar64;
    public TextView tvNickName64;
    public TextView tvSubscribe64;
    public TextView tvBrief64;
    public LinearLayout commentLayout64;
    public TextView commentNum64;
    public LinearLayout praiseLayout64;
    public ImageView praiseImg64;
    public TextView praiseNum64;
    public LinearLayout shareLayout64;
    public TextView shareNum64;

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
