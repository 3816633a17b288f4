/*
 * Slides up from the bottom as a sheet with one icon per entry in the static
 * ConfigureUtils.mAppFloatList, hiding the icon row when that list is empty. Tapping an icon opens
 * that entry's target and closes the sheet, the close button only closes it, and finish plays the
 * matching slide-down.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class FloatingActionActivity extends BaseSimpleActivity {

    private LinearLayout llFloatContainer;
    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_none);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_action_activity_layout);
        // Views must be found before listeners are attached and before initData adds icons to the
        // container.
        initView();
        initListener();
        initData();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setVisibility(View.GONE);
        actionBar.setHide_actionBar(true);
    }

    private void initView() {
        llFloatContainer = (LinearLayout) findViewById(R.id.ll_float_action_float_btn);
        ivClose = (ImageView) findViewById(R.id.iv_float_action_close);
    }

    private void initListener() {
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // With no entries the icon row is hidden and no icon views are added.
        if (ListUtils.isEmpty(ConfigureUtils.mAppFloatList)) {
            Util.setVisibility(llFloatContainer, View.GONE);
            return;
        }
        // Each entry gets a new 45 dp square ImageView with weight 1, so the icons share the row's
        // spare width equally; bean is final so each click listener keeps its own entry.
        for (final ModuleBean bean : ConfigureUtils.mAppFloatList) {
            ImageView imageView = new ImageView(mContext);
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), imageView, R.drawable.default_logo_50);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(45),Util.dip2px(45));
            layoutParams.weight = 1;
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Navigation uses the entry's module id and outlink, and the sheet is closed
                    // right after.
                    Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                    finish();
                }
            });

            llFloatContainer.addView(imageView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is set after super.finish so closing plays the slide-down animation.
        overridePendingTransition(R.anim.anim_bottom_none, R.anim.anim_bottom_out);
    }
}
