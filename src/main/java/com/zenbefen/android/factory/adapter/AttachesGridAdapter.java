/*
 * Backs the attachment grid of a contribution editor in one of three modes fixed at construction:
 * 0 shows the image paths held in Bimp.drr, 1 a video thumbnail and 2 an audio thumbnail, each
 * with a trailing add cell while there is room. Taps, deletes and finished recordings change no
 * data here; they are posted through EventUtil under the sign string, and new data arrives through
 * setVideoList or update. Audio playback is toggled by starting AudioService with a state string,
 * and a broadcast receiver tied to the activity lifecycle resets that state when playback
 * completes.
 */
package com.zenbefen.android.factory.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenbefen.android.factory.ModContributeStyle11Edit1Activity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Contribute11RecordImageView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.util.ArrayList;

public class AttachesGridAdapter extends BaseAdapter {
    /**
     * Side of one square cell: screen width less 60dp, split four ways; at width 1080 with 60dp as
     * 180px, (1080 - 180) / 4 = 225.
     */
    private int picWidth;
    /**
     * Thumbnails for modes 1 and 2; only element 0 is ever drawn, and a non-empty list removes the
     * add cell.
     */
    private ArrayList<Bitmap> videoList;
    private PlayCompletionBroadCastReceiver playReceiver;
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * While true, both record listeners refuse to start a recording and show an uploading toast.
     */
    protected boolean isUploading = false;
    private int currentVideoType = -1;  //当前视频的video类型  0-video 1-audio
    private Context context;
    /**
     * Mode 0, 1 or 2 (images, video, audio by the add cell's labels); it picks the data source,
     * the cell type and the event payloads.
     */
    private int attaches_add_type;
    /**
     * Event key: every event this adapter posts, and the ImageViewer route, are built from it.
     */
    private String sign;
    protected File dir;
    /**
     * Playback state sent to AudioService: null or empty before playing, then "play", "pause" or
     * "playing" as cycled by playAudio.
     */
    private String play;

    public AttachesGridAdapter(Context context, String sign, int attaches_add_type) {
        this.context = context;
        this.sign = sign;
        this.attaches_add_type = attaches_add_type;
        videoList = new ArrayList<>();
        picWidth = (Variable.WIDTH - Util.dip2px(60)) / 4;
        // Registers a receiver on the context here; it is unregistered when that activity is
        // destroyed.
        initReceiver();
    }

    /**
     * Keeps the given thumbnails only when the URL matching the mode is non-empty, otherwise
     * stores a fresh empty list so the grid shows just the add cell; the URLs and type are stored
     * either way before the refresh.
     */
    public void setVideoList(ArrayList<Bitmap> videoList, String videoUrl, String audioUrl, int currentVideoType) {
        if (attaches_add_type == 1 && !TextUtils.isEmpty(videoUrl)) {
            this.videoList = videoList;
        } else if (attaches_add_type == 2 && !TextUtils.isEmpty(audioUrl)) {
            this.videoList = videoList;
        } else {
            this.videoList = new ArrayList<>();
        }
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.currentVideoType = currentVideoType;
        update();
    }

