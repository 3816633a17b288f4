/*
 * Wraps a speech-reading service class that is reached only by reflection, through the fully
 * qualified name held in mReflectServices_Path. Each method other than the constructor forwards to
 * a method of that class by name through ReflectUtil.invoke. initReadNewsService is meant to come
 * first, since it stores the style that setReadContent later uses to pick the listening icon.
 * unbindReadNewsService releases the binding.
 */
package com.zenbefen.android.factory.util;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.simpleutil.HtmlUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

public class ModMix12NewsListBDReadUtil {

    private Context mContext;

    /**
     * Set by initReadNewsService; the value 1 selects the listening drawable in setReadContent,
     * and any other value selects the reading drawable.
     */
    private int readNewsStyle;

    /**
     * Holds the last result of the mCidEqualId call and is only read right after it is set.
     */
    private Object mFlages;

    /**
     * Fully qualified name of the class that every reflective call targets; the method names
     * passed below must match its methods exactly, case included.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    public ModMix12NewsListBDReadUtil(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * 初始化BD语音合成服务
     */
    public void initReadNewsService(String appKey, int readNewsStyle) {
        // Same as the three-argument form with isMix false.
        initReadNewsService(appKey, readNewsStyle, false);
    }

    /**
     * Records the style first, then binds through BindSercice, passing the context, style, key,
     * two fixed true flags and isMix in that order, which must match the target method's parameter
     * list.
     */
    public void initReadNewsService(String appKey, int readNewsStyle, boolean isMix) {
        this.readNewsStyle = readNewsStyle;
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{
                Context.class, int.class, String.class, boolean.class, boolean.class, boolean.class
        }, mContext, readNewsStyle, appKey, true, true, isMix);
    }

    /**
     * 解绑百度语音合成服务
     */
    public void unbindReadNewsService() {
        ReflectUtil.invoke(mReflectServices_Path, "UnBindServices", new Class[]{Context.class}, mContext);
    }

    public void setReadContent(ImageView iv_listening, NewsDetailBean bean, String id, FragmentManager mFragmentManager) {
        // A non-null false result means the speech files are absent, so only the download dialog
        // is shown; a null result is treated like true and falls through to the reading path.
        if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null
                && !(boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0])) {
            //相关文件未下载
            ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{
                    FragmentManager.class
            }, mFragmentManager);
        } else {
            ThemeUtil.setImageResource(mContext, iv_listening, readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read);
            // A true result means the given id is already being read, so a toast is shown instead
            // of restarting it.
            mFlages = ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, id);
            if (mFlages != null && (boolean) mFlages) {
                CustomToast.showToast(mContext, "当前新闻正在读", 0);
            } else {
                {
                    //文件存在，继续播放
                    if (bean != null && FloatPermissionUtil.checkPermission(mContext)) {
                        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{
                                String.class,
                                String.class
                        }, id, bean.getColumn_id());

                    } else {
                        FloatPermissionUtil.applyPermission(mContext);
                    }
                }
            }
        }
    }

    /**
     * Builds the spoken text as the title, a comma, then content_read when it is non-empty,
     * otherwise the HTML-decoded content; for title "T" and content_read "Body" the text is
     * "T,Body". The bean must not be null.
     */
    public void setReadContentWithoutFloat(NewsDetailBean bean) {
        StringBuilder content = new StringBuilder();
        content.append(bean.getTitle()).append(",");
        if (!TextUtils.isEmpty(bean.getContent_read())) {
            content.append(bean.getContent_read());
        } else {
            content.append(HtmlUtil.htmlDecode(bean.getContent()));
        }
        ReflectUtil.invoke(mReflectServices_Path, "readContent", new Class[]{String.class}, content.toString());
    }

    /**
     * 恢复播放
     */
    public void resume() {
        ReflectUtil.invoke(mReflectServices_Path, "resume", new Class[0]);
    }

    public void stop() {
        ReflectUtil.invoke(mReflectServices_Path, "stop", new Class[0]);
    }

    public void pause() {
        ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[0]);
    }

    public void destory() {
        ReflectUtil.invoke(mReflectServices_Path, "destory", new Class[0]);
    }


}
