/*
 * Converts server JSON, given as text or as an already parsed array, into lists of bean objects.
 * Each public method handles one response shape and reads scalar fields through
 * JsonUtil.parseJsonBykey. Image addresses are built by joining the host, dir, filepath and
 * filename of a nested picture object. The list methods call the shared per-element parsers
 * getSubscribe, getHarvestDetailBean, getModuleData, getMemberInfo and getFriendsInfo. Most
 * methods catch parse errors themselves and return an empty or partly filled list instead of
 * throwing. getItemBeanList also reads each item's liked state from the local database.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Harvest5ColumnBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.Harvest5ModuleBean;
import com.zenbefen.android.factory.bean.Harvest5ModuleItemBean;
import com.zenbefen.android.factory.bean.Harvest5SubscribeMemberListBean;
import com.zenbefen.android.factory.bean.Harvest5SubscribeSortBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so each call depends only on its arguments, plus the local database
 * lookup done in getItemBeanList.
 */
public class Harvest5JsonUtil {
    /**
     * Builds one Harvest5ItemBean per array element, in array order. If jsonArray is null, the
     * length call throws, and the outer catch returns the empty list.
     */
    public static ArrayList<Harvest5ItemBean> getItemBeanList(JSONArray jsonArray) {
        ArrayList<Harvest5ItemBean> lists = new ArrayList<>();
        // Declared outside the loop and reassigned for each element; nothing carries over from one
        // element to the next.
        JSONObject jsonObject = null;
        // This outer try only catches failures that escape the per-field try blocks below. Such a
        // failure ends the loop, and the items parsed so far are still returned.
        try {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                Harvest5ItemBean bean = new Harvest5ItemBean();
                jsonObject = jsonArray.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setSite_id(JsonUtil.parseJsonBykey(jsonObject, "site_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));//标题
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));//简介
                bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                bean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
                bean.setSource(JsonUtil.parseJsonBykey(jsonObject, "source"));
                bean.setCssid(JsonUtil.parseJsonBykey(jsonObject, "cssid"));
                bean.setOrigin_id(JsonUtil.parseJsonBykey(jsonObject, "origin_id"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
                bean.setAuthor(JsonUtil.parseJsonBykey(jsonObject, "author"));
                bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
                bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
                bean.setKeywords(JsonUtil.parseJsonBykey(jsonObject, "keywords"));
                bean.setShare_num(JsonUtil.parseJsonBykey(jsonObject, "share_num"));
                bean.setPraise_num(JsonUtil.parseJsonBykey(jsonObject, "praise_num"));
                bean.setIsTop(JsonUtil.parseJsonBykey(jsonObject, "is_top"));
                bean.setDuration(JsonUtil.parseJsonBykey(jsonObject, "format_duration"));//视频时长
                // The local praise lookup is keyed by id and module_id, so it must stay after both
                // setters above. Moving it earlier would query with unset values.
                bean.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(),bean.getId(),bean.getModule_id()));
                bean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
                // Each optional section has its own try, so a malformed section only leaves its
                // own fields unset and the rest of the item is kept.
                try {
                    // optJSONObject returns null when "_extend" is missing or is not an object.
                    // Whatever parseJsonBykey does with that null is contained by this try.
                    JSONObject _extendJson = jsonObject.optJSONObject("_extend");
                    String lt = JsonUtil.parseJsonBykey(_extendJson, "_extend_tag_lt");
                    bean.setExtend_tag_lt(lt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {//indexpic
                    // The indexpic value is read as a string and parsed again as an object. Text
                    // that is not valid JSON object text makes the constructor throw, and the
                    // empty catch leaves imgUrl unset.
                    JSONObject indexpicJson = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "indexpic"));
                    String host = JsonUtil.parseJsonBykey(indexpicJson, "host");
                    String dir = JsonUtil.parseJsonBykey(indexpicJson, "dir");
                    String filepath = JsonUtil.parseJsonBykey(indexpicJson, "filepath");
                    String filename = JsonUtil.parseJsonBykey(indexpicJson, "filename");
                    bean.setImgUrl(host + dir + filepath + filename);
                } catch (Exception e) {
                }
                try {
                    // The emptiness check skips a missing video without going through the
                    // exception path. The value is then read a second time and parsed as an
                    // object.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "video"))) {
                        JSONObject videoJson = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "video"));
                        String host = JsonUtil.parseJsonBykey(videoJson, "host");
                        String dir = JsonUtil.parseJsonBykey(videoJson, "dir");
                        String filepath = JsonUtil.parseJsonBykey(videoJson, "filepath");
                        String filename = JsonUtil.parseJsonBykey(videoJson, "filename");
                        // Unlike the picture URLs, a slash is inserted between dir and filepath.
                        // For example, host "h", dir "d", filepath "p/" and filename "f" give
                        // "hd/p/f".
                        bean.setVideo(host + dir + "/" + filepath + filename);
                        bean.setVideoInfoType(JsonUtil.parseJsonBykey(videoJson, "infoType"));
                    }
                } catch (Exception e) {
                }
                try {
                    List<String> datas = new ArrayList<>();
                    // index_pics is read as text and parsed as a JSON array. setChild_datas is
                    // called only when that text is non-empty and parses; otherwise child_datas
                    // keeps whatever value the bean starts with.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "index_pics"))) {
                        JSONArray index_pics = new JSONArray(JsonUtil.parseJsonBykey(jsonObject, "index_pics"));

                        int size = index_pics.length();

                        JSONObject index_pic_json = null;
                        for (int j = 0; j < size; j++) {
                            index_pic_json = index_pics.optJSONObject(j);
                            // Each picture URL joins host, dir, filepath and filename with no
                            // separator. The list keeps the same order as the index_pics array.
                            datas.add(JsonUtil.parseJsonBykey(index_pic_json, "host")
                                    + JsonUtil.parseJsonBykey(index_pic_json, "dir")
                                    + JsonUtil.parseJsonBykey(index_pic_json, "filepath")
                                    + JsonUtil.parseJsonBykey(index_pic_json, "filename"));
                        }
                        bean.setChild_datas(datas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The nested "subscribe" object goes through the same parser that subscription
                    // lists use, so the item carries a full SubscribeBean.
                    SubscribeBean subscribeBean = getSubscribe(jsonObject.optJSONObject("subscribe"));
                    bean.setSubscribeBean(subscribeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lists.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Expects an object whose "data" array lists sorts. An optional top-level "pic" object
     * supplies one background image.
     */
    public static ArrayList<Harvest5SubscribeSortBean> getSubscribeSortList(String content) {
        ArrayList<Harvest5SubscribeSortBean> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray sortArray = jsonObject.optJSONArray("data");
            // A missing "data" key, or one that is not an array, gives a null here. In that case
            // the list stays empty, and the background step below is skipped too.
            if (sortArray != null && sortArray.length() > 0) {
                for (int i = 0; i < sortArray.length(); i++) {
                    JSONObject sortInfo = sortArray.optJSONObject(i);
                    Harvest5SubscribeSortBean info = new Harvest5SubscribeSortBean();
                    info.setId(JsonUtil.parseJsonBykey(sortInfo, "id"));
                    info.setName(JsonUtil.parseJsonBykey(sortInfo, "name"));
                    info.setOrder_id(JsonUtil.parseJsonBykey(sortInfo, "order_id"));
                    info.setOutlink(JsonUtil.parseJsonBykey(sortInfo, "outlink"));

                    // Here indexpic is read as an object, not as text to re-parse. An element
                    // whose value is not an object passes null to parseJsonBykey.
                    JSONObject indexpicJson = sortInfo.optJSONObject("indexpic");
                    String host = JsonUtil.parseJsonBykey(indexpicJson, "host");
                    String dir = JsonUtil.parseJsonBykey(indexpicJson, "dir");
                    String filepath = JsonUtil.parseJsonBykey(indexpicJson, "filepath");
                    String filename = JsonUtil.parseJsonBykey(indexpicJson, "filename");
                    info.setIndexpic(host + dir + filepath + filename);

                    data.add(info);
                }
            }

            // The background is attached only to the first parsed sort, and only when at least one
            // exists. Because data.get(0) is only reached once size is above zero, an empty list
            // cannot throw here.
            if (jsonObject.optJSONObject("pic") != null && data.size() > 0) {
                JSONObject picPath = jsonObject.optJSONObject("pic");
                String host = JsonUtil.parseJsonBykey(picPath, "host");
                String dir = JsonUtil.parseJsonBykey(picPath, "dir");
                String filepath = JsonUtil.parseJsonBykey(picPath, "filepath");
                String filename = JsonUtil.parseJsonBykey(picPath, "filename");
                String url = host + dir + filepath + filename;
                Harvest5SubscribeSortBean sortBean = data.get(0);

                sortBean.setSortBg(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Parses the "data" array into subscriptions and drops any whose site_id matches no_show_id.
     * The result can therefore be shorter than the array.
     */
    public static ArrayList<SubscribeBean> getSubscribeList(String content, String no_show_id) {
        ArrayList<SubscribeBean> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray sortArray = jsonObject.optJSONArray("data");
            if (sortArray != null && sortArray.length() > 0) {
                for (int i = 0; i < sortArray.length(); i++) {
                    JSONObject info = sortArray.optJSONObject(i);
                    SubscribeBean subscribeBean = getSubscribe(info);
                    // TextUtils.equals treats two nulls as equal. If no_show_id is null, every
                    // entry whose site_id is also null is dropped.
                    if (!TextUtils.equals(subscribeBean.getSite_id(), no_show_id)) {
                        data.add(subscribeBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Always returns a bean, never null. Fields whose parsing fails are simply left unset.
     */
    public static SubscribeBean getSubscribe(JSONObject info) {
        SubscribeBean bean = new SubscribeBean();
        try {
            bean.setSite_id(JsonUtil.parseJsonBykey(info, "site_id"));
            bean.setSort_id(JsonUtil.parseJsonBykey(info, "sort_id"));
            bean.setType_id(JsonUtil.parseJsonBykey(info, "type_id"));
            bean.setName(JsonUtil.parseJsonBykey(info, "name"));
            bean.setBrief(JsonUtil.parseJsonBykey(info, "brief"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(info, "is_subscribe"));
            bean.setIs_member(JsonUtil.parseJsonBykey(info, "is_member"));
            bean.setHas_member(JsonUtil.parseJsonBykey(info, "has_member"));
            bean.setContent_url(JsonUtil.parseJsonBykey(info, "content_url"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(info, "publish_time"));

            // The picture and background blocks have their own try, so a failure in one keeps the
            // scalar fields set above and the other image.
            try {
                JSONObject indexpicJson = info.optJSONObject("indexpic");
                String host = JsonUtil.parseJsonBykey(indexpicJson, "host");
                String dir = JsonUtil.parseJsonBykey(indexpicJson, "dir");
                String filepath = JsonUtil.parseJsonBykey(indexpicJson, "filepath");
                String filename = JsonUtil.parseJsonBykey(indexpicJson, "filename");
                bean.setIndexpic(host + dir + filepath + filename);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The background URL is built the same way as indexpic: host + dir + filepath +
                // filename, with no separator added.
                JSONObject backgroundJson = info.optJSONObject("background");
                String host = JsonUtil.parseJsonBykey(backgroundJson, "host");
                String dir = JsonUtil.parseJsonBykey(backgroundJson, "dir");
                String filepath = JsonUtil.parseJsonBykey(backgroundJson, "filepath");
                String filename = JsonUtil.parseJsonBykey(backgroundJson, "filename");
                bean.setBackground(host + dir + filepath + filename);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Expects a top-level JSON array, not an object wrapping "data". Each element gives an id, a
     * name and the "_ext_type" read from its "_extend" object.
     */
    public static ArrayList<Harvest5ColumnBean> getColumnBeanList(String content) {
        ArrayList<Harvest5ColumnBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(content);
            int count = array.length();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Harvest5ColumnBean bean = new Harvest5ColumnBean();
                    JSONObject object = array.optJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                    bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                    // If an element is not an object, object is null and this call throws. The
                    // outer catch then stops the loop, and the columns parsed so far are returned.
                    JSONObject extend = object.optJSONObject("_extend");
                    bean.setExt_type(JsonUtil.parseJsonBykey(extend, "_ext_type"));

                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads only id and name from each element of "data". The JSON "name" is stored as the bean's
     * title.
     */
    public static ArrayList<ModHarvestSortBean> getAllSortList(String content) {
        ArrayList<ModHarvestSortBean> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray array = jsonObject.optJSONArray("data");
            // An absent or non-array "data" returns the empty list at once, without reaching the
            // loop.
            if (array == null) {
                return data;
            }
            for (int i = 0; i < array.length(); i++) {
                ModHarvestSortBean bean = new ModHarvestSortBean();
                JSONObject object = array.optJSONObject(i);

                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "name"));
                data.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Flattens grouped data. An element with an empty "list" becomes one bean. An element with a
     * non-empty list becomes one bean per entry, each titled with the group's "name". For example,
     * [{name:"A", list:[x, y]}, {id:"3"}] yields three beans: x and y titled "A", then the bean
     * for id "3".
     */
    public static ArrayList<ModHarvestDetailBean> getAllDataList(String content) {
        ArrayList<ModHarvestDetailBean> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray == null) {
                return data;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObj = jsonArray.optJSONObject(i);
                // The whole "list" value is fetched as text only to decide which branch applies.
                // The array itself is read again below.
                if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(dataObj, "list"))) {
                    ModHarvestDetailBean detailBean = getHarvestDetailBean(dataObj);
                    data.add(detailBean);
                } else {
                    // optJSONArray returns null when "list" is non-empty but not an array.
                    // array.length() then throws, and the outer catch ends parsing with the beans
                    // gathered so far.
                    JSONArray array = dataObj.optJSONArray("list");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject info = array.optJSONObject(j);
                        ModHarvestDetailBean detailBean = getHarvestDetailBean(info);
                        // The title is taken from the enclosing group, not from the entry, so
                        // every entry of one group shares the same title.
                        detailBean.setTitle(JsonUtil.parseJsonBykey(dataObj, "name"));

                        data.add(detailBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * There is no outer try here. Only the indexpic and latest_content sections are guarded; the
     * other reads run unguarded.
     */
    public static ModHarvestDetailBean getHarvestDetailBean(JSONObject dataInfo) {
        ModHarvestDetailBean bean = new ModHarvestDetailBean();

        String id = JsonUtil.parseJsonBykey(dataInfo, "id");
        // When Util.isEmpty reports id as empty, site_id is used instead. This lets entries that
        // carry only a site_id still get an identifier.
        bean.setId(Util.isEmpty(id) ? JsonUtil.parseJsonBykey(dataInfo, "site_id") : id);
        bean.setSort_id(JsonUtil.parseJsonBykey(dataInfo, "sort_id"));
        bean.setName(JsonUtil.parseJsonBykey(dataInfo, "name"));
        bean.setCss_id(JsonUtil.parseJsonBykey(dataInfo, "css_id"));
        bean.setCurrent_num(JsonUtil.parseJsonBykey(dataInfo, "num"));
        bean.setIs_subscribe(JsonUtil.parseJsonBykey(dataInfo, "is_subscribe"));

        bean.setApp_uuid(JsonUtil.parseJsonBykey(dataInfo, "app_uuid"));
        // The same "name" value fills both name and account_name, so the two always match for
        // beans built here.
        bean.setAccount_name(JsonUtil.parseJsonBykey(dataInfo, "name"));

        bean.setLinkurl(JsonUtil.parseJsonBykey(dataInfo, "linkurl"));
        bean.setMcrosite_url(JsonUtil.parseJsonBykey(dataInfo, "mcrosite_url"));
        bean.setIs_outlink(JsonUtil.parseJsonBykey(dataInfo, "is_outlink"));
        try {
            JSONObject indexpicJson = dataInfo.optJSONObject("indexpic");
            String host = JsonUtil.parseJsonBykey(indexpicJson, "host");
            String dir = JsonUtil.parseJsonBykey(indexpicJson, "dir");
            String filepath = JsonUtil.parseJsonBykey(indexpicJson, "filepath");
            String filename = JsonUtil.parseJsonBykey(indexpicJson, "filename");
            bean.setIndexpic(host + dir + filepath + filename);
        } catch (Exception e) {
            // On any failure the indexpic is set to an empty string rather than left unset.
            // Callers can therefore rely on a non-null value.
            bean.setIndexpic("");
        }

        try {
            // The title of the nested latest_content object becomes the latest-content text. A
            // failure is swallowed and leaves that field unset.
            JSONObject latestJson = dataInfo.optJSONObject("latest_content");
            bean.setLastest_content(JsonUtil.parseJsonBykey(latestJson, "title"));

        } catch (Exception e) {
        }
        bean.setLastest_time_text(JsonUtil.parseJsonBykey(dataInfo, "latest_time"));

        return bean;
    }

    /**
     * Expects a top-level array of subscription objects. Each one goes through getSubscribe, with
     * no filtering.
     */
    public static ArrayList<SubscribeBean> getSubscribeRecommendList(String json) {
        ArrayList<SubscribeBean> list = new ArrayList<>();
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure leaves array null, so an empty list is returned instead of the loop
        // running.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(getSubscribe(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Accepts either an object holding a "data" array or a bare array. getJSONArray throws when
     * "data" is missing or is not an array, and the catch then retries the whole text as an array.
     */
    public static ArrayList<Harvest5ModuleBean> getAppsModuleList(String json, Context mContext) {
        JSONArray dataArr = null;
        try {
            dataArr = new JSONObject(json).getJSONArray("data");
            if (dataArr == null) {
                dataArr = new JSONArray(json);
            }
        } catch (Exception e1) {
            try {
                dataArr = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayList<Harvest5ModuleBean> appsModuleList = new ArrayList<>();
        try {
            // If neither parse worked, dataArr is still null and this call throws. The catch below
            // then returns an empty list.
            int length = dataArr.length();
            JSONObject jsonObj = null;
            for (int i = 0; i < length; i++) {
                jsonObj = dataArr.getJSONObject(i);
                Harvest5ModuleBean appsModule = new Harvest5ModuleBean();
                appsModule.setName(JsonUtil.parseJsonBykey(jsonObj, "name"));
                try {
                    // getString returns the "list" value's JSON text, which getModuleData parses
                    // again. When "list" is missing the exception is swallowed, and the group is
                    // added without modules.
                    appsModule.setModules(getModuleData(jsonObj.getString("list"), mContext));

                } catch (Exception e) {
                }
                appsModuleList.add(appsModule);
            }
        } catch (Exception e) {
            // Unlike most methods here, a failure on any group discards all groups. The result is
            // either complete or empty.
            appsModuleList.clear();
        }
        return appsModuleList;
    }

    /**
     * Also all-or-nothing: a non-object element makes getJSONObject throw, and the catch clears
     * every module parsed so far.
     */
    public static List<Harvest5ModuleItemBean> getModuleData(String json, Context mContext) {
        ArrayList<Harvest5ModuleItemBean> modules = new ArrayList<>();
        try {
            JSONArray filterArr = new JSONArray(json);
            int llength = filterArr.length();
            JSONObject json1 = null;
            for (int ii = 0; ii < llength; ii++) {
                json1 = filterArr.getJSONObject(ii);
                Harvest5ModuleItemBean filterModule = new Harvest5ModuleItemBean();
                filterModule.setSite_id(JsonUtil.parseJsonBykey(json1, "site_id"));
                filterModule.setSort_id(JsonUtil.parseJsonBykey(json1, "sort_id"));
                filterModule.setName(JsonUtil.parseJsonBykey(json1, "name"));
                filterModule.setOutlink(JsonUtil.parseJsonBykey(json1, "outlink"));

                try {
                    // getJSONObject throws when indexpic is missing or is not an object. The empty
                    // catch then leaves the icon unset while still keeping the module.
                    JSONObject picJson = json1.getJSONObject("indexpic");
                    String host = JsonUtil.parseJsonBykey(picJson, "host");
                    String dir = JsonUtil.parseJsonBykey(picJson, "dir");
                    String filepath = JsonUtil.parseJsonBykey(picJson, "filepath");
                    String filename = JsonUtil.parseJsonBykey(picJson, "filename");
                    filterModule.setIcon(host + dir + filepath + filename);
                } catch (Exception e) {
                }
                modules.add(filterModule);
            }
        } catch (Exception e) {
            modules.clear();
        }
        return modules;
    }

    /**
     * Builds news entries from a top-level array, using only outlink, module_id, title and a
     * picture. Each entry is flagged with setModule(true).
     */
    public static ArrayList<NewsBean> getNewsListOfModule(String json) {
        ArrayList<NewsBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            JSONObject jo = null;
            for (int i = 0; i < length; i++) {
                NewsBean news = new NewsBean();
                jo = array.getJSONObject(i);
                news.setOutlink(JsonUtil.parseJsonBykey(jo, "outlink"));
                news.setModule_id(JsonUtil.parseJsonBykey(jo, "module_id"));
                news.setTitle(JsonUtil.parseJsonBykey(jo, "title"));
                try {
                    // As in getItemBeanList, indexpic is read as text and parsed again. Text that
                    // does not parse leaves imgUrl unset for this entry only.
                    JSONObject indexpicJson = new JSONObject(JsonUtil.parseJsonBykey(jo, "indexpic"));
                    String host = JsonUtil.parseJsonBykey(indexpicJson, "host");
                    String dir = JsonUtil.parseJsonBykey(indexpicJson, "dir");
                    String filepath = JsonUtil.parseJsonBykey(indexpicJson, "filepath");
                    String filename = JsonUtil.parseJsonBykey(indexpicJson, "filename");
                    news.setImgUrl(host + dir + filepath + filename);
                } catch (Exception e) {
                }
                news.setModule(true);
                list.add(news);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The member array sits two levels deep, under "data" and then "data" again.
     */
    public static ArrayList<Harvest5SubscribeMemberListBean> getSubscribeMemberList(String content) {
        ArrayList<Harvest5SubscribeMemberListBean> data = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(content);
            JSONObject dataJson = json.optJSONObject("data");
            // If the outer "data" is missing or is not an object, dataJson is null and has()
            // throws. The catch then returns the empty list.
            if (dataJson.has("data")) {
                JSONArray array = dataJson.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.optJSONObject(i);
                        Harvest5SubscribeMemberListBean bean = getMemberInfo(ob);
                        data.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads a one-level "data" array. Each element goes through getFriendsInfo, which uses a
     * different key set from getMemberInfo.
     */
    public static ArrayList<Harvest5SubscribeMemberListBean> getMySubscribeList(String content) {
        ArrayList<Harvest5SubscribeMemberListBean> data = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(content);
            JSONArray array = json.optJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ob = array.optJSONObject(i);
                    Harvest5SubscribeMemberListBean bean = getFriendsInfo(ob);
                    data.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Maps user_id to member_id and user_name to name. A MemberInfo holding the avatar is attached
     * only when the avatar value is non-empty; otherwise memberInfo is not set.
     */
    public static Harvest5SubscribeMemberListBean getFriendsInfo(JSONObject json) {
        Harvest5SubscribeMemberListBean bean = new Harvest5SubscribeMemberListBean();
        try {
            bean.setMember_id(JsonUtil.parseJsonBykey(json, "user_id"));
            bean.setName(JsonUtil.parseJsonBykey(json, "user_name"));

            Harvest5SubscribeMemberListBean.MemberInfo info = new Harvest5SubscribeMemberListBean.MemberInfo();

            try {
                // The avatar is fetched as text first, so an empty or missing avatar skips this
                // block entirely, and no MemberInfo is attached.
                if(!Util.isEmpty(JsonUtil.parseJsonBykey(json, "avatar"))) {
                    // avatar may be an image object or a plain url string
                    JSONObject picobj = json.optJSONObject("avatar");
                    if (picobj != null) {
                        String host = JsonUtil.parseJsonBykey(picobj, "host");
                        String dir = JsonUtil.parseJsonBykey(picobj, "dir");
                        String path = JsonUtil.parseJsonBykey(picobj, "filepath");
                        String filename = JsonUtil.parseJsonBykey(picobj, "filename");
                        info.setAvatar(host + dir + path + filename);
                    } else {
                        // When avatar is not an object, its text value is stored as it is.
                        info.setAvatar(JsonUtil.parseJsonBykey(json, "avatar"));
                    }
                    bean.setMemberInfo(info);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Copies the flat record fields, then copies the nested "member" object into a MemberInfo when
     * that key exists. Here the avatar is taken as a plain value; no URL is built from parts.
     */
    public static Harvest5SubscribeMemberListBean getMemberInfo(JSONObject json) {
        Harvest5SubscribeMemberListBean bean = new Harvest5SubscribeMemberListBean();
        try {
            bean.setId(JsonUtil.parseJsonBykey(json, "id"));
            bean.setOrder_id(JsonUtil.parseJsonBykey(json, "order_id"));
            bean.setStatus(JsonUtil.parseJsonBykey(json, "status"));
            bean.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
            bean.setMember_id(JsonUtil.parseJsonBykey(json, "member_id"));
            bean.setName(JsonUtil.parseJsonBykey(json, "name"));
            bean.setIDCARD(JsonUtil.parseJsonBykey(json, "IDCARD"));
            bean.setMobile(JsonUtil.parseJsonBykey(json, "mobile"));
            bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
            bean.setCreated_at(JsonUtil.parseJsonBykey(json, "created_at"));
            // has() is true even when "member" is not an object. In that case memberJson is null,
            // and what parseJsonBykey does with null decides the MemberInfo fields.
            if (json.has("member")) {
                JSONObject memberJson = json.optJSONObject("member");
                Harvest5SubscribeMemberListBean.MemberInfo info = new Harvest5SubscribeMemberListBean.MemberInfo();
                info.setId(JsonUtil.parseJsonBykey(memberJson, "id"));
                info.setMember_name(JsonUtil.parseJsonBykey(memberJson, "member_name"));
                info.setNick_name(JsonUtil.parseJsonBykey(memberJson, "nick_name"));
                info.setAvatar(JsonUtil.parseJsonBykey(memberJson, "avatar"));

                bean.setMemberInfo(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
