/*
 * Extends a subscription entry with a list of further SubscribeBean entries, so one item carries a
 * group; the list is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class Harvest5SubscribeBean extends SubscribeBean {
	private ArrayList<SubscribeBean> mSubscribeBeans;

	public ArrayList<SubscribeBean> getSubscribeBeans() {
		return mSubscribeBeans;
	}

	public void setSubscribeBeans(ArrayList<SubscribeBean> subscribeBeans) {
		this.mSubscribeBeans = subscribeBeans;
	}

}
