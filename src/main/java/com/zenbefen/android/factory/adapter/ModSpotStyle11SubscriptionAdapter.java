/*
 * Shows a list of subscribed sites, each as a square image with a title under it, and opens the
 * site's "harvest" page with its site id when an item is clicked. Callers fill it with clearData
 * and appendData, and each call redraws the whole list. The image size is worked out once from the
 * screen width in the constructor and applied on every bind, so all items share one size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;

public class ModSpotStyle11SubscriptionAdapter extends RecyclerView.Adapter<ModSpotStyle11SubscriptionAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private String sign;

    private ArrayList<SpotSubscribeBean> subscribeList;

    /**
     * The width is 12.3% of Variable.WIDTH, cut to an int, and the height equals it, so images are
     * square; for example, a width of 1080 gives 1080 * 0.123 = 132.84, stored as 132.
     */
    private final int imgWidth, imgHeight;

    public ModSpotStyle11SubscriptionAdapter(Context context, String sign) {
        mContext = context;
        this.sign = sign;
        subscribeList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        imgWidth = (int) (Variable.WIDTH * 0.123);
        imgHeight = imgWidth;
    }

    /**
     * To replace the content, call this before appendData, because appendData only adds to what is
     * already there.
     */
    public void clearData() {
        subscribeList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list returns before the change notice, so nothing is redrawn and old items
     * stay in place.
     */
    public void appendData(ArrayList<SpotSubscribeBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        subscribeList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ModSpotStyle11SubscriptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spot11_subscription_item_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModSpotStyle11SubscriptionAdapter.ViewHolder holder, int position) {
        // A null entry stops binding before padding, size, title, image or click listener are set
        // for this holder.
        final SpotSubscribeBean itemBean = subscribeList.get(position);
        if (itemBean == null) {
            return;
        }
        // Both branches set all four paddings on every bind, because holders are reused. A holder
        // that was first at position 0 must have its extra 4dp left padding set back to 0 at any
        // other position.
        if (position == 0) {
            holder.spot11_subscription_item_view.setPadding(Util.dip2px(4f), Util.dip2px(8), 0, Util.dip2px(7));
        } else {
            holder.spot11_subscription_item_view.setPadding(0, Util.dip2px(8), 0, Util.dip2px(7));
        }

        // The cast requires the image's parent to be a LinearLayout. The size is set again on each
        // bind so that every reused holder has the shared square size.
        LinearLayout.LayoutParams img_params = (LinearLayout.LayoutParams) holder.spot11_subscription_item_img.getLayoutParams();
        img_params.width = imgWidth;
        img_params.height = imgHeight;
        holder.spot11_subscription_item_img.setLayoutParams(img_params);

        LinearLayout.LayoutParams title_params = (LinearLayout.LayoutParams) holder.spot11_subscription_item_title.getLayoutParams();
        // The title is 20dp wider than the image; for example, with a 132px image and 20dp equal
        // to 60px, the title is 192px wide.
        title_params.width = imgWidth + Util.dip2px(20f);
        holder.spot11_subscription_item_title.setLayoutParams(title_params);

        holder.spot11_subscription_item_title.setText(itemBean.getName());
        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), holder.spot11_subscription_item_img, imgWidth, imgHeight);

        // A new listener is set on each bind and holds this item's bean, so a reused view opens
        // the site it now shows. The site id goes in as the "id" parameter of the link built by
        // Go2Util.join.
        holder.spot11_subscription_item_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", itemBean.getSite_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", params), null, null, null);
            }
        });
    }


    @Override
    public int getItemCount() {
        return subscribeList == null ? 0 : subscribeList.size();
    }

    /**
     * Finds the container, image and title views once when the item layout is inflated, so later
     * binds don't search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout spot11_subscription_item_view;
        public ImageView spot11_subscription_item_img;
        public TextView spot11_subscription_item_title;

        public ViewHolder(View view) {
            super(view);
            spot11_subscription_item_view = (LinearLayout) view.findViewById(R.id.spot11_subscription_item_view);
            spot11_subscription_item_img = (ImageView) view.findViewById(R.id.spot11_subscription_item_img);
            spot11_subscription_item_title = (TextView) view.findViewById(R.id.spot11_subscription_item_title);
        }
    }
}
