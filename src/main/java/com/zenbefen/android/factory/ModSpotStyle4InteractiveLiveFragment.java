/*
 * Shows a live event's feed of posts in a list and, while the screen is in portrait, checks the
 * server every 30 seconds for newer posts. onResume starts a REFRESH loop on handler.
 * getNewDataCount then either reloads in place, when the list is scrolled to the top, or posts a
 * "hasnewreport" event so the host activity can show a button; that button's click comes back into
 * onLoadMore. The inner adapter draws each post with text, video, images and a tappable audio
 * clip. Audio taps go through playAudio into record_handler messages, which drive one shared
 * MediaPlayer built in playRecord and prepared on a background thread. onPause pauses audio and
 * stops polling; onDestroy stops the player and clears the polling queue.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动直播类型详情fragment
 */
public class ModSpotStyle4InteractiveLiveFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Inflated once and reused by later onCreateView calls, so the view and its adapter keep their
     * rows when the fragment view is rebuilt.
     */
    public View mContentView;
    private TextView mSpot4_detail_live_time;
    /**
     * List layout that holds the adapter and runs loads. Its first visible position decides
     * whether a new post reloads at once, and which date the header shows.
     */
    private ListViewLayout mSpot4_detail_live_lv;
    private ImageView mSpot4_detail_live_icon;

    /**
     * Used as the key for EventUtil posts to the activity and for the saved support records of
     * audio clips. It is kept across recreation through onSaveInstanceState.
     */
    private String sign;
    /**
     * Passed to ConfigureUtils.getUrl to build both the "thread" and the "tuwenol_hasNewMessage"
     * URLs.
     */
    private Map<String, String> api_data;
    /**
     * last_thread_id is set from the first item after each load that returns items. Until then
     * getNewDataCount returns without sending a request.
     */
    private String topic_id, last_thread_id;


    /**
     * Holds only the page parsed by the latest onLoadMore, not the adapter's full contents. The
     * scroll listener reads its dates, and the new-message click reloads only when it is
     * non-empty.
     */
    private ArrayList<SpotBean> list;
    private Spot4DetailLiveAdapter spot4DetailLiveAdapter;
    private String thread_id;
    /**
     * Comes from the constructor, or from getActivity in onCreateView. setListener calls it
     * directly, so it must be set before initView and setListener run.
     */
    private ModSpotDefaultLiveDetail2Activity modSpotStyle4LiveDetailActivity;
    /**
     * A new Message is made for each post, because a Message that is still queued cannot be sent a
     * second time.
     */
    private Message hasnewmsg;

    /**
     * The only what value that handler handles; each REFRESH runs one check and schedules the next
     * one.
     */
    public static final int REFRESH = 0;

    /**
     * what codes for record_handler. STATE_PLAY shares the value 0 with REFRESH, but the two go to
     * different handlers, so they never clash.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    /**
     * Label of the last action record_handler carried out: "play", "playing" or "pause".
     */
    private String play;
    /**
     * Paused before any audio clip starts, so video and clip audio do not play at the same time.
     */
    private VideoPlayerBase videoPlayer;

    /**
     * The framework uses the no-arg constructor to recreate the fragment. The fields then come
     * from saved state in onCreate and from the activity in onCreateView.
     */
    public ModSpotStyle4InteractiveLiveFragment() {
    }

    /**
     * Used by the host activity; every argument is stored as given and none is checked for null.
     */
    public ModSpotStyle4InteractiveLiveFragment(ModSpotDefaultLiveDetail2Activity modSpotStyle4LiveDetailActivity, String sign, Map<String, String> api_data, String topic_id, String thread_id, VideoPlayerBase videoPlayer) {
        this.sign = sign;

        this.api_data = api_data;
        this.topic_id = topic_id;
        this.thread_id = thread_id;
        this.modSpotStyle4LiveDetailActivity = modSpotStyle4LiveDetailActivity;

        this.videoPlayer = videoPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.spot4_detail_interactive_live_layout, null);
        }
        // Only true after a recreation through the no-arg constructor. The activity and its video
        // player are looked up again, so setListener and the audio handlers have something to
        // call.
        if (modSpotStyle4LiveDetailActivity == null && getActivity() instanceof ModSpotDefaultLiveDetail2Activity) {
            modSpotStyle4LiveDetailActivity = (ModSpotDefaultLiveDetail2Activity) getActivity();
            videoPlayer = modSpotStyle4LiveDetailActivity.getVideoPlayer();
        }
        initView(mContentView);
        setListener();
        // The cached view may still be attached to the container of an earlier view instance.
        // Handing back a view that still has a parent would fail when the framework adds it again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        // Paired with unregister in onDestroy.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores only when sign is null, which means the instance came from the no-arg
        // constructor. An instance built with arguments keeps its constructor values.
        if (savedInstanceState != null && sign == null) {
            sign = savedInstanceState.getString("sign");
            topic_id = savedInstanceState.getString("topic_id");
            thread_id = savedInstanceState.getString("thread_id");
            api_data = (Map<String, String>) savedInstanceState.getSerializable("api_data");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sign", sign);
        outState.putString("topic_id", topic_id);
        outState.putString("thread_id", thread_id);
        if (api_data != null) {
            // Copied into a HashMap so the Bundle holds a Serializable map whatever Map type
            // api_data actually is.
            outState.putSerializable("api_data", new HashMap<String, String>(api_data));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling starts only in portrait. The first check runs after 100 ms, then handler
        // schedules each later check itself.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {//竖屏
            if (handler != null) {
                hasnewmsg = new Message();
                hasnewmsg.what = REFRESH;
                handler.sendMessageDelayed(hasnewmsg, 100);
            }
        }
    }

    /**
     * Asks the server whether posts newer than last_thread_id exist. It walks result, then data,
     * then has_new_message, and stops quietly if any level is empty. A JSONException is only
     * printed.
     */
    protected void getNewDataCount() {
        if (Util.isEmpty(last_thread_id)) {
            return;
        }

        // For example, with topic_id "12" and last_thread_id "345" the base URL gets
        // "&topic_id=12&last_thread_id=345" appended.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_hasNewMessage") + "&topic_id=" + topic_id + "&last_thread_id=" + last_thread_id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(mJsonObject, "result"))) {
                        JSONObject mJsonObject_result = mJsonObject.getJSONObject("result");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(mJsonObject_result, "data"))) {
                            JSONObject mJsonObject_data = mJsonObject_result.getJSONObject("data");
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(mJsonObject_data, "has_new_message"))) {
                                String has_new_message = JsonUtil.parseJsonBykey(mJsonObject_data, "has_new_message");
                                if (!Util.isEmpty(has_new_message) && "true".equals(has_new_message)) {
                                    // Position 0 means the user is at the top, so new posts are
                                    // loaded straight away with refresh=true. Further down, the
                                    // reload waits for the user to tap the button the event asks
                                    // the activity to show.
                                    if (mSpot4_detail_live_lv.getListView().getFirstVisiblePosition() == 0) {
                                        onLoadMore(mSpot4_detail_live_lv, true);
                                    } else {
                                        //通知activity显示有新消息按钮
                                        EventUtil.getInstance().post(sign, "hasnewreport", true);
                                    }

                                } else {
                                    //通知activity隐藏有新消息按钮
                                    EventUtil.getInstance().post(sign, "hasnewreport", false);
                                }

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Connects the activity's new-message button and the list's scroll events to this fragment. It
     * must run after initView, because it uses the list layout found there.
     */
    private void setListener() {
        //点击有新消息按钮时回到顶部并刷新
        modSpotStyle4LiveDetailActivity.setOnHasNewLiveReportClickListener(new ModSpotDefaultLiveDetail2Activity.OnHasNewLiveReportClickListener() {
            @Override
            public void OnNewLiveReportClick() {
                // Acts only once data has loaded. It scrolls to the top before the reload so the
                // refreshed first rows are in view.
                if (list != null && list.size() > 0) {
                    mSpot4_detail_live_lv.setSelection(0);
                    onLoadMore(mSpot4_detail_live_lv, true);
                }
            }
        });


        // Keeps the date header in step with the row at the top of the list as it scrolls.
        mSpot4_detail_live_lv.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (list == null || list.isEmpty()) {
                    return;
                }

                //获取时间
                try {
                // The position is shifted by one before it indexes list. Positions 0 and 1 both
                // read item 0, and any position past the end reads the last item. For example,
                // firstVisibleItem 5 with 10 items reads list.get(4).
                if (firstVisibleItem - 1 <= 0) {

                    if (list.get(0).getCreate_time() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        // Create_time is read as whole seconds, so appending "000" turns it into
                        // milliseconds for Date. For example, "1500000000" becomes 1500000000000
                        // ms. A value that is not all digits throws NumberFormatException here,
                        // which this listener catches so the label keeps its previous text.
                        mSpot4_detail_live_time.setText(sdf.format(new Date(Long.parseLong(list.get(0).getCreate_time() + "000"))));
                    }
                } else if (firstVisibleItem - 1 >= list.size()) {
                    // list is not empty here, so size() - 1 is a valid index.
                    if (list.get(list.size() - 1).getCreate_time() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        mSpot4_detail_live_time.setText(sdf.format(new Date(Long.parseLong(list.get(list.size() - 1).getCreate_time() + "000"))));
                    }
                } else {
                    if (list.get(firstVisibleItem - 1).getCreate_time() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        mSpot4_detail_live_time.setText(sdf.format(new Date(Long.parseLong(list.get(firstVisibleItem - 1).getCreate_time() + "000"))));
                    }
                }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finds the views, hides the date header until data arrives, sets the empty-state text and
     * turns off pull-up loading. It then attaches the adapter and starts the first load.
     */
    private void initView(View view) {
        mSpot4_detail_live_time = (TextView) view.findViewById(R.id.spot4_detail_live_time);
        mSpot4_detail_live_lv = (ListViewLayout) view.findViewById(R.id.spot4_detail_live_lv);

        mSpot4_detail_live_icon = (ImageView) view.findViewById(R.id.spot4_detail_live_icon);
        Util.setVisibility(mSpot4_detail_live_time, View.GONE);

        mSpot4_detail_live_lv.setEmptyText(getResources().getString(R.string.spot_live_nodata));
        mSpot4_detail_live_lv.setEmptyTextColor("#999999");
        // Registers this fragment as the list layout's load listener.
        mSpot4_detail_live_lv.setListLoadCall(this);
        mSpot4_detail_live_lv.setPullLoadEnable(false);


        spot4DetailLiveAdapter = new Spot4DetailLiveAdapter();
        mSpot4_detail_live_lv.setAdapter(spot4DetailLiveAdapter);

        // Called after setAdapter, so the first load has an adapter to fill.
        mSpot4_detail_live_lv.firstLoad();
    }

    /**
     * Fetches the thread for topic_id. A refresh replaces the adapter's rows; otherwise rows are
     * appended. It then records the newest id for polling and updates the date header. Network
     * errors hide the header and show the failure view.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        //取得当前的adapter
        final DataListAdapter currentAdapter = (DataListAdapter) xListLayout.getAdapter();

        // The request carries only topic_id, with no paging or last-id parameter.
        String url = ConfigureUtils.getUrl(api_data, "thread") + "&topic_id=" + topic_id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // When the response is not valid data, the "no more data" toast appears only
                    // for load-more, never for a refresh.
                    boolean isValidData = ValidateHelper.isValidData(mActivity, response, false);
                    if (!isValidData) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        Util.setVisibility(mSpot4_detail_live_time, View.GONE);
                        return;
                    }
                    // Overwrites the field with this page alone; earlier pages stay only in the
                    // adapter's own list.
                    list = SpotJsonUtil.getSpotDetailList(response);


                    // Both branches show the same toast, so a null parse reports "no more data" on
                    // refresh and load-more alike.
                    if (list == null) {
                        Util.setVisibility(mSpot4_detail_live_time, View.GONE);
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }

                    } else {
                        Util.setVisibility(mSpot4_detail_live_time, View.VISIBLE);


                        if (isRefresh) {
                            //清除原有的数据
                            currentAdapter.clearData();
                            // Runs only on refresh, after the adapter is cleared and before new
                            // rows are added.
                            xListLayout.updateRefreshTime();

                        }


                        if (list.size() > 0) {
                            currentAdapter.appendData(list);
                            // Item 0's id becomes the marker that getNewDataCount sends as
                            // last_thread_id.
                            last_thread_id = list.get(0).getId();

                            //获取时间
                            int first_visible_position = mSpot4_detail_live_lv.getListView().getFirstVisiblePosition();
                            // Unlike onScroll, the first visible position indexes list directly,
                            // with no shift. Any exception here, from indexing or number parsing,
                            // is swallowed by the catch below.
                            if (list.get(first_visible_position).getCreate_time() != null) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                mSpot4_detail_live_time.setText(sdf.format(new Date(Long.parseLong(list.get(first_visible_position).getCreate_time() + "000"))));
                            }

                            // Pull-up loading stays off after data arrives as well.
                            xListLayout.setPullLoadEnable(false);
                        }
                    }

                } catch (Exception e) {
                } finally {
                    // Runs in finally, so the list leaves its loading state even when parsing
                    // throws.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Util.setVisibility(mSpot4_detail_live_time, View.GONE);
                xListLayout.showFailure();
            }
        });
    }


    /**
     * Pauses the clip and clears the adapter's playing flag, then drops every pending REFRESH.
     * Polling stays stopped until onResume schedules it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        //暂停播放
        if (record_handler != null) {
            // Queued before any STATE_STOP that resetState may send. The main thread handles both
            // in order: pause first, then pause and rewind.
            record_handler.sendEmptyMessage(STATE_PAUSE);
            if (spot4DetailLiveAdapter != null) {
                spot4DetailLiveAdapter.resetState();
            }
        }

        //暂停请求新消息
        if (handler != null) {
            //不要用removeMessages
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * A Handler made without a Looper uses the Looper of the thread that builds the fragment, here
     * the main thread. Each REFRESH checks for new posts once and schedules the next check, so the
     * chain runs until its messages are removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    getNewDataCount();
                    if (handler != null) {
                        hasnewmsg = new Message();
                        hasnewmsg.what = REFRESH;
                        // 1000 * 30 = 30000 ms, so checks run every 30 seconds.
                        handler.sendMessageDelayed(hasnewmsg, 1000 * 30);
                    }
                    break;
            }
        }
    };

    /**
     * Runs every playback change on the main thread. STATE_PLAY always builds a new player.
     * STATE_PLAYING resumes the current player, or builds one if none exists. STATE_PAUSE pauses.
     * STATE_STOP pauses and rewinds to 0 so the next start begins at the start.
     */
    private Handler record_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String record_url;
            int position;
            switch (msg.what) {
                case STATE_PLAY:
                    //播放之前把视频暂停
                    videoPlayer.onPause();

                    // playAudio puts the clip URL in obj and the row position in arg1.
                    record_url = msg.obj + "";
                    position = msg.arg1;
                    // Exceptions from playRecord are swallowed; play is set only when the call
                    // returns normally.
                    try {
                        playRecord(record_url, position);
                        play = "play";
                    } catch (Exception e) {
                    }


                    break;
                case STATE_PLAYING:
                    //播放之前把视频暂停
                    videoPlayer.onPause();

                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        record_url = msg.obj + "";
                        position = msg.arg1;
                        try {
                            playRecord(record_url, position);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
            }

            // Runs for every message, after the switch.
            super.handleMessage(msg);
        }
    };
    /**
     * The thread running the latest prepare; onDestroy interrupts it.
     */
    private Thread playThread;


    /**
     * Keeps its own data_list, which grows through appendData and is emptied by clearData, apart
     * from the fragment's list field. The states map keeps an audio playing flag for each row
     * position.
     */
    private class Spot4DetailLiveAdapter extends DataListAdapter {

        private List<SpotBean> data_list = new ArrayList<>();

        private class ViewHolder {
            private TextView mSpot4_detail_live_item_time;
            private RelativeLayout mSpot4_detail_live_item_content_layout;
            private TextView mSpot4_detail_live_item_name_tv;
            private LinearLayout mSpot4_detail_live_item_content;
            private LinearLayout mSpot4_detail_live_item_video_layout;
            private RelativeLayout mSpot4_detail_live_item_audio_layout;
            private ImageView audioImg;
            private TextView audioTime;
            private ImageView audioIcon;
            private LinearLayout mSpot4_detail_live_item_image_layout;
            private View mSpot4_detail_live_item_time_line;
            private TextView mSpot4_detail_live_item_content_tv;

        }

        @Override
        public int getCount() {
            return data_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Adds items at the end and redraws the list.
         */
        @Override
        public void appendData(ArrayList list) {
            data_list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            data_list.clear();
            notifyDataSetChanged();
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.spot4_detail_live_list_item, null);

                holder.mSpot4_detail_live_item_time_line = convertView.findViewById(R.id.spot4_detail_live_item_time_line);
                holder.mSpot4_detail_live_item_time = (TextView) convertView.findViewById(R.id.spot4_detail_live_item_time);
                holder.mSpot4_detail_live_item_content_layout = (RelativeLayout) convertView.findViewById(R.id.spot4_detail_live_item_content_layout);
                holder.mSpot4_detail_live_item_name_tv = (TextView) convertView.findViewById(R.id.spot4_detail_live_item_name_tv);
                holder.mSpot4_detail_live_item_content_tv = (TextView) convertView.findViewById(R.id.spot4_detail_live_item_content_tv);

                holder.mSpot4_detail_live_item_content = (LinearLayout) convertView.findViewById(R.id.spot4_detail_live_item_content);
                holder.mSpot4_detail_live_item_video_layout = (LinearLayout) convertView.findViewById(R.id.spot4_detail_live_item_video_layout);
                holder.mSpot4_detail_live_item_audio_layout = (RelativeLayout) convertView.findViewById(R.id.spot4_detail_live_item_audio_layout);


                holder.audioImg = (ImageView) convertView.findViewById(R.id.spot_audio_btn);
                holder.audioIcon = (ImageView) convertView.findViewById(R.id.spot_audio_icon);
                holder.audioTime = (TextView) convertView.findViewById(R.id.spot_audio_time);
                // The colour is set only when a row is inflated, because it does not change from
                // item to item.
                holder.mSpot4_detail_live_item_name_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc"));

                holder.mSpot4_detail_live_item_image_layout = (LinearLayout) convertView.findViewById(R.id.spot4_detail_live_item_image_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The time connector line is 17 dp on the first row and 34 dp on every other row.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mSpot4_detail_live_item_time_line.getLayoutParams();
            if (position == 0) {
                layoutParams.height = Util.toDip(17);
            } else {
                layoutParams.height = Util.toDip(34);
            }
            holder.mSpot4_detail_live_item_time_line.setLayoutParams(layoutParams);

            //取得当前的bean
            SpotBean bean = data_list.get(position);

            holder.mSpot4_detail_live_item_name_tv.setText(String.format(getResources().getString(R.string.spot_live_live_item_name_tv), bean.getUsername()));
            if (!Util.isEmpty(bean.getContent())) {
                Util.setVisibility(holder.mSpot4_detail_live_item_content_tv, View.VISIBLE);
                holder.mSpot4_detail_live_item_content_tv.setText(bean.getContent());
            } else {
                Util.setVisibility(holder.mSpot4_detail_live_item_content_tv, View.GONE);
            }
            // Create_time is read as seconds and turned into milliseconds for getRefrshTime. If it
            // is not a number, DataConvertUtil formats the raw string instead.
            String refrshTime = "";
            try {
                if (!Util.isEmpty(bean.getCreate_time())) {
                    refrshTime = getRefrshTime(Long.parseLong(bean.getCreate_time() + "000"), "HH:mm");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (!Util.isEmpty(bean.getCreate_time())) {
                    refrshTime = DataConvertUtil.getRefrshTime(bean.getCreate_time(), "HH:mm", "HH:mm");
                }
            }
            holder.mSpot4_detail_live_item_time.setText(refrshTime);

            if (bean.getMaterial() != null && bean.getMaterial().size() > 0) {
                holder.mSpot4_detail_live_item_content_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.spot4_detail_live_item_content_bg2));

                // A recycled row may still hold views from its last item, so the image and video
                // areas are emptied before new content is added.
                if (holder.mSpot4_detail_live_item_image_layout.getChildCount() > 0) {
                    holder.mSpot4_detail_live_item_image_layout.removeAllViews();
                }
                if (holder.mSpot4_detail_live_item_video_layout.getChildCount() > 0) {
                    holder.mSpot4_detail_live_item_video_layout.removeAllViews();
                }
            } else {
                holder.mSpot4_detail_live_item_content_layout.setBackgroundColor(getResources().getColor(R.color.white));
            }

            //视频view
            ImageData video_imageDate = null;
            //音频view
            ImageData audio_imageDate = null;

            if (bean.getMaterial() != null && bean.getMaterial().size() > 0) {
                // The loop stops at the first video or audio material, so a row shows at most one
                // of the two. For example, materials [image, audio, video] show only the audio
                // clip.
                for (int i = 0, size = bean.getMaterial().size(); i < size; i++) {

                    ImageData material = (ImageData) bean.getMaterial().get(i);
                    if (TextUtils.equals(material.getTitle(), "video")) {
                        video_imageDate = material;
                        break;
                    } else if (TextUtils.equals(material.getTitle(), "audio")) {
                        audio_imageDate = material;
                        break;
                    }
                }
                //视频
                if (video_imageDate != null) {
                    Util.setVisibility(holder.mSpot4_detail_live_item_video_layout, View.VISIBLE);
                    SpotUtil.addVideoToView2(mContext, video_imageDate, holder.mSpot4_detail_live_item_video_layout);

                } else {
                    Util.setVisibility(holder.mSpot4_detail_live_item_video_layout, View.GONE);
                }


                //音频
                if (audio_imageDate != null) {

                    Util.setVisibility(holder.mSpot4_detail_live_item_audio_layout, View.VISIBLE);

                    // The audio button is 16% of Variable.WIDTH wide and 40% of that tall. For
                    // example, WIDTH 1080 gives r = 172 and a height of 68.
                    int r = (int) (Variable.WIDTH * 0.16);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(r, (int) (r * 0.4));
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    holder.audioImg.setLayoutParams(params);

                    ThemeUtil.setImageResource(mContext, holder.audioImg, R.drawable.audio_player_icon1);

                    final SpotAudioPlayBean audio;
                    // Both branches end with a flag object stored under the position key, created
                    // as not playing the first time the row is drawn.
                    if (states.size() > 0) {
                        if (states.containsKey(position + "")) {
                            audio = states.get(position + "");
                        } else {
                            audio = new SpotAudioPlayBean();
                            audio.setPlay_state(false);
                            states.put(position + "", audio);
                        }
                    } else {
                        audio = new SpotAudioPlayBean();
                        audio.setPlay_state(false);
                        states.put(position + "", audio);
                    }


                    final String audio_url = audio_imageDate.getContent();
                    final int finalPosition = position;

                    final ViewHolder finalHolder = holder;
                    final ImageData finalAudio_imageDate = audio_imageDate;

                    ArrayList<SpotPraiseBean> audiosupportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, audio_imageDate.getAid(), "1");
                    // The small icon shows only while no support record of type "1" exists for
                    // this clip's aid under sign; tapping the clip saves that record.
                    if (audiosupportDate != null && audiosupportDate.size() > 0) {
                        Util.setVisibility(holder.audioIcon, View.GONE);
                    } else {
                        Util.setVisibility(holder.audioIcon, View.VISIBLE);
                    }

                    //显示时间
                    if (!TextUtils.isEmpty(audio_imageDate.getDuration())) {
                        try {
                            // The duration is parsed as a double and rounded. For example, "12.6"
                            // becomes 13 before it goes to getAudioTime. A result of 0, or text
                            // that cannot be parsed, clears the label.
                            long duration = Math.round(Double.parseDouble(audio_imageDate.getDuration()));
                            if (duration == 0) {
                                holder.audioTime.setText("");
                            } else {
                                String duration_time = DataConvertUtil.getAudioTime(duration);
                                holder.audioTime.setText(duration_time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.audioTime.setText("");
                        }
                    }


                    // Restarts the frame animation for a row whose flag says playing; other rows
                    // keep the static icon set above.
                    if (audio != null) {
                        if (audio.isPlay_state()) {
                            //开始播放动画
                            startAnim(holder.audioImg);
                        }
                    }

                    holder.mSpot4_detail_live_item_audio_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            try {

                                ArrayList<SpotPraiseBean> audiosupportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, finalAudio_imageDate.getAid(), "1");
                                if (audiosupportDate != null && audiosupportDate.size() > 0) {
                                    Util.setVisibility(finalHolder.audioIcon, View.GONE);
                                } else {
                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, finalAudio_imageDate.getAid(), "1");
                                }

                                // Hidden at once, whatever the record lookup found.
                                finalHolder.audioIcon.setVisibility(View.GONE);

                                // Toggles playback for this row; the captured holder and position
                                // belong to the row as it was when the listener was set.
                                playAudio(audio_url, finalPosition, finalHolder);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Util.setVisibility(holder.mSpot4_detail_live_item_audio_layout, View.GONE);
                }


                //图片
                ArrayList<String> picsUrlList = bean.getPicsUrlList();
                ArrayList<ImageData> picList = bean.getPicList();
                if (picsUrlList != null && picsUrlList.size() > 0) {
                    holder.mSpot4_detail_live_item_image_layout.setVisibility(View.VISIBLE);
                    // The image area is 80% of Variable.WIDTH wide and 67% of that tall. For
                    // example, 1080 gives 864 × 578.
                    int view_width = (int) (Variable.WIDTH * 0.8);
                    int view_height = (int) (view_width * 0.67);
                    SpotUtil.addImagesToView2(sign, mContext, picsUrlList, picList, holder.mSpot4_detail_live_item_image_layout, view_width, view_height, true);
                } else {
                    holder.mSpot4_detail_live_item_image_layout.setVisibility(View.GONE);
                }

            } else {
                Util.setVisibility(holder.mSpot4_detail_live_item_video_layout, View.GONE);
                Util.setVisibility(holder.mSpot4_detail_live_item_audio_layout, View.GONE);
                Util.setVisibility(holder.mSpot4_detail_live_item_image_layout, View.GONE);
            }

            return convertView;
        }

        /**
         * Flags are keyed by row position as a string, so a flag follows the position in the list
         * and not a particular item.
         */
        private Map<String, SpotAudioPlayBean> states = new HashMap<>();
        /**
         * -1 means no clip has been played yet; resetState does nothing while it stays -1.
         */
        private int play_position = -1;//记录正在播放列表的哪个view

        /**
         * Loops four frames of 100 ms each, one 400 ms cycle, until the ImageView gets another
         * drawable.
         */
        public void startAnim(final ImageView audioImg) {

            AnimationDrawable frameAnimation = new AnimationDrawable();

            int[] icons = new int[]{
                    R.drawable.audio_player_icon1,
                    R.drawable.audio_player_icon2,
                    R.drawable.audio_player_icon3,
                    R.drawable.audio_player_icon4};

            for (int i = 0; i < icons.length; i++) {
                Drawable frame = ThemeUtil.getDrawable(icons[i]);
                frameAnimation.addFrame(frame, 100);
            }

            frameAnimation.setOneShot(false);
            audioImg.setImageDrawable(frameAnimation);
            frameAnimation.start();
        }

        /**
         * 停止正在播放的item,并把它的播放状态修改为false
         */
        public void resetState() {
            // Does nothing if no flag exists or no clip has played. Otherwise it clears the
            // playing row's flag, sends STATE_STOP, and redraws so the animation stops.
            if (states == null || states.size() <= 0) {
                return;
            }

            if (play_position < 0) {
                return;
            }

            // Every pass checks the same key and breaks after sending, so at most one STATE_STOP
            // is sent.
            for (int i = 0, size = states.size(); i < size; i++) {
                if (states.get(play_position + "") != null) {
                    if (states.get(play_position + "").isPlay_state()) {
                        states.get(play_position + "").setPlay_state(false);
                        Message msg = new Message();
                        msg.what = STATE_STOP;
                        msg.arg1 = play_position;
                        record_handler.sendMessage(msg);
                        break;
                    }
                }
            }

            notifyDataSetChanged();
        }


        /**
         * @param audio_url 播放的路径
         * @param position  音频在列表中的位置
         * @param holder    需要更改的item
         */
        private void playAudio(String audio_url, final int position, final ViewHolder holder) {
            // Switches the row between playing and paused and tells AudioService the matching
            // state. The row's flag must already exist, which getView ensures before it sets the
            // click listener.
            SpotAudioPlayBean audio = states.get(position + "");
            if (audio == null) return;

            if (audio.isPlay_state()) {//播放状态,停止播放
                // Stopping: AudioService gets "playing" in "live" mode, then the local clip is
                // paused.
                audio.setPlay_state(false);
                //重新开启mediaPlayer
                Intent audioInt = new Intent(mContext, AudioService.class);
                audioInt.putExtra("state", "playing");
                audioInt.putExtra("mode", "live");
                mContext.startService(audioInt);
                record_handler.sendEmptyMessage(STATE_PAUSE);
            } else {//准备播放或者从暂停状态开始播放

                // Starting: AudioService gets "pause" first. STATE_PLAY always rebuilds the player
                // from the URL, so a paused clip started again plays from the beginning.
                audio.setPlay_state(true);

                //停止远程播放
                Intent audioInt = new Intent(mContext, AudioService.class);
                audioInt.putExtra("state", "pause");
                audioInt.putExtra("mode", "live");

                mContext.startService(audioInt);

                // When another row played before, its flag is cleared so its animation stops on
                // the redraw below. Both branches send the same STATE_PLAY message.
                if (play_position != position && play_position > -1) {
                    states.get(play_position + "").setPlay_state(false);
                    Message pmsg = new Message();
                    pmsg.what = STATE_PLAY;
                    pmsg.obj = audio_url;
                    pmsg.arg1 = position;
                    record_handler.sendMessage(pmsg);

                } else {
                    //使用handle进行播放
                    Message pmsg = new Message();
                    pmsg.what = STATE_PLAY;
                    pmsg.obj = audio_url;
                    pmsg.arg1 = position;
                    record_handler.sendMessage(pmsg);
                }
            }
            // Remembered for resetState and for the next tap on a different row.
            play_position = position;
            notifyDataSetChanged();
        }

        /**
         * Called when a clip finishes. It clears the flag and redraws; the flag for the position
         * must already exist.
         */
        public void setPlayState(final int position) {
            states.get(position + "").setPlay_state(false);
            notifyDataSetChanged();
        }

        /**
         * A timestamp of 0 or under one minute old gives "just now"; 1 to 9 minutes gives the
         * count plus the minutes-ago text. Anything older is formatted with the pattern, for
         * example "14:05" for "HH:mm". A future timestamp gives a negative difference and so "just
         * now".
         */
        public String getRefrshTime(long timestamp, String formatPatten) {
            if (timestamp == 0) {
                return Util.getString(R.string.time_justnow);
            }
            long betweentime = (System.currentTimeMillis() - timestamp) / 1000 / 60;
            if (betweentime < 10) {//小于10分钟
                if (betweentime < 1) {
                    return Util.getString(R.string.time_justnow);
                }
                return betweentime + Util.getString(R.string.time_mins_ago);
            }
            return new SimpleDateFormat(formatPatten, Locale.CHINA).format(new Date(timestamp));
        }

    }

    /**
     * The one MediaPlayer for clip playback; each playRecord call replaces it.
     */
    private MediaPlayer player = null;

    /**
     * Returns at once on an empty URL, otherwise releases the old player first. Prepare blocks, so
     * it runs on a new thread, which then sets the completion listener and starts playback. On
     * completion AudioService is told to resume and the row's flag is cleared.
     */
    private void playRecord(final String record_url, final int position) throws Exception {
        if (Util.isEmpty(record_url)) return;
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(record_url);

            // This local copy lets the thread keep working on this player even after the field has
            // been replaced.
            final MediaPlayer recordPlayer = player;
            playThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        recordPlayer.prepare();

                        recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Intent audioInt = new Intent(mContext, AudioService.class);
                                audioInt.putExtra("state", "playing");
                                audioInt.putExtra("mode", "live");
                                mContext.startService(audioInt);

                                if (spot4DetailLiveAdapter != null) {
                                    spot4DetailLiveAdapter.setPlayState(position);
                                }
                            }
                        });
                        recordPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        // The player was released or replaced on the main thread while preparing.
                        e.printStackTrace();
                    }
                }
            });
            playThread.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // The player is stopped and the reference dropped before the thread is interrupted.
        if (player != null) {
            player.stop();
            player = null;
        }

        if (playThread != null) {
            playThread.interrupt();
        }

        //不要用removeMessages
        handler.removeCallbacksAndMessages(null);

        // Balances the register in onCreateView.
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Sets all four margins of the list layout to zero. It does nothing before the view exists.
     */
    public void hideBottomEmptySpace() {
        if (mSpot4_detail_live_lv != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSpot4_detail_live_lv.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }
}
