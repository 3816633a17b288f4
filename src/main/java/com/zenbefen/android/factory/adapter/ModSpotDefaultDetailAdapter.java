/*
 * Renders a list of spot posts for a detail screen from two lists. Rows in new_data_list come
 * first and rows in data_list follow, and each position is mapped back to one of them the same way
 * when binding and in the praise callback. getView inflates or reuses a row, and setData2View
 * fills it with name, formatted time, content, media attachments, the top reply, praise state and
 * click handlers. currentPostion, set through setData, chooses between a full row with actions and
 * media (0) and a compact text-only row. Audio play state is kept per row position in states
 * together with play_position; playAudio, resetState and setPlayState change it and post messages
 * to the Handler given to the constructor, while praise and manage actions go through network
 * requests and local praise records in fdb.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Overrides appendData and clearData from DataListAdapter to feed data_list, while rows added
 * through setNewData are placed above them.
 */
public class ModSpotDefaultDetailAdapter extends DataListAdapter{

    /**
     * Source of request URLs: ConfigureUtils.getUrl reads the tuwenol_interact,
     * tuwenol_thread_audit and tuwenol_delete entries from it, and the code appends its own query
     * parameters with '&'.
     */
    protected Map<String, String> api_data;
    /**
     * Module key passed along to navigation, login, image views and every local praise lookup and
     * save.
     */
    protected String sign;
    protected Context mContext;
    /**
     * Receives what codes 0, 2 and 3 from the audio actions and 4 after a successful manage
     * action.
     */
    protected Handler handle;
    /**
     * Rows loaded through appendData; they take the positions after all rows of new_data_list.
     */
    protected List<SpotBean> data_list = new ArrayList<SpotBean>();
    /**
     * Rows added through setNewData; they occupy the first positions, so a position p below
     * new_data_list.size() means new_data_list.get(p).
     */
    protected List<SpotBean> new_data_list = new ArrayList<SpotBean>();
    /**
     * Local database from Util.getFinalDb, used here only for praise records through
     * SpotPraiseDataUtil.
     */
    protected FinalDb fdb;
    /**
     * Module configuration, read for attrs/spotTimeType and attrs/card_color.
     */
    protected Map<String, String > module_data;

    /**
     * The whole topic, sent as the extra bundle entry when a row header opens SpotCommentDetail;
     * it stays null if setSpotBean is never called.
     */
    protected SpotBean spotBean;
    /**
     * Time format switch from attrs/spotTimeType, default "1": "0" treats create_time as a
     * yyyy-MM-dd HH:mm string first, any other value treats it as epoch seconds first.
     */
    protected String  spotTimeType;
    /**
     * When true, full rows show a status prefix and the manage button, and the flag is forwarded
     * to the comment detail screen.
     */
    protected boolean isManage;
    /**
     * Topic the rows belong to; added to praise URLs and to the bundles of both comment screens.
     */
    protected String topic_id;

    public void setSpotBean(SpotBean spotBean){
        this.spotBean = spotBean;
    }

    /**
     * Only stores its arguments and reads spotTimeType; until setData is called currentPostion is
     * 0 and isManage is false, so rows bind in full mode without manage controls.
     */
    public ModSpotDefaultDetailAdapter(Handler myHandler, Context context,Map<String, String> module_data, Map<String, String> api_data , String sign) {
        this.module_data = module_data;
        this.api_data = api_data;
        this.sign =sign;
        this.mContext = context;
        this.handle = myHandler;
        fdb = Util.getFinalDb();
        spotTimeType = ConfigureUtils.getMultiValue(module_data,"attrs/spotTimeType","1");
    }

