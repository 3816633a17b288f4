/*
 * Shows a filter dialog that holds a grid of option groups and start and end time pickers, and
 * reports the user's choice through OnActionCallback. The dialog and its views are built on the
 * first showMenu and reused; later calls only replace the adapter data, and chosen times persist
 * until reset. Submitting dismisses the dialog, then passes the selected options and the times
 * formatted as "yyyy-MM-dd HH:mm:ss". Resetting notifies the callback first and then clears the
 * selections and times.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.DataTimePicker;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.view.filter.FilterListAdapter;
import com.zenbefen.android.factory.view.filter.FilterOptionBean;
import com.zenbefen.android.factory.view.filter.FilterTreeListBean;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 活动筛选工具类
 *
 */
public class ModGoldMallFilterManager {
    private CustomDialog menuDialog;
    private RecyclerView recyclerList;
    private TextView tvStartTime, tvEndTime;
    private TextView tvActionReset, tvActionSubmit;

    private FilterListAdapter mAdapter;

    private Context mContext;

    /**
     * Holds the last date confirmed in either picker; the start picker opens at this date.
     */
    private Date currentDate;
    /**
     * Full timestamp strings are sent on submit, while the text views show only the date part.
     */
    private String mStartTime;
    private String mEndTime;

    private OnActionCallback onActionCallback;

    /**
     * Runs once, from the first showMenu; the views stay bound to the context of that call.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        View mView = LayoutInflater.from(mContext).inflate(R.layout.goldmall_style1_filter_layout, null);
        recyclerList = (RecyclerView) mView.findViewById(R.id.filter_list);
        tvStartTime = (TextView) mView.findViewById(R.id.filter_time_start);
        tvEndTime = (TextView) mView.findViewById(R.id.filter_time_end);
        tvActionReset = (TextView) mView.findViewById(R.id.filter_action_reset);
        tvActionSubmit = (TextView) mView.findViewById(R.id.filter_action_submit);

        setListener();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // mAdapter is read at layout time; showMenu assigns it before the dialog is shown,
                // so it is set here.
                int type = mAdapter.getItemViewType(position);
                // option items take one column, group headers span the whole row
                return type == 1 ? 1 : 3;
            }
        });
        recyclerList.setLayoutManager(gridLayoutManager);

        menuDialog = new CustomDialog(mContext, mView, R.style.myDialogTheme);
        // Tapping outside closes the dialog without calling the callback, and chosen times remain
        // for the next showing.
        menuDialog.getDialog().setCanceledOnTouchOutside(true);
    }

    public void showMenu(Context mContext, ArrayList<FilterGroupBean> data) {
        this.mContext = mContext;
        if (menuDialog == null) {
            initView(mContext);
        }

        if (mAdapter == null) {
            mAdapter = new FilterListAdapter();
            recyclerList.setAdapter(mAdapter);
        }
        // wrapData marks every passed group as multi-check, changing the caller's beans.
        mAdapter.setData(wrapData(data));

        menuDialog.showOfTypeTwoView();
    }

    public void dismiss() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    private void setListener() {
        tvStartTime.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                DataTimePicker.showDataPicker(mContext, 5, DateType.TYPE_YMDHM, "yyyy-MM-dd", new OnSureLisener() {
                            @Override
                            public void onSure(Date date) {
                                // A confirmed date is stored with its time, for example 14:30
                                // becomes "…14:30:00", but is displayed as date only.
                                if (date != null) {
                                    currentDate = date;
                                    mStartTime = DataConvertUtil.date2String(date, "yyyy-MM-dd HH:mm:ss");
                                    tvStartTime.setText(DataConvertUtil.date2String(date, "yyyy-MM-dd"));
                                }
                            }
                        }, currentDate
                );
            }
        });

        tvEndTime.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                DataTimePicker.showDataPicker(mContext, 5, DateType.TYPE_YMDHM, "yyyy-MM-dd", new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        if (date != null) {
                            // Confirming the end time also moves currentDate, so the start picker
                            // next opens at the end date.
                            currentDate = date;
                            mEndTime = DataConvertUtil.date2String(date, "yyyy-MM-dd HH:mm:ss");
                            tvEndTime.setText(DataConvertUtil.date2String(date, "yyyy-MM-dd"));
                        }
                    }
                });
            }
        });
        tvActionReset.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onActionCallback != null){
                    // The callback runs before clearing, so it still sees the old selection state.
                    onActionCallback.onActionReset();
                }
                clearSelect();
            }
        });
        tvActionSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The times are null if never picked or after a reset; the selections come from
                // the adapter.
                dismiss();
                if (onActionCallback != null){
                    onActionCallback.onActionSubmit(mAdapter.getSelectOptions(),mStartTime,mEndTime);
                }
            }
        });
    }

    /**
     * Keeps the adapter data and currentDate, so the pickers reopen at the last chosen date.
     */
    private void clearSelect(){
        if (mAdapter != null){
            mAdapter.clearSelectOption();
        }
        mStartTime = null;
        mEndTime = null;
        tvStartTime.setText("");
        tvEndTime.setText("");
    }

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public interface OnActionCallback {
        void onActionReset();
        void onActionSubmit(ArrayList<FilterGroupBean> mSelectOptions, String mStartTime, String mEndTime);
    }

    /**
     * Each group becomes one tree entry: the group is the header and its check options are the
     * children. Null or empty input gives an empty list.
     */
    private ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> wrapData(ArrayList<FilterGroupBean> data){
        ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> list = new ArrayList<>();
        if (data != null && data.size() > 0){
            FilterTreeListBean<FilterGroupBean, FilterOptionBean> filterTreeList;
            FilterGroupBean filterGroupBean;
            for (int i = 0;i< data.size();i++){
                filterTreeList = new FilterTreeListBean<>();
                filterGroupBean = data.get(i);
                filterGroupBean.setMultiCheck(true);
                filterTreeList.setGroupDao(filterGroupBean);
                filterTreeList.setSubList(filterGroupBean.getCheckOption());
                list.add(filterTreeList);
            }
        }
        return list;
    }
}
