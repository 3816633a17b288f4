/*
 * Binds a mix-list cell with a small thumbnail sized to a third of the screen width and read-aloud
 * controls that appear only for non-video items. A module setting decides whether the read-aloud
 * button shows a text frame next to its icon. A tap on the button's layout passes the labels "播报"
 * and "暂停" to setReadContent.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle12UI24 extends ModMixListStyle12BaseUI {
    private FrameLayout flNewListen;

    public ModMixListStyle12UI24(Context mContext, ViewGroup parent) {
        super(mContext,LayoutInflater.from(mContext).inflate(R.layout.mix12_ui24, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        flNewListen = (FrameLayout) retrieveView(R.id.new_listen_fl);
        //true：显示图标+文字，false：只显示图标
        boolean hasTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/listenNewsBtnHasTitle", "1"));
        Util.setVisibility(flNewListen, hasTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImageSize() {
        // A third of the screen width after 40 dp of margins, at a 112:75 ratio; on a 1080 px
        // screen at density 3 this is (1080 - 120) / 3 = 320 px wide and 320 * 75 / 112 = 214 px
        // high.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    protected boolean isShowNewsRead(Mix12Bean bean) {
        // Reads the bound itemBean rather than the argument, and is true only for non-video items
        // when showNewListen is set.
        return !ModMix12Util.isVideo(itemBean) && showNewListen;
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);
        if (isShowNewsRead(bean)) {
            Util.setVisibility(ivPlayNews, View.VISIBLE);
            Util.setVisibility(iv_play_news_txt, View.VISIBLE);
            // The read status is refreshed on every bind that shows the controls.
            updateReadStatus();
        }else {
            Util.setVisibility(ivPlayNews, View.GONE);
            Util.setVisibility(iv_play_news_txt, View.GONE);
        }
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        super.setListener(listener);
        // The listener is attached only when read-aloud is enabled and the layout field was found.
        if (showNewListen && iv_play_news_layout != null) {
            retrieveView(R.id.iv_play_news_layout).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    setReadContent(iv_play_news_txt, "播报", "暂停");
                }
            });
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
