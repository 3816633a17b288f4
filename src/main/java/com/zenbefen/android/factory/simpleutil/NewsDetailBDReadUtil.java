/*
 * Drives reading aloud through static methods of a speech class that ReflectUtil finds by name, so
 * this module builds without that class. initReadNewsService must run first: it records the style
 * and the content-only flag that setReadContentForNews11 checks, and binds the service unless the
 * style is 0. setReadContentForNews11 builds the text to speak; pause, resume and destory forward
 * to the methods of the same name.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.util.ReflectUtil;

/**
 * Reads a news aloud through the speech service (class named by the path below, reached by
 * reflection as ModMix12NewsListBDReadUtil does). Where the service is not in the app every call
 * does nothing and a read can't start.
 */
public class NewsDetailBDReadUtil {

    /**
     * Every reflective call goes to static methods of this class.
     */
    private static final String SERVICES = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    private Context mContext;
    /**
     * 0 means reading is off; it stays 0 until initReadNewsService runs, so reads fail before
     * that.
     */
    private int readNewsStyle;
    private boolean isOnlyReadContent;

    public NewsDetailBDReadUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Binds the speech service for this module (style 0: reading is off, nothing is bound).
     */
    public void initReadNewsService(String sign, int readNewsStyle, boolean showFloat, boolean isMix, boolean isOnlyReadContent) {
        this.readNewsStyle = readNewsStyle;
        this.isOnlyReadContent = isOnlyReadContent;
        // Style and flag are stored before this return, so a later read still sees style 0 and
        // refuses.
        if (readNewsStyle == 0) {
            return;
        }
        // The fifth flag is always passed as true; the method name is used exactly as the speech
        // class spells it.
        ReflectUtil.invoke(SERVICES, "BindSercice", new Class[]{
                Context.class, int.class, String.class, boolean.class, boolean.class, boolean.class
        }, mContext, readNewsStyle, sign, showFloat, true, isMix);
    }

    /**
     * Starts reading the news (title, then the text to read or the body; only the body when
     * isOnlyReadContent). False when it could not start: no news, no speech service, or its voice
     * files are not downloaded yet (the service's download dialog is then shown).
     */
    public boolean setReadContentForNews11(NewsDetailBean bean, String id, FragmentManager fragmentManager, boolean haveFloatWindow) {
        if (bean == null || readNewsStyle == 0) {
            return false;
        }
        // A result that is not a Boolean is taken to mean the service can't answer, and no read
        // starts.
        Object exists = ReflectUtil.invoke(SERVICES, "ExitsSpeechFile", new Class[0]);
        if (!(exists instanceof Boolean)) {
            return false;
        }
        if (!(Boolean) exists) {
            ReflectUtil.invoke(SERVICES, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, fragmentManager);
            return false;
        }
        // Tells the service which page and column the read belongs to, so its floating window can
        // refer to it.
        if (haveFloatWindow) {
            ReflectUtil.invoke(SERVICES, "InitDataByIdView", new Class[]{String.class, String.class}, id, bean.getColumn_id());
        }
        StringBuilder content = new StringBuilder();
        if (!isOnlyReadContent) {
            // The comma separates the title from the body in the spoken text.
            content.append(bean.getTitle()).append(",");
        }
        // content_read, when set, is read as it is; otherwise the HTML body is turned into plain
        // text, and a null body becomes empty.
        content.append(!TextUtils.isEmpty(bean.getContent_read()) ? bean.getContent_read()
                : android.text.Html.fromHtml(bean.getContent() == null ? "" : bean.getContent()).toString());
        ReflectUtil.invoke(SERVICES, "readContent", new Class[]{String.class}, content.toString());
        return true;
    }

    public void pause() {
        ReflectUtil.invoke(SERVICES, "pause", new Class[0]);
    }

    public void resume() {
        ReflectUtil.invoke(SERVICES, "resume", new Class[0]);
    }

    public void destory() {
        ReflectUtil.invoke(SERVICES, "destory", new Class[0]);
    }
}