    @Override
    public int getCount() {
        // Example: 3 new rows and 10 loaded rows give 13 positions, 0 to 2 from new_data_list and
        // 3 to 12 from data_list.
        return data_list.size() + new_data_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Binding reads the two lists directly instead of going through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void appendData(ArrayList list) {
        // Appended rows land after any new rows, since data_list follows new_data_list in position
        // order.
        data_list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Sets the rendering mode without refreshing the list, so it should run before data arrives or
     * be followed by notifyDataSetChanged; currentPostion 0 gives full rows, any other value
     * compact rows.
     */
    public void setData(boolean isManage,String topic_id,int currentPostion){
        this.currentPostion = currentPostion;
        this.topic_id = topic_id;
        this.isManage = isManage;
    }


    @Override
    public void clearData() {
        data_list.clear();
        new_data_list.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds to the top block: with 2 existing new rows, adding 3 puts them at positions 2 to 4 and
     * shifts every data_list row down by 3.
     */
    public void setNewData(ArrayList list) {
        new_data_list.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot1_detail_list_item, null);
            holder.mSubmitHeadContentLayout = (RelativeLayout) convertView.findViewById(R.id.submit_head_content_layout);
            holder.mSpotDetailHeadImg = (CircleImageView) convertView.findViewById(R.id.spot_detail_head_img);
            holder.is_reporter = (ImageView) convertView.findViewById(R.id.is_reporter);
            // Hidden at creation; setData2View shows it again when is_reporter is "1".
            holder.is_reporter.setVisibility(View.GONE);
            holder.mSpotDetailNameTv = (TextView) convertView.findViewById(R.id.spot_detail_name_tv);
            holder.mSpotDetailTimeTv = (TextView) convertView.findViewById(R.id.spot_detail_time_tv);
            holder.mSpotDetailContentTv = (TextView) convertView.findViewById(R.id.spot_detail_content_tv);
            holder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.spot_detail_content_layout);
            holder.mSpotVideoLayout = (LinearLayout) convertView.findViewById(R.id.spot_video_layout);
            holder.mSpotImageLayout = (LinearLayout) convertView.findViewById(R.id.spot_image_layout);
            holder.mSpotAudioLayout = (LinearLayout) convertView.findViewById(R.id.spot_audio_layout);

            holder.spot_details_reports_bottom_view = convertView.findViewById(R.id.spot_details_reports_bottom_view);
            holder.spot_details_reports_top_view = convertView.findViewById(R.id.spot_details_reports_top_view);

            holder.function_main = (RelativeLayout) convertView.findViewById(R.id.function_main);
            holder.spot_funtion_1 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_1);
            holder.spot_function_zan_iv = (ImageView) convertView.findViewById(R.id.spot_function_zan_iv);
            holder.spot_function_zan = (TextView) convertView.findViewById(R.id.spot_function_zan);
            holder.spot_funtion_2 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_2);
            holder.spot_function_commemnt = (TextView) convertView.findViewById(R.id.spot_function_commemnt);

            holder.spot_funtion_3 = (LinearLayout) convertView.findViewById(R.id.spot_funtion_3);
            holder.spot_function_sets = (TextView) convertView.findViewById(R.id.spot_function_sets);

            // Card color depends only on module configuration, default white, so it is set once
            // per inflated row.
            convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            holder.reply_content_rl = (RelativeLayout) convertView.findViewById(R.id.reply_content_rl);
            holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
            holder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
            holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
            holder.reply_attachment_ll = (LinearLayout) convertView.findViewById(R.id.reply_attachment_ll);
            holder.reply_image_layout = (LinearLayout) convertView.findViewById(R.id.reply_image_layout);
            holder.reply_audio_layout = (LinearLayout) convertView.findViewById(R.id.reply_audio_layout);
            holder.reply_video_layout = (LinearLayout) convertView.findViewById(R.id.reply_video_layout);

