package com.zenbefen.android.factory.helpmodule;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One day of the help list's radio programme: its month and day of month (as text, as the date
 * strip compares them with today), the programme title and the address to play.
 */
public class HelpRadioBean {

    private String month;
    private String date;
    private String programTitle;
    private String playUrl;

    /**
     * Reads a JSON array of programmes; throws when the text is not such an array.
     */
    public static ArrayList<HelpRadioBean> parse(String json) throws JSONException {
        ArrayList<HelpRadioBean> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HelpRadioBean bean = new HelpRadioBean();
            bean.setMonth(JsonUtil.parseJsonBykey(object, "month"));
            bean.setDate(JsonUtil.parseJsonBykey(object, "date"));
            bean.setProgramTitle(JsonUtil.parseJsonBykey(object, "program_title"));
            bean.setPlayUrl(JsonUtil.parseJsonBykey(object, "play_url"));
            list.add(bean);
        }
        return list;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
