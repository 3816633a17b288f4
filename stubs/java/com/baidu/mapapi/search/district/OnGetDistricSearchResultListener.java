// Stand-in for the Baidu district search's listener (com.baidu.mapapi.search).
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
	void onGetDistrictResult(DistrictResult result);
}
