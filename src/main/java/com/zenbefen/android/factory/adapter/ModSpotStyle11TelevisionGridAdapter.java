/*
 * Feeds the grid of channels inside one TV column row. It keeps a list that callers replace with
 * clearData and appendData, and it shows at most the first six entries. Each cell shows an image,
 * a title and a brief text, and a click opens the "vod" page with that channel's id. The cell
 * image size is worked out once from the screen width so that two cells fit side by side.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;

public class ModSpotStyle11TelevisionGridAdapter extends BaseAdapter {

    private Context mContext;
    private String sign;

    private ArrayList<SpotTelevisionBean> childList;

    private final int imgWidth, imgHeight;

    public ModSpotStyle11TelevisionGridAdapter(Context context, String sign) {
        mContext = context;
        this.sign = sign;
        // For example, with a width of 1080 and dip2px(39f) giving 117, the width is (1080 - 117)
        // / 2 = 481 by integer division. The height is then 481 * 0.583 = 280.4, stored as 280.
        imgWidth = (Variable.WIDTH - Util.dip2px(39f)) / 2;
        imgHeight = (int) (imgWidth * 0.583);
        childList = new ArrayList<>();
    }

    public void clearData() {
        childList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored without a change notice, so clearData followed by an empty
     * appendData still leaves an empty grid on screen.
     */
    public void appendData(ArrayList<SpotTelevisionBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        childList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is capped at six: 10 channels show 6, and 4 channels show 4. This matches the
        // count=6 pages the row requests.
        return childList.size() < 6 ? childList.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        // Views are inflated only when none is handed back for reuse. The image size and the
        // status drawable are set only here, because they don't depend on the item, and the holder
        // stored in the tag is reused after that.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.spot11_television_item_item_layout, null);
            holder.spot11_television_item_item_img = (ImageView) view.findViewById(R.id.spot11_television_item_item_img);
            holder.spot11_television_item_item_title = (TextView) view.findViewById(R.id.spot11_television_item_item_title);
            holder.spot11_television_item_item_brief = (TextView) view.findViewById(R.id.spot11_television_item_item_brief);
            holder.spot11_television_item_item_status = (TextView) view.findViewById(R.id.spot11_television_item_item_status);
            Util.setCompoundDrawables(holder.spot11_television_item_item_status, Util.toDip(6), Util.toDip(8), 0);

            RelativeLayout.LayoutParams img_params = (RelativeLayout.LayoutParams) holder.spot11_television_item_item_img.getLayoutParams();
            img_params.width = imgWidth;
            img_params.height = imgHeight;
            holder.spot11_television_item_item_img.setLayoutParams(img_params);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // position is below getCount, which never exceeds the list size, so this index is always
        // within the list.
        final SpotTelevisionBean itemBean = childList.get(position);

        holder.spot11_television_item_item_title.setText(itemBean.getTitle());
        holder.spot11_television_item_item_brief.setText(itemBean.getBrief());

        // 加载图片
        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), holder.spot11_television_item_item_img, imgWidth, imgHeight);

        // The listener is replaced on each call, so a reused cell opens the channel it now shows
        // and not the one it showed before.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", itemBean.getId());
                Go2Util.goTo(mContext, Go2Util.join("vod", "", params), null, null, null);
            }
        });
        return view;
    }

    public class ViewHolder {
        ImageView spot11_television_item_item_img;
        TextView spot11_television_item_item_title;
        TextView spot11_television_item_item_brief;
        TextView spot11_television_item_item_status;
    }
}
