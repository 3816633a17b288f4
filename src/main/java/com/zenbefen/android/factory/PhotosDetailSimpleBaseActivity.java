/*
 * Shows a photo set in a ViewPager and offers related sets after its last picture. onCreate builds
 * the helpers, lays out the views, registers for events and asks NewsDetailPresenter for the set.
 * show parses an answer with parsePhotos, stores the praise and comment counts and calls
 * showSuccessPage, which fills the pager, restores favour and praise state and then requests
 * related sets. Related sets are stored in relateList and the adapter is refreshed, which adds one
 * page after the pictures. Each page change calls setCurrentData, so bean, size and relateList
 * together decide what the pager and the texts show.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The photo set pages: the set is fetched by id, its pictures are paged through (the number of
 * the picture, "/ total", and the picture's text under it), the bottom bar comments, favours
 * (kept on the device), praises (kept on the device) and shares it, and other sets (getRelateData)
 * are offered after the last picture.
 * <p>
 * The layout (getResId) holds a ViewPager "photo_pager", the texts "photo_index", "photo_total"
 * and "photo_brief", and the bottom bar "detail_bottom_layout".
 */
public abstract class PhotosDetailSimpleBaseActivity extends DetailSimpleBaseActivity<PhotosBean> {

    /** The news feed's channel of the set. */
    protected String channelTag;
    protected NewsDetailPresenter mNewsDetailPresenter;
    protected ViewPager mViewPager;
    protected TextView mIndex;
    protected TextView mIndexTotal;
    protected TextView mBrief;
    protected ImageView mRightMenuImg;
    /** The "share this picture" button of the pages that have one. */
    protected LinearLayout mShareImgLayout;
    /** Room the bottom bar takes under the text, in pixels (0: a small default). */
    protected int bottomLayout;
    /** The number of pictures, and how many of them were seen. */
    protected int size;
    /**
     * Only ever raised, to the highest picture number reached, so paging back never lowers it.
     */
    protected int watchedCount;
    /** The other sets offered after the last picture. */
    protected ArrayList<PhotosBean> relateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter and the views must exist before getDetailData runs, because the answer
        // path uses mNewsDetailPresenter, mViewPager and mBrief.
        super.onCreate(savedInstanceState);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(this, sign);
        mNewsDetailPresenter = new NewsDetailPresenter();
        setContentView(getResId());
        initView();
        EventUtil.getInstance().register(this);
        getDetailData();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate before the base class tears down.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        initModuleData();
    }

    /** The set's id and the settings; the styles read more of the bundle after it. */
    protected void initModuleData() {
        // id_2 is the id sent to the detail request and passed on when sharing.
        id_2 = bundle.getString("id");
        platformType = bundle.getString("platformType");
        shareFollowIsComment = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.shareFollowIsComment, "0"));
    }

    protected abstract int getResId();

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(Color.BLACK);
        actionBar.setDividerColor(Color.BLACK);
        // When shareFollowIsComment is on, no share icon is added here.
        if (!shareFollowIsComment) {
            addShareMenu(false);
        }
    }

    @Override
    protected void addShareMenu(boolean isCommentMenu) {
        mRightMenuImg = new ImageView(mContext);
        mRightMenuImg.setImageResource(R.drawable.share_icon_cc);
        actionBar.addMenu(MENU_SHARE, mRightMenuImg, false);
    }

    protected void initView() {
        initBaseViews();
        mViewPager = (ViewPager) findViewById(R.id.photo_pager);
        mIndex = (TextView) findViewById(R.id.photo_index);
        mIndexTotal = (TextView) findViewById(R.id.photo_total);
        mBrief = (TextView) findViewById(R.id.photo_brief);
        detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout);
        // A page change is the only thing that updates the texts after the first picture, which
        // showSuccessPage sets itself.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentData(position);
            }
        });
        // The bottom bar is switched to its photo layout, hidden until later, and given its
        // listeners.
        if (detailBottomView != null) {
            detailBottomView.initPhotoView();
            Util.setVisibility(detailBottomView, View.GONE);
            setBottomListener();
        }
        // The share-picture button shows and works only if mShareImgLayout has been set before
        // this point.
        if (mShareImgLayout != null) {
            mShareImgLayout.setVisibility(View.VISIBLE);
            mShareImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePicture();
                }
            });
        }
    }

    /**
     * Asks for the set: the module's detail_url when it has one, else publish/detail_url (or
     * detail_url_plus), with the id.
     */
    protected void getDetailData() {
        String url;
        // The module's own detail_url takes priority, then platformType "plus" picks
        // detail_url_plus; every branch appends "&id=", so the configured URL is expected to
        // already carry a query string.
        if (api_data != null && !TextUtils.isEmpty(api_data.get("detail_url"))) {
            url = ConfigureUtils.getUrl(api_data, "detail_url") + "&id=" + id_2;
        } else if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
        }
        mNewsDetailPresenter.getDetailDataOutDB(url);
    }

    /**
     * The other sets: the module's relate_url, when it has one, with the set's id.
     */
    protected void getRelateData() {
        // bean must be set because the related request uses the shown set's id, so this does
        // nothing before showSuccessPage.
        if (api_data != null && !TextUtils.isEmpty(api_data.get("relate_url")) && bean != null) {
            mNewsDetailPresenter.getPhotoRelateData(ConfigureUtils.getUrl(api_data, "relate_url") + "&id=" + bean.getId());
        }
    }

    @Override
    protected Bundle getShareBundle() {
        // A new Bundle each call, so sharePicture can add pic_url without changing the bundle the
        // bottom bar gets.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    @Override
    protected Bundle getBottomShareBundle() {
        return getShareBundle();
    }

    /**
     * Shows the set: its pictures, the first picture's text, its comments' state and count,
     * whether it is a favourite and praised here; then asks for the other sets.
     */
    public void showSuccessPage(PhotosBean photosBean, boolean isFromCache) {
        bean = photosBean;
        // size is cached here; the adapter, setCurrentData and sharePicture all read it instead of
        // the list.
        size = bean.getImgs().size();
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // The adapter is set before setCurrentData(0), because ViewPager does not report the first
        // page through onPageSelected.
        mViewPager.setAdapter(new PhotoAdapter());
        checkComment();
        isFavor = FavoriteUtil.isFavor(fdb, bean.getId(), bean.getModule_id());
        onFavorAction(isFavor);
        praiseStatus = CommomLocalPraiseUtil.isPraise(fdb, bean.getId(), bean.getModule_id());
        // praiseNum was stored by show just before this call.
        onSupport(false, true, praiseNum);
        // With no pictures, the texts are left as they were instead of being cleared.
        if (size > 0) {
            setCurrentData(0);
        }
        getRelateData();
    }

    /**
     * The picture at index is shown: its number, its text (with the source and the people under
     * it) and the height of the text's room.
     */
    protected void setCurrentData(int index) {
        // index == size is the related-sets page: with 5 pictures, page index 5 clears the number
        // and the text.
        if (bean == null || index >= size) {
            Util.setText(mIndex, "");
            Util.setText(mBrief, "");
            return;
        }
        // Visiting pages 0, 3 and then 1 leaves watchedCount at 4.
        watchedCount = Math.max(watchedCount, index + 1);
        Util.setText(mIndex, String.valueOf(index + 1));
        mBrief.setText(getSourceAndAuthor(bean.getImgs().get(index).getBrief()));
        // The height is set on a post so that getLineCount reflects the text just laid out.
        mBrief.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mBrief.getLayoutParams();
                // With a line height of 40 and bottomLayout 0, two lines give 3*40 against 4*40,
                // so the box fits the text; six lines give 7*40 against 4*40, so the box is capped
                // at four lines plus the padding.
                params.height = Math.min(getBriefHeight(), getBriefDefaultHeight());
                mBrief.setLayoutParams(params);
            }
        });
    }

    /** The picture's text (the set's brief when it has none) and the source under it. */
    protected String getSourceAndAuthor(String brief) {
        // An empty picture text falls back to the set's brief; the source line is appended only
        // when the set has a source.
        if (TextUtils.isEmpty(brief)) {
            brief = bean.getBrief();
        }
        if (!TextUtils.isEmpty(bean.getSource())) {
            brief += "\n" + getString(R.string.news_detail_source) + bean.getSource();
        }
        return brief;
    }

    /** The height that the whole text takes. */
    protected int getBriefHeight() {
        // One extra line of room beyond the text, plus bottomLayout or a 5dp pad when it is 0.
        return (mBrief.getLineCount() + 1) * mBrief.getLineHeight() + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    /** The most the text may take before it scrolls. */
    protected int getBriefDefaultHeight() {
        return mBrief.getLineHeight() * 4 + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    /** Shares the picture on show. */
    protected void sharePicture() {
        // Without a set or pictures there is no picture to share.
        if (bean == null || size == 0) {
            return;
        }
        Bundle bundle = getShareBundle();
        // On the related-sets page the current item equals size, so with 5 pictures index 5
        // becomes 4 and the last picture is shared.
        bundle.putString("pic_url", bean.getImgs().get(Math.min(mViewPager.getCurrentItem(), size - 1)).getUrl());
        mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, bundle);
    }

    /** The pictures, then, when there are other sets, a page that lists them. */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With 8 pictures and any related sets there are 9 pages; the extra page appears only
            // after relateList is filled and the adapter is notified.
            return size + (relateList.isEmpty() ? 0 : 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view that instantiateItem returned.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Positions below size are pictures; the only other position is the related-sets list.
            if (position < size) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderUtil.loadingImg(mContext, bean.getImgs().get(position).getUrl(), image, ImageLoaderUtil.loading_400);
                view = image;
            } else {
                view = relateView();
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }

    /**
     * Builds a centred vertical list with one white, tappable title per related set, in relateList
     * order.
     */
    private View relateView() {
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        for (final PhotosBean relate : relateList) {
            TextView title = new TextView(mContext);
            title.setText(relate.getTitle());
            title.setTextColor(Color.WHITE);
            title.setTextSize(16);
            title.setPadding(Util.toDip(20), Util.toDip(12), Util.toDip(20), Util.toDip(12));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", relate.getId());
                    // The target screen is named after this activity's simple class name with
                    // every "Activity" removed, so a related set opens in the same kind of screen,
                    // joined with sign and the set's id.
                    String name = PhotosDetailSimpleBaseActivity.this.getClass().getSimpleName().replace("Activity", "");
                    Go2Util.goTo(mContext, Go2Util.join(sign, name, params), null, null, null);
                }
            });
            list.addView(title);
        }
        return list;
    }

    /**
     * Reads a photo set answer (an object, or an array whose first object is the set): the news
     * fields, the pictures ("pics": host, dir, filepath, filename and brief of each), the people
     * and the subscribed channel; null for an answer without an id.
     */
    public static PhotosBean parsePhotos(String response) throws Exception {
        // Trimmed first so leading whitespace does not hide the "[" of an array answer; an empty
        // array or bad JSON throws to the caller.
        String text = response.trim();
        JSONObject json = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
        PhotosBean photos = new PhotosBean();
        photos.setId(JsonUtil.parseJsonBykey(json, "id"));
        // Sets without an id give null, which the related loop skips and show treats as a failure.
        if (TextUtils.isEmpty(photos.getId())) {
            return null;
        }
        photos.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        photos.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
        photos.setSource(JsonUtil.parseJsonBykey(json, "source"));
        photos.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
        photos.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
        photos.setColumn_id(JsonUtil.parseJsonBykey(json, "column_id"));
        photos.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
        photos.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
        photos.setContent_fromid(JsonUtil.parseJsonBykey(json, "content_fromid"));
        photos.setPublish_time(JsonUtil.parseJsonBykey(json, "publish_time"));
        photos.setIsComment(JsonUtil.parseJsonBykey(json, "iscomment"));
        photos.setInfoId(JsonUtil.parseJsonBykey(json, "infoId"));
        photos.setInfoType(JsonUtil.parseJsonBykey(json, "infoType"));
        photos.setAuthor(JsonUtil.parseJsonBykey(json, "author"));
        photos.setAuthor_prefix(JsonUtil.parseJsonBykey(json, "author_prefix"));
        photos.setEditor(JsonUtil.parseJsonBykey(json, "editor"));
        photos.setEditor_prefix(JsonUtil.parseJsonBykey(json, "editor_prefix"));
        photos.setAudit_prefix(JsonUtil.parseJsonBykey(json, "audit_prefix"));
        photos.setAudit_user_name(JsonUtil.parseJsonBykey(json, "audit_user_name"));
        photos.setPublish_user_name(JsonUtil.parseJsonBykey(json, "publish_user_name"));
        photos.setOriginal_statement(JsonUtil.parseJsonBykey(json, "original_statement"));
        // A missing indexpic gives an empty string rather than null.
        photos.setIndexpic(picUrl(json.optJSONObject("indexpic")));
        JSONArray pics = json.optJSONArray("pics");
        ArrayList<PhotosBean.PhotoItem> imgs = new ArrayList<>();
        if (pics != null) {
            for (int i = 0; i < pics.length(); i++) {
                // Entries that are not objects are skipped, so imgs can be shorter than "pics".
                JSONObject pic = pics.optJSONObject(i);
                if (pic != null) {
                    imgs.add(new PhotosBean.PhotoItem(picUrl(pic), JsonUtil.parseJsonBykey(pic, "brief")));
                }
            }
        }
        photos.setImgs(imgs);
        JSONObject subscribe = json.optJSONObject("subscribe");
        if (subscribe != null) {
            photos.setSubscribe_id(JsonUtil.parseJsonBykey(subscribe, "site_id"));
            photos.setSubscribe_name(JsonUtil.parseJsonBykey(subscribe, "name"));
            photos.setSubscribe_is_subscribe(JsonUtil.parseJsonBykey(subscribe, "is_subscribe"));
            photos.setSubscribe_publish_time(JsonUtil.parseJsonBykey(subscribe, "publish_time"));
            photos.setSubscribe_indexpic_url(picUrl(subscribe.optJSONObject("indexpic")));
        }
        return photos;
    }

    /**
     * Joins the four parts without adding separators: host "h/", dir "d/", filepath "p/" and
     * filename "f.jpg" give "h/d/p/f.jpg"; a null object gives "".
     */
    private static String picUrl(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
    }

    /** Fetches the set (getDetailDataOutDB) and the other sets and hands them to the screen. */
    public class NewsDetailPresenter extends DetailPresenter {

        /** The set of the news feed, as its SDK answered. */
        public void getNewsFeedsPhotoDetailData(String body) {
            // A body that show cannot read switches to the failure page.
            if (!show(body, false)) {
                showFailurePage();
            }
        }

        /** The other sets (an array of sets); they come after the last picture. */
        public void getPhotoRelateData(String url) {
            // There is no error listener, so a failed request leaves relateList and the pager as
            // they were.
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    try {
                        JSONArray array = new JSONArray(response.trim());
                        // Cleared first so a repeated answer replaces the list instead of adding
                        // to it.
                        relateList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            PhotosBean relate = parsePhotos(array.getJSONObject(i).toString());
                            if (relate != null) {
                                relateList.add(relate);
                            }
                        }
                        // The refresh adds or removes the related page by way of getCount.
                        if (mViewPager.getAdapter() != null) {
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }

        @Override
        boolean show(String response, boolean cache) {
            try {
                // The answer is parsed twice: once into the bean and once more for praise_num and
                // comment_num, which must be stored before showSuccessPage uses praiseNum.
                PhotosBean photos = parsePhotos(response);
                if (photos == null) {
                    return false;
                }
                String text = response.trim();
                JSONObject json = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
                praiseNum = json.optString("praise_num");
                commentNum = json.optString("comment_num");
                showSuccessPage(photos, cache);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse error means the screen is not updated and the caller sees false.
                return false;
            }
        }
    }
}
