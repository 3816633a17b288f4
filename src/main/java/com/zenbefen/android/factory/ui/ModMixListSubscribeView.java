/*
 * Horizontal strip of followed columns, with a "manage" button that opens a link after making sure
 * the user is logged in. The constructor reads the link and label settings from the module data,
 * inflates the layout, finds the views, sets up the RecyclerView and attaches the click handler.
 * updateData appends a trailing "查看更多" entry before handing the list to the adapter, and the
 * last-item spacing applies to that entry. showTopPosImage only switches the header into its image
 * style; it never switches back.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12SubscribeAdapter;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 栏目关注列表
 */

public class ModMixListSubscribeView extends LinearLayout{
    private RecyclerView mRecyclerView;
    private ModMixListStyle12SubscribeAdapter mAdapter;
    private TextView mManageSubscribe;
    private String sign;
    private TextView recomment_subscribe;
    private ImageView recomment_subscribe_img;
    private RelativeLayout parent_layout;

    /**
     * The caller's own list is kept and changed in place by updateData.
     */
    private ArrayList<Mix12SubscribeListBean>mList;

    private Context context;
    private boolean showTopPosImage;
    private Map<String, String> module_data;
    /**
     * Both links are read once in the constructor. mFuseOutLink is the manage target, and
     * mMoreFuseLink is passed to the adapter.
     */
    private final String mFuseOutLink;
    private final String mMoreFuseLink;
    private String recommendedFusion;

    public ModMixListSubscribeView(Context context,Map<String, String> moduleData,String sign) {
        super(context);
        this.context = context;
        this.sign = sign;
        this.module_data = moduleData;
        mFuseOutLink = ConfigureUtils.getMultiValue(moduleData, "attrs/fuseOutLink", "");
        mMoreFuseLink = ConfigureUtils.getMultiValue(moduleData, "attrs/moreFuseLink", "");
        // "推荐融合号" is passed as the default label for the recommended-fusion header.
        recommendedFusion = ConfigureUtils.getMultiValue(moduleData, "attrs/recommendedFusion", "推荐融合号");
        initView();
    }

    private void initView() {
        // With a null root, the layout's root params are dropped and it is added with this
        // LinearLayout's default params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.mix2_subscribe_layout,null);
        addView(contentView);
        assignView(contentView);
    }

    /**
     * Passing false only records the flag and leaves the header as it is.
     */
    public void showTopPosImage(boolean can) {
        showTopPosImage = can;
        if(showTopPosImage){
            if(recomment_subscribe != null && recomment_subscribe_img != null) {
                recomment_subscribe.setVisibility(GONE);
                recomment_subscribe_img.setVisibility(VISIBLE);
                mManageSubscribe.setText("管理");
                // Image mode removes the container's padding, sets a white background and shortens
                // the button text to "管理".
                parent_layout.setPadding(0,0,0,0);
                parent_layout.setBackgroundColor(Color.WHITE);
            }
        }
    }

    private void assignView(View contentView) {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.subscribe_recycler);
        mManageSubscribe = ((TextView) contentView.findViewById(R.id.manage_subscribe));
        recomment_subscribe = (TextView)contentView.findViewById(R.id.recomment_subscribe);
        recomment_subscribe.setText(recommendedFusion);
        recomment_subscribe_img = (ImageView)contentView.findViewById(R.id.recomment_subscribe_img);
        parent_layout = (RelativeLayout)contentView.findViewById(R.id.parent_layout);

        LinearLayoutManager manager = new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter also gets this class's name and the sign for its own use.
        mAdapter = new ModMixListStyle12SubscribeAdapter(context,sign,mMoreFuseLink,getClass().getName());
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off, so this strip does not take part in nested scrolling
        // with an enclosing scroll container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the last position gets a 10dp right gap. After updateData that is the
                // appended "查看更多" entry.
                int position = parent.getChildAdapterPosition(view);
                if (position == mAdapter.getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        });
        setListener();
    }


    public void setSubscribeCallBack(DoNextListener callBack){
        mAdapter.setSubscribeCallBack(callBack);
    }


    private Mix12SubscribeListBean getMoreBean(){
        Mix12SubscribeListBean bean = new Mix12SubscribeListBean();
        bean.setTitle("查看更多");
        return bean;
    }

    /**
     * The list must be non-null and mutable, because the extra entry is added to it directly. For
     * example, four columns become five items, ending in "查看更多". Passing the same list again adds
     * a second entry.
     */
    public void updateData(ArrayList<Mix12SubscribeListBean> list){
        mList = list;
        mList.add(getMoreBean());
        mAdapter.setData(mList);
    }

    public void setNecessaryData(int position,boolean show){
        mAdapter.setNecessaryData(position,show);
    }

    private void setListener() {
        mManageSubscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty user token goes through login first. A cancelled login does nothing,
                // and a successful one opens the same link as the logged-in path.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            // The view's own context is used here, not the one handed to the
                            // callback.
                            Go2Util.goTo(ModMixListSubscribeView.this.context, "", Go2Util.join(mFuseOutLink, "", null), "", null);
                        }

                        @Override
                        public void onLoginCancel(Context context) {

                        }
                    });
                }else {
                    Go2Util.goTo(ModMixListSubscribeView.this.context, "", Go2Util.join(mFuseOutLink, "", null), "", null);
                }

            }
        });
    }
}
