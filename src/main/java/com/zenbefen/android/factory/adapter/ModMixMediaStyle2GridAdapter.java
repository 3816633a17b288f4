/*
 * Renders MixMediaBean items from the inherited items list as three-across tiles, each with a
 * logo, a program line, a name and a play mark. The mark depends on whether the item is audio-only
 * and whether it is the live audio currently playing. Tapping a tile opens either the live
 * interactive screen or the ModMixMediaStyle2Detail1 page, depending on attrs/isInteract from the
 * module config.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle2.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle2GridAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private RelativeLayout.LayoutParams imagepar;
    private int picWidth;
    private int picHeight;
    private String isInteract;

    public ModMixMediaStyle2GridAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // Splits the screen width minus 32 dp into three columns, with height at 0.729 of the
        // width. For example, a width of 1080 with Util.toDip(32) giving 96 yields 328 by
        // (int)(328 * 0.729) = 239.
        picWidth = (Variable.WIDTH - Util.toDip(32)) / 3;
        picHeight = (int) (picWidth * 0.729);
        // This one LayoutParams instance is set on the image of every tile the adapter inflates.
        imagepar = new RelativeLayout.LayoutParams(picWidth, picHeight);
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches child views only for a fresh row, and reuses the holder stored in
        // the tag for a recycled one.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia2_header_grid_item, null);
            viewHolder.mixmedia_header_grid_item_image = convertView.findViewById(R.id.mixmedia_header_grid_item_image);
            viewHolder.mixmedia_header_grid_item_curname = convertView.findViewById(R.id.mixmedia_header_grid_item_curname);
            viewHolder.mixmedia_header_grid_item_name = convertView.findViewById(R.id.mixmedia_header_grid_item_name);
            viewHolder.mixmedia_header_grid_item_mark = convertView.findViewById(R.id.mixmedia_header_grid_item_mark);
            viewHolder.mixmedia_header_grid_item_image.setLayoutParams(imagepar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MixMediaBean bean = (MixMediaBean) items.get(position);

        viewHolder.mixmedia_header_grid_item_curname.setText(bean.getProgram());
        viewHolder.mixmedia_header_grid_item_name.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), viewHolder.mixmedia_header_grid_item_image, picWidth, picHeight);
        // Audio-only items show the playing icon only when AudioService is playing in "live" mode
        // and the saved live_play_id equals this item's id. Every branch sets an image, so a
        // recycled tile never keeps the previous item's mark.
        if (ConvertUtils.toBoolean(bean.getAudio_only())) {
            if (AudioService.playing && TextUtils.equals("live", AudioService.MODE) && TextUtils.equals(bean.getId(), SharedPreferenceService.getInstance(mContext).get("live_play_id", ""))) {
                ThemeUtil.setImageResource(mContext, viewHolder.mixmedia_header_grid_item_mark, R.drawable.mixmedia2_audio_play_icon2);
            } else {
                ThemeUtil.setImageResource(mContext, viewHolder.mixmedia_header_grid_item_mark, R.drawable.mixmedia2_audio_play_icon);
            }
        } else {
            ThemeUtil.setImageResource(mContext, viewHolder.mixmedia_header_grid_item_mark, R.drawable.mixmedia2_video_play_icon);
        }
        // A new listener is set on each bind and captures this position's bean, so a recycled tile
        // opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The id and the raw audio_only string are the parameters passed to either target
                // screen.
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("isAudio", bean.getAudio_only());
                // isInteract is converted from the configured string, "0" by default, each time a
                // tile is clicked.
                if(ConvertUtils.toBoolean(isInteract)){
                    Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"),
                            map,null, bean.getOutlink());
                }else {
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle2Detail1", map),
                            bean.getOutlink(), "", null);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        RoundedImageView mixmedia_header_grid_item_image;
        TextView mixmedia_header_grid_item_curname;
        TextView mixmedia_header_grid_item_name;
        ImageView mixmedia_header_grid_item_mark;
    }

}
