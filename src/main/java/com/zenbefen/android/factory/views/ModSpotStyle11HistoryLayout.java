/*
 * Shows a live room's past broadcasts as a two-column grid below a full-width header, with an
 * action bar whose background, title and subscribe button fade in as the header scrolls away. init
 * wires every view, the share menu, the grid spacing and the span sizes. requestDesc fills
 * roomDescBean, the header, the title and a blurred backdrop, while requestList replaces the grid
 * contents with the room's entries minus those whose live status is "2". The host Context must be
 * a ModSpotStyle11LivePlayActivity that also implements SubscribeCallback, and setModuleData must
 * run before either request because api_data supplies their URLs. refreshSubscribeStatus sets
 * mSubscribe, which the spacing and span rules read to treat the last item as a full-width footer.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModSpotStyle11LivePlayActivity;
import com.zenbefen.android.factory.adapter.ModSpotStyle11StarShowHistoryListAdapter;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.spotbean11.LiveRoomContentBean;
import com.zenbefen.android.factory.spotbean11.LiveRoomDescBean;
import com.zenbefen.android.factory.spotbean11.LiveRoomJsonUtil;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModSpotStyle11HistoryLayout extends ConstraintLayout {
    private RecyclerViewLayout mRecyclerView;
    private ModSpotStyle11StarShowHistoryListAdapter mAdapter;
    /**
     * Null until requestDesc gets valid data; the share menu does nothing while it is null.
     */
    private LiveRoomDescBean roomDescBean;
    protected Map<String, String> api_data;
    private TextView mTvTitle;
    private TextView mSubscribeAction;
    private String mTitle;
    /**
     * Stays false until refreshSubscribeStatus runs; while false, the last adapter position is
     * laid out as a full-width item with no spacing.
     */
    private boolean mSubscribe;
    private ImageView mBlurIv;
    private SubscribeCallback mSubscribeCallback;


    public ModSpotStyle11HistoryLayout(Context context) {
        super(context);
        init();
    }

    public ModSpotStyle11HistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModSpotStyle11HistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Class.cast throws ClassCastException here if the host Context does not implement
        // SubscribeCallback.
        mSubscribeCallback = (SubscribeCallback) SubscribeCallback.class.cast(getContext());
        inflate(getContext(), R.layout.spot_include_review_history, this);
        // The guide overlay appears only outside review mode and only while the stored flag is not
        // "1". The flag is written as soon as the guide is shown, so it appears at most once even
        // if it is never touched.
        if (!((ModSpotStyle11LivePlayActivity) getContext()).isReviewType() &&
                !SharedPreferenceService.getInstance(getContext()).get("guide_of_return_to_live", "0").equals("1")) {
            final View guideView = findViewById(R.id.guide_bg);
            guideView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    guideView.setVisibility(View.GONE);
                    // Returning false leaves the touch unconsumed by this listener, so one touch
                    // both hides the guide and is handled as usual.
                    return false;
                }
            });
            guideView.setVisibility(View.VISIBLE);
            SharedPreferenceService.getInstance(getContext()).put("guide_of_return_to_live", "1");
        }
        mBlurIv = findViewById(R.id.iv_blur);
        mRecyclerView = findViewById(R.id.rv_history);
        mRecyclerView.setViewBackGround(0);
        final View actionBar = this.findViewById(R.id.history_actionbar);
        // Starts fully transparent; the scroll listener below raises the alpha.
        actionBar.getBackground().setAlpha(0);
        View backBtn = this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ((ModSpotStyle11LivePlayActivity) getContext()).goBack();
            }
        });

        View menuView = findViewById(R.id.iv_actionbar_menu);
        menuView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Nothing can be shared until requestDesc has loaded the room description.
                if (roomDescBean == null) return;
                Bundle bundle = new Bundle();
                String share_link = "";
                // A share link is built only when a share URL prefix is configured. Without a
                // prefix, or if ShareUtils returns an empty link, the room's content URL is used.
                if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
                    String status = roomDescBean.getLive_status();
                    String sub_title = "";
                    // Statuses other than "2" and "3" leave sub_title empty, so the result then
                    // starts with the colon.
                    switch (status) {
                        case "2":
                            sub_title = "正在直播";
                            break;
                        case "3":
                            sub_title = "直播回顾";
                            break;
                    }
                    // For example, status "3", mTitle "Night" and room name "Host" give the review
                    // label followed by ":Night——Host的直播间".
                    sub_title += ":" + mTitle + "——" + roomDescBean.getName() + "的直播间";
                    share_link = ShareUtils.getShareLink("live_review", roomDescBean.getSite_id(), sub_title, roomDescBean.getBrief());
                }
                if (Util.isEmpty(share_link)) {
                    share_link = roomDescBean.getContent_url();
                }

                String pic = "";
                if (roomDescBean.getIndexpic() != null) {
                    pic = roomDescBean.getIndexpic().getUrl();
                }
                bundle.putString("id", roomDescBean.getSite_id());
                // The bundle is new, so this check always passes and the default content and title
                // are always set.
                if (TextUtils.isEmpty(bundle.getString("title"))) {
                    bundle.putString("content", "主播" + roomDescBean.getName() + "的直播正在被围观，小伙伴们快来看看~");
                    bundle.putString("title", "达人直播:" + roomDescBean.getName() + "的直播间");
                }
                bundle.putString("content_url", share_link);
                if (!TextUtils.isEmpty(pic)) {
                    // Requests a sized variant of the cover image, using 640 by 480 passed through
                    // Util.toDip.
                    bundle.putString("pic_url",
                            Util.getImageUrlByWidthHeight(pic, Util.toDip(640.0f),
                                    Util.toDip(480.0f)));
                }

                Go2Util.goShareActivity(getContext(), "spot", bundle, null);
            }
        });
        mTvTitle = this.findViewById(R.id.history_title);
        mTvTitle.setAlpha(0);
        mSubscribeAction = this.findViewById(R.id.tv_history_host_subscription_action_in_actionbar);
        mSubscribeAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mSubscribeCallback.doSubscribe();
            }
        });
        mSubscribeAction.setAlpha(0);

        mAdapter = new ModSpotStyle11StarShowHistoryListAdapter(getContext());
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);
        mRecyclerView.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 is the header and gets no offset. Hint rows get none either, and
                // neither does the footer at the last position when the user is not subscribed.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) return;
                if (mAdapter.getItems().get(pos) == ModSpotStyle11StarShowHistoryListAdapter.HINT) return;
                if (!mSubscribe && pos == mAdapter.getAdapterItemCount() - 1) return;
                // The column comes from parity: pos % 2 in review mode, otherwise (pos - 1) % 2.
                // Outside review mode, position 1 maps to 0 and position 2 maps to 1; in review
                // mode, position 1 maps to 1.
                if (((ModSpotStyle11LivePlayActivity) getContext()).isReviewType()) {
                    pos %= 2;
                } else {
                    pos = (pos - 1) % 2;
                }
                // A result of 0 gets a 4.5dp right inset and a result of 1 gets a 4.5dp left
                // inset, giving a 9dp gap between columns plus 9dp above each cell.
                if (pos == 0) {
                    outRect.set(0, Util.dip2px(9.0f), Util.dip2px(4.5f), 0);
                } else {
                    outRect.set(Util.dip2px(4.5f), Util.dip2px(9.0f), 0, 0);
                }
            }
        });
        // Two spans per row; the header, hint rows and the unsubscribed footer take both spans,
        // and every other item takes one.
        final FixedSpanGrid11LayoutManager glm = new FixedSpanGrid11LayoutManager(getContext(), 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) return 2;
                if (!mSubscribe && position == mAdapter.getAdapterItemCount() - 1) return 2;
                if (mAdapter.getItems().get(position) == ModSpotStyle11StarShowHistoryListAdapter.HINT) return 2;
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(glm);
        mRecyclerView.setAdapter(mAdapter);
        // Scroll distance in pixels over which the action bar goes from transparent to opaque.
        final int MAX = Util.dip2px(200.0f);
        mRecyclerView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first_pos = glm.findFirstVisibleItemPosition();
                View view = glm.findViewByPosition(first_pos);
                // While the header is the first visible item, first_pos is 0, so ratio is the
                // negated header top divided by MAX. A top of -100dp gives 100/200 = 0.5, which
                // yields a bar alpha of 127 and a half-visible title and button.
                float ratio = (first_pos * view.getHeight() - view.getTop()) / (float) MAX;
                if (ratio > 1) {
                    ratio = 1;
                }
                if (ratio < 0) {
                    ratio = 0;
                }
                // Once any item other than the header is first visible, the bar stays fully opaque
                // whatever the clamp produced.
                if (view != mAdapter.getHeaderView()) {
                    ratio = 1;
                }
                // The drawable alpha runs from 0 to 255 while the views' alpha runs from 0 to 1,
                // hence the two scales.
                float temp = ratio * 255;
                LogUtil.i("ModSpotStyle11HistoryLayout", "onScrolled_ratio=" + ratio + " view=" + view);
                actionBar.getBackground().setAlpha((int) (temp));
                mTvTitle.setAlpha(ratio);
                mSubscribeAction.setAlpha(ratio);
            }
        });
    }

    public void requestList(DataRequestUtil requestUtil, String siteId) {
        // The room's site id is appended to the configured content URL as a query parameter.
        String url = ConfigureUtils.getUrl(api_data, "live_room_content") + "&site_id=" + siteId;
        requestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                try {
                    JSONObject json = new JSONObject(info);
                    JsonUtil.parseJsonBykey(json, "error_code");
                    ArrayList<LiveRoomContentBean> list = LiveRoomJsonUtil.getLiveRoomContentList(JsonUtil.parseJsonBykey(json, "data"));
                    // Walks backwards so that removing an entry does not shift the entries still
                    // to be visited.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(list.get(i).getLive_status(), "2")) {
                            list.remove(i);
                        }
                    }
                    // Replaces any earlier list rather than appending to it.
                    mAdapter.clearData();
                    mAdapter.appendData(list);
                    mRecyclerView.showData(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String erroInfo) {

            }
        });
    }

    public void requestDesc(DataRequestUtil requestUtil, final String id) {
        // The id is appended to the configured details path before the full URL is resolved.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "live_room_details", "") + id);
        requestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                try {
                    JSONObject json = new JSONObject(info);
                    String error_code = JsonUtil.parseJsonBykey(json, "error_code");
                    String data = JsonUtil.parseJsonBykey(json, "data");
                    // Invalid data stops here, leaving roomDescBean, the header and the backdrop
                    // as they were.
                    if (!ValidateHelper.isHogeValidData(getContext(), data, error_code, true)) {
                        return;
                    }
                    // Besides storing the bean, the site id and the subscribe flag ("1" means
                    // subscribed) are pushed into the activity.
                    roomDescBean = LiveRoomJsonUtil.getLiveRoomDesc(data);
                    ((ModSpotStyle11LivePlayActivity) getContext()).setSiteId(roomDescBean.getSite_id());
                    ((ModSpotStyle11LivePlayActivity) getContext()).setSubscribe("1".equals(roomDescBean.getIs_subscribe()));
                    mTvTitle.setText(roomDescBean.getName());
                    mAdapter.getHeaderView().updateDesc(roomDescBean);

                    String url = "";
                    // The background image is preferred and the index picture is the fallback;
                    // with neither, the blur view is left unchanged.
                    if (roomDescBean.getBackground() != null) {
                        url = roomDescBean.getBackground().getUrl();
                    }

                    if (TextUtils.isEmpty(url) && roomDescBean.getIndexpic() != null) {
                        url = roomDescBean.getIndexpic().getUrl();
                    }

                    if (TextUtils.isEmpty(url)) return;
                    ImageLoaderUtil.loadingImg(getContext(), mBlurIv, ImageLoaderUtil.setImageLoadMap(url, ImageLoaderUtil.default_avatar, Variable.WIDTH, Variable.HEIGHT, Variable.WIDTH, Variable.HEIGHT), new LoadingImageListener() {
                        @Override
                        public <T> void onResourceReady(T resource) {
                            // The loader hands on the Bitmap of a BitmapDrawable.
                            final Bitmap bitmap = (Bitmap) resource;
                            // Blurring with radius 10 runs on a pooled thread to keep it off the
                            // UI thread, and post hands the result back to the UI thread to be set
                            // on the view.
                            ThreadPoolUtil.executeCachedThread(new Runnable() {
                                @Override
                                public void run() {
                                    final Bitmap blurBitmap = FastBlurUtil.toBlur(bitmap, 10);
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBlurIv.setImageBitmap(blurBitmap);
                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String erroInfo) {

            }
        });
    }

    /**
     * Reads the flag from the callback rather than keeping its own copy, then updates the header,
     * lets the activity style the action button, and shows the adapter footer only when not
     * subscribed. The grid spacing and span rules read the same mSubscribe.
     */
    public void refreshSubscribeStatus() {
        mSubscribe = mSubscribeCallback.isSubscribe();
        mSubscribeAction.setVisibility(View.VISIBLE);
        if (mAdapter.getHeaderView() != null) {
            mAdapter.getHeaderView().refreshSubscribeStatus();
        }
        ((ModSpotStyle11LivePlayActivity) getContext()).setSubscribeActionViewWildly(mSubscribeAction);
        mAdapter.setShowFooter(!mSubscribe);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Must be called before requestList or requestDesc, which build their URLs from this map.
     */
    public void setModuleData(Map<String, String> data) {
        api_data = data;
    }
}
