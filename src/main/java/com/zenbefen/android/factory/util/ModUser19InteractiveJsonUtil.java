/*
 * Turns server JSON text from the interactive/forum features into bean objects: posts, forums,
 * recommended users, comments, trend entries, voting columns and on-demand programme entries.
 * Every method is static and shares no state, so they can be called in any order. The list parsers
 * walk a JSONArray and build one bean per element; the post parsers hand nested picture objects to
 * parseImages. A malformed field inside its own try block is logged and skipped, leaving that bean
 * property unset. A failure outside those blocks ends parsing early, and the method still returns
 * what it has built so far.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.User19Bean;
import com.zenbefen.android.factory.bean.User19ExtendNews;
import com.zenbefen.android.factory.bean.User19InteractiveTopicBean;
import com.zenbefen.android.factory.bean.User19ModEventVotingColumnBean;
import com.zenbefen.android.factory.bean.User19PostCommentBean;
import com.zenbefen.android.factory.bean.User19PostVideoBean;
import com.zenbefen.android.factory.bean.User19Tag;
import com.zenbefen.android.factory.bean.User19TopicForumBean;
import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.bean.User19VoteInfoBean;
import com.zenbefen.android.factory.bean.User19VoteOptionBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static parsers; there is nothing to construct or initialise before calling
 * them.
 */
public class ModUser19InteractiveJsonUtil {

    /**
     * Builds the full post list by running each array element through getTopicDetailBean and then
     * attaching its inline comments; unparsable input yields an empty list, and an error part-way
     * returns the posts finished before it.
     */
    public static ArrayList<User19InteractiveTopicBean> getPostList(String json) {
        ArrayList<User19InteractiveTopicBean> beans = new ArrayList<User19InteractiveTopicBean>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj = null;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                obj = array.getJSONObject(i);
                // The element is serialised back to text and parsed again by getTopicDetailBean,
                // because that method takes a String; obj above holds the same element for the
                // comment lookup below.
                User19InteractiveTopicBean bean = getTopicDetailBean(array.get(i).toString());
                // Comments are attached only when comment_content is non-empty, and its value is
                // handed to getCommentList as JSON array text; otherwise the bean keeps no comment
                // list.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "comment_content"))) {
                    bean.setCommentList(getCommentList(JsonUtil.parseJsonBykey(obj, "comment_content")));
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }


