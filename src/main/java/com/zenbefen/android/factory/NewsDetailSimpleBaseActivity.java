/*
 * Fetches one news item by id through the inner presenter, then renders it by filling an HTML
 * template from the assets and loading it into a bridged web view. The first load inlines the news
 * JSON into the template. Once the page has finished loading (isNet), later data is pushed to the
 * page's script instead. Night mode, text zoom, and favour and praise state are kept here and
 * mirrored to the page and the bottom bar; the share panel's choices arrive as events. A playing
 * video scrolled out of view moves to a floating window, and the optional reader is driven from
 * the page through the bridge.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.callbacks.IBaiduSpeechListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.simpleutil.NewsDetailBDReadUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBridgeUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsVideoFloatingHelper;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The news detail pages (news, video and audio news): the news is fetched by id, shown in a web
 * view from an HTML template of the assets (getTemplate, with {appDIYSystem}, {appFontSize},
 * {##newdetail##} and {##content##} to fill), and the bottom bar comments, favours (kept on the
 * device), praises (kept on the device) and shares it.
 * <p>
 * Order of a start: the module's data, then getBundleData and initModuleData (before the action bar
 * is built), the action bar, the layout (getResId), initView, the reader, then getDetailData. When
 * the answer comes, showSuccessPage: the bean, the title, the comment check, the favour and praise
 * state and loadWebData.
 */
public abstract class NewsDetailSimpleBaseActivity extends DetailSimpleBaseActivity<NewsDetailBean> {

    /** Menu id of the action bar's favourite (the share's is MENU_SHARE). */
    protected static final int MENU_FAVOR = 12;

    /** Base of the template's relative links. */
    protected String LOCAL_PATH = "file:///android_asset/newstemplate_style11";
    /** The module's api map when it has its own detail_url, else null (the global api is used). */
    protected Map<String, String> detail_api_data;

    protected SimpleBridgeWebView mWebView;
    protected AbsoluteLayout audioContainer;

    protected NewsDetailBridgeUtil mBridgeUtil;
    protected NewsDetailPresenter mNewsDetailPresenter;
    protected NewsDetailBDReadUtil mNewsDetailDBReadUtil;

    protected boolean newsDetailStyle11HaveFloatWindow;
    /** 0: no reading aloud; 1 and 2: the reader's styles. */
    protected int readNewsStyle;
    protected boolean isOnlyReadContent;
    protected boolean isNightStyle;
    protected boolean isShowFont = true;
    protected boolean newsHasReport;
    protected boolean showCopyLink;
    protected boolean hasNewsScreenshot;

    /** The template, then the page made of it. */
    protected String htmlUrl;
    /** The template's page is loaded: new data goes to its script (updateNewsdetail). */
    protected boolean isNet;
    /** The news' JSON as the server sent it. */
    protected String responseData;
    /** The template's places for data: {##name##}. */
    protected Pattern pattern = Pattern.compile("\\{##(.*?)##\\}");
    /** The page shows a video (vod) news. */
    protected boolean ofVod;

    protected VideoPlayerBase mVideoViewLayout;
    /** The ad to play before the video; this app loads none. */
    protected Object adBaseBean;
    private NewsVideoFloatingHelper floatingHelper;

    /**
     * Switches between the portrait full-screen and the normal player layouts; both hooks are
     * empty here and filled by the video pages.
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        @Override
        public void verticalFull(boolean isFull) {
            if (isFull) {
                updateVericalFull();
            } else {
                updatePortraitVideo();
            }
        }
    };

    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void loadVideoUrl(String videoUrl) {
        }

        // Flips the requested orientation from the current one, so the same button both enters and
        // leaves landscape full screen.
        @Override
        public void fullScreen() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Both back and finish go through goBack, not straight to the activity's finish.
        @Override
        public void back() {
            goBack();
        }

        @Override
        public void finish() {
            goBack();
        }

        @Override
        public void share() {
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, getShareBundle());
        }

        @Override
        public void comment() {
            goCommentList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are made before setContentView and initView, because initView's setView
        // registers mBridgeUtil as the page's script interface.
        mBridgeUtil = new NewsDetailBridgeUtil();
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(this, sign);
        mNewsDetailPresenter = new NewsDetailPresenter();
        setContentView(getResId(), isBelowBar());
        initView();
        // The reader needs the bridge made above. getDetailData comes last, so the views exist
        // when the answer arrives.
        initReadNewsService();
        EventUtil.getInstance().register(this);
        getDetailData();
    }

    /**
     * The bundle and the settings are read as soon as the module's data is there, so that the
     * action bar is built with them.
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        getBundleData();
        initModuleData();
    }

    protected void getBundleData() {
        id_2 = bundle.getString("id");
        platformType = bundle.getString("platformType");
    }

    protected void initModuleData() {
        // Only a non-empty detail_url makes the module's api the detail source. Otherwise
        // detail_api_data stays null and getDetailData uses the global api map.
        if (api_data != null && !TextUtils.isEmpty(api_data.get("detail_url"))) {
            detail_api_data = api_data;
        }
        // These switches come from the app-wide config map, not from the module. The copy link
        // defaults to on, the others to off.
        newsDetailStyle11HaveFloatWindow = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.newsDetailStyle11HaveFloatWindow, "0"));
        isOnlyReadContent = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.isOnlyReadContent, "0"));
        shareFollowIsComment = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.shareFollowIsComment, "0"));
        showCopyLink = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.showCopyLink, "1"));
        hasNewsScreenshot = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.hasNewsScreenshot, "0"));
        newsHasReport = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.newsHasReport, "0"));
        // Night mode is the last choice saved by setChangeNightMode; it defaults to day.
        isNightStyle = mSharedPreferenceService.get("news_detail_night_mode", false);
    }

    protected abstract int getResId();

    /**
     * Finds the layout's views (mWebView, detailBottomView ...) and calls setView.
     */
    protected abstract void initView();

