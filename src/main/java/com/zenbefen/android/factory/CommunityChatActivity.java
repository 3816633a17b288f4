/*
 * Runs a one-to-one chat screen with the user whose id arrives in the launch bundle. A repeating
 * task on ThreadPoolUtil calls request() to fetch messages newer than the adapter's newest one and
 * append them, while pull-to-load in onLoadMore fetches older ones. Text, audio and image sends
 * are handed to CommunityChatSendUtil; text and audio sends call request() again through
 * sendMsgListener once they finish. Upload progress arrives through a broadcast receiver that
 * drives the progress bar, and the friend check in onResume decides whether voice recording may be
 * switched on. onDestroy undoes the registrations made in onCreate and init.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityChatAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.fileupload.FileUploadServiceReceiver;
import com.zenbefen.android.factory.fileupload.UploadTask;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityAttentionUtil;
import com.zenbefen.android.factory.util.CommunityBackgroundUtil;
import com.zenbefen.android.factory.util.CommunityChatSendUtil;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.WindowSoftModeAdjustResizeExecutor;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.RecordImageViewWXStyle;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityChatActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout chatRecycler;
    private CommunityChatAdapter mAdapter;//适配器
    /**
     * Assigned here but not read anywhere else in this class.
     */
    private int state = REFRESH_STATE;//数据加载状态
    private ImageView replyAudio;
    private EditText inputEt;
    private TextView chatText1;
    private LinearLayout inputLayout;
    private String user_id, user_name;
    /**
     * Cached once a check succeeds, so the permission is checked again on later touches only until
     * it has been granted.
     */
    private boolean hasAudioPermission = false;
    /**
     * True while the voice recorder replaces the text field; replyAudio toggles it.
     */
    private boolean isRecord = false;
    private RecordImageViewWXStyle recordBtn;
    /**
     * Recording length as a string, set in onFinish and parsed back to a number in sendAudio.
     */
    private String duration;
    private ProgressBar sendPressbar;
    private ImageView showImg;
    private TextView show_btn;//发送
    private List<String> imgList;
    private CommunityChatSendUtil chatSendUtil;
    private File dir;
    private static final int REFRESH_STATE = 1;
    private static final int LOADMORE_STATE = 2;
    /**
     * Created on the main thread, so request() runs there when the delayed retry posted by
     * onLoadMore's error path comes due.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            request();
        }
    };
    private RelativeLayout chatFriendLayout;
    /**
     * Set only by the friend check in onResume; it stays false until a reply with is_friend equal
     * to "1" arrives, so recording is blocked until then.
     */
    private boolean isFriend;
    private TextView chat_join_friend;
    /**
     * Handle to the polling schedule, kept so the error path and onDestroy can release it.
     */
    private ScheduledExecutorService future;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_chat_layout);
        // Lets the layout resize around the soft keyboard so the input row stays visible.
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        user_id = bundle.getString("user_id");
        user_name = bundle.getString("nickname");
        if (!TextUtils.isEmpty(user_name)) {
            actionBar.setTitle(user_name);
        }
        EventUtil.getInstance().register(this);
        // Must run before getPollingAction, because request() reads mAdapter, which is created in
        // assignViews.
        assignViews();
        getPollingAction();
    }
    private void assignViews() {
        chatFriendLayout = (RelativeLayout) findViewById(R.id.chat_friend_layout);
        chatText1 = (TextView) findViewById(R.id.chat_text_1);
        chatRecycler = (RecyclerViewLayout) findViewById(R.id.chat_recycler);
        chatRecycler.setListLoadCall(this);
        mAdapter = new CommunityChatAdapter(mContext, sign);
        chatRecycler.setAdapter(mAdapter);
        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        replyAudio = (ImageView) findViewById(R.id.reply_audio);
        inputEt = (EditText) findViewById(R.id.input_et);
        recordBtn = (RecordImageViewWXStyle) findViewById(R.id.record_btn);
        sendPressbar = (ProgressBar) findViewById(R.id.send_pressbar);
        showImg = (ImageView) findViewById(R.id.show_img);
        show_btn = (TextView) findViewById(R.id.show_btn);
        chat_join_friend = (TextView) findViewById(R.id.chat_join_friend);
        // init sets the recorder's save path, so recordBtn has to be found before this call.
        init();
        chatSendUtil = new CommunityChatSendUtil(mContext, 0);
        chatRecycler.showSuccess();
        // Rounded send button filled with the configured scheme color, with white as the fallback.
        show_btn.setBackgroundDrawable(CommunityBackgroundUtil.getSolidRoundDrawable(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/colorScheme", "#ffffff"), Util.toDip(5)));

        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, so a friend request accepted on the validation screen takes
        // effect when the user comes back.
        CommunityAttentionUtil.friendVerify(mContext, api_data, user_id, new CommunityAttentionUtil.ICommunityListener() {
            @Override
            public void goNext(String type) {
                // An empty reply returns early and leaves isFriend and the banner as they were.
                if(Util.isEmpty(type))
                    return;
                try {
                    JSONObject object = new JSONObject(type);
                    // Friends get no banner. Anyone else sees the add-friend banner, and its
                    // button is given the scheme color.
                    if ("1".equals(JsonUtil.parseJsonBykey(object, "is_friend"))){
                       isFriend = true;
                       Util.setVisibility(chatFriendLayout,View.GONE);
                    }else {
                        isFriend = false;
                        Util.setVisibility(chatFriendLayout,View.VISIBLE);
                        chat_join_friend.setBackgroundDrawable(CommunityBackgroundUtil.getSolidRoundDrawable(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                                "attrs/colorScheme", "#ffffff"), Util.toDip(5)));

                    }
                }catch (JSONException e){
                }
            }
        });
    }

    private MyUploadReceiver uploadReceiver;

    /**
     * Registers the upload receiver, makes sure the recording folder exists and gives the recorder
     * its first file path.
     */
    private void init() {
        uploadReceiver = new MyUploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenbefen.android.factory.upload.broadcast");
        // From API 33 (TIRAMISU) the flag form is used; RECEIVER_NOT_EXPORTED keeps broadcasts
        // sent by other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(uploadReceiver, filter);
        }
        dir = new File(StorageUtils.getPath(mContext.getApplicationContext()));
        // mkdirs also creates any missing parent folders; its result is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The first file name is set here from the current time; each finished recording then
        // gets a new path in onFinish.
        recordBtn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
        recordBtn.setRecordType(3);
    }

    private void setListener() {
        // A single picked image path is wrapped in a one-element list and sent the same way as
        // multi-image events from onEventMainThread.
        chatSendUtil.setISelectListener(new CommunityChatSendUtil.ISelectListener() {
            @Override
            public void next(String imagePath) {
                String url = ConfigureUtils.getUrl(api_data, "bbs_pushMessage");
                UploadTask task = new UploadTask();
                task.setUrl(url);
                task.setUser_id(user_id);
                List<String> list = new ArrayList<>();
                list.add(imagePath);
                task.setImgList(list);
                chatSendUtil.sendImageMsg(mContext, task);
            }
        });
        chat_join_friend.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // This local bundle hides the activity's own bundle field and carries only user_id
                // to the friend-validation screen.
                Bundle bundle = new Bundle();
                bundle.putString("user_id",user_id);
                Go2Util.startDetailActivity(mContext,sign,"CommunityFriendValidate",null,bundle);
            }
        });
        replyAudio.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The keyboard is hidden in both directions of the toggle.
                Util.hideSoftInput(inputEt);
                if (isRecord) {
                    isRecord = false;
                    Util.setVisibility(recordBtn, View.GONE);
                    Util.setVisibility(inputEt, View.VISIBLE);
                    ThemeUtil.setImageResource(mContext, replyAudio, R.drawable.community_chat_audio);

                } else {
                    // Only entering record mode needs a friend; leaving it is always allowed.
                    if (!isFriend){
                        showToast("请添加对方为好友");
                        return;
                    }
                    isRecord = true;
                    Util.setVisibility(recordBtn, View.VISIBLE);
                    Util.setVisibility(inputEt, View.GONE);
                    ThemeUtil.setImageResource(mContext, replyAudio, R.drawable.community_chat_keyroad);
                }
            }
        });
        recordBtn.setOnStateChangedListener(new RecordImageViewWXStyle.OnStateChangedListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onMove(boolean bMove) {
            }

            @Override
            public void onFinish(String filePath, long time) {
                // An empty path means nothing was saved, so nothing is sent and the save path
                // stays the same.
                if (!TextUtils.isEmpty(filePath)) {
                    // sendAudio reads the file from this shared static field, so it must be set
                    // before the call.
                    CameraConfig.audio_url = filePath;
                    duration = time + "";
                    sendAudio();
                    // A new time-based name is set after each send, so the next recording does not
                    // overwrite the file just handed to the upload.
                    recordBtn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".aac");
                }
            }

            @Override
            public void onFailure() {

            }

        });

        recordBtn.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // When permission is missing, the recorder is reset and the request is made with
                // code 1. Returning false in every case still lets recordBtn handle the touch
                // itself.
                if (!hasAudioPermission) {
                    if (!PermissionUtil.Audio(mActivity)) {
                        recordBtn.reset();
                        hasAudioPermission = false;
                        PermissionUtil.AudioPermission(mActivity, 1);
                        return false;
                    }
                    hasAudioPermission = true;
                }
                return false;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the image-picker button and non-empty text shows the send
                // button, so only one of them is visible at a time.
                if (s == null || s.length() <= 0) {
                    Util.setVisibility(show_btn, View.GONE);
                    Util.setVisibility(showImg, View.VISIBLE);
                } else {
                    Util.setVisibility(show_btn, View.VISIBLE);
                    Util.setVisibility(showImg, View.GONE);
                }
            }
        });
        show_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                sendMessage();
            }
        });
        showImg.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {


                // The bar shows from the moment the picker opens; MyUploadReceiver hides it when
                // the upload reports 0 or 100 or completes.
                Util.setVisibility(sendPressbar, View.VISIBLE);
                chatSendUtil.selectImages(mActivity);

            }
        });
    }

    private void getPollingAction() {
        // request() is also run directly by the error path, by sendMsgListener and by the delayed
        // retry message, so these calls can overlap with a scheduled one.
        future = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }, 15000);
    }

    /**
     * Fetches messages newer than the adapter's newest one, appends them and scrolls to the
     * bottom.
     */
    private void request() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_messageList");
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // With an empty adapter only user_id is sent, so the first fetch uses the server's default
        // list; after that, get_type "2" asks for messages after the newest id.
        if (mAdapter.getAdapterItemCount() > 0) {
            params.put("message_id", mAdapter.getNewestMessageId());
            params.put("get_type", "2");
        }

        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                String json = ValidateHelper.getValidDataStyle2(mContext, result);
                if (!Util.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        json = JsonUtil.parseJsonBykey(object, "data");
                        if (Util.isEmpty(json)) {
                            return;
                        }
                        // The scroll target is the last index after appending; for example, 10
                        // existing items plus 3 new ones scroll to position 12.
                        ArrayList<CommunityChatBean> list = CommunityJsonParse.getMessageList(json);
                        if (list != null && list.size() > 0) {
                            mAdapter.appendData(list);
                            chatRecycler.getRecyclerview().smoothScrollToPosition(mAdapter.getAdapterItemCount() - 1);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // A failed poll stops the running schedule and starts a new 15-second one in
                // future.
                ThreadPoolUtil.releaseThreadPool(future);
                getPollingAction();
            }
        }, params);
    }

    @Override
    public void onLoadMore(RecyclerListener bean, boolean click) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_messageList");
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // Mirrors request(), but with getLastestMessageId and get_type "1"; an empty adapter again
        // sends only user_id.
        if (mAdapter.getAdapterItemCount() > 0) {
            params.put("message_id", mAdapter.getLastestMessageId());
            params.put("get_type", "1");
        }
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Called before any parsing, so the loading indicator stops even when the reply is
                // invalid or empty.
                chatRecycler.stopRefresh();
                String json = ValidateHelper.getValidDataStyle2(mContext, result);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        json = JsonUtil.parseJsonBykey(object, "data");
                        if (Util.isEmpty(json)) {
                            return;
                        }
                        ArrayList<CommunityChatBean> list = CommunityJsonParse.getMessageList(json);
                        if (list != null && list.size() > 0) {
                            mAdapter.appendHistoryData(list);
                            // Scrolls to index list.size() - 1 of the adapter; for example, 20
                            // older messages give position 19.
                            chatRecycler.getRecyclerview().smoothScrollToPosition(list.size() - 1);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                chatRecycler.stopRefresh();
                // The retry runs request(), the newer-message fetch, through mHandler after 10000
                // ms; it does not repeat this older-message load.
                mHandler.sendEmptyMessageDelayed(0, 10000);
            }
        }, params);

    }


    private void sendAudio() {
        final String url = ConfigureUtils.getUrl(api_data, "bbs_pushMessage");
        UploadTask task = new UploadTask();
        task.setUrl(url);
        File file = new File(CameraConfig.audio_url);
        task.setAudioFile(file);
        task.setUser_id(user_id);
        // Integer division drops the remainder; for example, a duration of 4500 gives "4".
        task.setPub_time(Long.parseLong(duration) / 1000 + "");
        chatSendUtil.sendAudioMsg(mContext, task, sendMsgListener);
    }

    private void sendMessage() {
        String message = inputEt.getText().toString();
        // Clearing the text also fires afterTextChanged; the next two lines set the same button
        // state directly.
        inputEt.setText("");
        Util.setVisibility(show_btn, View.GONE);
        Util.setVisibility(showImg, View.VISIBLE);
        final String url = ConfigureUtils.getUrl(api_data, "bbs_pushMessage");
        UploadTask task = new UploadTask();
        task.setUrl(url);
        task.setMessage(message);
        task.setUser_id(user_id);
        chatSendUtil.sendTextMsg(mContext, task, sendMsgListener);
    }

    /**
     * Shared by text and audio sends so that a finished send fetches the new message at once
     * instead of waiting for the next poll. Image sends do not pass it.
     */
    private CommunityChatSendUtil.ISendMsgListener sendMsgListener = new CommunityChatSendUtil.ISendMsgListener() {
        @Override
        public void next() {
            request();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and chatSendUtil decides from requestCode whether the result
        // is its own.
        chatSendUtil.getUploadResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        if (bean != null) {
            // Only the image-selected action is handled; the list is sent as one image message,
            // and a null or empty list is ignored.
            if (TextUtils.equals(Bimp.imageSelectedAction, bean.action)) {
                imgList = (List<String>) bean.object;
                if (imgList != null && imgList.size() > 0) {
                    String url = ConfigureUtils.getUrl(api_data, "bbs_pushMessage");
                    UploadTask task = new UploadTask();
                    task.setUrl(url);
                    task.setUser_id(user_id);
                    task.setImgList(imgList);
                    chatSendUtil.sendImageMsg(mContext, task);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending retry so that request() cannot run after the screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventUtil.getInstance().unregister(this);
        if (uploadReceiver != null)
            uploadReceiver.unregister(mContext);
        if (mAdapter != null) {
            mAdapter.destory();
        }
        // Stops the polling schedule; without this, request() would keep running against a
        // destroyed activity.
        if(future!=null){
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    /**
     * Inner class so it can reach the activity's progress bar. It is registered in init and
     * unregistered in onDestroy.
     */
    class MyUploadReceiver extends FileUploadServiceReceiver {
        @Override
        public void onProgress(UploadTask task, int progress) {
            // Only values strictly between 0 and 100 show the bar; for example, 37 sets progress
            // 37, while 0 or 100 hides it.
            if (progress > 0 && progress < 100) {
                sendPressbar.setProgress(progress);
                Util.setVisibility(sendPressbar, View.VISIBLE);
            } else {
                Util.setVisibility(sendPressbar, View.GONE);
            }
        }

        @Override
        public void onSuccess(UploadTask task, int progress) {
        }

        @Override
        public void onCompleted(UploadTask task) {
            // Clears Bimp's selection container once the upload finishes, so the next pick starts
            // empty.
            Bimp.clearContainer();
            Util.setVisibility(sendPressbar, View.GONE);
        }

        @Override
        public void onError(UploadTask task, String error) {
        }
    }

}
