/*
 * Turns JSON text from the community server into bean objects for boards, posts, comments, votes,
 * videos, users, chat messages and uploads. Almost every method takes a raw JSON string, or a
 * JSONObject for the image and video helpers, and catches its own errors, so callers get a partly
 * filled bean, an empty list or null rather than an exception. Image objects everywhere go through
 * parseImages, which joins host, dir, filepath and filename into one URL, and setImages supplies a
 * blank placeholder when an image is missing. Several parsers delegate to others: getHelpListData
 * and getCommunityLifeList feed post arrays to getModuleListData, which in turn uses getVoteInfo,
 * getVideoList and isFavor. Two pieces of outside state are touched: the static offset, which
 * getHelpListData adds to on every call, and the local FinalDb that getModuleListData queries for
 * favourite flags.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.bean.CommunityCommentBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityForbidDataBean;
import com.zenbefen.android.factory.bean.CommunityImageBean;
import com.zenbefen.android.factory.bean.CommunityLifeBean;
import com.zenbefen.android.factory.bean.CommunityMSGBean;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;
import com.zenbefen.android.factory.bean.CommunityNoteDetailBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.bean.CommunityReplyBean;
import com.zenbefen.android.factory.bean.CommunityReportItemBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.CommunityVoteInfoBean;
import com.zenbefen.android.factory.bean.CommunityVoteInfoOptionsBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class directly; offset is the only mutable field and
 * it is shared by every caller in the process.
 */
public class CommunityJsonParse {

    /**
     * 获得帖子分类的数据（新闻首页上面tab样式）
     */
    public static List<TagBean> getBBSTabBeanList(String result) throws Exception {
        // Unlike the other list parsers here, this one catches nothing: text that is not a JSON
        // array, or an element that is not an object, throws to the caller, so no partial list is
        // ever returned. Each element gives one TagBean, and the server's "outlink" key is stored
        // as the link URL.
        List<TagBean> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TagBean tagBean = new TagBean();
            tagBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            tagBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            tagBean.setLinkUrl(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
            list.add(tagBean);
        }
        return list;
    }

