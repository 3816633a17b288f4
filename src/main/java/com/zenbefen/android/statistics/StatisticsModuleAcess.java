/*
 * Relays module-show events to a statistics helper reached through reflection. init stores
 * cloudUrl from the extras and connects, onModuleReset disconnects, and onEvent forwards only the
 * data_content string of action_module_show events. Each of these steps fetches the helper again
 * through its static getInstance(Context, String), passing the stored cloudUrl.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StatisticsModuleAcess extends StatisticsAccess {
	private String cloudUrl;

	@Override
	public boolean init(Context context, Bundle extra) {
		super.init(context, extra);
		if(extra != null) {
			cloudUrl = extra.getString("cloudUrl");
		}
		// init succeeds only if getInstance returned an instance and its connect call did not
		// throw.
		isInit = connect(context);
		return isInit;
	}

	@Override
	public void onAppStart(HashMap<String, Object> map){
	}

	@Override
	public void onModuleReset() {
			disConnect(mContext);
	}

	@Override
	public void onEvent(HashMap<String, Object> params) {
		if (!isInit) {
			return;
		}
		Object o = params.get("op_type");
		String op_type = "";
		if(o instanceof String) {
			op_type = (String)o;
		}
		// Events with any other op_type, or a non-String one, are ignored; data_content must then
		// be a non-empty String.
		if (!TextUtils.equals(op_type, "action_module_show")) {
			return;
		}
		String data_content = (String) params.get("data_content");
		if (TextUtils.isEmpty(data_content)) {
			return;
		}
		sendModuleEvent(data_content);
	}

	private void sendModuleEvent(String data_content) {
		Object statisticsWebsockt = null;
		try {
			statisticsWebsockt = statisticsWebsockt(mContext);
			// getDeclaredMethod looks only at methods declared on the helper's own runtime class.
			// A null instance throws here and is caught below, so the event is lost without a
			// retry.
			Method sendEvent = statisticsWebsockt.getClass().getDeclaredMethod("sendEvent", String.class);
			sendEvent.invoke(statisticsWebsockt, data_content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//获取ws统计实例
	private Object statisticsWebsockt(Context context){
		try {
			return StatsReflectUtil.invokeByStaticMethod(
					"com.zenbefen.android.factory.MXUModuleStatisticsUtil",
					"getInstance",
					new Class[]{Context.class, String.class},
					new Object[]{context, cloudUrl}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 连接手动调用
	private boolean connect(Context context) {
		try {
			Object statisticsWebsockt = statisticsWebsockt(context);
			if (statisticsWebsockt != null) {
				Method connect = statisticsWebsockt.getClass().getDeclaredMethod("connect");
				connect.invoke(statisticsWebsockt);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 断开连接
	 */
	public void disConnect(Context context) {
		try {
			Object statisticsWebsockt = statisticsWebsockt(context);
			// Unlike connect, there is no null check here; a missing instance ends in the catch.
			Method disconnect = statisticsWebsockt.getClass().getDeclaredMethod("disconnect");
			disconnect.invoke(statisticsWebsockt);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public String getPlatTag() {
		return "mxu_module_statistics";
	}
}
