/*
 * Lists live program schedule rows from a PlayBean list, with alternating row backgrounds. Each
 * row is colored by one of three states: hidden or matched by the time check, the inherited
 * selected position, or any other row. A live mark is shown on playable rows and on the selected
 * row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle2LiveProgramFragment;
import com.zenbefen.android.factory.modmixmediastyle2.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle2LiveProgramAdapter extends DataListAdapter {
    private Context mContext;
    private List<PlayBean> list;
    private boolean isAudio;
    private int buttonColor;

    public ModMixMediaStyle2LiveProgramAdapter(Context mContext, List<PlayBean> list, Map<String, String> data, Boolean isAudio) {
        this.mContext = mContext;
        this.list = list;
        this.isAudio = isAudio;
        // The theme color for the selected row comes from attrs/button_backgroundcolor, falling
        // back to "#ef4850".
        buttonColor=ConfigureUtils.getMultiColor(data,"attrs/button_backgroundcolor","#ef4850");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public List getItems() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, so no color or mark
        // state carries over from another row.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia2_program_list_item, null);
        TextView item_time = convertView.findViewById(R.id.item_time);
        TextView item_name = convertView.findViewById(R.id.item_name);
        ImageView item_mark = convertView.findViewById(R.id.item_mark);
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(40)));
        // Even positions get a light grey background and odd positions white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(0xFFF0EFF4);
        } else {
            convertView.setBackgroundColor(0xFFFFFFFF);
        }
        PlayBean info = list.get(position);
        item_time.setText(info.getStime());
        item_name.setText(info.getTitle());

        // Joins the program's date and start time, then reformats the result to "yyyy-MM-dd HH:mm"
        // before comparing it with the current time in that same format.
        String currentTime = info.getDates() + " " + info.getStart_time();
        // The mark starts invisible, and only the second branch below can show it.
        Util.setVisibility(item_mark, View.INVISIBLE);
        if ("0".equals(info.getDisplay()) || DataConvertUtil.compareTime(
                DataConvertUtil.formatTime(currentTime, "yyyy-MM-dd HH:mm"),
                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {

            item_name.setTextColor(0xffb4b4b4);
            item_time.setTextColor(0xffb4b4b4);

        } else {
            // A row with display "1" and zhi_play "1" shows the mark whether or not it is
            // selected.
            if ("1".equals(info.getDisplay()) && "1".equals(info.getZhi_play())) {
                Util.setVisibility(item_mark, View.VISIBLE);
            }

            // The selected row uses the theme color and a live mark: an animated gif for audio or
            // a static image for video.
            if (ModMixMediaStyle2LiveProgramAdapter.this.selected == position) {
                Util.setVisibility(item_mark, View.VISIBLE);
                item_name.setTextColor(buttonColor);
                item_time.setTextColor(buttonColor);

                if (isAudio) {
                    ThemeUtil.setGifResource(mContext, item_mark, R.raw.mixmedia2_audio_isliving);
                } else {

                    ThemeUtil.setImageResource(mContext, item_mark, R.drawable.mixmedia2_video_isliving);
                }

            } else {
                if (!("1".equals(info.getDisplay()) && "1".equals(info.getZhi_play()))) {
                    item_mark.setImageBitmap(null);
                }
                // The other rows are grey when the fragment's static canSeeBack flag is false, and
                // a darker grey when it is true.
                if (!ModMixMediaStyle2LiveProgramFragment.canSeeBack) {
                    item_name.setTextColor(0xffb4b4b4);
                    item_time.setTextColor(0xffb4b4b4);
                } else {
                    item_name.setTextColor(0xff666666);
                    item_time.setTextColor(0xff666666);
                }
            }
        }

        return convertView;
    }
}
