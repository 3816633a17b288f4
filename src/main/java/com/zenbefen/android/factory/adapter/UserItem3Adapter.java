/*
 * List adapter for module entries shown as rows with an icon, a name and an optional brief line. A
 * tap opens the entry's outlink. appentItem swaps in a new list and refreshes. getView reuses
 * recycled rows through a tagged holder and resets every field that varies by item, including the
 * title's position rules.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.util.StringUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class UserItem3Adapter extends DataListAdapter {

    /**
     * Replaced by reference in appentItem, so the adapter works on the caller's list.
     */
    public List<ModuleBean> modulelList = new ArrayList<>();
    private Context mContext;

    public UserItem3Adapter(Context context) {
        mContext = context;
    }

    public void appentItem(List<ModuleBean> itemList) {
        // Clearing first empties the list object handed over in the previous call before the field
        // points to the new one.
        modulelList.clear();
        modulelList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modulelList.size();
    }

    @Override
    public ModuleBean getItem(int position) {
        return modulelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user19_item3, null);
            holder.item_text = (TextView) convertView.findViewById(R.id.web_item3_name);
            holder.item_image = (ImageView) convertView.findViewById(R.id.web_item3_pic);
            holder.item_brife = (TextView) convertView.findViewById(R.id.web_item3_brife);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView trusts position to be within modulelList, which getCount guarantees for the
        // list's own calls.
        final ModuleBean bean = modulelList.get(position);
        holder.item_text.setText(bean.getName());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.item_text.getLayoutParams();
        // The title is centered when there is no brief and pinned to the top otherwise. Both rules
        // are set each time, since the params are recycled with the view.
        boolean noBrief = StringUtils.isEmpty(bean.getBrief());
        params.addRule(RelativeLayout.CENTER_VERTICAL, noBrief ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, noBrief ? 0 : RelativeLayout.TRUE);
        holder.item_text.setLayoutParams(params);
        // The brief is hidden when empty and shown otherwise, matching the title rules above so
        // recycled rows stay consistent.
        holder.item_brife.setVisibility(StringUtils.isEmpty(bean.getBrief()) ? View.GONE : View.VISIBLE);
        holder.item_brife.setText(bean.getBrief());

        // Icons are loaded at a fixed 41 dp without a fade-in, with default_logo_50 as the
        // placeholder.
        ImageLoaderUtil.loadingImgWithOutAnim(mContext,
                bean.getIcon(), holder.item_image,
                R.drawable.default_logo_50, Util.toDip(41), Util.toDip(41));

        // A new listener is attached on every bind, so a recycled row opens the outlink of its
        // current entry.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });

        return convertView;
    }

    /**
     * Cached in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView item_text;
        ImageView item_image;
        TextView item_brife;
    }

}
