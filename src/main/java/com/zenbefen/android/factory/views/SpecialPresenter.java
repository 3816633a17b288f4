/*
 * Builds request URLs from the api_data entries for the topic detail and topic content endpoints
 * and fires them through DataRequestUtil. It parses each reply with SpecialListJsonUtil and
 * reports the outcome to ISpecialView. The two requests are asynchronous and independent of each
 * other. Successful content pages go to one of two view methods, chosen by the type the caller
 * passed.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

/**
 * Loads a special topic ("special_detail") and its content items ("special_content") for the
 * topic detail screen.
 */
public class SpecialPresenter {
    /**
     * The only consumer of results; each callback below ends in one of its methods.
     */
    private ISpecialView view;
    private FinalDb fdb;
    private DataRequestUtil dataRequestUtil;
    private Context context;
    private Map<String, String> api_data;

    public SpecialPresenter(ISpecialView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context, Map<String, String> api_data) {
        this.view = view;
        this.fdb = fdb;
        this.dataRequestUtil = dataRequestUtil;
        this.context = context;
        this.api_data = api_data;
    }

    public void getSpecialDetail(String id) {
        // The id is appended with '&', not '?', so the configured URL must already carry a query
        // string.
        String url = ConfigureUtils.getUrl(api_data, "special_detail") + "&id=" + id;
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                view.specialDetailSuccess(SpecialListJsonUtil.getSpecialList(json));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.specialDetailError();
            }
        });
    }

    /**
     * A page of the topic's content from offset; type 1 is a fresh page, 2 a further one. A
     * column limit above 0 is passed on as column_num.
     */
    public void getSpecialContent(String id, int offset, final int type, int limitColumnNum) {
        // The page size is always Variable.DEFAULT_COUNT and the offset comes from the caller;
        // with a count of 20, offset 40 asks for the third page.
        String url = ConfigureUtils.getUrl(api_data, "special_content") + "&id=" + id + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // A limit of 0 or below leaves column_num out of the URL entirely.
        if (limitColumnNum > 0) {
            url += "&column_num=" + limitColumnNum;
        }
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                List<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(json);
                // type is final so the callback can read it; any value other than 1 is treated as
                // a further page.
                if (type == 1) {
                    view.specialContentSuccess(list);
                } else {
                    view.specialMoreContentSuceess(list);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Errors carry no type, so the view can't tell a failed first page from a failed
                // further page.
                view.specialContentError();
            }
        });
    }
}
