/*
 * Shows a paged list of people: either the users a given user follows or, when isfromNoteDe is
 * set, the users who praised one post. onCreate reads the ids from the inherited bundle and builds
 * the list. onResume then refreshes it after a 200 ms delay, and onLoadMore fetches pages of
 * DEFAULT_COUNT entries, taking each offset from the adapter's current size. The inner FansAdapter
 * draws each person and, on the viewer's own list, shows a button that calls cancelAttention; a
 * successful cancel triggers another refresh. The self and isfromNoteDe flags set in onCreate are
 * read by both the request builder and the adapter.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

/**
 * Implements DataLoadListener so the list layout can call back into onLoadMore for both
 * pull-to-refresh and load-more.
 */
public class CommunityMyAttentionActivity extends BaseSimpleActivity implements DataLoadListener {
    private View mContentView;
    private ListViewLayout listViewLayout;
    private FansAdapter myAdapter;
    private String user_id = "";
    /**
     * True when the viewed id matches the signed-in user's id; in the adapter this decides whether
     * each row's button container is shown.
     */
    private boolean self;
    private boolean isfromNoteDe = false;//是否显示帖子的点赞列表
    private String post_id;//帖子ID
    /**
     * Page size sent as count; a response with at least this many entries keeps load-more enabled.
     */
    private int DEFAULT_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = bundle.getString("user_id");
        isfromNoteDe = bundle.getBoolean("isfromNoteDe");
        post_id = bundle.getString("id");
        self = TextUtils.equals(user_id, Variable.SETTING_USER_ID);
        // Inflated once; initView later inserts the list layout into this root.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        }
        // The whole condition reduces to the id being null or empty, and either case becomes "",
        // so the string concatenation in onLoadMore sends an empty value rather than the word
        // null.
        if ((TextUtils.isEmpty(user_id) || self) && TextUtils.isEmpty(user_id)) {
            user_id = "";
        }
        if (isfromNoteDe) {
            actionBar.setTitle("赞过的人");
        } else {
            actionBar.setTitle("关注的人");
        }
        // Order matters: the content view is installed and the base views are set up before
        // initView inserts the list, and listViewLayout must exist before onResume fires its first
        // load.
        setContentView(mContentView);
        initBaseViews();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, reloads from offset 0, so the list
        // also picks up changes made on other screens; the load is posted on the handler with a
        // 200 ms delay instead of running inside onResume.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 200);
    }

    @SuppressLint("NewApi")
    private void initView() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // Both padding arguments are zero; at the end of this method the list is inserted as the
        // first child of the root.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        myAdapter = new FansAdapter(mContext);
        listViewLayout.setAdapter(myAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more starts off, and onLoadMore turns it back on only when a response returns a
        // full page.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at 0, while load-more continues from what is already shown; for
        // example, 20 loaded rows give offset=20&count=20 for the second page.
        int offset = isRefresh ? 0 : adapter.getCount();
        final String url;
        // The two modes call different endpoints and key the query on different ids: post_id for
        // the praise list, user_id for the followed list.
        if (isfromNoteDe) {
            url = ConfigureUtils.getUrl(api_data, "bbs_praise_show") + "&post_id=" + post_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_care_cares") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        }


        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            public void successResponse(String response) {
                try {
                    // An invalid response clears the list only on refresh, so a failed load-more
                    // keeps the pages already loaded; the finally block still runs after this
                    // return.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    ArrayList<CommunityPeopleBean> beans = CommunityJsonParse.getFansList(response);
                    // On load-more, an empty page only tells the user there is nothing more; on
                    // refresh it empties the list so the empty-state text and image can show.
                    if (beans.size() == 0 || beans == null) {
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        } else {
                            adapter.clearData();
                        }
                    } else {
                        // A refresh replaces the rows instead of appending them, so reloading
                        // after a cancel does not duplicate people.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(beans);
                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    }
                    // A full page means more may exist: 20 entries keep load-more on, 13 turn it
                    // off.
                    xListLayout.setPullLoadEnable(beans.size() >= DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sits in finally, so showData(true) is reached after every successful
                    // response, whichever branch ran or whether parsing threw.
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            public void errorResponse(String ex) {
                // A network error switches the layout to its failure view and reports the message;
                // the adapter's rows are left as they were.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, ex);
            }
        });
    }


    /**
     * Inner class, so it reads the activity's self, isfromNoteDe, module_data, sign and
     * mLayoutInflater; the items list comes from DataListAdapter.
     */
    class FansAdapter extends DataListAdapter {
        /**
         * The avatar side is 15% of Variable.WIDTH, truncated to int; a width of 1080 gives 162.
         */
        private int wid = (int) (Variable.WIDTH * 0.15);
        private Context mContext;

        public FansAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList beans) {
            this.items.addAll(beans);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            this.items.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: views are looked up and the avatar is sized once per inflated row,
            // and recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.community_fans_content_item, null);
                holder.nameTV = (TextView) convertView.findViewById(R.id.fans_item_name_tv);
                holder.headIV = (CircleImageView) convertView.findViewById(R.id.fans_item_top_img_iv);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.headIV.getLayoutParams();
                params.width = params.height = wid;
                holder.headIV.setLayoutParams(params);
                holder.addAttentioLL = (LinearLayout) convertView.findViewById(R.id.fans_item_right_ll);
                holder.addAttentionIV = (ImageView) convertView.findViewById(R.id.fans_item_added_attention_iv);
                holder.addedTV = (TextView) convertView.findViewById(R.id.fans_item_added_attention_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The self check below sets the same container's visibility again, so self decides its
            // final state for every row.
            if (isfromNoteDe) {
                Util.setVisibility(holder.addAttentioLL, View.GONE);
            } else {
                Util.setVisibility(holder.addAttentioLL, View.VISIBLE);
            }
            final CommunityPeopleBean bean = (CommunityPeopleBean) items.get(position);
            holder.nameTV.setText(bean.getUser_name());
            if (!self) {
                Util.setVisibility(holder.addAttentioLL, View.GONE);
            } else {
                Util.setVisibility(holder.addAttentioLL, View.VISIBLE);
                // Only "0" shows the follow label with the plus icon; any other value, including
                // null, shows the followed label with the tick.
                if (TextUtils.equals(bean.getIsMyCare(), "0")) {
                    holder.addedTV.setText("关注");
                    ThemeUtil.setImageResource(mContext, holder.addAttentionIV, R.drawable.community_join_add_2x);
                } else {
                    holder.addedTV.setText("已关注");
                    ThemeUtil.setImageResource(mContext, holder.addAttentionIV, R.drawable.community_join_tick_2x);
                }
            }
            // The image is requested at 17% of the width (183 for a width of 1080), while the view
            // itself was sized at 15%.
            int w = (int) (Variable.WIDTH * 0.17);
            CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), holder.headIV, w, w, R.drawable.community_default_user_2x);
            convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            // Listeners are reassigned on every bind, so a recycled row acts on its current bean;
            // this button always sends a delete request for the row's user_id.
            holder.addAttentioLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    cancelAttention(bean.getUser_id());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", bean.getUser_id());
                    // Opens the tapped person's home page, passing their id and the inherited
                    // sign.
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }
            });
            return convertView;
        }

        class ViewHolder {
            CircleImageView headIV;
            TextView nameTV;
            LinearLayout addAttentioLL;
            ImageView addAttentionIV;
            TextView addedTV;
        }
    }

    /**
     * Removes a follow relation for the given id, then refreshes the whole list from offset 0 so
     * the list matches the server again. Offline, it only shows a toast and sends nothing;
     * care_type=2 is always sent as a fixed value.
     */
    private void cancelAttention(String uorf_id) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_care_deleteCare") + "&uorf_id=" + uorf_id + "&care_type=2";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a response accepted by isHogeValidData produces the success toast and the
                // reload; any other response is ignored silently.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    showToast("取消关注成功");
                    onLoadMore(listViewLayout, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(error, 100);
            }
        });
    }

    private void setListener() {
    }
}
