/*
 * Copies a ShortVideo8Bean into a CloudStatisticsShareBean and sends it through
 * CloudStatisticsUtil with the given action. Both builders copy the same fields and turn empty
 * values into "". The detail builder fixes the module id to "ModShortVideo8Detail", while the list
 * builder takes the bean's own module id. statisticsClick always uses the detail builder.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

public class ShortVideo8CloudStatisticsUtils {

    public static void statisticsClick(Context context, ShortVideo8Bean bean, String action){
        CloudStatisticsUtil.sendContent(context, getCloudStatisticsShareBean(bean), action);
    }

    /**
     * A null bean throws on the first getter, so an empty stats bean is returned.
     */
    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo8Bean bean) {
        CloudStatisticsShareBean statisticsBean = new CloudStatisticsShareBean();
        try {
            statisticsBean.setId(Util.isEmpty(bean.getId()) ? "" : bean.getId());
            statisticsBean.setSite_id(Util.isEmpty(bean.getSite_id()) ? "" : bean.getSite_id());
            // Items whose from is "youliao" report their infoId as the content id, and all others
            // report their id. TextUtils.equals also accepts a null from.
            if(TextUtils.equals("youliao", bean.getFrom())){
                statisticsBean.setContent_id(Util.isEmpty(bean.getInfoId()) ? "" : bean.getInfoId());
            }else{
                statisticsBean.setContent_id(Util.isEmpty(bean.getId()) ? "" : bean.getId());
            }
            statisticsBean.setContent_fromid(Util.isEmpty(bean.getContent_fromid()) ? "" : bean.getContent_fromid());
            statisticsBean.setTitle(Util.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
            statisticsBean.setColumn_id(Util.isEmpty(bean.getColumn_id()) ? "" : bean.getColumn_id());
            statisticsBean.setColumn_name(Util.isEmpty(bean.getColumn_name()) ? "" : bean.getColumn_name());
            statisticsBean.setBundle_id(Util.isEmpty(bean.getBundle_id()) ? "" : bean.getBundle_id());
            // The content type is the same content constant for every short video.
            statisticsBean.setContent_type(String.valueOf(CloudContentType.content));
            statisticsBean.setModule_id("ModShortVideo8Detail");
            statisticsBean.setPraise_num(Util.isEmpty(bean.getPraise_num()) ? "" : bean.getPraise_num());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statisticsBean;
    }


    /**
     * Identical to the detail builder except that the module id comes from the bean.
     */
    public static CloudStatisticsShareBean getCloudStatisticsShareBeanList(ShortVideo8Bean bean) {
        CloudStatisticsShareBean statisticsBean = new CloudStatisticsShareBean();
        try {
            statisticsBean.setId(Util.isEmpty(bean.getId()) ? "" : bean.getId());
            statisticsBean.setSite_id(Util.isEmpty(bean.getSite_id()) ? "" : bean.getSite_id());
            if(TextUtils.equals("youliao", bean.getFrom())){
                statisticsBean.setContent_id(Util.isEmpty(bean.getInfoId()) ? "" : bean.getInfoId());
            }else{
                statisticsBean.setContent_id(Util.isEmpty(bean.getId()) ? "" : bean.getId());
            }
            statisticsBean.setContent_fromid(Util.isEmpty(bean.getContent_fromid()) ? "" : bean.getContent_fromid());
            statisticsBean.setTitle(Util.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
            statisticsBean.setColumn_id(Util.isEmpty(bean.getColumn_id()) ? "" : bean.getColumn_id());
            statisticsBean.setColumn_name(Util.isEmpty(bean.getColumn_name()) ? "" : bean.getColumn_name());
            statisticsBean.setBundle_id(Util.isEmpty(bean.getBundle_id()) ? "" : bean.getBundle_id());
            statisticsBean.setContent_type(String.valueOf(CloudContentType.content));
            // An empty module id on the bean is sent as "".
            statisticsBean.setModule_id(Util.isEmpty(bean.getModule_id()) ? "" : bean.getModule_id());
            statisticsBean.setPraise_num(Util.isEmpty(bean.getPraise_num()) ? "" : bean.getPraise_num());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statisticsBean;
    }


}
