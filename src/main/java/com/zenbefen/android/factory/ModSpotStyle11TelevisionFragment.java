/*
 * Builds a television spot screen as one pull-to-refresh list whose header holds an image slider
 * and a horizontal hot-channel strip, with the content list below. Loading runs as a chain: slides
 * first, then hot channels, then the first content page. Each step is started from the finally
 * block or the error callback of the previous request, so a failed or invalid step does not stop
 * the next one. Before each network request, the copy cached in fdb under the same request URL is
 * shown, and a valid answer is saved back under that URL. Pull-to-refresh restarts the whole
 * chain, while load-more fetches only the next content page.
 */
package com.zenbefen.android.factory;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle11LiveAdapter;
import com.zenbefen.android.factory.adapter.ModSpotStyle11TelevisionAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own load callback: setListLoadCall(this) in initViews routes refresh and load-more
 * events from the list to onLoadMore.
 */
public class ModSpotStyle11TelevisionFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout recyclerViewLayout;

    private LinearLayout mSpot11_television_header_vp;
    private SliderImageViewBase slideImageView;

    private LinearLayout mSpot11_television_header_hot_view;
    private RelativeLayout mSpot11_television_header_hot_more_view;
    private RecyclerView mSpot11_television_header_hot_rv;

    private ModSpotStyle11LiveAdapter spotStyle11HotChannelAdapter;
    private ModSpotStyle11TelevisionAdapter adapter;

    /**
     * The sign is kept in the arguments bundle under the key "sign" rather than in a field,
     * because the framework restores arguments when it recreates the fragment.
     */
    public static final ModSpotStyle11TelevisionFragment newInstance(String sign) {
        ModSpotStyle11TelevisionFragment f = new ModSpotStyle11TelevisionFragment();
        Bundle b = new Bundle();
        b.putString("sign", sign);
        f.setArguments(b);
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden both through its own flag and through view visibility, so the
        // list fills the whole fragment.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // A view can have only one parent, so any existing parent is detached before the layout is
        // handed back for attachment.
        initViews();
        ViewGroup parent = (ViewGroup) recyclerViewLayout.getParent();
        if (parent != null) {
            parent.removeView(recyclerViewLayout);
        }
        return recyclerViewLayout;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
    }


    private void initViews() {
        // Takes the list background from module config, falling back from listBackground to
        // globalBackground and then to the given light grey.
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data,
                ConfigureUtils.config_map,
                "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));

        //headerview
        View view = mLayoutInflater.inflate(R.layout.spot11_television_header_layout, null);
        mSpot11_television_header_vp = (LinearLayout) view.findViewById(R.id.spot11_television_header_vp);

        mSpot11_television_header_hot_view = view.findViewById(R.id.spot11_television_header_hot_view);
        mSpot11_television_header_hot_more_view = view.findViewById(R.id.spot11_television_header_hot_more_view);
        mSpot11_television_header_hot_rv = view.findViewById(R.id.spot11_television_header_hot_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSpot11_television_header_hot_rv.setLayoutManager(linearLayoutManager);
        // Sets horizontal spacing for the channel strip: 15dp before the first item, 8dp between
        // items and 15dp after the last. For example, with three items the gaps are 15, 8, and 8
        // plus 15. A single item takes the first branch only, so it gets no right margin.
        mSpot11_television_header_hot_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Offsets are computed only during layout, which comes after the adapter is set
                // further down, so getAdapter is not null here.
                int itemCount = parent.getAdapter().getItemCount();
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (position == itemCount - 1) {
                    outRect.left = SizeUtils.dp2px(8);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(8);
                }
            }
        });


        // The hot-channel adapter starts empty and is filled by setSubscribeList from the cache or
        // from the network.
        spotStyle11HotChannelAdapter = new ModSpotStyle11LiveAdapter(mContext, sign, module_data);
        mSpot11_television_header_hot_rv.setAdapter(spotStyle11HotChannelAdapter);


        recyclerViewLayout.setHeaderView(view);
        // Read once while the views are built. An unset config yields the empty default, which is
        // passed to Go2Util as is.
        String channelMoreLink = ConfigureUtils.getMultiValue(module_data, "attrs/Spot_TV_Channel_More", "");
        mSpot11_television_header_hot_more_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, channelMoreLink, null, "", null);
            }
        });


        String moreLink = ConfigureUtils.getMultiValue(module_data, "attrs/Spot_TV_Content_More", "");
        // moreLink is passed into the content adapter, which receives its rows through appendData
        // in getListData.
        adapter = new ModSpotStyle11TelevisionAdapter(mContext, sign, api_data, moreLink);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Starts the slide, channel, and content loading chain for the first time.
        getSlideData();
    }

    private void getSlideData() {
        final String slideUrl = ConfigureUtils.getUrl(api_data, "Spot_TV_Get_Slide");

        // Shows cached slides at once if any were saved under this URL. The network result then
        // rebuilds the slider a second time.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, slideUrl);
        if (dbListBean != null) {
            String jsonStr = dbListBean.getData();
            if (!Util.isEmpty(jsonStr)) {
                setSlideData(jsonStr);
            }
        }
        mDataRequestUtil.request(slideUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String rs) {
                try {
                    // An invalid response skips caching and display, but the finally block still
                    // moves on to the hot channels.
                    if (!ValidateHelper.isHogeValidData(mActivity, rs, false)) {
                        return;
                    }

                    Util.save(fdb, DBListBean.class, rs, slideUrl);

                    setSlideData(rs);
                } catch (Exception e) {

                } finally {
                    // Runs after success, after an invalid response and after a thrown exception
                    // alike, so the chain always reaches the channel step.
                    getHotChannelsList();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String rs) {
                getHotChannelsList();
            }
        });
    }

    private void setSlideData(String jsonStr) {

        ArrayList<SpotTelevisionBean> slideBeanList = SpotJsonUtil.getTelevisionSlideList(jsonStr);

        // Clears the container before rebuilding, so showing the cached data and then the network
        // data replaces the slider instead of adding a second one.
        mSpot11_television_header_vp.removeAllViews();

        if (slideBeanList != null && slideBeanList.size() > 0) {
            creatSlideData(slideBeanList);
            Util.setVisibility(mSpot11_television_header_vp, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot11_television_header_vp, View.GONE);
        }
    }

    /**
     * Null beans are left out of the title list but still count toward the size given to
     * setImages. initImageView skips them when their image is requested.
     */
    private void creatSlideData(final ArrayList<SpotTelevisionBean> jsonSlideBeanList) {
        final int size = jsonSlideBeanList.size();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (jsonSlideBeanList.get(i) != null) {
                titleList.add(jsonSlideBeanList.get(i).getTitle());
            }
        }

        // The slider is created once and reused on later refreshes. It stays null only if CompUtil
        // supplies none, and then nothing is shown.
        if (slideImageView == null) {
            slideImageView = getSlideImage();
        }
        if (slideImageView == null) {
            return;
        }
        slideImageView.setTitles(titleList);
        slideImageView.setHeadItems(jsonSlideBeanList);
        slideImageView.setImages(size, new LoadImageCallback() {
            @Override
            public void loadImage(int position, SliderImageViewItem item) {
                initImageView(jsonSlideBeanList, position, item);
            }
        });
        slideImageView.show(mContext);
        // The reused slider may still be attached from an earlier build, so it is detached before
        // addView to respect the one-parent rule.
        ViewGroup parent = (ViewGroup) slideImageView.getParent();
        if (parent != null) {
            parent.removeView(slideImageView);
        }

        mSpot11_television_header_vp.addView(slideImageView);
    }

    private SliderImageViewBase getSlideImage() {
        int screen_width = Variable.WIDTH;
        // The height comes from the aspect ratio unless the ratio is empty or "0". With the
        // default "0.448" and a width of 1080, the height is 483. With ratio "0", the height is
        // the configured slideHeight (default 200) passed through parseSize320.
        int def_height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.448");
        int height = 0;
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            height = (int) (Variable.WIDTH * Float.parseFloat(ratio));
        } else {
            height = def_height;
        }
        SliderImageViewBase slideImage = CompUtil.getSliderImage(mContext, module_data);
        if (slideImage != null) {
            slideImage.setAttr(mContext, module_data, screen_width, height);
            slideImage.setPageIndicator(0);
            slideImage.setVisibility(View.VISIBLE);
            return slideImage;
        }
        return null;
    }

    private void initImageView(ArrayList<SpotTelevisionBean> jsonSlideBeanList, final int position, final SliderImageViewItem item) {
        if (jsonSlideBeanList == null) {
            return;
        }

        final SpotTelevisionBean bean = jsonSlideBeanList.get(position);
        if (bean == null) {
            return;
        }

        ImageView mImageView = item.getImageView();
        int loadWidth = Variable.WIDTH;
        // The image load size always uses 0.448 of the screen width, whatever ratio was
        // configured. A width of 720 gives 322.
        int loadHeight = (int) (Variable.WIDTH * 0.448);
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mImageView,
                loadWidth, loadHeight);
        mImageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With an outlink, navigation goes through the bean's module id with id and title
                // as extras. Without one, it opens the "vod" target with only the id.
                if (!Util.isEmpty(bean.getOutlink())) {
                    Map<String, String> ext = new HashMap<>();
                    ext.put("id", bean.getId());
                    ext.put("title", bean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", ext), bean.getOutlink(), null, null);
                } else {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join("vod", "", info), null, null, null);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh) {
        // Refresh restarts the chain at the slides, and the content list is refreshed at its end
        // through getListData(true). Load-more fetches only the next content page.
        if (isRefresh) {
            getSlideData();
        } else {
            getListData(isRefresh);
        }
    }


    private void getHotChannelsList() {
        final String url = ConfigureUtils.getUrl(api_data, "Spot_TV_Get_Hot_Channels");

        // Cached channels are shown first, keyed by the request URL, and are replaced when the
        // network answer arrives.
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            String jsonStr = dbListBean.getData();
            if (!Util.isEmpty(jsonStr)) {
                setSubscribeList(jsonStr);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String rs) {
                try {
                    if (!ValidateHelper.isHogeValidData(mActivity, rs, false)) {
                        return;
                    }

                    Util.save(fdb, DBListBean.class, rs, url);

                    setSubscribeList(rs);
                } catch (Exception e) {

                } finally {
                    // Runs whether the response was valid, invalid or threw, so the first content
                    // page is always requested after the channel step.
                    getListData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String rs) {
                getListData(true);
            }
        });
    }

    private void setSubscribeList(String jsonStr) {
        ArrayList<SpotTelevisionBean> slideBeanList = SpotJsonUtil.getHotChannelsList(jsonStr);

        // Clearing before appending keeps the strip from doubling when cached data is followed by
        // network data. An empty or null result hides the whole hot section.
        spotStyle11HotChannelAdapter.clearData();

        if (slideBeanList != null && slideBeanList.size() > 0) {
            spotStyle11HotChannelAdapter.appendData(slideBeanList);
            Util.setVisibility(mSpot11_television_header_hot_view, View.VISIBLE);
        } else {
            Util.setVisibility(mSpot11_television_header_hot_view, View.GONE);
        }
    }

    /**
     * Holds the URL of the latest content request. The success callback reads it when saving the
     * response to the cache.
     */
    private String spotListUrl;

    private void getListData(final boolean isRefresh) {
        spotListUrl = ConfigureUtils.getUrl(api_data, "Spot_TV_Get_Content_List");
        // A refresh always asks from offset 0. Load-more starts after the rows already shown: with
        // 40 rows and a page size of N, it appends "&offset=40&count=N".
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        spotListUrl = spotListUrl + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

        // The cached page is used only when refreshing an empty list, so cached rows never replace
        // content that is already on screen.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, spotListUrl);
            if (dbListBean != null) {
                String jsonStr = dbListBean.getData();
                if (!Util.isEmpty(jsonStr)) {

                    ArrayList<SpotTelevisionBean> list = SpotJsonUtil.getTelevisionList(jsonStr);
                    adapter.clearData();
                    adapter.appendData(list);
                    if (adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }
        mDataRequestUtil.request(spotListUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String rs) {
                try {
                    // For an invalid response, a refresh empties the list. Load-more instead tells
                    // the user there is no more data and turns load-more off.
                    if (!ValidateHelper.isHogeValidData(mActivity, rs, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }

                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }

                    if (isRefresh) {
                        // Only first pages are cached. This matches the lookup above, which reads
                        // the cache only on refresh.
                        Util.save(fdb, DBListBean.class, rs, spotListUrl);
                    }

                    ArrayList<SpotTelevisionBean> list = SpotJsonUtil.getTelevisionList(rs);
                    if (list != null && list.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(list);
                        // A page shorter than the requested count is taken as the last one. For
                        // example, asking for N and getting N minus 3 rows turns load-more off.
                        recyclerViewLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        recyclerViewLayout.setPullLoadEnable(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Always ends the loading indicator. The empty placeholder appears only when
                    // the slider and the channel strip are both hidden and the list has no rows,
                    // so any visible header content suppresses it.
                    recyclerViewLayout.showData(false);
                    if (mSpot11_television_header_vp.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    if (mSpot11_television_header_hot_view.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String rs) {
                // The connection toast appears only when the device is offline. The failure view
                // follows the same header and row-count rules as the empty view on success.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }

                recyclerViewLayout.showData(false);
                recyclerViewLayout.setPullLoadEnable(false);

                if (mSpot11_television_header_vp.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (mSpot11_television_header_hot_view.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Drops the list rows and the adapter and layout references when the fragment is
        // destroyed. The null checks let this run even if the views were never built.
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }

        if (layout_4 != null) {
            layout_4.removeAllViews();
            layout_4 = null;
        }


        if (recyclerViewLayout != null) {
            recyclerViewLayout = null;
        }
    }

    @Override
    public void left2Right() {

    }

}
