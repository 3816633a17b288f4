/*
 * Holds the signed-in member's profile as plain fields, each with a getter and a setter and no
 * other logic, so whatever a setter receives is exactly what the matching getter returns, with no
 * checks or trimming. Nearly every value is kept as a String, flags and counts included, while
 * v_certified, fen_si_num and guan_zhu_num are int and read 0 until set. The class is Serializable
 * with no declared serialVersionUID, so Java derives that id from the class shape, and adding,
 * removing or retyping a field can stop copies written with the earlier shape from reading back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The signed-in member, stored with FinalDb.
 */
public class UserBean implements Serializable {

    /**
     * Both id and member_id are kept, and nothing here ties them together or keeps them equal, so
     * a caller must pick the one its consumer expects.
     */
    private String id;
    private String member_id;
    private String member_name;
    private String name;
    private String nick_name;
    /**
     * avatar, avatar_check and avatar_status are independent strings; the bean never derives one
     * from another.
     */
    private String avatar;
    private String avatar_check;
    private String avatar_status;
    private String mobile;
    private String sex;
    private String type;
    /**
     * access_token is held exactly as given and is part of the serialized form like every other
     * field, since none is marked transient.
     */
    private String access_token;
    private String auth_id;
    private String groupId;
    /**
     * credit1, credit2, gold and copywriting_credit are Strings, not numbers, so a caller that
     * needs arithmetic or a comparison must parse them itself and handle text that is not numeric,
     * null included.
     */
    private String credit1;
    private String gold;
    /**
     * isSign, isVerify, isBind and the is_* fields are Strings, so tests against them need equals
     * rather than ==, and a field that was never set is null and matches no value.
     */
    private String isSign;
    private String isVerify;
    /**
     * v_certified is an int, unlike the other flags, so an unset bean reports 0 rather than null,
     * and a caller cannot tell an absent value from 0.
     */
    private int v_certified;
    private String is_bind_mobile;
    private String is_exist_password;
    private String is_force_mobile_bind;
    /**
     * subcribe_is_broadcast and subcribe_site_id keep the spelling of their names; renaming them
     * changes the accessor names callers use and, through the derived serialVersionUID, the
     * serialized form.
     */
    private String subcribe_is_broadcast;
    private String tuwenol_sort_id;
    /**
     * fen_si_num and guan_zhu_num are ints as well; they start at 0 and are stored without any
     * range check, so negative values pass through unchanged.
     */
    private int fen_si_num;
    private int guan_zhu_num;
    private String subcribe_site_id;
    private String copywriting_credit;
    private String about;
    private String mark;
    private String verfy_refuse_desc;
    private String isBind;
    private String graname;
    private String digital;
    private String digitalname;
    /**
     * nextgraderate and nextgrade are stored as given text; the bean never computes a rate from
     * the credit or grade fields.
     */
    private String nextgraderate;
    private String nextgrade;
    private String email;
    /**
     * credit2 has its own accessors and is never combined with credit1 here.
     */
    private String credit2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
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

    public String getAvatar_check() {
        return avatar_check;
    }

    public void setAvatar_check(String avatar_check) {
        this.avatar_check = avatar_check;
    }

    public String getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(String avatar_status) {
        this.avatar_status = avatar_status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public int getV_certified() {
        return v_certified;
    }

    public void setV_certified(int v_certified) {
        this.v_certified = v_certified;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public void setIs_exist_password(String is_exist_password) {
        this.is_exist_password = is_exist_password;
    }

    public String getIs_force_mobile_bind() {
        return is_force_mobile_bind;
    }

    public void setIs_force_mobile_bind(String is_force_mobile_bind) {
        this.is_force_mobile_bind = is_force_mobile_bind;
    }

    public String getSubcribe_is_broadcast() {
        return subcribe_is_broadcast;
    }

    public void setSubcribe_is_broadcast(String subcribe_is_broadcast) {
        this.subcribe_is_broadcast = subcribe_is_broadcast;
    }

    public String getTuwenol_sort_id() {
        return tuwenol_sort_id;
    }

    public void setTuwenol_sort_id(String tuwenol_sort_id) {
        this.tuwenol_sort_id = tuwenol_sort_id;
    }

    public int getFen_si_num() {
        return fen_si_num;
    }

    public void setFen_si_num(int fen_si_num) {
        this.fen_si_num = fen_si_num;
    }

    public int getGuan_zhu_num() {
        return guan_zhu_num;
    }

    public void setGuan_zhu_num(int guan_zhu_num) {
        this.guan_zhu_num = guan_zhu_num;
    }

    public String getSubcribe_site_id() {
        return subcribe_site_id;
    }

    public void setSubcribe_site_id(String subcribe_site_id) {
        this.subcribe_site_id = subcribe_site_id;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getVerfy_refuse_desc() {
        return verfy_refuse_desc;
    }

    public void setVerfy_refuse_desc(String verfy_refuse_desc) {
        this.verfy_refuse_desc = verfy_refuse_desc;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getGraname() {
        return graname;
    }

    public void setGraname(String graname) {
        this.graname = graname;
    }

    public String getDigital() {
        return digital;
    }

    public void setDigital(String digital) {
        this.digital = digital;
    }

    public String getDigitalname() {
        return digitalname;
    }

    public void setDigitalname(String digitalname) {
        this.digitalname = digitalname;
    }

    public String getNextgraderate() {
        return nextgraderate;
    }

    public void setNextgraderate(String nextgraderate) {
        this.nextgraderate = nextgraderate;
    }

    public String getNextgrade() {
        return nextgrade;
    }

    public void setNextgrade(String nextgrade) {
        this.nextgrade = nextgrade;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCredit2() {
        return credit2;
    }

    public void setCredit2(String credit2) {
        this.credit2 = credit2;
    }
}
