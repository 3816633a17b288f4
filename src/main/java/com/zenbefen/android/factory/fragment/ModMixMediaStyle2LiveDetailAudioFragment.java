package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.List;

/**
 * An audio live channel: its logo, name and programme now, and its programme list.
 */
public class ModMixMediaStyle2LiveDetailAudioFragment extends BaseSimpleFragment {

    private String id;
    private View mediaView;
    private TextView nameView;
    private TextView programView;

    public ModMixMediaStyle2LiveDetailAudioFragment(String id) {
        this.id = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ImageView logo = new ImageView(mContext);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaView = logo;
        root.addView(logo, new LinearLayout.LayoutParams(Variable.WIDTH / 3, Variable.WIDTH / 3));
        nameView = new TextView(mContext);
        nameView.setTextSize(17);
        nameView.setTextColor(0xff333333);
        root.addView(nameView);
        programView = new TextView(mContext);
        programView.setTextSize(13);
        programView.setTextColor(0xff999999);
        root.addView(programView);
        FrameLayout programs = new FrameLayout(mContext);
        programs.setId(View.generateViewId());
        root.addView(programs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mContentView = root;
        getChildFragmentManager().beginTransaction()
                .replace(programs.getId(), withArguments(new ModMixMediaStyle2LiveProgramFragment(id, true)))
                .commitAllowingStateLoss();
        loadChannel();
        return root;
    }

    private BaseSimpleFragment withArguments(BaseSimpleFragment fragment) {
        fragment.setArguments(getArguments());
        return fragment;
    }

    private void loadChannel() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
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

    private void show(MixMediaChannelBean bean) {
        nameView.setText(bean.getName());
        programView.setText(bean.getProgram());
        actionBar.setTitle(bean.getName());
            if (!TextUtils.isEmpty(bean.getLogo())) {
                ImageLoaderUtil.loadingImg(mContext, bean.getLogo(), (ImageView) mediaView);
            }
    }

    /** Keeps the channel as the one last played live, so the channel grid marks it. */
    public void saveSharePre() {
        SharedPreferenceService.getInstance(mContext).put("live_play_id", id);
    }
}