    public void update() {
        // The notify runs later through Util's handler for this context, not inside the caller.
        Util.getHandler(context).post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public int getCount() {
        // Mode 0 adds one add cell below nine images: 3 images give 4 cells, 9 give 9; modes 1 and
        // 2 show one add cell when empty and otherwise one cell per thumbnail.
        if (attaches_add_type == 0) {
            if (Bimp.drr.size() < 9) {
                return Bimp.drr.size() + 1;
            }
            return Bimp.drr.size();
        } else if (attaches_add_type == 1) {
            if (videoList.size() < 1) {
                return videoList.size() + 1;
            }
            return videoList.size();
        } else {
            if (videoList.size() < 1) {
                return videoList.size() + 1;
            }
            return videoList.size();
        }
    }

    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than every value getItemViewType returns (0 to 3) so the grid can
        // recycle views per type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 marks the trailing add cell, present under the same conditions that made getCount
        // add one; other cells get 0 in mode 0, 1 in mode 1 and 2 otherwise.
        if (attaches_add_type == 0) {
            if (Bimp.drr.size() < 9 && position == getCount() - 1) {
                return 3;
            } else {
                return 0;
            }
        } else if (attaches_add_type == 1) {
            if (videoList.size() < 1 && position == getCount() - 1) {
                return 3;
            } else {
                return 1;
            }
        } else {
            if (videoList.size() < 1 && position == getCount() - 1) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        ViewHolder holder = null;
        final ViewHolder finalHolder;
        // Recycled views come back for the same type, so the holder stored here matches its
        // viewType; the add cell's holder stays empty, which is why only non-add cells reach
        // initAttacheView.
        if (v == null) {
            holder = new ViewHolder();
            switch (viewType) {
                case 0:
                case 1:
                case 2:
                    v = LayoutInflater.from(context).inflate(R.layout.contribute_style11_edit_pic_grid_item, parent, false);
                    holder.image = v.findViewById(R.id.contribute_style11_img);
                    holder.imgDel = v.findViewById(R.id.contribute_style11_img_del);
                    holder.imgTag = v.findViewById(R.id.contribute_style11_img_tag);
                    holder.img_layout = v.findViewById(R.id.contribute_style11_img_layout);
                    break;
                case 3:
                    v = LayoutInflater.from(context).inflate(R.layout.contribute_style11_edit_pic_grid_add_item, parent, false);
                    RelativeLayout addLayout = v.findViewById(R.id.contribute_style11_add_layout);
                    // The add cell is 5dp narrower and 10dp shorter than picWidth; with picWidth
                    // 225 and 5dp as 15px that gives 210 by 195.
                    addLayout.getLayoutParams().width = picWidth - Util.dip2px(5);
                    addLayout.getLayoutParams().height = picWidth - Util.dip2px(10);
                    final Contribute11RecordImageView record_btn = v.findViewById(R.id.contribute_edit_record_btn);
                    record_btn.getLayoutParams().width = picWidth - Util.dip2px(5);
                    record_btn.getLayoutParams().height = picWidth - Util.dip2px(10);
                    ImageView addImage = v.findViewById(R.id.contribute_add);
                    TextView textView = v.findViewById(R.id.contribute_hint);
                    TextView contribute_hint_limit = v.findViewById(R.id.contribute_hint_limit);
                    if (attaches_add_type == 0) {
                        Util.setText(textView, "上传图片");
                        Util.setText(contribute_hint_limit, "（最多九张）");
                    } else if (attaches_add_type == 1) {
                        Util.setText(textView, "上传视频");
                        Util.setVisibility(contribute_hint_limit, View.GONE);
                    } else {
                        Util.setText(textView, "按住录音");
                        Util.setVisibility(contribute_hint_limit, View.GONE);
                    }
                    if (attaches_add_type == 2) {
                        ThemeUtil.setImageResource(addImage, R.drawable.contribute11_recording_icon);
                        // The save path gets its millisecond timestamp once, when this add view is
                        // inflated; a reused add view keeps the same path.
                        dir = new File(StorageUtils.getPath(context));
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (dir != null) {
                            record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
                        }
                        record_btn.setRecordType(3);
                        // Only the audio mode wires the hold-to-record listeners; in other modes
                        // the record button gets none here.
                        setListener(record_btn);
                    } else {
                        ThemeUtil.setImageResource(addImage, R.drawable.contribute11_attaches_add);
                    }
                    break;
            }
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (viewType != 3) {
            initAttacheView(position, holder);
        }
        finalHolder = holder;
        // A new listener is set on every bind so it captures this call's position and viewType.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (viewType == 3) {  //通知添加附件
                    EventUtil.getInstance().post(sign, "attaches_add_type", attaches_add_type);
                } else if (viewType == 0) {
                    // Passes every image path plus the tapped index to the ImageViewer route built
                    // from sign.
                    String[] urls = new String[Bimp.drr.size()];
                    Bimp.drr.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", position);
                    Go2Util.goTo(context, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                } else {
                    // A video URL wins: it opens in an external viewer, and a failure such as no
                    // matching app is only logged. Otherwise an audio URL toggles playback and its
                    // tag icon.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(videoUrl), "video/*");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(audioUrl)) {
                        playAudio(finalHolder.imgTag);
                    }
                }
            }
        });
        return v;
    }

    /**
     * Touch runs before long click. Without record permission the touch listener asks the hosting
     * activity, which must be a ModContributeStyle11Edit1Activity, and consumes the touch so no
     * long press starts; with permission it still consumes it while uploading or when an
     * attachment exists, and otherwise returns false so the button handles the press. The
     * long-click listener repeats the uploading and attachment checks.
     */
    private void setListener(final Contribute11RecordImageView record_btn) {
        record_btn.setOnFinishedRecordListener(new Contribute11RecordImageView.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath) {
                Bundle bundle = new Bundle();
                bundle.putInt("attaches_delete_type", attaches_add_type);
                bundle.putString("attaches_record_audio_url", audioPath);
                // The bundle carries the mode and the new file path; the adapter itself stores
                // nothing.
                EventUtil.getInstance().post(sign, "attaches_record_finish_action", bundle);
            }
        });
        record_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isUploading) {
                    showToast(Util.getString(R.string.comment_reply_uploading), 0);
                    return false;
                } else {
                    if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                        showToast(Util.getString(R.string.comment_reply_tip), 0);
                        return false;
                    }
                }
                return true;
            }
        });
        record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!PermissionUtil.checkPermission(context, PermissionUtil.getAudioPermission())) {
                    ((ModContributeStyle11Edit1Activity) context).requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                        @Override
                        public void permissionsGranted() {
                            // The grant only makes the button long-clickable again; recording
                            // needs a later press.
                            record_btn.setLongClickable(true);
                        }

                        @Override
                        public void permissionsDenied() {
                            showToast(ResourceUtils.getString(R.string.permission_camera_audio));
                        }
                    });
                    return true;
                } else {
                    if (isUploading) {
                        showToast(Util.getString(R.string.comment_reply_uploading), 0);
                        return true;
                    } else {
                        if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                            showToast(Util.getString(R.string.comment_reply_tip), 0);
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
    }

    private void initAttacheView(int position, ViewHolder holder) {
        // The image ends up square at picWidth less 5dp, since the second block overwrites the
        // size set by the first.
        if (holder.img_layout.getLayoutParams() != null) {
            holder.image.getLayoutParams().width = picWidth;
            holder.image.getLayoutParams().height = picWidth;
        }
        if (holder.image.getLayoutParams() != null) {
            holder.image.getLayoutParams().width = picWidth - Util.dip2px(5);
            holder.image.getLayoutParams().height = picWidth - Util.dip2px(5);
        }
        holder.imgDel.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        if (attaches_add_type == 1
                || attaches_add_type == 2) {
            holder.imgTag.setVisibility(View.VISIBLE);
            // Any other currentVideoType leaves the tag icon as the recycled view had it.
            if (currentVideoType == 0) {
                ThemeUtil.setImageResource(context, holder.imgTag, R.drawable.modcontributestyle11_grid_video);
            } else if (currentVideoType == 1) {
                ThemeUtil.setImageResource(context, holder.imgTag, R.drawable.modcontributestyle11_grid_audio_play);
            }
            // Shows the first thumbnail whatever the position.
            holder.image.setImageBitmap(videoList.get(0));
        } else {
            holder.imgTag.setVisibility(View.GONE);
            // Position indexes Bimp.drr directly, which holds because the only extra position is
            // the add cell, and it is last and never reaches here.
            ImageLoaderUtil.loadingImg(context, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
        }
        holder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putInt("attaches_delete_type", attaches_add_type);
                // Nothing is removed here; position and mode are posted under sign.
                bundle.putInt("ATTACHES_DELETE_POSITION", position);
                EventUtil.getInstance().post(sign, "attaches_delete_action", bundle);
            }
        });
    }

    public class ViewHolder {
        private ImageView image;
        private ImageView imgDel;
        private ImageView imgTag;  //视频或者音频时显示的imgtag  视频类型||播放
        private RelativeLayout img_layout;
    }

    private void playAudio(ImageView playBtn) {
        // Cycles none or empty to play, play or playing to pause, pause to playing; from a fresh
        // start, taps send play, pause, playing, pause. The pause icon shows for play and playing,
        // the play icon for pause.
        if ("pause".equals(play)) {
            play = "playing";
            ThemeUtil.setImageResource(context, playBtn, R.drawable.modcontributestyle11_grid_audio_pause);
        } else if ("play".equals(play) || "playing".equals(play)) {  //暂停
            play = "pause";
            ThemeUtil.setImageResource(context, playBtn, R.drawable.modcontributestyle11_grid_audio_play);
        } else {   //开始播放
            play = "play";
            ThemeUtil.setImageResource(context, playBtn, R.drawable.modcontributestyle11_grid_audio_pause);
        }
        // Every tap starts the service again with the new state and the current audioUrl.
        Intent service = new Intent(context, AudioService.class);
        service.putExtra("state", play);
        service.putExtra("url", audioUrl);
        context.startService(service);
    }

    /**
     * Requires context to be a LifecycleOwner too, or the cast fails; each adapter instance
     * registers its own receiver.
     */
    private void initReceiver() {
        playReceiver = new PlayCompletionBroadCastReceiver();
        // Listens for the package name plus ".complete"; on API 33 and up the not-exported flag
        // keeps other apps from sending it.
        IntentFilter intentFilter = new IntentFilter(context.getPackageName() + ".complete");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(playReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(playReceiver, intentFilter);
        }
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) context.unregisterReceiver(playReceiver);
            }
        });
    }

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the state makes the next tap start playback again, and the refresh rebinds
            // the tag to the play icon through initAttacheView.
            play = "";
            update();
        }
    }

    private void showToast(String text, int type) {
        // Forwards the caller's type; the public overload below always uses type 0.
        CustomToast.showToast(context, text, 0, type);
    }

    public void showToast(String text) {
        CustomToast.showToast(context, text, 0, 0);
    }
}
