/*
 * Holds one filter group: an id, a title, whether several of its options may be checked at once
 * (false unless set), and a list of options. The filter adapter builds fresh instances of it to
 * report which options are checked.
 */
package com.zenbefen.android.factory.view.filter;

import java.util.List;

public class FilterGroupBean {
    private String id;
    private String title;
    private boolean isMultiCheck = false;
    private List<FilterOptionBean> checkOption;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public List<FilterOptionBean> getCheckOption()
    {
        return checkOption;
    }

    public void setCheckOption(List<FilterOptionBean> checkOption)
    {
        this.checkOption = checkOption;
    }

    public boolean isMultiCheck()
    {
        return isMultiCheck;
    }

    public void setMultiCheck(boolean multiCheck)
    {
        isMultiCheck = multiCheck;
    }

    /**
     * Returns 0 when no option list has been set, so callers can compare the size without a null
     * check.
     */
    public int getOptionSize()
    {
        return checkOption != null ? checkOption.size() : 0;
    }
}