    /**
     * The template of the page, a path in the assets.
     */
    protected String getTemplate() {
        return "newstemplate_style11/newspage_11.html";
    }

    /** Whether the content lies below the action bar. */
    protected boolean isBelowBar() {
        return true;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initActionBarColor();
        // When the share follows the comment, the share menu is left out of the bar.
        if (!shareFollowIsComment) {
            addShareMenu(false);
        }
        addRightMenu();
    }

    protected void initActionBarColor() {
        actionBar.setBackgroundColor(isNightStyle ? getResources().getColor(R.color.night_bg_color) : Color.WHITE);
    }

    @Override
    protected void addShareMenu(boolean showAfterComment) {
        ImageView share = new ImageView(mContext);
        // 10 dp of padding at the top, right and bottom, none on the left.
        share.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(share, R.drawable.share_icon_cc);
        actionBar.addMenu(MENU_SHARE, share, false);
    }

    /**
     * The favourite menu (id 12) of the pages that show it.
     */
    protected void addRightMenu() {
    }

    /** The title of the action bar for the news; the styles put their own. */
    protected void setActionTitle(NewsDetailBean bean) {
    }

    @Override
    protected Bundle getShareBundle() {
        // A fresh bundle for each share, carrying only the copy-link switch.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", showCopyLink);
        return bundle;
    }

