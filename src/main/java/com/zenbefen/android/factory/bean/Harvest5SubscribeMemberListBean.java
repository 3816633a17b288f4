/*
 * One member's subscription entry, with the member's profile nested in MemberInfo. Both types are
 * Serializable, and their setters store values as given with no checks. Ids and the creation time
 * are kept as text.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Harvest5SubscribeMemberListBean implements Serializable {
    /**
     * id is this entry's own id, apart from member_id and MemberInfo's id. Nothing here checks
     * that member_id matches memberInfo's id.
     */
    private String id;
    /**
     * order_id and status have setters but no getters, as do IDCARD, mobile and created_at below,
     * so no method here returns them once set.
     */
    private String order_id;
    private String status;
    private String site_id;
    private String member_id;
    private String name;
    private String IDCARD;
    private String mobile;
    private String title;
    private String created_at;
    /**
     * This is null when never set, so check it before reading its id or avatar.
     */
    private MemberInfo memberInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIDCARD(String IDCARD) {
        this.IDCARD = IDCARD;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public static class MemberInfo implements Serializable {
        private String id;
        private String member_name;
        private String nick_name;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * member_name and nick_name have setters only, so id and avatar are the profile values a
         * caller can read back through a method.
         */
        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }


    }

}
