// Stand-in for the Baidu location SDK's listener (com.baidu.location): gets the fix, or null when there is none.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
	public abstract void onReceiveLocation(BDLocation location);
}
