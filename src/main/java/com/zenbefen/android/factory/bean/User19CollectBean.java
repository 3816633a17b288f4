/*
 * Holds an item's module and content ids, title, picture and an ExtendDBBean extra, and lets
 * Android components pass it around through a Parcel. writeToParcel and the protected Parcel
 * constructor move module_id, content_id, title and indexpic in one fixed order. CREATOR is the
 * static entry point the platform uses to rebuild an instance.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.factory.util.extend.ExtendDBBean;

public class User19CollectBean implements Parcelable {

    private String module_id;
    private String content_id;
    private String title;
    private IndexPicBean indexpic;
    /**
     * Reached only through its accessors; it is not among the values written to the parcel.
     */
    private ExtendDBBean extra;

    public ExtendDBBean getExtra() {
        return extra;
    }

    public void setExtra(ExtendDBBean extra) {
        this.extra = extra;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * Leaves every field null for callers that fill it through the setters.
     */
    public User19CollectBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.module_id);
        dest.writeString(this.content_id);
        dest.writeString(this.title);
        // The picture goes through Java serialization inside the parcel, so null writes and reads
        // back as null.
        dest.writeSerializable(this.indexpic);
    }

    /**
     * Reads in the same order the write used; reordering either side would shift every later
     * value.
     */
    protected User19CollectBean(Parcel in) {
        this.module_id = in.readString();
        this.content_id = in.readString();
        this.title = in.readString();
        this.indexpic = (IndexPicBean) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static field by name to rebuild instances; newArray
     * allocates a typed array with every slot null.
     */
    public static final Parcelable.Creator<User19CollectBean> CREATOR = new Parcelable.Creator<User19CollectBean>() {
        @Override
        public User19CollectBean createFromParcel(Parcel source) {
            return new User19CollectBean(source);
        }

        @Override
        public User19CollectBean[] newArray(int size) {
            return new User19CollectBean[size];
        }
    };
}
