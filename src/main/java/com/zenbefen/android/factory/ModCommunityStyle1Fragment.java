/*
 * Hosts a five-tab community screen (life, forum, messages, mine and an optional hot-shot video
 * tab) and swaps child fragments into one content frame as the bottom buttons are clicked.
 * getContentView wires the views and reads tab titles from the module's column config. It then
 * builds the four fixed tab fragments into fragmentMap and simulates clicks to select the starting
 * tab. One shared click listener tracks the selected tab and calls replaceFragment, which hides
 * the previous child and shows the new one. While resumed, a handler polls the forum notice count
 * once a minute and rebroadcasts each response so the unread dot can be updated.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModCommunityStyle1Fragment extends BaseSimpleFragment {

    /**
     * Action of the broadcast sent by compareLocalData; receivers read the raw response string
     * from the "msgState" extra.
     */
    public static final String ACTION_UPDATEUI = "msg.action.updateUI";

    /**
     * Forum column index parsed from the "number" argument and handed to the forum fragment as
     * "moduleTitleSelectedIndex"; a non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int column_number_id;
    private FrameLayout community_content; //内容

    private View divider;

    private LinearLayout community_life_btn; // 生活
    private ImageView community_life_img;
    private TextView community_life_text;

    private LinearLayout community_bbs_btn; // 论坛
    private ImageView community_bbs_img;
    private TextView community_bbs_text;

    private LinearLayout hotshot_ll; // 小视频
    private ImageView hotshot_img;
    private TextView hotshot_text;

    private LinearLayout community_msg_btn; // 消息
    private ImageView community_msg_img;
    private TextView community_msg_text;
    private FrameLayout msg_tip_fl;

    private LinearLayout community_mine_btn; // 我的
    private ImageView community_mine_img;
    private TextView community_mine_text;

    private RelativeLayout main_bottom_layout;

    private boolean moduleIsLevel2;

    /**
     * One Intent is reused for every broadcast; each call overwrites its action and its "msgState"
     * extra instead of building a new intent.
     */
    final Intent intent = new Intent();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.community, null);
        initViews(mContentView);

        // A height of 0 (argument absent or zero) triggers the config lookup below. For a tabbed
        // main UI outside the "more" menu it prefers attrs/menuActualHeight, then
        // attrs/menuHeight, then 0; any exception leaves it at 0.
        int menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0) {
            try {
                if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
                    menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                            ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
                }
            }catch (Exception e){

            }
        }
        // Bottom padding equals the menu height converted by Util.toDip, so a height of 0 adds no
        // padding.
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));

        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        params.height = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
        divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "attrs/menuDividerColor", "#00ffffff")));

        // The hot-shot tab is shown only when the module data names a hot-shot module sign; that
        // sign is later passed to the hot-shot fragment and to the camera.
        hotShotSign = CommunityConstants.getHotShot(module_data);
        if(!TextUtils.isEmpty(hotShotSign)){
            Util.setVisibility(hotshot_ll,View.VISIBLE);
        }else{
            Util.setVisibility(hotshot_ll,View.GONE);
        }

        // Order matters: listeners must be attached before the performClick calls, loadTab must
        // fill tag_columns before initTag applies titles, and collectViews reads those titles when
        // it builds the tab fragments.
        setListeners();
        loadTab();
        initTag();
        collectViews();
        // Clicking messages first adds that child fragment to the manager. The switch then selects
        // the starting tab; when that is also messages (index 2), the listener returns early
        // because the tab is already selected.
        community_msg_btn.performClick();

        // Any index outside 0–3, including the hot-shot position 4, falls back to the life tab.
        switch (index) {
            case 0:
                community_life_btn.performClick();
                break;
            case 1:
                community_bbs_btn.performClick();
                break;
            case 2:
                community_msg_btn.performClick();
                break;
            case 3:
                community_mine_btn.performClick();
                break;
            default:
                community_life_btn.performClick();
                break;
        }

        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    @SuppressLint("NewApi")
    @Override
    protected void getModuleData() {
        super.getModuleData();
        column_number_id = Integer.valueOf(getArguments().getString("number", "0"));
    }

    @SuppressLint("NewApi")
    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        column_number_id = Integer.valueOf(getArguments().getString("number", "0"));
    }

    private void initViews(View v) {
        community_content = (FrameLayout) v.findViewById(R.id.community_content);
        divider = v.findViewById(R.id.divider);
        community_life_btn = (LinearLayout) v.findViewById(R.id.community_life_btn);
        community_life_img = (ImageView) v.findViewById(R.id.community_life_img);
        community_life_text = (TextView) v.findViewById(R.id.community_life_text);

        community_bbs_btn = (LinearLayout) v.findViewById(R.id.community_bbs_btn);
        community_bbs_img = (ImageView) v.findViewById(R.id.community_bbs_img);
        community_bbs_text = (TextView) v.findViewById(R.id.community_bbs_text);

        hotshot_ll = (LinearLayout) v.findViewById(R.id.hotshot_ll);
        hotshot_img = (ImageView) v.findViewById(R.id.hotshot_img);
        hotshot_text = (TextView) v.findViewById(R.id.hotshot_text);

        community_msg_btn = (LinearLayout) v.findViewById(R.id.community_msg_btn);
        community_msg_img = (ImageView) v.findViewById(R.id.community_msg_img);
        msg_tip_fl = (FrameLayout) v.findViewById(R.id.msg_tip_fl);
        community_msg_text = (TextView) v.findViewById(R.id.community_msg_text);

        community_mine_btn = (LinearLayout) v.findViewById(R.id.community_mine_btn);
        community_mine_img = (ImageView) v.findViewById(R.id.community_mine_img);
        community_mine_text = (TextView) v.findViewById(R.id.community_mine_text);

        main_bottom_layout = (RelativeLayout) v.findViewById(R.id.main_bottom_layout);
    }

    Handler handler;

    /**
     * Polls the notice count only while a user token exists, then reschedules itself every 60 000
     * ms. Once onStop nulls handler, no further post happens and the chain ends.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getMSGState();
            }
            if (handler != null)
                handler.postDelayed(this, 60000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A fresh Handler is made on each resume, and the immediate post gives a first poll
        // without waiting a minute.
        handler = new Handler();
        handler.post(runnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(runnable);
            // Passing null removes every pending callback and message, including a runnable that
            // was just reposted.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void getMSGState() {
        // Offline polls are skipped silently and retried on the next 60-second tick; request
        // errors are likewise ignored.
        if (!Util.isConnected()) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_notice_allcount");

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                compareLocalData(result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These CommunityConstants values are static, so they are reset here to keep them from
        // outliving this screen.
        CommunityConstants.CAN_DELETE_MY_POST = "";
        CommunityConstants.CAN_DELETE_MY_COMMENT = "";
        CommunityConstants.SHARE_NOTICE = "";
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * 将消息数据广播出去,用于更新消息提示
     */
    protected void compareLocalData(String result) {
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("msgState", result);
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void left2Right() {
    }

    public void setPerformClick() {
        community_bbs_btn.performClick();
    }

    /**
     * @return 当前论坛消息是否需要显示红点
     */
    public boolean MsgState() {
        // True when the red-dot frame on the messages tab is visible.
        return msg_tip_fl.getVisibility() == View.VISIBLE;
    }

    /**
     * GONE, rather than INVISIBLE, also removes the dot's layout space.
     */
    public void setMsgState(boolean state) {
        if (state)
            Util.setVisibility(msg_tip_fl, View.VISIBLE);
        else
            Util.setVisibility(msg_tip_fl, View.GONE);
    }

    private void initTag() {
        // With no titles collected, the layout's own texts stay. Otherwise each key missing from
        // tag_columns falls back to its default string resource.
        if (tag_columns.isEmpty()) {
            return;
        }

        community_life_text.setText(tag_columns.get("life") == null ? getResources().getString(R.string.community_life_default) : tag_columns.get("life"));
        community_bbs_text.setText(tag_columns.get("community") == null ? getResources().getString(R.string.community_community_default) : tag_columns.get("community"));
        community_msg_text.setText(tag_columns.get("message") == null ? getResources().getString(R.string.community_message_default) : tag_columns.get("message"));
        community_mine_text.setText(tag_columns.get("mine") == null ? getResources().getString(R.string.community_mine_default) : tag_columns.get("mine"));
        hotshot_text.setText(tag_columns.get("hotshot") == null ? getResources().getString(R.string.community_hotshot_default) : tag_columns.get("hotshot"));

    }

    /**
     * One instance serves all five tab buttons, so index (the selected tab, -1 before any click)
     * and the lazily reflected hot-shot fragment persist across clicks.
     */
    private class MyCommunityTabClickListener implements View.OnClickListener {
        private Fragment fragment;
        private int index = -1;

        @Override
        public void onClick(View v) {
            AutoTrackerAgent.onViewClick(v);
            int id;
            Bundle bundle = new Bundle();
            // Views map to tab ids 0–4, matching positions in mTabTexts, mTabImgs, mTabCommon and
            // mTabClicked; any other view is ignored.
            if (v == community_life_btn) {
                id = 0;
            } else if (v == community_bbs_btn) {
                id = 1;
            } else if (v == community_msg_btn) {
                id = 2;
            } else if (v == community_mine_btn) {
                id = 3;
            } else if (v == hotshot_img) {
                id = 4;
                bundle.putString("sign", hotShotSign);
                // The hot-shot fragment is created by reflection only while none exists. If
                // reflection returns null, the click is dropped without changing the selection.
                if(fragmentMap.get(4+"") == null && fragment == null){
                    fragment = ReflectUtil.getFragment("com.zenbefen.android.factory.ModHotShotStyle1Fragment",bundle);
                }
                if(fragmentMap.get(4+"") == null && fragment == null){
                    return;
                }

            } else {
                return;
            }

            // Clicking the already selected tab does nothing, except on the hot-shot tab, where a
            // second tap opens the recording flow through showMenu.
            if (id == index) {
                if (4 == id) {
                  showMenu();
                }
                return;
            }
            index = id;

            // The selected tab takes the module's button color and pressed icon, and the rest get
            // grey text and the normal icon. When selected, the hot-shot tab hides its label and
            // grows its icon from 24dp to 40dp with 3dp of bottom padding; it is reset when
            // another tab is chosen.
            for (int i = 0; i < 5; i++) {
                if (i == index) {
                    mTabTexts.get(i).setTextColor(CommunityConstants.getButtonBg(module_data));
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabClicked[i]);
                    if(i == 4){
                        mTabTexts.get(i).setVisibility(View.GONE);
                        mTabImgs.get(i).getLayoutParams().height = Util.dip2px(40);
                        mTabImgs.get(i).getLayoutParams().width = Util.dip2px(40);
                        mTabImgs.get(i).setPadding(0,0,0,Util.dip2px(3));
                    }
                } else {
                    mTabTexts.get(i).setTextColor(Color.parseColor("#999999"));
                    ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabCommon[i]);
                    if(i == 4){
                        mTabTexts.get(i).setVisibility(View.VISIBLE);
                        mTabImgs.get(i).getLayoutParams().height = Util.dip2px(24);
                        mTabImgs.get(i).getLayoutParams().width = Util.dip2px(24);
                        mTabImgs.get(i).setPadding(0,0,0,0);

                    }
                }
            }
            if(index == 4){
                bundle.putString("sign", hotShotSign);
            }else{
                bundle.putString("sign", sign);
            }
            bundle.putString("moduleTitle", mTabTexts.get(index).getText().toString());
            // A fragment stored in fragmentMap is shown. Key "4" is never stored (see
            // replaceFragment), so the reflected hot-shot fragment held in the listener's field
            // is shown instead. The "moduleTitle" bundle built here is not passed on.
            if (fragmentMap.get(index + "") != null)
                replaceFragment(fragmentMap.get(index + ""), index + "");
            else if (index == 4 && fragment != null)
                replaceFragment(fragment, index + "");
        }

    }

    /**
     * Tag "4" takes hotShotSign, and every other tag is (re)stored in fragmentMap with this
     * screen's sign. Arguments are set only if the fragment has none, so a bundle already attached
     * is kept.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        Bundle bundle = new Bundle();
        if(TextUtils.equals("4",tag)){
            bundle.putString("sign", hotShotSign);
        }else{
            fragmentMap.put(tag, fragment);
            bundle.putString("sign", sign);
        }

        bundle.putString("HIDE_ACTIONBAR", getArguments().getString("HIDE_ACTIONBAR"));

        if (fragment.getArguments() == null) {
            fragment.setArguments(bundle);
        }
        // The previous child is hidden, not removed, so each tab's fragment and its state stay
        // alive. A fragment is added only the first time its tag is seen, and
        // commitAllowingStateLoss lets the switch run even after state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (lastfragment != null) {
            transaction.hide(lastfragment);
        }

        if (getChildFragmentManager().findFragmentByTag(tag) == null) {
            transaction.add(R.id.community_content, fragment, tag);
        }

        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        lastfragment = fragment;
    }

    /**
     * Normal and pressed icons, indexed by tab id: life, forum, messages, mine, hot shot.
     */
    private int[] mTabCommon = {R.drawable.community_life_tab_icon00,
            R.drawable.community_bbs_tab_icon00, R.drawable.community_msg_tab_icon00, R.drawable.community_mine_tab_icon00,R.drawable.community_gohotshot};

    private int[] mTabClicked = {R.drawable.community_life_tab_icon01,
            R.drawable.community_bbs_tab_icon01, R.drawable.community_msg_tab_icon01, R.drawable.community_mine_tab_icon01,R.drawable.community_gohotshot_press};

    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;

    Fragment lastfragment;

    /**
     * Maps each tab key (life, community, message, mine, hotshot) to its display title; loadTab
     * fills it.
     */
    private Map<String, String> tag_columns = new HashMap<>();

    private String hotShotSign = "";

    private void loadTab() {
        try {
            // attrs/columnSet is a comma list of key=value pairs, e.g. "life=Nearby,mine=Me" gives
            // life→Nearby and mine→Me. An entry without "=" throws ArrayIndexOutOfBoundsException,
            // and the catch then writes defaults for all five keys, overwriting any pairs already
            // read.
            String[] modules = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "").split(",");
            for (String one : modules) {
                String[] key_array = one.split("=");
                tag_columns.put(key_array[0], key_array[1]);
            }
        } catch (Exception e) {
            tag_columns.put("life", getResources().getString(R.string.community_life_default));
            tag_columns.put("community", getResources().getString(R.string.community_community_default));
            tag_columns.put("message", getResources().getString(R.string.community_message_default));
            tag_columns.put("mine", getResources().getString(R.string.community_mine_default));
            tag_columns.put("hotshot", getResources().getString(R.string.community_hotshot_default));
        }
    }

    private void setListeners() {
        // Sharing one listener is what lets each click be compared against the previously selected
        // tab.
        MyCommunityTabClickListener onClickListener = new MyCommunityTabClickListener();
        community_life_btn.setOnClickListener(onClickListener);
        community_bbs_btn.setOnClickListener(onClickListener);
        community_msg_btn.setOnClickListener(onClickListener);
        community_mine_btn.setOnClickListener(onClickListener);
        hotshot_img.setOnClickListener(onClickListener);
    }

    /**
     * Keyed by tab id as a string; collectViews fills ids 0–3.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();

    /**
     * List order defines the tab ids, so these lists must stay aligned with the icon arrays and
     * the id mapping in onClick.
     */
    private void collectViews() {
        mTabTexts = new ArrayList<TextView>();
        mTabTexts.add(community_life_text);
        mTabTexts.add(community_bbs_text);
        mTabTexts.add(community_msg_text);
        mTabTexts.add(community_mine_text);
        mTabTexts.add(hotshot_text);

        mTabImgs = new ArrayList<ImageView>();
        mTabImgs.add(community_life_img);
        mTabImgs.add(community_bbs_img);
        mTabImgs.add(community_msg_img);
        mTabImgs.add(community_mine_img);
        mTabImgs.add(hotshot_img);

        // Only the four fixed tabs are prebuilt; the hot-shot fragment is created on its first
        // click.
        getfragment(0);
        getfragment(1);
        getfragment(2);
        getfragment(3);
    }

    private void getfragment(int i) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        // The title is read from the tab label, so initTag must have run first.
        bundle.putString("moduleTitle", mTabTexts.get(i).getText().toString());
        switch (i) {
            case 1:
                bundle.putInt("moduleTitleSelectedIndex", column_number_id);
                fragmentMap.put(i + "", new ModCommunityStyle1ForumFragment(bundle));
                break;
            case 2:
                fragmentMap.put(i + "", new ModCommunityStyle1NewsFragment(bundle));
                break;
            case 3:
                fragmentMap.put(i + "", new ModCommunityStyle1MineFragment(bundle));
                break;
            // Id 0 and any unexpected id build the life fragment.
            default:
                fragmentMap.put(i + "", new ModCommunityStyle1LifeFragment(bundle));
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除子 FragmentManager,避免重新 attach 时复用已失效的实例
        try {
            // Either reflection failure surfaces as a RuntimeException thrown from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void showMenu() {
        if (!TextUtils.isEmpty(hotShotSign)) {
            Map<String, String> hotShotCameraModuleData = ConfigureUtils.getModuleData(hotShotSign);
            // The recording limit comes from the hot-shot module's attrs/hotShotRecordTime, with
            // 10 as the fallback passed to ConvertUtils.toInt.
            int video_max_time = ConvertUtils.toInt(ConfigureUtils.getMultiValue(hotShotCameraModuleData, "attrs/hotShotRecordTime", ""), 10);
            // Without a token the user sees a toast and is sent to login after 500 ms; the camera
            // opens from onLoginSuccess. With a token the camera opens at once with the same
            // arguments.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, "请先登录", 100);
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtil.getInstance(mContext).goLogin(hotShotSign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                Go2Util.goCamera(context,hotShotSign, 10,video_max_time, 60,true, true, false, 0, true,"ModHotShotStyle1Edit", false, true);
                            }
                        });
                    }
                }, 500);

            } else {
                Go2Util.goCamera(mContext,hotShotSign, 10,video_max_time, 60,true, true, false, 0, true,"ModHotShotStyle1Edit", false, true);
            }

        }

    }
}
