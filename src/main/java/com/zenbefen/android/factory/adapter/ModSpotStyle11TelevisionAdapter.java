/*
 * Binds rows of TV columns: each row shows the column's name, a grid of its child channels, a
 * "change" button and a "more" button. On bind, the row's grid adapter, column id and next offset
 * are stored as tags on the change button. A click then rotates the button's icon and calls
 * setTelevisionChange, which reads those tags and requests the next batch of up to six channels. A
 * good response replaces the grid content and moves the offset tag forward. The "more" button
 * opens moreLink with the column's name and id in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle11TelevisionAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    /**
     * Read once from urlMap under "Spot_TV_Get_Content_Change". The paging parameters are added to
     * it with "&", so it must already carry a query string.
     */
    private String hotChannelsUrl;
    private String moreLink;

    public ModSpotStyle11TelevisionAdapter(Context context, String sign, Map<String, String> urlMap, String moreLink) {
        super(context);
        mContext = context;
        this.sign = sign;
        this.moreLink = moreLink;
        hotChannelsUrl = ConfigureUtils.getUrl(urlMap, "Spot_TV_Get_Content_Change");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    /**
     * The layout is inflated against the parent with attachToRoot false, so the root's layout
     * parameters from XML apply and the RecyclerView adds the view itself.
     */
    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.spot11_television_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeader) {
        super.onBindViewHolder(holder, position, isHeader);

        // The cast requires every entry in the base class's items list to be a SpotTelevisionBean.
        final SpotTelevisionBean itemBean = (SpotTelevisionBean) items.get(position);
        if (itemBean == null) {
            return;
        }

        final TextView spot11_television_item_title = (TextView) holder.retrieveView(R.id.spot11_television_item_title);
        final NoScrollGridView spot11_television_item_gridview = (NoScrollGridView) holder.retrieveView(R.id.spot11_television_item_gridview);
        LinearLayout spot11_television_item_action = (LinearLayout) holder.retrieveView(R.id.spot11_television_item_action);
        final LinearLayout spot11_television_item_action_change = (LinearLayout) holder.retrieveView(R.id.spot11_television_item_action_change);
        final ImageView spot11_television_item_action_change_sign = (ImageView) holder.retrieveView(R.id.spot11_television_item_action_change_sign);
        LinearLayout spot11_television_item_action_more = (LinearLayout) holder.retrieveView(R.id.spot11_television_item_action_more);

        // An empty name sets empty text, so a reused row never shows an earlier column's title.
        if (!Util.isEmpty(itemBean.getName())) {
            spot11_television_item_title.setText(itemBean.getName());
        }else{
            spot11_television_item_title.setText("");
        }

        final ArrayList<SpotTelevisionBean> childList = itemBean.getChildList();
        if (childList == null || childList.size() <= 0) {
            Util.setVisibility(spot11_television_item_gridview, View.GONE);
            spot11_television_item_action_change.setTag(R.id.spot11_television_item_adapter, null);
            spot11_television_item_action_change.setTag(R.id.spot11_television_item_change_offset, null);
        } else {
            Util.setVisibility(spot11_television_item_gridview, View.VISIBLE);
            // A new grid adapter is made and set on each bind, then filled with this column's
            // children; the grid shows at most six of them.
            ModSpotStyle11TelevisionGridAdapter modSpotStyle11TelevisionGridAdapter = new ModSpotStyle11TelevisionGridAdapter(mContext, sign);
            spot11_television_item_gridview.setAdapter(modSpotStyle11TelevisionGridAdapter);
            modSpotStyle11TelevisionGridAdapter.clearData();
            modSpotStyle11TelevisionGridAdapter.appendData(childList);

            // The change button carries its own paging state in view tags (adapter, column id,
            // next offset), so the click handler needs nothing from the bound position. When the
            // child list is empty the adapter and offset tags are cleared, and a click does nothing.
            spot11_television_item_action_change.setTag(R.id.spot11_television_item_adapter, modSpotStyle11TelevisionGridAdapter);
            spot11_television_item_action_change.setTag(R.id.spot11_television_item_change_id, itemBean.getId());
            // The first change request starts after every child the row already holds; for
            // example, 10 children give offset 10, even though the grid shows only the first six.
            spot11_television_item_action_change.setTag(R.id.spot11_television_item_change_offset, childList.size());
            Animation anim_rotate = AnimationUtils.loadAnimation(mContext, R.anim.spot11_television_anim_rotate);
            spot11_television_item_action_change.setTag(R.id.spot11_television_item_anim_rotate, anim_rotate);
            spot11_television_item_action_change.setTag(R.id.spot11_television_item_anim_view, spot11_television_item_action_change_sign);
        }
        // The listener is set on both branches, so the icon rotates on every click, even when
        // setTelevisionChange finds no adapter or offset tag and returns.
        spot11_television_item_action_change.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // clearAnimation before startAnimation restarts the rotation when the button is
                // clicked again while it is still turning.
                Animation anim_rotate = AnimationUtils.loadAnimation(mContext, R.anim.spot11_television_anim_rotate);
                spot11_television_item_action_change_sign.clearAnimation();
                spot11_television_item_action_change_sign.startAnimation(anim_rotate);
                setTelevisionChange(view);
            }
        });
        spot11_television_item_action_more.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                StringBuilder sb = new StringBuilder("");
                // The column name is added as is, not URL-encoded, giving a string like
                // "&column_name=News&column_id=12".
                sb.append("&column_name=").append(itemBean.getName()).append("&column_id=").append(itemBean.getId());
                Bundle fromMore = new Bundle();
                fromMore.putString("mxu_params", sb.toString());
                fromMore.putInt("isFromListContainer", 1);
                Go2Util.goTo(mContext, moreLink, null, null, fromMore);
            }
        });
    }

    /**
     * Fetches the next page of up to six channels for the column in the tag and replaces the grid
     * with it. When a response is invalid or empty, the offset is reset to 0 and the request is
     * sent again, wrapping back to the first page, unless the request was already at offset 0.
     */
    private void setTelevisionChange(final View changeView) {
        // These tags were set by onBindViewHolder for the row that owns this button, so the
        // request always pages that row's own grid.
        final ModSpotStyle11TelevisionGridAdapter adapter = (ModSpotStyle11TelevisionGridAdapter) changeView.getTag(R.id.spot11_television_item_adapter);
        String id = (String) changeView.getTag(R.id.spot11_television_item_change_id);
        // The tags are cleared for a row whose child list is empty, and nothing is requested.
        Object offsetTag = changeView.getTag(R.id.spot11_television_item_change_offset);
        if (adapter == null || offsetTag == null) {
            return;
        }
        // The offset is captured as a final value, so the response handlers compare and add to the
        // offset this request was sent with, even if the tag changes in the meantime.
        final int offset = (Integer) offsetTag;

        // For example, column id 12 at offset 6 adds "&column_id=12&offset=6&count=6" to
        // hotChannelsUrl.
        String requestUrl = hotChannelsUrl + "&column_id=" + id + "&offset=" + offset + "&count=6";

        DataRequestUtil.getInstance(mContext).request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        // Invalid or empty data at offset 0 ends the request without a retry.
                        if (offset != 0) {
                            // The recursive call reads the tag again, now 0. Since a request at
                            // offset 0 never resets, each click retries at most once.
                            changeView.setTag(R.id.spot11_television_item_change_offset, 0);
                            setTelevisionChange(changeView);
                        }
                        return;
                    }
                    ArrayList<SpotTelevisionBean> arrayList = SpotJsonUtil.getSpotRelatedList(response);
                    if (arrayList != null && arrayList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(arrayList);
                        // The offset grows by the number of items returned: offset 6 with six
                        // items gives 12, and a short page of four then gives 16. The next empty
                        // page wraps back to 0.
                        changeView.setTag(R.id.spot11_television_item_change_offset, offset + arrayList.size());
                    } else if (offset != 0) {
                        changeView.setTag(R.id.spot11_television_item_change_offset, 0);
                        setTelevisionChange(changeView);
                    }
                } catch (Exception e) {
                    // Any exception while checking or parsing, including one thrown from the
                    // recursive retry, shows the same toast as a network error and leaves the
                    // offset tag as it was.
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot11_television_item_action_change_remind), 100);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // The offset tag is not changed on error, so the next click asks for the same page
                // again.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot11_television_item_action_change_remind), 100);
            }
        });
    }
}
