/*
 * Turns a JSON array of columns into ListLocationCityBean entries, each holding LocationCityBean
 * children built from its childs_column_data array. Returns null when the text is not a JSON array
 * or the array is empty. If parsing fails partway through, it returns the entries completed so
 * far.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ListLocationCityBean;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.PinyinUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModListContainerDataUtil {
    /**
     * 解析字段
     * @param response
     * @return
     */
    public static ArrayList<ListLocationCityBean> getNewCityDatas(String response) {
        JSONArray dataList = null;
        ArrayList<ListLocationCityBean> cityList=null ;
        try {
            dataList = new JSONArray(response);
            if(dataList.length() >0){
                cityList = new ArrayList<>();
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject dataObject = dataList.getJSONObject(i);
                    if(dataObject != null){
                        ListLocationCityBean locationCityBean = new ListLocationCityBean();
                        locationCityBean.setId(JsonUtil.parseJsonBykey(dataObject, "id"));
                        locationCityBean.setCity(JsonUtil.parseJsonBykey(dataObject, "name"));
                        // Each entry starts collapsed.
                        locationCityBean.setSpread(false);
                        // Children are read only when Util.isEmpty reports the field as non-empty.
                        // getJSONArray throws if the value is not an array, which ends parsing
                        // through the catch and leaves the current entry out.
                        if(!Util.isEmpty(JsonUtil.parseJsonBykey(dataObject, "childs_column_data"))){
                            JSONArray child = dataObject.getJSONArray("childs_column_data");
                            if (child != null && child.length() > 0) {
                                ArrayList<LocationCityBean> childList = new ArrayList<>();
                                int size = child.length();
                                for (int j = 0; j < size; j++) {
                                    JSONObject mJsonObject = child.getJSONObject(j);
                                    LocationCityBean bean = new LocationCityBean();
                                    bean.setId(JsonUtil.parseJsonBykey(mJsonObject, "id"));
                                    bean.setCity(JsonUtil.parseJsonBykey(mJsonObject, "name"));
                                    // The letter field holds the pinyin of the child's city name
                                    // as returned by PinyinUtils.ccs2Pinyin.
                                    bean.setLetter(PinyinUtils.ccs2Pinyin(bean.getCity()));
                                    // optString gives "" when latitude or longitude is missing;
                                    // indexpic is set only when it is present as an object.
                                    bean.setLatitude(mJsonObject.optString("latitude"));
                                    bean.setLongitude(mJsonObject.optString("longitude"));
                                    JSONObject indexpic = mJsonObject.optJSONObject("indexpic");
                                    if(indexpic != null){
                                        bean.setIndexpic(JsonUtil.getIndexPic(indexpic));
                                    }
                                    childList.add(bean);
                                }
                                locationCityBean.setChilds_column_data(childList);
                            }
                        }
                        cityList.add(locationCityBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityList;
    }

}
