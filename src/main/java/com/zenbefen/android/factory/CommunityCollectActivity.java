/*
 * Shows the user's saved favorites as a list and lets the user open or delete each one. The list
 * draws on the local favorites store and covers community entries, plus hot-shot, event and voting
 * entries when those modules have a configured sign. While dataIsInView is false, onStart queues a
 * delayed call to onLoadMore. That call clears the adapter and refills it from getCollecttions, so
 * every load is a full reload and paging stays off. Tapping a row opens a detail page chosen by
 * the favorite's module id. A long press asks for confirmation, removes the favorite from the
 * store and rebuilds the list from the store again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CommunityCollectActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listViewLayout;
    private CollectAdapter adapter;
    private RelativeLayout mContentView;
    /**
     * While this stays false, every onStart queues another full reload of the list.
     */
    private boolean dataIsInView = false;
    /**
     * These three signs come from module_data. An empty sign keeps that module's favorites out of
     * the query, and a non-empty one is also the target prefix used when a row of that module is
     * tapped.
     */
    private String hotShotSign;
    private String eventSign;
    private String votingSign;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.community_listviewlayout, null);
        // The list background comes from module configuration and falls back to white when the
        // attribute is absent.
        int color = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        mContentView.setBackgroundColor(color);
        hotShotSign = CommunityConstants.getHotShot(module_data);
        eventSign = CommunityConstants.getEventSign(module_data);
        votingSign = CommunityConstants.getEventVoteSign(module_data);
        setContentView(mContentView);
        listViewLayout = (ListViewLayout) findViewById(R.id.listView);
        // Registers this activity as the list's load callback, so pulls on the list reach
        // onLoadMore.
        listViewLayout.setListLoadCall(this);
        adapter = new CollectAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Paging is switched off because getCollecttions returns every matching favorite in one
        // query.
        listViewLayout.getListView().setPullLoadEnable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The load runs on the handler 200 ms later rather than inside onStart, and passes
            // isRefresh true so the refresh time is stamped.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 200);
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的收藏");
    }

    @Override
    public void onLoadMore(DataListView dataListView, boolean isRefresh) {
        try {
            if (isRefresh) {
                dataListView.updateRefreshTime();
            }
            // Takes the adapter back from the list and stores it in the field, which the delete
            // handler later uses to rebuild the rows.
            adapter = (CollectAdapter) dataListView.getAdapter();
            // Clearing before appending keeps rows from being duplicated when the list is
            // reloaded.
            adapter.clearData();
            if (isRefresh) {
                dataListView.updateRefreshTime();
            }
            adapter.appendData(getCollecttions());
            dataListView.setPullLoadEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dataListView.showData(true);
        }
    }

    /**
     * Builds an OR filter that always includes community. For example, with only eventSign set,
     * the clause is "module_id='community' or module_id='event'". The query result is copied into
     * a new ArrayList for the adapter.
     */
    private ArrayList<FavorBean> getCollecttions() {
        String where = "module_id='community'";
        if (!TextUtils.isEmpty(hotShotSign)) {
            where += " or module_id='hotshot'";
        }
        if (!TextUtils.isEmpty(eventSign)) {
            where += " or module_id='event'";
        }
        if (!TextUtils.isEmpty(votingSign)) {
            where += " or module_id='eventVoting'";
        }
        return new ArrayList<>(FavoriteUtil.getFavorListByWhere(fdb, where));
    }

    /**
     * Inner adapter that reads the activity's module_data, fdb, signs and inflater, so it only
     * works inside this activity.
     */
    public class CollectAdapter extends DataListAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and its child views looked up only when there is no recycled view.
            // Otherwise the holder is read back from the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.community_collect_item, null);
                holder.mTitle = (TextView) convertView.findViewById(R.id.collect_item_title);
                holder.mTime = (TextView) convertView.findViewById(R.id.collect_item_time);
                holder.mUsername = (TextView) convertView.findViewById(R.id.collect_item_person);
                holder.mList = (RelativeLayout) convertView.findViewById(R.id.collect_item_layout);
                holder.line = convertView.findViewById(R.id.collect_item_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Card spacing is read from configuration on every bind and defaults to "0". When both
            // values are 0, the row keeps its inflated layout params. For leftRight 10 and
            // topBottom 0, the left and right margins are parseSize320(10), the top is 0 and the
            // bottom is always 0.
            int leftRight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
            int topBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
            if (leftRight > 0 || topBottom > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(Util.parseSize320(leftRight), Util.parseSize320(topBottom),
                        Util.parseSize320(leftRight), 0);
                holder.mList.setLayoutParams(params);
            }
            // Hides the divider on the last row only. With 3 items, position 2 hides it and
            // positions 0 and 1 show it. The getCount() check keeps an empty list from matching
            // position -1.
            if (getCount() != 0 && position == getCount() - 1) {
                Util.setVisibility(holder.line, View.GONE);
            } else {
                Util.setVisibility(holder.line, View.VISIBLE);
            }
            final FavorBean bean = (FavorBean) items.get(position);

            // An empty or null title falls back to the placeholder text built by
            // SpannableStringUtil.showNoTheme.
            if (TextUtils.isEmpty(bean.getTitle())) {
                holder.mTitle.setText(SpannableStringUtil.showNoTheme(mContext));
            } else {
                holder.mTitle.setText(bean.getTitle());
            }
            // The person field shows the bean's pic1 value.
            holder.mUsername.setText(bean.getPic1());
            // save_time is parsed as epoch milliseconds and shown as yyyy-MM-dd HH:mm. A
            // non-numeric value makes Long.parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(bean.getSave_time())) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String time = format.format(new Date(Long.parseLong(bean.getSave_time())));
                holder.mTime.setText("收藏时间:" + time);
            }

            int bg = ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff");
            convertView.setBackgroundColor(bg);
            // Both listeners are set again on every bind, so a recycled view always acts on the
            // bean at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getContent_id());
                    // The module ids are compared exactly and are case-sensitive, as the query
                    // above selects them. A module id with no branch does nothing on click.
                    if (TextUtils.equals("hotshot", bean.getModule_id())) {
                        Go2Util.goTo(mContext, Go2Util.join(hotShotSign, "ModHotShotStyle1Detail1", null),
                                "", "", bundle);
                    } else if (TextUtils.equals("event", bean.getModule_id())) {
                        Go2Util.goTo(mContext, Go2Util.join(eventSign, "ModEventStyle1Detail1", null),
                                "", "", bundle);
                    } else if (TextUtils.equals("eventVoting", bean.getModule_id())) {
                        Go2Util.goTo(mContext, Go2Util.join(votingSign, "ModEventVotingStyle1Detail1", null),
                                "", "", bundle);
                    } else if (TextUtils.equals("community", bean.getModule_id())) {
                        // Community notes are opened through this module's own sign, not one of
                        // the three configured signs.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail1", null),
                                "", "", bundle);
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the OK button deletes. Cancel and the pre-click callback do nothing.
                    MMAlert.showAlert(mContext, null, "确定删除该收藏?", "提示", null,
                            null, new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String TAG) {
                                    // Removes the favorite by content id and module id together,
                                    // then reloads the whole list from the store instead of
                                    // dropping just this row.
                                    FavoriteUtil.removeFavor(fdb, bean.getContent_id(), bean.getModule_id());
                                    if (adapter != null) {
                                        adapter.clearData();
                                        adapter.appendData(getCollecttions());
                                    }
                                }

                                @Override
                                public void onCancelListener(EditText et) {
                                }

                                @Override
                                public void onClickPreListener(EditText et) {

                                }
                            }, true);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's child views in the row's tag so each bind can skip the view lookups.
     */
    class ViewHolder {
        TextView mTitle;
        TextView mUsername;
        TextView mTime;
        RelativeLayout mList;
        View line;
    }
}
