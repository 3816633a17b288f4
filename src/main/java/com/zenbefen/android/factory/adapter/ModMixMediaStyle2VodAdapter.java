/*
 * Binds rows of a three-column grid of on-demand video items. Each adapter item is a list of up to
 * three VodBean entries, and getView shows a cover image, name and update date for each entry. The
 * cell size is computed once in the constructor from the screen width, and whether dates are shown
 * is read once from the module's configuration. Tapping a cell opens a detail screen for that
 * entry through goVodDetail, passing its id and name together with the module's uniqueid sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle2VodAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private int width;
    private int height;
    /**
     * Module uniqueid from the configuration map, or an empty string if it is absent. It is used
     * both to look up module attributes and as the target module when opening a detail screen.
     */
    private String sign;
    /**
     * Fixed at construction, so getView only ever hides the date views and never has to show them
     * again on a recycled row.
     */
    private boolean listShowTime;

    public ModMixMediaStyle2VodAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Three equal cells share the screen width left after a fixed margin. For example, if
        // WIDTH is 1080 and the 32 dp margin converts to 96 px, each cell is 328 px wide and 239
        // px high (328 × 0.729, truncated).
        width = (Variable.WIDTH - Util.toDip(32.0F)) / 3;
        height = (int) (width * 0.729);
        // The show-time flag comes from the module's full configuration, looked up by sign, not
        // from the map passed in. A missing value is handed to ConvertUtils.toBoolean as an empty
        // string.
        Map<String, String> data = ConfigureUtils.getModuleData(sign);
        String showTime = ConfigureUtils.getMultiValue(data, "attrs/listShowTime", "");
        listShowTime = ConvertUtils.toBoolean(showTime);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; the holder stored in the tag lets
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia2_list_item, null);
            holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout) convertView.findViewById(R.id.mixmedia_list_item4_audio_layout1);
            holder.mixmedia_list_item4_audio_image1 = (RoundedImageView) convertView.findViewById(R.id.mixmedia_list_item4_audio_image1);
            holder.mixmedia_list_item4_audio_name1 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_name1);
            holder.mixmedia_list_item4_audio_biref1 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_biref1);

            holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout) convertView.findViewById(R.id.mixmedia_list_item4_audio_layout2);
            holder.mixmedia_list_item4_audio_image2 = (RoundedImageView) convertView.findViewById(R.id.mixmedia_list_item4_audio_image2);
            holder.mixmedia_list_item4_audio_name2 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_name2);
            holder.mixmedia_list_item4_audio_biref2 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_biref2);

            holder.mixmedia_list_item4_audio_layout3 = (RelativeLayout) convertView.findViewById(R.id.mixmedia_list_item4_audio_layout3);
            holder.mixmedia_list_item4_audio_image3 = (RoundedImageView) convertView.findViewById(R.id.mixmedia_list_item4_audio_image3);
            holder.mixmedia_list_item4_audio_name3 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_name3);
            holder.mixmedia_list_item4_audio_biref3 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_biref3);
            // One LayoutParams instance gives all three images the same cell size computed in the
            // constructor.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            holder.mixmedia_list_item4_audio_image1.setLayoutParams(params);
            holder.mixmedia_list_item4_audio_image2.setLayoutParams(params);
            holder.mixmedia_list_item4_audio_image3.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item is itself a list, and a null list makes this method return null instead of a
        // row view. The first entry is read without a size check, so every row list must hold at
        // least one bean.
        final List<VodBean> listBeans = (List<VodBean>) items.get(position);
        if (listBeans == null)
            return null;
        final VodBean bean01 = listBeans.get(0);

        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIcon(), holder.mixmedia_list_item4_audio_image1, width, height);
        holder.mixmedia_list_item4_audio_name1.setText(bean01.getName());
        String date="";
        try {
            // The update time is treated as seconds and multiplied by 1000 to get milliseconds. If
            // conversion or formatting throws, the date stays an empty string.
            date= DataConvertUtil.timestampToString(ConvertUtils.toLong(bean01.getContent_update_time()) * 1000, "MM月dd日");
        } catch (Exception e) {}
        holder.mixmedia_list_item4_audio_biref1.setText(date);
        holder.mixmedia_list_item4_audio_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodDetail(bean01);
            }
        });
        // The second and third cells appear only when the list is long enough and the entry is not
        // null. Otherwise they are made INVISIBLE rather than GONE, so the remaining cells keep
        // their column positions.
        if (listBeans.size() > 1 && listBeans.get(1) != null) {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.VISIBLE);
            final VodBean bean02 = listBeans.get(1);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIcon(), holder.mixmedia_list_item4_audio_image2, width, height);
            holder.mixmedia_list_item4_audio_name2.setText(bean02.getName());
            date = "";
            try {
                date=DataConvertUtil.timestampToString(ConvertUtils.toLong(bean02.getContent_update_time()) * 1000, "MM月dd日");
            } catch (Exception e) {}
            holder.mixmedia_list_item4_audio_biref2.setText(date);
            holder.mixmedia_list_item4_audio_layout2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goVodDetail(bean02);
                }
            });
        } else {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.INVISIBLE);
        }

        if (listBeans.size() > 2 && listBeans.get(2) != null) {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout3, View.VISIBLE);
            final VodBean bean03 = listBeans.get(2);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean03.getIcon(), holder.mixmedia_list_item4_audio_image3, width, height);
            holder.mixmedia_list_item4_audio_name3.setText(bean03.getName());
            date = "";
            try {
                date=DataConvertUtil.timestampToString(ConvertUtils.toLong(bean03.getContent_update_time()) * 1000, "MM月dd日");
            } catch (Exception e) {}
            holder.mixmedia_list_item4_audio_biref3.setText(date);
            holder.mixmedia_list_item4_audio_layout3.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goVodDetail(bean03);
                }
            });
        } else {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout3, View.INVISIBLE);
        }

        // Dates are hidden with GONE after being filled in, so they take no space when the module
        // turns listing times off.
        if (!listShowTime){
            holder.mixmedia_list_item4_audio_biref1.setVisibility(View.GONE);
            holder.mixmedia_list_item4_audio_biref2.setVisibility(View.GONE);
            holder.mixmedia_list_item4_audio_biref3.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Opens the ModMixMediaStyle2Detail2 screen for the module identified by sign, passing the
     * entry's id and name in a Bundle.
     */
    private void goVodDetail(VodBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("name", bean.getName());
        Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle2Detail2", null, bundle);
    }

    /**
     * Caches the four views of each of the three cells: container, cover image, name and date.
     */
    class ViewHolder {
        RelativeLayout mixmedia_list_item4_audio_layout1;
        RoundedImageView mixmedia_list_item4_audio_image1;
        TextView mixmedia_list_item4_audio_name1;
        TextView mixmedia_list_item4_audio_biref1;

        RelativeLayout mixmedia_list_item4_audio_layout2;
        RoundedImageView mixmedia_list_item4_audio_image2;
        TextView mixmedia_list_item4_audio_name2;
        TextView mixmedia_list_item4_audio_biref2;

        RelativeLayout mixmedia_list_item4_audio_layout3;
        RoundedImageView mixmedia_list_item4_audio_image3;
        TextView mixmedia_list_item4_audio_name3;
        TextView mixmedia_list_item4_audio_biref3;

    }
}
