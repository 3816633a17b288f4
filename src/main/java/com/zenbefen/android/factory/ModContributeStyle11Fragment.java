/*
 * Hosts a two-tab contribution screen: a bottom bar switches a child container between an
 * all-contributions list and the user's own contributions, and a send button opens one of two
 * editors. Settings come from module_data: the tab highlight colour, whether the module is level
 * 2, the editor style and whether a permission check is needed. Tab fragments are created once and
 * cached by tab key, and each switch replaces the container's content with the cached or new
 * fragment. Sending may require login and then a server permission check before the editor opens.
 * The fragment stays registered with LoginUtil from view creation until onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.fragment.ModContributeStyle11AllFragment;
import com.zenbefen.android.factory.fragment.ModContributeStyle11MineFragment;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Contribute11PermissionUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModContributeStyle11Fragment extends BaseSimpleFragment{
	/**
	 * Static, so every instance of this fragment shares the last value read by initDatas.
	 */
	public static boolean isRequestPermission;
	private FrameLayout contribute11_content;
	private FrameLayout contribute11_send_layout;
	private ImageView contribute11_send_img;
	private ImageView contribute_all_img;
	private TextView contribute_all_tv;
	private ImageView contribute_mine_img;
	private TextView contribute_mine_tv;
	private LinearLayout contribute_bottom_left;
	private LinearLayout contribute_bottom_right;
	private String sendStyle;

	/**
	 * Both lists are indexed by tab, 0 for all and 1 for mine, matching the order of mTabCommon
	 * and mTabClicked.
	 */
	private List<TextView> mTabTexts = null;
	private List<ImageView> mTabImgs = null;
	private int[] mTabCommon = {R.drawable.modcontributestyle11_tabbar_new,R.drawable.modcontributestyle11_tabbar_my};
	private int[] mTabClicked = {R.drawable.modcontributestyle11_tabbar_new_active,R.drawable.modcontributestyle11_tabbar_my_active};

	private int clickColor;
	private boolean moduleIsLevel2;
	/**
	 * Keys are the tab positions as strings, "0" and "1".
	 */
	private Map<String, Fragment> fragmentMap = new HashMap<>();
	
	@Override
	protected View getContentView(LayoutInflater mInflater) {
		mContentView = mInflater.inflate(R.layout.contribute_style11_layout, null);
		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);
		// clickColor falls back to white and sendStyle to "0" when the setting is absent.
		clickColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff");
		moduleIsLevel2 = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""));
		sendStyle = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.sendStyle, "0");
		// Views are found, then laid out, then given listeners before the simulated click below,
		// because performClick runs TabClickListener, which needs all three.
		assignViews();
		initViews();
		setListeners();
		initDatas();
		// index chooses the starting tab: 1 opens mine, and any other value opens all.
		switch (index){
			case 0:
				contribute_bottom_left.performClick();
				break;
			case 1:
				contribute_bottom_right.performClick();
				break;
			default:
				contribute_bottom_left.performClick();
				break;
		}
		 LoginUtil.getInstance(mContext).register(this);
		return mContentView;
	}

	@Override
	protected boolean isBelowActionBar() {
		return true;
	}

	private void assignViews() {
		contribute11_content = (FrameLayout) mContentView.findViewById(R.id.contribute11_content);
		contribute11_send_layout = (FrameLayout) mContentView.findViewById(R.id.layout);
		contribute11_send_img = (ImageView) mContentView.findViewById(R.id.contribute11_send_img);
		contribute_bottom_left = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_left);
		contribute_all_img = (ImageView) mContentView.findViewById(R.id.contribute_all_img);
		contribute_all_tv = (TextView) mContentView.findViewById(R.id.contribute_all_tv);
		contribute_bottom_right = (LinearLayout) mContentView.findViewById(R.id.contribute_bottom_right);
		contribute_mine_img = (ImageView) mContentView.findViewById(R.id.contribute_mine_img);
		contribute_mine_tv = (TextView) mContentView.findViewById(R.id.contribute_mine_tv);
	}

	private void initViews() {
        mTabImgs = new ArrayList<>();
        mTabImgs.add(contribute_all_img);
        mTabImgs.add(contribute_mine_img);

        mTabTexts = new ArrayList<>();
        mTabTexts.add(contribute_all_tv);
        mTabTexts.add(contribute_mine_tv);
        // Outside level 2, both tabs and the send button are raised by a 45dp bottom margin; the
        // casts need their parent to be a RelativeLayout.
        if(!moduleIsLevel2) {
			RelativeLayout.LayoutParams left_params = (RelativeLayout.LayoutParams) contribute_bottom_left.getLayoutParams();
			left_params.setMargins(0, 0, 0, Util.dip2px(45));
			contribute_bottom_left.setLayoutParams(left_params);
			RelativeLayout.LayoutParams right_params = (RelativeLayout.LayoutParams) contribute_bottom_right.getLayoutParams();
			right_params.setMargins(0, 0, 0, Util.dip2px(45));
			contribute_bottom_right.setLayoutParams(right_params);
			RelativeLayout.LayoutParams send_params = (RelativeLayout.LayoutParams) contribute11_send_layout.getLayoutParams();
			send_params.setMargins(0, 0, 0, Util.dip2px(45));
			contribute11_send_layout.setLayoutParams(send_params);
		}
	}

	private void setListeners() {
		TabClickListener tabClickListener = new TabClickListener();
		contribute_bottom_left.setOnClickListener(tabClickListener);
		contribute_bottom_right.setOnClickListener(tabClickListener);
		contribute11_send_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				onSubmitAction();
			}
		});
	}

	private void initDatas() {
		isRequestPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isRequestAuth, "0"));
	}

	private void onSubmitAction() {
		// Login is demanded only when need_contribute_login is "1"; otherwise the editor opens
		// with no permission check at all.
		if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/need_contribute_login", ""))) {
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				showToast(getResources().getString(R.string.contribute_login_first), 0);
				// With no token, a toast is shown first and the login screen opens one second
				// later on this thread's looper; after login, the permission setting decides the
				// path.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
							@Override
							public void onLoginSuccess(Context context) {
								goToEdit(isRequestPermission);
							}
						});
					}
				}.sendEmptyMessageDelayed(0, 1000);
			} else {
				goToEdit(isRequestPermission);
			}
		} else {
			goToEdit(false);
		}
	}
	
	/**
	 * The parameter hides the static field of the same name. Without a check, sendStyle "1" opens
	 * the Edit1 editor and any other value opens the plain one.
	 */
	private void goToEdit(boolean isRequestPermission) {
		if (!isRequestPermission) {
			if (TextUtils.equals("1", sendStyle)){
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle11Edit1", null), "", "", null);
			}else{
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle11Edit", null), "", "", null);
			}
		} else {
			// With a check, a progress dialog covers the call to the get_contribute_auth URL and
			// is dismissed on both outcomes; on failure the returned message is shown as a toast.
			DialogUtil.showProgress(mContext, null, false);
			Contribute11PermissionUtil.loadPermission(ConfigureUtils.getUrl(api_data, "get_contribute_auth"), new Contribute11PermissionUtil.PermissionLoaded() {
				@Override
				public void onLoaded(boolean success, String msg) {
					if (success) {
						// On success this opens the editor that sendStyle chooses.
						Go2Util.goTo(mContext, Go2Util.join(sign, TextUtils.equals("1", sendStyle) ? "ModContributeStyle11Edit1" : "ModContributeStyle11Edit", null), "", "", null);
						DialogUtil.dismissProgress();
					} else {
						DialogUtil.dismissProgress();
						showToast(msg);
					}
				}
			});
		}
	}

	@Override
	public void left2Right() {
	}

	private class TabClickListener implements View.OnClickListener{
		/**
		 * Starts at -1 so the first click, including the one made from getContentView, always
		 * takes effect; a tap on the tab already shown does nothing.
		 */
		private int index = -1;
		@Override
		public void onClick(View view) {
			int i;
			AutoTrackerAgent.onViewClick(view);
			if (view == contribute_bottom_left){
				i = 0;
			}else if (view == contribute_bottom_right){
				i = 1;
			}else{
				return;
			}
			if(i == index){
				return;
			}
			index = i;
			// The chosen tab gets clickColor and its active icon; the other gets grey #999999 and
			// its plain icon.
			for(int j=0; j<2; j++){
				if(j == index){
					mTabTexts.get(j).setTextColor(clickColor);
					ThemeUtil.setImageResource(mContext, mTabImgs.get(j), mTabClicked[j]);
				}else{
					mTabTexts.get(j).setTextColor(Color.parseColor("#999999"));
					ThemeUtil.setImageResource(mContext, mTabImgs.get(j), mTabCommon[j]);
				}
			}
			// A tab seen before reuses its cached fragment, so that instance survives switching
			// away and back.
			if (fragmentMap.get(index + "") != null) {
				replaceFragment(fragmentMap.get(index + ""), index + "");
				return;
			}
			switch (index){
				case 0:
					replaceFragment(new ModContributeStyle11AllFragment(), index + "");
					break;
				case 1:
					replaceFragment(new ModContributeStyle11MineFragment(), index + "");
					break;
				default:
					replaceFragment(new ModContributeStyle11AllFragment(), index + "");
					break;
			}
		}
	}

	/**
	 * Passes on sign and, when this fragment has arguments, its HIDE_ACTIONBAR and columnIndex
	 * values; the columnIndex parameter is only the cache key, not that argument. A cached
	 * fragment gets a fresh Bundle each time, and the commit runs asynchronously.
	 */
	private void replaceFragment(Fragment fragment, String columnIndex) {
		Bundle bundle = new Bundle();
		bundle.putString("sign", sign);
		if (getArguments() != null){
			bundle.putString("HIDE_ACTIONBAR", getArguments().getString("HIDE_ACTIONBAR"));
			bundle.putString("columnIndex", getArguments().getString("columnIndex"));
		}
		fragment.setArguments(bundle);
		fragmentMap.put(columnIndex, fragment);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.contribute11_content, fragment);
		ft.commit();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the mChildFragmentManager field of androidx Fragment by reflection; if that
			// field is not found or cannot be set, onDetach throws a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in getContentView.
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