    /***
     * 获取论坛列表
     *
     * @param json
     * @return
     */
    public static ArrayList<User19TopicForumBean> getForumList(String json) {
        // Summary form of a forum: unlike getForumBean it skips brief, isMyCare, content_url and
        // background, and it reads only indexpic as a picture.
        ArrayList<User19TopicForumBean> data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj = null;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                User19TopicForumBean bean = new User19TopicForumBean();
                obj = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
                bean.setF_title(JsonUtil.parseJsonBykey(obj, "f_title"));
                bean.setAudit_post_num(JsonUtil.parseJsonBykey(obj, "audit_post_num"));
                bean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
                // A missing or non-object indexpic makes org.json's getJSONObject throw; the inner
                // catch keeps the forum in the list without a picture instead of aborting the
                // whole array.
                try {
                    JSONObject picObj = obj.getJSONObject("indexpic");

                    if (picObj != null) {
                        IndexPicBean indexPicBean = parseImages(picObj);
                        bean.setIndexpic(indexPicBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /***
     * 获取论坛详情
     *
     * @param json
     * @return
     */
    public static User19TopicForumBean getForumBean(String json) {
        // The bean is created before parsing, so a caller always gets a non-null bean, even an
        // empty one when the text is not a JSON object.
        User19TopicForumBean bean = new User19TopicForumBean();
        try {
            JSONObject obj = new JSONObject(json);
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
            bean.setF_title(JsonUtil.parseJsonBykey(obj, "f_title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setAudit_post_num(JsonUtil.parseJsonBykey(obj, "audit_post_num"));
            bean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
            // The server key isMyCare is stored as the bean's isCare flag.
            bean.setIsCare(JsonUtil.parseJsonBykey(obj, "isMyCare"));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            try {
                JSONObject picObj = obj.getJSONObject("indexpic");
                if (picObj != null) {
                    IndexPicBean indexPicBean = parseImages(picObj);
                    bean.setIndexpic(indexPicBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The background picture gets its own try so a missing background does not drop the
            // indexpic already parsed above.
            try {
                JSONObject picObj = obj.getJSONObject("background");
                if (picObj != null) {
                    IndexPicBean indexPicBean = parseImages(picObj);
                    bean.setBackground(indexPicBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;

    }


    public static User19InteractiveTopicBean getTopicDetailBean(String strBean) {
        // Always returns a bean; each optional section below sits in its own try so one bad
        // section leaves the others intact.
        User19InteractiveTopicBean bean = new User19InteractiveTopicBean();
        try {
            JSONObject obj = new JSONObject(strBean);
            // optString returns an empty string for absent keys instead of throwing, so these
            // first fields never abort the parse.
            bean.setId(obj.optString("id"));
            bean.setPost_fid(obj.optString("post_fid"));
            bean.setPost_num(obj.optString("post_num"));
            bean.setAddress(obj.optString("address"));
            bean.setBrief(obj.optString("brief"));
            bean.setClick_num(obj.optString("click_num"));
            bean.setComment_num(obj.optString("comment_num"));
            bean.setContent_url(obj.optString("content_url"));
            bean.setCreate_time(obj.optString("create_time"));
            bean.setCss_id(obj.optString("css_id"));
            bean.setForum_id(obj.optString("forum_id"));
            bean.setForum_title(obj.optString("forum_title"));
            bean.setIs_have_indexpic(JsonUtil.parseJsonBykey(obj, "is_have_indexpic"));
            bean.setIs_have_video(JsonUtil.parseJsonBykey(obj, "is_have_video"));
            bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
            bean.setPics_num(JsonUtil.parseJsonBykey(obj, "pics_num"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
            bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
            bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
            bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
            bean.setIs_praise(JsonUtil.parseJsonBykey(obj, "is_praise"));
            bean.setUser_care(JsonUtil.parseJsonBykey(obj, "user_care"));
            bean.setTime_status(JsonUtil.parseJsonBykey(obj, "time_status"));
            bean.setEnroll_num(JsonUtil.parseJsonBykey(obj, "enroll_num"));
            bean.setTime_status_text(JsonUtil.parseJsonBykey(obj, "time_status_text"));
            bean.setIs_admin(JsonUtil.parseJsonBykey(obj, "is_admin"));
            bean.setEnroll_audit_num(JsonUtil.parseJsonBykey(obj, "enroll_audit_num"));
            bean.setAudit_reply_post_num(JsonUtil.parseJsonBykey(obj, "audit_reply_post_num"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            // css_id is read a second time here, and this value replaces the one stored by
            // optString earlier.
            bean.setCss_id(JsonUtil.parseJsonBykey(obj, "css_id"));
            bean.setActivity_status_txt(JsonUtil.parseJsonBykey(obj, "activity_status_txt"));
            bean.setAct_title(JsonUtil.parseJsonBykey(obj, "act_title"));
            bean.setIs_activity(JsonUtil.parseJsonBykey(obj, "is_activity"));

            // indexpic is parsed first; a post without it simply has no index picture.
            try {
                JSONObject picObj = obj.getJSONObject("indexpic");
                if (picObj != null) {
                    IndexPicBean indexPicBean = parseImages(picObj);
                    bean.setIndexpic(indexPicBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tag block is not wrapped in its own try: if tag is non-empty but not an array of
            // objects, control jumps to the outer catch and every later section (extends,
            // user_info, vote_info, pics, video, videos) is skipped.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "tag"))) {
                JSONArray array = obj.getJSONArray("tag");
                // Only each tag's name is kept; other tag fields are ignored.
                ArrayList<User19Tag> tag = new ArrayList<>();
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject indexObj = array.getJSONObject(i);
                    User19Tag indexTag = new User19Tag();
                    indexTag.setName(JsonUtil.parseJsonBykey(indexObj, "name"));
                    tag.add(indexTag);
                }
                bean.setTags(tag);
            }

            // The extends object becomes an attached news item with brief, title, link and
            // picture.
            try {
                JSONObject extendsObj = obj.getJSONObject("extends");
                if (extendsObj != null) {
                    User19ExtendNews extendNews = new User19ExtendNews();
                    extendNews.setBrief(JsonUtil.parseJsonBykey(extendsObj, "brief"));
                    extendNews.setTitle(JsonUtil.parseJsonBykey(extendsObj, "title"));
                    extendNews.setLink_url(JsonUtil.parseJsonBykey(extendsObj, "link_url"));
                    // A missing indexpic inside extends throws here, so the extended news is not
                    // attached at all, even though its text fields were already read.
                    JSONObject picObj = extendsObj.getJSONObject("indexpic");
                    if (picObj != null) {
                        IndexPicBean index = parseImages(picObj);
                        extendNews.setIndexpic(index);
                    }
                    bean.setExtendNews(extendNews);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The author's avatar and verification flag come from the nested user_info object.
            try {
                JSONObject extendsObj = obj.getJSONObject("user_info");
                if (extendsObj != null) {
                    JSONObject avatar = extendsObj.getJSONObject("avatar");
                    String host = JsonUtil.parseJsonBykey(avatar, "host");
                    String dir = JsonUtil.parseJsonBykey(avatar, "dir");
                    String filepath = JsonUtil.parseJsonBykey(avatar, "filepath");
                    String filename = JsonUtil.parseJsonBykey(avatar, "filename");
                    // The URL is plain concatenation with no separators added, so the server parts
                    // must carry their own slashes, e.g. host "h/", dir "d/", filepath "2/",
                    // filename "a.jpg" gives "h/d/2/a.jpg".
                    String imgUrl = host + dir + filepath + filename;
                    bean.setAvatar(imgUrl);

                    // v_certified is read only after the avatar succeeds, so a user_info without a
                    // valid avatar object loses this flag as well.
                    bean.setV_certified(JsonUtil.parseJsonBykey(extendsObj, "v_certified"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Vote data: counts are converted to int via ConvertUtils, and the options list is
            // filled only when option is non-empty.
            try {
                JSONObject voteInfoObj = obj.getJSONObject("vote_info");
                if (voteInfoObj != null) {
                    User19VoteInfoBean voteInfoBean = new User19VoteInfoBean();
                    voteInfoBean.setId(JsonUtil.parseJsonBykey(voteInfoObj, "id"));
                    voteInfoBean.setOption_num(ConvertUtils.toInt(JsonUtil.parseJsonBykey(voteInfoObj, "option_num")));
                    voteInfoBean.setShow_progress(JsonUtil.parseJsonBykey(voteInfoObj, "show_progress"));
                    voteInfoBean.setTotal_num(ConvertUtils.toInt(JsonUtil.parseJsonBykey(voteInfoObj, "total_num")));
                    // If option is present but not an array, getJSONArray throws, and the catch
                    // below also drops the whole voteInfoBean, because setVoteInfoBean is never
                    // reached.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(voteInfoObj, "option"))) {
                        JSONArray array = voteInfoObj.getJSONArray("option");
                        ArrayList<User19VoteOptionBean> votes = new ArrayList<>();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject indexObj = array.getJSONObject(i);
                            User19VoteOptionBean vote = new User19VoteOptionBean();
                            vote.setId(JsonUtil.parseJsonBykey(indexObj, "id"));
                            vote.setNum(JsonUtil.parseJsonBykey(indexObj, "num"));
                            vote.setTitle(JsonUtil.parseJsonBykey(indexObj, "title"));
                            vote.setVote_rate(JsonUtil.parseJsonBykey(indexObj, "vote_rate"));
                            try {
                                // Each option's picture is optional and guarded separately, so a
                                // bad picture loses only that picture and the option is still
                                // added.
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(indexObj, "indexpic"))) {
                                    JSONObject picObj = indexObj.getJSONObject("indexpic");
                                    IndexPicBean index = parseImages(picObj);
                                    vote.setIndexpic(index);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            votes.add(vote);
                        }
                        voteInfoBean.setVoteOptions(votes);


                    }
                    bean.setVoteInfoBean(voteInfoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each element of pics is turned into an IndexPicBean through parseImages, in array
            // order.
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                    JSONArray array = obj.getJSONArray("pics");
                    ArrayList<IndexPicBean> tag = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject subObj = array.getJSONObject(i);
                        IndexPicBean indexTag = parseImages(subObj);
                        tag.add(indexTag);
                    }
                    bean.setPics(tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Single-video form: a cover image from img plus the m3u8 address, both read from
                // the video object.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "video"))) {
                    JSONObject extendsObj = obj.getJSONObject("video");
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(extendsObj, "img"))) {
                        IndexPicBean index = parseImages(extendsObj.getJSONObject("img"));
                        bean.setVideoImg(index);
                    }
                    bean.setM3u8(JsonUtil.parseJsonBykey(extendsObj, "m3u8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The raw-text contains check runs before the key lookup; any occurrence of
                // "videos" in the string passes it, so the isEmpty check on the actual key is
                // still needed.
                if (strBean.contains("videos") && !Util.isEmpty(JsonUtil.parseJsonBykey(obj, "videos"))) {
                    ArrayList<User19PostVideoBean> videosList = new ArrayList<>();
                    JSONArray platformsArray = obj.getJSONArray("videos");
                    int platformsArrayLen = platformsArray.length();
                    for (int k = 0; k < platformsArrayLen; k++) {
                        User19PostVideoBean vBean = new User19PostVideoBean();
                        JSONObject obj1 = platformsArray.getJSONObject(k);
                        vBean.setMtype(JsonUtil.parseJsonBykey(obj1, "mtype"));
                        // The entry's m3u8 address is stored as the video bean's source.
                        vBean.setSource(JsonUtil.parseJsonBykey(obj1, "m3u8"));
                        vBean.setIs_audio(JsonUtil.parseJsonBykey(obj1, "is_audio"));
                        vBean.setTime(JsonUtil.parseJsonBykey(obj1, "time"));
                        try {
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj1, "img"))) {
                                IndexPicBean index = parseImages(obj1.getJSONObject("img"));
                                vBean.setVideoImg(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        videosList.add(vBean);
                    }
                    bean.setVideoList(videosList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even after an outer failure, carrying whatever fields were set before it.
        return bean;
    }

    /**
     * Recommended-user list: beans reuse the topic type but carry only user fields, and unlike
     * getTopicDetailBean the avatar sits directly on each element rather than under user_info.
     */
    public static ArrayList<User19InteractiveTopicBean> getRecommendList(String json) {
        ArrayList<User19InteractiveTopicBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj = null;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                User19InteractiveTopicBean bean = new User19InteractiveTopicBean();
                obj = array.getJSONObject(i);
                bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                bean.setSign(JsonUtil.parseJsonBykey(obj, "sign"));
                // isMyCare is stored as user_care, the same property getTopicDetailBean fills from
                // user_care.
                bean.setUser_care(JsonUtil.parseJsonBykey(obj, "isMyCare"));
                try {
                    // The avatar URL is assembled the same way as in getTopicDetailBean; a missing
                    // avatar leaves the user without one but still in the list.
                    JSONObject picObj = obj.getJSONObject("avatar");
                    if (picObj != null) {
                        String host = JsonUtil.parseJsonBykey(picObj, "host");
                        String dir = JsonUtil.parseJsonBykey(picObj, "dir");
                        String filepath = JsonUtil.parseJsonBykey(picObj, "filepath");
                        String filename = JsonUtil.parseJsonBykey(picObj, "filename");
                        String imgUrl = host + dir + filepath + filename;
                        bean.setAvatar(imgUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /***
     * 评论
     *
     * @param json
     * @return
     */
    public static ArrayList<User19PostCommentBean> getCommentList(String json) {
        // Parses a JSON array of comments; this is also how getPostList fills each post's inline
        // comments from comment_content.
        ArrayList<User19PostCommentBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj = null;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                User19PostCommentBean bean = new User19PostCommentBean();
                obj = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
                bean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setPost_id(JsonUtil.parseJsonBykey(obj, "post_id"));
                bean.setReply_id(JsonUtil.parseJsonBykey(obj, "reply_id"));
                bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
                bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setIs_praise(JsonUtil.parseJsonBykey(obj, "is_praise"));
                bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
                bean.setV_certified(JsonUtil.parseJsonBykey(obj, "v_certified"));
                bean.setIs_admin(JsonUtil.parseJsonBykey(obj, "is_admin"));
                try {
                    // The comment avatar is a top-level object on each comment; its absence only
                    // loses the avatar.
                    JSONObject picObj = obj.getJSONObject("avatar");
                    if (picObj != null) {
                        String host = JsonUtil.parseJsonBykey(picObj, "host");
                        String dir = JsonUtil.parseJsonBykey(picObj, "dir");
                        String filepath = JsonUtil.parseJsonBykey(picObj, "filepath");
                        String filename = JsonUtil.parseJsonBykey(picObj, "filename");
                        String imgUrl = host + dir + filepath + filename;
                        bean.setAvatar(imgUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }


    public static ArrayList<User19TrendsBean> getTrendsList(String json) {
        // Trend entries map their keys one-to-one onto same-named setters, with indexpic parsed as
        // an optional picture.
        ArrayList<User19TrendsBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj = null;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                User19TrendsBean bean = new User19TrendsBean();
                obj = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));

                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setIs_activity(JsonUtil.parseJsonBykey(obj, "is_activity"));
                bean.setIs_video(JsonUtil.parseJsonBykey(obj, "is_video"));
                bean.setNoticetype(JsonUtil.parseJsonBykey(obj, "noticetype"));
                bean.setOpration_content(JsonUtil.parseJsonBykey(obj, "opration_content"));
                bean.setPost_fid(JsonUtil.parseJsonBykey(obj, "post_fid"));
                bean.setReply_id(JsonUtil.parseJsonBykey(obj, "reply_id"));
                bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
                bean.setPost_id(JsonUtil.parseJsonBykey(obj, "post_id"));
                bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setEd_user_name(JsonUtil.parseJsonBykey(obj, "ed_user_name"));
                bean.setForum_title(JsonUtil.parseJsonBykey(obj, "forum_title"));


                bean.setEnroll_num(JsonUtil.parseJsonBykey(obj, "enroll_num"));

                try {
                    JSONObject picObj = obj.getJSONObject("indexpic");
                    if (picObj != null) {
                        IndexPicBean indexPicBean = parseImages(picObj);
                        bean.setIndexpic(indexPicBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }


    //图片url解析
    public static IndexPicBean parseImages(JSONObject obj) {
        // Builds a picture bean from a host/dir/filepath/filename object and keeps both the
        // separate parts and the joined URL.
        IndexPicBean indexPicBean = new IndexPicBean();
        String host = JsonUtil.parseJsonBykey(obj, "host");
        String dir = JsonUtil.parseJsonBykey(obj, "dir");
        String filepath = JsonUtil.parseJsonBykey(obj, "filepath");
        String filename = JsonUtil.parseJsonBykey(obj, "filename");
        // Joined without separators, so the same rule applies as for avatars: host "h/", dir "d/",
        // filepath "p/", filename "x.png" gives "h/d/p/x.png".
        String imgUrl = host + dir + filepath + filename;

        indexPicBean.setHost(JsonUtil.parseJsonBykey(obj, "host"));
        indexPicBean.setDir(JsonUtil.parseJsonBykey(obj, "dir"));
        indexPicBean.setFilename(JsonUtil.parseJsonBykey(obj, "filename"));
        indexPicBean.setFilepath(JsonUtil.parseJsonBykey(obj, "filepath"));
        indexPicBean.setUrl(imgUrl);

        // imgheight and imgwidth are set only when present, kept as strings; a failure reading
        // them stores "0", and an absent key leaves the field as the bean's default.
        try {
            if (obj.has("imgheight")) {
                indexPicBean.setImgheight(JsonUtil.parseJsonBykey(obj, "imgheight"));
            }
        } catch (Exception e) {
            indexPicBean.setImgheight("0");
        }
        try {
            if (obj.has("imgwidth")) {
                indexPicBean.setImgwidth(JsonUtil.parseJsonBykey(obj, "imgwidth"));
            }
        } catch (Exception e) {
            indexPicBean.setImgwidth("0");
        }
        return indexPicBean;

    }

    /**
     * 获取栏目
     *
     * @param json
     * @return
     */
    public static ArrayList<User19ModEventVotingColumnBean> getColumnData(String json) {
        // Voting-column list: every column that is added gets a picUrl, either parsed through
        // parseImages2 or the empty placeholder from setImages.
        ArrayList<User19ModEventVotingColumnBean> data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj = null;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                User19ModEventVotingColumnBean bean = new User19ModEventVotingColumnBean();
                obj = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setF_id(JsonUtil.parseJsonBykey(obj, "fid"));
                bean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setCares_num(JsonUtil.parseJsonBykey(obj, "cares_num"));
                // Both the else branch and the catch use the placeholder, so a missing or
                // malformed indexpic still produces a column with an empty image.
                try {
                    JSONObject picObj = obj.getJSONObject("indexpic");

                    if (picObj != null) {
                        ImageData imageData = parseImages2(picObj);
                        bean.setPicUrl(imageData);
                    } else {
                        bean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setPicUrl(setImages());
                }
                data.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Placeholder image with empty URL and 0 by 0 size, used when a column has no usable picture.
     */
    public static ImageData setImages() {
        ImageData indexPicBean = new ImageData();
        indexPicBean.setUrl("");
        indexPicBean.setHeight(0);
        indexPicBean.setWidth(0);
        return indexPicBean;
    }

    /**
     * Like parseImages but fills an ImageData with int dimensions and the content_id key, and does
     * not keep the separate URL parts.
     */
    public static ImageData parseImages2(JSONObject obj) {
        ImageData indexPicBean = new ImageData();
        String host = JsonUtil.parseJsonBykey(obj, "host");
        String dir = JsonUtil.parseJsonBykey(obj, "dir");
        String filepath = JsonUtil.parseJsonBykey(obj, "filepath");
        String filename = JsonUtil.parseJsonBykey(obj, "filename");
        String imgUrl = host + dir + filepath + filename;

        indexPicBean.setUrl(imgUrl);
        try {
            if (obj.has("imgheight")) {
                // Height and width pass through ConvertUtils.toInt; an exception during this
                // stores 0, while an absent key leaves the default.
                indexPicBean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight")));
            }
        } catch (Exception e) {
            indexPicBean.setHeight(0);
        }
        try {
            if (obj.has("imgwidth")) {
                indexPicBean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth")));
            }
        } catch (Exception e) {
            indexPicBean.setWidth(0);
        }
        // content_id is stored as module_id; any failure here is ignored and leaves module_id
        // unset.
        try {
            if (obj.has("content_id")) {
                indexPicBean.setModule_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            }
        } catch (Exception e) {
        }

        return indexPicBean;

    }

    /**
     * 点播
     *
     * @param jsonArray
     * @return
     */
    public static ArrayList<User19Bean> getTelevisionOrderList(String jsonArray) {
        // Unlike the other list parsers, this one returns null rather than an empty list for empty
        // input, for an empty array and for text that is not a JSON array.
        if (Util.isEmpty(jsonArray)) {
            return null;
        }
        JSONObject object;
        JSONArray array;
        ArrayList<User19Bean> beanList = null;
        try {
            array = new JSONArray(jsonArray);
            if (array.length() <= 0) return null;
            beanList = new ArrayList<>();
            // j caches the array length so it is read once for the loop bound.
            for (int i = 0, j = array.length(); i < j; i++) {
                // optJSONObject returns null for elements that are not objects, so such entries
                // are skipped instead of ending the loop.
                object = array.optJSONObject(i);
                if (object == null) continue;
                User19Bean bean = new User19Bean();
                // Server keys are renamed here: mdid becomes id, theme becomes title, and start
                // and end become start_time and end_time.
                bean.setId(JsonUtil.parseJsonBykey(object, "mdid"));
                bean.setTvid(JsonUtil.parseJsonBykey(object, "tvid"));
                bean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "theme"));
                bean.setDates(JsonUtil.parseJsonBykey(object, "dates"));
                bean.setStart_time(JsonUtil.parseJsonBykey(object, "start"));
                bean.setEnd_time(JsonUtil.parseJsonBykey(object, "end"));
                bean.setChannel_id(JsonUtil.parseJsonBykey(object, "channel_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                bean.setChannel_name(JsonUtil.parseJsonBykey(object, "channel_name"));
                beanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }


}
