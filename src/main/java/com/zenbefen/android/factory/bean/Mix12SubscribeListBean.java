/*
 * Carries one feed entry as plain fields with getters and setters, and lets Android components
 * pass it around by flattening it into a Parcel. Entries nest: itemList and subscribeList hold
 * more instances of this same class, so writing a parcel recurses through every child. A Parcel
 * stores values by position, with no names, so writeToParcel and the Parcel constructor must move
 * the same fields in the same order. CREATOR is the entry point the platform calls to rebuild an
 * instance from a parcel.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Mix12SubscribeListBean implements Parcelable {

    private String id;
    private String site_id;
    private String title;
    private String brief;
    private String subscribe_mdid;
    private String cssid;
    private String outlink;
    private String module_id;
    private String imgUrl;
    private String column_id;
    private String special_content_column;
    private String content_id;
    private String content;
    private String comment_num;
    private String catalog_labels;
    private String publish_time;
    private String content_fromid;
    private String source;
    private String child_num;
    /**
     * Child entries of this same type. They are parcelled as a typed list through CREATOR, so each
     * child is rebuilt by the same constructor and may hold children of its own.
     */
    private ArrayList<Mix12SubscribeListBean> itemList;
    /**
     * Written with writeList, which tags each element with its value type. It is read back with
     * ReasonBean's class loader so those elements can be resolved.
     */
    private ArrayList<ReasonBean> feedbacks;
    private ArrayList<String> child_datas;
    private String video;
    /**
     * Unlike most fields this is an int, so an instance that never had it set reports 0, not null.
     */
    private int speechPosition;
    private String is_follow;
    private String module_name;
    private String column_name;
    private String is_audio;
    private String create_user;
    private String keywords;
    private String fuse_id;
    /**
     * Defaults to false. Its accessors follow boolean bean naming (isAd / setAd), and it is
     * parcelled as a single byte.
     */
    private boolean isAd;
    private int adPosition;
    /**
     * Parcelled with writeSerializable, so the whole object goes through Java serialization inside
     * the parcel rather than field by field.
     */
    private IndexPicBean indexpic;
    private String pubid;
    /**
     * Same element type as itemList, but parcelled with writeList/readArrayList. Each element is
     * tagged on write and resolved with this class's loader on read.
     */
    private ArrayList<Mix12SubscribeListBean> subscribeList;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getSpecial_content_column() {
        return special_content_column;
    }

    public void setSpecial_content_column(String special_content_column) {
        this.special_content_column = special_content_column;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<Mix12SubscribeListBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<Mix12SubscribeListBean> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<ReasonBean> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(ArrayList<ReasonBean> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getCatalog_labels() {
        return catalog_labels;
    }

    public void setCatalog_labels(String catalog_labels) {
        this.catalog_labels = catalog_labels;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public ArrayList<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(ArrayList<String> child_datas) {
        this.child_datas = child_datas;
    }

    public int getSpeechPosition() {
        return speechPosition;
    }

    public void setSpeechPosition(int speechPosition) {
        this.speechPosition = speechPosition;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getSubscribe_mdid() {
        return subscribe_mdid;
    }

    public void setSubscribe_mdid(String subscribe_mdid) {
        this.subscribe_mdid = subscribe_mdid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Leaves every field at its default: null references, 0 for the ints and false for isAd.
     * Callers fill it through the setters.
     */
    public Mix12SubscribeListBean() {
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getFuse_id() {
        return fuse_id;
    }

    public void setFuse_id(String fuse_id) {
        this.fuse_id = fuse_id;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public ArrayList<Mix12SubscribeListBean> getSubscribeList() {
        return subscribeList;
    }

    public void setSubscribeList(ArrayList<Mix12SubscribeListBean> subscribeList) {
        this.subscribeList = subscribeList;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getPubid() {
        return pubid;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    /**
     * The order of these writes is the parcel format. To add a field, append a write here and the
     * matching read at the same position in the Parcel constructor; a mismatch shifts every later
     * read onto the wrong value. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.cssid);
        dest.writeString(this.outlink);
        dest.writeString(this.module_id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.content_id);
        dest.writeString(this.content_fromid);
        dest.writeString(this.comment_num);
        dest.writeString(this.catalog_labels);
        dest.writeString(this.publish_time);
        dest.writeString(this.source);
        dest.writeString(this.child_num);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null.
        dest.writeTypedList(this.itemList);
        dest.writeList(this.feedbacks);
        dest.writeStringList(this.child_datas);
        // The IndexPicBean is serialized whole, and a null reference is written as null.
        dest.writeSerializable(this.indexpic);
        dest.writeString(this.column_id);
        dest.writeString(this.special_content_column);
        dest.writeString(this.video);
        dest.writeString(this.is_follow);
        dest.writeString(this.subscribe_mdid);
        dest.writeString(this.content);
        // The ints sit between strings at fixed positions, so the reader must call readInt at
        // exactly the same two points.
        dest.writeInt(this.speechPosition);
        dest.writeString(this.column_name);
        dest.writeString(this.module_name);
        dest.writeString(this.fuse_id);
        dest.writeInt(this.adPosition);
        dest.writeString(this.is_audio);
        dest.writeString(this.create_user);
        dest.writeString(this.keywords);
        dest.writeList(this.subscribeList);
        // isAd goes out as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isAd ? (byte) 1 : (byte) 0);
        dest.writeString(this.pubid);
    }

    /**
     * Rebuilds an instance by reading values back in exactly the order writeToParcel wrote them.
     * It is protected, so outside code goes through CREATOR.
     */
    protected Mix12SubscribeListBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.cssid = in.readString();
        this.outlink = in.readString();
        this.module_id = in.readString();
        this.imgUrl = in.readString();
        this.content_id = in.readString();
        this.content_fromid = in.readString();
        this.comment_num = in.readString();
        this.catalog_labels = in.readString();
        this.publish_time = in.readString();
        this.source = in.readString();
        this.child_num = in.readString();
        // Passing this class's own CREATOR makes each nested item be rebuilt recursively by this
        // constructor.
        this.itemList = in.createTypedArrayList(Mix12SubscribeListBean.CREATOR);
        // readList appends into a list that already exists, so one is created first. As a result
        // feedbacks comes back as an empty list, not null, even when null was written.
        this.feedbacks = new ArrayList<ReasonBean>();
        in.readList(this.feedbacks, ReasonBean.class.getClassLoader());
        this.child_datas = in.createStringArrayList();
        // The cast assumes the serialized object is an IndexPicBean; a null written earlier reads
        // back as null.
        this.indexpic = (IndexPicBean) in.readSerializable();
        this.column_id = in.readString();
        this.special_content_column = in.readString();
        this.video = in.readString();
        this.is_follow = in.readString();
        this.subscribe_mdid = in.readString();
        this.content = in.readString();
        this.speechPosition = in.readInt();
        this.column_name = in.readString();
        this.module_name = in.readString();
        this.fuse_id = in.readString();
        this.adPosition = in.readInt();
        this.is_audio = in.readString();
        this.create_user = in.readString();
        this.keywords = in.readString();
        // readArrayList returns an untyped ArrayList that is assigned directly, and it gives null
        // where a null list was written.
        this.subscribeList = in.readArrayList(getClass().getClassLoader());
        // Any nonzero byte counts as true, which matches the 1/0 encoding used on write.
        this.isAd = in.readByte() != 0;
        this.pubid = in.readString();
    }

    /**
     * Returns 0 because no field here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this public static field by name when it unparcels the class. The Parcel
     * constructor also uses it to rebuild itemList.
     */
    public static final Creator<Mix12SubscribeListBean> CREATOR = new Creator<Mix12SubscribeListBean>() {
        @Override
        public Mix12SubscribeListBean createFromParcel(Parcel source) {
            return new Mix12SubscribeListBean(source);
        }

        @Override
        public Mix12SubscribeListBean[] newArray(int size) {
            return new Mix12SubscribeListBean[size];
        }
    };
}
