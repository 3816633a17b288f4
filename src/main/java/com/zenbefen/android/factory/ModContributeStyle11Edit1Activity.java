/*
 * Runs a submission form: the user types a title, body and optional phone number, picks one topic
 * tag, can attach a location, and adds photos or one video or audio clip before posting everything
 * as one multipart request. onCreate starts three network requests in parallel: media rights,
 * which build the photo, video and audio tabs; topic tags, which fill the tag grid; and an
 * optional protocol text, which is shown in a dialog. Attachment actions arrive as events tagged
 * with this screen's sign from the attachment fragments. Photo paths live in the static Bimp.drr
 * list and previews in videoList, and attaches_add_type decides which fragment a refresh goes to.
 * Upload callbacks post numbered messages to handler, which updates progress, reports the result
 * and closes the screen on success.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.Contribute11ViewPagerAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScrollViewPager;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.cert.AuthenticationUtil;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即投稿
 * 填写标题、内容、主题标签、位置，选择图片、视频、音频附件后提交
 */
public class ModContributeStyle11Edit1Activity extends BaseSimpleActivity {
    //预览视频 type=0、音频 type=1
    private int currentVideoType = -1;
    /**
     * True only while a resolved address is shown; onGetLocation uses it to choose between
     * clearing the location and fetching a new one.
     */
    protected boolean location_is_add = false;
    /**
     * Coordinates are kept as strings and sent as-is; an empty global position is stored as "0.0".
     */
    protected String latitude = "";
    protected String longitude = "";
    protected String addre = "";
    /**
     * Topic tags parsed from the contribute_sort response; index 0 is preselected by
     * initGridSelect.
     */
    private ArrayList<ContributeTagBean> tagList;
    /**
     * Filled only by the OK path of showDialog; upLoadData sends an empty string while it is null
     * or empty.
     */
    private String tel;    //联系方式
    private String videoUrl = "";
    private String audioUrl = "";
    protected boolean isUploading = false;//是否正在上传状态
    /**
     * Last upload percentage relayed through handler to the action bar; reset to 0 at the start of
     * each upload.
     */
    private int currentCount = 0;
    private TextView mConfirmView;
    private TextView contribute_send_label;//选择标签
    private NoScrollGridView choose_plate_grid;
    private EditText contribute_edit_content;
    private TextView contribute_edit_content_num;
    private MagicIndicator contribute_magicIndicator;
    private ScrollViewPager contribute_viewpager;
    private RelativeLayout contribute_send_label_layout;
    private LinearLayout contribute_detail_location_layout;
    private ProgressBar contribute_send_location_loading_progress;
    private TextView contribute_detail_location;
    protected String fileDir;
    private ImageView send_arrow;
    /**
     * Flipped on each tap of the tag row; when it turns true and tags exist, the keyboard is
     * hidden and the saved selection is reapplied.
     */
    private boolean isSelect;
    /**
     * Grid index of the chosen tag, -1 until one is picked, so the adapter can restore the
     * highlight.
     */
    private int city_cur_position = -1;
    private SelectAdapter selectAdapter;
    private EditText contribute_edit_mobile;
    private EditText contribute_edit_title;
    /**
     * Id of the chosen tag; submission is blocked while it is empty.
     */
    private String sortId;
    /**
     * Minimum body length taken from the chosen tag's word_num; it stays 0 until a tag is chosen.
     */
    private int wordNum;
    private int btColor;
    /**
     * The value "0" marks the phone number as required, both in the hint text and in
     * onSubmitAction.
     */
    private String isNeedPhoneNum;
    /**
     * True once the protocol tip has been recorded in shared preferences under
     * showContributeProtocolTip; the protocol is then not requested again.
     */
    private boolean isNoFirst;
    private boolean showReportingProtocol;
    private String admissionProtocolTitle;
    //协议内容
    private String admissionProtocolContent;
    private UploadActionUtil uploadUtil;
    //预览图片
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    //对应图片、视频、音频的fragment
    private Contribute11ViewPagerAdapter viewPagerAdapter;
    /**
     * Fragments keyed by tab label; only media types the user may send are put here, and the view
     * pager adapter reads this map together with labelBeans.
     */
    private HashMap<String, Fragment> mFragmentsMap;
    /**
     * Tab labels in display order (photos, video, audio); the indicator and pager adapters both
     * size themselves from this list.
     */
    private ArrayList<String> labelBeans;
    private CommonNavigator commonNavigator;
    private ModContribute11AttachesSelectFragment picFragment;
    private ModContribute11AttachesSelectFragment audioFragment;
    private ModContribute11AttachesSelectFragment videoFragment;
    /**
     * Which attachment kind the current action concerns: 0 photos, 1 video, 2 audio;
     * updateAttachesView routes refreshes by it.
     */
    private int attaches_add_type;
    /**
     * Guards destroy_2 so the shared containers are cleared once even though both onPause and
     * onDestroy call it.
     */
    private boolean isDestroyed = false;
    //图片、音频、视频是否可上传
    private boolean isSendImg;
    private boolean isSendVideo;
    private boolean isSendAudio;
    private boolean showAudioButton;
    private int picWidth;

