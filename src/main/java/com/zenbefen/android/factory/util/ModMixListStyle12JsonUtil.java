/*
 * Turns list-API JSON responses into beans for a news column screen: slides, pinned items, paired
 * headlines, the main feed, ads, merged subscription blocks, comment cards, city lists and column
 * share data. Most list items go through getBean, which copies common fields and uses getIndexPic
 * and parseVideoInfo to build image and video URLs. getBean also reads the local praise database
 * through CommomLocalPraiseUtil. getMix12List writes the shared static offset and loadedId, which
 * callers read back with getLoadOffset and getLoadedId and can pass in again to drop items already
 * shown. Parse errors are mostly caught and logged, so a method returns the items it built before
 * the failure.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.bean.Mix2LocationCityBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 栏目新闻列表json数据解析工具类
 */
public class ModMixListStyle12JsonUtil {

    /**
     * Paging offset from the last object-form response of getMix12List; -1 means unknown or not a
     * number. It drops by one for each duplicate item skipped, but only while it is above zero.
     */
    public static int offset = -1;
    /**
     * Ids already listed, joined by dashes and starting with "-", such as "-7-9-". Every id sits
     * between two dashes, so a check for "-9-" matches the whole id 9 and not 19 or 91.
     */
    private static String loadedId = "-";
    /**
     * Set of cssid values for grouped items. isGroupItem fills it the first time it is called.
     */
    private static HashSet<String> groupCssids;

