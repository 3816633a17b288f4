/*
 * Turns server JSON into NewsBean lists for the mix list. getNewsListWithThird is the paging path.
 * It reads the item array, drops items whose ids were already seen and inserts the third-party
 * items by position. It leaves the seen ids and the page size in static fields, which getLoadedId
 * and getLoadedCount return and which can be passed back as oldId for the next page. The header
 * getters each read one key of a page object through getList. Every item, whether header, list
 * entry or child, is built by getNewsBean.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the news lists of the mix list modules. A list page is a JSON array of items, or an object
 * with the items under "list" and, on the first page, the headers: "slide" (the picture slider),
 * "turn" and "roll" (the scrolling news), "cycle" (the rolling titles), "module" (the module
 * cards) and "horizontal" (the horizontal slider); "offset" and "third_offset" give the paging
 * positions, "third" the third-party items with the list "position" each goes to, and
 * "validate_tip" a notice to show once.
 */
public class NewsJsonUtil {

    /**
     * Ids of the items read so far, as "-id1-id2-": an item whose id is already there is dropped.
     */
    private static String loadedId = "-";
    /**
     * How many items the last page held (before repeats were dropped).
     */
    private static int loadedCount = 0;

    /**
     * The field is static and shared by every list, so it holds whatever the most recent call to
     * getNewsListWithThird left; read it right after that call.
     */
    public static String getLoadedId() {
        return loadedId;
    }

    /**
     * Counts the raw page with repeats included, so a page made only of repeats still reports its
     * size rather than 0.
     */
    public static int getLoadedCount() {
        return loadedCount;
    }

