/*
 * Collects string identifiers for community forum operations: posts, votes, comments, complaints,
 * silencing, follows, notices, messaging and friend requests. Each field is a compile-time
 * constant String. Its value is therefore inlined wherever it is read, and changing a value
 * requires recompiling those readers.
 */
package com.zenbefen.android.factory.constants;

public class CommunityApi {

    /**
     * These top-level entries have no bbs_ prefix in their values, unlike most of the forum
     * operation keys below.
     */
    public final static String MINE = "mine";
    public final static String COMMUNITY = "community";
    public final static String HOTSHOT = "hotshot";
    public final static String MESSAGE = "message";
    public final static String LIFE = "life";
    public final static String BBS_INDEX = "bbs_index";
    public final static String COMMUNITY_MENU = "community_menu";
    public final static String SEPARATE_UPLOAD_IMAGE = "separateUploadImage";
    public final static String SEPARATE_UPLOAD_VIDEO = "separateUploadVideo";

    public final static String CIRCLE_MY_AGREEMENT = "circleMyAgreement";
    public final static String CIRCLE_USER_AGREEMENT = "circleUserAgreement";
    public final static String BBS_FORUM_DETAIL = "bbs_forum_detail";
    /**
     * Field names here mix upper and lower case freely, but only the string value matters when
     * keys are compared.
     */
    public final static String bbs_program = "bbs_program";
    public final static String bbs_get_taglist = "bbs_get_taglist";
    public final static String BBS_POST_CREATE = "bbs_post_create";
    public final static String BBS_POST_UPDATE = "bbs_post_update";
    public final static String BBS_TRENDS_CREATE = "bbs_trends_create";
    public final static String BBS_VOTE_CREATE = "bbs_vote_create";
    public final static String BBS_POST_INDEX = "bbs_post_index";
    public final static String BBS_VOTE_INDEX = "bbs_vote_index";
    public final static String BBS_FORUM_FOR_POST = "bbs_forum_for_post";
    public final static String BBS_FORUM_INDEX = "bbs_forum_index";
    public final static String BBS_INDEX_SLIDE = "bbs_index_slide";
    public final static String BBS_POST_DETAIL = "bbs_post_detail";
    public final static String BBS_USERINFO_INDEX = "bbs_userinfo_index";
    public final static String BBS_OTHERHOME_INDEX = "bbs_otherhome_index";
    public final static String BBS_GET_USER = "bbs_get_user";
    public final static String BBS_TOPIC_LIST = "bbs_topic_list";
    public final static String bbs_post_delete = "bbs_post_delete";
    public final static String BBS_SILENCED_DELSILENCED = "bbs_silenced_delsilenced";
    /**
     * Values keep their internal capitals, such as postFilter here. String equality is
     * case-sensitive, so a value must be copied exactly.
     */
    public final static String BBS_POST_POSTFILTER = "bbs_post_postFilter";
    public final static String BBS_NOTICE_SHOW = "bbs_notice_show";
    public final static String BBS_NOTICE_ALLCOUNT = "bbs_notice_allcount";
    public final static String bbs_praise_show = "bbs_praise_show";
    public final static String bbs_post_delete_comment = "bbs_post_delete_comment";
    public final static String bbs_post_delete_reply = "bbs_post_delete_reply";
    /**
     * The field name is all lower case while the value reads bbs_vote_addAdvancedOptions, so a
     * text search for the value needs the capitalised form.
     */
    public final static String bbs_vote_addadvancedoptions = "bbs_vote_addAdvancedOptions";
    public final static String bbs_vote_advancedOptionDetail = "bbs_vote_advancedOptionDetail";
    public final static String BBS_POST_COMMENT = "bbs_post_comment";
    public final static String BBS_POST_PRAISE = "bbs_post_praise";
    public final static String bbs_complain_addComplain = "bbs_complain_addComplain";
    public final static String BBS_COMPLAIN_MANAGER = "bbs_complain_manager";
    public final static String BBS_RECORD_RECORDLIST = "bbs_record_recordlist";
    public final static String BBS_MANAGER_COMPLAIN_USER = "bbs_manager_complain_user";
    public final static String BBS_MANAGER_COMPAININFO = "bbs_manager_compainInfo";
    public final static String bbs_silenced_addsilenced = "bbs_silenced_addsilenced";
    public final static String BBS_VOTE_DELETEADVANCEDOPTION = "bbs_vote_deleteAdvancedOption";
    public final static String BBS_VOTE_UPDATEADVANCEDOPTION = "bbs_vote_updateAdvancedOption";
    /**
     * The value is bbs_post_update_type, not the longer text the field name suggests. It is also
     * distinct from BBS_POST_UPDATE_POST further down.
     */
    public final static String BBS_POST_UPDATE_POST_TYPE = "bbs_post_update_type";
    public final static String BBS_FORUM_MANAGEFORUMS = "bbs_forum_ManageForums";
    public final static String bbs_get_commentlist = "bbs_get_commentlist";
    public final static String BBS_PUBLISH_MENU = "bbs_publish_menu";

