/*
 * Lists the forums a user can manage, loaded page by page from the bbs_forum_ManageForums
 * endpoint. onCreate takes user_id from the bundle and builds the views. Every onResume schedules
 * a full refresh 200 ms later through onLoadMore. When the list is empty, onLoadMore first shows a
 * cached copy of the first page, then replaces it with the network response. ForumAdapter renders
 * each parsed CommunityBBSBean either as a section title or as a clickable forum row that opens
 * the forum detail screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class CommunityManageForumActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private View mContentView;
    private ForumAdapter adapter;

    private String user_id = "";
    /**
     * Page size sent as count. A page that returns at least this many items enables pull-to-load
     * for the next page.
     */
    private int DEFAULT_COUNT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = bundle.getString("user_id");
        // The root view is inflated only once; listViewLayout is later inserted into it at index
        // 0.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        }
        // A missing or empty user_id becomes "", so the request URL carries an empty value rather
        // than the text "null".
        if (TextUtils.isEmpty(user_id)) {
            user_id = "";
        }
        actionBar.setTitle("管理版块");
        setContentView(mContentView);
        initBaseViews();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The refresh is posted 200 ms later rather than run directly. Because it runs on every
        // resume, coming back from a forum detail screen reloads the list from offset 0.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 200);
    }

    @SuppressLint("NewApi")
    private void initView() {
        // The base loading and failure layouts are hidden here; listViewLayout takes over the
        // empty text and failure display.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0),
                true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        adapter = new ForumAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more starts disabled, and onLoadMore turns it on only after a full page arrives.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh always asks for offset 0, while load-more continues from the number of rows
        // already shown; e.g. 20 rows give offset=20&count=20.
        int offset = isRefresh ? 0 : adapter.getCount();

        final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums") + "&user_id=" + user_id +
                "&offset=" + offset + "&count=" + DEFAULT_COUNT;

        // The cache is keyed by the full URL, so only the offset-0 refresh URL is looked up, and
        // only when nothing is on screen yet. The network request below still runs and replaces
        // this data.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<CommunityBBSBean> data = CommunityJsonParse.getBBSBeanList(dbListBean.getData());
                adapter.clearData();
                adapter.appendData(data);
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        return;
                    }

                    // Only refresh responses are stored, so the cache only ever holds first-page
                    // responses.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<CommunityBBSBean> list = CommunityJsonParse.getBBSBeanList(response);
                    boolean hasMore = false;

                    // An empty page ends load-more with a toast; on refresh the list is cleared
                    // instead, so the empty state shows.
                    if (list.size() == 0 || list == null) {
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else {
                            adapter.clearData();
                        }
                    } else {
                        // Rows are cleared only once the new page has arrived, so cached rows stay
                        // visible until then.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(list);
                        xListLayout.setRefreshTime(System.currentTimeMillis() +"");
                    }
                    // A page shorter than DEFAULT_COUNT is taken as the last one; e.g. 20 items
                    // enable load-more and 19 disable it.
                    if (list.size() >= DEFAULT_COUNT) {
                        hasMore = true;
                    }
                    xListLayout.setPullLoadEnable(hasMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // showData runs in finally, so the list leaves its loading state even when
                    // validation returns early or parsing throws.
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the layout shows its failure view, and the error text is
                // reported through ValidateHelper.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Keeps CommunityBBSBean items in the inherited items list; appendData and clearData notify
     * the list after each change.
     */
    class ForumAdapter extends DataListAdapter {
        private Context mContext;

        public ForumAdapter(Context context) {
            this.mContext = context;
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
        public void appendData(ArrayList list) {
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            final CommunityBBSBean bean = (CommunityBBSBean) items.get(position);
            View view;
            if (convertView == null) {
                vh = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.community_bbs_content_item, null);
                vh.mainRL = (RelativeLayout) view.findViewById(R.id.bbs_item_main);
                vh.topRIV = (ImageView) view.findViewById(R.id.bbs_item_top_img);
                vh.nameTV = (TextView) view.findViewById(R.id.bbs_item_name);
                vh.attentionTV = (TextView) view.findViewById(R.id.bbs_item_content_attentionNum);
                vh.commentTV = (TextView) view.findViewById(R.id.bbs_item_content_comment);
                vh.newTipTV = (TextView) view.findViewById(R.id.bbs_content_item_tip);
                vh.titleTV = (TextView) view.findViewById(R.id.bbs_title_tv);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) convertView.getTag();
            }
            // Beans tagged "1" are section titles: only titleTV shows, on the list background
            // colour. Any other tag gives a forum row with icon, name, cares count and post count
            // on the card colour.
            if (TextUtils.equals("1", bean.getTag())) {
                vh.titleTV.setText(bean.getTitle());
                Util.setVisibility(vh.titleTV, View.VISIBLE);
                Util.setVisibility(vh.mainRL, View.GONE);
                view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
            } else {
                Util.setVisibility(vh.mainRL, View.VISIBLE);
                Util.setVisibility(vh.titleTV, View.GONE);
                vh.nameTV.setText(bean.getTitle());
                vh.attentionTV.setText(bean.getCares_num());
                vh.commentTV.setText(bean.getAll_post_num());

                // The icon is a square 11% of Variable.WIDTH wide, e.g. 1080 gives 118 px, and the
                // same size is passed to the image loader.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.topRIV.getLayoutParams();
                lp.width = (int) (Variable.WIDTH * 0.11);
                lp.height = (int) (Variable.WIDTH * 0.11);
                vh.topRIV.setLayoutParams(lp);
                CommunityStyle1Util.loadImage(mContext, bean.getPicUrl(), vh.topRIV, (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.community_module_list_default);

                view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

                // A new listener is set on every bind so that it captures this row's bean. Title
                // rows hide mainRL, so a listener left over from a recycled forum row cannot be
                // reached there.
                vh.mainRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);

                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                    }
                });
            }
            return view;
        }

        /**
         * Caches the row's child views on the row's tag, so recycled rows skip the lookups.
         */
        class ViewHolder {
            RelativeLayout mainRL;
            ImageView topRIV;
            TextView nameTV;
            TextView attentionTV;
            TextView commentTV;
            TextView newTipTV;
            TextView titleTV;
        }
    }
}
