/*
 * Shows a horizontal, scrollable strip of comments inside a list row, with a title and a small
 * icon above it. The strip's adapter and spacing are set up once in assignView; each setData call
 * then only swaps the adapter's list and rebinds the title and icon. That lets a recycled row
 * reuse the same adapter for every item it shows.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class ModMixListStyle12UI5 extends ModMixListStyle12BaseUI {

    private RecyclerView recyclerView;

    private ModMixListStyle12CommentAdapter mAdapter;
    /**
     * The layout is inflated with attachToRoot false, so the parent supplies layout params without
     * the view being added to it here.
     */
    public ModMixListStyle12UI5(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui5, parent, false));
    }

    @Override
    public void assignView() {
        recyclerView = (RecyclerView) retrieveView(R.id.comment_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Turning off change animations stops the default cross-fade when items are rebound after
        // setData replaces the list.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if(itemAnimator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The adapter is created once per row and gets the module configuration looked up by sign.
        mAdapter = new ModMixListStyle12CommentAdapter(mContext, relation_vod_module_sign, ConfigureUtils.getModuleData(sign));
        // Stable ids let RecyclerView match views to items across data swaps, which relies on the
        // adapter returning a distinct getItemId per item.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 15dp on the left, the last gets 5dp left and 15dp right, and
                // the rest get 5dp left. With three items the gaps are 15, 5, 5 and then 15 at the
                // end. A single item takes the first branch, so it has no right margin.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }

    @Override
    public void setData(Mix12Bean item, int position) {
        ArrayList<Mix12Bean> commentList = item.getCommentList();
        // An empty or null list clears the adapter, so a recycled row never shows the comments of
        // an earlier item.
        if(commentList != null && commentList.size() > 0){
            mAdapter.setData(commentList);
        } else {
            mAdapter.setData(new ArrayList<Mix12Bean>());
        }
        // The icon is requested at 18dp square, with R.drawable.transparence passed as its default
        // image.
        setTextView(R.id.comment_title,item.getTitle());
        setImageView(R.id.comment_icon,item.getImgUrl(), Util.toDip(18),Util.toDip(18),R.drawable.transparence);
    }

    /**
     * This row registers no remove listener, so the call is ignored.
     */
    @Override
    public void setListener(OnItemRemoveListener listener) {

    }
}