    /**
     * 获得搜索的热词
     *
     * @return List<String> 存搜索热词的集合
     */
    public static ArrayList<String> getHotKeysList(String resultStr) {
        // Expects a top-level JSON array of objects and keeps each name, or an empty string when
        // the name is missing.
        ArrayList<String> keyList = new ArrayList<>();
        try {
            // If the text is not a JSON array, the exception is caught and an empty list is
            // returned. If one element is not an object, the names read before it are kept.
            JSONArray json_array = new JSONArray(resultStr);
            int len = json_array.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = json_array.getJSONObject(i);
                String name = json.optString("name");
                keyList.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyList;
    }

    /**
     * 获取轮播图片的json解析
     *
     * @return ArrayList<Mix12Bean>
     */
    public static ArrayList<Mix12Bean> getSlideList(JSONObject json) {
        // Each slide goes through getBean, so slides get the same fields, image URL and praise
        // state as feed items.
        ArrayList<Mix12Bean> list = new ArrayList<>();
        try {
            // The value of "slide" is first read as text to test that it is present and not empty.
            // Any failure after that, including a value that is not an array, ends the loop and
            // returns the slides built so far.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "slide"))) {
                JSONArray slide = json.optJSONArray("slide");
                int length = slide.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = slide.getJSONObject(i);
                    list.add(getBean(object));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获得合并订阅栏目的json数据解析
     *
     * @param gap   合并订阅的间距
     */
    public static ArrayList<Mix12Bean> getSubscribeList(JSONObject json, int index, int gap) {
        // Handles two shapes. A non-empty "fuse" array becomes one merged bean, and in that case
        // "fuse_child" is never read. Otherwise each "fuse_child" entry becomes its own bean
        // holding its own list.
        ArrayList<Mix12Bean> list = new ArrayList<Mix12Bean>();
        JSONArray array = json.optJSONArray("fuse");
        ArrayList<Mix12SubscribeListBean> subscribeBeans = parseSubscribeList(array);

        if (!ListUtils.isEmpty(subscribeBeans)) {
            Mix12Bean bean = new Mix12Bean();
            bean.setFuse(true);
            bean.setSubscribeBeans(subscribeBeans);
            // Changes the 1-based insert index to 0-based and stops at zero: index 3 gives 2, and
            // index 0 or 1 gives 0.
            bean.setAdPos(index > 0 ? index - 1 : 0);
            list.add(bean);

            return list;
        }

        // With neither a non-empty "fuse" nor a "fuse_child" array, the result is an empty list.
        array = json.optJSONArray("fuse_child");
        if (array == null) {
            return list;
        }

        for (int i = 0, count = array.length(); i < count; i++) {
            JSONObject object = array.optJSONObject(i);

            String position = object.optString("position");

            Mix12Bean bean = new Mix12Bean();
            bean.setId(object.optString("id"));
            bean.setTitle(object.optString("name"));
            bean.setFuse(true);

            // Without an explicit position, the children are spaced gap rows apart from the base
            // index. For index 3 and gap 5, children 0, 1 and 2 land at 2, 7 and 12.
            if (TextUtils.isEmpty(position)) {
                bean.setAdPos((index > 0 ? index - 1 : 0) + i * gap);
            } else {
                // An explicit position is 1-based and overrides the spacing: "4" gives 3, and any
                // value of zero or less gives 0.
                int adPos = ConvertUtils.toInt(position);
                adPos = adPos > 0 ? adPos - 1 : 0;

                bean.setAdPos(adPos);
            }

            bean.setSubscribeBeans(parseSubscribeList(object.optJSONArray("list")));

            list.add(bean);
        }

        return list;
    }

    /**
     * Maps each subscription entry: "name" becomes title, "is_subscribe" becomes is_follow and
     * "mdid" becomes subscribe_mdid. A null array gives an empty list.
     */
    private static ArrayList<Mix12SubscribeListBean> parseSubscribeList(JSONArray array) {
        ArrayList<Mix12SubscribeListBean> list = new ArrayList<Mix12SubscribeListBean>();

        if (array == null) {
            return list;
        }

        int length = array.length();

        for (int i = 0; i < length; i++) {
            JSONObject object = array.optJSONObject(i);

            Mix12SubscribeListBean data = new Mix12SubscribeListBean();
            data.setId(object.optString("id"));
            data.setSite_id(object.optString("site_id"));
            data.setTitle(object.optString("name"));
            data.setBrief(object.optString("brief"));
            data.setContent(object.optString("content"));

            // indexpic may be a string, an array or an object, and getIndexPic reduces each form
            // to one URL.
            String imgurl = JsonUtil.parseJsonBykey(object, "indexpic");
            data.setImgUrl(getIndexPic(imgurl));

            data.setIs_follow(object.optString("is_subscribe"));
            data.setSubscribe_mdid(object.optString("mdid"));

            data.setKeywords(object.optString("keywords"));

            data.setFuse_id(object.optString("fuse_id"));

            list.add(data);
        }

        return list;
    }

    /**
     * tops：置顶信息 获得置顶咨询的json解析
     *
     * @return ArrayList<Mix12Bean>
     */
    public static ArrayList<Mix12Bean> getTopList(String resultStr) {
        // Each pinned item from "tops" is built by getBean, then given the response's top-level
        // offset and an isTop flag of "1".
        ArrayList<Mix12Bean> list = new ArrayList<Mix12Bean>();
        try {
            JSONObject obj = new JSONObject(resultStr);
            JSONArray arr = obj.optJSONArray("tops");
            if (arr != null && arr.length() > 0) {
                for (int i = 0, len = arr.length(); i < len; i++) {
                    JSONObject json = arr.getJSONObject(i);
                    Mix12Bean data = getBean(json);
                    data.setOffset(obj.optString("offset"));
                    data.setIsTop("1");

                    //处理特殊的外边距
                    if (TextUtils.equals(data.getCssid(), "43")) {
                        if (i == 0) {
                            data.setNeedMarginTop(true);
                            data.setNeedMarginBottom(false);
                        } else if (i == arr.length() - 1) {
                            data.setNeedMarginTop(false);
                            data.setNeedMarginBottom(true);
                        }
                    }

                    list.add(data);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return list;
    }

    /**
     * 获得头条新闻的json解析
     *
     * @return ArrayList<Mix12Bean>
     */
    public static ArrayList<Mix12Bean> getTouTList(String resultStr) {
        // Puts the headline items into pairs, one pair per row, and wraps all pairs in one bean
        // with cssid "toutiao".
        ArrayList<Mix12Bean> list = new ArrayList<Mix12Bean>();
        try {
            JSONObject result_json = new JSONObject(resultStr);
            JSONArray arr = result_json.optJSONArray("toutiao");
            if (arr != null && arr.length() > 0) {
                ArrayList<Mix12Bean[]> pairList = new ArrayList<Mix12Bean[]>();
                int len = arr.length();
                // A step of two with a bounds check leaves an odd last item alone: five items give
                // three pairs, the last being [item 4, null].
                for (int i = 0; i < len; i += 2) {
                    // 两两一行
                    Mix12Bean[] pair = new Mix12Bean[2];
                    pair[0] = getBean(arr.getJSONObject(i));

                    if (i + 1 < len) {
                        pair[1] = getBean(arr.getJSONObject(i + 1));
                    }

                    pairList.add(pair);
                }

                // The wrapper is added only after the loop, so any exception leaves the result
                // empty, and the catch below swallows it without logging.
                Mix12Bean data = new Mix12Bean();
                data.setMarqueeList(pairList);
                data.setOffset(result_json.optString("offset"));

                data.setCssid("toutiao");
                list.add(data);
            }
        } catch (Exception e1) {

        }
        return list;
    }

    /**
     * 获得加上置顶的新闻列表的json数据解析
     *
     * @return ArrayList<Mix12Bean>
     */
    public static ArrayList<Mix12Bean> getFrontList(String result) {
        // Parses the "front" array the same way as getMix12List but without the duplicate filter
        // against loadedId. Group containers get no offset, and other items get the response's
        // offset.
        ArrayList<Mix12Bean> array = new ArrayList<Mix12Bean>();
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray arr = obj.optJSONArray("front");
            if (arr == null) {
                return array;
            }
            for (int i = 0, len = arr.length(); i < len; i++) {

                JSONObject json = arr.getJSONObject(i);
                String cssid = JsonUtil.parseJsonBykey(json, "cssid");
                JSONArray datas = json.optJSONArray("childs_data");
                // An item with cssid 26 or 29 and a non-empty childs_data becomes a container
                // whose child list holds each child built by getBean. A group cssid with no
                // children falls through and is parsed as a normal item.
                if (isGroupItem(cssid) && datas != null && datas.length() > 0) {
                    Mix12Bean data = new Mix12Bean();
                    data.setCssid(cssid);
                    List<Mix12Bean> groupList = new ArrayList<Mix12Bean>(datas.length());
                    for (int j = 0; j < datas.length(); j++) {
                        JSONObject childJson = datas.getJSONObject(j);
                        Mix12Bean childBean = getBean(childJson);
                        if (childBean != null) {
                            groupList.add(childBean);
                        }
                    }
                    data.setChild_list_datas(groupList);
                    array.add(data);
                } else {
                    Mix12Bean data = getBean(arr.getJSONObject(i));
                    data.setOffset(obj.optString("offset"));

                    array.add(data);
                }

            }
        } catch (Exception e1) {
        }

        return array;
    }

    /**
     * Builds one list item. Nested sections (column_info, keywords, subscribe, childs_data,
     * relations, video) each run in their own try block, so a bad section is logged or ignored and
     * the fields before and after it are still filled. It reads the local praise database once for
     * the praised flag, and once more when a subscribe block is present.
     */
    private static Mix12Bean getBean(JSONObject json) {
        Mix12Bean data = new Mix12Bean();
        data.setId(JsonUtil.parseJsonBykey(json, "id"));
        data.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
        try {
            String tmp = JsonUtil.parseJsonBykey(json, "column_info");
            if (!TextUtils.isEmpty(tmp)) {
                JSONObject column_info_json = json.optJSONObject("column_info");
                data.setColumn_info_name(JsonUtil.parseJsonBykey(column_info_json, "name"));
            }
        } catch (Exception e) {
        }
        data.setContent(JsonUtil.parseJsonBykey(json, "content"));
        data.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        data.setIs_top(JsonUtil.parseJsonBykey(json, "is_top"));
        data.setIs_original(JsonUtil.parseJsonBykey(json, "is_original"));
        data.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
        data.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
        data.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
        data.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
        data.setPublish_time(JsonUtil.parseJsonBykey(json, "publish_time"));

        data.setContent_id(JsonUtil.parseJsonBykey(json, "content_id"));
        data.setCssid(JsonUtil.parseJsonBykey(json, "cssid"));
        String tmp;
        data.setContent_fromid(JsonUtil.parseJsonBykey(json, "content_fromid"));
        data.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
        data.setColumn_id(JsonUtil.parseJsonBykey(json, "column_id"));
        data.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
        Object obj;
        try {
            // keywords can be JSON array text, from which the first element is kept, or a plain
            // value. A value that does not tokenize, or that tokenizes to something other than a
            // string, such as a number, throws inside the cast or the tokenizer. That exception is
            // caught and keywords is left unset.
            tmp = JsonUtil.parseJsonBykey(json, "keywords");
            obj = new JSONTokener(tmp).nextValue();
            if (obj instanceof JSONArray) {
                JSONArray arr = (JSONArray) obj;
                if (arr.length() != 0) {
                    data.setKeywords((String) arr.get(0));
                }
            } else {
                data.setKeywords((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.setComment_num(JsonUtil.parseJsonBykey(json, "comment_num"));
        data.setShare_num(JsonUtil.parseJsonBykey(json, "share_num"));
        data.setOri_url(JsonUtil.parseJsonBykey(json, "ori_url"));
        data.setContent_url(JsonUtil.parseJsonBykey(json, "content_url"));
        data.setTuji_num(JsonUtil.parseJsonBykey(json, "child_num"));
        data.setThird_id(JsonUtil.parseJsonBykey(json, "third_id"));
        data.setThird_sec_id(JsonUtil.parseJsonBykey(json, "third_sec_id"));
        data.setInfoType(JsonUtil.parseJsonBykey(json, "type"));
        data.setLive_status(json.optString("live_status"));
        data.setChild_num(json.optString("child_num"));

        data.setPraise_num(JsonUtil.parseJsonBykey(json, "praise_num"));
        data.setAuthorInfo(JsonUtil.parseJsonBykey(json, "author_info"));

        data.setEditor(JsonUtil.parseJsonBykey(json, "editor"));

        // Feeds may send the view count as click_num or as clicks. click_num wins when both are
        // present.
        String clickNum = JsonUtil.parseJsonBykey(json, "click_num");
        // 没有click_num时使用clicks
        if (TextUtils.isEmpty(clickNum)) {
            clickNum = JsonUtil.parseJsonBykey(json, "clicks");
        }
        data.setClick_num(clickNum);
        JSONObject _extend_json = json.optJSONObject("_extend");

        data.setSource(JsonUtil.parseJsonBykey(json, "source"));

        // _ext_tag and is_news_flash are set only when _extend is a JSON object.
        if (_extend_json != null) {
            data.set_ext_tag(_extend_json.optString("_ext_tag"));
            data.setIs_news_flash(_extend_json.optString("is_news_flash"));
        }

        try {
            // 处理列表订阅的数据
            JSONObject subscribe = json.optJSONObject("subscribe");
            if (subscribe != null) {
                data.setSubscribe_name(subscribe.optString("name"));

                data.setSubscribe_logo(getIndexPic(JsonUtil.parseJsonBykey(subscribe, "indexpic")));

                data.setIsSubscribe(subscribe.optString("is_subscribe"));
                data.setSubscribeTime(subscribe.optString("publish_time"));
                data.setSubscribeBrief(subscribe.optString("brief"));
                data.setSubscribe_id(subscribe.optString("site_id"));

                // The server's praise count is turned into an int, and an empty value counts as 0.
                String sourcePraiseNum = data.getPraise_num();
                int tempPraiseNum = 0;
                if (!TextUtils.isEmpty(sourcePraiseNum)) {
                    tempPraiseNum = ConvertUtils.toInt(sourcePraiseNum);
                }

                // Keeps the larger of the server count and the locally stored count. Server "10"
                // with local "12" gives "12"; server "15" with local "12" gives "15". Items
                // without a subscribe block keep the raw server string instead.
                DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), data.getId(), data.getModule_id());
                int finalPraiseNum = tempPraiseNum;
                if (praiseBean != null) {
                    finalPraiseNum = Math.max(tempPraiseNum, ConvertUtils.toInt(praiseBean.getPraiseNum()));
                }

                data.setPraise_num(String.valueOf(finalPraiseNum));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // indexpic在本样式下可能是JSONObject,也可能是JSONArray

        String indexPicUrl = JsonUtil.parseJsonBykey(json, "indexpic");
        data.setImgUrl(getIndexPic(indexPicUrl));
        parseVideoInfo(json, data);

        // Each childs_data entry is turned back into JSON text so the string overload of
        // getIndexPic can read it as an object and join its URL parts. Entries that give an empty
        // URL are dropped.
        List<String> pics = new ArrayList<String>();
        try {
            JSONArray arr = json.optJSONArray("childs_data");
            // If childs_data is missing, this line throws and the exception is caught, so
            // child_datas is still set, as an empty list.
            int length = arr.length();

            for (int i = 0; i < length; i++) {
                String imgUrl = getIndexPic(arr.getJSONObject(i).toString());
                if (!TextUtils.isEmpty(imgUrl)) {
                    pics.add(imgUrl);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        data.setChild_datas(pics);

        try {
            // Related items keep only the fields the comment and portrait rows use. The same list
            // instance is set as both commentList and portraitList.
            JSONArray relations = json.optJSONArray("relations");
            if (relations != null && relations.length() > 0) {
                ArrayList<Mix12Bean> relationsData = new ArrayList<Mix12Bean>();
                for (int i = 0, len = relations.length(); i < len; i++) {
                    JSONObject relationsJson = relations.getJSONObject(i);
                    Mix12Bean relationData = new Mix12Bean();
                    relationData.setTitle(relationsJson.optString("title"));
                    // 头像列表中数据的ID
                    relationData.setId(relationsJson.optString("id"));
                    relationData.setComment_num(relationsJson.optString("comment_num"));
                    relationData.setPublish_time(relationsJson.optString("publish_time"));

                    String url = JsonUtil.parseJsonBykey(relationsJson, "indexpic");
                    relationData.setImgUrl(getIndexPic(url));

                    relationData.setModule_id(relationsJson.optString("module_id"));
                    relationData.setOutlink(relationsJson.optString("outlink"));
                    relationData.setContent_fromid(relationsJson.optString("content_fromid"));
                    relationsData.add(relationData);
                }
                data.setCommentList(relationsData);
                data.setPortraitList(relationsData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.setChannelTag(json.optString("channelTag"));
        data.setFrom(json.optString("from"));

        // Each feedback entry's "name" becomes the reason text and its "value" becomes the reason
        // id. Feedbacks stay unset when the array is missing or empty.
        JSONArray feedbacks = json.optJSONArray("feedbacks");
        if (feedbacks != null && feedbacks.length() > 0) {
            ArrayList<ReasonBean> list = new ArrayList<ReasonBean>();
            for (int i = 0, len = feedbacks.length(); i < len; i++) {
                ReasonBean bean = new ReasonBean();
                JSONObject jsonBean = feedbacks.optJSONObject(i);
                bean.setReason(jsonBean.optString("name"));
                bean.setReason_id(jsonBean.optString("value"));
                list.add(bean);
            }
            data.setFeedbacks(list);
        }

        data.setInfoId(json.optString("infoId"));
        data.setRecId(json.optString("recId"));

        //local praise
        data.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), data.getId(), data.getModule_id()));
        return data;
    }

    /**
     * 获得广告信息的json解析
     */
    public static ArrayList<Mix12Bean> getAdBeans(String result) {
        // Expects a top-level array of ad objects. Each ad is marked as an ad and gets module_id
        // "ad". Its layout data sits under param.pos.
        ArrayList<Mix12Bean> array = new ArrayList<Mix12Bean>();
        try {
            JSONArray objArr = new JSONArray(result);
            int length = objArr.length();

            for (int i = 0; i < length; i++) {
                Mix12Bean data = new Mix12Bean();
                data.setAd(true);
                JSONObject json = null;

                // A failure to read one element is logged and the loop goes on to the next index.
                try {
                    json = objArr.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                data.setId(JsonUtil.parseJsonBykey(json, "id"));
                data.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                data.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
                data.setOutlink(JsonUtil.parseJsonBykey(json, "link"));
                data.setModule_id("ad");
                // cssid is set before position is parsed. So a missing or non-numeric position
                // keeps the cssid but leaves adPos and the card marks at their defaults, and the
                // exception is swallowed.
                try {
                    JSONObject param = json.optJSONObject("param");
                    JSONObject pos = param.optJSONObject("pos");
                    data.setCssid(JsonUtil.parseJsonBykey(pos, "cssid"));
                    int adpos = Integer.parseInt(JsonUtil.parseJsonBykey(pos, "position"));
                    // Position is 1-based: "3" gives slot 2, and "0" or a negative value gives 0.
                    adpos = adpos > 0 ? adpos - 1 : 0;
                    data.setAdPos(adpos);
                    data.setCard_mark(JsonUtil.parseJsonBykey(pos, "card_mark"));
                    data.setCard_mark_color(JsonUtil.parseJsonBykey(pos, "card_mark_color"));
                } catch (Exception e) {

                }

                try {
                    // The material field must hold JSON object text. Its four URL parts are joined
                    // with no separator, and a failure leaves imgUrl unset.
                    String tmp = JsonUtil.parseJsonBykey(json, "material");
                    json = new JSONObject(tmp);
                    tmp = JsonUtil.parseJsonBykey(json, "host")
                            + JsonUtil.parseJsonBykey(json, "dir")
                            + JsonUtil.parseJsonBykey(json, "filepath")
                            + JsonUtil.parseJsonBykey(json, "filename");
                    data.setImgUrl(tmp);
                } catch (Exception e) {

                }

                array.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Fills the video URL, type and duration from the "video" object, falling back to the first
     * entry of the "videos" array when no URL was built. Any exception ends parsing and keeps what
     * was set before it.
     */
    private static void parseVideoInfo(JSONObject json, Mix12Bean data) {
        try {
            String format_duration = JsonUtil.parseJsonBykey(json, "format_duration");
            data.setFormat_duration(format_duration);
            JSONObject video = json.optJSONObject("video");
            if (video != null) {
                String videoDir = video.optString("dir");
                // A slash is added only after a non-empty dir: host "H", dir "D", filepath "P/"
                // and filename "F" give "HD/P/F". With an empty dir the result is "HP/F".
                videoDir = TextUtils.isEmpty(videoDir) ? "" : videoDir + "/";
                String videoUrl = video.optString("host") + videoDir + video.optString("filepath") + video.optString("filename");
                data.setVideo(videoUrl);
                data.setVideoInfoType(video.optString("infoType"));
                data.setIs_svideo(JsonUtil.parseJsonBykey(video, "is_svideo"));
                // The duration from the video object is used only when the item has no
                // format_duration.
                if (TextUtils.isEmpty(format_duration)) {
                    data.setDuration(JsonUtil.parseJsonBykey(video, "duration"));
                }

            }

            // This fallback also replaces the video type with the item's top-level infoType. If
            // "videos" is missing, the length call throws, the exception is caught, and the video
            // stays empty.
            if (TextUtils.isEmpty(data.getVideo())) { // 如果当前视频地址为空,则解析videos数组
                data.setVideoInfoType(json.optString("infoType"));
                JSONArray videosArr = json.optJSONArray("videos");
                if (videosArr.length() != 0){
                    JSONObject videoArr = (JSONObject) videosArr.get(0);
                    if (videoArr != null){
                        String videoUrl = videoArr.optString("url");
                        data.setVideo(videoUrl);
                        // Duration from the videos entry is used only when no duration is set yet,
                        // and it goes through MXUTimeFormatUtil before being stored.
                        if (TextUtils.isEmpty(data.getDuration())){
                            String duration = MXUTimeFormatUtil.getChangchengDuration(videoArr.optString("duration"));
                            data.setDuration(duration);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces an indexpic value to one URL. Array text gives its first element, such as the first
     * of two file names, and an empty array gives null. Object text gives the joined host, dir,
     * filepath and filename. Any other value that tokenizes is returned as given. A parse error
     * returns null.
     */
    private static String getIndexPic(String indexPicUrl) {
        String result = null;
        try {
            Object obj = new JSONTokener(indexPicUrl).nextValue();
            if (obj instanceof JSONArray) {
                JSONArray array = (JSONArray) obj;
                if (array.length() == 0) {
                    indexPicUrl = null;
                } else {
                    indexPicUrl = (String) array.get(0);
                }
            } else if (obj instanceof JSONObject) {
                JSONObject arr = (JSONObject) obj;
                indexPicUrl = getIndexPic(arr);
            }
            result = indexPicUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the four URL parts with no separator, and missing parts add empty strings. A null
     * object gives null.
     */
    private static String getIndexPic(JSONObject indexPicObject) {
        if (indexPicObject != null) {

            return indexPicObject.optString("host") + indexPicObject.optString("dir")
                    + indexPicObject.optString("filepath") + indexPicObject.optString("filename");
        }
        return null;
    }

    /**
     * Reads the offset left by the last getMix12List call, already lowered for skipped duplicates.
     */
    public static int getLoadOffset() {
        return offset;
    }

    /**
     * Restores -1, the unknown offset value, so the next parse does not start from a stale page
     * offset.
     */
    public static void resetLoadOffset() {
        offset = -1;
    }

    /**
     * Returns the dash-joined ids seen so far. Passing this back as old_id on the next page lets
     * getMix12List drop repeated items.
     */
    public static String getLoadedId() {
        return loadedId;
    }

    /**
     * Parses the main feed from either an object with "offset" and "list" or a bare array. Grouped
     * items become containers, and other items are filtered against loadedId so repeats across
     * pages are dropped.
     */
    public static ArrayList<Mix12Bean> getMix12List(String resultStr, String old_id) {
        ArrayList<Mix12Bean> list = new ArrayList<Mix12Bean>();

        // A null or empty old_id restarts tracking from "-". Any other value carries the caller's
        // list forward.
        loadedId = old_id == null || "".equals(old_id) ? "-" : old_id;
        try {
            JSONObject obj = null;
            JSONArray arr = null;
            // Only the object form updates offset. A bare array, or an object with no or an empty
            // offset, leaves the previous value in place; text that is not a number resets it to
            // -1.
            if (resultStr.trim().startsWith("{")) {
                obj = new JSONObject(resultStr);
                String _offset = JsonUtil.parseJsonBykey(obj, "offset");
                if (!TextUtils.isEmpty(_offset)) {
                    try {
                        offset = Integer.parseInt(_offset);
                    } catch (NumberFormatException e) {
                        offset = -1;
                    }
                }

                // Copies the objects from "list" into a fresh array. A missing list leaves it
                // empty, and a non-object element throws and ends the whole parse.
                arr = new JSONArray();
                JSONArray _list = obj.optJSONArray("list");
                if (_list != null) {
                    for (int i = 0; i < _list.length(); i++) {
                        arr.put(_list.getJSONObject(i));
                    }
                }
            } else {
                arr = new JSONArray(resultStr);
            }

            for (int i = 0, len = arr.length(); i < len; i++) {
                JSONObject json = arr.getJSONObject(i);
                String cssid = JsonUtil.parseJsonBykey(json, "cssid");
                JSONArray datas = json.optJSONArray("childs_data");
                // Grouped items are not checked against or added to loadedId, and they get no
                // offset.
                if (isGroupItem(cssid) && datas != null && datas.length() > 0) {
                    Mix12Bean data = new Mix12Bean();
                    data.setCssid(cssid);
                    List<Mix12Bean> groupList = new ArrayList<Mix12Bean>(datas.length());
                    for (int j = 0; j < datas.length(); j++) {
                        JSONObject childJson = datas.getJSONObject(j);
                        Mix12Bean childBean = getBean(childJson);
                        if (childBean != null) {
                            groupList.add(childBean);
                        }
                    }
                    data.setChild_list_datas(groupList);
                    list.add(data);
                } else {
                    Mix12Bean data = getBean(arr.getJSONObject(i));
                    String mids = data.getId();

                    // With loadedId "-7-9-", an item with id 9 is skipped and offset goes from 20
                    // to 19. An item with id 11 is kept, and loadedId becomes "-7-9-11-". Items
                    // with an empty id are never treated as duplicates.
                    if (!Util.isEmpty(mids) && loadedId.contains("-" + mids + "-")) {
                        if (offset > 0) {
                            offset--;
                        }
                    } else {
                        loadedId += mids + "-";
                        // Only object-form responses carry an offset string to copy onto each kept
                        // item.
                        if (obj != null) {
                            data.setOffset(obj.optString("offset"));
                        }
                        list.add(data);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // style 26   style 29 不过滤offset
    private static boolean isGroupItem(String cssid) {
        // The set is built on the first call and reused after that. A cssid outside it, including
        // null, is not a group.
        if (groupCssids == null) {
            groupCssids = new HashSet<String>();
            groupCssids.add("29");
            groupCssids.add("26");
        }
        return groupCssids.contains(cssid);
    }

    /**
     * 获得发表词评的json数据解析
     *
     * @return ArrayList<Mix12Bean>
     */
    public static ArrayList<Mix12Bean> getMix12CardList(String resultStr) {
        // Parses comment-card items with a flat field mapping and without getBean, so there is no
        // local praise lookup and no video parsing. In object form "list" is required, and if it
        // is missing the exception gives an empty result.
        ArrayList<Mix12Bean> list = new ArrayList<Mix12Bean>();
        JSONArray arr = null;
        try {
            if (resultStr.trim().startsWith("{")) {
                JSONObject obj = new JSONObject(resultStr);
                arr = obj.getJSONArray("list");
            } else {
                arr = new JSONArray(resultStr);
            }

            for (int i = 0, len = arr.length(); i < len; i++) {
                Mix12Bean data = new Mix12Bean();
                JSONObject json = arr.getJSONObject(i);
                data.setId(JsonUtil.parseJsonBykey(json, "id"));
                data.setPraise_count(JsonUtil.parseJsonBykey(json, "praise_count"));
                data.setContent(JsonUtil.parseJsonBykey(json, "content"));
                data.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                data.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
                data.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
                data.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
                data.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
                data.setPublish_time(JsonUtil.parseJsonBykey(json, "publish_time"));

                data.setContent_id(JsonUtil.parseJsonBykey(json, "content_id"));
                data.setSource(JsonUtil.parseJsonBykey(json, "source"));
                data.setContent_fromid(JsonUtil.parseJsonBykey(json, "content_fromid"));
                data.setAuthor(JsonUtil.parseJsonBykey(json, "author"));
                data.setCreate_user(JsonUtil.parseJsonBykey(json, "create_user"));
                data.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
                data.setColumn_id(JsonUtil.parseJsonBykey(json, "column_id"));
                data.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
                data.setKeywords(JsonUtil.parseJsonBykey(json, "keywords"));

                data.setComment_num(JsonUtil.parseJsonBykey(json, "comment_num"));
                // The card's praise count is read from person_num, and the praised flag from
                // per_is_praise.
                data.setPraise_num(JsonUtil.parseJsonBykey(json, "person_num"));
                data.setDuanzi_is_praise(JsonUtil.parseJsonBykey(json, "per_is_praise"));
                data.setClick_num(JsonUtil.parseJsonBykey(json, "click_num"));
                data.setOri_url(JsonUtil.parseJsonBykey(json, "ori_url"));
                data.setContent_url(JsonUtil.parseJsonBykey(json, "content_url"));
                data.setTuji_num(JsonUtil.parseJsonBykey(json, "child_num"));
                try {
                    // indexpic must be JSON object text here. Array or plain-URL forms make the
                    // constructor throw, and imgUrl is left unset. Reassigning json does not
                    // affect the loop, which reads each element fresh.
                    String tem = JsonUtil.parseJsonBykey(json, "indexpic");
                    json = new JSONObject(tem);
                    tem = JsonUtil.parseJsonBykey(json, "host")
                            + JsonUtil.parseJsonBykey(json, "dir")
                            + JsonUtil.parseJsonBykey(json, "filepath")
                            + JsonUtil.parseJsonBykey(json, "filename");
                    data.setImgUrl(tem);
                } catch (Exception e) {

                }
                list.add(data);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return list;
    }

    /**
     * 解析城市数据
     */
    public static ArrayList<LocationCityBean> getCityDatas(String result) {
        // Builds a flat city list. Each city's letter comes from PinyinUtils applied to its name.
        // On failure it returns the cities parsed so far.
        ArrayList<LocationCityBean> array = new ArrayList<LocationCityBean>();
        try {
            JSONArray listData = new JSONArray(result);
            for (int i = 0; i < listData.length(); i++) {
                JSONObject json = listData.getJSONObject(i);
                LocationCityBean data = new LocationCityBean();
                data.setId(JsonUtil.parseJsonBykey(json, "id"));
                data.setCity(JsonUtil.parseJsonBykey(json, "name"));
                data.setLetter(PinyinUtils.ccs2Pinyin(data.getCity()));
                data.setLatitude(json.optString("latitude"));
                data.setLongitude(json.optString("longitude"));
                array.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 解析城市数据(含子城市)
     */
    public static ArrayList<Mix2LocationCityBean> getNewCityDatas(String result) {
        // Returns null, not an empty list, when the input is not a JSON array or has no entries,
        // so callers must check for null. Each city starts collapsed.
        ArrayList<Mix2LocationCityBean> array = null;
        try {
            JSONArray listData = new JSONArray(result);
            if(listData.length() > 0){
                array = new ArrayList<Mix2LocationCityBean>();
                for(int i = 0; i < listData.length(); i++){
                    JSONObject json = listData.getJSONObject(i);
                    if(json != null){
                        Mix2LocationCityBean bean = new Mix2LocationCityBean();
                        bean.setId(JsonUtil.parseJsonBykey(json, "id"));
                        bean.setCity(JsonUtil.parseJsonBykey(json, "name"));
                        bean.setSpread(false);
                        // Sub-cities are read only when childs_column_data has a non-empty value.
                        // A value that is not an array throws, and the exception is caught outside
                        // the loop, ending the whole parse with the cities built so far.
                        if(!Util.isEmpty(JsonUtil.parseJsonBykey(json, "childs_column_data"))){
                            JSONArray subJson = json.getJSONArray("childs_column_data");
                            if(subJson != null && subJson.length() > 0) {
                                ArrayList<LocationCityBean> subList = new ArrayList<LocationCityBean>();
                                for (int j = 0, len = subJson.length(); j < len; j++) {
                                    JSONObject subItem = subJson.getJSONObject(j);
                                    LocationCityBean subBean = new LocationCityBean();
                                    subBean.setId(JsonUtil.parseJsonBykey(subItem, "id"));
                                    subBean.setCity(JsonUtil.parseJsonBykey(subItem, "name"));
                                    subBean.setLetter(PinyinUtils.ccs2Pinyin(subBean.getCity()));
                                    subBean.setLatitude(subItem.optString("latitude"));
                                    subBean.setLongitude(subItem.optString("longitude"));
                                    JSONObject indexPicObj = subItem.optJSONObject("indexpic");
                                    if(indexPicObj != null){
                                        // Sub-city pictures use JsonUtil.getIndexPic on the
                                        // object, not this class's getIndexPic, and are set only
                                        // when indexpic is an object.
                                        subBean.setIndexpic(JsonUtil.getIndexPic(indexPicObj));
                                    }
                                    subList.add(subBean);
                                }
                                bean.setChilds_column_data(subList);
                            }
                        }
                        array.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 获得栏目分享的json解析
     */
    public static Mix12Bean getShareColumnBean(String resultStr) {
        // Always returns a bean, even when parsing fails, in which case its fields are left empty.
        // An array response uses its first object, and an empty array throws and gives a blank
        // bean. "linkurl" is stored as content_url.
        Mix12Bean bean = new Mix12Bean();
        try {
            JSONObject obj = null;
            if (resultStr.trim().startsWith("{")) {
                obj = new JSONObject(resultStr);
            } else {
                JSONArray arr = new JSONArray(resultStr);
                obj = arr.getJSONObject(0);
            }

            if (obj != null) {
                bean.setTitle(obj.optString("name"));
                bean.setBrief(obj.optString("brief"));
                bean.setContent_url(obj.optString("linkurl"));
                String url = JsonUtil.parseJsonBykey(obj, "indexpic");
                bean.setImgUrl(getIndexPic(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
