/*
 * Sets up a share panel screen in a fixed order within onCreate. initParams reads the bundle,
 * initIconResMap fills the icons, and initView finds the views. initFuncPlats lists the function
 * entries, and setViewListener then hands all of this to the two CompShareView rows. Each step
 * relies on the fields filled before it, so subclasses overriding a step must keep that order.
 * Subclasses give the layout and the platform list; the base class offers no function entries.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the share screens. It reads what Go2Util.goShareActivity puts in the "extra"
 * bundle (the content's id, title, content, content_url, pic_url, sign, the function flags,
 * isFavor, and the "shareMap" of share values, which fill the bundle), then shows the screen's
 * layout with a row of share platforms (share_plats_view), a row of functions (share_func_view)
 * and a cancel text (share_cancel_tv). Tapping an entry sends the bundle with it; the cancel
 * text and the dim area around the panel (share_root_layout) close the screen.
 */
public abstract class CompShareBaseActivity extends BaseSimpleActivity {

    protected View mShareRootLayout;
    /**
     * Row of share platforms, filled from getSharePlats; it may be null when the layout lacks it.
     */
    protected CompShareView mShareView;
    /**
     * Row of function entries, filled from mFuncPlats; it may be null when the layout lacks it.
     */
    protected CompShareView mShareFuncView;
    protected TextView mCancleTv;

    /** The platform icons by platform sign. */
    protected Map<String, Integer> iconResMap = new HashMap<>();
    /** The function entries (copy link, collection, ...); null where the screen has none. */
    protected ArrayList<IShare> mFuncPlats;
    /**
     * Passed to the function row only when a subclass has set it before setViewListener runs.
     */
    protected CompShareView.IShareCallBack mFuncListener;
    /** The last entry tapped. */
    protected IShare iShare;

    /** The shared content's id. */
    protected String id_2;
    /** "1" when the content is a favourite already. */
    protected String collectState;
    /** "1" when the panel shows over a full screen video. */
    protected String isFullVideo;
    protected boolean showFont = false;

    /**
     * The sizes in pixels, filled by initIconSize and passed to both rows.
     */
    protected int itemWidth;
    protected int iconWidth;
    protected int itemPadding;
    protected int itemTopPadding;
    protected int fontSize = 12;
    protected int fontTextColor;

    /**
     * initParams runs before the layout because setViewListener hands the bundle to the rows.
     * initView must precede setViewListener, which checks the found views for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enabledActionBar(false);
        initParams();
        initIconResMap();
        setContentView(getResLayoutId(), false);
        initView();
        initFuncPlats();
        setViewListener();
    }

    protected abstract int getResLayoutId();

    /** The platforms that the screen offers. */
    protected abstract ArrayList<IShare> getSharePlats();

    /**
     * Reads the share values: the "shareMap" of Go2Util fills the bundle, then the id, the
     * favourite state and the full video flag are taken from it.
     */
    protected void initParams() {
        // Without a bundle the id and states stay null, and "1".equals(isFullVideo) below is then
        // false.
        if (bundle == null) {
            return;
        }
        Serializable shareMap = bundle.getSerializable("shareMap");
        if (shareMap instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) shareMap).entrySet()) {
                // Entries with a null key, a null value or an empty text are skipped. Every other
                // entry is stored as a string and overwrites any bundle value under the same key,
                // so an Integer 5 becomes "5".
                if (entry.getKey() != null && entry.getValue() != null && !TextUtils.isEmpty(String.valueOf(entry.getValue()))) {
                    bundle.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        id_2 = bundle.getString("id");
        // Both flags are stored as "1" or "0" strings, and a missing key counts as "0".
        collectState = bundle.getBoolean("isFavor", false) ? "1" : "0";
        isFullVideo = bundle.getBoolean("isFullVideo", false) ? "1" : "0";
        showFont = bundle.getBoolean("showFont", false);
    }

    /** The icons of the entries; screens with their own art put theirs over these. */
    protected void initIconResMap() {
        // Keys are platform signs, and a later put for the same sign in a subclass replaces these
        // icons.
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_POSTER, R.drawable.share_style9_pic);
        iconResMap.put(SharePlatform.SHARE_SCREENSHOT, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_style_9_sina);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_style9_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_style9_weixin);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_style9_friend);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_COPYLINK, R.drawable.share_style9_link);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collection);
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.share_style9_font);
        iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.share_8_night);
        iconResMap.put(SharePlatform.SHARE_BRIGHTNESS, R.drawable.share_bright);
        iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.share_style9_report);
        iconResMap.put(SharePlatform.SHARE_ID_CARD, R.drawable.share_id_card);
        iconResMap.put(SharePlatform.SHARE_VOICE, R.drawable.share_style9_voice);
    }

    protected void initView() {
        mShareRootLayout = findViewById(R.id.share_root_layout);
        mShareView = (CompShareView) findViewById(R.id.share_plats_view);
        mShareFuncView = (CompShareView) findViewById(R.id.share_func_view);
        mCancleTv = (TextView) findViewById(R.id.share_cancel_tv);
    }

    /** The function entries; none here. */
    protected void initFuncPlats() {
        // Always empty here, so the function row is hidden unless a subclass fills the list.
        mFuncPlats = new ArrayList<>();
    }

    /** Four entries across the screen with 15dp around each icon. */
    protected void initIconSize() {
        // Example: a screen 1080 px wide gives items 270 px wide. If toDip(15) gives 45, the icon
        // is 270 - 90 = 180 px.
        itemWidth = Variable.WIDTH / 4;
        itemPadding = ShareCommonUtil.toDip(15);
        iconWidth = itemWidth - itemPadding * 2;
        itemTopPadding = ShareCommonUtil.toDip(15);
        fontSize = 12;
        fontTextColor = ColorUtil.getColor("#333333");
    }

    protected void setViewListener() {
        // The sizes are computed here rather than in onCreate, so an override of initIconSize
        // takes effect.
        initIconSize();
        ArrayList<IShare> plats = getSharePlats();
        if (mShareView != null) {
            // A null or empty platform list hides the row instead of showing an empty one.
            if (plats != null && plats.size() != 0) {
                ShareCommonUtil.setVisibility(mShareView, View.VISIBLE);
                // The full video flag goes to the row as a boolean built from the "1"/"0" string.
                mShareView.setData(this, iconResMap, plats, bundle, "1".equals(isFullVideo));
                mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
                mShareView.setiShareCallBack(new CompShareView.IShareCallBack() {
                    @Override
                    public void next(IShare shareItem) {
                        iShare = shareItem;
                    }
                });
            } else {
                ShareCommonUtil.setVisibility(mShareView, View.GONE);
            }
        }
        if (mShareFuncView != null) {
            // Hides the function row when there are no entries; a non-empty list is shown as the
            // layout leaves it.
            if (mFuncPlats != null && mFuncPlats.size() != 0) {
                mShareFuncView.setData(iconResMap, bundle, mFuncPlats);
                mShareFuncView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
                if (mFuncListener != null) {
                    mShareFuncView.setFuncListener(mFuncListener);
                }
            } else {
                ShareCommonUtil.setVisibility(mShareFuncView, View.GONE);
            }
        }
        // One listener serves both the cancel text and the root layout, and finishing the activity
        // closes the panel.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        if (mCancleTv != null) {
            mCancleTv.setOnClickListener(close);
        }
        if (mShareRootLayout != null) {
            mShareRootLayout.setOnClickListener(close);
        }
    }
}