    /**
     * Page index kept from onPageSelected and reapplied when the tabs are built.
     */
    private int curPosition = 0;
    private String play;//音频播放状态（pause:暂停；play:播放）
    private PlayCompletionBroadCastReceiver playreceiver;

    /**
     * The order matters: initParams must set the protocol flags before getProtocolContent reads
     * them, and assignViews must bind views before initViews and setListener use them. The three
     * requests at the end finish in any order because each callback touches only its own part of
     * the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_style11_edit1_layout);
        initActionBarProgressBar();
        initParams();
        // Registers for onEventMainThread, which the attachment fragments use to ask for photo,
        // video and audio actions; onDestroy unregisters it.
        EventUtil.getInstance().register(this);
        assignViews();
        initViews();
        setListener();
        onGetLocation();        //获取位置并显示
        getProtocolContent();
        initReceiver();
        getTagFromNet();
    }

    /**
     * A recorded video path comes back through the static CameraConfig.video_url rather than the
     * intent. The thumbnail work is delayed 200 ms and run on handler, on the main thread.
     * ThumbnailUtils.extractThumbnail crops it to 200x200 and, with OPTIONS_RECYCLE_INPUT,
     * recycles the full-size frame.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoUrl = CameraConfig.video_url;
        if (!TextUtils.isEmpty(videoUrl)) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    if (bitmap != null) {
                        videoList.add(bitmap);
                    }
                    updateAttachesView();
                }
            }, 200);
        }
    }

    /**
     * The title uses the module's "name" entry, and falls back to the edit2_actionname1 string
     * when module_data is null or the name is empty. The added text button is registered under
     * CONFIRM so that onMenuClick can route its taps to onSubmitAction.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        String actionBarTitle = module_data == null ? ResourceUtils.getString(R.string.edit2_actionname1) : module_data.get("name");
        actionBar.setTitle(TextUtils.isEmpty(actionBarTitle) ? ResourceUtils.getString(R.string.edit2_actionname1) : actionBarTitle);
        TextView textView = Util.getNewTextView(mContext);
        textView.setText("提交");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(Util.dip2px(11), 0, Util.dip2px(11), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(25));
        params.setMarginEnd(Util.dip2px(5));
        textView.setLayoutParams(params);
        mConfirmView = (TextView) actionBar.addMenu(CONFIRM, textView, false);
    }

    private final int CONFIRM = 10;

    @Override
    public void onMenuClick(int viewId, View view) {
        super.onMenuClick(viewId, view);
        if (viewId == CONFIRM) {
            onSubmitAction();
        }
    }

    /**
     * Listens for the "<package>.complete" action, which PlayCompletionBroadCastReceiver turns
     * into a reset of the audio play state. On API 33 and later the receiver is registered as not
     * exported, so broadcasts from other apps cannot reach it. onDestroy unregisters it.
     */
    private void initReceiver() {
        playreceiver = new PlayCompletionBroadCastReceiver();
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(playreceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(playreceiver, filter);
        }
    }