    /**
     * The items of a list page, the third-party items ("third") put in at their list position
     * (position minus the offset that the page starts at; ones outside the page go at its end).
     * Items whose id oldId already holds are dropped; an empty oldId starts afresh.
     */
    public static ArrayList<NewsBean> getNewsListWithThird(FinalDb fdb, String result, int offset, String oldId) {
        ArrayList<NewsBean> list = new ArrayList<>();
        // Both fields are reset before anything is parsed, so an empty result leaves "-" (or
        // oldId) and a count of 0.
        loadedId = TextUtils.isEmpty(oldId) ? "-" : oldId;
        loadedCount = 0;
        if (TextUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray arr;
            JSONArray third = null;
            String trimmed = result.trim();
            // Two shapes are accepted: a page object with "list" and "third", or a bare array with
            // no third-party items.
            if (trimmed.startsWith("{")) {
                JSONObject obj = new JSONObject(trimmed);
                arr = obj.optJSONArray("list");
                third = obj.optJSONArray("third");
            } else {
                arr = new JSONArray(trimmed);
            }
            if (arr != null) {
                // Counted before repeats are dropped: 10 items of which 3 are repeats give
                // loadedCount 10 and 7 list entries.
                loadedCount = arr.length();
                for (int i = 0; i < arr.length(); i++) {
                    NewsBean bean = getNewsBean(arr.getJSONObject(i));
                    // The dashes around the id keep one id from matching inside a longer one: with
                    // loadedId "-12-", id 2 looks for "-2-" and isn't found. Items with an empty
                    // id are never dropped.
                    if (!TextUtils.isEmpty(bean.getId()) && loadedId.contains("-" + bean.getId() + "-")) {
                        continue;
                    }
                    // An empty id still appends a dash, so "-12-" becomes "-12--".
                    loadedId += bean.getId() + "-";
                    list.add(bean);
                }
            }
            if (third != null) {
                for (int i = 0; i < third.length(); i++) {
                    // Third-party items skip the repeat check and are added neither to loadedId
                    // nor to loadedCount.
                    JSONObject json = third.getJSONObject(i);
                    NewsBean bean = getNewsBean(json);
                    // A missing position gives -1 - offset, which is negative for any offset >= 0,
                    // so such an item goes to the end. For example, position 25 with offset 20
                    // gives index 5.
                    int pos = json.optInt("position", -1) - offset;
                    // pos equal to size appends. Each insert shifts later items, so third items
                    // are placed in array order: positions 22 and 23 with offset 20 land at
                    // indexes 2 and 3.
                    if (pos >= 0 && pos <= list.size()) {
                        list.add(pos, bean);
                    } else {
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error stops reading but still returns the items read so far; loadedId and
            // loadedCount keep the values they reached.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The "third_offset" of a list page, 0 when it has none.
     */
    public static int getThirdNewsOffset(String result) {
        // Only an object page can carry it; a bare array, null or bad JSON gives 0.
        try {
            if (result != null && result.trim().startsWith("{")) {
                return new JSONObject(result.trim()).optInt("third_offset", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The notice ("validate_tip") that a list page asks to show, "" when none.
     */
    public static String getValidatebyTip(String result) {
        try {
            if (result != null && result.trim().startsWith("{")) {
                return new JSONObject(result.trim()).optString("validate_tip", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The ads of a column: an array of items, each with its list position ("position") and its
     * sunroof picture ("sunroof_image", with "is_sunroof" 1 for the one over the list).
     */
    public static ArrayList<NewsBean> getNewsAdBean(String info) {
        ArrayList<NewsBean> list = new ArrayList<>();
        try {
            // Any error, including text that isn't an array, is caught and returns the ads read so
            // far.
            JSONArray arr = new JSONArray(info);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                NewsBean bean = getNewsBean(json);
                bean.setAd(true);
                // A missing position defaults to 0.
                bean.setAdPos(json.optInt("position", 0));
                // Only the text "1" counts as sunroof; a missing key reads as "".
                bean.setIs_sunroof(TextUtils.equals("1", json.optString("is_sunroof")));
                // A missing sunroof_image gives "".
                bean.setSunroof_image(getPicUrl(json.optJSONObject("sunroof_image")));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads like the other headers but also flags every item as slide; a null json or a missing
     * key gives an empty list.
     */
    public static ArrayList<NewsBean> getNewsListOfSlide(JSONObject json) {
        ArrayList<NewsBean> list = getList(json, "slide");
        for (NewsBean bean : list) {
            bean.setSlide(true);
        }
        return list;
    }

    public static ArrayList<NewsBean> getNewsListOfTurn(JSONObject json) {
        return getList(json, "turn");
    }

    /**
     * The single "roll" item (the fixed news beside the scrolling ones), null when there is none.
     */
    public static NewsBean getNewsBeanOfRoll(JSONObject json) {
        // Unlike the other headers, roll is a single object, not an array.
        JSONObject roll = json == null ? null : json.optJSONObject("roll");
        return roll == null ? null : getNewsBean(roll);
    }

    public static ArrayList<NewsBean> getNewsBeanOfCycle(JSONObject json) {
        return getList(json, "cycle");
    }

    /**
     * Module cards are flagged as module after reading.
     */
    public static ArrayList<NewsBean> getNewsListOfModule(JSONObject json) {
        ArrayList<NewsBean> list = getList(json, "module");
        for (NewsBean bean : list) {
            bean.setModule(true);
        }
        return list;
    }

    public static ArrayList<NewsBean> getNewsHorizontalSliderData(JSONObject json) {
        return getList(json, "horizontal");
    }

    /**
     * Reports a click on the item to the content statistics.
     */
    public static void onNewsStatiticsAction(Context context, ItemBaseBean bean) {
        if (bean == null) {
            return;
        }
        // The event is sent as the text form of the click value of CloudEvent.
        CloudStatisticsUtil.sendContent(context, getCloudShareBean(bean), String.valueOf(CloudEvent.click));
    }

    /**
     * What the statistics are told about the item.
     */
    public static CloudStatisticsShareBean getCloudShareBean(ItemBaseBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean share = new CloudStatisticsShareBean();
        // The item's id fills both id and content_id; the bean's own content_id is not used.
        share.setId(bean.getId());
        share.setContent_id(bean.getId());
        share.setSite_id(bean.getSite_id());
        share.setBundle_id(bean.getBundle_id());
        share.setColumn_id(bean.getColumn_id());
        share.setColumn_name(bean.getColumn_name());
        share.setContent_fromid(bean.getContent_fromid());
        share.setPublish_time(bean.getPublish_time());
        share.setTitle(bean.getTitle());
        share.setModule_id(bean.getModule_id());
        // The content type is always the content value, whatever kind of item the bean is.
        share.setContent_type(String.valueOf(CloudContentType.content));
        return share;
    }

    private static ArrayList<NewsBean> getList(JSONObject json, String key) {
        ArrayList<NewsBean> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        JSONArray arr = json.optJSONArray(key);
        if (arr == null) {
            return list;
        }
        for (int i = 0; i < arr.length(); i++) {
            // Entries that aren't objects are skipped here, whereas getJSONObject in the paging
            // path throws on them.
            JSONObject item = arr.optJSONObject(i);
            if (item != null) {
                list.add(getNewsBean(item));
            }
        }
        return list;
    }

    /**
     * One item; "childs_data" gives the children of a grouped item.
     */
    public static NewsBean getNewsBean(JSONObject json) {
        // Every text field goes through JsonUtil.parseJsonBykey, which gives "" rather than null
        // for a missing or null key.
        NewsBean bean = new NewsBean();
        bean.setId(JsonUtil.parseJsonBykey(json, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
        bean.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(json, "content_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(json, "content_fromid"));
        bean.setContent_url(JsonUtil.parseJsonBykey(json, "content_url"));
        bean.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(json, "publish_time"));
        bean.setSource(JsonUtil.parseJsonBykey(json, "source"));
        bean.setAuthor(JsonUtil.parseJsonBykey(json, "author"));
        bean.setCssid(JsonUtil.parseJsonBykey(json, "cssid"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(json, "column_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
        bean.setClick_num(JsonUtil.parseJsonBykey(json, "click_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(json, "comment_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(json, "praise_num"));
        bean.setShare_num(JsonUtil.parseJsonBykey(json, "share_num"));
        bean.setIs_top(JsonUtil.parseJsonBykey(json, "is_top"));
        bean.setIsComment(JsonUtil.parseJsonBykey(json, "iscomment"));
        bean.setCard_mark(JsonUtil.parseJsonBykey(json, "card_mark"));
        bean.setCard_mark_color(JsonUtil.parseJsonBykey(json, "card_mark_color"));
        bean.setSlide_bakcolor(JsonUtil.parseJsonBykey(json, "slide_bakcolor"));
        // The index picture's URL is assembled from the parts of the indexpic object, or "" when
        // it is absent.
        bean.setImgUrl(getPicUrl(json.optJSONObject("indexpic")));
        JSONObject video = json.optJSONObject("video");
        // A video object reuses the same URL assembly for its address and also supplies the
        // duration text.
        if (video != null) {
            bean.setVideo(getPicUrl(video));
            bean.setDuration(JsonUtil.parseJsonBykey(video, "duration"));
        }
        JSONArray childs = json.optJSONArray("childs_data");
        // Children are read recursively with this same method, so a child may have children of its
        // own; an empty array leaves the child list unset.
        if (childs != null && childs.length() > 0) {
            List<NewsBean> children = new ArrayList<>();
            for (int i = 0; i < childs.length(); i++) {
                JSONObject child = childs.optJSONObject(i);
                if (child != null) {
                    children.add(getNewsBean(child));
                }
            }
            bean.setChild_list_datas(children);
        }
        return bean;
    }

    /**
     * host + dir + filepath + filename of a picture (or video) object, "" for none.
     */
    private static String getPicUrl(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        // The parts are joined with no separator added, so any slashes must already be in them; a
        // missing part adds "".
        return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
    }
}
