/*
 * Rewrites HTML for a WebView so that the page lays out at AutoSize's design width. The scale is
 * the screen width in dp divided by that design width, and it is fixed as the initial, maximum and
 * minimum scale, with user zoom disabled. One variant injects a script that rewrites an existing
 * viewport meta tag; the other prepends a new one.
 */
package com.zenbefen.android.factory.util.ui;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * webview适配方案 - 根据屏幕尺寸设置viewport
 *
 */
public final class WebViewUtil {
    public static String autoAdaptWithViewport(String data) {
        //dp
        int designWidthInDp = AutoSizeConfig.getInstance().getDesignWidthInDp();
        // dp * density = px
        float screenWidth = (int) ((AutoSizeConfig.getInstance().getScreenWidth() / AutoSizeConfig.getInstance().getInitDensity()) + 0.5f);
        // Example: 360 dp on a 375 dp design gives a scale of 0.96.
        float targetViewPortScale = screenWidth / designWidthInDp;
        String targetViewportContent = "width=" + designWidthInDp
                + ",initial-scale=" + targetViewPortScale
                + ",maximum-scale=" + targetViewPortScale
                + ",minimum-scale=" + targetViewPortScale
                + ",user-scalable=no";
        String script = "<script>"
                + "(function() {"
                + "var vp=document.querySelector('meta[name=\"viewport\"]');"
                + "vp.setAttribute('content','" + targetViewportContent + "')"
                + "})()"
                + "</script>"
                + "</body>";
        // Every "</body>" gets the script placed before it; HTML without that tag comes back
        // unchanged.
        return data.replace("</body>", script);
    }

    public static String autoAdaptWithoutViewport(String data) {
        //dp
        int designWidthInDp = AutoSizeConfig.getInstance().getDesignWidthInDp();
        // dp * density = px
        float screenWidth = (int) ((AutoSizeConfig.getInstance().getScreenWidth() / AutoSizeConfig.getInstance().getInitDensity()) + 0.5f);
        float targetViewPortScale = screenWidth / designWidthInDp;
        String script = "<meta name=\"viewport\" content=\"width=" + designWidthInDp
                + ",initial-scale=" + targetViewPortScale
                + ",maximum-scale=" + targetViewPortScale
                + ",minimum-scale=" + targetViewPortScale
                + ",user-scalable=no\">";
        // The tag is placed before all the page content rather than inside a head element.
        return script + data;
    }

}
