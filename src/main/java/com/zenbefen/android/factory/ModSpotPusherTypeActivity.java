/*
 * Lets the user choose how a spot publisher type is set: local, one channel from a list, or an
 * outside path. On start it shows cached channels if any, then fetches the list. It then restores
 * the choice passed in the launch bundle. Three row signs act as one radio group that the
 * selectedLocal, selectedChannel and selectedOutside methods keep in step. A picked channel comes
 * back in as a ModSpotCreatePusherType event, which fills spotTypeid. The menu action or the back
 * key then posts the filled SpotTypeBean as ModSpotCreatePusherTypeResult.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotPusherTypeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

/**
 * 创建号的类型
 */
public class ModSpotPusherTypeActivity extends BaseSimpleActivity implements View.OnClickListener {

    /**
     * The selected state of the three sign ImageViews is the only record of the active choice;
     * onMenuClick and onKeyDown read it to build the result.
     */
    private LinearLayout spotPusherTypeLocal;
    private ImageView spotPusherTypeLocalSign;
    private LinearLayout spotPusherTypeChannel;
    private ImageView spotPusherTypeChannelSign;
    private View spotPusherTypeChannelLine;
    /**
     * The channel list is visible only while channel is the active choice; the other two selectors
     * hide it again.
     */
    private RecyclerView spotPusherTypeChannelType;
    private LinearLayout spotPusherTypeOutside;
    private ImageView spotPusherTypeOutsideSign;
    private EditText spotPusherTypeOutsideEdit;

    private ModSpotPusherTypeAdapter modSpotPusherTypeAdapter;

