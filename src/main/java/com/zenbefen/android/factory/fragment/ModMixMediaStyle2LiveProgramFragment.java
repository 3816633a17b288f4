package com.zenbefen.android.factory.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle2LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The programme list of a live channel (api key "program", &channel_id=). Past programmes show
 * greyed unless the module lets them be watched again ("attrs/canSeeBack" "1").
 */
public class ModMixMediaStyle2LiveProgramFragment extends BaseSimpleFragment {

    /** Whether past programmes may be watched again; the programme rows read it. */
    public static boolean canSeeBack = false;

    private String channelId;
    private boolean isAudio;
    private List<PlayBean> programs = new ArrayList<>();
    private ModMixMediaStyle2LiveProgramAdapter adapter;

    public ModMixMediaStyle2LiveProgramFragment(String channelId, boolean isAudio) {
        this.channelId = channelId;
        this.isAudio = isAudio;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        canSeeBack = "1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/canSeeBack", "0"));
        ListView listView = new ListView(mContext);
        adapter = new ModMixMediaStyle2LiveProgramAdapter(mContext, programs, module_data, isAudio);
        listView.setAdapter(adapter);
        mContentView = listView;
        loadPrograms();
        return listView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void loadPrograms() {
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channelId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                programs.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        PlayBean bean = new PlayBean();
                        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                        bean.setTitle(JsonUtil.parseJsonBykey(obj, "theme"));
                        bean.setStime(JsonUtil.parseJsonBykey(obj, "start"));
                        bean.setDates(JsonUtil.parseJsonBykey(obj, "dates"));
                        bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start"));
                        bean.setDisplay(JsonUtil.parseJsonBykey(obj, "display"));
                        bean.setZhi_play(JsonUtil.parseJsonBykey(obj, "zhi_play"));
                        programs.add(bean);
                    }
                } catch (Exception e) {
                }
                adapter.notifyDataSetChanged();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
            }
        });
    }
}
