/*
 * Turns a list of NewsBean items into RecyclerView rows of mixed styles, and splices ad items and
 * an optional subscribe component into each page of data. appendData places ads at their absolute
 * target positions, picks the subscribe row's position on the first page, moves top items to the
 * front and then hands the page to insert. Each row's view type comes from its item's cssid;
 * onCreateViewHolder builds a BaseItemView by reflection from that id, and onBindViewHolder feeds
 * it the item. setModuleData should run before rows are created or pages appended, because views
 * and appendData read the configuration it stores. One shared listener turns item clicks into
 * refresh, read-aloud, collect and share actions.
 */
package com.zenbefen.android.factory.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.mixlist.ItemView36;
import com.zenbefen.android.factory.views.mixlist.ItemView37;
import com.zenbefen.android.factory.views.mixlist.ItemView40;
import com.zenbefen.android.factory.views.mixlist.ItemView49;
import com.zenbefen.android.factory.views.mixlist.ItemView50;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle1Adapter extends BaseSimpleSmartRecyclerAdapter<NewsBean, ListViewHolder> {

    /**
     * Set from outside; the entrance animation runs on bind only while this is true and
     * listScrollAnimation is "1".
     */
    private boolean isScroll;
    private DataRequestUtil mDataRequestUtil;
    private int mLastPosition = -1;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Each entrance animator runs for this many milliseconds, with mInterpolator, through
     * startAnim.
     */
    private int mDuration = 300;
    private NewsDetailUtil mNewsDetailUtil;
    /**
     * Passed as the outlink path when the share screen is opened from onShareClickListener.
     */
    private String hgOutlink = "news/NewsDetail";
    private boolean isFavor = false;
    private String mSign;
    /**
     * Handed unchanged to each created row view through setParams.
     */
    private int isVodTypeTwo = 0;
    /**
     * Handed to every bound row through getNewsId, so rows can compare themselves with the current
     * news id.
     */
    public String mNowNewsId;
    private OnClickEffectiveListener listener;
    private FragmentManager fragmentManager;

    /**
     * Holds the sunroof view of the most recently created ItemView50; each new ItemView50
     * overwrites it.
     */
    private View sunroofView;

    public View getSunroofView() {
        return sunroofView;
    }

    public ModMixListStyle1Adapter(Context context, FinalDb fdb, int isVodTypeTwo, String sign,
                                   FragmentManager fragmentManager) {
        super(context);
        this.fdb = fdb;
        this.isVodTypeTwo = isVodTypeTwo;
        this.mSign = sign;
        // The request helper is fetched once here and reused for every share request.
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        this.fragmentManager = fragmentManager;
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    public void setmNowNewsId(String mNowNewsId) {
        this.mNowNewsId = mNowNewsId;
    }

    /**
     * Passed to each row view's initView, so all rows share this one database handle.
     */
    private FinalDb fdb;
    /**
     * Ads placed at 1-based target positions; appendData sorts this list in place by adPos.
     */
    private ArrayList adHubData;
    /**
     * Ads placed at 0-based target positions; appendData also sorts this list in place.
     */
    private ArrayList normalAdData;

    public void setAdHubData(ArrayList adHubData) {
        this.adHubData = adHubData;
    }

    public void setNormalAdData(ArrayList normalAdData) {
        this.normalAdData = normalAdData;
    }

    public void setIsScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    private Map<String, String> module_data, list_data;

    /**
     * Stores the module and list configuration, which every later row view receives. It also reads
     * the subscribe row line and the scroll animation flag.
     */
    public void setModuleData(Map<String, String> module_data, Map<String, String> list_data) {
        this.module_data = module_data;
        this.list_data = list_data;
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        listScrollAnimation = ConfigureUtils.getMultiValue(module_data, "attrs/listScrollAnimation", "0");
        if (TextUtils.equals(listScrollAnimation, "1")) {
            // The animation object is built only when the flag is "1". onBindViewHolder checks the
            // same flag before it calls addAnimation.
            mSelectAnimation = new ScaleInRightAnimation();
        }
    }

    private String listScrollAnimation;

    protected CompSubscirbeBase compSubscirbeBase;

    /**
     * Registers this adapter with the component, so the component can reach the adapter that shows
     * it.
     */
    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
        if (compSubscirbeBase != null) {
            compSubscirbeBase.setAdapter(this);
        }
    }

    public CompSubscirbeBase getCompSubscirbeBase() {
        return compSubscirbeBase;
    }

    private NewsBean adcdspBean;

    /**
     * A single ad placed at a 1-based position, like the adHubData entries.
     */
    public void setAdcdspBean(NewsBean adcdspBean) {
        this.adcdspBean = adcdspBean;
    }

    @Override
    public void appendData(ArrayList resultList) {
        // adPos values are absolute positions in the whole list, so a page's local index is adPos
        // minus the rows already in the adapter. For example, with 20 rows shown and a 20-item
        // page, an ad with adPos 25 passes 40 >= 25 and 19 < 25, and is inserted at index 5. Ads
        // aimed at earlier pages are skipped.
        int headerCount = getAdapterItemCount();
        try {//中间插入的广告
            if (normalAdData != null) {
                // Sorting by ascending adPos matters: each insert lengthens the page, and a lower
                // insert placed first keeps the indexes of later, higher targets correct.
                Collections.sort(normalAdData, new Comparator<NewsBean>() {

                    @Override
                    public int compare(NewsBean o1, NewsBean o2) {
                        int a = o1.getAdPos();
                        int b = o2.getAdPos();
                        return a - b;
                    }
                });
                for (int i = 0; i < normalAdData.size(); i++) {
                    NewsBean tempBean = (NewsBean) normalAdData.get(i);
                    int firInt = tempBean.getAdPos();
                    // The size check uses the page's current length, which includes ads already
                    // inserted. So an ad can land at the very end of the page, but not beyond it.
                    if (resultList.size() + headerCount >= firInt && headerCount - 1 < firInt) {
                        resultList.add(firInt - headerCount, tempBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {//中间插入的广告
            if (adHubData != null) {
                Collections.sort(adHubData, new Comparator<NewsBean>() {

                    @Override
                    public int compare(NewsBean o1, NewsBean o2) {
                        int a = o1.getAdPos();
                        int b = o2.getAdPos();
                        return a - b;
                    }
                });
                for (int i = 0; i < adHubData.size(); i++) {
                    NewsBean tempBean = (NewsBean) adHubData.get(i);
                    int firInt = tempBean.getAdPos();
                    // These positions are 1-based. With headerCount 0, an adPos of 3 gives index
                    // 2, the third row. An adPos equal to headerCount or lower is skipped.
                    if (resultList.size() + headerCount + 1 >= firInt && headerCount < firInt) {
                        resultList.add(firInt - headerCount - 1, tempBean);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (adcdspBean != null) {
                int firInt = adcdspBean.getAdPos();
                if (resultList.size() + headerCount + 1 >= firInt && headerCount < firInt) {
                    resultList.add(firInt - headerCount - 1, adcdspBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The subscribe row is set up only for the first page, when the adapter is empty. Later
        // pages keep the subscribePosition found then.
        if (compSubscirbeBase != null && headerCount == 0) {
            resultList = compSubscirbeBase.setDataList(resultList, new NewsBean());
            try {
                // A non-numeric or missing subscribeLine throws here, and -1 then means no
                // subscribe row. A line past the end is clamped: "5" with 3 items gives 2. An
                // empty list yields -1, so no row.
                subscribePosition = Integer.parseInt(subscribeLine);
                if (subscribePosition >= resultList.size()) {
                    subscribePosition = resultList.size() - 1;
                }
            } catch (Exception e) {
                subscribePosition = -1;
            }
            if (subscribePosition != -1) {
                compSubscirbeBase.setSubscribe_pos(subscribePosition);
            }
        }
        // Each top item is pushed to the front as it is met, so top items end up in reverse order
        // and the rest keep theirs. Items A(top), B, C(top) become C, A, B.
        ArrayList<NewsBean> topList = new ArrayList<>();
        for (NewsBean bean : (ArrayList<NewsBean>) resultList) {
            if (ConvertUtils.toBoolean(bean.getIsTop())) {
                topList.add(0, bean);
            } else {
                topList.add(bean);
            }
        }
        insert(topList);
    }

    private String subscribeLine;
    private int subscribePosition;

    private View cdspView;

    /**
     * Builds the row class name from the cssid and asks ReflectUtil for an instance, passing the
     * Context both to a constructor and to a getInstance method. An empty cssid or a null result
     * falls back to ItemView9. cssid is then set to "9", so setCssid records the style actually
     * used.
     */
    public BaseItemView getViewByCssid(String cssid) {
        BaseItemView view = null;
        if (!Util.isEmpty(cssid)) {
            view = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView" + cssid, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        }
        if (view == null) {
            cssid = "9";
            view = ItemView9.getInstance(mContext);
        }
        if (TextUtils.equals("36", cssid)) {
            // Each view gets this list's listener, so its clicks use this list's sign and module.
            ((ItemView36) view).setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("9", cssid)) {
            ((ItemView9) view).setOnItemViewListener(mOnItemView9Listener);
        } else if (TextUtils.equals("40", cssid)) {
            ((ItemView40) view).setOnItemViewListener(mOnItemView9Listener);
        }
        // ItemView37 receives the sign here, in addition to the setSign call that
        // onCreateViewHolder makes on every row view.
        if (view instanceof ItemView37) {
            ((ItemView37) view).setSign(mSign);
        }
        if (view instanceof ItemView50) {
            sunroofView = ((ItemView50) view).getSunroof_view();
        }
        view.setCssid(cssid);
        return view;
    }

    @Override
    public ListViewHolder getViewHolder(View view) {
        return new ListViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // An empty or "0" cssid is mapped to "5" for the tuji module and to "9" otherwise. The
        // string is then converted to an int, with 1 as the fallback value.
        ItemBaseBean temp = items.get(position);
        String cssid = temp.getCssid();
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("0", cssid)) {
            if (TextUtils.equals("tuji", temp.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        }
        int viewType = ConvertUtils.toInt(cssid, 1);
        // The subscribe position overrides the item's own type. The negative constant keeps it
        // apart from the numeric cssid types.
        return (subscribePosition == position && compSubscirbeBase != null) ? SUBSCIRBE_TYPE : viewType;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean useType) {
        ListViewHolder holder = null;
        // The subscribe row shows the component itself only when the component has data; otherwise
        // it shows an empty View. A null holder appears only when no component is set or an
        // exception occurs, and the check below then supplies a blank View.
        if (SUBSCIRBE_TYPE == viewType) {
            try {
                if (compSubscirbeBase != null) {
                    if (!compSubscirbeBase.hasData()) {
                        holder = new ListViewHolder(new View(mContext));
                    } else {
                        holder = new ListViewHolder(compSubscirbeBase);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The view type is the numeric cssid, so turning it back into a string rebuilds the
            // matching row class.
            BaseItemView contentView = getViewByCssid(ConvertUtils.toString(viewType));
            contentView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new ListViewHolder(contentView);
            // The view is configured before initView and resetView run. setList gives it the
            // adapter's own items list, not a copy.
            contentView.setModuleData(module_data, list_data);
            contentView.setSign(mSign);
            contentView.initView(holder, contentView, fdb);
            contentView.setList(items);
            contentView.setParams(isVodTypeTwo);
            contentView.setImageSize();
            contentView.resetView(holder, contentView);
        }
        if (holder == null) {
            return new ListViewHolder(new View(mContext));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int index, boolean useType) {
        try {
            // Subscribe and placeholder rows are not BaseItemViews, so binding leaves them
            // untouched.
            if (!(holder.itemView instanceof BaseItemView)) {
                return;
            }
            if (TextUtils.equals(listScrollAnimation, "1") && isScroll) {
                addAnimation(holder);
            }
            final NewsBean item = items.get(index);
            final BaseItemView itemView = (BaseItemView) holder.itemView;
            // Ad tracking is reported on every bind of an ad item, only when ADHUB is on and the
            // item carries a response.
            if (item.isAd()) {
                if (Variable.IS_OPEN_ADHUB) {
                    if (item.getResponse() != null) {
                        Util.AdHubTrankEvent(item.getResponse());
                    }
                }
            }
            itemView.setOnMoreClickListener(holder, item);
            itemView.getNewsId(mNowNewsId);
            itemView.setData(holder, item);
            itemView.setPosition(index);
            itemView.setVideoListener(holder, listener, index);
            try {
                // Keeps the CDSP view of the last bound ItemView49, so that resetCdspViewState can
                // reach it later.
                if (itemView instanceof ItemView49) {
                    if (itemView.getCSDPView() != null) {
                        cdspView = itemView.getCSDPView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ScaleInRightAnimation mSelectAnimation;
    private static final int SUBSCIRBE_TYPE = -100;

    /**
     * Only rows created with cssid 36, 9 or 40 receive this listener. Its actions are keyed by
     * mSign.
     */
    onItemViewNewsListener mOnItemView9Listener = new onItemViewNewsListener() {
        @Override
        public void onReFrashListViewListener() {
            EventUtil.getInstance().post(mSign, "refresh", "");
        }

        @Override
        @RequiresApi(api = 16)
        public void onReadNewsClickListener(ItemBaseBean itemBaseBean) {
            // needDownloadVoice defaults to "1". In that case the speech file check must return a
            // non-null result. A false result opens the download dialog, and a true result goes on
            // to the overlay permission check. When the setting is off, the file check is skipped.
            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/needDownloadVoice", "1"))) {
                if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0]) != null) {
                    if (!(Boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[0])) {
                        ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, fragmentManager);
                    } else {
                        // Reading starts only with overlay permission, passing the item id and
                        // column id. Without it, the user is asked for permission and the read
                        // does not start in this call.
                        if (FloatPermissionUtil.checkPermission(mContext)) {
                            String id = itemBaseBean.getId();
                            ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, itemBaseBean.getColumn_id());
                        } else {
                            FloatPermissionUtil.applyPermission(mContext);
                        }
                    }
                }
            } else {
                if (FloatPermissionUtil.checkPermission(mContext)) {
                    String id = itemBaseBean.getId();
                    ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, id, itemBaseBean.getColumn_id());
                } else {
                    FloatPermissionUtil.applyPermission(mContext);
                }
            }
        }

        @Override
        public void onConllectClickListener(ItemBaseBean itemBaseBean) {
            // Posts the collect event and shows the success toast right away; it does not wait for
            // a result.
            EventUtil.getInstance().post(mSign, "share_action_collect", null);
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.add_favor_success));
        }

        @Override
        public void onShareClickListener(ItemBaseBean itemBaseBean) {
            String id = itemBaseBean.getId();
            // The share link is the configured detail URL with "&id=<item id>" appended. Its
            // response is parsed into a NewsDetailBean before the share screen opens.
            String shareUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
            mNewsDetailUtil = new NewsDetailUtil(mContext, null, null, false);
            mDataRequestUtil.request(shareUrl, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String info) {
                    try {
                        NewsDetailBean newsDetailBean = DetailJsonUtil.getNewsDetailContent(info);
                        // A fresh NewsDetailUtil is created on each share click, so a later click
                        // replaces the one this callback uses. Parse errors are only printed, and
                        // request errors are ignored.
                        mNewsDetailUtil.goShareActivity(mSign, newsDetailBean, id, hgOutlink, isFavor, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                }
            });
        }

        @Override
        public void onDownloadClickListener(ItemBaseBean itemBaseBean) {

        }
    };
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    /**
     * Starts the animator with mDuration and assigns the linear interpolator.
     */
    private void startAnim(Animator animator) {
        animator.setDuration(mDuration).start();
        animator.setInterpolator(mInterpolator);
    }

    /**
     * Runs the animators from mSelectAnimation on the row's root view, one after another through
     * startAnim.
     */
    public void addAnimation(RecyclerView.ViewHolder holder) {
        Animator[] anims = (mSelectAnimation == null ? null : mSelectAnimation).getAnimators(holder.itemView);
        for (Animator anim : anims) {
            startAnim(anim);
        }
    }

    public class ScaleInRightAnimation implements BaseAnimation {
        @Override
        public Animator[] getAnimators(View view) {
            // Grows the view on both axes from zero to full size.
            return new ObjectAnimator[]{ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1f)};
        }
    }

    public interface BaseAnimation {
        Animator[] getAnimators(View view);
    }

    /**
     * Does nothing until an ItemView49 has been bound; otherwise it passes the remembered CDSP
     * view and state 3 to AdCDSPUtil.
     */
    public void resetCdspViewState() {
        if (cdspView == null) {
            return;
        }
        AdCDSPUtil.resetCDSPState(cdspView, 3);
    }

}
