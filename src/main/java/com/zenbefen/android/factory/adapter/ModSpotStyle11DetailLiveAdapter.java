/*
 * Turns SpotBean posts into rows of a live-detail RecyclerView list and plays each row's audio
 * clip inline through one MediaPlayer field. Before rows are shown, reSort splits each post's
 * material: its images share one row, while each video and each audio clip gets a row of its own.
 * appendData adds posts at the end, and appendNewData puts them on top and shifts the
 * position-keyed audio state with the rows. Audio taps go through playAudio, which flips the row's
 * SpotAudioPlayBean and posts messages that record_handler turns into playRecord, pause or rewind
 * calls. Hosts call onPause and onDestroy to halt playback and free the player.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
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
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Spot11CustomUrlSpan;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Rows bound here are held in the inherited items list, which only reSort fills. realItems keeps
 * the posts as they arrived, so the two lists can differ in length.
 */
public class ModSpotStyle11DetailLiveAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Passed on to the praise store, navigation and the picture grid adapter.
     */
    private String sign;
    /**
     * Read once by initColor for the "attrs/itemTitleContentColors" setting.
     */
    protected Map<String, String> module_data;
    /**
     * Sent as "topic_id" whenever a row opens the comment detail.
     */
    private String detailId;
    /**
     * Database handle that records which audio clips were tapped. A stored record hides that
     * clip's icon.
     */
    private FinalDb fdb;
    /**
     * Paused before any clip starts, so video and audio do not play together.
     */
    private VideoPlayerBase videoPlayer;
    /**
     * Audio play flag per row, keyed by adapter position as a decimal string, such as "3".
     * onBindViewHolder creates an entry lazily for each audio row it binds.
     */
    private Map<String, SpotAudioPlayBean> states = new HashMap<>();

    /**
     * Row of the most recently tapped clip, or -1 before any tap.
     */
    private int play_position = -1;

    /**
     * Values of Message.what that record_handler understands.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    /**
     * Posts as received, before splitting. getRealCount reports its size.
     */
    protected ArrayList realItems = new ArrayList();

    /**
     * Defaults used when the module configuration has no override.
     */
    private String titleColor = "#FF8358";
    private String contentColor = "#333333";
    /**
     * When set, this text replaces every row's username.
     */
    private String fixedTitle;

    /**
     * initColor runs last because it reads module_data, which is assigned just above.
     */
    public ModSpotStyle11DetailLiveAdapter(Context context, String sign, Map<String, String> module_data, FinalDb fdb, String detailId, VideoPlayerBase videoPlayer) {
        super(context);
        this.sign = sign;
        this.module_data = module_data;
        this.detailId = detailId;
        this.fdb = fdb;
        this.videoPlayer = videoPlayer;
        initColor();
    }

    private void initColor() {
        // The setting is a ';'-separated list of "key:value" pairs. For example,
        // "titleColor:#000000;fixedTitle:Host" sets titleColor to "#000000" and fixedTitle to
        // "Host". Pairs without a colon and unknown keys are ignored, so an empty setting keeps
        // the defaults.
        String colorConfigure = ConfigureUtils.getMultiValue(module_data, "attrs/itemTitleContentColors", "");
        String[] colorList = colorConfigure.split(";");
        for (String color : colorList) {
            String[] itemColor = color.split(":");
            if (itemColor.length >= 2) {
                if (TextUtils.equals(itemColor[0], "titleColor")) {
                    titleColor = itemColor[1];
                } else if (TextUtils.equals(itemColor[0], "contentColor")) {
                    contentColor = itemColor[1];
                } else if (TextUtils.equals(itemColor[0], "fixedTitle")) {
                    fixedTitle = itemColor[1];
                }
            }
        }
    }

    /**
     * Walks data backwards and inserts each post at index 0, so the new posts keep their own order
     * ahead of the older ones. For example, realItems [C] with data [A, B] becomes [B, C] and then
     * [A, B, C].
     */
    public void appendNewData(ArrayList data) {
        for (int i = data.size() - 1; i >= 0; i--) {
            realItems.add(0, data.get(i));
        }
        // reSort appends to items, so the older rows are set aside and put back after the new ones.
        ArrayList older = new ArrayList(items);
        items.clear();
        reSort(data);
        // Counts split rows, not posts, because a single post can yield several rows.
        int added = items.size();
        items.addAll(older);
        // Audio states are keyed by position, so they move down with the rows they belong to.
        Map<String, SpotAudioPlayBean> shifted = new HashMap<>();
        for (Map.Entry<String, SpotAudioPlayBean> entry : states.entrySet()) {
            // For example, one new post with images and two audio clips adds three rows, so the
            // state kept under "0" moves to "3".
            shifted.put((Integer.parseInt(entry.getKey()) + added) + "", entry.getValue());
        }
        states = shifted;
        if (play_position > -1) {
            play_position += added;
        }
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList data) {
        // A null list is ignored. New rows go after the existing ones, so existing position keys
        // in states stay valid.
        if (data == null) {
            return;
        }
        realItems.addAll(data);
        reSort(data);
        notifyDataSetChanged();
    }

    /**
     * Counts posts, not rows, so it can be smaller than the number of rows shown.
     */
    public int getRealCount() {
        return realItems.size();
    }

    // Images of a bean stay in one item; every video and audio becomes an item of its own
    private void reSort(ArrayList data) {
        for (int i = 0; i < data.size(); i++) {
            // The cast assumes every element is a SpotBean. Any other type throws
            // ClassCastException.
            SpotBean bean = (SpotBean) data.get(i);
            ArrayList<ImageData> material = bean.getMaterial();
            if (material != null && !material.isEmpty()) {
                ArrayList<ImageData> imageDateList = new ArrayList<>();
                ArrayList<ImageData> videoDateList = new ArrayList<>();
                ArrayList<ImageData> audioDateList = new ArrayList<>();
                for (int j = 0; j < material.size(); j++) {
                    ImageData imageData = material.get(j);
                    // Null entries and materials with a title other than video, audio or image are
                    // dropped. A post whose material holds none of these three kinds gets no row
                    // at all.
                    if (imageData != null) {
                        if (TextUtils.equals(imageData.getTitle(), "video")) {
                            videoDateList.add(imageData);
                        } else if (TextUtils.equals(imageData.getTitle(), "audio")) {
                            audioDateList.add(imageData);
                        } else if (TextUtils.equals(imageData.getTitle(), "image")) {
                            imageDateList.add(imageData);
                        }
                    }
                }
                // The image row reuses the original bean, with its material narrowed to images.
                // The clones made below copy that narrowed bean and then replace the material
                // again. The resulting row order is the image row, then each video, then each
                // audio clip.
                if (imageDateList.size() > 0) {
                    bean.setMaterial(imageDateList);
                    items.add(bean);
                }
                if (videoDateList.size() > 0) {
                    for (ImageData imageData : videoDateList) {
                        try {
                            SpotBean newBean = (SpotBean) bean.clone();
                            ArrayList<ImageData> paramsList = new ArrayList<>();
                            paramsList.add(imageData);
                            newBean.setMaterial(paramsList);
                            items.add(newBean);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (audioDateList.size() > 0) {
                    for (ImageData audioDate : audioDateList) {
                        try {
                            SpotBean newBean = (SpotBean) bean.clone();
                            ArrayList<ImageData> paramsList = new ArrayList<>();
                            paramsList.add(audioDate);
                            newBean.setMaterial(paramsList);
                            items.add(newBean);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Posts without material still appear as text-only rows.
                items.add(bean);
            }
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row inflates the same layout whatever the viewType, and the bind step hides the
        // parts a row does not use.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot11_detail1_live_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the adapter. obj carries the clip URL and arg1 the row position. STATE_STOP
     * pauses and rewinds to 0, so the next start begins at the clip's beginning. STATE_PLAYING
     * resumes the existing player and only builds a new one when none exists.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    videoPlayer.onPause();
                    playRecord(msg.obj + "", msg.arg1);
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                    }
                    break;
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                    }
                    break;

                case STATE_PLAYING:
                    videoPlayer.onPause();
                    if (player != null) {
                        player.start();
                    } else {
                        playRecord(msg.obj + "", msg.arg1);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Rows come from items, the split list, not from realItems.
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }
        CircleImageView spot11_detail_live_item_avatar = holder.retrieveView(R.id.spot11_detail_live_item_avatar);
        TextView spot11_detail_live_item_times = holder.retrieveView(R.id.spot11_detail_live_item_times);
        TextView spot11_detail_live_item_content_brief = holder.retrieveView(R.id.spot11_detail_live_item_content_brief);
        TextView spot11_detail_live_item_name = holder.retrieveView(R.id.spot11_detail_live_item_name);
        LinearLayout spot11_detail_live_item_content_view = holder.retrieveView(R.id.spot11_detail_live_item_content_view);
        LinearLayout spot11_detail_live_item_audio_layout = holder.retrieveView(R.id.spot11_detail_live_item_audio_layout);
        final ImageView spot11_detail_live_item_audio_img = holder.retrieveView(R.id.spot11_detail_live_item_audio_img);
        final ImageView spot11_detail_live_item_audio_icon = holder.retrieveView(R.id.spot11_detail_live_item_audio_icon);
        TextView spot11_detail_live_item_audio_time = holder.retrieveView(R.id.spot11_detail_live_item_audio_time);
        NoScrollGridView spot11_detail_live_item_content_gridview = holder.retrieveView(R.id.spot11_detail_live_item_content_gridview);

        spot11_detail_live_item_name.setTextColor(ConfigureUtils.parseColor(titleColor));
        spot11_detail_live_item_content_brief.setTextColor(ConfigureUtils.parseColor(contentColor));
        // The avatar is loaded at 23dp square, with a fallback drawable when it is missing.
        SpotUtil.loadImage(mContext, itemBean.getAvatar(), spot11_detail_live_item_avatar, Util.dip2px(23), Util.dip2px(23), R.drawable.live_chat_avatar);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the last row gets a 75dp bottom margin, which leaves space below the final entry.
        if (position != items.size() - 1) {
            params.setMargins(Util.dip2px(51), Util.dip2px(8), Util.dip2px(15), 0);
        } else {
            params.setMargins(Util.dip2px(51), Util.dip2px(8), Util.dip2px(15), Util.dip2px(75));
        }
        params.addRule(RelativeLayout.BELOW, R.id.spot11_detail_live_item_name);
        spot11_detail_live_item_content_view.setLayoutParams(params);
        spot11_detail_live_item_content_view.setOrientation(LinearLayout.VERTICAL);

        String time = "";
        try {
            String timeStamp = itemBean.getCreate_time();
            if (!Util.isEmpty(timeStamp)) {
                // create_time holds seconds, so it is scaled to milliseconds. For example, "90"
                // becomes 90000 ms. A value that does not parse leaves the time blank.
                Long longTime = Long.parseLong(timeStamp);
                time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(longTime * 1000));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Util.setText(spot11_detail_live_item_times, time);
        // fixedTitle, when configured, overrides the post's own username for every row.
        String userName = !TextUtils.isEmpty(fixedTitle) ? fixedTitle : itemBean.getUsername();
        Util.setText(spot11_detail_live_item_name, String.format(ResourceUtils.getString(R.string.spot11_detail1_live_item_identity), userName));
        // The content is parsed as HTML first, and interceptHyperLink then rewrites its link
        // spans.
        spot11_detail_live_item_content_brief.setText(Html.fromHtml(itemBean.getContent()));
        interceptHyperLink(spot11_detail_live_item_content_brief, itemBean);

        ArrayList<ImageData> material = itemBean.getMaterial();
        if (material != null && material.size() > 0) {
            // The first material decides the row kind. After reSort, audio and video rows hold
            // exactly one item, and image rows hold only images.
            final ImageData finalAudio_imageDate = material.get(0);
            if (TextUtils.equals(finalAudio_imageDate.getTitle(), "audio")) {
                Util.setVisibility(spot11_detail_live_item_audio_layout, View.VISIBLE);
                // The audio image is 16% of the screen width and 40% of that in height. For
                // example, a width of 1080 gives 172 by 68 pixels.
                int audioWidth = (int) (Variable.WIDTH * 0.16);
                spot11_detail_live_item_audio_img.setLayoutParams(new LinearLayout.LayoutParams(audioWidth, (int) (audioWidth * 0.4)));

                ThemeUtil.setImageResource(mContext, spot11_detail_live_item_audio_img, R.drawable.audio_player_icon1);
                final SpotAudioPlayBean entity;
                // An audio row with no entry gets a stopped one here, so playAudio always finds an
                // entry for a bound audio row.
                if (states.size() > 0) {
                    if (states.containsKey(position + "")) {
                        entity = states.get(position + "");
                    } else {
                        entity = new SpotAudioPlayBean();
                        entity.setPlay_state(false);
                        states.put(position + "", entity);
                    }
                } else {
                    entity = new SpotAudioPlayBean();
                    entity.setPlay_state(false);
                    states.put(position + "", entity);
                }

                final String audio_url = finalAudio_imageDate.getContent();

                // A stored record under type "1" for this clip's aid marks it as tapped before,
                // and the icon is then hidden.
                ArrayList<SpotPraiseBean> data1 = SpotPraiseDataUtil.getSupportDate(fdb, sign, finalAudio_imageDate.getAid(), "1");
                if (data1 != null && data1.size() > 0) {
                    Util.setVisibility(spot11_detail_live_item_audio_icon, View.GONE);
                } else {
                    Util.setVisibility(spot11_detail_live_item_audio_icon, View.VISIBLE);
                }
                if (!Util.isEmpty(finalAudio_imageDate.getDuration())) {
                    try {
                        // The duration is a seconds string that may be fractional and is rounded
                        // first. For example, "12.6" becomes 13 before formatting. Zero or an
                        // unparseable value shows no time.
                        long totalSec = Math.round(Double.parseDouble(finalAudio_imageDate.getDuration()));
                        if (totalSec == 0) {
                            spot11_detail_live_item_audio_time.setText("");
                        } else {
                            spot11_detail_live_item_audio_time.setText(DataConvertUtil.getAudioTime(totalSec));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        spot11_detail_live_item_audio_time.setText("");
                    }
                } else {
                    spot11_detail_live_item_audio_time.setText("");
                }

                // The drawable is set on every bind, so a recycled view does not keep another
                // row's animation.
                if (entity != null && entity.isPlay_state()) {
                    startAnim(spot11_detail_live_item_audio_img);
                } else {
                    spot11_detail_live_item_audio_img.clearAnimation();
                    ThemeUtil.setImageResource(spot11_detail_live_item_audio_img, R.drawable.audio_player_icon1);
                }

                // A tap stores the record only if none exists, hides the icon at once, and then
                // toggles playback for this row's position.
                spot11_detail_live_item_audio_img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        try {
                            ArrayList<SpotPraiseBean> data1 = SpotPraiseDataUtil.getSupportDate(fdb, sign, finalAudio_imageDate.getAid(), "1");
                            if (data1 == null || data1.size() <= 0) {
                                SpotPraiseDataUtil.saveSupportDate(fdb, sign, finalAudio_imageDate.getAid(), "1");
                            }
                            Util.setVisibility(spot11_detail_live_item_audio_icon, View.GONE);
                            playAudio(audio_url, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Util.setVisibility(spot11_detail_live_item_audio_layout, View.GONE);
            }

            ArrayList<String> picsUrlList = itemBean.getPicsUrlList();
            // Image and video rows both use the grid. A video row has one material, so it gets a
            // single wide cell.
            if (TextUtils.equals(finalAudio_imageDate.getTitle(), "image") || TextUtils.equals(finalAudio_imageDate.getTitle(), "video")) {
                Util.setVisibility(spot11_detail_live_item_content_gridview, View.VISIBLE);
                LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) spot11_detail_live_item_content_gridview.getLayoutParams();
                linearParam.width = Variable.WIDTH - Util.dip2px(65);

                int width = 0, height = 0;

                // Column choice: one item gives one full-width column with height 0.524 of the
                // width. Two or four items give two square columns with one 7dp gap. Any other
                // count gives three square columns with two 7dp gaps. For example, at a grid width
                // of 1000 px where 7dp is 21 px, two columns are (1000 - 21) / 2 = 489 px each.
                if (material.size() == 1) {
                    spot11_detail_live_item_content_gridview.setNumColumns(1);
                    width = linearParam.width;
                    height = (int) (width * 0.524);
                } else if (material.size() == 2 || material.size() == 4) {
                    spot11_detail_live_item_content_gridview.setNumColumns(2);
                    width = (int) ((linearParam.width - SizeUtils.dp2px(7)) / 2.0F);
                    height = width;
                } else {
                    spot11_detail_live_item_content_gridview.setNumColumns(3);
                    width = (int) ((linearParam.width - SizeUtils.dp2px(14)) / 3.0F);
                    height = width;
                }

                spot11_detail_live_item_content_gridview.setLayoutParams(linearParam);

                // A new grid adapter is built on every bind, using the cell size computed above.
                ModSpotStyle11DetailLivePicGridAdapter adapter = new ModSpotStyle11DetailLivePicGridAdapter(mContext, sign, picsUrlList, material, width, height);
                spot11_detail_live_item_content_gridview.setAdapter(adapter);
            } else {
                Util.setVisibility(spot11_detail_live_item_content_gridview, View.GONE);
            }
        } else {
            Util.setVisibility(spot11_detail_live_item_audio_layout, View.GONE);
            Util.setVisibility(spot11_detail_live_item_content_gridview, View.GONE);
        }

        // Tapping anywhere in the content area opens the comment detail for this post.
        spot11_detail_live_item_content_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle params = new Bundle();
                params.putString("title", itemBean.getTopic_title());
                params.putString("topic_id", detailId);
                params.putString("thread_id", itemBean.getId());
                Go2Util.startDetailActivity(mContext, sign, "SpotCommentDetail", null, params);
            }
        });

    }

    /**
     * Only acts when the TextView text is Spannable and contains URLSpans. Otherwise the text
     * stays as set. For http and https links it lays a Spot11CustomUrlSpan over the same range. It
     * then covers the whole text with a ClickableSpan that navigates, and with a fixed #333333
     * color span, before setting the rebuilt text.
     */
    private void interceptHyperLink(TextView spot_detail_item_content, final SpotBean itemBean) {
        CharSequence charSequence = spot_detail_item_content.getText();
        if (charSequence instanceof Spannable) {
            try {
                int end = charSequence.length();
                Spannable spannable = (Spannable) spot_detail_item_content.getText();
                URLSpan[] urlspans = spannable.getSpans(0, end, URLSpan.class);
                if (urlspans.length == 0) {
                    return;
                }
                // LinkMovementMethod is required, because without it the clickable spans receive
                // no taps.
                spot_detail_item_content.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
                for (final URLSpan urlspan : urlspans) {
                    String url = urlspan.getURL();
                    if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                        Spot11CustomUrlSpan customUrlSpan = new Spot11CustomUrlSpan(mContext, url);
                        style.setSpan(customUrlSpan, spannable.getSpanStart(urlspan), spannable.getSpanEnd(urlspan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Removes the underline that ClickableSpan draws by default over the whole
                        // text.
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // Reports the tap to AutoTrackerAgent before navigating to the post's
                        // outlink.
                        AutoTrackerAgent.onViewClick(widget);
                        Bundle params = new Bundle();
                        params.putString("title", itemBean.getTopic_title());
                        params.putString("topic_id", detailId);
                        params.putString("thread_id", itemBean.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentDetail", null), itemBean.getOutlink(), "", params);
                    }
                };
                style.setSpan(span, 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                style.setSpan(colorSpan, 0, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spot_detail_item_content.setText(style);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loops four frames at 100 ms each, a 400 ms cycle, until clearAnimation or a new drawable
     * replaces it.
     */
    public void startAnim(ImageView spot_detail_item_audio_img) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(ThemeUtil.getDrawable(R.drawable.audio_player_icon1), 100);
        animationDrawable.addFrame(ThemeUtil.getDrawable(R.drawable.audio_player_icon2), 100);
        animationDrawable.addFrame(ThemeUtil.getDrawable(R.drawable.audio_player_icon3), 100);
        animationDrawable.addFrame(ThemeUtil.getDrawable(R.drawable.audio_player_icon4), 100);
        animationDrawable.setOneShot(false);
        spot_detail_item_audio_img.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    /**
     * Toggles the row's flag. Pausing sends AudioService state "playing" and posts STATE_PAUSE.
     * Starting sends "pause", clears the previously tapped row's flag when it differs, and posts
     * STATE_PLAY with the URL and position. Either way play_position becomes this row, and every
     * row is rebound to refresh the animations. A row with no entry is ignored.
     */
    private void playAudio(String url, final int position) {
        SpotAudioPlayBean entity = states.get(position + "");
        if (entity != null) {
            if (entity.isPlay_state()) {
                entity.setPlay_state(false);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(STATE_PAUSE);
            } else {
                entity.setPlay_state(true);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // Both branches post the same message. The only difference is that the earlier
                // row's flag is cleared so its animation stops.
                if (play_position != position && play_position > -1) {
                    states.get(play_position + "").setPlay_state(false);
                    Message msg = new Message();
                    msg.what = STATE_PLAY;
                    msg.obj = url;
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = STATE_PLAY;
                    msg.obj = url;
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                }
            }
            play_position = position;
            notifyDataSetChanged();
        }

    }

    /**
     * The one player shared by all rows. Each playRecord releases and replaces it, and it is null
     * when nothing has been loaded.
     */
    private MediaPlayer player = null;

    /**
     * An empty URL is ignored. The previous player is released before a new one is created, so two
     * clips never play at once. An IOException from setDataSource is logged.
     */
    private void playRecord(String url, final int position) {
        if (Util.isEmpty(url)) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        try {
            player = new MediaPlayer();
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            // prepare() blocks on network I/O, so it runs on a pool thread. start() is called
            // only when preparation succeeded.
            final MediaPlayer preparing = player;
            ThreadPoolUtil.executeCachedThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        preparing.prepare();
                        // The listener is set before start. On completion it notifies
                        // AudioService, clears the flag of the row at play_position and rebinds to
                        // stop the animation.
                        preparing.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Intent intent = new Intent(mContext, AudioService.class);
                                intent.putExtra("state", "playing");
                                intent.putExtra("mode", "live");
                                mContext.startService(intent);
                                states.get(play_position + "").setPlay_state(false);
                                notifyDataSetChanged();
                            }
                        });
                        preparing.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Looks only at the entry at play_position. If that row is playing, it clears the flag and
     * posts STATE_STOP once. It rebinds whenever any state exists and a clip was tapped.
     */
    public void resetState() {
        if (states != null && states.size() > 0 && play_position >= 0) {
            int count = states.size();
            for (int i = 0; i < count; i++) {
                if (states.get(play_position + "") != null && states.get(play_position + "").isPlay_state()) {
                    states.get(play_position + "").setPlay_state(false);
                    Message msg = new Message();
                    msg.what = STATE_STOP;
                    msg.arg1 = play_position;
                    record_handler.sendMessage(msg);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Posts a pause first, then resetState may post a stop. The handler runs them in that order,
     * so the clip ends paused at position 0.
     */
    public void onPause() {
        if (record_handler != null) {
            record_handler.sendEmptyMessage(STATE_PAUSE);
            resetState();
        }
    }

    /**
     * Stops and frees the player. A later playRecord would create a new one.
     */
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Converts a seconds string to "yyyy-MM-dd" in the default time zone. Empty or non-numeric
     * input, such as "abc", returns an empty string.
     */
    public static String getReleaseDate(String s) {
        if (Util.isEmpty(s)) {
            return "";
        }
        String date = "";
        try {
            Date d = new Date(Long.parseLong(s) * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(d);
        } catch (Exception e) {
        }
        return date;
    }

}