            // The top reply box gets its drawn background from ViewBackGroundUtil.myCustomShape
            // once, since it is the same for every row.
            holder.reply_content_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xfff4f4f4, 1.0, 2, 0xffd4d4d4));

            //重新设置头像宽高
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mSpotDetailHeadImg.getLayoutParams();
            // 22dp here matches the size the avatar image is loaded at in setData2View.
            params.height = Util.dip2px(22);
            params.width = Util.dip2px(22);
            holder.mSpotDetailHeadImg.setLayoutParams(params);

            // 重新设置记者标志
            RelativeLayout.LayoutParams report_params = (RelativeLayout.LayoutParams) holder.is_reporter.getLayoutParams();
            report_params.height = Util.dip2px(8);
            report_params.width = Util.dip2px(8);
            // The badge becomes 8dp square, offset 13dp from the top and left.
            int reportMargin = Util.dip2px(13);
            report_params.setMargins(reportMargin, reportMargin, 0, 0);
            holder.is_reporter.setLayoutParams(report_params);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData2View(holder, position);
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    protected void setData2View(final ViewHolder holder, final int position) {
        final SpotBean bean;
        // Positions below new_data_list.size() read new_data_list; the rest subtract that size,
        // e.g. with 3 new rows position 5 reads data_list.get(2).
        if(new_data_list != null &&  position < new_data_list.size()){
            bean = new_data_list.get(position);
        }else{
            bean = data_list.get(position - (new_data_list == null ? 0 : new_data_list.size()));
        }


        holder.mSpotDetailNameTv.setText(bean.getUsername());
        // Stays empty if create_time is empty or no branch below can read it.
        String time = "";
        SimpleDateFormat spdf;
        try {
            // With type "0" the SimpleDateFormat parse only checks that create_time matches
            // yyyy-MM-dd HH:mm; its result is dropped, and a mismatch jumps to the ParseException
            // branch, which reads the value as epoch seconds instead.
            if (TextUtils.equals(spotTimeType, "0")) {
                if (!TextUtils.isEmpty(bean.getCreate_time())) {
                    spdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    spdf.parse(bean.getCreate_time());
                    time = DataConvertUtil.formatTime(bean.getCreate_time(), "yyyy-MM-dd HH:mm");
                }
            } else {
                if (!TextUtils.isEmpty(bean.getCreate_time())) {
                    // create_time is epoch seconds multiplied by 1000 for milliseconds, e.g.
                    // "1700000000" becomes 1700000000000.
                    time = DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Reached when the value is not numeric on the seconds path; it is then passed as a
            // string to getRefrshTime with the same pattern given twice.
            if (!TextUtils.isEmpty(bean.getCreate_time())) {
                time = DataConvertUtil.getRefrshTime(bean.getCreate_time(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // This line can throw NumberFormatException itself, because a value that failed the
            // date pattern is not always numeric. That exception leaves the time blank.
            try {
                time = DataConvertUtil.timestampToString(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm");
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        holder.mSpotDetailTimeTv.setText(time);

        // Full row: content, action bar, media and top reply; any other mode falls to the compact
        // branch at the end.
        if(currentPostion == 0){
            if(isManage){
                String status_text = "";
                String status_color = "";
                // The status text is wrapped in brackets, e.g. X becomes "[ X ]", and drawn bold
                // in status_colour, or white when that is empty, before the content in black.
                status_text += "[ " + bean.getStatus_text() + " ]";
                status_color = TextUtils.isEmpty(bean.getStatus_colour()) ?  "#ffffff" : bean.getStatus_colour();
                String contentFore =  TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent();
                // Html.fromHtml turns the strong and font tags into styled spans, so one TextView
                // shows both colors.
                String content = "<strong><font color='" + status_color + "'>" + status_text + "</font><font color='#000000'>" + contentFore + "</font></strong>";
                holder.mSpotDetailContentTv.setText(Html.fromHtml(content));
            }else{
                holder.mSpotDetailContentTv.setText(bean.getContent());
            }
            holder.function_main.setVisibility(View.VISIBLE);
            if(isManage){
                Util.setVisibility(holder.spot_funtion_3,View.VISIBLE);
                // Opens manageComment for this row's bean; the button is hidden when isManage is
                // false.
                holder.spot_funtion_3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AutoTrackerAgent.onViewClick(view);
                        manageComment(bean);
                    }
                });
            }else{
                Util.setVisibility(holder.spot_funtion_3,View.GONE);
            }
            // A compact bind of this recycled view may have hidden the content block, so it is
            // shown again here.
            if ((holder.mContentLayout.getVisibility() == View.GONE))
                holder.mContentLayout.setVisibility(View.VISIBLE);
            Util.setVisibility(holder.spot_funtion_2, View.VISIBLE);
            // An empty or "0" count shows the comment label text instead of a number, while the
            // praise count below shows "0" in the same case.
            if (Util.isEmpty(bean.getCommentCount()) || TextUtils.equals("0", bean.getCommentCount())) {
                holder.spot_function_commemnt.setText("评论");
            } else {
                holder.spot_function_commemnt.setText(bean.getCommentCount());
            }

            Util.setVisibility(holder.spot_funtion_1, View.VISIBLE);
            // 点赞信息
            if (Util.isEmpty(bean.getDingCount()) || TextUtils.equals("0", bean.getDingCount())) {
                holder.spot_function_zan.setText("0");
            } else {
                holder.spot_function_zan.setText(bean.getDingCount());
            }

            // 视频，图片，音频信息
            if (bean.getMaterial() != null && bean.getMaterial().size() > 0) {
                // The media layouts are reused with the holder, so views from the previous bind
                // are removed before new ones are added.
                if(holder.mSpotImageLayout.getChildCount() > 0){
                    holder.mSpotImageLayout.removeAllViews();
                }

                if(holder.mSpotVideoLayout.getChildCount() > 0){
                    holder.mSpotVideoLayout.removeAllViews();
                }

                if(holder.mSpotAudioLayout.getChildCount()>0){
                    holder.mSpotAudioLayout.removeAllViews();
                }
                // The loop stops at the first entry titled video or audio, so at most one of
                // videoBean and audioBean is set; a post whose first such entry is audio shows
                // only the audio even if a video follows.
                ImageData audioBean = null;// 声音
                ImageData videoBean = null;// 视频
                ImageData data;
                // 只取第一个视频或音频
                for (int n = 0, len = bean.getMaterial().size(); n < len; n++) {
                    data = bean.getMaterial().get(n);
                    if (TextUtils.equals(data.getTitle(),"video")) {
                        videoBean = data;
                        break;
                    } else if (TextUtils.equals(data.getTitle(),"audio")) {
                        audioBean = data;
                        break;
                    }
                }
                // 视频
                if (null != videoBean) {
                    // Width is the screen width minus 116 raw pixels and height 60% of it; with
                    // WIDTH 1080 that is 964 by 578 after the int cast.
                    int width = Variable.WIDTH - 58 - 58;
                    int height = (int) (width * 0.6);
                    Util.setVisibility(holder.mSpotAudioLayout,View.GONE);
                    SpotUtil.addVideoToView(mContext, width, height, videoBean, holder.mSpotVideoLayout);
                }else{
                    Util.setVisibility(holder.mSpotVideoLayout,View.GONE);
                    Util.setVisibility(holder.mSpotAudioLayout,View.GONE);
                }
                // 音频
                if (null != audioBean) {
                    Util.setVisibility(holder.mSpotVideoLayout,View.GONE);
                    SpotAudioPlayBean state;
                    // Play state is kept under the position string so a row scrolled away and back
                    // keeps its playing icon; the first bind of a position stores a new stopped
                    // state, and both outer branches do the same when the key is missing.
                    if(states.size()>0){
                        if (states.containsKey(""+position)) {
                            state = states.get("" + position);
                        }else{
                            state = new SpotAudioPlayBean();
                            state.setPlay_state(false);
                            states.put(""+position,state);
                        }
                    }else{
                        state = new SpotAudioPlayBean();
                        state.setPlay_state(false);
                        states.put(""+position,state);
                    }
                    ImageView audioIv = SpotUtil.addAudioToView(mContext, audioBean,state, holder.mSpotAudioLayout);
                    // A playing row gets the looping frames from startAnim, any other row the
                    // static icon.
                    if (null != state && state.isPlay_state()) {
                        startAnim(audioIv);
                    } else {
                        ThemeUtil.setImageResource(mContext, audioIv,R.drawable.audio_player_icon);
                    }

                    // The URL is captured for the click handler; playAudio toggles the state
                    // stored under this position.
                    final String url = audioBean.getContent();
                    holder.mSpotAudioLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            AutoTrackerAgent.onViewClick(view);
                            try {
                                // Exceptions from playAudio are printed and not rethrown, so they
                                // do not reach the click dispatch.
                                playAudio(url,position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    Util.setVisibility(holder.mSpotAudioLayout,View.GONE);
                }

                // 图片
                ArrayList<String> big_imageurls = bean.getPicsUrlList();
                // Only non-null picList entries titled image are kept as thumbnails; big_imageurls
                // is passed as it is.
                ArrayList<ImageData> imglist = bean.getPicList();
                ArrayList<ImageData> newImgList = new ArrayList<>();
                for (int i = 0; i < imglist.size(); i++) {
                    ImageData imageData = imglist.get(i);
                    if (imageData != null && TextUtils.equals(imageData.getTitle(), "image")) {
                        newImgList.add(imageData);
                    }
                }

                if (newImgList.size() > 0) {
                    // Image width is the screen width minus 58dp converted to pixels, height 60%
                    // of that.
                    int width = Variable.WIDTH - Util.dip2px(58);
                    int height = (int) (width * 0.6);
                    SpotUtil.addImagesToView(sign,mContext, big_imageurls, newImgList, holder.mSpotImageLayout, width, height, true);
                } else {
                    holder.mSpotImageLayout.setVisibility(View.GONE);
                }
            } else {// 没有视频，图片，和声音
                Util.setVisibility(holder.mSpotAudioLayout,View.GONE);
                Util.setVisibility(holder.mSpotImageLayout,View.GONE);
                Util.setVisibility(holder.mSpotVideoLayout,View.GONE);
            }
            //最佳回复
            setReplyData(holder, bean);
        }else{
            // Compact row: header and text only, with the action bar, media and reply box hidden.
            Util.setVisibility(holder.reply_content_rl,View.GONE);
            holder.mSpotDetailContentTv.setText(bean.getContent());
            holder.function_main.setVisibility(View.GONE);
            holder.mContentLayout.setVisibility(View.GONE);
        }

        // After 200 ms the praise icon is chosen from this user's local praise records for the row
        // id: any record shows the filled icon, none the plain one.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<SpotPraiseBean> list = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                if (null != list && list.size() > 0) {
                    ThemeUtil.setImageResource(mContext, holder.spot_function_zan_iv, R.drawable.spot_detail_zan_on);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.spot_function_zan_iv, R.drawable.spot_detail_zan);
                }
            }
        }, 200);

        // The row position is also kept as a tag on both praise views.
        holder.spot_function_zan.setTag(position);
        holder.spot_function_zan_iv.setTag(position);

        // The shared commentListener reads the thread id from the tag set on the next line.
        holder.spot_funtion_2.setOnClickListener(commentListener);
        holder.spot_funtion_2.setTag(bean.getId());
        // A null avatar falls back to the default user image.
        if (bean.getAvatar() != null) {
            SpotUtil.loadImage(mContext, bean.getAvatar(), holder.mSpotDetailHeadImg, Util.dip2px(22), Util.dip2px(22), 0);
        } else {
            ThemeUtil.setImageResource(mContext, holder.mSpotDetailHeadImg,R.drawable.spot_default_user_2x);
        }

        if (TextUtils.equals(bean.getIs_reporter(), "1")) {
            Util.setVisibility(holder.is_reporter, View.VISIBLE);
        } else {
            Util.setVisibility(holder.is_reporter, View.GONE);
        }

        //点赞动作
        holder.spot_funtion_1.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                zanAction(bean, position, holder.spot_function_zan_iv);
            }
        });

        holder.mSubmitHeadContentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // The header opens the comment detail only in full mode and only for rows with an
                // id.
                if ((currentPostion == 0) && (!TextUtils.isEmpty(bean.getId()))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", topic_id);
                    bundle.putString("thread_id", bean.getId());
                    bundle.putBoolean("isManage",isManage);
                    bundle.putSerializable("extra",spotBean);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentDetail", null), null, null, bundle);

                }
            }
        });
    }


    /**
     * Shows only the first entry of ranking_reply; the box is hidden when the list is null, empty
     * or starts with null.
     */
    protected void setReplyData(ViewHolder holder, SpotBean topModel) {
        String time = "";
        String name = "";
        String content = "";
        ArrayList<SpotBean> replyList = topModel.getRanking_reply();
        if (null == replyList || replyList.isEmpty() || null == replyList.get(0)) {
            Util.setVisibility(holder.reply_content_rl, View.GONE);
        } else {
            SpotBean replyModel = replyList.get(0);
            if (null != replyModel) {
                name = replyModel.getUsername();
                holder.reply_name.setText(name);
                try {
                    // Appending "000" to the seconds string gives milliseconds, e.g. "1700000000"
                    // becomes 1700000000000; a non-numeric value only blanks the time.
                    time = TextUtils.isEmpty(replyModel.getCreate_time()) ? "" : DataConvertUtil.timestampToString(Long.parseLong(replyModel.getCreate_time() + "000"), "yyyy-MM-dd HH:mm");
                    holder.reply_time.setText(time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    holder.reply_time.setText("");
                }

                content = TextUtils.isEmpty(replyModel.getContent()) ? "" : replyModel.getContent();
                holder.reply_content.setText(content);
                // 视频，图片，音频信息
                if (replyModel.getMaterial() != null && replyModel.getMaterial().size() > 0) {
                    // Views from the previous bind are cleared first; unlike the main post, no
                    // play state is kept for replies.
                    if(holder.reply_image_layout.getChildCount() > 0){
                        holder.reply_image_layout.removeAllViews();
                    }

                    if(holder.reply_audio_layout.getChildCount()>0){
                        holder.reply_audio_layout.removeAllViews();
                    }

                    if(holder.reply_video_layout.getChildCount()>0){
                        holder.reply_video_layout.removeAllViews();
                    }
                    // Same first-match rule as the main post: the loop stops at the first video or
                    // audio entry.
                    ImageData audioBean = null;// 声音
                    ImageData videoBean = null;// 视频
                    ImageData data;
                    // 只取第一个视频或音频
                    for (int i = 0, len = replyModel.getMaterial().size(); i < len; i++) {
                        data = replyModel.getMaterial().get(i);
                        if (TextUtils.equals(data.getTitle(),"video")) {
                            videoBean = data;
                            break;
                        } else if (TextUtils.equals(data.getTitle(),"audio")) {
                            audioBean = data;
                            break;
                        }
                    }
                    // 视频
                    if (null != videoBean) {
                        // Reply media is narrower: screen width minus 136 pixels, e.g. 944 by 566
                        // with WIDTH 1080.
                        int width = Variable.WIDTH - 136;
                        int height = (int) (width * 0.6);
                        Util.setVisibility(holder.reply_audio_layout, View.GONE);
                        SpotUtil.addVideoToView(mContext, width, height, videoBean, holder.reply_video_layout);
                    } else {
                        Util.setVisibility(holder.reply_audio_layout, View.GONE);
                        Util.setVisibility(holder.reply_video_layout, View.GONE);
                    }
                    // 音频
                    if (null != audioBean) {
                        Util.setVisibility(holder.reply_video_layout, View.GONE);
                        // Reply audio always starts with a fresh stopped state that is not stored
                        // in states, and no click handler is set for it here, so it keeps the
                        // static icon.
                        SpotAudioPlayBean state = new SpotAudioPlayBean();
                        state.setPlay_state(false);
                        ImageView audioIv = SpotUtil.addAudioToView(mContext, audioBean, state, holder.reply_audio_layout);
                        ThemeUtil.setImageResource(mContext, audioIv,R.drawable.audio_player_icon);
                    } else {
                        Util.setVisibility(holder.reply_audio_layout, View.GONE);
                    }

                    // 图片
                    ArrayList<String> big_imageurls = replyModel.getPicsUrlList();
                    ArrayList<ImageData> imglist = replyModel.getPicList();

                    // Reply images are shown when the big URL list has entries, and picList goes
                    // in without the image-title filter used for the main post.
                    if (big_imageurls != null && big_imageurls.size() > 0) {
                        int width = Variable.WIDTH - 136;
                        int height = (int) (width * 0.6);
                        SpotUtil.addImagesToView(sign,mContext, big_imageurls, imglist, holder.reply_image_layout, width, height, true);
                        Util.setVisibility(holder.reply_image_layout, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.reply_image_layout, View.GONE);
                    }
                    // The attachment block is shown whenever the reply has any material, even if
                    // every inner layout ended up hidden.
                    Util.setVisibility(holder.reply_attachment_ll, View.VISIBLE);
                } else { // 没有视频，图片，和声音
                    Util.setVisibility(holder.reply_attachment_ll, View.GONE);
                }

                Util.setVisibility(holder.reply_content_rl, View.VISIBLE);

            } else {
                Util.setVisibility(holder.reply_content_rl, View.GONE);
            }
        }
    }


    /**
     * Without a login token it shows a toast and opens login with an empty success callback, so
     * the praise is not retried after login. With a token it checks local praise records after 200
     * ms and stops if this user already praised the row; otherwise clickZanAction sends the
     * request.
     */
    protected void zanAction(final SpotBean bean, final int position,
                                final ImageView imageview) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext,
                    "需登录后才可点赞", 100);
            LoginUtil.getInstance(mContext).goLogin(sign,
                    new ILoginListener() {

                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
        } else {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<SpotPraiseBean> list = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                    if (null != list && list.size() > 0) {
                        return;
                    }
                    clickZanAction(bean.getId(), position, imageview);
                }
            }, 200);
        }
    }

    /**
     * Status "0" or "2" offers pass and delete, "1" offers send back and delete; any other status
     * returns without a dialog.
     */
    protected void manageComment(final SpotBean bean){
        String menu[] = null;
        final String status = bean.getStatus();
        final String id = bean.getId();
        if(TextUtils.equals("0",status) || TextUtils.equals("2",status)){
            menu = new String[]{"通过","删除"};
        }else if(TextUtils.equals("1", status)) {
            menu = new String[]{"打回","删除"};
        }else{
            return;
        }


        // Index 0 is the first menu item (pass or send back) and 1 is delete, matching both arrays
        // above.
        MMAlert.showAlert(mContext,null, menu, null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int index) {
                // The callback is stored in the static SpotManageUtil.MANAGE_CALLBACK before the
                // request starts; on success it sends what 4 to the handle, and both outcomes call
                // clearManageCallBack after the super call.
                SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack(){
                    @Override
                    public void manageSuccess(String ids) {
                        super.manageSuccess(ids);

                        Message msg = new Message();
                        msg.what = 4;
                        handle.sendMessage(msg);

                        this.clearManageCallBack();
                    }
                    @Override
                    public void manageFailed() {
                        super.manageFailed();
                        this.clearManageCallBack();
                    }
                };

                switch (index) {
                    case 0:
                        // The audit URL flips the status: from "0" or "2" it requests status=1,
                        // from "1" status=2; e.g. status "2" with id 9 ends in "&id=9&status=1".
                        String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
                        if(TextUtils.equals("0",status) || TextUtils.equals("2",status)){
                            url +=  "&status=1";
                        }else if(TextUtils.equals("1", status)) {
                            url +=  "&status=2";
                        }
                        SpotManageUtil.doPassOrBack(mContext,url);
                        break;
                    case 1:
                        // The delete URL adds type=2 after the id.
                        String deleteUrl = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id+ "&type=2";
                        SpotManageUtil.doDelete(mContext,deleteUrl);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Builds a looping three-frame animation at 500 ms per frame, a 1.5 s cycle, and starts it at
     * once; each call makes a new AnimationDrawable.
     */
    public void startAnim(ImageView image) {
        AnimationDrawable anim = new AnimationDrawable();
        int[] playing_bg = {R.drawable.audio_player_one_icon,R.drawable.audio_player_two_icon,R.drawable.audio_player_three_icon};
        for (int i = 0; i < playing_bg.length; i++) {
            anim.addFrame(ThemeUtil.getDrawable(playing_bg[i]), 500);
        }
        anim.setOneShot(false);
        image.setImageDrawable(anim);
        anim.start();
    }

    public void setPlayState(int position){
        // Expects an entry for the position in states; the refresh then rebinds that row with the
        // static icon.
        states.get(""+position).setPlay_state(false);
        notifyDataSetChanged();
    }

    /**
     * Stops the row at play_position if its state is playing: marks it stopped, sends what 3 with
     * that position in arg1, then refreshes. Every loop pass checks the same key, so at most one
     * message goes out; with play_position below 0 nothing changes.
     */
    public void resetState(){
        if(this.states!=null&&this.states.size()>0){
            if(this.play_position<0){
                return ;
            }
            for(int n=0,len=states.size();n<len;n++){
                if(states.get(""+play_position)!=null&&states.get(""+play_position).isPlay_state()){
                    states.get(""+ play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = play_position;
                    handle.sendMessage(msg);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 播放位置 初始值为-1
     */
    protected int play_position = -1;
    /**
     * 保存音频播放的状态。
     */
    protected Map<String,SpotAudioPlayBean> states = new HashMap<String,SpotAudioPlayBean>();
    /**
     * Toggles the row's state; a position with no entry in states, one never bound with audio, is
     * ignored. Stopping sends an empty what 2. Starting first sends a pause intent to AudioService
     * in live mode, clears the previously playing row if it differs, then sends what 0 with the
     * URL in obj and the position in arg1.
     */
    protected void playAudio(String url, int position) {
        SpotAudioPlayBean state = states.get("" + position);
        if(state!=null){
            if(state.isPlay_state()){
                state.setPlay_state(false);
                handle.sendEmptyMessage(2);
            }else{
                state.setPlay_state(true);

                Intent audio = new Intent(mContext,AudioService.class);
                audio.putExtra("state", "pause");
                audio.putExtra("mode","live");
                mContext.startService(audio);

                // Example: with row 2 playing, a tap on row 5 sets row 2's state to false and the
                // message carries position 5, so after the refresh only row 5 animates.
                if(play_position!=position&&play_position>-1){//不是当前的点击
                    states.get("" + play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = url;
                    msg.arg1 = position;
                    handle.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = url;
                    msg.arg1 = position;
                    handle.sendMessage(msg);
                }
            }

            // Updated in both directions, so after a stop it still names the stopped row.
            play_position = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 0 selects full rows; set through setData.
     */
    protected int currentPostion = 0;

    /**
     * Per-row cache of child views, stored as the convertView tag.
     */
    class ViewHolder {

        RelativeLayout mSubmitHeadContentLayout;
        CircleImageView mSpotDetailHeadImg;
        TextView mSpotDetailNameTv;
        TextView mSpotDetailTimeTv;

        ImageView is_reporter;

        TextView mSpotDetailContentTv;
        LinearLayout mContentLayout;
        LinearLayout mSpotImageLayout;
        LinearLayout mSpotVideoLayout;
        LinearLayout mSpotAudioLayout;
        View spot_details_reports_top_view;
        View spot_details_reports_bottom_view;

        RelativeLayout function_main;
        LinearLayout spot_funtion_1;
        ImageView spot_function_zan_iv;
        TextView spot_function_zan;
        LinearLayout spot_funtion_2;
        TextView spot_function_commemnt;
        LinearLayout spot_funtion_3;
        TextView spot_function_sets;

        //最佳回复
        RelativeLayout reply_content_rl;
        TextView reply_name;
        TextView reply_time;
        TextView reply_content;
        LinearLayout reply_attachment_ll;
        LinearLayout reply_image_layout;
        LinearLayout reply_audio_layout;
        LinearLayout reply_video_layout;
    }

    OnClickEffectiveListener listener;

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    View.OnClickListener commentListener = new View.OnClickListener() {//评论

        @Override
        public void onClick(View view) {
            AutoTrackerAgent.onViewClick(view);
            // 如果是游客，去登陆
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // Guests see a toast, and the login screen opens 500 ms later.
                CustomToast.showToast(mContext,
                        "请先登录", 100);
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtil.getInstance(mContext).goLogin(sign, null);
                    }
                }, 500);

            } else {
                // The tag is the bean id set in setData2View; request code 111 lets the calling
                // screen tell this result apart in onActivityResult.
                String thread_id = (String) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("topic_id", topic_id);
                bundle.putString("thread_id", thread_id);
                bundle.putBoolean("sendComment", true);
                Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment",
                        null, bundle, 111);
            }
        }
    };

    /**
     * An id of "-1" praises the topic itself, without a thread_id, and any other id praises that
     * thread. On a valid response, position -1 sets the topic icon and saves a record under
     * topic_id after 200 ms; other positions update that row's count and save a record under the
     * row id.
     */
    protected void clickZanAction(final String id, final int position,
                                final ImageView mSpotItemzanImg) {
        String url ="";
        if(id.equals("-1")){
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact")
                    + "&type=ding&topic_id=" + topic_id;
        }else {
            url = ConfigureUtils.getUrl(api_data, "tuwenol_interact")
                    + "&type=ding&topic_id=" + topic_id + "&thread_id=" + id;
        }
        DataRequestUtil.getInstance(mContext).request(
                url, new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String string) {
                        // Nothing changes locally unless ValidateHelper accepts the response.
                        if (ValidateHelper.isHogeValidData(mContext, string)) {
                            if (position == -1) {
                                ThemeUtil.setImageResource(mContext, mSpotItemzanImg,R.drawable.spot_z2_active);
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
                                    }
                                }, 200);
                            } else {
                                // The position is mapped the same way as in getView, with
                                // new_data_list rows first and then data_list rows.
                                List<SpotBean> rowList = position < new_data_list.size() ? new_data_list : data_list;
                                int rowIndex = position < new_data_list.size() ? position : position - new_data_list.size();
                                if(rowList != null && rowList.size() > rowIndex){
                                    SpotBean bean = rowList.get(rowIndex);
                                    try {
                                        // A count equal to the label text "赞" becomes "1", and a
                                        // numeric count goes up by one, e.g. "4" becomes "5".
                                        if (TextUtils.equals("赞",bean.getDingCount())) {
                                            bean.setDingCount("1");
                                            ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                                }
                                            }, 200);
                                        } else {
                                            bean.setDingCount((Integer.parseInt(bean.getDingCount()) + 1) + "");
                                            ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
                                            Util.getHandler(mContext).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
                                                }
                                            }, 200);
                                        }
                                    } catch (NumberFormatException e){
                                        // A count that is neither the label nor a number becomes
                                        // "1", without the icon change or the local save done in
                                        // the other cases.
                                        bean.setDingCount("1");
                                    }

                                    // The changed bean is set back in place and the list refreshed
                                    // so the new count shows.
                                    rowList.set(rowIndex, bean);
                                    notifyDataSetChanged();
                                }

                            }
                        }
                    }
                }, null);
    }
}
