/*
 * Sends a share to one of four platforms, chosen by the sign given at construction. send routes
 * the QQ and QQ-zone signs to sendToQQ and every other sign to the WeChat path, then closes the
 * panel. The WeChat path builds and sends its own request. The QQ path hands the whole bundle to
 * HGQQShare, together with a listener that reports the outcome by toast.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.lib.HGQQShare;

import java.util.Map;

/**
 * A share platform of the panel: WeChat (a friend or the moments) or QQ (a friend or the QQ zone),
 * by its sign. It sends the content to the platform's SDK with the app id of the configuration
 * ("thirdparty/CompShare/weixin_appid", "qq_appid"): to WeChat the picture at "pic_path" when
 * "wx_share_is_bitmap" is "1", else a web page of "content_url" with its title and text; to QQ
 * through HGQQShare (title, content, content_url, pic_url, or the picture at pic_path).
 */
public class PlatShare extends IShare {
    /**
     * One of the SharePlatform signs; getSharePlats builds this entry only for the four signs
     * handled here.
     */
    private final String sign;

    public PlatShare(Activity activity, String sign) {
        super(activity);
        this.sign = sign;
    }

    @Override
    public String getPlatSign() {
        return sign;
    }

    @Override
    public String getName() {
        if (SharePlatform.SHARE_WEIXINFRIEND.equals(sign)) {
            return "微信好友";
        }
        if (SharePlatform.SHARE_WEIXINTIMELINE.equals(sign)) {
            return "朋友圈";
        }
        // Any sign that is neither WeChat sign nor the QQ-zone sign is named as QQ.
        return SharePlatform.SHARE_QQZONE.equals(sign) ? "QQ空间" : "QQ";
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(sign);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {
    }

    @Override
    public void send(Bundle bundle) {
        if (SharePlatform.SHARE_QQ.equals(sign) || SharePlatform.SHARE_QQZONE.equals(sign)) {
            sendToQQ(bundle);
        } else {
            sendToWeixin(bundle);
        }
        // The panel closes as soon as the request is handed off, without waiting for any platform
        // result.
        finishActivity();
    }

    private void sendToWeixin(Bundle bundle) {
        String appId = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompShare/weixin_appid", "");
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId, true);
        // A new API object is created and registered on every send, using the app id read fresh
        // from the configuration.
        api.registerApp(appId);
        WXMediaMessage message;
        if ("1".equals(bundle.getString("wx_share_is_bitmap"))) {
            // Image mode decodes the file at pic_path into a bitmap; the link, title and text are
            // not sent in this mode.
            message = new WXMediaMessage(new WXImageObject(BitmapFactory.decodeFile(bundle.getString("pic_path"))));
        } else {
            message = new WXMediaMessage(new WXWebpageObject(bundle.getString("content_url")));
            message.title = bundle.getString("title");
            message.description = bundle.getString("content");
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // The moments sign selects the timeline scene; every other sign that reaches this path
        // shares to a chat session.
        req.scene = SharePlatform.SHARE_WEIXINTIMELINE.equals(sign) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return means WeChat did not take the request, and that is reported by toast. A
        // successful hand-off shows nothing here.
        if (!api.sendReq(req)) {
            ToastUtil.showToast(mActivity, "分享失败");
        }
    }

    private void sendToQQ(Bundle bundle) {
        HGQQShare share = HGQQShare.getInstance();
        // The shared instance is initialised again on every send, with the QQ app id from the
        // configuration.
        share.init(mActivity, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompShare/qq_appid", ""));
        HGQQShare.QQShareListener listener = new HGQQShare.QQShareListener() {
            @Override
            public void shareSuccess() {
                ToastUtil.showToast(mActivity, "分享成功");
            }

            @Override
            public void shareFail(String error) {
                ToastUtil.showToast(mActivity, "分享失败: " + error);
            }
        };
        // QQ zone and QQ friend use different HGQQShare calls but pass the same bundle and
        // listener.
        if (SharePlatform.SHARE_QQZONE.equals(sign)) {
            share.shareToQZone(mActivity, bundle, listener);
        } else {
            share.goShare(mActivity, bundle, listener);
        }
    }
}
