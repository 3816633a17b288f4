/*
 * Runs the community search screen: a history list of past search words is shown while the user
 * types, and a paged list of board or post results is shown after a search. The words live in a
 * local database through FinalDb; setRecentlyWordToDB adds a word, and getRecentlyWordFromDB
 * reloads the words and brings the history list back into view. Searches start from the Enter key
 * or from a local broadcast, and both go through onLoadMore, which builds the request URL and
 * fills whichever adapter the results layout currently holds. The board/post choice is kept only
 * as the text of currentSearchItemTV: the URL, the parsing and SearchAdapter.getView all compare
 * that text to the board label. changeBbsPostTv swaps in a fresh adapter whenever that choice
 * changes.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityBBSSearchAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

/**
 * 论坛首页搜索界面
 * */
public class CommunitySearchActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Action string for the receiver registered in onCreate; only broadcasts carrying this action
     * reach BBSBroadcastReceiver.
     */
    public static final String BROADCAST_ACTION = "com.zenbefen.android.factory.CommunitySearchActivity";
    /**
     * Action bar ids: onMenuClick matches SEARCH_CANCEL, and SEARCH_INPUT is the id the search
     * header is added under.
     */
    public final int SEARCH_CANCEL = 6;
    public final int SEARCH_INPUT = 1;
    private BroadcastReceiver mBroadcastReceiver;
    private View mTitleView, mContentView, mPopView;
    private EditText mSearchET;
    private TextView mCancelTV, bbsTV, postTV;
    private PopupWindow mChoosePop;
    private ImageView mChooseIV, mDelIV;
    private LinearLayout mChooseLL;
    private TextView currentSearchItemTV;
    private XListView xlistView;
    private ListViewLayout listViewLayout;
    private boolean checkForm;//帖子、板块切换标识符
    private SearchAdapter adapter;
    /**
     * Cache of the rows last read from the database, shared by the history reload and the
     * duplicate check; if findAll returns null it keeps its previous contents.
     */
    private ArrayList<CommunityBBSBean> beanlist = null;
    private CommunityBBSSearchAdapter recentlyAdapter = null;
    /**
     * Last request URL built by onLoadMore, overwritten on every call.
     */
    private String url = null;
    /**
     * Page size sent as count; a page that comes back with at least this many rows turns on
     * pull-to-load-more.
     */
    private int DEFAULT_COUNT = 20;
    /**
     * Database of past search words, created in onCreate before anything reads it.
     */
    FinalDb db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so that initView can later insert the results layout into
        // its root.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.community_search_layout, null);
        db = FinalDb.create(mContext, "communityword.db", Variable.IS_DEBUG);
        // The type flag is read from the incoming bundle. When it is true, board search is
        // preselected on the first history reload.
        checkForm = bundle.getBoolean("checkForm");// 前个页面的全局搜索 默认的搜索查询按钮选项
        mBroadcastReceiver = new BBSBroadcastReceiver();
        //注册广播
        IntentFilter intent = new IntentFilter();
        intent.addAction(BROADCAST_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intent);
        }
        // From here the order matters: initView looks views up in the content view and in
        // mTitleView, getRecentlyWordFromDB needs xlistView, listViewLayout and the popup labels,
        // and setListener needs every view that initView assigns.
        setContentView(mContentView);
        initBaseViews();
        initView();
        // Fills the history list before any listener exists, so the first load does not come from
        // a text change.
        getRecentlyWordFromDB();
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The default left views are removed so that the search header can take their place.
        actionBar.removeAllLeftView();
        String bgColorID = "attrs/navBarTitleColor";
        String bgColor = "#ffffff";
        // The theme colour is read from the module data, with the global config value and then
        // white as fallbacks; it draws both the border of the search box and the cancel text.
        final int multiColor = ConfigureUtils.getMultiColor(module_data, bgColorID,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", bgColor));
        mTitleView = LayoutInflater.from(mContext).inflate(R.layout.community_search_header, null);
        ((RelativeLayout) mTitleView.findViewById(R.id.search_header_layout1))
                .setBackgroundDrawable(
                        ViewBackGroundUtil.myCustomShape(5,
                                Color.parseColor("#ffffff"),
                                1,
                                multiColor));
        // initView reads mTitleView and its children, so this method has to run before initView.
        currentSearchItemTV = (TextView) mTitleView.findViewById(R.id.community_search_choose_tv);
        mSearchET = (EditText) mTitleView.findViewById(R.id.community_search_input_et);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(Util.toDip(8), Util.toDip(5), Util.toDip(45), Util.toDip(5));
        mTitleView.setLayoutParams(layoutParams1);
        actionBar.addLeftView(SEARCH_INPUT, mTitleView);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        mCancelTV = Util.getNewTextView(mContext);
        mCancelTV.setLayoutParams(layoutParams2);
        mCancelTV.setText("取消");
        mCancelTV.setGravity(Gravity.CENTER_VERTICAL);
        mCancelTV.setPadding(0, 0, Util.toDip(10), 0);
        mCancelTV.setTextColor(multiColor);
        // Cancel is added as a menu item, so its clicks come back through onMenuClick with
        // SEARCH_CANCEL.
        actionBar.addMenu(SEARCH_CANCEL, mCancelTV, false);
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            // Finishes the screen and hides the keyboard in the same click.
            case SEARCH_CANCEL:
                finish();
                Util.hideSoftInput(mCancelTV);
                break;
            default:
                super.onMenuClick(id, v);
                break;
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        // The base class's request and failure layouts are hidden, because this screen shows its
        // own loading state through listViewLayout.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        xlistView = (XListView) findViewById(R.id.history_list_view);
        xlistView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
        xlistView.init(0, 0);
        // Result list, paged through this activity's onLoadMore via setListLoadCall; it is
        // inserted as the first child of the content root.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0),Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setListLoadCall(this);
        // The starting adapter; changeBbsPostTv replaces it each time the search type changes.
        adapter = new SearchAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        ((ViewGroup) mContentView).addView(listViewLayout, 0);

        mPopView = LayoutInflater.from(mContext).inflate(R.layout.community_search_choose_pop, null);
        bbsTV = (TextView) mPopView.findViewById(R.id.item_search_bbs_tv);
        postTV = (TextView) mPopView.findViewById(R.id.item_search_post_tv);
        // Popup that holds the board and post choices, shown below the search header by the choose
        // button.
        mChoosePop = new PopupWindow(mPopView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mChoosePop.setContentView(mPopView);
        // The popup does not take focus, so the search field keeps the keyboard while the popup is
        // open.
        mChoosePop.setFocusable(false);
        // A background is set along with outside touch so that a touch outside the popup can
        // dismiss it.
        mChoosePop.setBackgroundDrawable(new BitmapDrawable());
        mChoosePop.setOutsideTouchable(true);
        mChooseLL = (LinearLayout) mTitleView.findViewById(R.id.community_search_choose_ll);
        mChooseIV = (ImageView) mTitleView.findViewById(R.id.community_search_choose_iv);
        mDelIV = (ImageView) mTitleView.findViewById(R.id.community_search_del_iv);
    }

    private void setListener() {
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit reloads the history and shows the history list again, hiding old results;
            // the branches differ only in whether the clear icon shows.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    Util.setVisibility(mDelIV, View.GONE);
                    getRecentlyWordFromDB();
                } else {
                    Util.setVisibility(mDelIV, View.VISIBLE);
                    getRecentlyWordFromDB();
                }
            }
        });

        //回车键触发搜索
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only real key events with the Enter code start a search; editor actions that
                // arrive with a null event are ignored.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // The search waits 200 ms and then hides the keyboard before it runs.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Util.hideSoftInput(mSearchET);
                                // The check uses the untrimmed text, so input of only spaces
                                // passes it; setRecentlyWordToDB then stores nothing, because the
                                // trimmed word is empty, while the search still runs with the
                                // spaces.
                                if (TextUtils.isEmpty(mSearchET.getText().toString())) {
                                    showToast("搜索内容不能为空", 100);
                                } else {
                                    // The word is stored first, then the results layout is shown
                                    // in place of the history, and a refresh load starts at offset
                                    // 0.
                                    setRecentlyWordToDB("" + mSearchET.getText().toString().trim());
                                    Util.setVisibility(listViewLayout, View.VISIBLE);
                                    Util.setVisibility(xlistView, View.GONE);
                                    onLoadMore(listViewLayout, true);
                                }
                            }
                        }, 200);
                    }
                }
                // Returning false leaves the default handling of the action in place.
                return false;
            }
        });
        mChooseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The choose button toggles the popup: a showing popup is dismissed, and otherwise
                // it drops down under the header.
                if (mChoosePop != null && mChoosePop.isShowing()) {
                    mChoosePop.dismiss();
                } else {
                    mChoosePop.showAsDropDown(mTitleView);
                }
            }
        });
        mDelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Clearing the text already fires afterTextChanged, which reloads the history; the
                // call below loads it a second time.
                mSearchET.setText("");
                getRecentlyWordFromDB();
            }
        });

        bbsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // The tapped label comes first: it becomes the current type and turns blue, and
                // the other label turns grey.
                changeBbsPostTv(bbsTV, postTV);
            }
        });
        postTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                changeBbsPostTv(postTV, bbsTV);
            }
        });
    }

    /**
     * Adds a search word to history unless a row with exactly the same title exists; the match is
     * case-sensitive, so "abc" and "ABC" are stored as two rows.
     */
    private void setRecentlyWordToDB(String currTxt) {
        if (!"".equals(currTxt) && currTxt.length() > 0) {
            CommunityBBSBean bean = new CommunityBBSBean();
            bean.setTitle(currTxt);

            // The cache is refreshed from the database before the duplicate scan, so the check
            // sees rows saved on earlier searches.
            if (db.findAll(CommunityBBSBean.class) != null)
                beanlist = (ArrayList<CommunityBBSBean>) db.findAll(CommunityBBSBean.class);// 获取
            if (beanlist != null && beanlist.size() > 0) {
                int size = beanlist.size();
                for (int i = 0; i < size; i++) {
                    if (currTxt.equals(beanlist.get(i).getTitle().toString())) {
                        return;
                    }
                }
            }
            // Reached only when no stored title equals the word.
            db.save(bean);// 保存
        }
    }

    /**
     * Rebuilds the history adapter from the database on every call and switches the screen to the
     * history list.
     */
    private void getRecentlyWordFromDB() {
        recentlyAdapter = new CommunityBBSSearchAdapter(mContext, module_data, 333333, mSearchET, db);
        // If findAll returns null, beanlist keeps its previous contents and those are shown
        // instead.
        if (db.findAll(CommunityBBSBean.class) != null)
            beanlist = (ArrayList<CommunityBBSBean>) db.findAll(CommunityBBSBean.class);// 获取
        if (beanlist != null && beanlist.size() > 0) {
            // The rows are shown in the reverse of the order findAll returns them.
            Collections.reverse(beanlist);
            CommunityBBSBean bean = new CommunityBBSBean();
            // A row with an empty title is added after the stored words whenever there is at least
            // one word; with no words, nothing is added.
            bean.setTitle("");
            beanlist.add(bean);
        }
        recentlyAdapter.appendData(beanlist);
        xlistView.setAdapter(recentlyAdapter);
        // The history list never pages or refreshes; it shows the whole list at once.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(false);
        Util.setVisibility(xlistView, View.VISIBLE);
        Util.setVisibility(listViewLayout, View.GONE);
        // When the previous page asked for board search, the first refresh of the history sets
        // the type to board, which discards the current results adapter.
        if (checkForm) {
            checkForm = false;
            changeBbsPostTv(bbsTV, postTV);// 切换为板块搜索
        }
    }

    //切换tv:板块or帖子
    private void changeBbsPostTv(TextView tv1, TextView tv2) {
        // A new, empty adapter is needed because getView picks the row type by the label text:
        // rows of the old type, left in the old adapter, would be cast to the wrong bean class.
        adapter = new SearchAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setPullLoadEnable(false);
        Util.setVisibility(listViewLayout, View.GONE);
        // Sets the label text that onLoadMore and getView compare with the board label, so this
        // decides the endpoint, the parser and the row layout.
        currentSearchItemTV.setText(tv1.getText());
        tv1.setTextColor(Color.parseColor("#21b4fe"));
        tv2.setTextColor(Color.parseColor("#9f9f9f"));
        // Closes the popup after a choice, when it is open.
        if (null != mChoosePop && mChoosePop.isShowing()) {
            mChoosePop.dismiss();
        }
    }

    /**
     * Adapter for the result rows; each call to getView picks a row style from the current search
     * type, board rows for CommunityBBSBean and post rows for CommunityDataBean.
     */
    private class SearchAdapter extends DataListAdapter {
        private Context mContext;
        private int real_title_w;

        public SearchAdapter(Context context) {
            super();
            mContext = context;
            // Avatar size in post rows is 6.25% of the screen width, for example 1080 * 0.0625 =
            // 67 px.
            real_title_w = (int) (Variable.WIDTH * 0.0625);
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
            // Every row reports id 0.
            return 0;
        }

        /**
         * Both appendData and clearData notify the list, so callers never need to call
         * notifyDataSetChanged themselves.
         */
        @Override
        public void appendData(ArrayList mlist) {
            super.appendData(mlist);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            super.clearData();
            notifyDataSetChanged();
        }

        /**
         * The search key is read from the input field each time a row is bound, so matches are
         * highlighted against whatever the field holds at that moment, not against the query that
         * fetched the row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String key = "" + mSearchET.getText();
            if (TextUtils.equals(currentSearchItemTV.getText().toString(), "板块")) {
                final CommunityBBSBean bean = (CommunityBBSBean) items.get(position);
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.community_bbs_content_item, null);
                    viewHolder.topRIV = (ImageView) convertView.findViewById(R.id.bbs_item_top_img);
                    viewHolder.resultSearchTV = (TextView) convertView.findViewById(R.id.bbs_item_name);
                    viewHolder.attentionTV = (TextView) convertView.findViewById(R.id.bbs_item_content_attentionNum);
                    viewHolder.commentTV = (TextView) convertView.findViewById(R.id.bbs_item_content_comment);
                    viewHolder.newTipTV = (TextView) convertView.findViewById(R.id.bbs_content_item_tip);
                    viewHolder.mDivider = (View) convertView.findViewById(R.id.bbs_divider_line);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final String id = bean.getId();
                String title = bean.getTitle();//板块名称
                String follow_num = bean.getCares_num();//关注数
                String post_num = bean.getAll_post_num();//发帖数
                //显示标题内容 始
                viewHolder.resultSearchTV.setText(title);
                viewHolder.attentionTV.setText(follow_num);// 关注数
                viewHolder.commentTV.setText(post_num);// 发贴数
                Util.setVisibility(viewHolder.newTipTV, View.GONE);//new tip隐藏
                String findKey = "" + key;
                String color_key = "<font color=" + "'#ff0000'" + ">" + findKey + "</font>";
                // The key is quoted so regex characters in it match as literal text, and the
                // replacement is quoted so a $ or \ in the key stays literal; only the first
                // case-sensitive match is wrapped in red. An empty key matches at position 0 and
                // adds an empty tag there.
                String okStr = (("" + title).replaceFirst(Pattern.quote("" + findKey), Matcher.quoteReplacement(color_key)));
                viewHolder.resultSearchTV.setText(Html.fromHtml(okStr));
                //显示标题内容 终
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.topRIV.getLayoutParams();
                // The board icon is a square of 11% of the screen width, for example 1080 * 0.11 =
                // 118 px, and the same size is passed to the image loader.
                layoutParams.width = (int) (Variable.WIDTH * 0.11);
                layoutParams.height = (int) (Variable.WIDTH * 0.11);
                viewHolder.topRIV.setLayoutParams(layoutParams);//设置图片大小为正方形 按屏幕宽度的0.11倍
                CommunityStyle1Util.loadImage(mContext, bean.getPicUrl(),
                        viewHolder.topRIV,
                        (int) (Variable.WIDTH * 0.11),
                        (int) (Variable.WIDTH * 0.11),
                        R.drawable.community_module_list_default);
                convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        // Opens the board detail page, passing only the board id in the bundle.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                    }
                });
            } else {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    // The card colour is applied only when a row view is first inflated; recycled
                    // views keep the colour they already have.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_1, null);
                    convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

                    viewHolder = new ViewHolder();
                    viewHolder.view_item_head_img = (ImageView) convertView.findViewById(R.id.view_item_head_img);
                    viewHolder.view_item_comment_tv = (TextView) convertView.findViewById(R.id.view_item_comment_tv);
                    viewHolder.view_item_content = (TextView) convertView.findViewById(R.id.view_item_content);
                    viewHolder.view_item_status = (TextView) convertView.findViewById(R.id.view_item_status);
                    viewHolder.view_item_time = (TextView) convertView.findViewById(R.id.view_item_time);
                    viewHolder.view_item_sign_img1 = (ImageView) convertView.findViewById(R.id.view_item_sign_img1);
                    viewHolder.view_item_sign_img2 = (ImageView) convertView.findViewById(R.id.view_item_sign_img2);
                    viewHolder.view_item_sign_img3 = (ImageView) convertView.findViewById(R.id.view_item_sign_img3);
                    viewHolder.mDivider = convertView.findViewById(R.id.view_item_bottom_line);
                    viewHolder.verify_img = (ImageView) convertView.findViewById(R.id.verify_img);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // Post rows expect CommunityDataBean items; changeBbsPostTv keeps this cast valid
                // by emptying the adapter whenever the type changes.
                final CommunityDataBean bean = (CommunityDataBean) items.get(position);
                String id = bean.getId();

                ImageData avaterBean = bean.getAvatar();
                CommunityStyle1Util.loadImage(mContext, avaterBean,
                        viewHolder.view_item_head_img,
                        real_title_w, real_title_w,
                        R.drawable.community_default_user_2x);

                String findKey = "" + key;
                String replaceStr = "<font color=" + "'#ff0000'" + ">" + findKey + "</font>";
                // Same highlighting as in board rows; a null title becomes the text "null" because
                // of the string concatenation.
                String okStr = (("" + bean.getTitle()).replaceFirst(Pattern.quote("" + findKey), Matcher.quoteReplacement(replaceStr)));
                viewHolder.view_item_content.setText(Html.fromHtml(okStr));


                // The create time is in seconds and is turned into milliseconds by appending three
                // zeros, so "12" becomes 12000.
                long mill = Long.parseLong(bean.getCreate_time() + "000");
                String dateString = DataConvertUtil.getRefrshTime(mill, "yyyy-MM-dd");
                viewHolder.view_item_time.setText(dateString);

                String comment_num = bean.getComment_num();
                // A blank or "0" count shows 0; any other count is parsed as a number and
                // shortened.
                if (!TextUtils.isEmpty(comment_num) && !TextUtils.equals("0", comment_num.trim())) {
                    Double comment_num_int = Double.parseDouble(comment_num);
                    DecimalFormat decimalFormat = new DecimalFormat("######0.0");
                    // Counts below 1000 show as they are; 2500 shows as "2.5k", 12345 shows as
                    // "1.2w", and 100000 or more shows as "10w+".
                    if (comment_num_int < 1000) {
                        viewHolder.view_item_comment_tv.setText(comment_num);
                    } else if (comment_num_int < 10000) {
                        viewHolder.view_item_comment_tv.setText(decimalFormat.format(comment_num_int / 1000) + "k");
                    } else if (comment_num_int < 100000) {
                        viewHolder.view_item_comment_tv.setText(decimalFormat.format(comment_num_int / 10000) + "w");
                    } else {
                        viewHolder.view_item_comment_tv.setText("10w+");
                    }
                } else {
                    viewHolder.view_item_comment_tv.setText("0");
                }
                // user_verify
                if (TextUtils.equals("1", bean.getUser_verify())) {
                    viewHolder.verify_img.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.verify_img.setVisibility(View.GONE);
                }
                viewHolder.view_item_status.setText(bean.getForum_title());

                if (!TextUtils.isEmpty(bean.getIs_top()) && TextUtils.equals("1", bean.getIs_top())) {
                    Util.setVisibility(viewHolder.view_item_sign_img1, View.VISIBLE);
                } else {
                    Util.setVisibility(viewHolder.view_item_sign_img1, View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getIs_hot()) && TextUtils.equals("1", bean.getIs_hot())) {
                    Util.setVisibility(viewHolder.view_item_sign_img2, View.VISIBLE);
                } else {
                    Util.setVisibility(viewHolder.view_item_sign_img2, View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getIs_essence()) && TextUtils.equals("1", bean.getIs_essence())) {
                    Util.setVisibility(viewHolder.view_item_sign_img3, View.VISIBLE);
                } else {
                    Util.setVisibility(viewHolder.view_item_sign_img3, View.GONE);
                }

                // The divider is hidden under the last row only.
                if (getCount() - 1 == position) {
                    Util.setVisibility(viewHolder.mDivider, View.GONE);
                } else {
                    Util.setVisibility(viewHolder.mDivider, View.VISIBLE);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        // Opens the post detail page with the post id, its activity flag and its
                        // source.
                        CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(),bean.getSource(),"1");
                    }
                });
            }
            return convertView;
        }


        /**
         * One holder type serves both row layouts; a given row fills only the fields of its own
         * layout.
         */
        class ViewHolder {
            TextView view_item_content, view_item_time, view_item_comment_tv, view_item_status;
            ImageView view_item_head_img, verify_img, view_item_sign_img1, view_item_sign_img2, view_item_sign_img3;
            ImageView topRIV;
            TextView resultSearchTV, attentionTV, commentTV, newTipTV;
            private View mDivider;
        }
    }

    /**
     * Loads one page of results into the adapter held by the given layout: a refresh replaces the
     * rows, and a load-more adds to them. The Enter key, the broadcast receiver and the list's own
     * paging all call it.
     */
    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        Util.hideSoftInput(mSearchET);
        final DataListAdapter adapter = xListLayout.getAdapter();
        // With no connection it returns without a request, and without calling showData.
        if (!Util.isConnected()) {
            return;
        }
        // A refresh requests from offset 0; a load-more starts after the rows already shown, so
        // with 20 rows the next request has offset=20&count=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        if (TextUtils.equals(currentSearchItemTV.getText().toString(), "板块")) {
            // The typed text is encoded into the query string and is not trimmed here, although
            // the stored history word is trimmed.
            url = ConfigureUtils.getUrl(api_data, "bbs_forum_index") + "&key=" + Uri.encode(mSearchET.getText().toString())
                    + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&key=" + Uri.encode(mSearchET.getText().toString())
                    + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
        }
        // A local layout stops here, after the URL is built but before any request.
        if (xListLayout.isLocal()) {
            return;
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // An empty response, "[]", "\"\"" or "null" clears the rows; parsing
                            // still runs below on that same response.
                            if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null")) {
                                adapter.clearData();
                            } else {//请求到的数据不为零 进行json解析
                                // A non-empty response that fails validation ends the handler
                                // here; the finally block still calls showData.
                                if (!ValidateHelper.isHogeValidData(mContext,response)) {
                                    return;
                                }
                            }
                            // The type is read again when the response arrives, so the parser
                            // matches whatever label is current at that time.
                            if (TextUtils.equals(currentSearchItemTV.getText().toString(), "板块")) {
                                ArrayList<CommunityBBSBean> bbsBeanList = CommunityJsonParse.getBBSBeanList(response);
                                // Load-more is enabled only when a full page came back: 20 rows
                                // enable it, 7 rows turn it off.
                                xListLayout.setPullLoadEnable(bbsBeanList.size() >= DEFAULT_COUNT);
                                // A load-more with no new rows shows a "no more data" toast and
                                // keeps the rows already shown.
                                if (!isRefresh) {
                                    if (bbsBeanList == null || bbsBeanList.size() == 0) {
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 100);
                                    } else {
                                        adapter.appendData(bbsBeanList);
                                    }
                                } else {
                                    // A refresh clears the old rows, stamps the refresh time, then
                                    // appends the new page.
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                    xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                    adapter.appendData(bbsBeanList);
                                }
                            } else {
                                // Post results take the same path as board results, using the post
                                // parser.
                                ArrayList<CommunityDataBean> moduleList = CommunityJsonParse.getModuleListData(response);
                                xListLayout.setPullLoadEnable(moduleList.size() >= DEFAULT_COUNT);
                                if (!isRefresh) {
                                    if (moduleList == null || moduleList.size() == 0) {
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 100);
                                    } else {
                                        adapter.appendData(moduleList);
                                    }
                                } else {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                    xListLayout.setRefreshTime("" + System.currentTimeMillis());
                                    adapter.appendData(moduleList);
                                }
                            }
                        } catch (Exception e) {
                            // A parsing or binding error is only printed, and whatever rows the
                            // adapter still holds stay on screen.
                            e.printStackTrace();
                        } finally {
                            // Runs for every response that reaches the success listener, so the
                            // loading state always ends there.
                            xListLayout.showData(true);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorData) {
                        // The failure listener only shows the error; it does not call showData.
                        ValidateHelper.showFailureError(mActivity,errorData);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Runs a refresh search with the current input when a broadcast with BROADCAST_ACTION arrives;
     * on API 33 and above the receiver is registered as not exported.
     */
    public class BBSBroadcastReceiver extends BroadcastReceiver {

        public static final String TAG = "BBSBroadcastReceiver";

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Only an extra "name" equal to "search" starts a search; any other value, or a
            // missing extra, is ignored.
            String name = intent.getStringExtra("name");
            if (TextUtils.equals(name, "search")) {
                Util.setVisibility(listViewLayout, View.VISIBLE);
                Util.setVisibility(xlistView, View.GONE);
                onLoadMore(listViewLayout, true);
            }
        }

    }
}
