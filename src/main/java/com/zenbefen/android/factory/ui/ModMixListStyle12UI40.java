/*
 * Binds an item that shows a title, an 18dp icon and a horizontally scrolling row of comments
 * taken from the item's comment list. assignView builds the RecyclerView, its
 * ModMixListStyle12CommentAdapter and the item spacing once per holder. Each setData call then
 * only replaces the adapter's list and the header text and icon.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenbefen.android.factory.adapter.ModMixListStyle12CommentAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle12UI40 extends ModMixListStyle12BaseUI {
    /**
     * Created once in assignView and reused for every item this holder binds.
     */
    private ModMixListStyle12CommentAdapter mAdapter;
    private RecyclerView recyclerView;

    public ModMixListStyle12UI40(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui5, viewGroup, false));
    }

    @Override
    public void assignView() {
        recyclerView = (RecyclerView) retrieveView(R.id.comment_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        //防止第一项自动获取焦点
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations avoids a cross-fade on each comment when setData replaces
        // the list.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mAdapter = new ModMixListStyle12CommentAdapter(mContext, relation_vod_module_sign,
                ConfigureUtils.getModuleData(sign), "40");
        // RecyclerView requires stable ids to be enabled before the adapter is attached, so this
        // call must come before setAdapter.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //获取每个Item的位置
                int i = parent.getChildAdapterPosition(view);
                // The first item gets 15dp on the left, the last gets 5dp left and 15dp right, and
                // the rest get 5dp left. With a single item only the first-item rule applies, so
                // that item has no right inset.
                if (i == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (i == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }

    @Override
    public void setData(Mix12Bean data, int position) {
        ArrayList<Mix12Bean> list = data.getCommentList();
        // An empty or null list clears the adapter's previous comments.
        if (list != null && list.size() > 0) {
            mAdapter.setData(list);
        } else {
            mAdapter.setData(new ArrayList<Mix12Bean>());
        }
        setTextView(R.id.comment_title, data.getTitle());
        setImageView(R.id.comment_icon, data.getImgUrl(), Util.toDip(18), Util.toDip(18),
                R.drawable.transparence);
    }

    /**
     * Item removal is not supported in this layout, so the listener is dropped.
     */
    @Override
    public void setListener(OnItemRemoveListener listener) {
        //去掉
    }

}
