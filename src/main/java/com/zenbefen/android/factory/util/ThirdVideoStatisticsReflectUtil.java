/*
 * Forwards video-playback statistics calls to an agent class that is looked up by name at run
 * time, so the program builds and runs whether or not that class is present. Each method loads the
 * class, finds the method by name and parameter types, creates a new instance with the no-argument
 * constructor and invokes the method. Every failure, including a missing class or method or an
 * exception inside the call, is caught. Only initVideoGridSum reports a failure, through its
 * callback; the other methods fail silently.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

import java.lang.reflect.Method;

public class ThirdVideoStatisticsReflectUtil {

	//初始化
	static void initVideoGridSum(Context mContext, ThirdVideoStatisticsBean bean, GetVideoInfoListener getVideoInfoListener,
			ThirdVideoStatisticsUtil.IInitFailedCallBack callBack){
		try {
			// The class is looked up on every call; no reference to it is kept.
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			// The parameter types must match the target's declaration exactly, or getMethod throws
			// and the failure path runs.
			Method init = aClass.getMethod("init", Context.class,ThirdVideoStatisticsBean.class,GetVideoInfoListener.class);
			// A fresh instance is made for each call, so no state is kept on an instance between
			// calls from this class.
			init.invoke(aClass.newInstance(), mContext, bean, getVideoInfoListener);
		} catch (Exception e) {
			// The only failure that is reported; the caller uses it to drop its listener and
			// singleton.
			if (callBack != null) callBack.failed();
		}
	}

	//开始准备
	static void beginPreparing(){
		try {
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			Method init = aClass.getMethod("beginPreparing");
			init.invoke(aClass.newInstance());
		} catch (Exception e) {
		}
	}

	//结束准备
	static void endPreparing(ThirdVideoStatisticsBean bean){
		try {
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			// Passes the bean again at the end of preparation, separately from the one given at
			// init.
			Method init = aClass.getMethod("endPreparing",ThirdVideoStatisticsBean.class);
			init.invoke(aClass.newInstance(), bean);
		} catch (Exception e) {
		}
	}

	//结束播放
	static  void endPlay(){
		try {
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			Method init = aClass.getMethod("endPlay");
			init.invoke(aClass.newInstance());
		} catch (Exception e) {
		}
	}

	//onPause
	static  void onPause(){
		try {
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			Method init = aClass.getMethod("onPause");
			init.invoke(aClass.newInstance());
		} catch (Exception e) {
		}
	}

	//onResume
	static void onResume(){
		try {
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			Method init = aClass.getMethod("onResume");
			init.invoke(aClass.newInstance());
		} catch (Exception e) {
		}
	}

	//状态切换
	static void onStateChanged(int currentState){
		try {
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			// int.class matches a primitive int parameter; Integer.class would not be found.
			Method init = aClass.getMethod("onStateChanged",int.class);
			init.invoke(aClass.newInstance(),currentState);
		} catch (Exception e) {
		}
	}

	//onDestory
	static  void destory(){
		try {
			Class<?> aClass = Class.forName("com.zenbefen.android.factory.GridSumVodAgentUtil");
			Method init = aClass.getMethod("destory");
			init.invoke(aClass.newInstance());
		} catch (Exception e) {
		}
	}

}