    /**
     * Type name from the launch bundle; initDataType compares it with the three type strings to
     * restore an earlier choice, and null falls through to local.
     */
    private String spot_type_name;
    /**
     * Channel id to preselect; it is read from the bundle only when a channel choice is restored,
     * so after a plain click it is still null.
     */
    private String spot_type_channel_id;
    /**
     * Id of the last channel announced by a ModSpotCreatePusherType event; it is written into the
     * result only when channel is the active choice.
     */
    private String spotTypeid;
    private String spotTypename;
    /**
     * One result bean per screen, created in initViews and filled just before the result is
     * posted.
     */
    private SpotTypeBean pusherTypeBean;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.spot_pusher_type));
        actionBar.setDividerVisible(true);
        actionBar.setDividerColor(mContext.getResources().getColor(R.color.divider_color));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_pusher_type_activity_layout);
        // Registration is needed to receive ModSpotCreatePusherType events, including the ones
        // selectedChannel posts itself; onDestroy undoes it.
        EventUtil.getInstance().register(this);
        if (bundle != null) {
            spot_type_name = bundle.getString("spot_type_name");
        }
        // initViews must run first, because initData reads the adapter, the channel row and the
        // loading layout it creates.
        initViews();
        initData();
    }

    private void initViews() {
        spotPusherTypeLocal = (LinearLayout) findViewById(R.id.spot_pusher_type_local);
        spotPusherTypeLocalSign = (ImageView) findViewById(R.id.spot_pusher_type_local_sign);
        spotPusherTypeChannel = (LinearLayout) findViewById(R.id.spot_pusher_type_channel);
        spotPusherTypeChannelSign = (ImageView) findViewById(R.id.spot_pusher_type_channel_sign);
        spotPusherTypeChannelLine = findViewById(R.id.spot_pusher_type_channel_line);
        spotPusherTypeChannelType = (RecyclerView) findViewById(R.id.spot_pusher_type_channel_type);
        spotPusherTypeOutside = (LinearLayout) findViewById(R.id.spot_pusher_type_outside);
        spotPusherTypeOutsideSign = (ImageView) findViewById(R.id.spot_pusher_type_outside_sign);
        spotPusherTypeOutsideEdit = (EditText) findViewById(R.id.spot_pusher_type_outside_edit);
        spotPusherTypeLocal.setOnClickListener(this);
        spotPusherTypeChannel.setOnClickListener(this);
        spotPusherTypeOutside.setOnClickListener(this);
        // The loading view stays visible until a non-empty cached list or any network response
        // arrives.
        mRequestLayout = (LinearLayout) findViewById(com.zenbefen.android.factory.compbase.R.id.request_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        mRequestLayout.setVisibility(View.VISIBLE);
        pusherTypeBean = new SpotTypeBean();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        spotPusherTypeChannelType.setLayoutManager(linearLayoutManager);
        // The adapter gets this screen's sign so its events can be addressed to this screen.
        modSpotPusherTypeAdapter = new ModSpotPusherTypeAdapter(mContext, sign);
        spotPusherTypeChannelType.setAdapter(modSpotPusherTypeAdapter);
    }


    private void initData() {
        // The same URL is both the cache key and the request address, so a cached page is the last
        // valid response for this request.
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_all_channel");
        // The cache is read only while the adapter is empty, so cached data never overwrites a
        // list already on screen.
        if (modSpotPusherTypeAdapter.getItemCount() <= 0) {
            DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);
            if (dbDetailBean != null) {
                String dbData = dbDetailBean.getData();
                ArrayList<SpotTypeBean> list = SpotJsonUtil.getPusherTypeList(dbData);
                if (list != null && list.size() > 0) {
                    modSpotPusherTypeAdapter.clearData();
                    modSpotPusherTypeAdapter.appendData(list);
                    spotPusherTypeChannel.setVisibility(View.VISIBLE);
                    spotPusherTypeChannelLine.setVisibility(View.VISIBLE);
                    mRequestLayout.setVisibility(View.GONE);
                }
            }
        }

        // The request always runs, even after a cache hit; a valid response replaces the cached
        // list with fresh data.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mRequestLayout.setVisibility(View.GONE);
                // An invalid response returns before initDataType, so this path leaves no type
                // marked as selected.
                if (!ValidateHelper.isValidData(mActivity, response, false)){
                    return;
                }
                Util.save(fdb, DBDetailBean.class, response, url);
                ArrayList<SpotTypeBean> list = SpotJsonUtil.getPusherTypeList(response);
                if (list != null && list.size() > 0) {
                    modSpotPusherTypeAdapter.clearData();
                    modSpotPusherTypeAdapter.appendData(list);
                    spotPusherTypeChannel.setVisibility(View.VISIBLE);
                    spotPusherTypeChannelLine.setVisibility(View.VISIBLE);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_pusher_type_channel_empty));
                }
                // The earlier choice is restored only after the list is filled, so the visibility
                // check for the channel row sees the loaded channels.
                initDataType(spot_type_name);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                // On failure the choice is still restored; channel can only be restored if cached
                // data already made the channel row visible.
                initDataType(spot_type_name);
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_pusher_type_channel_error));
            }
        });
    }

    private void initDataType(String string) {
        if (TextUtils.equals(string, ResourceUtils.getString(R.string.spot_pusher_type_local))) {
            selectedLocal();
        } else if (TextUtils.equals(string, ResourceUtils.getString(R.string.spot_pusher_type_channel))) {
            // A channel choice is restored only when the channel row is visible, which this class
            // sets only after a non-empty channel list loads.
            if (spotPusherTypeChannel.getVisibility() == View.VISIBLE) {
                spot_type_channel_id = bundle.getString("spot_type_channel_id");
                selectedChannel();
            }
        } else if (TextUtils.equals(string, ResourceUtils.getString(R.string.spot_pusher_type_outside))) {
            String path = bundle.getString("spot_type_external_path");
            selectedOutside();
            // The outside path from the bundle is put back into the edit field after the field is
            // shown.
            spotPusherTypeOutsideEdit.setText(path);
        } else {
            // The default marks local by setting its sign alone, since nothing else has been
            // selected at this point.
            spotPusherTypeLocalSign.setSelected(true);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The sender's sign is not checked, so any ModSpotCreatePusherType event updates the
        // stored channel, including this screen's own post from selectedChannel.
        if (eventBean != null && eventBean.action.equals("ModSpotCreatePusherType")) {
            SpotTypeBean typeBean = (SpotTypeBean) eventBean.object;
            if (typeBean != null) {
                // An event whose bean has an empty id is ignored and the previous channel is kept.
                if (!Util.isEmpty(typeBean.getId())) {
                    spotTypeid = typeBean.getId();
                    spotTypename = typeBean.getName();
                }
            }
        }
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // Only menuId -2 is handled here; other menu ids do nothing in this override.
        if (menuId == -2) {
            if (spotPusherTypeLocalSign.isSelected()) {
                pusherTypeBean.setName(ResourceUtils.getString(R.string.spot_pusher_type_local));
            } else if (spotPusherTypeChannelSign.isSelected()) {
                pusherTypeBean.setName(ResourceUtils.getString(R.string.spot_pusher_type_channel));
                pusherTypeBean.setId(spotTypeid);
            } else if (spotPusherTypeOutsideSign.isSelected()) {
                pusherTypeBean.setName(ResourceUtils.getString(R.string.spot_pusher_type_outside));
                String old_path = spotPusherTypeOutsideEdit.getText().toString();
                // An empty outside path blocks the result: a toast is shown and the screen stays
                // open.
                if (Util.isEmpty(old_path)) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_pusher_type_outside_error));
                    return;
                } else {
                    pusherTypeBean.setDepath(old_path);
                }
            }
            // The result is posted with this screen's sign before closing, so a receiver can match
            // it to the request. If no sign is selected, the bean is posted with no name set here.
            EventUtil.getInstance().post(sign, "ModSpotCreatePusherTypeResult", pusherTypeBean);
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key builds the same result as the menu action, so leaving by back also reports
        // the choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (spotPusherTypeLocalSign.isSelected()) {
                pusherTypeBean.setName(ResourceUtils.getString(R.string.spot_pusher_type_local));
            } else if (spotPusherTypeChannelSign.isSelected()) {
                pusherTypeBean.setName(ResourceUtils.getString(R.string.spot_pusher_type_channel));
                pusherTypeBean.setId(spotTypeid);
            } else if (spotPusherTypeOutsideSign.isSelected()) {
                pusherTypeBean.setName(ResourceUtils.getString(R.string.spot_pusher_type_outside));
                String old_path = spotPusherTypeOutsideEdit.getText().toString();
                if (Util.isEmpty(old_path)) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_pusher_type_outside_error));
                    // Returning false without calling super skips the superclass back handling, so
                    // nothing is posted and the back press does not go through it.
                    return false;
                } else {
                    pusherTypeBean.setDepath(old_path);
                }
            }
            EventUtil.getInstance().post(sign, "ModSpotCreatePusherTypeResult", pusherTypeBean);
        }
        // Every key, including back after the result is posted, still reaches the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracking agent before it is routed by view id.
        AutoTrackerAgent.onViewClick(v);
        int id = v.getId();
        if (id == R.id.spot_pusher_type_local) {
            selectedLocal();
        } else if (id == R.id.spot_pusher_type_channel) {
            selectedChannel();
        } else if (id == R.id.spot_pusher_type_outside) {
            selectedOutside();
        }
    }

    private void selectedOutside() {
        // Each selector marks its own sign and clears the other two, so at most one sign stays
        // selected; choosing outside also shows the path field and hides the channel list.
        if (!spotPusherTypeOutsideSign.isSelected()) {
            Util.setVisibility(spotPusherTypeOutsideEdit, View.VISIBLE);
            spotPusherTypeOutsideSign.setSelected(true);
        }
        if (spotPusherTypeLocalSign.isSelected()) {
            spotPusherTypeLocalSign.setSelected(false);
        }
        if (spotPusherTypeChannelSign.isSelected()) {
            spotPusherTypeChannelSign.setSelected(false);
            Util.setVisibility(spotPusherTypeChannelType, View.GONE);
        }
    }

    private void selectedChannel() {
        // The channel event is posted only when channel goes from unselected to selected; clicking
        // it again while already selected posts nothing.
        if (!spotPusherTypeChannelSign.isSelected()) {
            spotPusherTypeChannelSign.setSelected(true);
            // Choosing channel posts the channel matching spot_type_channel_id as the current
            // pick, or the first channel if none matches; with no channels, only a toast is shown.
            if (modSpotPusherTypeAdapter != null && modSpotPusherTypeAdapter.getItemCount() > 0) {
                Util.setVisibility(spotPusherTypeChannelType, View.VISIBLE);
                modSpotPusherTypeAdapter.setSeleted(spot_type_channel_id);
                // The first channel is the fallback pick when no item id matches
                // spot_type_channel_id.
                Object picked = modSpotPusherTypeAdapter.getList().get(0);
                for (int i = 0; i < modSpotPusherTypeAdapter.getItemCount(); i++) {
                    SpotTypeBean item = (SpotTypeBean) modSpotPusherTypeAdapter.getList().get(i);
                    // Example: ids ["5","8"] with spot_type_channel_id "8" picks the second item.
                    // With a null id from a plain click, the first item is kept, unless an item's
                    // own id is also null, since TextUtils.equals treats two nulls as equal.
                    if (item != null && TextUtils.equals(item.getId(), spot_type_channel_id)) {
                        picked = item;
                        break;
                    }
                }
                EventUtil.getInstance().post(sign, "ModSpotCreatePusherType", picked);
            } else {
                Util.setVisibility(spotPusherTypeChannelType, View.GONE);
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_pusher_type_channel_empty));
            }
        }
        if (spotPusherTypeLocalSign.isSelected()) {
            spotPusherTypeLocalSign.setSelected(false);
        }
        if (spotPusherTypeOutsideSign.isSelected()) {
            Util.setVisibility(spotPusherTypeOutsideEdit, View.GONE);
            spotPusherTypeOutsideSign.setSelected(false);
        }
    }

    private void selectedLocal() {
        // Choosing local shows no extra field; it only clears the channel and outside choices and
        // hides their views.
        if (!spotPusherTypeLocalSign.isSelected()) {
            spotPusherTypeLocalSign.setSelected(true);
        }
        if (spotPusherTypeChannelSign.isSelected()) {
            spotPusherTypeChannelSign.setSelected(false);
            Util.setVisibility(spotPusherTypeChannelType, View.GONE);
        }
        if (spotPusherTypeOutsideSign.isSelected()) {
            Util.setVisibility(spotPusherTypeOutsideEdit, View.GONE);
            spotPusherTypeOutsideSign.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the destroyed screen stops
        // receiving events.
        EventUtil.getInstance().unregister(this);
    }
}
