/*
 * Builds the community "mine" page, which shows the signed-in user's avatar, name and counters
 * above a list of rows that each open another page through Go2Util. getContentView inflates the
 * layout or reuses it, reads the config flags, binds the views, attaches the click listeners and
 * registers with LoginUtil, in that order, because each step reads fields the one before it set.
 * On every resume the favorites count is recounted from the local store, and
 * Variable.SETTING_USER_TOKEN decides whether the login panel or the profile scroll view is shown.
 * When a token exists, the profile is requested, parsed into a CommunityPeopleBean and applied by
 * setDataToView, which also sets the isManager flag that the report row later reads.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class ModCommunityStyle1MineFragment extends BaseSimpleFragment {
    /**
     * Tag value matched in onMenuClick to open the profile edit page, or the login page when no
     * token is stored.
     */
    public final int MINE_SETTING =7;
    /**
     * Set by initConfig from "attrs/showChat", defaulting to 0; only the value 1 makes the friends
     * counter visible.
     */
    private int showChat;
    private String hotShotSign;
    /**
     * Recomputed from each successful profile response; it stays false until the first response
     * arrives, so an early tap on the report row sends no manager extra.
     */
    private boolean isManager = false;
    /**
     * A non-empty value for this or votingSign adds a matching module_id clause to the favorites
     * query in getCollecttions.
     */
    private String eventSign;
    private String votingSign;
    /**
     * Parsed from "attrs/isShowUserAgreement" with "1" as the fallback string when the attribute
     * is absent.
     */
    private boolean showUserAgreement;
    /**
     * Chooses which favorites page the collect row opens.
     */
    private boolean communityCollectPage;
    private boolean mineShowBackBtn;
    /**
     * Only the Bundle constructor sets this; when it is null or empty, initActionBar falls back to
     * the built-in title.
     */
    private String mineModuleTitle;

    private RelativeLayout mine_manage_layout, mine_foucs_layout, mine_collect_layout, mine_reply_layout,mine_post_manage_layout,
            mine_look_layout, mine_delete_layout,mine_report_layout, mine_user_manage_layout,mine_event_layout;
    private LinearLayout mine_list_layout8,mine_list_layout9,mine_manage_ll,mine_friendnum_layout,mine_carenum_layout,mine_fansnum_layout;
    private TextView mine_list_item_record_post_manage_TV,mine_list_item_replyNumTV,mine_list_item_reportTV,
            mine_header_friendnum,mine_header_carenum,mine_header_fansnum,mine_list_item_collectNumTV,mine_list_item_record_user_manage_TV;
    private ImageView mine_list_item_imgIV8,mine_list_item_imgIV9;
    private ImageView mine_header_imgIV;
    private TextView mine_header_username;
    private RelativeLayout community_mine_header;
    /**
     * Last profile parsed from the network, kept after setDataToView has applied it.
     */
    private CommunityPeopleBean mineBean;
    /**
     * Replaced on every getCollectList call rather than updated in place.
     */
    private ArrayList<FavorBean> collectList;
    private View loginLayout;
    private LinearLayout mine_ismanager;
    private TextView mine_header_postnum;
    private LinearLayout mine_postnum_layout;
    private RelativeLayout rlAgreementPrivacy;

    /**
     * Leaves mineModuleTitle null, so the action bar shows the default title.
     */
    public ModCommunityStyle1MineFragment() {
    }

    public ModCommunityStyle1MineFragment(Bundle bundle) {
        super();
        // A missing "moduleTitle" key yields null here, which initActionBar treats the same as
        // empty.
        mineModuleTitle = bundle.getString("moduleTitle");
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The inflated view is kept in mContentView, so later calls reuse the same hierarchy
        // instead of inflating again.
        if (mContentView == null)
            mContentView = inflater.inflate(R.layout.community_mine_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        // A reused view may still be attached to the container from a previous pass; Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Must run before initViews, which reads showUserAgreement and showChat to set row
        // visibility.
        initConfig();
        hotShotSign = CommunityConstants.getHotShot(module_data);
        eventSign =CommunityConstants.getEventSign(module_data);
        votingSign =CommunityConstants.getEventVoteSign(module_data);
        initViews(mContentView);
        // Runs after initViews because every listener is attached to a field that initViews fills.
        setListens();
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);

        return mContentView;
    }

    private void initConfig() {
        // Defaults to 0 when the attribute is missing, which keeps the friends counter in its
        // layout-defined visibility.
        showChat = ConfigureUtils.getMultiNum(module_data, "attrs/showChat", 0);
        showUserAgreement=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/isShowUserAgreement","1"));
        communityCollectPage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/communityCollectPage", "0"));
    }
    private void initViews(View view) {
        mine_manage_layout = (RelativeLayout) view.findViewById(R.id.mine_manage_layout);
        mine_foucs_layout = (RelativeLayout) view.findViewById(R.id.mine_foucs_layout);
        mine_collect_layout = (RelativeLayout) view.findViewById(R.id.mine_collect_layout);
        mine_list_item_collectNumTV = (TextView) view.findViewById(R.id.mine_list_item_collectNumTV);
        mine_look_layout = (RelativeLayout) view.findViewById(R.id.mine_look_layout);
        mine_reply_layout = (RelativeLayout) view.findViewById(R.id.mine_reply_layout);
        mine_list_item_replyNumTV = (TextView) view.findViewById(R.id.mine_list_item_replyNumTV);

        mine_manage_ll=(LinearLayout) view.findViewById(R.id.mine_manage_ll);

        mine_post_manage_layout = (RelativeLayout) view.findViewById(R.id.mine_post_manage_layout);
        mine_list_layout8 = (LinearLayout) view.findViewById(R.id.mine_list_layout8);
        mine_list_item_imgIV8 = (ImageView) view.findViewById(R.id.mine_list_item_imgIV8);
        mine_list_item_record_post_manage_TV = (TextView) view.findViewById(R.id.mine_list_item_record_post_manage_TV);

        mine_user_manage_layout = (RelativeLayout) view.findViewById(R.id.mine_user_manage_layout);
        mine_list_layout9 = (LinearLayout) view.findViewById(R.id.mine_list_layout9);
        mine_list_item_imgIV9 = (ImageView) view.findViewById(R.id.mine_list_item_imgIV9);
        mine_list_item_record_user_manage_TV = (TextView) view.findViewById(R.id.mine_list_item_record_user_manage_TV);

        mine_report_layout = (RelativeLayout) view.findViewById(R.id.mine_report_layout);
        mine_list_item_reportTV = (TextView) view.findViewById(R.id.mine_list_item_reportTV);
        mine_delete_layout = (RelativeLayout) view.findViewById(R.id.mine_delete_layout);

        mine_event_layout= (RelativeLayout) view.findViewById(R.id.mine_event_layout);

        mine_list_layout8 = (LinearLayout) view.findViewById(R.id.mine_list_layout8);
        mine_list_item_imgIV8 = (ImageView) view.findViewById(R.id.mine_list_item_imgIV8);
        mine_postnum_layout=(LinearLayout) view.findViewById(R.id.mine_postnum_layout);
        mine_header_postnum=(TextView) view.findViewById(R.id.mine_header_postnum);
        // Looked up through mContentView, which is the same view passed in as the parameter here.
        loginLayout=(LinearLayout)mContentView.findViewById(R.id.mine_login);
        rlAgreementPrivacy=(RelativeLayout)view.findViewById(R.id.mine_agreement_layout);

        // Hides the agreement row with GONE, so it takes no space when the flag is off.
        if(showUserAgreement){
            Util.setVisibility(rlAgreementPrivacy, View.VISIBLE);
        }else{
            Util.setVisibility(rlAgreementPrivacy,View.GONE);
        }

        mine_ismanager=(LinearLayout)view.findViewById(R.id.mine_ismanager);
        community_mine_header=(RelativeLayout)view.findViewById(R.id.community_mine_header);
        mine_header_imgIV=(CircleImageView) view.findViewById(R.id.mine_header_imgIV);
        mine_header_username=(TextView) view.findViewById(R.id.mine_header_username);
        mine_header_friendnum=(TextView) view.findViewById(R.id.mine_header_friendnum);
        mine_friendnum_layout=(LinearLayout) view.findViewById(R.id.mine_friendnum_layout);
        mine_carenum_layout=(LinearLayout) view.findViewById(R.id.mine_carenum_layout);
        mine_header_carenum=(TextView) view.findViewById(R.id.mine_header_carenum);
        mine_fansnum_layout=(LinearLayout) view.findViewById(R.id.mine_fansnum_layout);
        mine_header_fansnum=(TextView) view.findViewById(R.id.mine_header_fansnum);
        // Only turns the friends counter on; with any other value its visibility is left as the
        // layout defines it.
        if(showChat==1){
            Util.setVisibility(mine_friendnum_layout,View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the count reflects the local favorites store each time the page
        // returns to the front, even before the profile request answers.
        getCollectList();
        onSubmitAction();
    }

    private void onSubmitAction(){
        // With no token stored, the login panel replaces the scroll view and no request is made;
        // otherwise the panels swap and the profile is fetched.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(loginLayout,View.VISIBLE);
            Util.setVisibility(mContentView.findViewById(R.id.community_mine_scrollview),View.GONE);
        } else {
            Util.setVisibility(loginLayout,View.GONE);
            Util.setVisibility(mContentView.findViewById(R.id.community_mine_scrollview),View.VISIBLE);
            getDataFromNet();
        }
    }


    private void setDataToView(CommunityPeopleBean bean) {
        // The avatar is sized to 17% of Variable.WIDTH on both sides, truncated to int; for
        // example a width of 1080 gives (int) 183.6 = 183.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mine_header_imgIV.getLayoutParams();
        layoutParams.width = (int) (Variable.WIDTH * 0.17);
        layoutParams.height = (int) (Variable.WIDTH * 0.17);
        // Only the exact string "1" marks a manager; TextUtils.equals returns false for null or
        // any other value.
        if(TextUtils.equals(bean.getIs_manager(),"1")){
            isManager=true;
        }else {
            isManager=false;
        }
        if (bean != null) {
            // Managers get the manager badge, the manager rows and the manager text on the report
            // row; other users get the badge hidden as INVISIBLE, so its space is kept, and the
            // rows removed with GONE.
            if(isManager){
                Util.setVisibility(mine_ismanager, View.VISIBLE);
                Util.setVisibility(mine_manage_ll,View.VISIBLE);
                mine_list_item_reportTV.setText("举报管理");

                Util.setVisibility(mine_manage_layout,View.VISIBLE);
            }else{
                Util.setVisibility(mine_ismanager, View.INVISIBLE);
                Util.setVisibility(mine_manage_ll,View.GONE);
                mine_list_item_reportTV.setText("我的举报");

                Util.setVisibility(mine_manage_layout,View.GONE);
            }
            mine_header_username.setText(bean.getUser_name());
            mine_header_imgIV.setLayoutParams(layoutParams);
            // The same 17% size is passed to the loader, and the default drawable is used when no
            // avatar is available.
            CommunityStyle1Util.loadImage(mContext,bean.getAvatar(),mine_header_imgIV, (int) (Variable.WIDTH * 0.17), (int) (Variable.WIDTH * 0.17), R.drawable.community_default_user_2x);
            // Empty counters show "0" rather than a blank label.
            mine_header_friendnum.setText(Util.isEmpty(bean.getFriends_num())?"0":bean.getFriends_num());
            mine_header_carenum.setText(Util.isEmpty(bean.getCares_num())?"0":bean.getCares_num());
            mine_header_fansnum.setText(Util.isEmpty(bean.getFans_num())?"0":bean.getFans_num());
            mine_header_friendnum.setText(Util.isEmpty(bean.getFriends_num())?"0":bean.getFriends_num());
            // The reply count is shown in parentheses only when it is non-empty and not "0", so
            // "12" becomes "(12)"; otherwise the label is left untouched.
            if (!Util.isEmpty(bean.getReply_post_num())&&!TextUtils.equals("0",bean.getReply_post_num())) {
                mine_list_item_replyNumTV.setText("(" + bean.getReply_post_num() + ")");
            }
            // Same rule as the reply count, applied to the header post count.
            if(!TextUtils.isEmpty(bean.getPost_num())&&!TextUtils.equals("0",bean.getPost_num())){
                mine_header_postnum.setText("("+bean.getPost_num()+")");
            }
            // Recounts favorites after the profile response so both labels refresh together.
            getCollectList();
        }
    }

    /**
     * Builds the WHERE clause for the local favorites store, starting with the community module
     * and appending one OR clause per non-empty sign; with hotShotSign and votingSign set and
     * eventSign empty it becomes "module_id='community' or module_id='hotshot' or
     * module_id='eventVoting'".
     */
    private ArrayList<FavorBean> getCollecttions() {
        String where = "module_id='community'";
        if (!TextUtils.isEmpty(hotShotSign)) {
            where += " or module_id='hotshot'";
        }
        if (!TextUtils.isEmpty(eventSign)) {
            where += " or module_id='event'";
        }
        if (!TextUtils.isEmpty(votingSign)) {
            where += " or module_id='eventVoting'";
        }
        // Wraps the result in a fresh ArrayList, so callers get their own list instance.
        return new ArrayList<>(FavoriteUtil.getFavorListByWhere(fdb, where));
    }
    private void getCollectList() {
        collectList = getCollecttions();
        // A positive size is shown as "(n)", for example 3 favorites gives "(3)"; zero clears the
        // label instead of showing "(0)".
        if (!Util.isEmpty(collectList.size()+"")&&collectList.size()>0) {
            mine_list_item_collectNumTV.setText("(" + collectList.size() + ")");
        }else{
            mine_list_item_collectNumTV.setText("");
        }
    }
    private void setListens() {
        mine_manage_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle=new Bundle();
                // Several rows pass the stored user id under "user_id", read at click time, so a
                // login that happened after setup is picked up.
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                // Each target is built with Go2Util.join from this module's sign and a page name.
                Go2Util.goTo(mContext, Go2Util.join(sign,"CommunityManageForum",null), "", "", bundle);
            }
        });

        // The login button's background comes from the module's button colour setting.
        mContentView.findViewById(R.id.submit_login_btn).setBackgroundColor(CommunityConstants.getButtonBg(module_data));
        mContentView.findViewById(R.id.submit_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Acts only while the login panel is showing, so taps while the profile is
                // displayed do nothing.
                if (loginLayout!=null&&loginLayout.getVisibility() == View.VISIBLE) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            // On success, does the same as the token branch of onSubmitAction:
                            // fetch the profile and swap the panels.
                            getDataFromNet();
                            Util.setVisibility(loginLayout, View.GONE);
                            Util.setVisibility(mContentView.findViewById(R.id.community_mine_scrollview),View.VISIBLE);
                        }
                    });
                }
            }
        });
        mine_foucs_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign,"CommunityBBSAttention",null), "", "", bundle);
            }
        });
        mine_collect_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // communityCollectPage true opens "CommunityStyle1HelpFavorite"; false opens
                // "CommunityCollect".
                Go2Util.goTo(mContext, Go2Util.join(sign,communityCollectPage?  "CommunityStyle1HelpFavorite":"CommunityCollect"  , null), "", "",null);
            }
        });
        mine_look_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityRecord", null), "", "",null);
            }
        });
        mine_reply_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle=new Bundle();
                // The same "CommunityPostRecord" target is opened with "0" from the post counter,
                // so this value is what separates the two lists.
                bundle.putString("get_post_type", "1");
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign,"CommunityPostRecord",null), "", "", bundle);
            }
        });
        mine_report_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle=new Bundle();
                // The "isManager" extra is only added for managers; for other users the bundle has
                // no such key.
                if(isManager){
                    bundle.putBoolean("isManager",isManager);
                }
                Go2Util.goTo(mContext, Go2Util.join(sign,"CommunityManageReport",null), "", "", bundle);
            }
        });
        mine_post_manage_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(mContext,Go2Util.join(sign, "CommunityManagePost", null),  "", "",null);
            }
        });
        mine_user_manage_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(mContext,Go2Util.join(sign, "CommunityManageUser", null),  "", "", null);
            }
        });
        community_mine_header.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
            }
        });
        mine_friendnum_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("get_post_type", "0");
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyFriends", null), "", "", bundle);
            }
        });
        mine_postnum_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("get_post_type", "0");
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityPostRecord", null), "", "", bundle);
            }
        });
        mine_carenum_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("get_post_type", "1");
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null), "", "", bundle);
            }
        });
        mine_fansnum_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("user_id", Variable.SETTING_USER_ID);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyFans", null), "", "", bundle);
            }
        });
        // Read again here because the row's target is joined with the event sign instead of this
        // module's sign; when it is empty the row keeps its layout visibility and gets no
        // listener.
        final String isHasEvent = CommunityConstants.getEventSign(module_data);

        if (!TextUtils.isEmpty(isHasEvent)) {
            mine_event_layout.setVisibility(View.VISIBLE);
            mine_event_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Go2Util.goTo(mContext, Go2Util.join(isHasEvent, "EventMyEvents", null), "", "", null);
                }

            });

        }

        rlAgreementPrivacy.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                // The "About" page receives a fixed id and the URL configured under the
                // "circleMyAgreement" API key.
                bundle.putString("id", "circleUserAgreement");
                bundle.putString(
                        "url",
                        ConfigureUtils.getUrl(api_data,
                                "circleMyAgreement"));
                Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "",
						"", bundle);
            }
        });
    }
    private void getDataFromNet() {
        // The request address comes from the "bbs_get_user" entry in api_data.
        final String url = ConfigureUtils.getUrl(api_data,
                "bbs_get_user");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Any exception while parsing or applying the profile is caught and printed, so
                // the previous view state stays on screen.
                try {
                    mineBean = CommunityJsonParse
                            .getMineBean(s);
                    setDataToView(mineBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                // Failures are shown through ValidateHelper against the host activity, and the
                // views are not changed.
                ValidateHelper.showFailureError(mActivity, exception);
            }
        });
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // An absent attribute falls back to an empty string, which initActionBar reads through
        // mineShowBackBtn.
        mineShowBackBtn=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/mineShowBackBtn",""));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Left-side action bar views are removed unless the back-button flag is on.
        if (!mineShowBackBtn){
            actionBar.removeAllLeftView();
        }
        // A null or empty module title falls back to the built-in default title.
        actionBar.setTitle(TextUtils.isEmpty(mineModuleTitle) ? "我的" : mineModuleTitle);
        // Removes the action bar menu item with id 1.
        actionBar.removeMenu(1);
    }

    @Override
    public void onMenuClick(int tag, View v) {
        switch (tag){
            case MINE_SETTING:
                // Without a token, shows a toast and opens the login page instead of the edit
                // page.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录", 100);
                    Go2Util.goLoginActivity(mContext, sign);
                }else {
                    Go2Util.goTo(mContext,Go2Util.join(sign, "ModCommunityStyle1Edit", null), "", "", null);
                }
                break;
            default:
                // Tags other than MINE_SETTING keep the base class behaviour.
                super.onMenuClick(tag, v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from getContentView so LoginUtil no longer holds this fragment.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
