/*
 * A header with two sort tabs, one for time and one for hot. Tapping a tab, or calling
 * changeChoice from code, records the choice and restyles both tabs. Only the chosen tab gets the
 * highlight colour and the highlighted icon. A registered callback then learns the new choice and
 * whether it repeats the previous one.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.modspotstyle11.R;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

/**
 * 名星TV切换顶部lv
 */
public class ModSpotStyle11StarShowListHeaderView extends LinearLayout {

    /**
     * The remain flag is true when the chosen tab was already current, so a listener can tell a
     * repeat tap from a real switch.
     */
    public interface ChoiceChangedCallback {

        void onChoiceChanged(int choice, boolean remain);
    }

    public static final int CHOOSE_TIME = 0;
    public static final int CHOOSE_HOT = 1;

    private ImageView ivTimeLogo;
    private TextView tvTime;

    private ImageView ivHotLogo;
    private TextView tvHot;

    /**
     * These are ARGB colour values passed straight to setTextColor, not resource ids.
     */
    private int selectedColor = 0xFFFF3B42;
    private int normalColor = 0xFF666666;
    /**
     * The starting value of -1 matches neither constant, so the first changeChoice call always
     * reports remain as false.
     */
    private int currentChoose = -1;

    private ChoiceChangedCallback mChoiceChangedCallback;

    public ModSpotStyle11StarShowListHeaderView(@NonNull Context context) {
        super(context);
        // The layout is inflated and attached to this view first, so the findViewById lookups
        // below can find its children.
        inflate(context, R.layout.spot11_start_show_list_header_view, this);
        tvTime = findViewById(R.id.tv_time);
        ivTimeLogo = findViewById(R.id.iv_time_logo);
        tvHot = findViewById(R.id.tv_hot);
        ivHotLogo = findViewById(R.id.iv_hot_logo);
        findViewById(R.id.time_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap is passed to the tracker before the choice is applied.
                AutoTrackerAgent.onViewClick(view);
                changeChoice(CHOOSE_TIME);
            }
        });
        findViewById(R.id.hot_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                changeChoice(CHOOSE_HOT);
            }
        });
    }

    public void setChoiceChangedCallback(ChoiceChangedCallback choiceChangedCallback) {
        mChoiceChangedCallback = choiceChangedCallback;
    }

    /**
     * Called by both tab clicks and outside code. It does not skip a repeated choice: the tabs are
     * restyled and the callback fires again.
     */
    public void changeChoice(int choice) {
        boolean remain = currentChoose == choice;
        currentChoose = choice;
        tvTime.setTextColor(currentChoose == CHOOSE_TIME ? selectedColor : normalColor);
        ivTimeLogo.setImageResource(currentChoose == CHOOSE_TIME ? R.drawable.spot11_homesort_time_highlighted : R.drawable.spot11_homesort_time_normal);

        // The hot tab's styling is tested only against CHOOSE_TIME. Any other value, such as 5,
        // highlights the hot tab.
        tvHot.setTextColor(currentChoose == CHOOSE_TIME ? normalColor : selectedColor);
        ivHotLogo.setImageResource(currentChoose == CHOOSE_TIME ? R.drawable.spot11_homesort_hot_normal : R.drawable.spot11_homesort_hot_highlighted);

        // With no callback set, the call only restyles the tabs.
        if (mChoiceChangedCallback != null) {
            mChoiceChangedCallback.onChoiceChanged(choice, remain);
        }
    }
}
