package com.zenbefen.android.factory.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle2VodDetailAudioAdapter;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * An on-demand audio column: its title and brief, and its programmes; tapping one plays it (the list marks the programme playing).
 * The programmes come from the api key "vod_list" with &column_id=.
 */
public class ModMixMediaStyle2VodDetailAudioFragment extends ModMixMediaStyle2VodDetailVideoFragment {

    public ModMixMediaStyle2VodDetailAudioFragment(String sign, String id, VodBean bean) {
        super(sign, id, bean);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        EventUtil.getInstance().register(this);
        return super.getContentView(inflater);
    }

    /** No player area. */
    @Override
    void addPlayer(LinearLayout root) {
    }

    @Override
    DataListAdapter newAdapter() {
        return new ModMixMediaStyle2VodDetailAudioAdapter(mContext, module_data, bean.getTitle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /** A tapped programme plays through the audio service and becomes the one playing: the list marks it. */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, ModMixMediaStyle2VodDetailAudioAdapter.PLAY_ACTION) && event.object instanceof VodBean) {
            SharedPreferenceService preferences = SharedPreferenceService.getInstance(mContext);
            preferences.put("vod_play_name", bean.getTitle());
            preferences.put("vod_play_url", ((VodBean) event.object).getVideo());
            preferences.put("audio_play_state", "play");
            ModMixMediaStyle2LiveDetailAudioFragment.playAudio(mContext, "vod", ((VodBean) event.object).getVideo());
            adapter.notifyDataSetChanged();
        }
    }
}
