/*
 * Shows a share sheet in the style-9 layout, with a row of share platforms and a row of function
 * items such as copy link, collect, font, voice setting and report. initParams reads which
 * function items are enabled from the bundle, and initFuncPlats turns those flags into mFuncPlats,
 * so the flags must be read before that list is built. initFuncPlats also overwrites the
 * collection icon in iconResMap, so it has to run after initIconResMap for the collected state to
 * show. setViewListener sizes both rows, hands each row the shared icon map and bundle, and makes
 * tapping cancel or the background close the activity.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.view.WindowManager;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.utils.func.VoiceSetting;
import com.zenbefen.android.factory.utils.func.XMReport;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class CompShareStyle9Activity extends CompShareBaseActivity{
	
	/**
	 * The four flags start false and are set only by initParams. When there is no bundle they stay
	 * false, so none of these function items is added.
	 */
	private boolean showCopyLink = false;//复制链接
	private boolean showCollection = false;//收藏
	private boolean showVoiceSetting = false;//语音设置
	private boolean showReport = false;//举报
	
	protected void initView() {
		super.initView();
	}
	
	@Override
	protected int getResLayoutId() {
		return R.layout.share_style9_layout;
	}

	@Override
	protected void initIconResMap() {
		// Icons are keyed by platform constant, and this same map is later passed to both the
		// share row and the function row.
		iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
		iconResMap.put(SharePlatform.SHARE_POSTER, R.drawable.share_style9_pic);
		iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_style_9_sina);
		iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
		iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
		iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_style9_qq);
		iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
		iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_style9_weixin);
		iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
		iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_style9_friend);
		iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
		iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.share_style9_font);
		iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collection);
		iconResMap.put(SharePlatform.SHARE_NIGNTMODE, R.drawable.share_8_night);
		iconResMap.put(SharePlatform.SHARE_COPYLINK, R.drawable.share_style9_link);
		iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.share_style9_report);
		iconResMap.put(SharePlatform.SHARE_BRIGHTNESS, R.drawable.share_bright);
		iconResMap.put(SharePlatform.SHARE_ID_CARD, R.drawable.share_id_card);
		iconResMap.put(SharePlatform.SHARE_VOICE, R.drawable.share_style9_voice);
	}

	@Override
	protected void initParams() {
		super.initParams();
		if(bundle == null){
			return;
		}
		showCopyLink = bundle.getBoolean("showCopyLink",false);
		showCollection = bundle.getBoolean("showCollection",false);
		showFont = bundle.getBoolean("showFont",false);
		showVoiceSetting = bundle.getBoolean("showVoiceSetting",false);
		showReport = bundle.getBoolean("showNewReport",false);
	}

	@Override
	protected void initFuncPlats() {
		super.initFuncPlats();
		// A fresh list replaces whatever super.initFuncPlats built, so only the items added below
		// are shown, in this order: copy link, collection, font, voice, report.
		mFuncPlats = new ArrayList<>();
		if (showCopyLink) {
			CopyLink copyLink = new CopyLink(mActivity);
			copyLink.setPlatName("复制链接");
			mFuncPlats.add(copyLink);
		}
		if (showCollection) {
			ShareCollection shareCollection = new ShareCollection(mActivity, id_2);
			// A collectState of "1" means the item is already collected. The entry then becomes a
			// cancel action with the collected icon, and any other value, including null, gives
			// the plain collect action.
			if ("1".equals(collectState)) {
				shareCollection.setPlatName("取消收藏");
				iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collected);
			}
			else{
				shareCollection.setPlatName("收藏");
				iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.share_style9_collection);
			}
			mFuncPlats.add(shareCollection);
		}
		if (showFont) {
			Font fontPlat = new Font(mActivity);
			fontPlat.setPlatName("字体设置");
			mFuncPlats.add(fontPlat);
		}
		
		if (showVoiceSetting) {
			VoiceSetting voiceSetting = new VoiceSetting(mActivity);
			voiceSetting.setPlatName("语音设置");
			mFuncPlats.add(voiceSetting);
		}
		
		if (showReport) {
			XMReport xmReport = new XMReport(mActivity);
			xmReport.setPlatName("举报");
			mFuncPlats.add(xmReport);
		}
	}
	
	@Override
	protected ArrayList<IShare> getSharePlats() {
		ArrayList<IShare> shares = new ArrayList<IShare>();
		// The platforms are copied into a new list, so each call returns a separate list.
		// setViewListener calls this up to three times.
		shares.addAll(ShareUtils.getSharePlats(mActivity));
		return shares;
	}

	@Override
	protected void initIconSize() {
		ArrayList<IShare>shares = ShareUtils.getSharePlats(mActivity);
		// Defaults to 4 columns when there are no platforms, which also keeps the divisions below
		// from dividing by zero.
		int count = 4;
		if (!ListUtils.isEmpty(shares)) {
			count = shares.size();
		}
		// Each item takes an equal integer share of the width. For example, a width of 1080 with 5
		// platforms gives 216 per item.
		itemWidth = Variable.WIDTH/count;
		itemPadding = ShareCommonUtil.toDip(15);
		
		// The icon is the per-column width minus 30dp, with integer division applied before the
		// subtraction.
		iconWidth = ShareVariable.WIDTH/count - ShareCommonUtil.toDip(30);
		itemTopPadding = ShareCommonUtil.toDip(20);
		fontSize = 12;
		fontTextColor = ColorUtil.getColor("#353847");
	}
	@Override
	protected void setViewListener() {
		
		// Sizes must be computed before they are passed to the views below.
		initIconSize();
		
		if (mShareView != null) {
			if (getSharePlats() != null && getSharePlats().size() != 0) {
				ShareCommonUtil.setVisibility(mShareView, View.VISIBLE);
				// The last argument is true only when isFullVideo equals "1".
				mShareView.setData(this, iconResMap, getSharePlats(), bundle, "1".equals(isFullVideo));
				mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
				mShareView.setiShareCallBack(new CompShareView.IShareCallBack() {
					
					@Override
					public void next(IShare shareItem) {
						// Remembers the platform the user picked, for the base class to act on.
						iShare = shareItem;
					}
				});
			}else {
				// With no platforms, the share row is hidden instead of left empty.
				ShareCommonUtil.setVisibility(mShareView, View.GONE);
			}
		}

		if (mShareFuncView != null) {
			if (mFuncPlats != null && mFuncPlats.size() != 0){
				// The function row gets the same icon map, so it shows the collection icon chosen
				// in initFuncPlats.
				mShareFuncView.setData(iconResMap, bundle, mFuncPlats);
				mShareFuncView.setIconSize(iconWidth, fontSize, itemPadding);
				if(mFuncListener != null)
					mShareFuncView.setFuncListener(mFuncListener);
			}else{
				ShareCommonUtil.setVisibility(mShareFuncView, View.GONE);
			}
		}
		
		// Both cancel and a tap on the root layout close the sheet, and each click is reported to
		// the tracker before finishing.
		mCancleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				finish();
			}
		});
		mShareRootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				finish();
			}
		});
		// Sizes are applied to both views again here, outside the checks above, whether or not
		// they hold data.
		mShareView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
		mShareFuncView.setIconSize(itemWidth, iconWidth, fontSize, fontTextColor, itemPadding, itemTopPadding);
		// The window fills the screen, so the root layout's click-to-close area covers everything
		// around the panel.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}
}
