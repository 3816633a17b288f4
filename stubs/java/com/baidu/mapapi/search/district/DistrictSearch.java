// Stand-in for the Baidu district search (com.baidu.mapapi.search): there is no district service here, so a
// search answers, on the main looper, with the name it was given and no centre or outlines.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

public class DistrictSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetDistricSearchResultListener listener;

	private DistrictSearch() {
	}

	public static DistrictSearch newInstance() {
		return new DistrictSearch();
	}

	public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchDistrict(final String name) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDistrictResult(new DistrictResult(name, null, null));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