    public final static String bbs_channel_index = "bbs_channel_index";//评论页频道列表
    public final static String bbs_with_formid = "bbs_with_formid";
    public static final String bbs_interaction_forum_list = "bbs_interaction_forum_list";
    /**
     * Unlike its neighbours, this value starts with harvest_ rather than bbs_, despite the BBS_
     * field name.
     */
    public final static String BBS_MY_SUBSCRIBE_CONTENT = "harvest_subscribed_list";

    // 我的主页关注和粉丝的操作
    public final static String BBS_CARE_CARE = "bbs_care_care";
    /**
     * The values in this follow group use camelCase after the prefix, for example
     * bbs_care_deleteCare, so they differ from the upper-case field names by more than case.
     */
    public final static String BBS_CARE_DELETECARE = "bbs_care_deleteCare";
    public final static String BBS_CARE_CARES = "bbs_care_cares";
    public final static String BBS_CARE_SHOWFANS = "bbs_care_showFans";
    public final static String BBS_CARE_CAREFORUM = "bbs_care_careForum";

    // 看点、爆料特有接口
    public final static String bbs_index_hot_post = "bbs_index_hot_post";//热帖列表
    public final static String bbs_index_good_post = "bbs_index_good_post";//精品帖子


    // 链接、表情
    public final static String BBS_CONFIGSET = "bbs_configSet";

    public final static String BBS_GET_ENROLL_RULES = "bbs_get_enroll_rules";
    public final static String BBS_ENROLL_CREATE = "bbs_enroll_create";

    // 编辑修改帖子
    public final static String BBS_POST_UPDATE_POST = "bbs_post_update_post";
    public final static String BBS_SILENCED_GETSILENCED = "bbs_silenced_getsilenced";

    /**
     * This is one of the few values here without a bbs_ prefix; anchor_list below is another.
     */
    public final static String ad_by_column = "ad_by_column";

    public final static String BBS_COMPLAIN_GETCOMPLAININFO = "bbs_complain_getComplainInfo";
    public final static String BBS_COMPLAIN_GETCOMPLAIN = "bbs_complain_getComplain";

    public final static String BBS_MANAGER_REPLYCOMPLAIN = "bbs_manager_replycomplain";

    public final static String BBS_INDEX_FORUM = "bbs_index_forum";

    // bbs头条接口
    public static final String get_bbs_post_list = "get_bbs_post_list";


    //获取默认关注接口
    public static final String get_bbs_user_list = "get_bbs_user_list";

    public static final String BBS_POST_INDEX_MANAGE = "bbs_post_index_manage";

    /**
     * From here on, the field names drop the prefix while the values add it. For example,
     * messageList holds bbs_messageList and applyFriend holds bbs_applyFriend, so search by value
     * when tracing a request.
     */
    public static final String messageList = "bbs_messageList";

    public static final String messageNoticeList = "bbs_messageNoticeList";

    public static final String BBS_TYPE_LIST = "bbs_type_list";

    public static final String pushMessage = "bbs_pushMessage";

    public static final String getMyFriendsList = "bbs_getMyFriendsList";

    public static final String applyFriend = "bbs_applyFriend";

    public static final String applyList = "bbs_applyList";

    public static final String friendVerify = "bbs_friendVerify";

    public static final String processApply = "bbs_processApply";

    public static final String removeRelation = "bbs_removeRelation";

    public static final String deleteApply = "bbs_deleteApply";

    public static final String anchor_list = "anchor_list";

    public static final String BBS_ANNOUNCEMENT_SHOW = "bbs_announcement_show";
}