    /**
     * 管理中心帖子板块数据(新闻首页的右边的数据)
     */
    public static ArrayList<CommunityBBSBean> getManageColumnList(String result) {
        ArrayList<CommunityBBSBean> list = new ArrayList<CommunityBBSBean>();
        try {
            JSONArray array = new JSONArray(result);
            // The extra first entry, with an empty id and the title 全部版块, is added before the
            // server items, so a successful parse gives count + 1 entries with this entry at index
            // 0. It is added only after the text has parsed as an array, so unparseable input
            // yields an empty list with no extra entry.
            CommunityBBSBean bean2 = new CommunityBBSBean();
            bean2.setId("");
            bean2.setTitle("全部版块");
            list.add(bean2);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityBBSBean bean = new CommunityBBSBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setFid(JsonUtil.parseJsonBykey(jsonObject, "fid"));
                bean.setAll_post_num(JsonUtil.parseJsonBykey(jsonObject, "all_post_num"));
                bean.setCares_num(JsonUtil.parseJsonBykey(jsonObject, "cares_num"));

                try {
                    // getJSONObject throws when "indexpic" is absent or not an object, so the
                    // catch is the path that gives such items the blank placeholder from
                    // setImages; the item itself is still added to the list.
                    JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                    if (null != indexpic) {
                        bean.setPicUrl(parseImages(indexpic));
                    } else {
                        bean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setPicUrl(setImages());
                }

                // An exception outside the inner try, such as an element that is not an object,
                // ends the loop through the outer catch, so the list then holds the extra entry
                // and only the items parsed before the bad one.
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same walk as getManageColumnList but with no extra first entry, and it also copies
     * is_open_outlink and outlink so the caller can tell whether a board links elsewhere. Returns
     * an empty list when the text is not a JSON array, and a shorter list when an element fails
     * mid-loop.
     */
    public static ArrayList<CommunityBBSBean> getBBSBeanList(String result) {
        ArrayList<CommunityBBSBean> list = new ArrayList<CommunityBBSBean>();
        try {
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityBBSBean bean = new CommunityBBSBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setFid(JsonUtil.parseJsonBykey(jsonObject, "fid"));
                bean.setAll_post_num(JsonUtil.parseJsonBykey(jsonObject, "all_post_num"));
                bean.setCares_num(JsonUtil.parseJsonBykey(jsonObject, "cares_num"));
                bean.setIs_open_outlink(JsonUtil.parseJsonBykey(jsonObject, "is_open_outlink"));
                bean.setOutLink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                try {
                    JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                    if (null != indexpic) {
                        bean.setPicUrl(parseImages(indexpic));
                    } else {
                        bean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setPicUrl(setImages());
                }

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<CommunityBBSBean> getModuleHeaderList(String result) {
        ArrayList<CommunityBBSBean> list = new ArrayList<CommunityBBSBean>();
        try {
            // Parses a single board header object yet returns it wrapped in a list: one element on
            // success, none if the text is not a JSON object. Background, index image and manager
            // list each have their own try, so a failure in one does not stop the others from
            // being read.
            JSONObject jsonObject = new JSONObject(result);
            CommunityBBSBean bean = new CommunityBBSBean();
            bean.setIs_my_care(JsonUtil.parseJsonBykey(jsonObject, "isMyCare"));
            bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            bean.setFid(JsonUtil.parseJsonBykey(jsonObject, "fid"));
            bean.setAll_post_num(JsonUtil.parseJsonBykey(jsonObject, "all_post_num"));
            bean.setCares_num(JsonUtil.parseJsonBykey(jsonObject, "cares_num"));
            // brief is read here a second time with the same key, so the value set a few lines
            // above is simply written again.
            bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            bean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "css_id"));
            bean.setPost_type(JsonUtil.parseJsonBykey(jsonObject, "post_type"));
            try {
                // The background image goes to module_bg_url; as with indexpic below, a missing
                // key throws and the catch stores the blank placeholder.
                JSONObject bg_url = jsonObject.getJSONObject("background");
                if (null != bg_url) {
                    bean.setModule_bg_url(parseImages(bg_url));
                } else {
                    bean.setModule_bg_url(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setModule_bg_url(setImages());
            }

            try {
                JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                if (null != indexpic) {
                    bean.setPicUrl(parseImages(indexpic));
                } else {
                    bean.setPicUrl(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setPicUrl(setImages());
            }
            try {
                // managerinfo becomes a list of people with id, name and avatar; if the key is
                // missing or not an array the throw skips setManagerinfo, leaving whatever default
                // the bean holds.
                JSONArray array = jsonObject.getJSONArray("managerinfo");
                ArrayList<CommunityPeopleBean> arrayList = null;
                if (null != array) {
                    arrayList = new ArrayList<CommunityPeopleBean>();
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        CommunityPeopleBean bean1 = new CommunityPeopleBean();
                        JSONObject object = array.getJSONObject(i);
                        if (null != object) {
                            bean1.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                            bean1.setUser_name(JsonUtil.parseJsonBykey(object, "user_name"));
                        }

                        try {
                            // parseImages is given the whole manager entry, not a nested avatar
                            // object, so the avatar URL is built from host, dir, filepath and
                            // filename keys placed directly on the manager entry. Errors here only
                            // lose the avatar; the person is still added.
                            bean1.setAvatar(parseImages(object));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        arrayList.add(bean1);
                    }
                }

                bean.setManagerinfo(arrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bean is added only after all three optional parts have been tried, so the
            // returned list has either exactly this one bean or nothing.
            list.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fills vote settings and counters as strings straight from the object. The option list is set
     * only when "option" is a non-empty array, so a vote with no options keeps the bean's default
     * options value. Errors are logged and the partly filled bean is still returned, never null.
     */
    private static CommunityVoteInfoBean getVoteInfo(JSONObject object) {
        CommunityVoteInfoBean bean = new CommunityVoteInfoBean();
        try {
            bean.setType(JsonUtil.parseJsonBykey(object, "type"));
            bean.setDaily_times(JsonUtil.parseJsonBykey(object, "daily_times"));
            bean.setTimes(JsonUtil.parseJsonBykey(object, "times"));
            bean.setIs_multi_select(JsonUtil.parseJsonBykey(object, "is_multi_select"));
            bean.setMax(JsonUtil.parseJsonBykey(object, "max"));
            bean.setMin(JsonUtil.parseJsonBykey(object, "min"));
            bean.setTotal_num(JsonUtil.parseJsonBykey(object, "total_num"));
            bean.setVoter_num(JsonUtil.parseJsonBykey(object, "voter_num"));

            bean.setOption_num(JsonUtil.parseJsonBykey(object, "option_num"));
            bean.setIs_bind_mobile(JsonUtil.parseJsonBykey(object, "is_bind_mobile"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
            bean.setVote_status(JsonUtil.parseJsonBykey(object, "vote_status"));
            bean.setShow_progress(JsonUtil.parseJsonBykey(object, "show_progress"));

            try {
                // getJSONArray throws when "option" is missing, which skips the whole option block
                // through the catch below while the settings read above are kept.
                JSONArray option = object.getJSONArray("option");
                ArrayList<CommunityVoteInfoOptionsBean> optionlist = new ArrayList<CommunityVoteInfoOptionsBean>();
                if (null != option && option.length() > 0) {
                    for (int i = 0; i < option.length(); i++) {
                        JSONObject jsonObject = option.getJSONObject(i);
                        CommunityVoteInfoOptionsBean optionsBean = new CommunityVoteInfoOptionsBean();
                        optionsBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                        optionsBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                        optionsBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                        optionsBean.setNum(JsonUtil.parseJsonBykey(jsonObject, "num"));
                        optionsBean.setVote_rate(JsonUtil.parseJsonBykey(jsonObject, "vote_rate"));
                        optionsBean.setTotal_num(JsonUtil.parseJsonBykey(jsonObject, "total_num"));
                        try {
                            // has() is checked first so options without a picture or video skip
                            // the lookup entirely; any failure inside these two blocks is dropped
                            // without a log and the option is still added.
                            if (jsonObject.has("indexpic")) {
                                JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                                optionsBean.setIndex_pic(parseImages(indexpic));
                            }
                        } catch (Exception e) {
                        }
                        try {
                            if (jsonObject.has("videos")) {
                                JSONObject videos = jsonObject.getJSONObject("videos");
                                // The option's "videos" is a single object here, so
                                // getVideoListByObject wraps it into a one-element list rather
                                // than parsing an array as getVideoList does.
                                optionsBean.setVideoList(getVideoListByObject(videos));
                            }
                        } catch (Exception e) {
                        }
                        optionlist.add(optionsBean);
                    }
                    // setOptions runs only after every option has been added, so an exception
                    // while reading an option entry leaves options unset rather than partly
                    // filled.
                    bean.setOptions(optionlist);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static ArrayList<CommunityColumnBean> getColumnData(String result) {
        ArrayList<CommunityColumnBean> list = new ArrayList<CommunityColumnBean>();
        try {
            // Each array element becomes a column bean. Picture and avatar fall back to the blank
            // placeholder independently, and the avatar may then be replaced from the first
            // manager. A non-array input yields an empty list; a bad element ends the loop with
            // earlier columns kept.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityColumnBean bean = new CommunityColumnBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                bean.setUser_id(JsonUtil.parseJsonBykey(jsonObject, "user_id"));
                bean.setF_id(JsonUtil.parseJsonBykey(jsonObject, "fid"));
                bean.setAll_post_num(JsonUtil.parseJsonBykey(jsonObject, "all_post_num"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setCares_num(JsonUtil.parseJsonBykey(jsonObject, "cares_num"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                // is_care is kept as the raw string the server sends; the bean does not convert it
                // to a boolean.
                bean.setIs_care(JsonUtil.parseJsonBykey(jsonObject, "is_care"));


                try {
                    JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                    if (null != indexpic) {
                        bean.setPicUrl(parseImages(indexpic));
                    } else {
                        bean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setPicUrl(setImages());
                }
                // stays false when the avatar object is missing, so the manager's avatar is used instead
                boolean hasAvatar = false;
                try {
                    JSONObject avatar = jsonObject.getJSONObject("avatar");
                    if (null != avatar) {
                        hasAvatar = true;
                        bean.setAvatar(parseImages(avatar));
                    } else {
                        bean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }

                if (!hasAvatar) {
                    try {
                        // optJSONArray and optJSONObject return null instead of throwing, so a
                        // column without managers, or whose first manager has no avatar object,
                        // keeps the placeholder set above. Only index 0 of managerinfo is ever
                        // looked at.
                        JSONArray managerArray = jsonObject.optJSONArray("managerinfo");
                        if (null != managerArray && managerArray.length() > 0) {
                            JSONObject managerObj = managerArray.optJSONObject(0);
                            if (managerObj != null) {
                                JSONObject avatarObj = managerObj.optJSONObject("avatar");
                                if (avatarObj != null) {
                                    bean.setAvatar(parseImages(avatarObj));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setAvatar(setImages());
                    }
                }

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 热门关注数据
     */
    public static ArrayList<CommunityDataBean> getHelpLivelyData(String result) {
        // Reads a flat array of active users; avatar is taken as a plain string value here, not
        // parsed through parseImages, and user_id goes to user_info_id. An empty array returns an
        // empty list without entering the loop.
        ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
        try {
            JSONArray array = new JSONArray(result);
            if (null != array && array.length() > 0) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    CommunityDataBean bean = new CommunityDataBean();
                    bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bean.setAvatar_url(JsonUtil.parseJsonBykey(jsonObject, "avatar"));
                    bean.setUsername(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                    bean.setPost_num(JsonUtil.parseJsonBykey(jsonObject, "post_num"));
                    bean.setUser_info_id(JsonUtil.parseJsonBykey(jsonObject, "user_id"));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 广告数据
     */
    public static CommunityDataBean getHelpADData(String result) {
        // Returns null both when news_ad is empty and when the text is not a JSON object, so
        // callers must check for null. type is fixed to "ad" so the advert can be told apart when
        // it is mixed into a list of posts.
        CommunityDataBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "news_ad"))) {
                return null;
            }
            // news_ad has already been checked as non-empty, but getJSONObject still throws if it
            // is not an object, and the outer catch then returns bean, which is still null at this
            // point.
            JSONObject new_ad = jsonObject.getJSONObject("news_ad");
            bean = new CommunityDataBean();
            bean.setType("ad");
            bean.setId(JsonUtil.parseJsonBykey(new_ad, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(new_ad, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(new_ad, "brief"));
            bean.setOutlink(JsonUtil.parseJsonBykey(new_ad, "link"));
            try {
                JSONObject param = new_ad.optJSONObject("param");
                // Converts the server's one-based "positions" into a zero-based index: "3" gives
                // 2, "1" gives 0, and "0" or any negative value is clamped to 0. A non-numeric
                // value throws NumberFormatException, which is dropped, leaving adPos at the
                // bean's default.
                String position = JsonUtil.parseJsonBykey(param, "positions");
                int p_pos = Integer.parseInt(position);
                if (p_pos > 0) {
                    p_pos--;
                } else {
                    p_pos = 0;
                }
                bean.setAdPos(p_pos);
            } catch (Exception e) {

            }
            try {
                // The advert image lives under "material", not "indexpic"; if it is missing the
                // bean keeps no index picture, and no placeholder is stored.
                JSONObject indexpic = new_ad.getJSONObject("material");
                bean.setIndex_pic(parseImages(indexpic));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Running count of items received by getHelpListData across calls. It is shared by every
     * caller in the process and only goes back down through setOffset, so paging code must reset
     * it before loading the first page.
     */
    public static int offset;

    public static int getOffset() {
        return offset;
    }

    public static void setOffset(int offset) {
        CommunityJsonParse.offset = offset;
    }

    /**
     * 帮助模块数据
     */
    public static ArrayList<CommunityDataBean> getHelpListData(String result) {
        // Parses a {"data":[...]} page of help forums into header beans, each carrying its posts
        // as child_list, and adds the page size to offset: after pages of 10 and then 5 items,
        // offset has grown by 15. An empty or missing data array leaves offset unchanged and
        // returns an empty list.
        ArrayList<CommunityDataBean> tempList = new ArrayList<CommunityDataBean>();
        try {
            JSONObject object1 = new JSONObject(result);
            JSONArray array = object1.getJSONArray("data");
            if (null != array && array.length() > 0) {
                // offset grows before any item is parsed, so it counts items received, not items
                // successfully turned into beans.
                offset += array.length();
            } else {
                return tempList;
            }
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityDataBean bean = new CommunityDataBean();
                // optJSONObject returns null for a non-object element; the header is then built
                // from that null, so its fields depend on how JsonUtil.parseJsonBykey treats a
                // null object.
                JSONObject object = array.optJSONObject(i);
                bean.setType("header");
                bean.setForum_title(JsonUtil.parseJsonBykey(object, "title"));
                bean.setForum_id(JsonUtil.parseJsonBykey(object, "id"));
                try {
                    // index_pic is a bare URL string here, so an ImageData is built by hand with
                    // only its url set; an empty value stores null rather than the blank
                    // placeholder.
                    String res_index_pic = JsonUtil.parseJsonBykey(object, "index_pic");
                    if (!Util.isEmpty(res_index_pic)) {
                        ImageData indexPic = new ImageData();
                        indexPic.setUrl(res_index_pic);
                        bean.setIndex_pic(indexPic);
                    } else {
                        bean.setIndex_pic(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // optJSONArray returns null when post_list is missing, and calling toString on
                    // it then throws; the catch leaves child_list unset while the header is still
                    // added. The array text is re-parsed by getModuleListData.
                    JSONArray post_list = object.optJSONArray("post_list");
                    bean.setChild_list(getModuleListData(post_list.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tempList.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempList;
    }

    /**
     * 板块
     */
    public static ArrayList<CommunityDataBean> getModuleListData(String result) {
        // The FinalDb handle is fetched once and reused for every item's favourite lookup through
        // isFavor. Each element becomes a post bean with type "1"; comment_num is taken from
        // audit_reply_post_num and enroll_num from enroll_audit_num, not from keys of those names.
        ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
        FinalDb finalDb = Util.getFinalDb();
        try {
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityDataBean bean = new CommunityDataBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setForum_id(JsonUtil.parseJsonBykey(jsonObject, "forum_id"));
                bean.setPost_id(JsonUtil.parseJsonBykey(jsonObject, "post_id"));
                bean.setForum_title(JsonUtil.parseJsonBykey(jsonObject, "forum_title"));
                bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setPics_num(JsonUtil.parseJsonBykey(jsonObject, "pics_num"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "audit_reply_post_num"));
                bean.setPraise_num(JsonUtil.parseJsonBykey(jsonObject, "praise_num"));
                bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
                bean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
                // type "1" marks these as ordinary post rows, distinct from the "header", "ad" and
                // "live" types set by the help parsers.
                bean.setType("1");
                bean.setCreate_time_format(JsonUtil.parseJsonBykey(jsonObject,
                        "create_time_format"));
                bean.setRight_top_bt_text(JsonUtil.parseJsonBykey(jsonObject,
                        "right_top_bt_text"));
                bean.setAddress(JsonUtil.parseJsonBykey(jsonObject, "address"));
                bean.setBaidu_latitude(JsonUtil.parseJsonBykey(jsonObject,
                        "baidu_latitude"));
                bean.setBaidu_longitude(JsonUtil.parseJsonBykey(jsonObject,
                        "baidu_longitude"));
                bean.setMobile(JsonUtil.parseJsonBykey(jsonObject, "mobile"));
                bean.setMobile_hide(JsonUtil.parseJsonBykey(jsonObject,
                        "mobile_hide"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                bean.setIs_back(JsonUtil.parseJsonBykey(jsonObject, "is_back"));
                bean.setIs_hot(JsonUtil.parseJsonBykey(jsonObject, "is_hot"));
                bean.setIs_top(JsonUtil.parseJsonBykey(jsonObject, "is_top"));
                bean.setIs_essence(JsonUtil.parseJsonBykey(jsonObject,
                        "is_essence"));
                bean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "css_id"));
                bean.setEnroll_num(JsonUtil.parseJsonBykey(jsonObject,
                        "enroll_audit_num"));
                bean.setStart_time(JsonUtil.parseJsonBykey(jsonObject,
                        "start_time"));
                bean.setAct_address(JsonUtil.parseJsonBykey(jsonObject,
                        "act_address"));
                bean.setCharge_type(JsonUtil.parseJsonBykey(jsonObject,
                        "charge_type"));
                bean.setPer_capita(JsonUtil.parseJsonBykey(jsonObject,
                        "per_capita"));
                bean.setTime_status(JsonUtil.parseJsonBykey(jsonObject,
                        "time_status"));
                bean.setTime_status_text(JsonUtil.parseJsonBykey(jsonObject,
                        "time_status_text"));
                bean.setIs_activity(JsonUtil.parseJsonBykey(jsonObject,
                        "is_activity"));
                bean.setAct_title(JsonUtil.parseJsonBykey(jsonObject,
                        "act_title"));

                // status is the only field here read as an int, through parseIntJsonBykey; every
                // other field stays a string as the server sent it.
                bean.setStatus(JsonUtil.parseIntJsonBykey(jsonObject, "status"));

                //收藏的状态
                bean.setCollect(isFavor(finalDb,bean.getId()));

                // A missing indexpic throws and the catch stores null, so post rows without a
                // cover have no index picture rather than a blank placeholder.
                try {
                    JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                    if (null != indexpic) {
                        bean.setIndex_pic(parseImages(indexpic));
                    } else {
                        bean.setIndex_pic(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setIndex_pic(null);
                }
                // A post without vote_info throws here and the empty catch leaves vote_info unset
                // without a log.
                try {
                    JSONObject vote_info = jsonObject.getJSONObject("vote_info");
                    bean.setVote_info(getVoteInfo(vote_info));
                } catch (Exception e) {
                }

                // optJSONObject gives null rather than throwing, so posts without user_info get no
                // avatar and no user fields at all, not even the placeholder.
                JSONObject user_info_obj = jsonObject.optJSONObject("user_info");
                if (user_info_obj != null) {
                    try {
                        // tag is read after the avatar, so if the avatar lookup throws, user_tag
                        // is skipped and only the placeholder avatar is set in the catch.
                        JSONObject avatar = user_info_obj.getJSONObject("avatar");
                        if (null != avatar) {
                            bean.setAvatar(parseImages(avatar));
                        } else {
                            bean.setAvatar(setImages());
                        }
                        bean.setUser_tag(JsonUtil.parseJsonBykey(user_info_obj, "tag"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setAvatar(setImages());
                    }
                }

                // The user fields are read outside the avatar try, so they are filled whenever
                // user_info is an object, whether or not the avatar parsed.
                if (user_info_obj != null) {
                    bean.setUsername(JsonUtil.parseJsonBykey(user_info_obj,
                            "user_name"));
                    bean.setUser_info_id(JsonUtil.parseJsonBykey(user_info_obj,
                            "id"));
                    bean.setUser_verify(JsonUtil.parseJsonBykey(user_info_obj, "is_verify"));
                    bean.setUser_info_user_id(JsonUtil.parseJsonBykey(user_info_obj,
                            "user_id"));
                }

                try {
                    // pics is checked through its string form first, so a missing or empty value
                    // skips the block and images stays unset; each entry is then parsed with
                    // parseImages, keeping array order. A bad entry throws and drops the whole
                    // picture list.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {
                        JSONArray pics = jsonObject.getJSONArray("pics");
                        ArrayList<ImageData> pic_list = new ArrayList<ImageData>();
                        for (int j = 0; j < pics.length(); j++) {
                            pic_list.add(parseImages(pics.getJSONObject(j)));
                        }
                        bean.setImages(pic_list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "video"))) {
                        JSONObject video = jsonObject.getJSONObject("video");
                        // Only the video's cover image is kept from "video"; the local
                        // parseJsonBykey returns "" for a missing img, which skips the lookup.
                        if (!Util.isEmpty(parseJsonBykey(video, "img"))) {
                            bean.setVideoImg(parseImages(video.getJSONObject("img")));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // result.contains scans the whole raw array text, so it only rules out the
                    // case where no item anywhere mentions videos; the per-item check decides. The
                    // nested array comes back from getString as its JSON text, and getVideoList
                    // parses that text again.
                    if (result.contains("videos") && !Util.isEmpty(parseJsonBykey(jsonObject, "videos"))) {
                        bean.setVideoList(getVideoList(parseJsonBykey(jsonObject, "videos")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Returns true when at least one locally stored CommunityDataBean row has this id, false when
     * none does or when the query throws. A null id becomes the text "null" through
     * String.valueOf. For id ab'c the where clause becomes id='ab''c'.
     */
    public static boolean isFavor(FinalDb finalDb,String id) {
        try {
            // quotes are doubled so the id can't break out of the SQL literal
            List<CommunityDataBean> list = finalDb.findAllByWhere(CommunityDataBean.class,"id='"+String.valueOf(id).replace("'", "''")+"'");
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 管理员上报帖详情
     */
    public static CommunityDataBean getManagerReportData(String result) {
        // A bean is always returned, never null; if the text is not a JSON object all fields stay
        // at their defaults. Complaints in compalin_arr become report items, each with avatar,
        // user, content and two forms of the creation time.
        CommunityDataBean bean = new CommunityDataBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            bean.setForum_id(JsonUtil.parseJsonBykey(jsonObject, "forum_id"));
            bean.setPost_fid(JsonUtil.parseJsonBykey(jsonObject, "post_fid"));
            bean.setForum_title(JsonUtil.parseJsonBykey(jsonObject, "forum_title"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
            bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
            bean.setReply_content(JsonUtil.parseJsonBykey(jsonObject, "reply_content"));
            bean.setIs_activity(JsonUtil.parseJsonBykey(jsonObject, "is_activity"));
            // compalin_arr is read outside any inner try, so if it is not an array the outer catch
            // ends parsing and the post fields set above are kept without a complaint list.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "compalin_arr"))) {
                JSONArray compalin_arr = jsonObject.getJSONArray("compalin_arr");
                ArrayList<CommunityReportItemBean> itemlist = new ArrayList<CommunityReportItemBean>();
                for (int i = 0; i < compalin_arr.length(); i++) {
                    JSONObject object = compalin_arr.getJSONObject(i);
                    CommunityReportItemBean itemBean = new CommunityReportItemBean();
                    try {
                        // A complaint without an avatar object logs the throw and keeps the item
                        // with no avatar set, rather than the placeholder.
                        JSONObject avatar = object.getJSONObject("avatar");
                        if (null != avatar) {
                            itemBean.setAvatar(parseImages(avatar));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    itemBean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                    itemBean.setContent(JsonUtil.parseJsonBykey(object, "content"));
                    itemBean.setUser_name(JsonUtil.parseJsonBykey(object, "user_name"));
                    itemBean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
                    itemBean.setCreate_time_show(JsonUtil.parseJsonBykey(object, "create_time_show"));
                    itemlist.add(itemBean);
                }
                bean.setCompalin_arr(itemlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 新的首页数据
     */
    public static ArrayList<CommunityDataBean> getHomePageDataList(String data) {
        ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
        try {
            // Parses one user profile object, storing "sign" as brief, and returns it as a
            // one-element list, or an empty list when the text is not a JSON object.
            JSONObject info = new JSONObject(data);
            CommunityDataBean bean = new CommunityDataBean();
            bean.setUsername(JsonUtil.parseJsonBykey(info, "user_name"));
            bean.setIs_manager(JsonUtil.parseJsonBykey(info, "is_manager"));
            bean.setBrief(JsonUtil.parseJsonBykey(info, "sign"));
            bean.setCares_num(JsonUtil.parseJsonBykey(info, "cares_num"));
            bean.setFans_num(JsonUtil.parseJsonBykey(info, "fans_num"));
            bean.setPost_num(JsonUtil.parseJsonBykey(info, "post_num"));
            bean.setIs_care(JsonUtil.parseJsonBykey(info, "is_care"));
            bean.setIsVerify(JsonUtil.parseJsonBykey(info, "isVerify"));
            bean.setReply_post_num(JsonUtil.parseJsonBykey(info, "reply_post_num"));

            // A missing or non-object avatar throws and the catch stores the blank placeholder, so
            // the profile bean always has an avatar image.
            try {
                JSONObject avatar = info.getJSONObject("avatar");
                if (null != avatar) {
                    bean.setAvatar(parseImages(avatar));
                } else {
                    bean.setAvatar(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setAvatar(setImages());
            }
            list.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<CommunityDataBean> getRecordListData(String result) {
        ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
        try {
            // Each report record maps status and status_show to the report_status fields, not the
            // bean's general status; the list is empty when the text is not an array.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityDataBean bean = new CommunityDataBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setPost_id(JsonUtil.parseJsonBykey(jsonObject, "post_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setForum_title(JsonUtil.parseJsonBykey(jsonObject, "forum_title"));
                bean.setPost_fid(JsonUtil.parseJsonBykey(jsonObject, "post_fid"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setIs_activity(JsonUtil.parseJsonBykey(jsonObject, "is_activity"));
                bean.setSource(JsonUtil.parseJsonBykey(jsonObject, "source"));
                bean.setReport_status(JsonUtil.parseJsonBykey(jsonObject, "status"));
                bean.setReport_status_show(JsonUtil.parseJsonBykey(jsonObject, "status_show"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 我的信息详情列表
     */
    public static ArrayList<CommunityDataBean> getMSGDetailData(String result) {
        ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
        try {
            // post_fid is stored as forum_id here, while user_id goes to user_info_user_id,
            // matching the fields the post parsers use for the author.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityDataBean bean = new CommunityDataBean();
                JSONObject object = array.getJSONObject(i);
                bean.setContent(JsonUtil.parseJsonBykey(object, "content"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
                bean.setPost_id(JsonUtil.parseJsonBykey(object, "post_id"));
                bean.setForum_id(JsonUtil.parseJsonBykey(object, "post_fid"));
                bean.setUsername(JsonUtil.parseJsonBykey(object, "user_name"));
                bean.setUser_info_user_id(JsonUtil.parseJsonBykey(object, "user_id"));
                bean.setIs_activity(JsonUtil.parseJsonBykey(object, "is_activity"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * "我的" 信息
     */
    public static CommunityPeopleBean getMineBean(String result) {
        // Always returns a bean; the avatar is the parsed image when the avatar value is non-empty
        // and the blank placeholder otherwise, including when it is present but not an object.
        CommunityPeopleBean bean = new CommunityPeopleBean();
        try {
            JSONObject object = new JSONObject(result);
            bean.setUser_name(JsonUtil.parseJsonBykey(object, "user_name"));
            bean.setIs_manager(JsonUtil.parseJsonBykey(object, "is_manager"));
            bean.setIs_manager_show(JsonUtil.parseJsonBykey(object, "is_manager_show"));
            bean.setReply_post_num(JsonUtil.parseJsonBykey(object, "reply_post_num"));
            bean.setCares_num(JsonUtil.parseJsonBykey(object, "cares_num"));
            bean.setFans_num(JsonUtil.parseJsonBykey(object, "fans_num"));
            bean.setPost_num(JsonUtil.parseJsonBykey(object, "post_num"));
            bean.setFriends_num(JsonUtil.parseJsonBykey(object, "friends_num"));
            // The server's "sign" is stored as brief, the same mapping used by
            // getHomePageDataList.
            bean.setBrief(JsonUtil.parseJsonBykey(object, "sign"));
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "avatar"))) {
                    JSONObject avatar = object.getJSONObject("avatar");
                    bean.setAvatar(parseImages(avatar));
                } else {
                    bean.setAvatar(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setAvatar(setImages());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 粉丝列表
     */
    public static ArrayList<CommunityPeopleBean> getFansList(String result) {
        ArrayList<CommunityPeopleBean> list = new ArrayList<CommunityPeopleBean>();
        try {
            // One entry per fan; isMyCare is copied as the string the server sends, and a missing
            // avatar gives the blank placeholder.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityPeopleBean bean = new CommunityPeopleBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                bean.setUser_id(JsonUtil.parseJsonBykey(jsonObject, "user_id"));
                bean.setSign(JsonUtil.parseJsonBykey(jsonObject, "sign"));
                bean.setIsMyCare(JsonUtil.parseJsonBykey(jsonObject, "isMyCare"));
                try {
                    JSONObject avatar = jsonObject.getJSONObject("avatar");
                    if (null != avatar) {
                        bean.setAvatar(parseImages(avatar));
                    } else {
                        bean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通知信息列表
     */
    public static ArrayList<CommunityModuleNoticeBean> getModuleNoticeData(String result) {
        ArrayList<CommunityModuleNoticeBean> list = new ArrayList<CommunityModuleNoticeBean>();
        try {
            // Each element gives one notice with id, content, title, time and author name; the
            // list is empty when the text is not an array.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityModuleNoticeBean bean = new CommunityModuleNoticeBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 消息的状态
     */
    public static ArrayList<CommunityMSGBean> getMSGStateData(String result, boolean isRun) {
        ArrayList<CommunityMSGBean> list = new ArrayList<CommunityMSGBean>();
        try {
            // Reads notice counters keyed "1", "2" and so on up to the object's key count:
            // {"1":{...},"2":{...}} gives two beans in key order. getJSONObject throws on a
            // missing key, so with keys "1" and "3" the loop stops when it reaches "2" and the
            // list returned holds one bean.
            JSONObject object = new JSONObject(result);
            for (int i = 0; i < object.length(); i++) {
                CommunityMSGBean bean = new CommunityMSGBean();
                JSONObject jsonObject = object.getJSONObject((i + 1) + "");
                if (null != jsonObject) {
                    bean.setNoticetype(JsonUtil.parseJsonBykey(jsonObject, "noticetype"));
                    bean.setTotal(JsonUtil.parseJsonBykey(jsonObject, "total"));
                } else {
                    bean.setNoticetype((i + 1) + "");
                    bean.setTotal("0");
                }
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据JSONObject和它的键来获取值，判空处理
     * android在解析处理json数据的时候，如果key不存在，就会出现JSONException异常
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        // A null object or an absent key gives "", and a JSONException from getString is swallowed
        // and also gives "". Nested objects and arrays come back as their JSON text, which is why
        // callers can pass the result straight on to another parser.
        if (json == null || !json.has(key)) {
            return "";
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
        }
        return "";
    }

    /**
     * 生活
     */
    public static CommunityLifeBean getCommunityLifeList(String result) {
        // Fills up to three sections of the life page from one object: bbs_index_forum through
        // getGridList, and hot and good posts through getModuleListData. Each section is set only
        // when its key appears in the text and its value is non-empty, so absent sections keep the
        // bean's defaults; the bean itself is always returned.
        CommunityLifeBean lifeBean = new CommunityLifeBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The contains test on the raw text is a cheap first filter; the parseJsonBykey check
            // then confirms the key exists at the top level and is not empty.
            if (result.contains("bbs_index_forum") && !Util.isEmpty(parseJsonBykey(jsonObject, "bbs_index_forum"))) {
                lifeBean.setGridList(getGridList(parseJsonBykey(jsonObject, "bbs_index_forum")));
            }
            if (result.contains("bbs_index_hot_post") && !Util.isEmpty(parseJsonBykey(jsonObject, "bbs_index_hot_post"))) {
                lifeBean.setHotPostList(getModuleListData(parseJsonBykey(jsonObject, "bbs_index_hot_post")));
            }
            if (result.contains("bbs_index_good_post") && !Util.isEmpty(parseJsonBykey(jsonObject, "bbs_index_good_post"))) {
                lifeBean.setGoodPostList(getModuleListData(parseJsonBykey(jsonObject, "bbs_index_good_post")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lifeBean;
    }

    /**
     * 帮助模块的轮播数据
     */
    public static ArrayList<CommunityBBSBean> getHelpSliderList(String result) {
        ArrayList<CommunityBBSBean> sliderlist = new ArrayList<CommunityBBSBean>();
        try {
            JSONObject info = new JSONObject(result);
            // The slides sit at data.slide; a missing level throws and the list comes back empty.
            // Each slide keeps module_id and outlink so the caller can decide where it leads.
            JSONArray array = info.getJSONObject("data").getJSONArray("slide");
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityBBSBean tabBean = new CommunityBBSBean();
                JSONObject object = array.getJSONObject(i);
                tabBean.setId(parseJsonBykey(object, "id"));
                tabBean.setModuleId(parseJsonBykey(object, "module_id"));
                tabBean.setTitle(parseJsonBykey(object, "title"));
                tabBean.setOutLink(parseJsonBykey(object, "outlink"));
                try {
                    JSONObject indexpic = object.getJSONObject("indexpic");
                    if (null != indexpic) {
                        tabBean.setPicUrl(parseImages(indexpic));
                    } else {
                        tabBean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tabBean.setPicUrl(setImages());
                }
                sliderlist.add(tabBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sliderlist;
    }

    /**
     * 帮助模块的气泡数据
     */
    public static ArrayList<CommunityDataBean> getHelpColumnList(String result) {
        ArrayList<CommunityDataBean> columnlist = new ArrayList<CommunityDataBean>();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject object = json.getJSONObject("data");
            // Bubble items come from data.hyt.list; a missing hyt or an empty list returns an
            // empty list, and items whose indexpic is missing keep no index picture and no
            // placeholder.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "hyt"))) {
                JSONObject jsonObject = object.getJSONObject("hyt");
                JSONArray list = jsonObject.optJSONArray("list");
                if (null != list && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        CommunityDataBean columnBean = new CommunityDataBean();
                        columnBean.setId(JsonUtil.parseJsonBykey(item, "id"));
                        columnBean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
                        columnBean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
                        columnBean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
                        columnBean.setContent_fromid(JsonUtil.parseJsonBykey(item,
                                "content_fromid"));
                        try {
                            JSONObject indexpic = item.getJSONObject("indexpic");
                            columnBean.setIndex_pic(parseImages(indexpic));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        columnlist.add(columnBean);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columnlist;
    }

    /**
     * 帮助模块的热门直播数据
     */
    public static CommunityDataBean getHotliveBean(String result) {
        // Returns null unless data.hotlive.list has at least one item; otherwise one header bean
        // with css_id "hotlive" and the position taken from "position", whose child_list holds one
        // bean of type "live" per item.
        CommunityDataBean headbean = null;
        try {
            JSONObject json = new JSONObject(result);
            JSONObject object = json.getJSONObject("data");
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "hotlive"))) {
                JSONObject jsonObject = object.getJSONObject("hotlive");
                JSONArray livelist = jsonObject.optJSONArray("list");
                if (null != livelist && livelist.length() > 0) {
                    headbean = new CommunityDataBean();
                    headbean.setType("header");
                    headbean.setCss_id("hotlive");
                    headbean.setLivePos(JsonUtil.parseIntJsonBykey(jsonObject, "position"));
                    ArrayList<CommunityDataBean> livebeanlist = new ArrayList<CommunityDataBean>();
                    for (int i = 0; i < livelist.length(); i++) {
                        JSONObject item = livelist.getJSONObject(i);
                        CommunityDataBean bean = new CommunityDataBean();
                        bean.setType("live");
                        bean.setId(JsonUtil.parseJsonBykey(item, "id"));
                        bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
                        bean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
                        bean.setTime_status(JsonUtil.parseJsonBykey(item, "time_status"));
                        try {
                            JSONObject indexpic = item.getJSONObject("indexpic");
                            bean.setIndex_pic(parseImages(indexpic));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        livebeanlist.add(bean);
                    }
                    // child_list is set only after every live item has been read, so a throw
                    // mid-loop makes the outer catch return a header bean with no children.
                    headbean.setChild_list(livebeanlist);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headbean;
    }

    /**
     * 生活article的轮播数据
     */
    public static ArrayList<CommunityBBSBean> getIndexList(String result) {
        ArrayList<CommunityBBSBean> indexlist = new ArrayList<CommunityBBSBean>();
        try {
            // Same slide parsing as getHelpSliderList but from a bare array rather than from
            // data.slide.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityBBSBean tabBean = new CommunityBBSBean();
                JSONObject object = array.getJSONObject(i);
                tabBean.setId(parseJsonBykey(object, "id"));
                tabBean.setModuleId(parseJsonBykey(object, "module_id"));
                tabBean.setTitle(parseJsonBykey(object, "title"));
                tabBean.setOutLink(parseJsonBykey(object, "outlink"));
                try {
                    JSONObject indexpic = object.getJSONObject("indexpic");
                    if (null != indexpic) {
                        tabBean.setPicUrl(parseImages(indexpic));
                    } else {
                        tabBean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tabBean.setPicUrl(setImages());
                }
                indexlist.add(tabBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexlist;
    }

    /**
     * 生活 grid
     */
    public static ArrayList<CommunityBBSBean> getGridList(String result) {
        ArrayList<CommunityBBSBean> gridList = new ArrayList<CommunityBBSBean>();
        try {
            // Grid entries mirror getBBSBeanList but use the local parseJsonBykey, which gives ""
            // for missing keys; this is what getCommunityLifeList uses for the bbs_index_forum
            // section.
            JSONArray info = new JSONArray(result);
            int count = info.length();
            for (int i = 0; i < count; i++) {
                CommunityBBSBean bean = new CommunityBBSBean();
                JSONObject jsonObject = info.getJSONObject(i);
                bean.setId(parseJsonBykey(jsonObject, "id"));
                bean.setFid(parseJsonBykey(jsonObject, "fid"));
                bean.setTitle(parseJsonBykey(jsonObject, "title"));
                bean.setAll_post_num(parseJsonBykey(jsonObject, "all_post_num"));
                bean.setCares_num(parseJsonBykey(jsonObject, "cares_num"));
                bean.setBrief(parseJsonBykey(jsonObject, "brief"));
                bean.setIs_open_outlink(parseJsonBykey(jsonObject, "is_open_outlink"));
                bean.setOutLink(parseJsonBykey(jsonObject, "outlink"));
                try {
                    JSONObject indexpic = jsonObject.getJSONObject("indexpic");
                    if (null != indexpic) {
                        bean.setPicUrl(parseImages(indexpic));
                    } else {
                        bean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setPicUrl(setImages());
                }
                gridList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gridList;
    }

    /**
     * 帖子详情
     */
    public static CommunityNoteDetailBean getCommunityDetailList(String result) {
        // Always returns a bean; fields are filled in order, and a throw in an unguarded step goes
        // to the outer catch, keeping everything set before it and nothing after. Most nested
        // parts have their own try so one bad part does not stop the rest.
        CommunityNoteDetailBean noteDetailBean = new CommunityNoteDetailBean();
        try {
            JSONObject info = new JSONObject(result);
            noteDetailBean.setId(parseJsonBykey(info, "id"));
            noteDetailBean.setPost_fid(JsonUtil.parseJsonBykey(info, "post_fid"));
            noteDetailBean.setForum_id(JsonUtil.parseJsonBykey(info, "forum_id"));
            noteDetailBean.setForum_title(JsonUtil.parseJsonBykey(info, "forum_title"));
            noteDetailBean.setTitle(JsonUtil.parseJsonBykey(info, "title"));
            noteDetailBean.setBrief(JsonUtil.parseJsonBykey(info, "brief"));
            noteDetailBean.setIs_back(parseJsonBykey(info, "is_back"));
            noteDetailBean.setCreate_time(JsonUtil.parseJsonBykey(info, "create_time"));
            // audit_reply_post_num becomes comment_num and comment_num becomes second_comment_num,
            // so the bean's names do not match the JSON keys for these two counters.
            noteDetailBean.setComment_num(JsonUtil.parseJsonBykey(info, "audit_reply_post_num"));
            noteDetailBean.setSecond_comment_num(JsonUtil.parseJsonBykey(info, "comment_num"));
            noteDetailBean.setPraise_num(JsonUtil.parseJsonBykey(info, "praise_num"));
            noteDetailBean.setAddress(JsonUtil.parseJsonBykey(info, "address"));
            noteDetailBean.setBaidu_latitude(JsonUtil.parseJsonBykey(info, "baidu_latitude"));
            noteDetailBean.setBaidu_longitude(JsonUtil.parseJsonBykey(info, "baidu_longitude"));
            noteDetailBean.setMobile(JsonUtil.parseJsonBykey(info, "mobile"));
            noteDetailBean.setMobile_hide(JsonUtil.parseJsonBykey(info, "mobile_hide"));
            noteDetailBean.setContent(JsonUtil.parseJsonBykey(info, "content"));
            noteDetailBean.setShare(JsonUtil.parseJsonBykey(info, "share"));
            noteDetailBean.setContent_url(JsonUtil.parseJsonBykey(info, "content_url"));
            noteDetailBean.setPicsnum(JsonUtil.parseJsonBykey(info, "pics_num"));
            noteDetailBean.setIs_have_title(parseJsonBykey(info, "is_have_title"));
            noteDetailBean.setOuser_id(parseJsonBykey(info, "ouser_id"));
            noteDetailBean.setStatus(parseJsonBykey(info, "status"));
            noteDetailBean.setIs_have_indexpic(JsonUtil.parseJsonBykey(info, "is_have_indexpic"));
            noteDetailBean.setIs_have_video(JsonUtil.parseJsonBykey(info, "is_have_video"));
            noteDetailBean.setIs_hot(JsonUtil.parseJsonBykey(info, "is_hot"));
            noteDetailBean.setIs_top(JsonUtil.parseJsonBykey(info, "is_top"));
            noteDetailBean.setIs_essence(JsonUtil.parseJsonBykey(info, "is_essence"));
            noteDetailBean.setClick_num(JsonUtil.parseJsonBykey(info, "click_num"));
            noteDetailBean.setIs_activity(JsonUtil.parseJsonBykey(info, "is_activity"));
            noteDetailBean.setContent_html(JsonUtil.parseJsonBykey(info, "content_html"));
            // getVideoList catches its own errors, so a videos value that is not a valid array
            // gives an empty video list rather than ending parsing here.
            if (result.contains("videos") && !Util.isEmpty(parseJsonBykey(info, "videos"))) {
                noteDetailBean.setVideoList(getVideoList(parseJsonBykey(info, "videos")));
            }

            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(info, "praise_user_info"))) {
                    JSONArray praise_user_info = info.getJSONArray("praise_user_info");
                    ArrayList<ImageData> avatars = new ArrayList<ImageData>();
                    ArrayList<String> focusList = new ArrayList<String>();
                    ArrayList<String> MreList = new ArrayList<String>();
                    // The three lists are filled in step, one entry per praising user, so index i
                    // in avatars, ids and names refers to the same user; an avatar that fails to
                    // parse is replaced by the placeholder so the lists stay the same length.
                    for (int i = 0; i < praise_user_info.length(); i++) {
                        JSONObject jsonObject = praise_user_info.getJSONObject(i);
                        String user_id = JsonUtil.parseJsonBykey(jsonObject, "user_id");
                        String user_name = JsonUtil.parseJsonBykey(jsonObject, "user_name");
                        try {
                            JSONObject avatar = jsonObject.getJSONObject("avatar");
                            avatars.add(parseImages(avatar));
                        } catch (Exception e) {
                            avatars.add(setImages());
                        }
                        focusList.add(user_id);
                        MreList.add(user_name);
                    }
                    noteDetailBean.setFocusPics(avatars);
                    noteDetailBean.setFocusUserid(focusList);
                    noteDetailBean.setFocusname(MreList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both paths store an image: a parsed one when indexpic is an object, and the
            // placeholder from the catch when the key is missing, so indexpic is not left unset by
            // this block.
            ImageData indexPic = null;
            try {
                JSONObject indexpic = info.getJSONObject("indexpic");
                if (null != indexpic) {
                    indexPic = parseImages(indexpic);
                } else {
                    indexPic = setImages();
                }
                noteDetailBean.setIndexpic(indexPic);
            } catch (Exception e) {
                e.printStackTrace();
                noteDetailBean.setIndexpic(setImages());
            }

            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(info, "pics"))) {
                    JSONArray pics = info.getJSONArray("pics");
                    ArrayList<ImageData> picList = new ArrayList<ImageData>();
                    for (int i = 0; i < pics.length(); i++) {
                        JSONObject jsonObject = pics.getJSONObject(i);
                        if (jsonObject != null) {
                            ImageData picdata = new ImageData();
                            String host = JsonUtil.parseJsonBykey(jsonObject, "host");
                            String dir = JsonUtil.parseJsonBykey(jsonObject, "dir");
                            String filepath = JsonUtil.parseJsonBykey(jsonObject, "filepath");
                            String filename = JsonUtil.parseJsonBykey(jsonObject, "filename");
                            // Picture URLs are built by joining the four parts with no separator:
                            // host "h/", dir "d/", filepath "p/" and filename "a.jpg" give
                            // "h/d/p/a.jpg". Sizes are converted with ConvertUtils.toInt using 0
                            // as the fallback.
                            picdata.url = host + dir + filepath + filename;
                            String imgwidth = JsonUtil.parseJsonBykey(jsonObject, "imgwidth");
                            picdata.width = ConvertUtils.toInt(imgwidth, 0);
                            String imgheight = JsonUtil.parseJsonBykey(jsonObject, "imgheight");
                            picdata.height = ConvertUtils.toInt(imgheight, 0);
                            picList.add(picdata);
                        }
                    }
                    noteDetailBean.setPicList(picList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Only the disclaimer is kept from forum_info; the rest of that object is ignored.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(info, "forum_info"))) {
                    JSONObject formobj = info.getJSONObject("forum_info");
                    noteDetailBean.setDisclaimer(JsonUtil.parseJsonBykey(formobj, "disclaimer"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!Util.isEmpty(parseJsonBykey(info, "user_info"))) {
                // getJSONObject here is outside the inner try, so a user_info that is not an
                // object ends parsing through the outer catch; because this is the last step, only
                // the author fields are lost.
                JSONObject user_info = info.getJSONObject("user_info");
                try {
                    if (!Util.isEmpty(parseJsonBykey(user_info, "avatar"))) {
                        JSONObject head = user_info.getJSONObject("avatar");
                        noteDetailBean.setAvatar(parseImages(head));
                    } else {
                        noteDetailBean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noteDetailBean.setAvatar(setImages());
                }
                noteDetailBean.setUser_id(parseJsonBykey(user_info, "user_id"));
                noteDetailBean.setUsername(parseJsonBykey(user_info, "user_name"));
                noteDetailBean.setUser_verify(parseJsonBykey(user_info, "is_verify"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noteDetailBean;
    }

    /**
     * 圈子和文章的视频信息
     */
    public static ArrayList<CommunityVideoBean> getVideoListByObject(JSONObject object) {
        // Wraps one video object into a list that holds one element once the fields are read; the
        // playback source is taken from the m3u8 key. A missing or empty img gives the placeholder
        // cover.
        ArrayList<CommunityVideoBean> videoList = new ArrayList<CommunityVideoBean>();
        try {
            CommunityVideoBean videoBean = new CommunityVideoBean();
            String mtype = JsonUtil.parseJsonBykey(object, "mtype");
            videoBean.setMtype(mtype);
            String source = JsonUtil.parseJsonBykey(object, "m3u8");
            videoBean.setSource(source);
            String is_audio = JsonUtil.parseJsonBykey(object, "is_audio");
            videoBean.setIs_audio(is_audio);
            String time = JsonUtil.parseJsonBykey(object, "time");
            videoBean.setTime(time);
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "img"))) {
                    JSONObject imgObj = object.getJSONObject("img");
                    videoBean.setVideoImg(parseImages(imgObj));
                } else {
                    videoBean.setVideoImg(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                videoBean.setVideoImg(setImages());
            }
            videoList.add(videoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoList;
    }

    /**
     * 圈子和文章的视频信息
     */
    public static ArrayList<CommunityVideoBean> getVideoList(String result) {
        ArrayList<CommunityVideoBean> videoList = new ArrayList<CommunityVideoBean>();
        try {
            // Array form of getVideoListByObject: one video bean per element, in order, each with
            // its own cover or the placeholder. Callers pass the JSON text of a videos array as
            // returned by parseJsonBykey.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityVideoBean videoBean = new CommunityVideoBean();
                JSONObject object = array.getJSONObject(i);
                String mtype = parseJsonBykey(object, "mtype");
                videoBean.setMtype(mtype);
                String source = parseJsonBykey(object, "m3u8");
                videoBean.setSource(source);
                String is_audio = parseJsonBykey(object, "is_audio");
                videoBean.setIs_audio(is_audio);
                String time = parseJsonBykey(object, "time");
                videoBean.setTime(time);
                try {
                    if (!Util.isEmpty(parseJsonBykey(object, "img"))) {
                        JSONObject imgObj = object.getJSONObject("img");
                        videoBean.setVideoImg(parseImages(imgObj));
                    } else {
                        videoBean.setVideoImg(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    videoBean.setVideoImg(setImages());
                }
                videoList.add(videoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoList;
    }

    /**
     * 帖子的评论列表
     */
    public static ArrayList<CommunityCommentBean> getCommentList(String result) {
        ArrayList<CommunityCommentBean> list = new ArrayList<CommunityCommentBean>();
        try {
            // Each element gives one comment; replies come from comment_content through
            // getReplyList and videos through getVideoList, both of which catch their own errors.
            // As in getCommunityDetailList, audit_reply_post_num fills comment_num.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityCommentBean bean = new CommunityCommentBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(parseJsonBykey(jsonObject, "id"));
                bean.setOuser_id(parseJsonBykey(jsonObject, "ouser_id"));
                bean.setTitle(parseJsonBykey(jsonObject, "title"));
                bean.setIs_back(parseJsonBykey(jsonObject, "is_back"));
                bean.setContent(parseJsonBykey(jsonObject, "content"));
                bean.setCreate_time(parseJsonBykey(jsonObject, "create_time"));
                bean.setPost_fid(parseJsonBykey(jsonObject, "post_fid"));
                bean.setForum_id(parseJsonBykey(jsonObject, "forum_id"));
                bean.setForum_title(parseJsonBykey(jsonObject, "forum_title"));
                bean.setPraise_num(parseJsonBykey(jsonObject, "praise_num"));
                bean.setComment_num(parseJsonBykey(jsonObject, "audit_reply_post_num"));
                bean.setStatus(parseJsonBykey(jsonObject, "status"));
                // comment_content holds the nested reply array; its JSON text is handed to
                // getReplyList, which parses it again.
                if (!Util.isEmpty(parseJsonBykey(jsonObject, "comment_content"))) {
                    bean.setReplyList(getReplyList(parseJsonBykey(jsonObject, "comment_content")));
                }
                if (result.contains("videos") && !Util.isEmpty(parseJsonBykey(jsonObject, "videos"))) {
                    bean.setVideoList(getVideoList(parseJsonBykey(jsonObject, "videos")));
                }

                try {
                    // Same URL joining and size defaults as the pics block of
                    // getCommunityDetailList; the list is set only when pics is non-empty, and
                    // entries keep array order.
                    if (Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics")) == false) {
                        JSONArray pictures = jsonObject.getJSONArray("pics");
                        ArrayList<ImageData> picList = new ArrayList<ImageData>();
                        for (int j = 0; j < pictures.length(); j++) {
                            JSONObject picjsonObject = pictures.getJSONObject(j);
                            if (picjsonObject != null) {
                                ImageData picdata = new ImageData();
                                String host = JsonUtil.parseJsonBykey(picjsonObject, "host");
                                String dir = JsonUtil.parseJsonBykey(picjsonObject, "dir");
                                String filepath = JsonUtil.parseJsonBykey(picjsonObject, "filepath");
                                String filename = JsonUtil.parseJsonBykey(picjsonObject, "filename");
                                picdata.url = host + dir + filepath + filename;
                                String imgwidth = JsonUtil.parseJsonBykey(picjsonObject, "imgwidth");
                                picdata.width = ConvertUtils.toInt(imgwidth, 0);
                                String imgheight = JsonUtil.parseJsonBykey(picjsonObject, "imgheight");
                                picdata.height = ConvertUtils.toInt(imgheight, 0);
                                picList.add(picdata);
                            }
                        }
                        bean.setPicList(picList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A user_info that is present but not an object throws here, outside the inner
                // try, so the outer catch ends the loop; comments parsed before it are kept.
                if (!Util.isEmpty(parseJsonBykey(jsonObject, "user_info"))) {
                    JSONObject user_info = jsonObject.getJSONObject("user_info");
                    try {
                        if (!Util.isEmpty(parseJsonBykey(user_info, "avatar"))) {
                            JSONObject avatar = user_info.getJSONObject("avatar");
                            bean.setAvatar(parseImages(avatar));
                        } else {
                            bean.setAvatar(setImages());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setAvatar(setImages());
                    }
                    bean.setUserid(parseJsonBykey(user_info, "user_id"));
                    bean.setUsername(parseJsonBykey(user_info, "user_name"));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获得回复列表
     */
    public static ArrayList<CommunityReplyBean> getReplyList(String result) {
        ArrayList<CommunityReplyBean> list = new ArrayList<CommunityReplyBean>();
        try {
            // One reply per element, with the sender and the reply target's id and name; the
            // avatar falls back to the placeholder when it is empty or not an object.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityReplyBean bean = new CommunityReplyBean();
                JSONObject jsonObject = array.getJSONObject(i);
                bean.setId(parseJsonBykey(jsonObject, "id"));
                bean.setAddress(parseJsonBykey(jsonObject, "address"));
                bean.setContent(parseJsonBykey(jsonObject, "content"));
                bean.setUserid(parseJsonBykey(jsonObject, "user_id"));
                bean.setUsername(parseJsonBykey(jsonObject, "user_name"));
                bean.setReply_uid(parseJsonBykey(jsonObject, "reply_uid"));
                bean.setReply_uname(parseJsonBykey(jsonObject, "reply_uname"));

                try {
                    if (!Util.isEmpty(parseJsonBykey(jsonObject, "avatar"))) {
                        JSONObject avatar = jsonObject.getJSONObject("avatar");
                        bean.setAvatar(parseImages(avatar));
                    } else {
                        bean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 最新评论列表
     */
    public static ArrayList<CommunityCommentBean> getPostComment(String result) {
        ArrayList<CommunityCommentBean> list = new ArrayList<CommunityCommentBean>();
        try {
            // Latest comments across posts, each carrying post_id so the parent post can be
            // identified, plus the reply target's id and name.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityCommentBean bean = new CommunityCommentBean();
                JSONObject object = array.getJSONObject(i);
                bean.setId(parseJsonBykey(object, "id"));
                bean.setPost_id(parseJsonBykey(object, "post_id"));
                bean.setContent(parseJsonBykey(object, "content"));
                bean.setUserid(parseJsonBykey(object, "user_id"));
                bean.setUsername(parseJsonBykey(object, "user_name"));
                bean.setCreate_time(parseJsonBykey(object, "create_time"));
                bean.setReply_uid(parseJsonBykey(object, "reply_uid"));
                bean.setReply_uname(parseJsonBykey(object, "reply_uname"));
                try {
                    if (!Util.isEmpty(parseJsonBykey(object, "avatar"))) {
                        JSONObject avatar = object.getJSONObject("avatar");
                        bean.setAvatar(parseImages(avatar));
                    } else {
                        bean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }

                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<CommunityForbidDataBean> getForbidUserData(String result) {
        ArrayList<CommunityForbidDataBean> forbidadList = new ArrayList<CommunityForbidDataBean>();
        try {
            // Each banned user carries a list of forum bans; for each ban forum_id goes to fid,
            // forum_title to title, and day, hours and minute are kept as strings.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityForbidDataBean databean = new CommunityForbidDataBean();
                JSONObject object = array.getJSONObject(i);
                databean.setUser_id(parseJsonBykey(object, "user_id"));
                databean.setUser_name(parseJsonBykey(object, "user_name"));
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "avatar"))) {
                        JSONObject avatar = object.getJSONObject("avatar");
                        if (null != avatar) {
                            databean.setAvatar(parseImages(avatar));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getJSONArray on forum_arr is outside any inner try, so a non-array value ends
                // the loop through the outer catch and this user is not added.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "forum_arr"))) {
                    ArrayList<CommunityBBSBean> bbsList = new ArrayList<CommunityBBSBean>();
                    JSONArray bbslist = object.getJSONArray("forum_arr");
                    for (int j = 0; j < bbslist.length(); j++) {
                        JSONObject json = bbslist.getJSONObject(j);
                        CommunityBBSBean infobean = new CommunityBBSBean();
                        String forum_id = parseJsonBykey(json, "forum_id");
                        infobean.setFid(forum_id);
                        String days = parseJsonBykey(json, "day");
                        infobean.setDay(days);
                        String hours = parseJsonBykey(json, "hours");
                        infobean.setHours(hours);
                        String minute = parseJsonBykey(json, "minute");
                        infobean.setMinute(minute);
                        String title = parseJsonBykey(json, "forum_title");
                        infobean.setTitle(title);
                        bbsList.add(infobean);
                    }
                    databean.setBbsList(bbsList);
                }
                forbidadList.add(databean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return forbidadList;
    }

    /**
     * 获得被举报用户信息
     */
    public static ArrayList<CommunityDataBean> getReportUserData(String result) {
        ArrayList<CommunityDataBean> userlist = new ArrayList<CommunityDataBean>();
        try {
            // Reported-user entries store user_id as user_info_user_id; an absent avatar leaves
            // the avatar unset rather than using the placeholder.
            JSONArray array = new JSONArray(result);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                CommunityDataBean bean = new CommunityDataBean();
                bean.setUser_info_user_id(parseJsonBykey(jsonObject, "user_id"));
                bean.setUsername(parseJsonBykey(jsonObject, "user_name"));
                bean.setContent(parseJsonBykey(jsonObject, "content"));
                bean.setCreate_time(parseJsonBykey(jsonObject, "create_time"));
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "avatar"))) {
                        JSONObject avatar = jsonObject.getJSONObject("avatar");
                        if (null != avatar) {
                            bean.setAvatar(parseImages(avatar));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                userlist.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return userlist;
    }

    /**
     * 获得聊天列表
     */
    public static ArrayList<CommunityChatBean> getMessageList(String data) {
        ArrayList<CommunityChatBean> communityChatBeans = new ArrayList<>();
        try {
            // Only JSONException is caught here, unlike most parsers in this class; each element
            // yields one chat bean.
            JSONArray array = new JSONArray(data);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = array.getJSONObject(i);
                CommunityChatBean bean = new CommunityChatBean();
                bean.setMessage_id(JsonUtil.parseJsonBykey(object, "message_id"));
                bean.setSend_time(JsonUtil.parseJsonBykey(object, "send_time"));
                // Every pass adds exactly one bean, so index i - 1 in the output list is the
                // previous array element; each message thus carries the previous message's send
                // time, and the first one has none set.
                if (i > 0) {
                    bean.setLastSendTime(communityChatBeans.get(i - 1).getSend_time());
                }
                bean.setSend_uid(JsonUtil.parseJsonBykey(object, "send_uid"));
                bean.setSend_uname(JsonUtil.parseJsonBykey(object, "send_uname"));
                bean.setMessage(JsonUtil.parseJsonBykey(object, "message"));
                // getFileUrl returns "" when the avatar is missing, so send_uavatar always holds a
                // string.
                bean.setSend_uavatar(getFileUrl(object, "send_uavatar"));
                bean.setUnread_num(JsonUtil.parseJsonBykey(object, "unread_num"));//未读消息数

                bean.setAudio_duration(JsonUtil.parseJsonBykey(object, "audio_period"));
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "audios"))) {
                    try {
                        // Only the first entry of the audios array is used; its URL is built from
                        // host, dir, filepath and filename. A value that is not an array logs and
                        // leaves audio unset while the message is still added.
                        JSONObject audios = object.getJSONArray("audios").getJSONObject(0);
                        String audio = JsonUtil.parseJsonBykey(audios, "host")
                                + JsonUtil.parseJsonBykey(audios, "dir")
                                + JsonUtil.parseJsonBykey(audios, "filepath")
                                + JsonUtil.parseJsonBykey(audios, "filename");
                        bean.setAudio(audio);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "imgs"))) {
                    try {
                        // Same rule for images: the first entry of imgs becomes the only element
                        // of the bean's imgs list, and any further entries are ignored.
                        JSONObject audios = object.getJSONArray("imgs").getJSONObject(0);
                        String imgUrl = JsonUtil.parseJsonBykey(audios, "host")
                                + JsonUtil.parseJsonBykey(audios, "dir")
                                + JsonUtil.parseJsonBykey(audios, "filepath")
                                + JsonUtil.parseJsonBykey(audios, "filename");
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(imgUrl);
                        bean.setImgs(imgs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                bean.setMtype(JsonUtil.parseJsonBykey(object, "mtype"));
                communityChatBeans.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return communityChatBeans;
    }

    /**
     * 获得好友列表
     */
    public static ArrayList<CommunityChatBean> getFriendsList(String data) {
        ArrayList<CommunityChatBean> friendsBeans = new ArrayList<>();
        try {
            // Friends are read into chat beans; user_name fills nickname and the avatar is a
            // joined URL string, or "" when missing.
            JSONArray array = new JSONArray(data);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = array.getJSONObject(i);
                CommunityChatBean bean = new CommunityChatBean();
                bean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                bean.setNickname(JsonUtil.parseJsonBykey(object, "user_name"));
                bean.setAvatar(getFileUrl(object, "avatar"));
                friendsBeans.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friendsBeans;
    }

    /**
     * 获得好友请求列表
     */
    public static ArrayList<CommunityChatBean> getFriendsApplyList(String data) {
        ArrayList<CommunityChatBean> friendsBeans = new ArrayList<>();
        try {
            // Friend requests add the apply id, the other user's id, a status code with its text
            // and a message to the same fields that getFriendsList fills.
            JSONArray array = new JSONArray(data);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject object = array.getJSONObject(i);
                CommunityChatBean bean = new CommunityChatBean();
                bean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                bean.setNickname(JsonUtil.parseJsonBykey(object, "user_name"));
                bean.setAvatar(getFileUrl(object, "avatar"));
                bean.setApply_id(JsonUtil.parseJsonBykey(object, "apply_id"));
                bean.setFriend_user_id(JsonUtil.parseJsonBykey(object, "friend_user_id"));
                bean.setStatus(JsonUtil.parseJsonBykey(object, "status"));
                bean.setText(JsonUtil.parseJsonBykey(object, "text"));
                bean.setUid(JsonUtil.parseJsonBykey(object, "uid"));
                bean.setStatus_text(JsonUtil.parseJsonBykey(object, "status_text"));
                friendsBeans.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return friendsBeans;
    }

    /**
     * Returns the joined URL of the image object under key, so parts "h/", "d/", "p/" and "a.png"
     * give "h/d/p/a.png"; returns "" when the value is empty or is not an object.
     */
    public static String getFileUrl(JSONObject object, String key) {
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, key))) {
            try {
                JSONObject jsonObject = object.getJSONObject(key);
                String avatar = JsonUtil.parseJsonBykey(jsonObject, "host")
                        + JsonUtil.parseJsonBykey(jsonObject, "dir")
                        + JsonUtil.parseJsonBykey(jsonObject, "filepath")
                        + JsonUtil.parseJsonBykey(jsonObject, "filename");
                return avatar;
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 解析imageObject
     */
    public static ImageData parseImages(JSONObject object) {
        // Builds the URL by plain concatenation with no separators added, so each part must carry
        // its own slashes. Height and width are set only when their keys exist; a conversion error
        // sets 0, and absent keys leave the ImageData defaults.
        ImageData imageData = new ImageData();
        String host = JsonUtil.parseJsonBykey(object, "host");
        String dir = JsonUtil.parseJsonBykey(object, "dir");
        String filepath = JsonUtil.parseJsonBykey(object, "filepath");
        String filename = JsonUtil.parseJsonBykey(object, "filename");
        String url = host + dir + filepath + filename;
        imageData.setUrl(url);
        try {
            if (object.has("imgheight")) {
                int height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "imgheight"));
                imageData.setHeight(height);
            }
        } catch (Exception e) {
            imageData.setHeight(0);
        }

        try {
            if (object.has("imgwidth")) {
                int width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "imgwidth"));
                imageData.setWidth(width);
            }
        } catch (Exception e) {
            imageData.setWidth(0);
        }
        return imageData;
    }

    /**
     * Blank placeholder with an empty URL and zero size; a new instance is made on each call, so
     * beans do not share one placeholder object.
     */
    public static ImageData setImages() {
        ImageData imageData = new ImageData();
        imageData.setUrl("");
        imageData.setHeight(0);
        imageData.setWidth(0);
        return imageData;
    }

    /**
     * 获取栏目数据
     */
    public static ArrayList<CommunityColumnBean> getWebColumnData(String result) {
        // Returns null, not an empty list, when data is missing or empty or the text is not JSON,
        // so callers must check for null. columnId and columnName map to id and title.
        ArrayList<CommunityColumnBean> column_list = null;
        try {
            JSONObject reJson = new JSONObject(result);
            JSONArray array = reJson.getJSONArray("data");
            if (array == null || array.length() <= 0) {
                return null;
            }
            column_list = new ArrayList<CommunityColumnBean>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                CommunityColumnBean bean = new CommunityColumnBean();
                JSONObject jsonObject = array.getJSONObject(i);
                if (null == jsonObject)
                    continue;
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "columnId"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "columnName"));
                column_list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return column_list;
    }

    /**
     * 上传图片返回json解析
     */
    public static CommunityImageBean getUploadImageData(String result) {
        // Returns null when the text is not JSON or has no data object; width and height are read
        // as ints through parseIntJsonBykey, the rest as strings.
        CommunityImageBean bean = null;
        try {
            JSONObject object = new JSONObject(result);
            object = object.getJSONObject("data");
            if (object != null) {
                bean = new CommunityImageBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                bean.setUrl(JsonUtil.parseJsonBykey(object, "url"));
                bean.setWidth(JsonUtil.parseIntJsonBykey(object, "width"));
                bean.setHeight(JsonUtil.parseIntJsonBykey(object, "height"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;

    }

    /**
     * 解析imageObject
     */
    public static ImageData parseImages2(JSONObject object) {
        // Same as parseImages, plus content_id stored as module_id when the key is present; errors
        // reading it are dropped and module_id stays unset.
        ImageData imageData = new ImageData();
        String host = JsonUtil.parseJsonBykey(object, "host");
        String dir = JsonUtil.parseJsonBykey(object, "dir");
        String filepath = JsonUtil.parseJsonBykey(object, "filepath");
        String filename = JsonUtil.parseJsonBykey(object, "filename");
        String url = host + dir + filepath + filename;
        imageData.setUrl(url);
        try {
            if (object.has("imgheight")) {
                int height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "imgheight"));
                imageData.setHeight(height);
            }
        } catch (Exception e) {
            imageData.setHeight(0);
        }

        try {
            if (object.has("imgwidth")) {
                int width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(object, "imgwidth"));
                imageData.setWidth(width);
            }
        } catch (Exception e) {
            imageData.setWidth(0);
        }
        try {
            if (object.has("content_id")) {
                String module_id = JsonUtil.parseJsonBykey(object, "content_id");
                imageData.setModule_id(module_id);
            }
        } catch (Exception e) {

        }
        return imageData;
    }

    /**
     * 解析imageObject
     */
    public static IndexPicBean parseImages3(JSONObject object) {
        // Keeps host, dir, filepath and filename separately as well as the joined url, and keeps
        // the image sizes as strings; a missing size key leaves that field unset, and an exception
        // while reading it sets "0".
        IndexPicBean imageData = new IndexPicBean();
        String host = JsonUtil.parseJsonBykey(object, "host");
        String dir = JsonUtil.parseJsonBykey(object, "dir");
        String filepath = JsonUtil.parseJsonBykey(object, "filepath");
        String filename = JsonUtil.parseJsonBykey(object, "filename");
        String url = host + dir + filepath + filename;
        imageData.setHost(JsonUtil.parseJsonBykey(object, "host"));
        imageData.setDir(JsonUtil.parseJsonBykey(object, "dir"));
        imageData.setFilename(JsonUtil.parseJsonBykey(object, "filename"));
        imageData.setFilepath(JsonUtil.parseJsonBykey(object, "filepath"));
        imageData.setUrl(url);
        try {
            if (object.has("imgheight")) {
                String height = JsonUtil.parseJsonBykey(object, "imgheight");
                imageData.setImgheight(height);
            }
        } catch (Exception e) {
            imageData.setImgheight("0");
        }

        try {
            if (object.has("imgwidth")) {
                String width = JsonUtil.parseJsonBykey(object, "imgwidth");
                imageData.setImgwidth(width);
            }
        } catch (Exception e) {
            imageData.setImgwidth("0");
        }
        return imageData;

    }

}
