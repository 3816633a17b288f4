/*
 * Lists SubscribeBean entries with an avatar, name, brief and a check icon for picking several of
 * them. Selection lives in each bean's selected flag. On bind, a bean also found in the list given
 * to setSelectedDataLists is forced to selected, and a row tap toggles the flag, swaps the icon
 * and reports the bean to the OnItemClickListener. setSelectedData copies a bean's flag onto the
 * matching entry in items and redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Harvest5Helper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModHarvestStyle5SubscribeSelectAdapter extends BaseSimpleSmartRecyclerAdapter<SubscribeBean, RVBaseViewHolder> {

    private String sign;
    /**
     * Beans to be shown as selected, matched by Harvest5Helper.isContainsSubscribeBean; it takes
     * effect on the next bind.
     */
    private ArrayList<SubscribeBean> mSelectSubscribeBeans;
    private OnItemClickListener mListener;

    public ModHarvestStyle5SubscribeSelectAdapter(Context context,String sign) {
        super(context);
        this.sign=sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }



    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribe_select_list_item_layout, parent, false);
    return new RVBaseViewHolder(view);
}




    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        SubscribeBean subscribeBean = items.get(position);
        ImageView img_select = (ImageView) holder.retrieveView(R.id.img_select);
        holder.setImageView(R.id.harvest5_member_list_civ, subscribeBean.getIndexpic(), SizeUtils.dp2px(44), SizeUtils.dp2px(44), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.harvest5_member_list_name_tv,subscribeBean.getName());
        holder.setTextView(R.id.harvest5_member_list_brief_tv, subscribeBean.getBrief());

        // A match can only turn selection on; for a bean without a match, the else branch leaves
        // its current flag unchanged.
        if (Harvest5Helper.isContainsSubscribeBean(mSelectSubscribeBeans,subscribeBean) != -1 ) {
            subscribeBean.setSelected(true);//用户已选中
        } else {
            subscribeBean.setSelected(subscribeBean.isSelected());
        }
        setSelectImageIcon(subscribeBean,img_select);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The flag is toggled and the icon swapped before the listener is called, so it
                // receives the bean's new state.
                subscribeBean.setSelected(!subscribeBean.isSelected());
                setSelectImageIcon(subscribeBean,img_select);
                // mListener is dereferenced without a check, so setOnItemClickListener must be
                // called before any row is tapped.
                mListener.onItemClick(subscribeBean);
            }
        });

    }


    private void setSelectImageIcon(SubscribeBean subscribeBean, ImageView imageView) {
        // A selected bean shows harvest5_subscribe_select, any other shows
        // harvest5_subscribe_unselect.
        ThemeUtil.setImageResource(imageView, (subscribeBean.isSelected() ? R.drawable.harvest5_subscribe_select : R.drawable.harvest5_subscribe_unselect));
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(SubscribeBean subscribeBean);
    }

    /**
     * 点击选择，循环把数据更新一下
     * @param subscribeBean
     */
    public void setSelectedData(SubscribeBean subscribeBean){
        ArrayList<SubscribeBean> subscribeBeans = getItems();
        // A result of -1 means no entry in items matches, and nothing changes. Only the selected
        // flag is copied, so the entry in items and the given bean stay separate objects.
        int position = Harvest5Helper.isContainsSubscribeBean(subscribeBeans,subscribeBean);
        if(position != -1 && position < subscribeBeans.size()){
            SubscribeBean bean = subscribeBeans.get(position);
            bean.setSelected(subscribeBean.isSelected());
            notifyDataSetChanged();
        }
    }

    public void setSelectedDataLists(ArrayList<SubscribeBean> list){
        // Stores the caller's list itself; rows already on screen pick it up only when they are
        // bound again.
        mSelectSubscribeBeans = list;
    }
}
