/*
 * Binds a row that holds a horizontal, scrolling list of recommended items inside the main list.
 * assignView builds the inner RecyclerView, its adapter and its spacing once. setData only swaps
 * the adapter's data and resets the title icon. The adapter is built from the inherited sign and
 * relation_vod_module_sign fields, so they must already hold values when assignView runs. No row
 * click listener is attached.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12CommentAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

/**
 * 横向滑动的推荐话题列表
 */

public class ModMixListStyle12UI31 extends ModMixListStyle12BaseUI {

    private RecyclerView recyclerView;
    private ImageView ivTitle;
    private ModMixListStyle12CommentAdapter mAdapter;

    public ModMixListStyle12UI31(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui31, parent, false));
    }

    @Override
    public void assignView() {
        ivTitle = retrieveView(R.id.iv_ui31_recommend_topic_icon);
        recyclerView = retrieveView(R.id.comment_recycler);
        //设置recyclerview的布局方式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setFocusableInTouchMode(false);//推荐话题recyclerview 去焦点
        recyclerView.requestFocus();
        //设置recyclerview的适配器
        mAdapter = new ModMixListStyle12CommentAdapter(mContext, relation_vod_module_sign, ConfigureUtils.getModuleData(sign));
        recyclerView.setAdapter(mAdapter);
        //设置item之间的间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // The first branch wins for position 0, so a list with a single card gets the 15dp
                // left inset but no 15dp right inset.
                if (pos == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // A null item returns at once, so the inner list keeps whatever data it had from its
        // previous bind.
        if (itemBean == null) return;
        ArrayList<Mix12Bean> comment = itemBean.getCommentList();
        // An empty or missing comment list clears the adapter's previous data.
        if (comment != null && comment.size() > 0) {
            mAdapter.setData(comment);
        } else {
            mAdapter.setData(new ArrayList<Mix12Bean>());
        }
        // The icon is reset on every bind, so it matches the current theme when the row is reused.
        ThemeUtil.setImageResource(ivTitle, R.drawable.mix12_recommend_topic_icon);
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {

    }

}
