package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle2VodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * An on-demand video column: the player area, its title and brief, and its programmes two a row.
 * The programmes come from the api key "vod_list" with &column_id=.
 * The audio column (ModMixMediaStyle2VodDetailAudioFragment) has no player area and its own list.
 */
public class ModMixMediaStyle2VodDetailVideoFragment extends BaseSimpleFragment {

    private String id;
    VodBean bean;
    DataListAdapter adapter;
    /** The player; none in the audio column. */
    private VideoPlayerBase player;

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
        player = VideoPlayer.createVideoPlayer(mContext);
        player.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH);
        root.addView(player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Variable.WIDTH * 9 / 16));
    }

    DataListAdapter newAdapter() {
        return new ModMixMediaStyle2VodDetailAdapter(mContext, module_data);
    }

    /** The column's screen has the activity's title bar; the fragment's own stays hidden. */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void loadPrograms() {
        String url = ConfigureUtils.getUrl(api_data, "vod_list") + "&column_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<VodBean> programs = MixMediaJsonParse.getVodList(response);
                    adapter.clearData();
                    adapter.appendData(programs);
                    if (player != null && programs.size() > 0) {
                        play(programs.get(0));
                    }
                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
            }
        });
    }

    /** Plays the programme in the player. */
    private void play(VodBean program) {
        PlayBean playBean = new PlayBean();
        playBean.setTitle(program.getTitle());
        playBean.setM3u8(program.getVideo());
        player.setPlayBean(playBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }
}
