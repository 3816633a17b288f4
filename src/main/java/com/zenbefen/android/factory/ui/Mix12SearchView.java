/*
 * Builds the search header: a search bar, an optional robot button and a collapsible tag cloud of
 * hot search words fetched from the API. The constructor only inflates the views, and it hides the
 * hot-word widgets unless the options string contains showSearchHot=1. setData must then be called
 * with the API config, which fetches the words and attaches the click listeners. Tapping a hot
 * word stops the cloud and plays a pulse animation. After the pulse it opens the search page with
 * that word and restarts the cloud, and repeated fetches are throttled to one per minute after a
 * successful load.
 */
package com.zenbefen.android.factory.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12SearchKeysAdapter;
import com.zenbefen.android.factory.constant.IOnTouchListener;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.tagcloudlib.view.TagCloudView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class Mix12SearchView extends LinearLayout {

    private Context context;
    ArrayList<String> datas;
    private TagCloudView tagCloudView;
    private TextView mHotkeysTv;
    private ModMixListStyle12SearchKeysAdapter tagsAdapter;
    private ImageView mHotkeysIcon;
    private String sign;
    /**
     * Time of the last valid hot-word response; it starts at 0, so the first fetch is never
     * throttled.
     */
    private long lastRefreshTime;
    private LinearLayout mSearchLayout;
    private ImageView mRobotImg;
    /**
     * API config set by setData; setAdapterData needs it to resolve the hot-word URL.
     */
    private Map<String, String> api_data;
    private Map<String, String> module_data;

    public Mix12SearchView(Context context, String options, Map<String, String> module_data) {
        super(context);
        this.context = context;
        this.module_data = module_data;
        sign = module_data.get("sign");

        initView(options);
    }

    private void initView(String options) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mix12_list_search, null);
        view.setLayoutParams(new LayoutParams(Variable.WIDTH, LayoutParams.WRAP_CONTENT));

        tagCloudView = (TagCloudView) view.findViewById(R.id.tag_cloud);
        mHotkeysTv = (TextView) view.findViewById(R.id.hotkeys_tv);
        mHotkeysIcon = (ImageView) view.findViewById(R.id.hotkeys_icon);
        mSearchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        mRobotImg = (ImageView) view.findViewById(R.id.robot_img);

        addView(view);

        // A plain substring test, so the flag may appear anywhere in options.
        if (!options.contains("showSearchHot=1")) {
            Util.setVisibility(tagCloudView, View.GONE);
            Util.setVisibility(mHotkeysTv, View.GONE);
            Util.setVisibility(mHotkeysIcon, View.GONE);
            Util.setVisibility(mRobotImg, View.GONE);
        }
    }

    private void goSearch(View view, final String value) {
        float st_sx = view.getScaleX();
        float st_sy = view.getScaleY();
        // Scales up by 0.8 and back in both axes together, e.g. 1.0 to 1.8 to 1.0.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, View.SCALE_X, st_sx, st_sx + 0.8f, st_sx);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, st_sy, st_sy + 0.8f, st_sy);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator2, animator1);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();

        // The delay matches the 500 ms animation, so navigation happens after the pulse; the cloud
        // stopped by the item click is restarted here.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the search page sign from module config, empty when unset.
                String sign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
                Bundle bundle = new Bundle();
                bundle.putString("search_text", value);
                Go2Util.goTo(context, null, sign, null, bundle);
                tagCloudView.start();
            }
        }, 500);
    }

    /**
     * Order matters: api_data must be stored before setAdapterData reads it. Each call also
     * replaces the click listeners.
     */
    public void setData(Map<String, String> api_data) {
        this.api_data = api_data;
        setAdapterData();
        setListener();
    }

    public void setTouchListener(IOnTouchListener listener) {
        tagCloudView.setTouchListener(listener);
    }

    public void setAdapterData() {
        // Skips the request when the last successful load was at most 60 seconds (60 * 1000 ms)
        // ago; e.g. reopening the cloud 30 s after a load keeps the current words.
        if (System.currentTimeMillis() - lastRefreshTime <= 60 * 1000) {
            return;
        }

        String url = ConfigureUtils.getUrl(api_data, "get_home_hot_words");
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // An invalid response hides the hot-word widgets and leaves lastRefreshTime
                // unchanged, so the next call retries without waiting.
                if (!ValidateHelper.isValidData(context, response, false)) {
                    hotkeysIsEmpty();
                    return;
                }
                lastRefreshTime = System.currentTimeMillis();
                datas = ModMixListStyle12JsonUtil.getHotKeysList(response);


                // The first load creates the adapter and starts the cloud with its entry
                // animation; later loads only swap the data set.
                if (tagsAdapter == null) {
                    tagsAdapter = new ModMixListStyle12SearchKeysAdapter(datas);
                    tagCloudView.setAdapter(tagsAdapter);
                    tagCloudView.startWithAnimation();
                } else {
                    tagsAdapter.setDataSet(datas);

                }

                // Re-registered on every load; the tapped item view arrives as object and becomes
                // the view that pulses.
                tagsAdapter.setOnItemClickListener(new DoNextListener() {
                    @Override
                    public void doNext(final String value, Object object) {
                        View view = (View) object;
                        tagCloudView.stop();
                        goSearch(view, value);
                    }
                });
            }
        }, null);
    }

    private void setListener() {
        mSearchLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The search bar opens the same configured search page, but without a search_text.
                String searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
                Go2Util.goTo(context, null, searchSign, null, null);
            }
        });

        mRobotImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The robot button opens whatever target attrs/robotUrl holds, empty when unset.
                String robotUrl = ConfigureUtils.getMultiValue(module_data, "attrs/robotUrl", "");
                Go2Util.goTo(context, null, robotUrl, null, null);
            }
        });

        mHotkeysTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                updateState();
            }
        });

        mHotkeysIcon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                updateState();
            }
        });
    }

    /**
     * Toggles the cloud; expanding it also asks for fresh words, subject to the one-minute
     * throttle.
     */
    private void updateState() {
        if (tagCloudView.getVisibility() == View.VISIBLE) {
            tagCloudView.setVisibility(GONE);
            mHotkeysTv.setText(ResourceUtils.getString(R.string.mix12_open_hotkeys));
            ThemeUtil.setImageResource(mHotkeysIcon, R.drawable.mix12_search_down);
        } else {
            tagCloudView.setVisibility(View.VISIBLE);
            mHotkeysTv.setText(ResourceUtils.getString(R.string.mix12_pickup_hotkeys));
            ThemeUtil.setImageResource(mHotkeysIcon, R.drawable.mix12_search_up);
            setAdapterData();
        }
    }

    /**
     * Collapses only; unlike updateState, it never expands or fetches.
     */
    public void hideHotKeys() {
        if (tagCloudView.getVisibility() == View.VISIBLE) {
            tagCloudView.setVisibility(GONE);
            mHotkeysTv.setText(ResourceUtils.getString(R.string.mix12_open_hotkeys));
            ThemeUtil.setImageResource(mHotkeysIcon, R.drawable.mix12_search_down);
        }
    }

    /**
     * 热词为空的view显示处理
     */
    private void hotkeysIsEmpty() {
        // Only the cloud, its label and its toggle icon are hidden; the search bar and robot
        // button keep their visibility.
        try {
            Util.setVisibility(tagCloudView, View.GONE);
            Util.setVisibility(mHotkeysTv, View.GONE);
            Util.setVisibility(mHotkeysIcon, View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
