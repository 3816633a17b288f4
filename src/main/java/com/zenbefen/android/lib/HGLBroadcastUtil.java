/*
 * A lazily created singleton that forwards register, unregister and tagged posts to the EventUtil
 * singleton. Creation locks on EventUtil.class rather than on this class, so it shares that
 * monitor.
 */
package com.zenbefen.android.lib;

import com.zenbefen.android.library.EventUtil;

public class HGLBroadcastUtil {
	private static HGLBroadcastUtil mInstance;

	private HGLBroadcastUtil(){};

	public static HGLBroadcastUtil getInstance(){
		synchronized (EventUtil.class) {
			if (mInstance == null) {
				mInstance = new HGLBroadcastUtil();
			}
		}
		return mInstance;
	}

	public void register(Object object){
		EventUtil.getInstance().register(object);
	}

	public void unregister(Object object){
		EventUtil.getInstance().unregister(object);
	}
	
	public void post(String tag,String action,Object data){
		EventUtil.getInstance().post(tag, action, data);
	}
}