    private void initViews() {
        labelBeans = new ArrayList<>();
        mFragmentsMap = new HashMap<>();
        uploadUtil = new UploadActionUtil(this);//上传类
        // Width of one of four columns after 60 dp of margins; for example, a 1080 px screen at
        // density 3 gives (1080 - 180) / 4 = 225 px.
        picWidth = (Variable.WIDTH - Util.dip2px(60)) / 4;
        btColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2c2b32");
        isNeedPhoneNum = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isNeedPhoneNum, "");
        fileDir = StorageUtils.getPath(mContext);
        // Makes sure the storage directory exists before any capture writes into it; mkdirs also
        // creates missing parent folders.
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The audio tab needs both this module switch, which defaults to "1", and the server's
        // send_audio right.
        showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioButton", "1"));
        getUserContributeRight();
    }


    /**
     * 获取用户可用投稿权限信息
     */
    private void getUserContributeRight() {
        // Every outcome ends in initMagicIndicator, so the tabs are built exactly once per
        // request. An empty body first sets all three flags, but the JSON parse that follows then
        // throws and the catch sets them again. A request error also turns every media type on.
        String requestUrl = ConfigureUtils.getUrl(api_data, "contribute_getUserRight");
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String zipResponse) {
                if (Util.isEmpty(zipResponse)) {//为空时，显示多媒体信息
                    isSendImg = true;
                    isSendVideo = true;
                    isSendAudio = true;
                }
                try {
                    JSONObject obj = new JSONObject(zipResponse);
                    isSendImg = ConvertUtils.toBoolean(obj.optString("send_img"));
                    isSendVideo = ConvertUtils.toBoolean(obj.optString("send_video"));
                    isSendAudio = ConvertUtils.toBoolean(obj.optString("send_audio"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that is not JSON turns every media type on, as a failed request does.
                    isSendImg = true;
                    isSendVideo = true;
                    isSendAudio = true;
                }
                initMagicIndicator();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                //请求错误
                isSendImg = true;
                isSendVideo = true;
                isSendAudio = true;
                initMagicIndicator();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * When the screen is finishing, the shared photo and camera containers are cleared here
     * already, before the next screen resumes and might read them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            destroy_2();
        }
    }


    /**
     * Idempotent teardown: after the first call the flag makes later calls return at once.
     */
    private void destroy_2() {
        if (isDestroyed)
            return;
        clearCurrentPics();
        isDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        destroy_2();
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        // Nulling the receiver after unregistering keeps a second onDestroy pass from
        // unregistering it twice.
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
            playreceiver = null;
        }
    }

    /**
     * 参数获取
     */
    private void initParams() {
        // The protocol is off unless the module sets showReportingProtocol; isNoFirst reads the
        // same preference key that showContributeProtocolTip later gives to the dialog.
        showReportingProtocol = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showReportingProtocol", "0"), false);
        admissionProtocolTitle = ConfigureUtils.getMultiValue(module_data, "attrs/ContributeProtocolTitle", "");
        isNoFirst = ConvertUtils.toBoolean(mSharedPreferenceService.get("showContributeProtocolTip", ""));
        LogUtil.d(this.getClass().getName() + "----" + showReportingProtocol);
        LogUtil.d(this.getClass().getName() + "----" + admissionProtocolTitle);
        LogUtil.d(this.getClass().getName() + "----" + isNoFirst);
    }

    /**
     * 获取投稿协议内容
     */
    private void getProtocolContent() {
        if (showReportingProtocol && !isNoFirst) {
            String url = ConfigureUtils.getUrl(api_data, "contribute_xieyi");
            LogUtil.d(this.getClass().getName() + "----" + url);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    LogUtil.d(this.getClass().getName() + "   response----" + response);
                    if (!ValidateHelper.isValidData(mContext, response)) {
                        return;
                    }
                    showContributeProtocolTip(response);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    showContributeProtocolTip("");
                }
            });
        }
    }

    /**
     * An empty response selects the bundled protocol text; anything else is parsed for its
     * content. Cancelling the dialog closes this screen, so the user cannot post without
     * accepting, and the OK listener does nothing extra. The dialog also receives the preference
     * service, the "showContributeProtocolTip" key and the full-protocol link.
     */
    private void showContributeProtocolTip(String response) {
        if (TextUtils.isEmpty(response)) {
            admissionProtocolContent = getResources().getString(R.string.contributeprotocol);
        } else {
            admissionProtocolContent = ContributeJsonUtil.getProtocolContent(response);
        }
        String link = ConfigureUtils.getUrl(api_data, "contribute_protocol_all");
        LogUtil.d(this.getClass().getName() + "----" + link);
        DialogUtil.showAdmissionProtocolTipDialog(mContext, false, "showContributeProtocolTip", true, new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
            }
        }, new DialogUtil.OnDialogCancleListener() {
            @Override
            public void cancel() {
                finish();
            }
        }, admissionProtocolTitle, admissionProtocolContent, mSharedPreferenceService, link, sign);
    }

    private void assignViews() {
        contribute_send_label_layout = (RelativeLayout) findViewById(R.id.contribute_send_label_layout);
        send_arrow = (ImageView) findViewById(R.id.send_arrow);
        contribute_send_label = (TextView) findViewById(R.id.contribute_send_label);
        contribute_edit_content = (EditText) findViewById(R.id.contribute_edit_content);
        contribute_edit_mobile = (EditText) findViewById(R.id.contribute_edit_mobile);
        contribute_edit_content_num = (TextView) findViewById(R.id.contribute_edit_content_num);
        contribute_viewpager = (ScrollViewPager) findViewById(R.id.contribute_detail_viewpager);
        contribute_magicIndicator = (MagicIndicator) findViewById(R.id.contribute_detail_magicIndicator);
        contribute_edit_title = (EditText) findViewById(R.id.contribute_edit_title);
        contribute_detail_location_layout = (LinearLayout) findViewById(R.id.contribute_detail_location_layout);
        contribute_send_location_loading_progress = (ProgressBar) findViewById(R.id.contribute_send_location_loading_progress);
        contribute_detail_location = (TextView) findViewById(R.id.contribute_detail_location);
        choose_plate_grid = (NoScrollGridView) findViewById(R.id.choose_plate_grid);
        // A logged-in user's stored mobile number prefills the field; otherwise the hint says
        // whether the number is required ("0") or optional.
        if (TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
            contribute_edit_mobile.setHint("手机号码" + (TextUtils.equals(isNeedPhoneNum, "0") ? "（必填）" : "(选填）"));
        } else {
            Util.setText(contribute_edit_mobile, Variable.SETTING_USER_MOBILE);
        }
    }


    /**
     * 初始化tab导航栏（图片、视频、音频）
     */
    private void initMagicIndicator() {
        //按投稿多媒体权限添加tab
        if (isSendImg) {
            labelBeans.add("图片");
        }
        if (isSendVideo) {
            labelBeans.add("视频");
        }
        if (isSendAudio && showAudioButton) {
            labelBeans.add("音频");
        }
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setTabItemPadding(Util.dip2px(0), Util.dip2px(0));
        commonNavigator.setTabItemMargin(Util.dip2px(3), Util.dip2px(0));
        commonNavigator.setAdapter(navigatorAdapter);
        contribute_magicIndicator.setNavigator(commonNavigator);

        viewPagerAdapter = new Contribute11ViewPagerAdapter(getSupportFragmentManager());
        contribute_viewpager.setAdapter(viewPagerAdapter);
        // Refreshes the indicator after its adapter is attached; until this point labelBeans may
        // still have been empty.
        navigatorAdapter.notifyDataSetChanged(true);
        Bundle picBundle = new Bundle();
        picBundle.putString("sign", sign);
        picBundle.putInt("attaches_add_type", 0);
        picFragment = new ModContribute11AttachesSelectFragment();
        picFragment.setArguments(picBundle);
        // Each fragment's bundle carries the screen's sign, so the events it posts reach
        // onEventMainThread here, and its attaches_add_type (0 photo, 1 video, 2 audio).
        if (isSendImg) {
            mFragmentsMap.put("图片", picFragment);
        }
        Bundle videoBundle = new Bundle();
        videoBundle.putString("sign", sign);
        videoBundle.putInt("attaches_add_type", 1);
        videoFragment = new ModContribute11AttachesSelectFragment();
        videoFragment.setArguments(videoBundle);
        if (isSendVideo) {
            mFragmentsMap.put("视频", videoFragment);
        }
        Bundle audioBundle = new Bundle();
        audioBundle.putString("sign", sign);
        audioBundle.putInt("attaches_add_type", 2);
        audioFragment = new ModContribute11AttachesSelectFragment();
        audioFragment.setArguments(audioBundle);
        if (isSendAudio && showAudioButton) {
            mFragmentsMap.put("音频", audioFragment);
        }
        // An offscreen limit equal to the tab count keeps every attachment page alive, so previews
        // survive tab switches.
        contribute_viewpager.setOffscreenPageLimit(labelBeans.size());
        contribute_viewpager.setCurrentItem(curPosition);
        viewPagerAdapter.setData(labelBeans, mFragmentsMap);
    }


    /**
     * Wires the location toggle, the tag row, both text watchers and the pager-to-indicator sync.
     */
    private void setListener() {
        //位置
        contribute_detail_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                onGetLocation();
            }
        });
        //标签
        contribute_send_label_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Tag changes are refused during an upload, because sortId is already part of the
                // request being sent.
                if (isUploading) {
                    showToast("正在上传", 0);
                    return;
                }
                if (isSelect) {
                    isSelect = false;
                } else {
                    isSelect = true;
                    if (tagList != null && tagList.size() > 0) {
                        Util.hideSoftInput(contribute_edit_content);
                        if (selectAdapter != null)
                            selectAdapter.setSelectedItem(city_cur_position);
                    }
                }
            }
        });
        //手机号码输入事件
        contribute_edit_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the number is erased, the hint is shown again with its required or optional
                // wording.
                if (s.toString().length() == 0) {
                    contribute_edit_mobile.setHint("手机号码" + (TextUtils.equals(isNeedPhoneNum, "0") ? "（必填）" : "(选填）"));
                }
            }
        });
        //投稿内容输入事件
        contribute_edit_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length out of 500. onSubmitAction checks the
                // untrimmed length against wordNum instead, so spaces count there but not here.
                if (contribute_edit_content_num != null)
                    Util.setText(contribute_edit_content_num, s.toString().trim().length() + "/" + 500);
            }
        });
        //viewpager切换监听
        contribute_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                contribute_magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Besides syncing the indicator, the pager is resized to the measured height of the
            // page's child view, so tabs with different content heights do not leave empty space
            // or clip.
            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                contribute_magicIndicator.onPageSelected(position);
                int height = contribute_viewpager.getChildAt(position).getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contribute_viewpager.getLayoutParams();
                params.height = height;
                contribute_viewpager.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                contribute_magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 获取位置
     */
    private void onGetLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null, null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String value) {
                    latitude = "";
                    longitude = "";
                    addre = "";
                    contribute_detail_location.setText("显示位置");
                    location_is_add = false;
                }

                @Override
                public void onCancelListener(EditText etInput) {

                }

                @Override
                public void onClickPreListener(EditText etInput) {

                }
            }, true);
        } else {
            // Without a network connection no request is made and only a toast is shown.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
                return;
            }
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationFail() {
                    contribute_send_location_loading_progress.setVisibility(View.GONE);
                    contribute_detail_location.setText("显示位置");
                }

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    contribute_send_location_loading_progress.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(Variable.LAT) || TextUtils.isEmpty(Variable.LNG)) {
                        latitude = "0.0";
                        longitude = "0.0";
                        return;
                    }
                    latitude = Variable.LAT;
                    longitude = Variable.LNG;
                    addre = Variable.LOCATION_ADDRESS;
                    // Coordinates without an address are still sent, but the row keeps its
                    // placeholder and the next tap fetches again instead of offering to clear.
                    if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                        contribute_detail_location.setText(Variable.LOCATION_ADDRESS);
                        location_is_add = true;
                    }
                }
            });
        }
    }

    /**
     * 点击提交投稿
     */
    private void onSubmitAction() {
        if (isUploading) {
            showToast("正在上传", 0);
            return;
        }
        if (TextUtils.isEmpty(contribute_edit_title.getText().toString().trim())) {
            showToast("请输入标题", 0);
            return;
        }
        if (TextUtils.isEmpty(sortId)) {
            showToast("请选择报料主题", 0);
            return;
        }
        if (contribute_edit_content.getText().toString().length() < wordNum) {
            showToast("该栏目所发布的最少字数为" + wordNum, 0);
            return;
        }
        if (TextUtils.equals(isNeedPhoneNum, "0") && TextUtils.isEmpty(contribute_edit_mobile.getText().toString().trim())) {
            showToast(Util.getString(R.string.input_mobile), 0);
            return;
        }
        isUploading = true;
        Util.hideSoftInput(contribute_edit_content);
        upLoadData();

    }

    /**
     * Phone dialog prefill order: the logged-in user's mobile number, then a number saved earlier
     * under the user id. On OK the number is checked with CheckUtil, saved for the user and the
     * upload starts; an invalid number only shows a toast and keeps the dialog flow open.
     */
    protected void showDialog() {
        MMAlert.showInputDialog(mContext, ImageUtils.getBitMapFromResource(mContext, R.drawable.dialog_mobile_2x),
                "请输入手机号码", 0, new MMAlert.OnDialogClick() {
                    @Override
                    public void onClickPreListener(EditText etInput) {
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
                            etInput.setText(Variable.SETTING_USER_MOBILE);
                            etInput.setSelection(Variable.SETTING_USER_MOBILE.length());
                        } else {
                            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                                String value = mSharedPreferenceService.get(Variable.SETTING_USER_ID, "");
                                if (!TextUtils.isEmpty(value)) {
                                    etInput.setText(value);
                                    etInput.setSelection(value.length());
                                }
                            }
                        }
                    }

                    @Override
                    public void onOkListener(String value) {
                        tel = value;
                        if (isMobileNO(value)) {
                            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID))
                                mSharedPreferenceService.put(Variable.SETTING_USER_ID, value);

                            Util.hideSoftInput(contribute_edit_content);
                            upLoadData();
                            isUploading = true;
                        } else {
                            showToast("请输入正确的电话号码", 0);
                        }
                    }

                    @Override
                    public void onCancelListener(EditText etInput) {
                        Util.hideSoftInput(etInput);
                    }
                });
    }

    /**
     * Empty or null input is rejected before the format check, so CheckUtil only sees non-empty
     * text.
     */
    protected boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            return CheckUtil.checkPHONE(mobiles);
        }
    }

    /**
     * 清除所有图片容器。
     */
    public void clearCurrentPics() {
        Bimp.clearContainer();
        CameraConfig.cleanContainer();
        Util.hideSoftInput(contribute_edit_content);
    }

    /**
     * Builds one multipart map of files and fields. Photo keys use their index in Bimp.drr and
     * empty entries are skipped, so ["a", "", "c"] yields photos[0] and photos[2]. Audio goes
     * under the same "videofile" key as video; a map keeps one value per key, so audio takes that
     * slot when both are set. A missing sortId is sent as "0".
     */
    private void upLoadData() {
        currentCount = 0;
        HashMap<String, Object> exts = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(videoUrl)) {
            exts.put("videofile", new File(videoUrl));
        }
        for (int i = 0, Max = Bimp.drr.size(); i < Max; i++) {
            String file = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(file)) {
                exts.put("photos[" + i + "]", new File(file));
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            exts.put("videofile", new File(audioUrl));
        }
        String ContributeURL_1 = ConfigureUtils.getUrl(api_data, "contribute");
        exts.put("content", contribute_edit_content.getText().toString().trim());
        exts.put("sort_id", TextUtils.isEmpty(sortId) ? "0" : sortId);
        exts.put("title", contribute_edit_title.getText().toString().trim());
        exts.put("tel", TextUtils.isEmpty(tel) ? "" : tel);
        exts.put("baidu_latitude", latitude);
        exts.put("baidu_longitude", longitude);
        exts.put("addr", addre);
        // Results go back to the UI only as handler messages: what 0 for success (obj holds the
        // credit text, if any), 2 for progress (arg1) and 3 for failure (obj holds the message).
        mDataRequestUtil.postWithProgress(ContributeURL_1, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String zipResponseProxy) {
                try {
                    // A body containing "[{" is read as an array and only its first object is
                    // used. It counts as a success if msg is exactly "提交成功" or the object carries
                    // a non-empty id; otherwise the generic upload_fail text is shown.
                    if (!Util.isEmpty(zipResponseProxy) && zipResponseProxy.contains("[{")) {
                        JSONArray jsonArray = new JSONArray(zipResponseProxy);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String id = JsonUtil.parseJsonBykey(jsonObject, "id");
                        String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
                        String credit = JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit");
                        if (msg.equals("提交成功")) {
                            Message message = new Message();
                            message.obj = credit;
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            if (!Util.isEmpty(id)) {
                                Message message = new Message();
                                message.obj = credit;
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = getString(R.string.upload_fail);
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        }
                    } else if (!Util.isEmpty(zipResponseProxy) && (zipResponseProxy.contains("ErrorCode") || zipResponseProxy.contains("ErrorText"))) {
                        JSONObject jsonObject = new JSONObject(zipResponseProxy);
                        String ErrorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                        String ErrorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                        Message message = new Message();
                        if (!Util.isEmpty(ErrorText)) {
                            message.obj = ErrorText;
                        } else if (!Util.isEmpty(ErrorCode)) {
                            message.obj = ErrorCode;
                        } else {
                            message.obj = getString(R.string.upload_fail);
                        }
                        message.what = 3;
                        handler.sendMessage(message);
                        AuthenticationUtil.goAuthentication(mContext, zipResponseProxy);
                    } else if (!Util.isEmpty(zipResponseProxy) && zipResponseProxy.contains("msg")) {
                        JSONObject jsonObject = new JSONObject(zipResponseProxy);
                        String msg = JsonUtil.parseJsonBykey(jsonObject, "msg");
                        if (msg.equals("提交成功")) {
                            // A plain success object carries no credit, so message 0 arrives with
                            // a null obj and no score animation is shown.
                            handler.sendEmptyMessage(0);//完成
                        } else {
                            Message message = new Message();
                            message.obj = getString(R.string.upload_fail);
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.obj = getString(R.string.upload_fail);
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = getString(R.string.upload_fail);
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Message message = new Message();
                message.obj = getString(R.string.upload_fail);
                message.what = 3;
                handler.sendMessage(message);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = progress;
                handler.sendMessage(message);
            }
        }, exts);
    }

    /**
     * Created on the activity's main thread, so network callbacks from any thread end up applying
     * UI changes here. Success shows the toast, hides the progress bar, plays the credit
     * animation, clears isUploading, posts a "refrshList" event on sign and closes the screen.
     * Failure (3) shows obj as the toast and clears the flag so the user can retry.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showToast(R.string.upload_success, 102);
                    actionBar.hideProgress();
                    if (msg.obj != null) {
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    isUploading = false;
                    EventUtil.getInstance().post(sign, "refrshList", "success");
                    finish();
                    break;
                case 1:
                    showToast(R.string.upload_fail, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                case 2:
                    currentCount = msg.arg1;
                    actionBar.setProgress(currentCount);
                    break;
                case 3:
                    if (msg.obj != null)
                        showToast((String) msg.obj, 100);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The score animation is skipped for an empty credit and for the literal values "false" and
     * "0"; a credit of "5", for example, shows it.
     */
    protected void upLoadSuccessCallBack(String body, String title) {
        if (!Util.isEmpty(body) && !TextUtils.equals("false", body) && !TextUtils.equals("0", body)) {
            ShareCallBack.showScoreAnimofCenterText(mContext, body, "", 0, true);
        }
    }

    /**
     * 录像
     */
    public void loadVideo() {
        // UploadActionUtil builds the capture intent and request code. The result comes back
        // through onActivityResult, which passes it again to uploadUtil.onUploadResult.
        uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
            @Override
            public void onUploadAction(String pathFile, Intent intent, int requestCode, Boolean flag) {
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * 获取投稿主题标签
     */
    private void getTagFromNet() {
        // A non-empty response is first cached in fdb, keyed by the request URL, and then parsed.
        // The grid is built only when at least one tag is parsed, and parse errors are logged
        // without a toast. A request error shows a different toast depending on whether the device
        // is still connected.
        String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String zipResponse) {
                if (!TextUtils.isEmpty(zipResponse)) {
                    Util.save(fdb, DBAppBean.class, zipResponse, url);
                    try {
                        tagList = ContributeJsonUtil.getSubmitTag(zipResponse);
                        if (tagList != null && tagList.size() > 0)
                            initGridSelect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    /**
     * 显示主题标签
     */
    private void initGridSelect() {
        // Preselects the first tag so that sortId and wordNum hold valid values as soon as tags
        // load; a tap then replaces the id, label and minimum length with those of the tapped tag.
        selectAdapter = new SelectAdapter(tagList);
        choose_plate_grid.setAdapter(selectAdapter);
        choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View convertView, int location, long id) {
                if (selectAdapter == null) {
                    return;
                }
                selectAdapter.setSelectedItem(location);
                city_cur_position = location;
                ContributeTagBean tagBean = (ContributeTagBean) selectAdapter.getItem(location);
                if (tagBean != null) {
                    sortId = tagBean.getDataId();
                    contribute_send_label.setText(tagBean.getName());
                    wordNum = ConvertUtils.toInt(tagBean.getWord_num());
                }
            }
        });
        if (tagList.get(0) != null) {
            sortId = tagList.get(0).getDataId();
            contribute_send_label.setText(tagList.get(0).getName());
            wordNum = ConvertUtils.toInt(tagList.get(0).getWord_num());
            if (selectAdapter == null) {
                return;
            }
            selectAdapter.setSelectedItem(0);
            city_cur_position = 0;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handled, and uploadUtil decides from the request code which
        // callback below fires. A video sets videoUrl and adds its thumbnail with type 0. A
        // recording swaps in a fixed audio icon with type 1 and does not refresh the fragments
        // itself. A photo is added to Bimp.drr only when it did not come from recording.
        if (Activity.RESULT_OK == resultCode) {
            uploadUtil.onUploadResult(requestCode, resultCode, intent, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveVideoResult(String videoPath, Bitmap bitmap, Boolean isRecording) {
                    videoUrl = videoPath;
                    if (bitmap != null) {
                        videoList.add(bitmap);
                    }
                    currentVideoType = 0;
                    updateAttachesView();
                }

                @Override
                public void onSaveRecordResult(String audioPath, Bitmap bitmap) {
                    audioUrl = audioPath;
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
                    currentVideoType = 1;
                    videoList.add(bitmap);
                }

                @Override
                public void onSaveImageResult(String imagePath, Bitmap bitmap, Boolean isRecording) {
                    if (!isRecording) {
                        Bimp.drr.add(imagePath);
                        updateAttachesView();
                    }
                }
            });
        }
    }

    //主题标签选择的adapter
    private class SelectAdapter extends BaseAdapter {
        private List<ContributeTagBean> selectList = new ArrayList<>();
        private int selectedItem = -1;
        private int defaultColor;
        private int selectColor;

        public SelectAdapter(List<ContributeTagBean> list) {
            this.selectList = list;
            defaultColor = Color.parseColor("#D6D6D6");
            selectColor = Color.parseColor("#1677FF");
        }

        @Override
        public int getCount() {
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return selectList != null ? selectList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute_style11_edit_pop_item, null);
                holder.selectTv = (TextView) convertView.findViewById(R.id.contribute_edit_pop_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.selectTv.getLayoutParams() != null)
                holder.selectTv.getLayoutParams().width = (Variable.WIDTH - Util.dip2px(54)) / 4;
            holder.selectTv.setText(selectList.get(position).getName());
            if (position == selectedItem) {
                holder.selectTv.setTextColor(Color.WHITE);
                ThemeUtil.setSolideBg(holder.selectTv, selectColor, Util.toDip(3));//设置选中的背景
            } else {
                holder.selectTv.setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(holder.selectTv, defaultColor, Util.toDip(3));
            }
            return convertView;
        }

        class ViewHolder {
            TextView selectTv;
        }
    }

    /**
     * Builds one tab title per entry in labelBeans, and tapping a title moves the pager to that
     * index. The indicator is a fixed 15 dp wide, 2 dp high line in the app's main color.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return labelBeans == null ? 0 : labelBeans.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setNormalColor(ColorUtil.getColor("#333333"));
            titleView.setSelectedColor(Variable.MAIN_COLOR);
            titleView.setTextSize(16);
            titleView.setMaxScale(1);
            titleView.setText(labelBeans.get(index));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    contribute_viewpager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(SizeUtils.dp2px(2));
            indicator.setLineWidth(SizeUtils.dp2px(15));
            indicator.setRoundRadius(SizeUtils.dp2px(1));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(Variable.MAIN_COLOR);
            return indicator;
        }
    };


    /**
     * 选择图片
     */
    private void selectPicAction() {
        if (isUploading) {
            showToast("正在上传", 0);
            return;
        }
        if (Bimp.drr != null && Bimp.drr.size() >= 9) {
            showToast("为保证上传效率，每次提交仅限9张图片", 0);
            return;
        }
        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                    @Override
                    public void onUploadAction(String pathFile, Intent intent, int requestCode, Boolean flag) {
                        startActivityForResult(intent, requestCode);
                    }
                }, false);
            }

            @Override
            public void permissionsDenied() {

            }
        });
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        if (isUploading) {
            showToast("正在上传", 0);
            return;
        }
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
            requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsGranted() {
                    loadVideo();
                }

                @Override
                public void permissionsDenied() {

                }
            });
        } else {
            showToast("为保证上传效率，每次提交仅限音频或视频一种流媒体附件", 0);
        }
    }

    /**
     * 选择音频
     */
    private void selectAudio(String audioPath) {
        audioUrl = audioPath;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.modcontributestyle11_add_grid_audio_empty_2x);
        currentVideoType = 1;
        videoList.add(bitmap);
        updateAttachesView();
    }

    /**
     * 删除视频or图片
     */
    private void deleteAttaches(int position) {
        if (isUploading) {
            showToast("正在上传", 0);
            return;
        }
        if (attaches_add_type == 0) {
            Bimp.drr.remove(position);
        } else {
            videoList.remove(position);
            currentVideoType = -1;
            audioUrl = "";
            videoUrl = "";
            CameraConfig.cleanContainer();
            if (!TextUtils.isEmpty(play)) {
                Intent audioService = new Intent(mContext, AudioService.class);
                audioService.putExtra("state", "stop");
                mContext.startService(audioService);
            }
        }
        updateAttachesView();
    }

    /**
     * Photos refresh only the photo fragment. Video and audio share videoList and the two paths,
     * so both of their fragments are refreshed together.
     */
    private void updateAttachesView() {
        if (attaches_add_type == 0) {
            picFragment.updateAttachesView(videoList, videoUrl, audioUrl, currentVideoType);
        } else {
            videoFragment.updateAttachesView(videoList, videoUrl, audioUrl, currentVideoType);
            audioFragment.updateAttachesView(videoList, videoUrl, audioUrl, currentVideoType);
        }
    }

    /**
     * Cycles play through states: unset or "" goes to "play", "play" or "playing" goes to "pause",
     * and "pause" goes to "playing". Starting from null: play, pause, playing, pause. Each state
     * is sent to AudioService together with the current audio path.
     */
    private void playAudio(ImageView imageview) {
        if ("pause".equals(play)) {
            play = "playing";
            ThemeUtil.setImageResource(mContext, imageview, R.drawable.modcontributestyle11_grid_audio_pause);
        } else if ("play".equals(play) || "playing".equals(play)) {
            play = "pause";
            ThemeUtil.setImageResource(mContext, imageview, R.drawable.modcontributestyle11_grid_audio_play);
        } else {
            play = "play";
            ThemeUtil.setImageResource(mContext, imageview, R.drawable.modcontributestyle11_grid_audio_pause);
        }
        Intent audioService = new Intent(mContext, AudioService.class);
        audioService.putExtra("state", play);
        audioService.putExtra("url", audioUrl);
        mContext.startService(audioService);

    }


    /**
     * On the playback-complete broadcast, play is cleared so that the next tap starts again from
     * "play", and the audio side is refreshed so its preview shows the idle state.
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            play = "";
            attaches_add_type = 2;
            updateAttachesView();
        }
    }


    /**
     * Only events carrying this screen's sign are handled. An add request with type 0 picks photos
     * and 1 records video, while any other type is only stored. Delete and record-finish events
     * carry a Bundle with the attachment type and either a position or an audio path.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "attaches_add_type")) {
            attaches_add_type = (int) eventBean.object;
            switch (attaches_add_type) {
                case 0:
                    selectPicAction();//选择照片
                    break;
                case 1:
                    selectVideo();//选择视频
                    break;
            }
        } else if (EventUtil.isEvent(eventBean, sign, "attaches_delete_action")) {
            Bundle bb = (Bundle) eventBean.object;
            attaches_add_type = bb.getInt("attaches_delete_type");
            deleteAttaches(bb.getInt("ATTACHES_DELETE_POSITION"));
        } else if (EventUtil.isEvent(eventBean, sign, "attaches_record_finish_action")) {
            Bundle bb = (Bundle) eventBean.object;
            attaches_add_type = bb.getInt("attaches_delete_type");
            selectAudio(bb.getString("attaches_record_audio_url"));
        }
    }
}
