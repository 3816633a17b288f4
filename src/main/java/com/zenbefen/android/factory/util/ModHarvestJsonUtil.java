/*
 * Turns the server's JSON responses for the subscription screens into bean objects for each list
 * and detail layout (style1 to style4, the map list, the government list and the ID card share
 * page). isValidateData checks a response's error_code, shows the server's message through
 * CustomToast, and hands back either a status word or the raw text of the data field.
 * getValidateData turns those status words into null for callers that only want the payload. The
 * list and detail parsers below then take that text and build beans. Image URLs are built by
 * joining host, dir, filepath and filename. Most parsing errors are caught, so callers get empty,
 * partial or null results rather than exceptions.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.IDCardShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModHarvestColumnsBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.bean.ModHarvestSubscribeBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestJsonUtil {

    /**
     * Status returned by isValidateData when the input is empty, is not a JSON object, or carries
     * an error_code other than 0 or 10007; getValidateData turns it into null.
     */
    public final static String HARVEST_FAILURE = "failure";
    /**
     * Status returned by isValidateData when error_code is "0" and the response carried
     * success_message; the data field is not read in that case.
     */
    public final static String HARVEST_SUCCESS = "success";

    /**
     * 返回数据有效性验证
     *
     * @param msg
     * @return
     */
    public static String getValidateData(Context mContext, String msg) {
        // Only "failure" and empty text become null here; "repeat" and "success" are returned as
        // non-null strings, so a caller expecting payload text must still tell them apart from
        // real data.
        String datas = isValidateData(mContext, msg);
        if (TextUtils.isEmpty(datas) || HARVEST_FAILURE.equals(datas)) {
            return null;
        }
        return datas;
    }

    /**
     * 返回数据处理
     *
     * @param msg
     * @return repeat      error_code为10007
     * success     提示成功信息
     * failure     请求错误或提示错误信息
     * 其余为data字段内容
     */
    public static String isValidateData(Context mContext, String msg) {
        // Empty input is reported as failure before any JSON parsing, so no toast is shown for it.
        if (Util.isEmpty(msg)) {
            return HARVEST_FAILURE;
        }
        try {
            JSONObject json = new JSONObject(msg);
            // error_code is compared as a string, so the branches below match only the exact texts
            // "10007" and "0".
            String error_code = JsonUtil.parseJsonBykey(json, "error_code");
            // 10007 is checked before the success and error branches, so this code shows no toast
            // and the caller gets the "repeat" status.
            if ("10007".equals(error_code)) {
                return "repeat";
            }
            if (TextUtils.equals("0", error_code)) {
                // This test runs on the raw text with contains, so the key name appearing anywhere
                // in the response, even nested or inside a value, picks this branch and the data
                // field is never returned.
                if (msg.contains("success_message")) {
                    CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(json, "success_message"), 0);
                    return HARVEST_SUCCESS;
                } else {
                    // For {"error_code":"0","data":[...]} the caller receives the array text,
                    // which the bare-array parsers below accept directly.
                    return JsonUtil.parseJsonBykey(json, "data");
                }
            } else {
                // Any other error_code shows the server's error_message and reports failure.
                CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(json, "error_message"), 0);
                return HARVEST_FAILURE;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when msg is not a JSON object, after the stack trace has been printed.
        return HARVEST_FAILURE;
    }


    /**
     * 转换历史订阅结果
     *
     * @param result
     * @return
     */
    private static ModHarvestDetailBean parseDetailData(String result) {
        // Returns null only when result is not a JSON object; otherwise it delegates to the
        // JSONObject overload.
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            return parseDetailData(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 历史订阅
     * @param json
     * @return
     */
    public static ModHarvestDetailBean parseDetailData(JSONObject json) {
        // Reads the flat fields of one subscription entry, then the optional indexpic and
        // latest_content objects; it always returns a new bean, so callers' null checks let every
        // entry through.
        ModHarvestDetailBean dataBean = new ModHarvestDetailBean();
        dataBean.setId(JsonUtil.parseJsonBykey(json, "id"));
        dataBean.setSort_id(JsonUtil.parseJsonBykey(json, "sort_id"));
        dataBean.setName(JsonUtil.parseJsonBykey(json, "name"));
        dataBean.setCss_id(JsonUtil.parseJsonBykey(json, "css_id"));
        dataBean.setCurrent_num(JsonUtil.parseJsonBykey(json, "current_num"));
        dataBean.setIs_subscribe(JsonUtil.parseJsonBykey(json, "is_subscribe"));
        dataBean.setApp_uuid(JsonUtil.parseJsonBykey(json, "app_uuid"));
        // Account name is read from the same "name" key as the name field above, so the two always
        // match.
        dataBean.setAccount_name(JsonUtil.parseJsonBykey(json, "name"));
        dataBean.setLinkurl(JsonUtil.parseJsonBykey(json, "linkurl"));
        dataBean.setMcrosite_url(JsonUtil.parseJsonBykey(json, "mcrosite_url"));
        dataBean.setIs_outlink(JsonUtil.parseJsonBykey(json, "is_outlink"));
        try {
            // getJSONObject throws when indexpic is missing or is not an object, so the catch is
            // what sets the empty URL.
            JSONObject pic = json.getJSONObject("indexpic");
            // The four parts are joined with no separator, so the server must supply the slashes;
            // host "h/", dir "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg".
            dataBean.setIndexpic(JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename"));
        } catch (Exception e) {
            dataBean.setIndexpic("");
        }
        try {
            // When latest_content is missing, the exception is swallowed and the bean keeps
            // whatever its default is for that field.
            JSONObject lastest = json.getJSONObject("latest_content");
            dataBean.setLastest_content(JsonUtil.parseJsonBykey(lastest, "title"));
        } catch (Exception e) {
        }
        // latest_time is stored as received, with no formatting.
        dataBean.setLastest_time_text(JsonUtil.parseJsonBykey(json, "latest_time"));
        return dataBean;
    }

    /**************************** style1 ***********************************/

    /**
     * 处理所有数据
     *
     * @param data
     * @return
     */
    public static ArrayList<ModHarvestColumnsBean> getAllDataList(String data) {
        // Expects {"data":[{"id","name","list":[...]}]}; each group becomes a columns bean that
        // holds its entries as detail beans.
        ArrayList<ModHarvestColumnsBean> resultsList = new ArrayList<>();
        try {
            JSONObject infoJson = new JSONObject(data);
            // A missing data key makes getJSONArray throw; the catch below then returns the empty
            // list.
            JSONArray columnsArray = infoJson.getJSONArray("data");
            if (columnsArray == null) return resultsList;
            for (int i = 0; i < columnsArray.length(); i++) {
                ModHarvestColumnsBean dataBean = new ModHarvestColumnsBean();
                JSONObject columnsObject = columnsArray.getJSONObject(i);
                //栏目id
                dataBean.setId(JsonUtil.parseJsonBykey(columnsObject, "id"));
                //栏目名
                dataBean.setTitle(JsonUtil.parseJsonBykey(columnsObject, "name"));
                // A group without a list array throws here and ends the whole loop: groups already
                // added are kept and later groups are dropped.
                JSONArray columnsList = columnsObject.getJSONArray("list");
                ArrayList<ModHarvestDetailBean> list = new ArrayList<>();
                for (int j = 0; j < columnsList.length(); j++) {
                    JSONObject joDetail = columnsList.getJSONObject(j);
                    ModHarvestDetailBean detailDataBean = parseDetailData(joDetail);
                    if (detailDataBean != null) {
                        list.add(detailDataBean);
                    }
                }
                dataBean.setModules(list);
                resultsList.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultsList;
    }


    /**************************** style3 ***********************************/

    /**
     * style3排序数据
     *
     * @param data
     * @return
     */
    public static ArrayList<ModHarvestSortBean> getStyle3SortList(String data) {
        // Maps each entry of the data array to a sort bean, with the server's name stored as the
        // title.
        ArrayList<ModHarvestSortBean> list = new ArrayList<>();
        try {
            JSONObject infoJson = new JSONObject(data);
            JSONArray jsonArray = infoJson.getJSONArray("data");
            if (jsonArray == null) return list;
            for (int i = 0; i < jsonArray.length(); i++) {
                ModHarvestSortBean dataBean = new ModHarvestSortBean();
                JSONObject json = jsonArray.getJSONObject(i);
                dataBean.setId(JsonUtil.parseJsonBykey(json, "id"));
                dataBean.setTitle(JsonUtil.parseJsonBykey(json, "name"));
                list.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * style3映射数据
     *
     * @param data
     * @return
     */
    public static ArrayList<ModHarvestDetailBean> getStyle3AllDataList(String data) {
        ArrayList<ModHarvestDetailBean> resultsList = new ArrayList<>();
        try {
            JSONArray dataArr = null;
            // Accepts bare array text, such as getValidateData returns, or a whole response with a
            // data key. "[]" does not start with "[{", so it is parsed as an object, which throws
            // and gives the same empty list.
            if(!TextUtils.isEmpty(data) && data.startsWith("[{")){
                dataArr = new JSONArray(data);
            }else {
                JSONObject infoJson = new JSONObject(data);
                dataArr = infoJson.getJSONArray("data");
            }
            if (dataArr == null) {
                return resultsList;
            }
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject detailObj = dataArr.getJSONObject(i);
                // Entries without a list are kept as single items; entries with one are flattened,
                // and each child takes the group's name as its title.
                // [{"name":"A","list":[x,y]},z] yields x and y titled "A", then z.
                if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(detailObj, "list"))) {
                    ModHarvestDetailBean bean = parseDetailData(detailObj);
                    if (bean != null) {
                        resultsList.add(bean);
                    }
                } else {
                    JSONArray columnsList = detailObj.getJSONArray("list");
                    for (int j = 0; j < columnsList.length(); j++) {
                        JSONObject joDetail = columnsList.getJSONObject(j);
                        ModHarvestDetailBean bean = parseDetailData(joDetail);
                        if (bean != null) {
                            bean.setTitle(JsonUtil.parseJsonBykey(detailObj, "name"));
                            resultsList.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultsList;
    }


    /**************************** style2 ***********************************/


    /**
     * 获取样式2的详情数据
     *
     * @param data
     */
    public static ModHarvestDetailBean getDetailData(String data) {
        // The bean is created only after data is found, so a missing data key returns null. An
        // exception after creation returns a partly filled bean, with the fields set so far.
        ModHarvestDetailBean dataBean = null;
        try {
            JSONObject dataTemp = new JSONObject(data);
            JSONObject dataJson = dataTemp.getJSONObject("data");
            if (dataJson == null) return null;
            dataBean = new ModHarvestDetailBean();
            dataBean.setId(JsonUtil.parseJsonBykey(dataJson, "id"));
            dataBean.setColumn_id(JsonUtil.parseJsonBykey(dataJson, "column_id"));
            dataBean.setName(JsonUtil.parseJsonBykey(dataJson, "name"));
            // The count falls back from current_num to subscribe_num to num; a payload with only
            // subscribe_num "12" gets current_num "12".
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataJson, "current_num"))) {
                dataBean.setCurrent_num(JsonUtil.parseJsonBykey(dataJson, "current_num"));
            } else if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataJson, "subscribe_num"))) {
                dataBean.setCurrent_num(JsonUtil.parseJsonBykey(dataJson, "subscribe_num"));
            } else {
                dataBean.setCurrent_num(JsonUtil.parseJsonBykey(dataJson, "num"));
            }
            dataBean.setContent(JsonUtil.parseJsonBykey(dataJson, "content"));
            dataBean.setBrief(JsonUtil.parseJsonBykey(dataJson, "brief"));
            dataBean.setCss_id(JsonUtil.parseJsonBykey(dataJson, "css_id"));
            // The subscription flag falls back to is_focus when is_subscribe is empty.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(dataJson, "is_subscribe"))) {
                dataBean.setIs_subscribe(JsonUtil.parseJsonBykey(dataJson, "is_subscribe"));
            } else {
                dataBean.setIs_subscribe(JsonUtil.parseJsonBykey(dataJson, "is_focus"));
            }
            dataBean.setArticle_click_num(JsonUtil.parseJsonBykey(dataJson, "article_click_num"));
            dataBean.setArticle_num(JsonUtil.parseJsonBykey(dataJson, "article_num"));
            dataBean.setContent_url(JsonUtil.parseJsonBykey(dataJson, "content_url"));
            dataBean.setSeekhelp_quiz_link(JsonUtil.parseJsonBykey(dataJson, "seekhelp_quiz_link"));
            try {
                JSONObject pic = dataJson.getJSONObject("indexpic");
                dataBean.setIndexpic(JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename"));
            } catch (Exception e) {
                dataBean.setIndexpic("");
            }
            try {
                // getJSONObject throws rather than returning null when background is absent, so
                // the catch sets the empty background.
                JSONObject background = dataJson.getJSONObject("background");
                if(background != null) {
                    dataBean.setBackground(JsonUtil.parseJsonBykey(background, "host") + JsonUtil.parseJsonBykey(background, "dir") + JsonUtil.parseJsonBykey(background, "filepath") + JsonUtil.parseJsonBykey(background, "filename"));
                }
            } catch (Exception e) {
                dataBean.setBackground("");
            }
            //轮图
            if (dataJson.has("slide")) {
                JSONArray mSlider = dataJson.getJSONArray("slide");
                ArrayList<SliderDataBean> list = new ArrayList<>();
                for (int i = 0; i < mSlider.length(); i++) {
                    SliderDataBean sliderDataBean = new SliderDataBean();
                    JSONObject objTemp = mSlider.getJSONObject(i);
                    sliderDataBean.setId(JsonUtil.parseJsonBykey(objTemp, "id"));
                    sliderDataBean.setTitle(JsonUtil.parseJsonBykey(objTemp, "title"));
                    sliderDataBean.setOutlink(JsonUtil.parseJsonBykey(objTemp, "outlink"));
                    try {
                        JSONObject pic = objTemp.getJSONObject("indexpic");
                        ImageData imageData = new ImageData();
                        try {
                            // Height and width each sit in their own try, so a bad dimension does
                            // not stop the other one or the URL.
                            imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgheight"), 0));
                        } catch (Exception e) {
                        }
                        try {
                            imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgwidth"), 0));
                        } catch (Exception e) {
                        }
                        // The same joined URL goes into both the ImageData and the slide's imgUrl.
                        String url = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
                        imageData.setUrl(url);

                        sliderDataBean.setIndexPic(imageData);
                        sliderDataBean.setImgUrl(url);
                    } catch (Exception e) {
                    }
                    // A slide whose indexpic is missing or broken is still added, with only its
                    // id, title and outlink.
                    list.add(sliderDataBean);
                }
                dataBean.setSliders(list);
            }

            // Module icons here are read from the "icon" key; getModuleDataList reads them from
            // "indexpic".
            if (dataJson.has("module")) {
                JSONArray mModule = dataJson.getJSONArray("module");
                ArrayList<ModHarvestModuleBean> list = new ArrayList<>();
                for (int i = 0; i < mModule.length(); i++) {
                    ModHarvestModuleBean harvestModuleBean = new ModHarvestModuleBean();
                    JSONObject objTemp = mModule.getJSONObject(i);
                    harvestModuleBean.setId(JsonUtil.parseJsonBykey(objTemp, "id"));
                    harvestModuleBean.setName(JsonUtil.parseJsonBykey(objTemp, "name"));
                    harvestModuleBean.setSubscribe_id(JsonUtil.parseJsonBykey(objTemp, "subscribe_id"));
                    try {
                        JSONObject pic = objTemp.getJSONObject("icon");
                        harvestModuleBean.setIcon(JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename"));
                    } catch (Exception e) {
                        harvestModuleBean.setIcon("");
                    }
                    list.add(harvestModuleBean);
                }
                dataBean.setModules(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBean;
    }

    /************************************** style4***************************************/
    /**
     * 获取头部栏目列表
     *
     * @param result
     * @return
     */
    public static ArrayList<ModHarvestModuleBean> getHarvestListSortList(String result) {
        // Returns null when column is missing or empty. An exception part way through the loop
        // returns the items added so far, so callers must handle null as well as a short list.
        ArrayList<ModHarvestModuleBean> list = null;
        JSONArray mSlider = null;
        try {
            JSONObject json = new JSONObject(result);
            mSlider = json.getJSONArray("column");
            if (mSlider == null || mSlider.length() <= 0) {
                return null;
            }
            list = new ArrayList<ModHarvestModuleBean>();
            for (int i = 0; i < mSlider.length(); i++) {
                JSONObject objTemp = mSlider.getJSONObject(i);
                if (objTemp == null) continue;
                ModHarvestModuleBean dataBean = new ModHarvestModuleBean();
                //栏目id
                dataBean.setId(JsonUtil.parseJsonBykey(objTemp, "id"));
                //栏目名称
                dataBean.setName(JsonUtil.parseJsonBykey(objTemp, "name"));
                list.add(dataBean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 我的订阅内容数据
     *
     * @param result
     * @return
     */
    public static List<ModHarvestDataBean> getSubDataList(String result) {
        List<ModHarvestDataBean> mDatas = new ArrayList<>();
        JSONObject json = null;
        ModHarvestDataBean dataBean;
        try {
            // A JSON object is reduced to the text of its list field and parsed again as an array;
            // any other text is parsed as an array directly.
            if (result.startsWith("{")) {
                result = JsonUtil.parseJsonBykey(new JSONObject(result), "list");
            }
            JSONArray dataArr = new JSONArray(result);
            for (int i = 0; i < dataArr.length(); i++) {
                dataBean = new ModHarvestDataBean();
                json = dataArr.getJSONObject(i);
                dataBean.setId(JsonUtil.parseJsonBykey(json, "id"));
                dataBean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                dataBean.setType(JsonUtil.parseJsonBykey(json, "type"));
                dataBean.setPub_time(JsonUtil.parseJsonBykey(json, "publish_time_stamp"));
                dataBean.setPics_num(JsonUtil.parseJsonBykey(json, "pics_num"));
                dataBean.setComment_num(JsonUtil.parseJsonBykey(json, "comment_num"));
                dataBean.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
                dataBean.setClick_num(JsonUtil.parseJsonBykey(json, "click_num"));
                dataBean.setPraise_num(JsonUtil.parseJsonBykey(json, "praise_num"));
                dataBean.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
                dataBean.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
                // optString is used for this one key; the other fields go through JsonUtil.
                dataBean.setContent_fromid(json.optString("content_fromid"));
                dataBean.setIs_have_video(JsonUtil.parseJsonBykey(json, "is_have_video"));
                try {
                    JSONObject pic = json.getJSONObject("indexpic");
                    dataBean.setIndexpic(getIndexPic(pic));
                } catch (Exception e) {
                }
                try {
                    // Unlike the image URLs, a "/" is put between host and dir; host "h", dir
                    // "d/", filepath "p/" and filename "v.mp4" give "h/d/p/v.mp4".
                    if (json.has("video")) {
                        JSONObject jsonVideo = json.getJSONObject("video");
                        dataBean.setDuration(JsonUtil.parseJsonBykey(jsonVideo, "duration"));
                        String video_url = JsonUtil.parseJsonBykey(jsonVideo, "host") + "/"
                                + JsonUtil.parseJsonBykey(jsonVideo, "dir")
                                + JsonUtil.parseJsonBykey(jsonVideo, "filepath") + JsonUtil.parseJsonBykey(jsonVideo, "filename");
                        dataBean.setVideo_url(video_url);
                    }
                } catch (Exception e) {
                }
                //内容的cssid
                dataBean.setCss_id(JsonUtil.parseJsonBykey(json, "cssid"));
                //是否有专刊
                try {
                    // The inner try sets the name first, then the indexpic, then the id. A missing
                    // indexpic throws before the id is set, but the harvest_info step below still
                    // runs.
                    JSONObject column_infoJsonObject = json.getJSONObject("column_info");
                    if (column_infoJsonObject != null) {
                        try {
                            dataBean.setSub_name(JsonUtil.parseJsonBykey(column_infoJsonObject, "name"));
                            dataBean.setSub_indexpic(getIndexPic(column_infoJsonObject.getJSONObject("indexpic")));
                            dataBean.setSub_id(JsonUtil.parseJsonBykey(column_infoJsonObject, "id"));
                        } catch (Exception e) {
                        }
                        // harvest_info is tested by its text before getJSONObject, and its
                        // indexpic is kept as a structured bean in head_data rather than as a
                        // joined URL.
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(column_infoJsonObject, "harvest_info"))) {
                            ModHarvestDetailBean mHeadData = new ModHarvestDetailBean();
                            JSONObject mHeadDataJson = column_infoJsonObject.getJSONObject("harvest_info");
                            mHeadData.setId(JsonUtil.parseJsonBykey(mHeadDataJson, "id"));
                            mHeadData.setName(JsonUtil.parseJsonBykey(mHeadDataJson, "name"));
                            mHeadData.setBrief(JsonUtil.parseJsonBykey(mHeadDataJson, "brief"));
                            mHeadData.setSeekhelp_quiz_link(JsonUtil.parseJsonBykey(mHeadDataJson, "seekhelp_quiz_link"));
                            mHeadData.setCurrent_num(JsonUtil.parseJsonBykey(mHeadDataJson, "current_num"));
                            if (mHeadDataJson.has("indexpic")) {
                                mHeadData.setIndexpicBean(getIndexPic(mHeadDataJson.getJSONObject("indexpic")));
                            }
                            dataBean.setHead_data(mHeadData);
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    // Each childs_data element becomes a picture bean, giving the item a list of
                    // images in addition to its main indexpic.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "childs_data"))) {
                        List<ModHarvestIndexPicBean> mList = new ArrayList<>();
                        JSONArray picArray = json.getJSONArray("childs_data");
                        for (int j = 0, len = picArray.length(); j < len; j++) {
                            JSONObject picJsonOb = picArray.getJSONObject(j);
                            ModHarvestIndexPicBean picBean = getIndexPic(picJsonOb);
                            mList.add(picBean);
                        }
                        dataBean.setIndexpicList(mList);
                    }
                } catch (Exception e) {
                }
                // Each item is added whatever optional parts failed; only an error outside the
                // inner tries ends the loop.
                mDatas.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDatas;
    }

    public static List<SliderDataBean> getSlideDataList(String result) {
        List<SliderDataBean> slideList = new ArrayList<>();
        try {
            // Empty input and text that does not start with "{" both give an empty list, with no
            // error printed.
            if (TextUtils.isEmpty(result)) return slideList;
            if (result.startsWith("{")) {
                JSONObject json = new JSONObject(result);
                JSONArray mSlider = json.getJSONArray("slide");
                for (int i = 0, len = mSlider.length(); i < len; i++) {
                    // A slide element that is not an object throws and ends the loop, keeping the
                    // slides built so far.
                    SliderDataBean sliderDataBean = getSliderBean(mSlider.getJSONObject(i));
                    slideList.add(sliderDataBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slideList;
    }

    public static ArrayList<ModHarvestModuleBean> getModuleDataList(String result) {
        ArrayList<ModHarvestModuleBean> moduleList = new ArrayList<>();
        // startsWith runs before any check, so result must be non-null; text that is not an object
        // gives an empty list.
        if (result.startsWith("{")) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                JSONArray mModule = json.getJSONArray("module");
                for (int i = 0, len = mModule.length(); i < len; i++) {
                    ModHarvestModuleBean harvestModuleBean = new ModHarvestModuleBean();
                    JSONObject objTemp = mModule.getJSONObject(i);
                    harvestModuleBean.setId(JsonUtil.parseJsonBykey(objTemp, "id"));
                    harvestModuleBean.setName(JsonUtil.parseJsonBykey(objTemp, "name"));
                    harvestModuleBean.setSubscribe_id(JsonUtil.parseJsonBykey(objTemp, "subscribe_id"));
                    harvestModuleBean.setModule_id(JsonUtil.parseJsonBykey(objTemp, "module_id"));
                    //视频直播点击是否跳转outlink
                    harvestModuleBean.setOutlink(JsonUtil.parseJsonBykey(objTemp, "outlink"));
                    try {
                        // Here the module icon comes from indexpic, and a missing one leaves the
                        // icon as an empty string.
                        JSONObject pic = objTemp.getJSONObject("indexpic");
                        harvestModuleBean.setIcon(JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename"));
                    } catch (Exception e) {
                        harvestModuleBean.setIcon("");
                    }
                    moduleList.add(harvestModuleBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return moduleList;
    }

    /**
     * 热门推荐
     */
    public static List<ModHarvestDataBean> getChoiceDataList(String result) {
        // Returns null for empty input, a missing list or an empty array, and a list only when
        // there is at least one entry; "[]" gives null, not an empty list.
        List<ModHarvestDataBean> mDatas = null;
        JSONArray json = null;
        JSONObject json_item = null;
        try {
            if (TextUtils.isEmpty(result)) return mDatas;
            if (result.startsWith("{")) {
                JSONObject json_obj = new JSONObject(result);
                json = json_obj.getJSONArray("list");
            } else {
                json = new JSONArray(result);
            }
            if (json == null) return mDatas;
            if (json.length() <= 0) return mDatas;
            mDatas = new ArrayList<>();
            for (int i = 0, len = json.length(); i < len; i++) {
                // getJSONObject throws for a non-object element, which ends the loop and keeps the
                // items added so far.
                json_item = json.getJSONObject(i);
                if (json_item == null) continue;
                mDatas.add(getDataBean(json_item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDatas;
    }


    /**
     * 获取样式2轮播图
     */
    private static SliderDataBean getSliderBean(JSONObject objTemp) {
        // Shared slide builder. A missing indexpic leaves the slide with only its id, title and
        // outlink, and the dimensions are read separately so one bad value does not lose the URL.
        SliderDataBean sliderDataBean = new SliderDataBean();
        sliderDataBean.setId(JsonUtil.parseJsonBykey(objTemp, "id"));
        sliderDataBean.setTitle(JsonUtil.parseJsonBykey(objTemp, "title"));
        sliderDataBean.setOutlink(JsonUtil.parseJsonBykey(objTemp, "outlink"));
        try {
            JSONObject pic = objTemp.getJSONObject("indexpic");
            ImageData imageData = new ImageData();
            try {
                imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgheight"), 0));
            } catch (Exception e) {
            }
            try {
                imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic, "imgwidth"), 0));
            } catch (Exception e) {
            }
            String url = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir") + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
            imageData.setUrl(url);

            sliderDataBean.setIndexPic(imageData);
            sliderDataBean.setImgUrl(url);
        } catch (Exception e) {
        }
        return sliderDataBean;
    }


    /**
     * 获取样式2列表item数据
     */
    private static ModHarvestDataBean getDataBean(JSONObject json) {
        // Maps one recommended item; picture fields are kept as a structured bean and the tag
        // comes from tag_info.
        ModHarvestDataBean dataBean = new ModHarvestDataBean();
        dataBean.setId(JsonUtil.parseJsonBykey(json, "id"));
        dataBean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        dataBean.setType(JsonUtil.parseJsonBykey(json, "type"));
        dataBean.setPub_time(JsonUtil.parseJsonBykey(json, "publish_time_stamp"));
        dataBean.setPics_num(JsonUtil.parseJsonBykey(json, "pics_num"));
        dataBean.setComment_num(JsonUtil.parseJsonBykey(json, "comment_num"));
        dataBean.setClick_num(JsonUtil.parseJsonBykey(json, "click_num"));
        dataBean.setPraise_num(JsonUtil.parseJsonBykey(json, "praise_num"));
        dataBean.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
        dataBean.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
        //样式的cssid
        dataBean.setCss_id(JsonUtil.parseJsonBykey(json, "cssid"));
        //是否含视音频
        dataBean.setHas_live(JsonUtil.parseJsonBykey(json, "has_live"));
        try {
            JSONObject pic = json.getJSONObject("indexpic");
            dataBean.setIndexpic(getIndexPic(pic));
        } catch (Exception e) {
        }
        try {
            // Only the first tag_info element is used; a missing or empty array leaves the tag and
            // colour unset.
            JSONObject jsonT = json.getJSONArray("tag_info").getJSONObject(0);
            dataBean.setTag(JsonUtil.parseJsonBykey(jsonT, "tag_name"));
            dataBean.setTag_color(JsonUtil.parseJsonBykey(jsonT, "color"));
        } catch (Exception e) {
        }

        //内容的cssid
        dataBean.setCss_id(JsonUtil.parseJsonBykey(json, "cssid"));
        //是否有专刊
        try {
            JSONObject column_infoJsonObject = json.getJSONObject("column_info");
            if (column_infoJsonObject != null) {
                dataBean.setSub_name(JsonUtil.parseJsonBykey(column_infoJsonObject, "name"));
                try {
                    // The column's picture is taken from the item's own indexpic, not from
                    // column_info.
                    dataBean.setSub_indexpic(getIndexPic(json.getJSONObject("indexpic")));
                } catch (Exception e) {
                }
                dataBean.setSub_id(JsonUtil.parseJsonBykey(column_infoJsonObject, "id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataBean;
    }

    /**
     * 我的政务列表
     * @param result
     * @return
     */
    public static List<ModHarvestDataBean> getMyGovData(String result) {
        // Expects a bare array; each entry gives a name, a picture and a summary of its latest
        // content.
        List<ModHarvestDataBean> list = new ArrayList<>();
        JSONArray array = null;
        try {
            array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                ModHarvestDataBean itemBean = new ModHarvestDataBean();
                JSONObject obj = array.getJSONObject(i);
                itemBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                itemBean.setName(JsonUtil.parseJsonBykey(obj, "name"));

                try {
                    JSONObject I_obj = obj.getJSONObject("indexpic");
                    itemBean.setIndexpic(getIndexPic(I_obj));
                } catch (Exception e) {
                }

                try {
                    JSONObject iobj = obj.getJSONObject("latest_content");
                    itemBean.setLatest_content_title(JsonUtil.parseJsonBykey(iobj, "title"));
                    itemBean.setLatest_content_recommend(JsonUtil.parseJsonBykey(iobj, "recommend"));
                    itemBean.setLatest_content_time_text(JsonUtil.parseJsonBykey(iobj, "latest_time_text"));
                } catch (Exception e) {
                }
                // latest_time is read from the entry itself, while the time text comes from
                // latest_content's latest_time_text.
                itemBean.setLatest_content_time(JsonUtil.parseJsonBykey(obj, "latest_time"));
                itemBean.setCss_id(JsonUtil.parseJsonBykey(obj, "css_id"));
                list.add(itemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null for a null object. Width and height are set only when their keys exist, and "0"
     * is set only if reading them throws. The URL parts are kept separate, so consumers put the
     * address together themselves.
     */
    private static ModHarvestIndexPicBean getIndexPic(JSONObject json) {
        if (null == json) return null;
        ModHarvestIndexPicBean bean = new ModHarvestIndexPicBean();

        try {
            if (json.has("imgheight")) {
                bean.setImgheight(JsonUtil.parseJsonBykey(json, "imgheight"));
            }
        } catch (Exception e) {
            bean.setImgheight("0");
        }
        try {
            if (json.has("imgwidth")) {
                bean.setImgwidth(JsonUtil.parseJsonBykey(json, "imgwidth"));
            }
        } catch (Exception e) {
            bean.setImgwidth("0");
        }

        bean.setHost(JsonUtil.parseJsonBykey(json, "host"));
        bean.setDir(JsonUtil.parseJsonBykey(json, "dir"));
        bean.setFilepath(JsonUtil.parseJsonBykey(json, "filepath"));
        bean.setFilename(JsonUtil.parseJsonBykey(json, "filename"));
        return bean;
    }


    public static ArrayList<ModHarvestDataBean> getModMapList(String result) {
        ArrayList<ModHarvestDataBean> list = new ArrayList<>();
        try {
            // Expects a whole response; data is read as text and parsed again, and empty data
            // gives an empty list.
            JSONObject jsonResult = new JSONObject(result);
            String data = JsonUtil.parseJsonBykey(jsonResult, "data");
            if (!TextUtils.isEmpty(data)) {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    ModHarvestDataBean dataBean = new ModHarvestDataBean();
                    JSONObject json = array.getJSONObject(i);
                    dataBean.setId(JsonUtil.parseJsonBykey(json, "id"));
                    dataBean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                    // The longitude comes from "longitude" and the latitude from the key
                    // "dimension".
                    dataBean.setBaidu_longitude(JsonUtil.parseJsonBykey(json, "longitude"));
                    dataBean.setBaidu_latitude(JsonUtil.parseJsonBykey(json, "dimension"));
                    dataBean.setPub_time(JsonUtil.parseJsonBykey(json, "publish_time_stamp"));
                    dataBean.setType(JsonUtil.parseJsonBykey(json, "type"));
                    dataBean.setIs_have_video(JsonUtil.parseJsonBykey(json, "is_have_video"));
                    dataBean.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
                    dataBean.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
                    dataBean.setHas_live(JsonUtil.parseJsonBykey(json, "has_live"));

                    // The picture count comes from child_num in this response, not from pics_num.
                    dataBean.setPics_num(JsonUtil.parseJsonBykey(json, "child_num"));
                    dataBean.setComment_num(JsonUtil.parseJsonBykey(json, "comment_num"));

                    // optJSONObject returns null when column_info is absent, so no try is needed
                    // and the column name stays unset.
                    JSONObject column_info = json.optJSONObject("column_info");
                    if (column_info != null) {
                        dataBean.setColumn_name(column_info.optString("name"));
                    }
                    try {
                        JSONObject jsonT = json.getJSONArray("tag_info").getJSONObject(0);
                        dataBean.setTag(JsonUtil.parseJsonBykey(jsonT, "tag_name"));
                        dataBean.setTag_color(JsonUtil.parseJsonBykey(jsonT, "color"));
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject pic = json.getJSONObject("indexpic");
                        dataBean.setIndexpic(getIndexPic(pic));
                    } catch (Exception e) {
                    }
                    // sub_name holds the item's source here, not a column name.
                    dataBean.setSub_name(JsonUtil.parseJsonBykey(json, "source"));
                    list.add(dataBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /************************************** style2轮询样式(多分类)***************************************/


    public static List<ModHarvestSubscribeBean> getSubStyle2DataList(String result) {
        // Flattens categories into one list, tagging each item with its category's name;
        // categories without items contribute nothing.
        List<ModHarvestSubscribeBean> mDatas = new ArrayList<>();
        JSONArray dataArr;
        // If reading list fails, result keeps the original object text, the array parse below
        // throws, and an empty list is returned.
        if (result.startsWith("{")) {
            try {
                result = JsonUtil.parseJsonBykey(new JSONObject(result), "list");
            } catch (Exception e) {
            }
        }
        try {
            dataArr = new JSONArray(result);
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject typeObject = dataArr.getJSONObject(i);
                // A category with a missing or empty list is skipped, so later categories are
                // still read.
                if (!typeObject.has("list") || TextUtils.isEmpty(JsonUtil.parseJsonBykey(typeObject, "list"))) {
                    continue;
                }
                JSONArray jsonArray = typeObject.getJSONArray("list");
                int length = jsonArray.length();
                for (int j = 0; j < length; j++) {
                    ModHarvestSubscribeBean dataBean = new ModHarvestSubscribeBean();
                    JSONObject json = jsonArray.getJSONObject(j);
                    // [{"name":"A","list":[x,y]}] gives two beans whose columnName is "A".
                    dataBean.setColumnName(JsonUtil.parseJsonBykey(typeObject, "name"));
                    dataBean.setId(JsonUtil.parseJsonBykey(json, "id"));
                    dataBean.setName(JsonUtil.parseJsonBykey(json, "name"));
                    dataBean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
                    dataBean.setCurrent_num(JsonUtil.parseJsonBykey(json, "current_num"));
                    dataBean.setIs_subscribe(JsonUtil.parseJsonBykey(json, "is_subscribe"));
                    dataBean.setSeekhelp_quiz_link(JsonUtil.parseJsonBykey(json, "seekhelp_quiz_link"));
                    try {
                        JSONObject pic = json.getJSONObject("indexpic");
                        dataBean.setIndexpic(getIndexPic(pic));
                    } catch (Exception e) {
                    }
                    mDatas.add(dataBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mDatas;
    }

    /******************************  IDCARD ***********************************************/

    public static IDCardShareBean getIDCardShare(JSONObject json) {
        // Fills the share bean from flat fields, then builds three image URLs (indexpic, qrcode,
        // background), each in its own try so one failure does not stop the others.
        IDCardShareBean bean = new IDCardShareBean();

        try {
            bean.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
            bean.setSort_id(JsonUtil.parseJsonBykey(json, "sort_id"));
            bean.setType_id(JsonUtil.parseJsonBykey(json, "type_id"));
            bean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(json, "is_subscribe"));
            bean.setContent_url(JsonUtil.parseJsonBykey(json, "content_url"));
            bean.setName(JsonUtil.parseJsonBykey(json, "name"));

            try {
                JSONObject jsonIndexPic = json.optJSONObject("indexpic");
                bean.setIndexpic(JsonUtil.parseJsonBykey(jsonIndexPic, "host")
                        + JsonUtil.parseJsonBykey(jsonIndexPic, "dir")
                        + JsonUtil.parseJsonBykey(jsonIndexPic, "filepath")
                        + JsonUtil.parseJsonBykey(jsonIndexPic, "filename"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonQrCode = json.optJSONObject("qrcode");
                bean.setQrcode(JsonUtil.parseJsonBykey(jsonQrCode, "host")
                        + JsonUtil.parseJsonBykey(jsonQrCode, "dir")
                        + JsonUtil.parseJsonBykey(jsonQrCode, "filepath")
                        + JsonUtil.parseJsonBykey(jsonQrCode, "filename"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonBg = json.optJSONObject("background");
                bean.setBackground(JsonUtil.parseJsonBykey(jsonBg, "host")
                        + JsonUtil.parseJsonBykey(jsonBg, "dir")
                        + JsonUtil.parseJsonBykey(jsonBg, "filepath")
                        + JsonUtil.parseJsonBykey(jsonBg, "filename"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // The bean is returned even after a failure, with the fields set before it.
            e.printStackTrace();
        }
        return bean;
    }

}
