package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle2VodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

/**
 * An on-demand video column: the player area, its title and brief, and its programmes two a row.
 * The programmes come from the api key "vod_list" with &column_id=.
 * The audio column (ModMixMediaStyle2VodDetailAudioFragment) has no player area and its own list.
 */
public class ModMixMediaStyle2VodDetailVideoFragment extends BaseSimpleFragment {

    private String id;
    VodBean bean;
    DataListAdapter adapter;

    public ModMixMediaStyle2VodDetailVideoFragment(String sign, String id, VodBean bean) {
        this.sign = sign;
        this.id = id;
        this.bean = bean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addPlayer(root);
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
        adapter = newAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mContentView = root;
        loadPrograms();
        return root;
    }

    void addPlayer(LinearLayout root) {
        FrameLayout player = new FrameLayout(mContext);
        player.setBackgroundColor(Color.BLACK);
        root.addView(player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Variable.WIDTH * 9 / 16));
    }

    DataListAdapter newAdapter() {
        return new ModMixMediaStyle2VodDetailAdapter(mContext, module_data);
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
}
