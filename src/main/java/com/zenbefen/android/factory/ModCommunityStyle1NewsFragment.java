/*
 * Builds the message tab as a fixed private-message row and a friend-request row, followed by one
 * row per notice state; all rows are rebuilt whenever the states change. States arrive by two
 * paths that both end in showStates. One is the notice-count request on each resume, skipped
 * without a user token. The other is a receiver for ModCommunityStyle1Fragment.ACTION_UPDATEUI
 * that carries the counts in "msgState". The receiver is registered once in getContentView and
 * unregistered in onDestroy. Every row opens through open, which sends users without a token to
 * sign in.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityMSGBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

/**
 * The community's message tab: private messages, friend requests, and one row per notice type
 * with its count of new notices (from bbs_notice_allcount, and from the counts that the community
 * screen broadcasts while it polls). A row opens the list behind it; without a signed-in user the
 * tab asks to sign in.
 */
public class ModCommunityStyle1NewsFragment extends BaseSimpleFragment {

    private LinearLayout listLayout;
    private String moduleTitle;
    /**
     * Starts empty, so the first build shows only the two fixed rows.
     */
    private ArrayList<CommunityMSGBean> msgStates = new ArrayList<>();

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("msgState");
            // Broadcasts without states are ignored, so the rows keep their last counts.
            if (!TextUtils.isEmpty(state)) {
                showStates(state);
            }
        }
    };
    /**
     * Stops a second registration when getContentView runs again for the reused view.
     */
    private boolean receiverRegistered;

    public ModCommunityStyle1NewsFragment(Bundle bundle) {
        super();
        moduleTitle = bundle.getString("moduleTitle");
    }

    public ModCommunityStyle1NewsFragment() {
        super();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated once and reused when the fragment's view is created again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.community_news_layout, null);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // Detached from its old parent because a view that still has a parent can't be added to
        // another.
        if (parent != null) {
            parent.removeView(mContentView);
        }
        listLayout = (LinearLayout) mContentView.findViewById(R.id.community_news_list);
        buildRows();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(ModCommunityStyle1Fragment.ACTION_UPDATEUI);
            // From Android 13 the flag can be passed. Not exported means only broadcasts sent
            // within the app reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(msgReceiver, filter);
            }
            receiverRegistered = true;
        }
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStates();
    }

    private void loadStates() {
        // Without a token there is no request, and the rows keep whatever states they show.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_notice_allcount");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                showStates(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            // A failed request leaves the rows unchanged.
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    private void showStates(String result) {
        // Replaces the whole list, so a notice type missing from the answer loses its row.
        msgStates = CommunityJsonParse.getMSGStateData(result, false);
        buildRows();
    }

    private void buildRows() {
        // States that arrive before the view exists are still stored and shown when the view is
        // built.
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        addRow(getString(R.string.community_news_private), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("CommunityNoticeMsg", new Bundle());
            }
        });
        addRow(getString(R.string.community_news_friend_apply), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("CommunityApplyFriend", new Bundle());
            }
        });
        String[] titles = getResources().getStringArray(R.array.community_notice_titles);
        for (final CommunityMSGBean bean : msgStates) {
            int type = parseType(bean.getNoticetype());
            // Example: noticetype "2" takes titles[1]. "0", a non-number, or a number beyond the
            // array all take the generic notice title.
            final String title = type >= 1 && type <= titles.length ? titles[type - 1] : getString(R.string.community_news_notice);
            addRow(title, bean.getTotal(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("noticetype", bean.getNoticetype());
                    b.putString("noticetitle", title);
                    open("CommunityMSGDetail", b);
                }
            });
        }
    }

    private void addRow(String title, String count, final View.OnClickListener listener) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.community_news_item, listLayout, false);
        ((TextView) row.findViewById(R.id.community_news_item_title)).setText(title);
        TextView countTv = (TextView) row.findViewById(R.id.community_news_item_count);
        // An empty count or "0" hides the badge.
        boolean hasNew = !TextUtils.isEmpty(count) && !TextUtils.equals("0", count);
        countTv.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        countTv.setText(hasNew ? count : "");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded for tracking before the row's action runs.
                AutoTrackerAgent.onViewClick(v);
                listener.onClick(v);
            }
        });
        listLayout.addView(row);
    }

    private void open(String screen, Bundle b) {
        // Checked at tap time, so rows built before sign-in still ask for it.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CommunityStyle1Util.goLogin(mContext, sign);
            return;
        }
        Go2Util.goTo(mContext, Go2Util.join(sign, screen, null), "", "", b);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null and non-numbers alike, so both map to
     * 0.
     */
    private static int parseType(String type) {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            try {
                // Unregistering a receiver that isn't registered throws IllegalArgumentException;
                // it is logged rather than rethrown.
                mContext.unregisterReceiver(msgReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
    }
}
