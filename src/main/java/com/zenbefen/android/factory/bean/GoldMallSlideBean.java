/*
 * Holds one slide entry of a JSON payload as a plain data object that fastjson fills through its
 * setters and fields, with two nested static types for the column record and for the child items.
 * Every scalar value, counts, flags and times included, is kept as a String, so callers parse or
 * compare text themselves. Two fields carry explicit JSON names because their keys differ only by
 * an underscore yet hold different shapes. Nothing is validated or defaulted: a key missing from
 * the input leaves its field null, and each setter stores exactly what it is given.
 */
package com.zenbefen.android.factory.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Accessors are named after the snake_case keys. For example, getOrder_id and setOrder_id give the
 * bean property order_id once the first letter after get or set is lower-cased, so it matches the
 * JSON key order_id without any annotation.
 */
public class GoldMallSlideBean {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getStruct_id() {
        return struct_id;
    }

    public void setStruct_id(String struct_id) {
        this.struct_id = struct_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    /**
     * Weight is text, so ordering items by it needs a numeric parse first; a plain string
     * comparison puts "10" before "9".
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Flags like this one are raw text rather than booleans, so a check must compare against the
     * exact string the server sends; null means the key was absent.
     */
    public String getIs_have_indexpic() {
        return is_have_indexpic;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    /**
     * Counts arrive as text. Integer.parseInt throws NumberFormatException on null, on "" and on
     * non-digit input, so a caller doing arithmetic must guard all three cases.
     */
    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    /**
     * The file_* values are four separate strings; this class never joins them into a path or URL,
     * so a caller that combines them does its own concatenation and null checks.
     */
    public String getFile_dir() {
        return file_dir;
    }

    public void setFile_dir(String file_dir) {
        this.file_dir = file_dir;
    }

    public String getFile_custom_filename() {
        return file_custom_filename;
    }

    public void setFile_custom_filename(String file_custom_filename) {
        this.file_custom_filename = file_custom_filename;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_domain() {
        return file_domain;
    }

    public void setFile_domain(String file_domain) {
        this.file_domain = file_domain;
    }

    /**
     * publish_time and publish_time_stamp are stored side by side as unparsed text; neither is
     * derived from the other here, so they can disagree if the input does.
     */
    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }

    public String getVerify_user() {
        return verify_user;
    }

    public void setVerify_user(String verify_user) {
        this.verify_user = verify_user;
    }

    /**
     * Status has no enumeration in this class, so comparisons must match the exact string
     * received, including case.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getSyn_rid() {
        return syn_rid;
    }

    public void setSyn_rid(String syn_rid) {
        this.syn_rid = syn_rid;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    /**
     * Declared as Object, so the field holds whatever fastjson builds for the value: a JSONObject
     * for an object, a JSONArray for an array, or a String or boxed number for a scalar. Check the
     * type before casting.
     */
    public Object getColumn_click() {
        return column_click;
    }

    public void setColumn_click(Object column_click) {
        this.column_click = column_click;
    }

    public Object getContent_point() {
        return content_point;
    }

    public void setContent_point(Object content_point) {
        this.content_point = content_point;
    }

    public String getMain_column() {
        return main_column;
    }

    public void setMain_column(String main_column) {
        this.main_column = main_column;
    }

    public String getPlan_set_id() {
        return plan_set_id;
    }

    public void setPlan_set_id(String plan_set_id) {
        this.plan_set_id = plan_set_id;
    }

    public String getExpand_id() {
        return expand_id;
    }

    public void setExpand_id(String expand_id) {
        this.expand_id = expand_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTcolor() {
        return tcolor;
    }

    public void setTcolor(String tcolor) {
        this.tcolor = tcolor;
    }

    /**
     * Styling values such as isbold and isitalic are text like every other field here, so testing
     * them is a string comparison, not a boolean read.
     */
    public String getIsbold() {
        return isbold;
    }

    public void setIsbold(String isbold) {
        this.isbold = isbold;
    }

    public String getIsitalic() {
        return isitalic;
    }

    public void setIsitalic(String isitalic) {
        this.isitalic = isitalic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Returns the nested picture object bound to the key indexpic. The flat index_pic text is a
     * separate field read through getIndex_pic, and either one may be null independently of the
     * other.
     */
    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUse_maincolumn() {
        return use_maincolumn;
    }

    public void setUse_maincolumn(String use_maincolumn) {
        this.use_maincolumn = use_maincolumn;
    }

    /**
     * child_num is text and is never checked against childs_data, so the stored count and the list
     * size can differ; code that walks the children should rely on the list size.
     */
    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getTemplate_sign() {
        return template_sign;
    }

    public void setTemplate_sign(String template_sign) {
        this.template_sign = template_sign;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getSyn_cid() {
        return syn_cid;
    }

    public void setSyn_cid(String syn_cid) {
        this.syn_cid = syn_cid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_vr() {
        return is_vr;
    }

    public void setIs_vr(String is_vr) {
        this.is_vr = is_vr;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMain_column_id() {
        return main_column_id;
    }

    public void setMain_column_id(String main_column_id) {
        this.main_column_id = main_column_id;
    }

    /**
     * A timestamp kept as text. Converting it with Long.parseLong is left to the caller and throws
     * NumberFormatException on null or non-digit input.
     */
    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    /**
     * Null when the payload has no column_info object, so read its members only after a null
     * check.
     */
    public ColumnInfoBean getColumn_info() {
        return column_info;
    }

    public void setColumn_info(ColumnInfoBean column_info) {
        this.column_info = column_info;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    /**
     * Returns the stored list itself, not a copy, so a change made through it is seen by every
     * holder of this bean. It is null, not empty, when the key is absent.
     */
    public List<ChildsDataBean> getChilds_data() {
        return childs_data;
    }

    /**
     * Keeps the caller's list reference as is; later changes the caller makes to that list show up
     * here.
     */
    public void setChilds_data(List<ChildsDataBean> childs_data) {
        this.childs_data = childs_data;
    }

    public String getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }
    /**
     * index_pic and indexpic differ only by an underscore but hold a String and an object
     * respectively. Naming each key explicitly binds it to the field of the matching type instead
     * of leaving the match to name-based lookup.
     */
    @JSONField(name = "index_pic")
    private String index_pic;
    @JSONField(name = "indexpic")
    private GoldMallIndexpicBean indexpic;
    /**
     * id, order_id and content_id are independent strings; this class enforces no link between
     * them.
     */
    private String id;
    private String order_id;
    private String content_id;
    private String site_id;
    private String column_id;
    private String column_name;
    private String bundle_id;
    private String module_id;
    private String struct_id;
    private String content_fromid;
    private String weight;
    private String is_have_indexpic;
    private String is_have_video;
    private String share_num;
    private String comment_num;
    private String click_num;
    private String file_dir;
    private String file_custom_filename;
    private String file_name;
    private String file_domain;
    private String publish_time;
    private String publish_user;
    private String create_time;
    private String create_user;
    private String verify_time;
    private String verify_user;
    private String status;
    private String is_complete;
    private String syn_rid;
    private String praise_count;
    private String is_have_content_video;
    private String is_have_content_tuji;
    private String cssid;
    /**
     * Both Object-typed fields receive untyped parser output; see the matching getters for the
     * shapes they can hold.
     */
    private Object column_click;
    private Object content_point;

    private String main_column;
    private String plan_set_id;
    private String expand_id;

    private String title;
    private String subtitle;
    private String tcolor;
    private String isbold;
    private String isitalic;
    private String brief;
    private String keywords;
    private String outlink;
    private String source;
    private String use_maincolumn;
    private String child_num;
    private String ip;
    private String appid;
    private String appname;
    private String template_sign;
    private String catalog;
    private String syn_cid;
    private String author;
    private String iscomment;
    private String is_praise;
    private String is_vr;
    private String cid;
    private String main_column_id;
    private String publish_time_stamp;
    private String create_time_stamp;
    private ColumnInfoBean column_info;
    private String content_url;
    private List<ChildsDataBean> childs_data;

    /**
     * Nested record for the column_info object. Because it is static, it can be created without an
     * enclosing GoldMallSlideBean instance, so the parser can build it on its own.
     */
    public static class ColumnInfoBean {
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getChilddomain() {
            return childdomain;
        }

        public void setChilddomain(String childdomain) {
            this.childdomain = childdomain;
        }

        public String getFather_domain() {
            return father_domain;
        }

        public void setFather_domain(String father_domain) {
            this.father_domain = father_domain;
        }

        public String getColumn_dir() {
            return column_dir;
        }

        public void setColumn_dir(String column_dir) {
            this.column_dir = column_dir;
        }

        public String getRelate_dir() {
            return relate_dir;
        }

        public void setRelate_dir(String relate_dir) {
            this.relate_dir = relate_dir;
        }

        public String getCol_con_maketype() {
            return col_con_maketype;
        }

        public void setCol_con_maketype(String col_con_maketype) {
            this.col_con_maketype = col_con_maketype;
        }

        public String getCssid() {
            return cssid;
        }

        public void setCssid(String cssid) {
            this.cssid = cssid;
        }

        public String getIs_outlink() {
            return is_outlink;
        }

        public void setIs_outlink(String is_outlink) {
            this.is_outlink = is_outlink;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSub_weburl() {
            return sub_weburl;
        }

        public void setSub_weburl(String sub_weburl) {
            this.sub_weburl = sub_weburl;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        public String getCustom_content_dir() {
            return custom_content_dir;
        }

        public void setCustom_content_dir(String custom_content_dir) {
            this.custom_content_dir = custom_content_dir;
        }

        /**
         * column_url, weburl and sub_weburl are stored independently as received; none is computed
         * from the domain or directory fields here.
         */
        public String getColumn_url() {
            return column_url;
        }

        public void setColumn_url(String column_url) {
            this.column_url = column_url;
        }

        public String getClient_sign() {
            return client_sign;
        }

        public void setClient_sign(String client_sign) {
            this.client_sign = client_sign;
        }

        public String getColumn_domain() {
            return column_domain;
        }

        public void setColumn_domain(String column_domain) {
            this.column_domain = column_domain;
        }

        /**
         * Unlike the outer indexpic, this is a wildcard list, so its elements come back untyped as
         * whatever the parser built for each entry, and the caller must cast them.
         */
        public List<?> getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(List<?> indexpic) {
            this.indexpic = indexpic;
        }

        private String id;
        private String name;
        private String fid;
        private String childdomain;
        private String father_domain;
        private String column_dir;
        private String relate_dir;
        private String col_con_maketype;
        private String cssid;
        private String is_outlink;
        private String linkurl;
        private String pic;
        private String sub_weburl;
        private String weburl;
        private String custom_content_dir;
        private String column_url;
        private String client_sign;
        private String column_domain;
        private List<?> indexpic;
    }

    /**
     * One element of childs_data. Its five strings are stored separately and never combined here,
     * so building a full location from host, dir, filepath and filename is left to callers.
     */
    public static class ChildsDataBean {
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        private String title;
        private String host;
        private String dir;
        private String filepath;
        private String filename;
    }
}
