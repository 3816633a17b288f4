/*
 * FinalDb row for one like: the content id, the module id and the like count shown after it,
 * written by CommomLocalPraiseUtil.
 */
package com.zenbefen.android.factory.util.praise;

/**
 * A like given on this device (FinalDb table): the content's id, its module and the like count that
 * was shown after it.
 */
public class DBPraiseBean {

    private String id;
    private String module_id;
    /**
     * Kept as text, as the statistics bean supplies it; callers of checkPraise read it to show the
     * count.
     */
    private String praiseNum;

    public void setId(String id) {
        this.id = id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }
}
