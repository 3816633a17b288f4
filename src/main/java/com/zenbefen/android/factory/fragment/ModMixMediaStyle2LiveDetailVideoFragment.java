/*
 * Builds a vertical page in code. addMediaView puts the media area on top, then come the channel
 * name and programme texts, then a frame filling the rest that holds the programme list fragment.
 * loadChannel fetches the channel detail for id; show fills the texts and title from the first
 * channel returned and calls play. The audio subclass changes only addMediaView, show and play,
 * and the lifecycle methods forward to mediaView only when it is a player.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

/**
 * A video live channel: the player area, the channel name and programme now, and its programme list.
 * The audio channel (ModMixMediaStyle2LiveDetailAudioFragment) shows its logo in the player's place.
 */
public class ModMixMediaStyle2LiveDetailVideoFragment extends BaseSimpleFragment {

    /**
     * The channel id, used in the detail request and passed to the programme list.
     */
    String id;
    /**
     * Set by addMediaView: the player here, the logo ImageView in the audio subclass. This is why
     * the lifecycle methods check its type.
     */
    View mediaView;
    /** The programme list is the audio one. */
    boolean audio;
    private TextView nameView;
    private TextView programView;

    public ModMixMediaStyle2LiveDetailVideoFragment(String id) {
        this.id = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addMediaView(root);
        nameView = new TextView(mContext);
        nameView.setTextSize(17);
        nameView.setTextColor(0xff333333);
        root.addView(nameView);
        programView = new TextView(mContext);
        programView.setTextSize(13);
        programView.setTextColor(0xff999999);
        root.addView(programView);
        FrameLayout programs = new FrameLayout(mContext);
        // A generated id lets the child transaction find this frame, which comes from no layout
        // resource.
        programs.setId(View.generateViewId());
        // Height 0 with weight 1 makes the programme list take the space left below the texts.
        root.addView(programs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mContentView = root;
        // The programme fragment is created here rather than in the constructor, so it sees the
        // subclass's audio value. commitAllowingStateLoss does not throw if the state was already
        // saved.
        getChildFragmentManager().beginTransaction()
                .replace(programs.getId(), withArguments(new ModMixMediaStyle2LiveProgramFragment(id, audio)))
                .commitAllowingStateLoss();
        loadChannel();
        return root;
    }

    private BaseSimpleFragment withArguments(BaseSimpleFragment fragment) {
        // The child gets the same arguments Bundle object as this fragment.
        fragment.setArguments(getArguments());
        return fragment;
    }

    private void loadChannel() {
        // The channel id is appended with &, so the configured channel_detail address must already
        // carry a query.
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
                // Only the first channel is shown. An empty or unparsed reply, or an error, leaves
                // the texts blank and starts no playback.
                if (list != null && list.size() > 0) {
                    show(list.get(0));
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
            }
        });
    }

    void addMediaView(LinearLayout root) {
        VideoPlayerBase player = VideoPlayer.createVideoPlayer(mContext);
        player.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH);
        mediaView = player;
        // The height keeps 16:9 using integer division: a WIDTH of 1080 gives 1080 × 9 / 16 = 607
        // px.
        root.addView(player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Variable.WIDTH * 9 / 16));
    }

    void show(MixMediaChannelBean bean) {
        nameView.setText(bean.getName());
        programView.setText(bean.getProgram());
        actionBar.setTitle(bean.getName());
        // play runs after the texts and title are set. The audio subclass overrides play, so the
        // cast in the base play never meets its ImageView.
        play(bean);
    }

    /** Plays the channel's stream in the player. */
    void play(MixMediaChannelBean bean) {
        PlayBean playBean = new PlayBean();
        playBean.setLive(true);
        playBean.setTitle(bean.getName());
        playBean.setM3u8(bean.getM3u8());
        ((VideoPlayerBase) mediaView).setPlayBean(playBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a player is forwarded onResume, onPause and onDestroy; the audio logo needs none of
        // them.
        if (mediaView instanceof VideoPlayerBase) {
            ((VideoPlayerBase) mediaView).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaView instanceof VideoPlayerBase) {
            ((VideoPlayerBase) mediaView).onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is destroyed after the base fragment's own teardown.
        if (mediaView instanceof VideoPlayerBase) {
            ((VideoPlayerBase) mediaView).onDestroy();
        }
    }
}
