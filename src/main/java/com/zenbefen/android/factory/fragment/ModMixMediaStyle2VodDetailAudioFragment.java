package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle2VodDetailAudioAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * An on-demand audio column: its title and brief, and its programmes; tapping one plays it (the list marks the programme playing).
 * The programmes come from the api key "vod_list" with &column_id=.
 */
public class ModMixMediaStyle2VodDetailAudioFragment extends BaseSimpleFragment {

    private String id;
    private VodBean bean;
    private DataListAdapter adapter;

    public ModMixMediaStyle2VodDetailAudioFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id = id;
        this.bean = bean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(mContext);
        title.setTextSize(17);
        title.setTextColor(0xff333333);
        title.setText(bean.getTitle());
        root.addView(title);
        TextView brief = new TextView(mContext);
        brief.setTextSize(13);
        brief.setTextColor(0xff999999);
        brief.setText(bean.getBrief());
        root.addView(brief);
        ListView listView = new ListView(mContext);
        adapter = new ModMixMediaStyle2VodDetailAudioAdapter(mContext, module_data, bean.getTitle());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mContentView = root;
        EventUtil.getInstance().register(this);
        loadPrograms();
        return root;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bean.getTitle());
    }

    private void loadPrograms() {
        String url = ConfigureUtils.getUrl(api_data, "vod_list") + "&column_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    adapter.clearData();
                    adapter.appendData(MixMediaJsonParse.getVodList(response));
                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /** A tapped programme becomes the one playing: the list marks it. */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, ModMixMediaStyle2VodDetailAudioAdapter.PLAY_ACTION) && event.object instanceof VodBean) {
            SharedPreferenceService preferences = SharedPreferenceService.getInstance(mContext);
            preferences.put("vod_play_name", bean.getTitle());
            preferences.put("vod_play_url", ((VodBean) event.object).getVideo());
            preferences.put("audio_play_state", "play");
            adapter.notifyDataSetChanged();
        }
    }
}
