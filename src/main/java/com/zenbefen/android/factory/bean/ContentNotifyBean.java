/*
 * Turns a JSON string into a count and up to two content entries. parse reads "num" and passes the
 * "content" and "content2" objects to parseContent, which copies a few fields into a ContentBean.
 * When an "indexpic" object exists, parseContent also builds an IndexPicBean and one joined image
 * path. Errors are swallowed at both levels, so callers receive partly filled objects instead of
 * exceptions.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

public class ContentNotifyBean {

    private String num;
    private ContentBean content;
    private ContentBean content2;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public ContentBean getContent2() {
        return content2;
    }

    public void setContent2(ContentBean content2) {
        this.content2 = content2;
    }

    /**
     * Nested holder for one entry. parseContent fills only column_id, outlink, showClose and the
     * two image fields, so title, brief and link stay null unless a setter is called elsewhere.
     */
    public static class ContentBean {

        private String title;
        private String brief;
        private int column_id;
        private String link;
        private String outlink;
        private String index_pic;
        private String showClose;
        private IndexPicBean indexpic;

        public IndexPicBean getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(IndexPicBean indexpic) {
            this.indexpic = indexpic;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIndex_pic() {
            return index_pic;
        }

        public void setIndex_pic(String index_pic) {
            this.index_pic = index_pic;
        }

        public String getOutlink() {
            return outlink;
        }

        public void setOutlink(String outlink) {
            this.outlink = outlink;
        }

        public int getColumn_id() {
            return column_id;
        }

        public void setColumn_id(int column_id) {
            this.column_id = column_id;
        }

        public String getShowClose() {
            return showClose;
        }

        public void setShowClose(String showClose) {
            this.showClose = showClose;
        }
    }

    public static ContentNotifyBean parse(String json) {
        ContentNotifyBean bean = null;
        try {
            // The bean is created before the JSON is read, so malformed or null input is caught
            // below and parse still returns a bean whose fields are all null, rather than
            // returning null.
            bean = new ContentNotifyBean();
            JSONObject jsonObject = new JSONObject(json);
            // A missing "num" becomes an empty string. A missing or non-object content key becomes
            // null through optJSONObject, and parseContent then returns null for it.
            bean.setNum(jsonObject.optString("num"));
            bean.setContent(parseContent(jsonObject.optJSONObject("content")));
            bean.setContent2(parseContent(jsonObject.optJSONObject("content2")));
        } catch (Exception e) {
        }
        return bean;
    }

    private static ContentBean parseContent(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ContentBean contentBean = new ContentBean();
        contentBean.setColumn_id(obj.optInt("column_id"));
        contentBean.setOutlink(obj.optString("outlink"));
        contentBean.setShowClose(obj.optString("showClose"));
        //解析indexpic
        try {
            JSONObject indexpic_obj = obj.optJSONObject("indexpic");
            IndexPicBean indexpic = new IndexPicBean();
            if (indexpic_obj != null) {
                indexpic.setHost(JsonUtil.parseJsonBykey(indexpic_obj, "host"));
                indexpic.setDir(JsonUtil.parseJsonBykey(indexpic_obj, "dir"));
                indexpic.setFilepath(JsonUtil.parseJsonBykey(indexpic_obj, "filepath"));
                indexpic.setFilename(JsonUtil.parseJsonBykey(indexpic_obj, "filename"));
                // indexpic is set before the joined string, so an exception while building
                // index_pic leaves indexpic filled and index_pic null, while the fields set above
                // are kept.
                contentBean.setIndexpic(indexpic);
                // The four parts are joined with nothing between them: host "h/", dir "d/",
                // filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg", so any separators must
                // already be inside the parts.
                contentBean.setIndex_pic(JsonUtil.parseJsonBykey(indexpic_obj, "host") + JsonUtil.parseJsonBykey(indexpic_obj, "dir") + JsonUtil.parseJsonBykey(indexpic_obj, "filepath") + JsonUtil.parseJsonBykey(indexpic_obj, "filename"));
            }
        } catch (Exception e) {
        }
        return contentBean;
    }

}
