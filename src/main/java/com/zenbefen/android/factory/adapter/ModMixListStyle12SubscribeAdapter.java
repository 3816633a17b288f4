/*
 * Fills a list of subscribable source cards whose last position is always a "more" card. setData
 * supplies the beans, and onBindViewHolder fills each card and reconciles its follow flag with the
 * shared SubscribeActionUtil.subscribeMap. It also wires the clicks: the card opens moreFuseLink
 * with the site id, the action button runs SubscribeActionUtil.goSubscribe, and the last card
 * opens moreFuseLink as is. Each of these clicks also sends a menu-action report titled with the
 * module name found for sign. changeSubscribeState restyles the button and writes the follow flag
 * back into the bean, so a rebind shows the last known state.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModMixListStyle12SubscribeAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private List<Mix12SubscribeListBean> items = new ArrayList<>();
    private Context mContext;
    private int parPostion;
    private int width; // 每项的宽度
    private String sign;
    private String moreFuseLink; // 更多推荐
    private String className;
    private boolean needRefresh;

    private DoNextListener doNextListener;

    public ModMixListStyle12SubscribeAdapter(Context mContext, String sign, String moreFuseLink, String className) {
        this.mContext = mContext;
        this.sign = sign;
        this.moreFuseLink = moreFuseLink;
        this.className = className;
        // Leaves 30dp of margin and divides the rest by 2.875, so a little under three cards fit
        // across Variable.WIDTH; e.g. 1080 px at density 3 gives (1080 - 90) / 2.875 ≈ 344 px.
        width = (int) ((Variable.WIDTH - SizeUtils.dp2px(30)) / 2.875f);
    }

    /**
     * A null list is ignored and the previous items stay; otherwise the caller's list reference
     * itself is stored, not a copy, and the whole list is redrawn.
     */
    public void setData(List<Mix12SubscribeListBean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setNecessaryData(int parPostion, boolean needRefresh) {
        this.parPostion = parPostion;
        this.needRefresh = needRefresh;
    }

    public void setSubscribeCallBack(DoNextListener doNextListener) {
        this.doNextListener = doNextListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position always gets type 11, the more card, so the bean stored at that index
        // is never shown; an empty list gives size - 1 = -1, which matches no position.
        if (position == items.size() - 1) {
            return 11;
        }
        return 0;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 11 inflates the more layout; any other type inflates the normal subscribe card.
        if (viewType == 11) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mix12_subscribe_more, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.mix12_subscribe_item, parent, false);
        }
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Uses the same test as getItemViewType; the more card is bound here and returns early, so
        // it gets neither the fixed width nor the subscribe wiring.
        if (position == items.size() - 1) {
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // 跳转更多
                    Go2Util.goTo(mContext, moreFuseLink, "", "", null);

                    // The report title is "<module name>/<recommend text>"; with no module data
                    // for sign the name part is empty, giving "/<recommend text>".
                    Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                    String title = "";
                    if (moduleData != null) {
                        title = moduleData.get("name");
                    }
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, title + "/" + Util.getString(R.string.mix12_subscribe_recommend), Util.getString(R.string.mix12_subscribe_click_more)));
                }
            });
            return;
        }
        Mix12SubscribeListBean bean = items.get(position);
        // Writes the computed width into the inflated layout params so every normal card has the
        // same width.
        holder.itemView.getLayoutParams().width = width;
        holder.setTextView(R.id.subscribe_title, bean.getTitle());
        holder.setTextView(R.id.subscribe_content, bean.getBrief());
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.subscribe_icon), SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        // 未订阅-订阅  已订阅-取消订阅
        holder.retrieveView(R.id.subscribe_action).setVisibility(View.VISIBLE);
        // The shared subscribeMap, keyed by site id, overrides the bean's is_follow when it holds
        // an entry, so a subscription changed elsewhere shows here; with no entry the bean's own
        // value stands.
        Boolean isSubCribed = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
        if (isSubCribed != null) {
            bean.setIs_follow(isSubCribed ? "1" : "0");
        }
        // Only the exact string "1" counts as subscribed; null or any other value shows the
        // subscribe button.
        changeSubscribeState(TextUtils.equals("1", bean.getIs_follow()), holder, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> params = new ArrayMap<>();
                // The site id is joined onto moreFuseLink as the "id" parameter, so the card opens
                // the same target as the more card but for this site.
                params.put("id", bean.getSite_id());
                Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                String title = "";
                if (moduleData != null) {
                    title = moduleData.get("name");
                }
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, title + "/" + Util.getString(R.string.mix12_subscribe_recommend), bean.getTitle()));
                Go2Util.goTo(mContext, Go2Util.join(moreFuseLink, "", params), "", "", null);
            }
        });
        holder.retrieveView(R.id.subscribe_action).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("className", className);
                bundle.putString("id", bean.getSite_id());
                // Passes the bean's current follow flag, converted by ConvertUtils.toBoolean,
                // under the key "isSubsbried" alongside sign, className and the site id.
                bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(bean.getIs_follow()));
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void startSubscribe(boolean isSubscribe) {
                    }

                    @Override
                    public void subscribeSuccess(boolean subscribed, String message) {
                        // Success and error both apply the state that goSubscribe reports, so the
                        // button and the bean follow that value either way; startSubscribe does
                        // nothing.
                        changeSubscribeState(subscribed, holder, bean);
                    }

                    @Override
                    public void subscribeError(boolean subscribed, String message) {
                        changeSubscribeState(subscribed, holder, bean);
                    }
                });
                Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
                String title = "";
                if (moduleData != null) {
                    title = moduleData.get("name");
                }
                // Sent right after goSubscribe is called, before any callback, and always with the
                // fixed label 订阅 whatever the current follow state.
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, title + "/" + Util.getString(R.string.mix12_subscribe_recommend), "订阅"));
            }
        });
    }

    // 修改订阅状态
    private void changeSubscribeState(boolean subscribed, RVBaseViewHolder holder, Mix12SubscribeListBean bean) {
        // Corner radius of 2dp, shared by both button backgrounds.
        int conner = SizeUtils.dp2px(2);
        // Subscribed shows main-colour text on a main-colour outline; unsubscribed shows white
        // text on a solid main-colour fill. Writing "1" or "0" back into the bean keeps later
        // binds of this card in step with the button.
        if (subscribed) {
            //已订阅
            holder.setTextView(R.id.subscribe_action, Variable.subscribed_button_title, Variable.MAIN_COLOR);
            ThemeUtil.setStrokeBg(holder.retrieveView(R.id.subscribe_action), Variable.MAIN_COLOR, conner);
            bean.setIs_follow("1");
        } else {
            //未订阅
            holder.setTextView(R.id.subscribe_action, Variable.subscribe_button_title, 0xffffffff);
            ThemeUtil.setSolideBg(holder.retrieveView(R.id.subscribe_action), Variable.MAIN_COLOR, conner);
            bean.setIs_follow("0");
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null list; the count includes the last position, which shows the more
        // card instead of its bean.
        return items == null ? 0 : items.size();
    }
}
