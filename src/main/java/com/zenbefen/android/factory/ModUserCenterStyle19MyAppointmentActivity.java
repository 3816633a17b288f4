/*
 * Shows the user's appointments as a pull-to-refresh list and lets the user cancel one. Each
 * resume calls startRefresh, and onLoadMore fills the list from AppointmentUtil.getUserEventList,
 * replacing whatever the adapter held. A delete from the adapter cancels the event by id through
 * AppointmentUtil. If the cancel succeeds, the list reloads after a short delay. The activity
 * registers with EventUtil in onCreate and unregisters in onDestroy, so those two calls must stay
 * paired.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.adapter.User19TelevisionOrderAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 我的预约
 */
public class ModUserCenterStyle19MyAppointmentActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private String url;
    private User19TelevisionOrderAdapter mAdapter;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.app_bg);

        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setViewBackGround(Color.TRANSPARENT);
        setContentView(smartRecyclerViewLayout, true);
        mAdapter = new User19TelevisionOrderAdapter(mContext);
        // Only CalendarEvent items are handled. Any other object passed to the delete callback is
        // ignored, and a failed cancel leaves the list as it is.
        mAdapter.setOnDeleteListener(new User19TelevisionOrderAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(Object obj) {
                if (obj instanceof CalendarEvent) {
                    CalendarEvent event = (CalendarEvent) obj;
                    boolean isSuccess = AppointmentUtil.cancelOrder(mContext, event.getId());
                    if (isSuccess) {
                        // The reload runs 300 ms later on the context's handler with isRefresh
                        // true, though onLoadMore rebuilds the whole list either way.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMore(smartRecyclerViewLayout, true);
                            }
                        }, 300);
                    }
                }
            }
        });
        smartRecyclerViewLayout.setAdapter(mAdapter);
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the first included, gets a 10 dp gap above it; left, right and
                // bottom stay zero.
                outRect.top = Util.dip2px(10);
            }
        });
        smartRecyclerViewLayout.setPullRefreshEnable(true);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.wx_usercenter_television_order_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the refresh here reloads the list each time the activity returns to the
        // foreground, not only on first creation.
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener refreshLayout, final boolean isRefresh) {
        // isRefresh is not consulted, so refresh and load-more both clear the adapter and append
        // the full list, with no paging. A null or empty result clears the adapter and shows the
        // empty state.
        ArrayList<CalendarEvent> arrayList = AppointmentUtil.getUserEventList(mContext);
        if (arrayList != null && arrayList.size() > 0) {
            mAdapter.clearData();
            mAdapter.appendData(arrayList);
            refreshLayout.showData(true);
        } else {
            mAdapter.clearData();
            refreshLayout.showEmpty();
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
