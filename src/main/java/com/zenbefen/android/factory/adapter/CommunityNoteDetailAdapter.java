/*
 * Binds a list of comments on a community post into rows, each with an avatar, name, floor number,
 * text, pictures, audio clips, a video cover and up to a few inline replies. Callers fill the rows
 * with appendData and, separately, one audio play flag per row with setStatue; clearData empties
 * both lists and resets the playing row. Audio taps flip the flags in states, record the last
 * played row in play_position and send numbered messages to the Handler given to the constructor,
 * which owns the actual playback. The per-row operate button opens a popup for like, reply,
 * manage, delete and report. The like state there is kept in a local FinalDb and then sent to the
 * server.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityAudioPlayBean;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityCommentBean;
import com.zenbefen.android.factory.bean.CommunityReplyBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityRequestUtil;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ShowToast", "InflateParams"})
public class CommunityNoteDetailAdapter extends DataListAdapter {
    // Module key passed to the config lookups and used to build every navigation target this
    // adapter opens.
    private String sign;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommunityCommentBean> list = new ArrayList<>();

    // Forum manager list set by setManager; passed to CommunityRequestUtil to decide whether
    // manager-only actions are offered for a comment's forum.
    private ArrayList<CommunityBBSBean> manageList;//管理列表

    // Like state of the comment whose popup was opened most recently, not a per-row value:
    // initOperatePop sets it from the database each time a popup opens, and clickLikeAction
    // toggles it.
    private boolean isLike = false;
    private FinalDb fdb;

    private Map<String, String> module_data;
    // Stays null when the module has no config data; the request URLs are then built from
    // ConfigureUtils.getUrl with a null map.
    private Map<String, String> api_data;

    // Receives message codes 0 to 4 from the audio and delete paths; the codes are interpreted by
    // whoever owns this Handler.
    private Handler record_handler;

    // Video containers recorded by getView, keyed by row position plus 5.
    private Map<Integer, LinearLayout> LlMap = new HashMap<>();

    // One audio flag per row, matched to list by index; rows past the end of this list get no
    // flag, so their audio shows the idle icon and taps on it do nothing.
    private ArrayList<CommunityAudioPlayBean> states = new ArrayList<>();

    // Row whose audio was last started or stopped through playAudio; -1 means none since
    // construction or the last clearData.
    private int play_position = -1;

    // Keys are stored as position + 5; returns null when no container was stored under the key.
    public LinearLayout getLinearlayoutById(int position){
        // containsKey is checked first, so a key whose stored value is null also returns null.
        if (LlMap.containsKey(position)){
            return LlMap.get(position);
        }
        return null;
    }

    // Clears only the first row found playing, tells the handler with what=3 and arg1 set to that
    // row index, then redraws so the row shows the idle icon again; if nothing is playing it still
    // redraws, and an empty states list skips everything.
    public void resetState(){
        if(states != null && states.size() > 0){
            for (int i = 0, len = states.size(); i < len; i++) {
                if(states.get(i).isPlay_state()){
                    states.get(i).setPlay_state(false);
                    Message msg = new Message();
                    msg.what=3;
                    msg.arg1 = i;
                    record_handler.sendMessage(msg);
                    break;
                }
            }
            notifyDataSetChanged();
        }


    }

    // The list is kept by reference, so later changes by the caller are seen on the next bind or
    // tap.
    public void setManager(ArrayList<CommunityBBSBean> manageList) {
        this.manageList = manageList;
    }

    // Appends one stopped flag per bean without clearing existing flags; to stay aligned with list
    // it should be called with the same beans, in the same order, as appendData. Example:
    // appendData with 10 beans then setStatue with the same 10 gives indices 0 to 9 in both lists.
    public void setStatue(ArrayList<CommunityCommentBean> beanList) {
        for (int i = 0, len = beanList.size(); i < len; i++) {
            CommunityAudioPlayBean stateBean = new CommunityAudioPlayBean();
            stateBean.setPlay_state(false);
            states.add(stateBean);
        }
    }

    // Throws IndexOutOfBoundsException when position has no flag; unlike playAudio it does not
    // move play_position or message the handler.
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }


    // Reads the module config for sign once; api_data is parsed from that config's "api" entry.
    public CommunityNoteDetailAdapter(Context context, String sign, FinalDb fdb, Handler record_handler) {
        super();
        this.mContext = context;
        this.sign = sign;
        mInflater = LayoutInflater.from(context);
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = null;
        if (module_data != null) {
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        }
        this.fdb = fdb;
        this.record_handler = record_handler;
    }

    @Override
    public int getCount() {
        // Guards against a null list, though the field is initialised and never reassigned here.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Resets play_position with the two lists so an old index cannot be used against rows loaded
    // later.
    @Override
    public void clearData() {
        list.clear();
        states.clear();
        play_position = -1;
        notifyDataSetChanged();
    }

    // The raw list must hold CommunityCommentBean items, since getView casts each element on bind.
    @Override
    public void appendData(ArrayList listData) {
        this.list.addAll(listData);
        notifyDataSetChanged();
    }

    // View references looked up once per inflated row and kept in the row's tag, so recycled rows
    // skip findViewById.
    public class ViewHolder {
        TextView topic_floor_tv;

        RelativeLayout operateLayout;

        RelativeLayout detail_layout;

        CircleImageView detail_head_img;

        TextView detail_tv_username;
        ImageView detail_user_admini;
        TextView detail_user_type;
        TextView detail_tv_time;

        ImageView detail_right_menu;

        TextView detail_tv_main;

        TextView detail_tv_where;

        View detial_content_divider;
        View detial_content_divider2;

        LinearLayout post_content_liearlayout;

        RelativeLayout detial_content_layout;
        RelativeLayout detial_content_top;
        LinearLayout detial_content_top_layout;

        LinearLayout mPicsLayout;
        LinearLayout mVideoLayout;
        LinearLayout mAudioLayout;

        ImageView video_item_iv;
        FrameLayout video_item_iv_fl;
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means a fresh row is inflated and its holder attached; otherwise the
        // recycled row's holder is reused and every field below must be reset, because it may
        // still show another comment.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.community_note_detail_item, null);

            holder.detail_layout = view.findViewById(R.id.detail_layout);

            holder.detail_head_img = view.findViewById(R.id.detail_head_img);
            holder.detial_content_layout = view.findViewById(R.id.detial_content_layout);
            holder.detial_content_top = view.findViewById(R.id.detial_content_top);
            holder.detial_content_top_layout = view.findViewById(R.id.detial_content_top_layout);
            holder.detail_tv_username = view.findViewById(R.id.detail_tv_username);
            holder.detail_user_admini = view.findViewById(R.id.detail_user_admini);
            holder.detail_user_type = view.findViewById(R.id.detail_user_type);
            Util.setVisibility(holder.detail_user_type, View.GONE);
            holder.detail_tv_time = view.findViewById(R.id.detail_tv_time);
            holder.detail_right_menu = view.findViewById(R.id.detail_right_menu);
            holder.detail_tv_main = view.findViewById(R.id.detail_tv_main);

            holder.detial_content_divider = view.findViewById(R.id.detial_content_divider);
            holder.detial_content_divider2 = view.findViewById(R.id.detial_content_divider2);

            holder.post_content_liearlayout = view.findViewById(R.id.post_content_liearlayout);

            holder.operateLayout = view.findViewById(R.id.item_operate);
            holder.mPicsLayout = view.findViewById(R.id.detail_pic_layout);
            holder.mVideoLayout = view.findViewById(R.id.detail_video_layout);
            holder.mAudioLayout = view.findViewById(R.id.detail_audio_layout);
            holder.video_item_iv = view.findViewById(R.id.video_item_iv);
            holder.video_item_iv_fl = view.findViewById(R.id.video_item_iv_fl);

            holder.topic_floor_tv = view.findViewById(R.id.topic_floor_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The lower divider is hidden only on the last row; getCount is checked for zero first so
        // the comparison never uses -1 on an empty adapter.
        if (getCount() != 0 && position == getCount() - 1) {
            Util.setVisibility(holder.detial_content_divider2, View.GONE);
        } else {
            Util.setVisibility(holder.detial_content_divider2, View.VISIBLE);
        }


        // Card spacing comes from module attributes and defaults to "0"; when both values are zero
        // the layout params are left as they were.
        int marginWidth = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int marginHeight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is the vertical spacing and bottom is always 0, so cards are separated only
        // by the gap above each one.
        if (marginWidth > 0 || marginHeight > 0) {
            layoutParams.setMargins(Util.parseSize320(marginWidth), Util.parseSize320(marginHeight), Util.parseSize320(marginWidth), 0);
            holder.detail_layout.setLayoutParams(layoutParams);
        }
        // The first row drops its top margin but reuses the params from above.
        if (position == 0 && marginHeight > 0) {
            layoutParams.setMargins(Util.parseSize320(marginWidth), 0, Util.parseSize320(marginWidth), 0);
            holder.detail_layout.setLayoutParams(layoutParams);
        }
        // Card colour falls back to white when the attribute is missing.
        holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
        // Throws IndexOutOfBoundsException if position is past the list, which getCount prevents
        // in normal ListView use.
        final CommunityCommentBean bean = list.get(position);

        // Avatar is a square of 10% of the screen width, for example 108 px on a 1080 px wide
        // screen.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.10), (int) (Variable.WIDTH * 0.10));

        holder.detail_head_img.setLayoutParams(ll);

        CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), holder.detail_head_img, (int) (Variable.WIDTH * 0.10), (int) (Variable.WIDTH * 0.10), R.drawable.community_default_user_2x);

        // Floors count from 1, so row 0 shows "1楼".
        holder.topic_floor_tv.setText((position + 1) + "楼");
        String username = bean.getUsername() + " ";
        // When the commenter's id equals the bean's ouser id, a badge drawable is added after the
        // name; the trailing space keeps it apart from the name.
        if (bean.getOuser_id().equals(bean.getUserid())) {

            Drawable drawable = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // The badge is drawn at half its intrinsic size, for example 60 by 30 becomes 30 by
            // 15.
            drawable.setBounds(0, 0, w / 2, h / 2);
            SpannableString spannedString = SpannableStringUtil.addDrawable(mContext, username, username.length(), drawable);
            holder.detail_tv_username.setText(spannedString);
        } else {

            holder.detail_tv_username.setText(username);
        }
        // Only the exact string "1" shows the admin icon; null or other values hide it.
        if (TextUtils.equals("1", bean.getIs_back())) {
            holder.detail_user_admini.setVisibility(View.VISIBLE);
        } else {
            holder.detail_user_admini.setVisibility(View.GONE);
        }

        // create_time is in seconds and multiplied by 1000 for the millisecond formatter; when it
        // is empty the time text is left unchanged.
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            holder.detail_tv_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
        }

        if (!TextUtils.isEmpty(bean.getContent())) {
            Util.setVisibility(holder.detail_tv_main, View.VISIBLE);
            holder.detail_tv_main.setText(bean.getContent());
        } else {
            Util.setVisibility(holder.detail_tv_main, View.GONE);
        }

        // Pictures get the card width minus the avatar column and 16 dp padding on each side; the
        // container is cleared first so recycled rows do not keep old images.
        ArrayList<ImageData> imageList = bean.getPicList();
        if (imageList != null && imageList.size() > 0) {
            Util.setVisibility(holder.mPicsLayout, View.VISIBLE);
            holder.mPicsLayout.removeAllViews();
            CommunityStyle1Util.setImgView(imageList, Variable.WIDTH - (int) (Variable.WIDTH * 0.10) - Util.dip2px(16 * 2), mContext, sign, holder.mPicsLayout);
        } else {
            Util.setVisibility(holder.mPicsLayout, View.GONE);
        }

        // Looked up by row position; stays null for rows beyond the states list.
        final CommunityAudioPlayBean state;
        if (states.size() > position) {
            state = states.get(position);
        } else {
            state = null;
        }
        ArrayList<CommunityVideoBean> videoList = bean.getVideoList();
        // Each bind rebuilds the audio views from scratch; the video container starts hidden and
        // is shown again only if a video entry appears.
        if (videoList != null && videoList.size() > 0) {
            holder.mAudioLayout.removeAllViews();
            Util.setVisibility(holder.mVideoLayout, View.GONE);
            for (int i = 0, len = videoList.size(); i < len; i++) {
                final CommunityVideoBean vbean = videoList.get(i);
                // An entry is audio only when is_audio is exactly "1"; anything else, including
                // empty, is handled as video.
                if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {//语音
                    Util.setVisibility(holder.mAudioLayout, View.VISIBLE);
                    if (!TextUtils.isEmpty(vbean.getSource())) {
                        // Audio entries with an empty source are skipped entirely, so no button is
                        // shown for them.
                        View audioView = LayoutInflater.from(mContext).inflate(R.layout.community_audio_layout, null);
                        RelativeLayout audio_layout = audioView.findViewById(R.id.community_audio_layout);
                        ImageView audio_img = audioView.findViewById(R.id.community_audio_btn);
                        TextView audio_time = audioView.findViewById(R.id.community_audio_time);
                        // Every audio button is a fixed 120 by 30 dp bar.
                        RelativeLayout.LayoutParams ll_audio_view = new RelativeLayout.LayoutParams(Util.toDip(120), Util.toDip(30));
                        audio_layout.setLayoutParams(ll_audio_view);
                        // A playing row gets a new frame animation on every bind; otherwise the
                        // static icon replaces any animation left from a recycled view.
                        if (state != null && state.isPlay_state()) {
                            startAnim(audio_img);
                        } else {
                            ThemeUtil.setImageResource(mContext, audio_img, R.drawable.audio_player_icon);
                        }
                        // The tap passes this row's position so playAudio can look up the matching
                        // flag in states.
                        audioView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AutoTrackerAgent.onViewClick(v);
                                playAudio(vbean, v, position);
                            }
                        });
                        if (!TextUtils.isEmpty(vbean.getTime())) {
                            try {
                                // Time is parsed as a double and rounded to whole seconds before
                                // formatting, for example "12.6" becomes 13; a parse error leaves
                                // the text empty.
                                audio_time.setText(DataConvertUtil.getAudioTime(Math.round(Double.parseDouble(vbean.getTime()))));
                            } catch (Exception e) {
                                e.printStackTrace();
                                audio_time.setText("");
                            }
                        }
                        holder.mAudioLayout.addView(audioView);
                    }
                } else {//视频
                    // Each video entry hides the audio container and each audio entry shows it, so
                    // the container's visibility follows the last entry in the list.
                    Util.setVisibility(holder.mAudioLayout, View.GONE);
                    // Same content width as the pictures. For example on a 1080 px screen, if
                    // dip2px(32) returned 96, w = 1080 - 108 - 96 = 876.
                    int w = Variable.WIDTH - (int) (Variable.WIDTH * 0.10) - Util.dip2px(16 * 2);

                    int h = 0;

                    // Keeps the cover's aspect ratio: a 1280 by 720 cover at w = 600 gives h = 720
                    // * 600 / 1280 = 337 with integer division; without a known size it uses 16:9,
                    // giving 600 * 9 / 16 = 337.
                    if (vbean.getVideoImg().getHeight() > 0 && vbean.getVideoImg().getWidth() > 0) {
                        h = (vbean.getVideoImg().getHeight() * w) / vbean.getVideoImg().getWidth();
                    } else {
                        h = w * 9 / 16;
                    }
                    // Recorded under position + 5, the same key getLinearlayoutById expects.
                    LlMap.put(position + 5, holder.mVideoLayout);
                    holder.video_item_iv_fl.getLayoutParams().width = w;
                    holder.video_item_iv_fl.getLayoutParams().height = h;

                    // One cover view exists per row, so with several videos the last entry's
                    // cover, size and tap target are the ones kept.
                    CommunityStyle1Util.loadImage(mContext, vbean.getVideoImg(), holder.video_item_iv, w, h, 0);

                    Util.setVisibility(holder.mVideoLayout, View.VISIBLE);
                    // The tap sends the video source and the cover's size as strings to the player
                    // page.
                    holder.video_item_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackerAgent.onViewClick(v);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", vbean.getSource());
                            ImageData imgData = vbean.getVideoImg();
                            if (imgData != null) {
                                bundle.putString("ratio_width", imgData.getWidth() + "");
                                bundle.putString("ratio_height", imgData.getHeight() + "");
                            }
                            Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                        }
                    });
                }

            }
        } else {
            Util.setVisibility(holder.mAudioLayout, View.GONE);
            Util.setVisibility(holder.mVideoLayout, View.GONE);
        }


        // The popup is built fresh on every tap from the bean bound at that time.
        holder.operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                initOperatePop(bean, v);
            }
        });

        // Reply rows are rebuilt each bind; the container is cleared first because addAllReply
        // only appends.
        if (bean.getReplyList() != null && bean.getReplyList().size() > 0) {
            holder.post_content_liearlayout.removeAllViews();
            Util.setVisibility(holder.post_content_liearlayout, View.VISIBLE);
            Util.setVisibility(holder.detial_content_divider, View.VISIBLE);
            addAllReply(holder.post_content_liearlayout, bean);

        } else {
            Util.setVisibility(holder.post_content_liearlayout, View.GONE);
            Util.setVisibility(holder.detial_content_divider, View.GONE);
        }

        //头像点击事件
        holder.detail_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                // Opens the commenter's home page by user id.
                bundle.putString("user_id", bean.getUserid());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });

        //跳转详情界面
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                // Opens the comment's detail page; Ftitle carries the forum title along.
                bundle.putString("id", bean.getId());
                bundle.putBoolean("isshow", true);
                //带上版块的标题
                bundle.putString("Ftitle", bean.getForum_title());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail2", null), "", "", bundle);
            }
        });
        return view;
    }

    // Builds a new looping animation of three frames at 500 ms each, a 1.5 s cycle, and starts it
    // at once.
    public void startAnim(ImageView v) {
        AnimationDrawable anim = new AnimationDrawable();
        int[] resIds = {R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};
        for (int i = 0; i < resIds.length; i++) {
            anim.addFrame(ThemeUtil.getDrawable(resIds[i]), 500);// 每帧动画的时长
        }
        anim.setOneShot(false);// 是否只播放一次
        v.setImageDrawable(anim);
        anim.start();
    }

    // Toggles playback for one row. Stopping clears the flag and sends empty message 2. Starting
    // sets the flag, starts AudioService with state "pause" and mode "live", then sends message 0
    // when a different row was last played, or 1 otherwise, each carrying the source and the row.
    // The redraw at the end switches the icons.
    private void playAudio(CommunityVideoBean vbean, View v, int position) {

        final CommunityAudioPlayBean state;
        if (states.size() > position) {
            state = states.get(position);
        } else {
            state = null;
        }

        // Without a flag for this row nothing happens and play_position keeps its old value.
        if (state != null) {
            if (state.isPlay_state()) {
                state.setPlay_state(false);
                record_handler.sendEmptyMessage(2);
            } else {
                state.setPlay_state(true);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // Switching rows also clears the old row's flag, so at most one row is shown as
                // playing after the redraw. Example: row 2 playing, tap row 5, then row 2 is
                // cleared and message 0 goes out with arg1 = 5.
                if (play_position != position && play_position > -1) {
                    states.get(play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = vbean.getSource();
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = vbean.getSource();
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                }
            }
            // Updated after both starting and stopping, so it names the last row tapped, not
            // necessarily one still playing.
            play_position = position;
            notifyDataSetChanged();
        }
    }

    // Appends one clickable TextView per reply, then a "view all" line when the comment count is
    // above 3.
    private void addAllReply(LinearLayout parent, final CommunityCommentBean bean) {
        ArrayList<CommunityReplyBean> replyList = bean.getReplyList();
        if (replyList != null && replyList.size() > 0) {
            for (int i = 0; i < replyList.size(); i++) {
                TextView dynamic_content_detail = Util.getNewTextView(mContext);

                LinearLayout.LayoutParams detail_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                detail_params.setMargins(0, 0, 0, Util.toDip(4));
                dynamic_content_detail.setLayoutParams(detail_params);
                final String reply_name1 = replyList.get(i).getUsername();
                String reply_uname = replyList.get(i).getReply_uname();

                final String reply_id = replyList.get(i).getReply_uid();
                final String user_id = replyList.get(i).getUserid();
                final String replyId = replyList.get(i).getId();

                // The 回复 label appears only when the reply names a target user.
                String replyStr = "";
                if (!TextUtils.isEmpty(reply_uname)) {
                    replyStr = "回复";
                }
                String lzStr = "";
                // The badge text is added only when the replier's id equals the comment's ouser
                // id.
                if (bean.getOuser_id().equals(user_id)) {
                    lzStr = " 楼主 ";
                }
                String content = replyList.get(i).getContent();

                // Text layout is name, badge text, label, target name, ": ", content, and every
                // span below is placed by summing these lengths. With a 3-char name, a 4-char
                // badge " 楼主 ", a 2-char label and a 2-char target, the ranges are 0 to 3, 3 to 7,
                // 9 to 11, then 11 to the end.
                SpannableString sp = new SpannableString(reply_name1
                        + lzStr + replyStr + reply_uname + ": "
                        + content);
                // 给一部分文字添加事件
                sp.setSpan(new ClickableSpan() {
                    // Keeps the link colour from the base class but removes the underline; the
                    // colour is set again by the ForegroundColorSpans further down.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        AutoTrackerAgent.onViewClick(widget);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", user_id);
                        CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                    }
                }, 0, reply_name1.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //回帖楼主img
                Drawable drawable = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
                // The badge icon is drawn at half its intrinsic size.
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, w / 2, h / 2);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The image replaces the badge characters; when there is no badge the range is
                // empty and nothing is drawn.
                sp.setSpan(span, reply_name1.length(), reply_name1.length() + lzStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Target-name span opens the replied-to user's home page; when there is no target
                // its range is empty.
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        AutoTrackerAgent.onViewClick(widget);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", reply_id);
                        CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                    }
                }, reply_name1.length() + lzStr.length() + replyStr.length(),
                        reply_name1.length() + lzStr.length() + replyStr.length() + reply_uname.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The tail span covers ": " and the content, so tapping it opens the reply or
                // delete flow rather than a profile.
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        AutoTrackerAgent.onViewClick(widget);
                        // An empty token means not logged in, so the login page is opened instead
                        // of any reply or delete action.
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            CommunityStyle1Util.goLogin(mContext, sign);
                        } else {

                            // Managers of this forum always get the choice list: item 0 replies to
                            // this reply, item 1 asks to confirm and deletes it.
                            if (CommunityRequestUtil.isManager(manageList, bean.getForum_title())) {
                                MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                    @Override
                                    public void onClick(int which) {
                                        switch (which) {
                                            case 0:
                                                goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                                break;
                                            case 1:
                                                MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {

                                                    @Override
                                                    public void onOkListener(String content) {
                                                        detelePostComment(mContext, bean.getId(), replyId);
                                                    }

                                                    @Override
                                                    public void onCancelListener(EditText mEditText) {

                                                    }

                                                    @Override
                                                    public void onClickPreListener(EditText mEditText) {

                                                    }

                                                }, true);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                            } else {
                                // A non-manager sees the same choice list only on their own reply,
                                // and only when CAN_DELETE_MY_COMMENT is "1"; otherwise tapping
                                // goes straight to the reply page.
                                if (Variable.SETTING_USER_ID.equals(user_id)) {
                                    if (TextUtils.equals("1", CommunityConstants.CAN_DELETE_MY_COMMENT)) {
                                        MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                            @Override
                                            public void onClick(int which) {
                                                switch (which) {
                                                    case 0:
                                                        goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                                        break;
                                                    case 1:
                                                        MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {

                                                            @Override
                                                            public void onOkListener(String content) {
                                                                detelePostComment(mContext, bean.getId(), replyId);
                                                            }

                                                            @Override
                                                            public void onCancelListener(EditText mEditText) {

                                                            }

                                                            @Override
                                                            public void onClickPreListener(EditText mEditText) {

                                                            }

                                                        }, true);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                    } else {
                                        goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                    }
                                } else {
                                    // Replies by others go straight to the reply page.
                                    goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                }
                            }
                        }
                    }
                }, reply_name1.length() + lzStr.length() + replyStr.length() + reply_uname.length(), sp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 设置部分文字点击事件后的颜色
                sp.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#00abf0")), 0, reply_name1.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Name and target are tinted blue over exactly the ranges of their click spans.
                sp.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#00abf0")),
                        reply_name1.length() + lzStr.length()
                                + replyStr.length(),
                        reply_name1.length() + lzStr.length()
                                + replyStr.length() + reply_uname.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The tail from ": " onward uses dark grey.
                sp.setSpan(
                        new ForegroundColorSpan(0xff333333),
                        reply_name1.length() + lzStr.length()
                                + replyStr.length() + reply_uname.length(),
                        sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A transparent highlight hides the default tap highlight behind the link.
                dynamic_content_detail.setHighlightColor(0x00000000);
                dynamic_content_detail.setText(sp);
                // 运行点击事件必须设置的
                dynamic_content_detail
                        .setMovementMethod(LinkMovementMethod.getInstance());
                // Without LinkMovementMethod on this TextView the ClickableSpans would not receive
                // taps.
                parent.addView(dynamic_content_detail);
            }

            // Checked only when at least one reply was shown; comment_num must be numeric, as
            // Integer.parseInt is applied to it.
            if (!TextUtils.isEmpty(bean.getComment_num()) && Integer.parseInt(bean.getComment_num()) > 3) {
                addMoreReplyLayout(parent, bean.getComment_num());
            }
        }

    }

    // Sends the delete with post_id and comment id added to the configured URL. Only a valid
    // response containing "error" with error equal to "0" shows the server message, sends what=4
    // to the handler and redraws; any other error value returns silently.
    public void detelePostComment(final Context mContext, String post_id, String comment_id) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_delete_comment") + "&post_id=" + post_id + "&id=" + comment_id;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    if (!TextUtils.isEmpty(result) && result.contains("error")) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String error = JsonUtil.parseJsonBykey(object, "error");
                            String message = JsonUtil.parseJsonBykey(object, "message");
                            if (error.equals("0")) {
                                CustomToast.showToast(mContext, message, 100 * 1 + 2);
                            } else {
                                return;
                            }
                            Message msg = new Message();
                            msg.what = 4;
                            record_handler.sendMessage(msg);
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // Casts the context to Activity, so the adapter must be built with an Activity for
                // this path to work.
                ValidateHelper.showFailureError((Activity) mContext, message);
            }
        });
    }

    // Opens the same detail page as a row tap, with flags and the reply's id and name so that page
    // starts a reply to that reply.
    private void goCommunityPostDetail(String id, String reply_name1, String reply_id, String forum_title) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isshow", true);
        bundle.putString("id", id);
        bundle.putBoolean("isFromDetailClick", true);
        bundle.putBoolean("isClickReply", true);
        bundle.putString("username", reply_name1);
        bundle.putString("Ftitle", forum_title);
        bundle.putString("reply_id", reply_id);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail2", null), "", "", bundle);
    }


    // Adds a right-aligned 12 sp line showing the total reply count.
    private void addMoreReplyLayout(LinearLayout parent, String comment_num) {
        TextView detail_reply_more = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams detail_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        detail_params.setMargins(0, 0, 0, Util.toDip(6));
        detail_reply_more.setLayoutParams(detail_params);
        detail_reply_more.setGravity(Gravity.RIGHT);
        detail_reply_more.setTextSize(12);
        // comment_num is put into the HTML as given, for example "12" shows 查看全部12条回复.
        detail_reply_more.setText(Html.fromHtml("<font color=\"#0aa1df\">查看全部" + comment_num + "条回复" + "</font>"));
        parent.addView(detail_reply_more);
    }

    // Builds a new popup beside the tapped button each time, places it above or below by free
    // space, loads the like state from the database, then wires the five actions; each action
    // dismisses the popup before acting.
    private void initOperatePop(final CommunityCommentBean bean, View view) {
        View popView = mInflater.inflate(R.layout.community_note_detail_item_operate, null);
        LinearLayout operate_layout = popView.findViewById(R.id.item_operate_layout);
        operate_layout.setAlpha(0.98f);
        //举报
        final LinearLayout report_layout = popView.findViewById(R.id.item_report_layout);
        //点赞
        final LinearLayout faver_layout = popView.findViewById(R.id.item_faver_layout);
        //回复
        final LinearLayout reply_layout = popView.findViewById(R.id.item_reply_layout);
        //设置
        final LinearLayout set_layout = popView.findViewById(R.id.item_set_layout);
        //删除
        final LinearLayout del_layout = popView.findViewById(R.id.item_del_layout);
        View view1 = popView.findViewById(R.id.view1);
        View view2 = popView.findViewById(R.id.view2);
        final ImageView popImg = popView.findViewById(R.id.communitynote_item_pop_img);
        final ImageView popImg2 = popView.findViewById(R.id.communitynote_item_pop_img2);
        // Shows or hides the manage and delete entries and their dividers from the manager list,
        // forum title and commenter id.
        CommunityRequestUtil.showVisibility(manageList, bean.getForum_title(), bean.getUserid(), set_layout, del_layout, view1, view2);
        final ImageView item_faver = popView.findViewById(R.id.item_faver);
        // Width is fixed at 100 dp and height wraps the content; the transparent background with
        // outside touch lets a tap outside close it.
        final PopupWindow itemOperatePop = new PopupWindow(popView,
                Util.toDip(100), ViewGroup.LayoutParams.WRAP_CONTENT);
        itemOperatePop.setContentView(popView);
        itemOperatePop.setOutsideTouchable(true);
        itemOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        itemOperatePop.setFocusable(true);
        itemOperatePop.setAnimationStyle(R.style.popAnimationFade);

        // Usable bottom edge is the screen height minus 80 dp.
        int itemHeight = Variable.HEIGHT - Util.dip2px(80);
        if (itemOperatePop.isShowing()) {
            itemOperatePop.dismiss();
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int popHeight = 0;
            // Owners and forum managers get a taller popup, 170 dp against 130 dp, because of the
            // extra entries.
            if (Variable.SETTING_USER_ID.equals(bean.getUserid()) || CommunityRequestUtil.isManager(manageList, bean.getForum_title())) {
                popHeight = Util.dip2px(170);
            } else {
                popHeight = Util.dip2px(130);
            }
            // Opens upward when it would pass the bottom edge. For example, with HEIGHT 1920 and a
            // scale of 3 px per dp the edge is 1680, and an anchor at y 1600 plus 390 passes it,
            // so the popup shows at y 1210 with the flipped arrow.
            if (location[1] + popHeight > itemHeight) {
                Util.setVisibility(popImg, View.GONE);
                Util.setVisibility(popImg2, View.VISIBLE);
                handleImg(popImg2);
                itemOperatePop.showAtLocation(view, Gravity.TOP, location[0] + view.getWidth(), location[1] - popHeight);
            } else {
                // Otherwise it opens 20 dp below the anchor's top edge, with the normal arrow.
                itemOperatePop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1] + Util.dip2px(20));
                Util.setVisibility(popImg, View.VISIBLE);
                Util.setVisibility(popImg2, View.GONE);
            }
        }

        // A stored like row for this user and post means the post is shown as liked.
        ArrayList<LikeBean> list = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, bean.getId());
        if (list != null && list.size() > 0) {
            ThemeUtil.setImageResource(mContext, item_faver, R.drawable.community_note_detail_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, item_faver, R.drawable.post_detail_like_content_seletor);
            isLike = false;
        }
        //点赞
        clickLikeAction(bean, faver_layout, item_faver, itemOperatePop);
        //回复
        clickReplyAction(bean, reply_layout, itemOperatePop);
        //设置
        clickSetAction(bean, set_layout, itemOperatePop);
        //删除
        del_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        // Sends the delete through CommunityRequestUtil with the comment id and a
                        // mode value of 1.
                        CommunityRequestUtil.detelePostAction(mContext, api_data, bean.getId(), 1);
                    }

                    @Override
                    public void onCancelListener(EditText mEditText) {
                    }

                    @Override
                    public void onClickPreListener(EditText mEditText) {

                    }
                }, true);
            }
        });

        //举报
        report_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                // The report page gets the forum, the bean title and the id; goLoginGo2 opens it
                // through a login check.
                Bundle bundle = new Bundle();
                bundle.putString("forum", bean.getForum_title());
                bundle.putString("content", bean.getTitle());
                bundle.putString("id", bean.getId());
                LoginUtil.goLoginGo2(mContext, sign, "CommunitySubmitReport", bundle);
            }
        });

    }

    // Draws the arrow resource turned 180 degrees onto a new bitmap of the same size and config,
    // so it points the other way when the popup opens upward.
    private void handleImg(ImageView popImg3) {
        Bitmap b = BitmapFactory.decodeResource(mContext
                .getResources(), R.drawable.community_note_item_pop_img);
        Bitmap canvasBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
                b.getConfig());
        Canvas canvas = new Canvas(canvasBitmap);
        // 旋转180度绘制
        Matrix matrix = new Matrix();
        // Rotating around the centre keeps the image inside the same bounds.
        matrix.setRotate(180, canvasBitmap.getWidth() / 2, canvasBitmap.getHeight() / 2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(b, matrix, paint);
        popImg3.setImageBitmap(canvasBitmap);
    }

    // Opens the manage page through a login check, with the comment's id, author, forum, status
    // and name.
    private void clickSetAction(final CommunityCommentBean bean, final LinearLayout set_layout, final PopupWindow itemOperatePop) {
        set_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("userId", bean.getUserid());
                bundle.putString("forum_id", bean.getForum_id());
                bundle.putString("status", bean.getStatus());
                // Sets isDeleteReplyPost to 1 for the manage page.
                bundle.putInt("isDeleteReplyPost", 1);
                bundle.putString("username", bean.getUsername());
                LoginUtil.goLoginGo2(mContext, sign, "CommunityManage", bundle);
            }
        });
    }

    // Toggles the like for the comment whose popup this is. The database and icon change first,
    // then the server call, and a thrown exception in that sequence shows a failure toast.
    private void clickLikeAction(final CommunityCommentBean bean, LinearLayout faver_layout, final ImageView item_faver, final PopupWindow itemOperatePop) {
        faver_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                // Not logged in leads to the login page and no like is changed.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CommunityStyle1Util.goLogin(mContext, sign);
                } else {
                    // isLike reflects the popup opened last, which is this one, since it was set
                    // when the popup opened.
                    if (isLike) {
                        try {
                            // A row is removed locally before the server request; the request
                            // itself reports failures only through its own error listener.
                            LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, bean.getId());
                            ThemeUtil.setImageResource(mContext, item_faver, R.drawable.post_detail_like_content_seletor);
                            isLike = false;
                            cancleLikeAction(bean.getId());
                        } catch (Exception e) {
                            CustomToast.showToast(mContext, "取消喜欢失败", 0);
                        }
                    } else {
                        // Saves a like row for the module, post and user, then posts it to the
                        // server.
                        try {
                            LikeDbUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                            ThemeUtil.setImageResource(mContext, item_faver, R.drawable.community_note_detail_like_active);
                            isLike = true;
                            clickLikeFromNet(bean.getId());
                        } catch (Exception e) {
                            CustomToast.showToast(mContext, "点击喜欢失败", 0);
                        }
                    }
                }

            }
        });
    }

    // Same praise endpoint as a like, with op=del added to remove it.
    private void cancleLikeAction(String id) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + id + "&op=del";

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Success is judged only by a non-empty body without "ErrorCode"; anything else
                // shows no toast.
                if (!TextUtils.isEmpty(result) && !result.contains("ErrorCode")) {
                    CustomToast.showToast(mContext, "取消点赞", 100 * 1 + 2);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                ValidateHelper.showFailureError((Activity) mContext, message);
            }
        });
    }

    private void clickLikeFromNet(String id) {
        // Adds only post_id, so the call registers a like.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + id;

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result) && !result.contains("ErrorCode")) {
                    CustomToast.showToast(mContext, "点赞成功", 100 * 1 + 2);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                ValidateHelper.showFailureError((Activity) mContext, message);
            }
        });
    }

    // Opens the detail page in reply mode through a login check, with the comment id and forum
    // title.
    private void clickReplyAction(final CommunityCommentBean bean, LinearLayout reply_layout, final PopupWindow itemOperatePop) {
        reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("Ftitle", bean.getForum_title());
                bundle.putBoolean("isshow", true);
                bundle.putBoolean("isFromDetailClick", true);
                // Unlike goCommunityPostDetail, this sets no isClickReply, username or reply_id,
                // so the reply is to the comment itself.
                LoginUtil.goLoginGo2(mContext, sign, "ModCommunityStyle1NoteDetail2", bundle);
            }
        });
    }
}
