/*
 * Shows one weather index entry in a full-width window anchored to the bottom of the screen, with
 * custom open and close transitions. onCreate reads the name, hint and des extras, finds the
 * views, and then fills them. Hint and description are set only when present, and a name code from
 * "0" to "5" picks a fixed title and a themed icon. Any other code leaves the layout's default
 * title and image.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

public class ModWeatherStyle1IndexActivity extends BaseActivity {
    private TextView mNameTv;
    private TextView mHintTv;
    private TextView mDesTv;
    private ImageView mImageIv;
    private String mName;
    private String mHint;
    private String mDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry transition is overridden as the activity opens.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.weather2_index_layout);
        setFullScreen();
        getIntentData();
        initViews();
        showDataToViews();
    }

    /**
     * 左右铺满
     */
    private void setFullScreen() {
        // Stretches the window to Variable.WIDTH and pins it to the bottom edge; the height is
        // left unchanged.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = Variable.WIDTH;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        // Missing extras stay null and are handled in showDataToViews.
        Intent intent = getIntent();
        mName = intent.getStringExtra("name");
        mHint = intent.getStringExtra("hint");
        mDes = intent.getStringExtra("des");
    }

    private void initViews() {
        mNameTv = (TextView) findViewById(R.id.weather_index_name);
        mHintTv = (TextView) findViewById(R.id.weather_index_hint);
        mDesTv = (TextView) findViewById(R.id.weather_index_des);
        mImageIv = (ImageView) findViewById(R.id.weather_index_img);
    }

    private void showDataToViews() {
        // A null hint or description keeps the layout's own text.
        if (mHint != null) {
            mHintTv.setText(mHint);
        }
        if (mDes != null) {
            mDesTv.setText(mDes);
        }
        // TextUtils.equals accepts a null name, which matches no branch.
        if (TextUtils.equals(mName, "0")) {
            mNameTv.setText("\u7a7f\u8863\u6307\u6570");
            ThemeUtil.setImageResource(mContext, mImageIv, R.drawable.weather_index_shirt);
        } else if (TextUtils.equals(mName, "2")) {
            mNameTv.setText("\u6d17\u8f66\u6307\u6570");
            ThemeUtil.setImageResource(mContext, mImageIv, R.drawable.weather_index_car_washing);
        } else if (TextUtils.equals(mName, "5")) {
            mNameTv.setText("\u51fa\u884c\u6307\u6570");
            ThemeUtil.setImageResource(mContext, mImageIv, R.drawable.weather_index_traffic);
        } else if (TextUtils.equals(mName, "3")) {
            mNameTv.setText("\u8fd0\u52a8\u6307\u6570");
            ThemeUtil.setImageResource(mContext, mImageIv, R.drawable.weather_index_sports);
        } else if (TextUtils.equals(mName, "4")) {
            mNameTv.setText("\u611f\u5192\u6307\u6570");
            ThemeUtil.setImageResource(mContext, mImageIv, R.drawable.weather_index_capsule);
        } else if (TextUtils.equals(mName, "1")) {
            mNameTv.setText("\u7d2b\u5916\u7ebf\u6307\u6570");
            ThemeUtil.setImageResource(mContext, mImageIv, R.drawable.weather_index_sunshine);
        }
    }

    @Override
    public void goBack() {
        // The exit transition is overridden right after finish() so that it replaces the default
        // close animation.
        finish();
        overridePendingTransition(R.anim.slide_null, R.anim.anim_bottom_out);
    }
}
