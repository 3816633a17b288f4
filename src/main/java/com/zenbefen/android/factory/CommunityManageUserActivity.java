/*
 * Shows the list of forum users who are silenced, loaded page by page from the
 * "bbs_silenced_getsilenced" API, and lets a manager lift a silence through
 * "bbs_silenced_delsilenced". dataList holds every loaded record, and the adapter shows either all
 * of it or a name-filtered subset built from it by the search header. Tapping a row's arrow fills
 * a bottom popup with one line per forum the user is silenced in. Confirming a lift sets
 * setFreeSuccess, and the popup's dismiss listener reads that flag to decide whether to reload the
 * first page. onCreate must run initData, initView and setListener in that order, because each
 * step uses views made by the one before.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityForbidDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommunityManageUserActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Root view, inflated once; it is both the activity content and the anchor that the popup is
     * shown over.
     */
    private View mContentView;
    private ListViewLayout listViewLayout;
    private FansAdapter myAdapter;
    private LayoutInflater inFlater;
    /**
     * While this stays false, each onResume schedules a first-page reload.
     */
    private boolean dataIsInView = false;
    /**
     * Master copy of all loaded records; search filtering and reShowData read from it, so it must
     * stay in step with what has been fetched even when the adapter shows fewer rows.
     */
    private ArrayList<CommunityForbidDataBean> dataList = null;
    /**
     * Set to true by setFree after a valid server reply, read by updateData when the popup closes,
     * and reset at the start of every successful list response so a later dismissal does not
     * reload again.
     */
    private Boolean setFreeSuccess = false;
    /**
     * Page size sent as count, and also the threshold for paging: a page shorter than this turns
     * pull-to-load-more off.
     */
    private int DEFAULT_COUNT=20;

    //用户搜索部分
    private View searchHeaderView;
    private LinearLayout searchTipLL, searchInputLL;
    private EditText searchKeyET;
    private TextView searchCancelTV;
    private ImageView delIV;

    //弹出框处理
    private PopupWindow popupWindow = null;
    private View mPopView;
    private LinearLayout contentListLL;
    private TextView cancelTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to come first because it inflates mContentView, which initView searches for
        // child views.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        inFlater = LayoutInflater.from(mContext);
        mContentView = inFlater.inflate(R.layout.community_user_manage_layout, null);
        dataList = new ArrayList<>();
        setContentView(mContentView);
    }

    private void initView() {
        searchHeaderView = mContentView.findViewById(R.id.user_manager_search_header);
        searchTipLL = searchHeaderView.findViewById(R.id.user_manager_search_tipLL);
        searchInputLL = searchHeaderView.findViewById(R.id.user_manager_search_inputLL);
        searchCancelTV = searchHeaderView.findViewById(R.id.user_manager_search_cancelTV);
        searchKeyET = searchHeaderView.findViewById(R.id.user_manager_search_keyET);
        delIV = searchHeaderView.findViewById(R.id.user_manager_search_delIV);
        listViewLayout = mContentView.findViewById(R.id.user_manage_listView);
        // Pull-to-load-more starts off and is turned on only after a full page arrives in
        // onLoadMore.
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        myAdapter = new FansAdapter(mContext);
        listViewLayout.setAdapter(myAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.getListView().setPullLoadEnable(false);

        //弹出框处理
        popupWindow=new PopupWindow(mContentView, Variable.WIDTH,  -1);
        // Popup body: a half-transparent backdrop that closes the popup when tapped, a container
        // for per-forum rows, and a cancel button.
        mPopView = mLayoutInflater.inflate(R.layout.community_user_manage_pop, null);
        LinearLayout alphaTV = mPopView.findViewById(R.id.manage_user_alpha_bg);
        alphaTV.setAlpha(0.5f);
        alphaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setContentView(mPopView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        // Every way of closing the popup (backdrop, cancel button, or the finally block in
        // setFree) passes through updateData.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                updateData();
            }
        });
        // Container that setDataToW empties and refills for each user whose arrow is tapped.
        contentListLL = mPopView.findViewById(R.id.user_manager_layout2);
        cancelTV = mPopView.findViewById(R.id.user_manager_cancelTV);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void setListener() {
        // Switches the header from the tip to input mode, gives focus to the field and toggles the
        // soft keyboard open.
        searchTipLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Util.setVisibility(searchTipLL, View.GONE);
                Util.setVisibility(searchInputLL, View.VISIBLE);
                Util.setVisibility(searchCancelTV, View.VISIBLE);
                searchKeyET.setFocusable(true);
                searchKeyET.setFocusableInTouchMode(true);
                searchKeyET.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        searchCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Clearing the text fires afterTextChanged with an empty value, which only hides
                // the delete icon; reShowData then puts back the full list.
                searchKeyET.setText("");
                Util.setVisibility(searchTipLL, View.VISIBLE);
                Util.setVisibility(searchInputLL, View.GONE);
                Util.setVisibility(searchCancelTV, View.GONE);
                Util.hideSoftInput(searchKeyET);
                reShowData();
            }
        });
        searchKeyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit filters the list right away; an empty field does not restore
                // the list by itself, so the cancel and delete handlers call reShowData for that.
                if (s.length() == 0) {
                    Util.setVisibility(delIV, View.GONE);
                } else {
                    Util.setVisibility(delIV, View.VISIBLE);
                    getSearchResult();
                }
            }
        });
        searchKeyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only when a KeyEvent with the Enter key code is passed; an editor action
                // that arrives with a null event is ignored. Returning false leaves the default
                // handling in place.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.hideSoftInput(searchKeyET);
                            getSearchResult();
                        }
                    }, 200);
                }
                return false;
            }
        });
        // Delete icon clears the field and restores the full loaded list while staying in input
        // mode.
        delIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                searchKeyET.setText("");
                reShowData();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("用户管理");
    }

    /**
     * 搜索结果
     */
    private void getSearchResult() {
        ArrayList<CommunityForbidDataBean> searchData = new ArrayList<>();
        if (dataList != null) {
            for (CommunityForbidDataBean bean : dataList) {
                // Case-sensitive substring match on the trimmed key: " Li " matches "Lily" and
                // "ALi" but not "lin". A key made only of spaces trims to "", which every name
                // contains, so all rows are shown.
                if (bean.getUser_name().contains(searchKeyET.getText().toString().trim())) {
                    searchData.add(bean);
                }
            }
            // The filtered rows replace the adapter contents, but dataList is left as is so the
            // full list can be restored later.
            myAdapter.clearData();
            myAdapter.appendData(searchData);
            listViewLayout.showData(true);
        }
    }

    /**
     * 搜索文字为空是的数据展示
     */
    private void reShowData() {
        // Restores only when something is loaded; with an empty dataList the adapter is left
        // untouched.
        if (dataList != null && dataList.size() > 0) {
            myAdapter.clearData();
            myAdapter.appendData(dataList);
            listViewLayout.showData(true);
        }
    }

    /**
     * 之前的数据先进行刷新
     */
    private void updateData() {
        // A reload of the first page is posted with a 100 ms delay only after a successful lift.
        if (setFreeSuccess) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
        // Runs on every dismissal so getView rebinds the rows and resets any arrow flipped to the
        // up image back to down.
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            // Paging offset is the number of records loaded so far; with 40 loaded the next
            // request asks for offset=40&count=20, even while a search filter shows fewer rows.
            offset = dataList.size();
        }
        // On refresh this asks for offset=0&count=20; a load-more after 40 records asks for
        // offset=40&count=20.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_silenced_getsilenced") + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    setFreeSuccess = false;
                    if (ValidateHelper.isValidData(mActivity, result)) {
                        final ArrayList<CommunityForbidDataBean> arrBean = CommunityJsonParse.getForbidUserData(result);
                        if (arrBean.size() != 0 && arrBean != null) {
                            // A refresh clears the old rows only when the new page has records; an
                            // empty refresh result goes to the last branch, which also clears both
                            // lists.
                            if (isRefresh) {
                                dataList.clear();
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            if (dataList.size() != 0) {
                                dataList.addAll(dataList.size() - 1, arrBean);
                            } else {
                                dataList.addAll(arrBean);
                            }
                            adapter.appendData(arrBean);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        } else if (!isRefresh) {
                            // An empty page on load-more keeps the existing rows and only shows
                            // the no-more-data toast.
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else {
                            adapter.clearData();
                            dataList.clear();
                        }
                        // A page of 20 records enables load-more, while a page of 13 disables it,
                        // because a short page is taken to be the end of the list.
                        if (arrBean.size() >= DEFAULT_COUNT) {
                            xListLayout.setPullLoadEnable(true);
                        } else {
                            xListLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even when parsing throws, and shows the search header
                    // only while the adapter has rows, so no search box sits over an empty list.
                    if (adapter.getCount() > 0) {
                        if (searchHeaderView.getVisibility() == View.GONE) {
                            Util.setVisibility(searchHeaderView, View.VISIBLE);
                        }
                    } else {
                        if (searchHeaderView.getVisibility() == View.VISIBLE) {
                            Util.setVisibility(searchHeaderView, View.GONE);
                        }
                    }
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errMsg) {
                // On a network error the failure state is shown first, and then the cached
                // response stored under the same URL, if any, replaces the list.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errMsg);
                DBListBean info = Util.find(fdb, DBListBean.class, url);
                if (info != null) {
                    ArrayList<CommunityForbidDataBean> arrBean = CommunityJsonParse.getForbidUserData(info.getData());
                    dataList.clear();
                    adapter.clearData();
                    // With cached data the header is shown without checking the row count, unlike
                    // the success path.
                    if (searchHeaderView.getVisibility() == View.GONE) {
                        Util.setVisibility(searchHeaderView, View.VISIBLE);
                    }
                    dataList.addAll(arrBean);
                    adapter.appendData(arrBean);
                    xListLayout.setRefreshTime(info.getSave_time());
                    xListLayout.showData(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dataIsInView) {
            // The reload is posted to the handler 100 ms later instead of running inside onResume.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    class FansAdapter extends DataListAdapter {
        private Context mContext;
        /**
         * Avatar side is 15% of the screen width; a 1080-wide screen gives 162, which is used both
         * for the layout size and for the image load size.
         */
        private int wid = (int) (Variable.WIDTH * 0.15d);

        public FansAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void appendData(ArrayList arrayList) {
            super.appendData(arrayList);
            // Notifies after the base append so the list redraws; clearData empties items directly
            // and notifies too.
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            // Views are recycled through the ViewHolder tag, so the avatar and arrow sizes are set
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inFlater.inflate(R.layout.community_user_manager_user_item, null);
                holder.nameTV = view.findViewById(R.id.fans_item_name_tv);
                holder.headIV = view.findViewById(R.id.fans_item_top_img_iv);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.headIV.getLayoutParams();
                params.width = wid;
                params.height = wid;
                holder.headIV.setLayoutParams(params);
                holder.addAttentioLL = view.findViewById(R.id.fans_item_right_ll);
                holder.addAttentionIV = view.findViewById(R.id.fans_item_added_attention_iv);
                // Arrow icon is 4% of the screen width on each side; 1080 × 0.04 = 43.2, cast down
                // to 43.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.04), (int) (Variable.WIDTH * 0.04));
                holder.addAttentionIV.setLayoutParams(params2);
                holder.addedTV = view.findViewById(R.id.fans_item_added_attention_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final CommunityForbidDataBean bean = (CommunityForbidDataBean) items.get(position);
            holder.nameTV.setText(bean.getUser_name());
            // Every bind resets the arrow to the down image and sets new listeners that hold this
            // row's bean, because a recycled view still carries the previous row's image and
            // listeners.
            Util.setVisibility(holder.addAttentioLL, View.VISIBLE);
            holder.addAttentioLL.setBackground(null);
            ThemeUtil.setImageResource(mContext, holder.addAttentionIV, R.drawable.community_down);
            holder.addAttentioLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Flips only this row's arrow to the up image and opens the popup for the
                    // user; the arrow goes back to down when the popup's dismissal triggers
                    // notifyDataSetChanged.
                    ImageView imageView = v.findViewById(R.id.fans_item_added_attention_iv);
                    ThemeUtil.setImageResource(mContext, imageView, R.drawable.community_up);
                    setDataToW(bean);
                }
            });
            ImageData imageData = bean.getAvatar();
            CommunityStyle1Util.loadImage(mContext, imageData, holder.headIV, wid, wid, R.drawable.community_default_user_2x);
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    // A row tap opens that user's home page, passing user_id in the bundle.
                    bundle.putSerializable("user_id", bean.getUser_id());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }
            });
            return view;
        }

        class ViewHolder {
            TextView nameTV;
            CircleImageView headIV;
            ImageView addAttentionIV;
            TextView addedTV;
            LinearLayout addAttentioLL;
        }
    }

    /**
     * 弹出提示，给出相应的数据
     */
    private void setDataToW(final CommunityForbidDataBean data) {
        // Old rows are removed so the previous user's forums do not pile up; one row is added for
        // each entry in getBbsList.
        contentListLL.removeAllViews();
        int size = data.getBbsList().size();
        for (int i = 0; i < size; i++) {
            final CommunityBBSBean innerBean = (CommunityBBSBean) data.getBbsList().get(i);
            View view = mLayoutInflater.inflate(R.layout.community_user_manage_item, null);
            TextView nameTV = view.findViewById(R.id.user_manager_forbidBBSTV);
            TextView timeTV = view.findViewById(R.id.user_manager_forbidTimeTV);
            TextView freeTV = view.findViewById(R.id.user_manager_setfreeTV);
            nameTV.setText(innerBean.getTitle());
            String day = innerBean.getDay();
            String hour = innerBean.getHours();
            String minute = innerBean.getMinute();
            // A field that holds the literal text "null" is shown as "0".
            if (!TextUtils.isEmpty(day) && TextUtils.equals(day, "null")) {
                day = "0";
            }
            if (!TextUtils.isEmpty(hour) && TextUtils.equals(hour, "null")) {
                hour = "0";
            }
            if (!TextUtils.isEmpty(minute) && TextUtils.equals(minute, "null")) {
                minute = "0";
            }
            String showDate = "";
            // For example day "0", hour "0", minute "0" gives an empty label; "2","0","0" gives
            // "2天"; and "1","3","0" gives "1天3时0分".
            if (TextUtils.equals(hour, "0") && TextUtils.equals(minute, "0") && TextUtils.equals(day, "0")) {
                showDate = "";
            } else if (TextUtils.equals(hour, "0") && TextUtils.equals(minute, "0")) {
                showDate = day + "天";
            } else if (!TextUtils.equals(hour, "0") || !TextUtils.equals(minute, "0")) {
                showDate = day + "天" + hour + "时" + minute + "分";
            }
            timeTV.setText(showDate);
            freeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The lift runs only when OK is pressed in the confirmation dialog, and it
                    // sends the user id and this forum's id.
                    MMAlert.showAlert(mContext, null, "确认解禁?", "提示", null, null,
                            new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String inputText) {
                                    setFree(data.getUser_id(), innerBean.getFid() + "");
                                }

                                @Override
                                public void onClickPreListener(EditText editText) {

                                }

                                @Override
                                public void onCancelListener(EditText editText) {

                                }
                            }, true);
                }
            });
            contentListLL.addView(view);
        }
        Util.setVisibility(cancelTV, View.VISIBLE);
        // The keyboard is hidden before the popup is shown at the bottom center of the root view.
        Util.hideSoftInput(searchKeyET);
        popupWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 解禁操作
     */
    private void setFree(String user_id, String fid) {
        // Builds the request as the configured endpoint followed by &user_id=…&forum_id=… for a
        // single forum.
        String url = ConfigureUtils.getUrl(api_data, "bbs_silenced_delsilenced") + "&user_id=" + user_id + "&forum_id=" + fid;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result)) {
                        JSONObject obj = new JSONObject(result);
                        // Shows the server's "success" value as a toast and sets the flag that
                        // makes the popup's dismissal reload the list.
                        CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(obj, "success"), 102);
                        setFreeSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The popup is dismissed even if validation fails or parsing throws, so
                    // updateData still runs; on a network error the popup stays open.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errMsg) {
                ValidateHelper.showFailureError(mActivity, errMsg);
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // The soft keyboard is also hidden when the activity finishes.
        Util.hideSoftInput(searchKeyET);
    }
}