    /**
     * The template, the web view (scripts, the bridge, links open outside, scrolling) and the
     * bottom bar's actions.
     */
    protected void setView() {
        // The template is read once here; loadWebData reads it again only if this never ran.
        htmlUrl = readAsset(getTemplate());
        if (mWebView != null) {
            // Registered under JS_NAME, so the template's script reaches mBridgeUtil, for example
            // for the reader's controls.
            mWebView.addJavascriptInterface(mBridgeUtil, NewsDetailBridgeUtil.JS_NAME);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link the page tries to open goes to Go2Util. Returning true keeps the
                    // web view on the news page.
                    Go2Util.goTo(mContext, null, url, null, null);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // isNet is set on the first finished load and never cleared here, so every
                    // later loadWebData goes to the script.
                    isNet = true;
                    onPageFinish();
                }
            });
            mWebView.setOnScrollChangedListener(new SimpleBridgeWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int top, int oldTop) {
                    NewsDetailSimpleBaseActivity.this.onScrollChanged(top, oldTop);
                }
            });
        }
        if (detailBottomView != null) {
            // The bottom bar starts hidden, and its actions are wired now.
            Util.setVisibility(detailBottomView, View.GONE);
            setBottomListener();
        }
        // isInit true applies colours only. Nothing is saved, the action bar is left alone (it was
        // already coloured from isNightStyle), and the page, not yet loaded, is not called.
        setChangeNightMode(isNightStyle, true);
    }

    /**
     * Day or night colours; not at the start (isInit false) the choice is kept and the page is
     * told.
     */
    protected void setChangeNightMode(boolean isNight, boolean isInit) {
        isNightStyle = isNight;
        if (detailBottomView != null) {
            detailBottomView.setStyle(isNight);
        }
        if (mWebView != null) {
            mWebView.setBackgroundColor(isNight ? getResources().getColor(R.color.night_bg_color) : Color.WHITE);
        }
        if (!isInit) {
            mSharedPreferenceService.put("news_detail_night_mode", isNight);
            initActionBarColor();
            if (mWebView != null) {
                // The page receives '1' for night and '0' for day.
                mWebView.loadUrl("javascript:changeNightMode('" + (isNight ? 1 : 0) + "')");
            }
        }
    }

    /**
     * Asks for the news: the module's detail_url when it has one, else publish/detail_url (or
     * detail_url_plus), with the id.
     */
    protected void getDetailData() {
        String url;
        if (detail_api_data != null) {
            // The id is appended as "&id=" after the url getUrl gives, so id 42 adds "&id=42".
            url = ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + id_2;
        } else if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
        }
        mNewsDetailPresenter.getDetailDataOutDB(url);
    }

    /**
     * Shows the news: its title, its comments' state and count, whether it is a favourite and
     * praised here, and the page. cache: the data is the copy kept from an earlier visit.
     */
    public void showSuccessPage(JSONObject json, NewsDetailBean obj, boolean cache) {
        bean = obj;
        // The whole answer is kept as text, since loadWebData embeds responseData rather than its
        // own argument.
        responseData = json.toString();
        praiseNum = json.optString("praise_num");
        commentNum = json.optString("comment_num");
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        setActionTitle(bean);
        checkComment();
        // Favour and praise are looked up in the local database by the news id and module id, not
        // fetched from the server.
        isFavor = FavoriteUtil.isFavor(fdb, bean.getId(), bean.getModule_id());
        onFavorAction(isFavor);
        praiseStatus = CommomLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id());
        onSupport(false, true, praiseNum);
        loadWebData(responseData);
    }

    /** No news could be had: the failure view, whose retry asks again. */
    @Override
    protected void showFailurePage() {
        super.showFailurePage();
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry swaps the failure view back to the loading view before asking
                    // again.
                    Util.setVisibility(mLoadingFailureLayout, View.GONE);
                    Util.setVisibility(mRequestLayout, View.VISIBLE);
                    getDetailData();
                }
            });
        }
    }

    /**
     * Puts the news into the page: into the loaded template's script, or into the template
     * (places {appDIYSystem}, {appFontSize}, {##newdetail##}; {##content##} is left to the
     * script) loaded into the web view.
     */
    public void loadWebData(String data) {
        if (mWebView == null) {
            return;
        }
        // The news is wrapped as {"detail": ...}, the shape that both the script call and the
        // template place receive.
        String detail = "{\"detail\":" + responseData + "}";
        if (isNet) {
            mWebView.loadUrl("javascript:updateNewsdetail(" + detail + ")");
            return;
        }
        if (htmlUrl == null) {
            htmlUrl = readAsset(getTemplate());
        }
        String page = htmlUrl.replace("{appDIYSystem}", LOCAL_PATH)
                .replace("{appFontSize}", String.valueOf(((float) Variable.WIDTH / Variable.DESITY / 750) * 100));
        // Places are found in the raw template but replaced in page. Each name found replaces all
        // of its copies at once, and names other than newdetail and content are left as they are.
        Matcher m = pattern.matcher(htmlUrl);
        while (m.find()) {
            if (TextUtils.equals("newdetail", m.group(1))) {
                page = page.replace("{##newdetail##}", detail);
            } else if (TextUtils.equals("content", m.group(1))) {
                page = page.replace("{##content##}", "");
            }
        }
        // The trailing slash makes the template's relative links resolve inside the template
        // folder rather than beside it.
        mWebView.loadDataWithBaseURL(LOCAL_PATH + "/", page, "text/html", "UTF-8", "");
    }

    /** The page is loaded: the loading view goes. */
    protected void onPageFinish() {
        Util.setVisibility(mRequestLayout, View.GONE);
    }

    /**
     * The page scrolled (x: the new top, y: the one before).
     */
    public void onScrollChanged(int x, int y) {
        floatingPlayerScroll(x, y);
    }

    /**
     * A playing video that the page scrolled out of sight goes on in a small window; back in
     * sight it returns.
     */
    protected void floatingPlayerScroll(int x, int y) {
        // Nothing floats unless a player exists and is playing.
        if (mVideoViewLayout == null || !mVideoViewLayout.isPlaying()) {
            return;
        }
        if (floatingHelper == null) {
            floatingHelper = new NewsVideoFloatingHelper();
        }
        // The threshold is the player's height. Once the page top scrolls past it, for example top
        // 700 with a 600 px player, the window shows; at 600 or less it hides. The isShown checks
        // keep show and hide from repeating on every scroll step.
        if (x > mVideoViewLayout.getHeight() && !floatingHelper.isShown()) {
            floatingHelper.show((ViewGroup) findViewById(android.R.id.content), this, mVideoViewLayout);
        } else if (x <= mVideoViewLayout.getHeight() && floatingHelper.isShown()) {
            floatingHelper.hide();
        }
    }

    @Override
    protected Bundle getCommentBundle() {
        Bundle bundle = super.getCommentBundle();
        // The comment list opens in the same day or night mode as this page.
        bundle.putBoolean("is_night_mode", isNightStyle);
        return bundle;
    }

    @Override
    public void onMenuClick(int id, View view) {
        // Only the favour menu is handled here; share and the other menus go to the base.
        if (id == MENU_FAVOR) {
            favorAction();
        } else {
            super.onMenuClick(id, view);
        }
    }

    /**
     * The reader: where reading is on (readNewsStyle not 0), the page's read control starts,
     * pauses and resumes it.
     */
    protected void initReadNewsService() {
        // While readNewsStyle is 0, no reader and no speech listener are made, and the page's read
        // control has nothing behind it.
        if (readNewsStyle == 0) {
            return;
        }
        mNewsDetailDBReadUtil = new NewsDetailBDReadUtil(mContext);
        mNewsDetailDBReadUtil.initReadNewsService(sign, readNewsStyle, false, false, isOnlyReadContent);
        mBridgeUtil.setSpeechListener(new IBaiduSpeechListener() {
            @Override
            public void start() {
                // When the news cannot be set as the text to read, a finish event is posted, so
                // speechPlayFinish resets the page's control as if reading had ended.
                if (!mNewsDetailDBReadUtil.setReadContentForNews11(bean, id_2, getFragmentManager(), false)) {
                    EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
                }
            }

            @Override
            public void pause() {
                mNewsDetailDBReadUtil.pause();
            }

            @Override
            public void resume() {
                mNewsDetailDBReadUtil.resume();
            }
        });
    }

    /** Reading ended: the page's read control is reset. */
    protected void speechPlayFinish(EventBean event) {
        if (EventUtil.isEvent(event, "ReadNewsService", "finsh_state")) {
            // The bridge's flag and the page's read control are reset together, keeping the two in
            // step.
            mBridgeUtil.isPlayed = false;
            if (mWebView != null) {
                mWebView.loadUrl("javascript:readNewsContent('0')");
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        speechPlayFinish(event);
        // 字体设置 of the share panel steps the page's text size: 100%, 115%, 130%, then 85%
        if (EventUtil.isEvent(event, sign, "share_font_setting") && mWebView != null) {
            int zoom = mWebView.getSettings().getTextZoom();
            // Any zoom under 130 rises by 15, so 85 becomes 100; 130 or more goes back to 85.
            mWebView.getSettings().setTextZoom(zoom >= 130 ? 85 : zoom + 15);
        }
        // 收藏 of the share panel changed the favourite
        if (EventUtil.isEvent(event, sign, "share_collection")) {
            // The event carries "1" for a favourite; anything else, null included, counts as not a
            // favourite.
            isFavor = "1".equals(event.object);
            onFavorAction(isFavor);
        }
    }

    /** The audio layout of an audio news (video pages). */
    protected void initAudioView() {
    }

    /** The player of a video news (video pages). */
    protected void initVideoView() {
    }

    /** The player went to full screen in portrait. */
    public void updateVericalFull() {
    }

    /** The player came back from full screen in portrait. */
    public void updatePortraitVideo() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChangedAction(newConfig);
    }

    protected void onConfigurationChangedAction(Configuration newConfig) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no event reaches views being torn down. The floating
        // window is hidden before the web view is destroyed.
        EventUtil.getInstance().unregister(this);
        if (floatingHelper != null) {
            floatingHelper.hide();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private String readAsset(String path) {
        try {
            InputStream in = getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The loop also stops on 0, which read
            // returns only for an empty buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable template yields an empty string, not null. loadWebData then
            // does not read it again and loads an empty page.
            return "";
        }
    }

    /** Fetches the news (getDetailDataOutDB) and hands it to the screen. */
    public class NewsDetailPresenter extends DetailPresenter {

        /** The news of the news feed, as its SDK answered. */
        public void getNewsFeedsDetailData(String body) {
            // The feed's answer goes through the same parsing as a fetched one. Since show only
            // reports true or false, the failure page is shown here.
            if (!show(body, false)) {
                showFailurePage();
            }
        }

        @Override
        boolean show(String response, boolean cache) {
            try {
                String text = response.trim();
                // The answer may be a JSON array, of which only the first object is used, or a
                // single object.
                JSONObject json = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
                NewsDetailBean detail = DetailJsonUtil.getNewsDetailContent(text);
                // A parsed bean without an id counts as a failure, just like text that does not
                // parse.
                if (detail == null || TextUtils.isEmpty(detail.getId())) {
                    return false;
                }
                showSuccessPage(json, detail, cache);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
