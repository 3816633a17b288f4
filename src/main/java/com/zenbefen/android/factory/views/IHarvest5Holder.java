/*
 * The contract that lets an adapter drive any harvest style 5 holder the same way. The adapter
 * hands in settings such as module data, sign, class name, css id and whether to show the
 * subscribe button. It then sizes the image, resets the views and binds one Harvest5ItemBean with
 * setData. setVideoListener takes the item's list position along with the listener.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import java.util.Map;

/**
 * What the harvest style 5 list adapters ask of an item holder: its settings (module data, sign,
 * class name, css id, subscribe button), its size and view reset, and binding one item.
 */
public interface IHarvest5Holder {

    void setVideoListener(OnClickEffectiveListener videoListener, int position);

    void setData(Harvest5ItemBean data);

    void setSubscribeData(Harvest5ItemBean data);

    void setClassName(String className);

    void setCssid(String cssid);

    void setSign(String sign);

    void initView();

    void setShowSubscribeTextView(boolean showSubscribeTextView);

    void setListener();

    void resetView();

    void setModuleData(Map<String, String> module_data);

    void setImageSize();
}
