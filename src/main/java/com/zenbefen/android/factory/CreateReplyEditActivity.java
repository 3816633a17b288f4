/*
 * A reply editor screen. onCreate reads the post and forum ids, restores a draft kept in static
 * fields when it belongs to the same post, and wires the picture picker and the send button.
 * Picked pictures live in Bimp's shared container, and onResume shows their count. send validates
 * the input, marks the upload as running and shows a progress dialog before handing off to the
 * subclass's requestFirst. doSth, which the subclass calls on success, clears the draft and either
 * starts requestUpdate or reports success, then finishes. onPause keeps the text as a draft unless
 * the screen is closing in the middle of an upload.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.CommunityProgress;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

/**
 * The editor of a reply to a post (bundle: the post's "id", its "forumId" and the forum "title"
 * shown as the screen's title). The user writes the text and may add pictures; sending creates
 * the reply (requestFirst), and when it carries files, hands them to requestUpdate once the reply
 * exists (doSth). Subclasses say how the two requests go.
 */
public abstract class CreateReplyEditActivity extends BaseSimpleActivity {

    /** The post replied to and its forum. */
    protected String post_id;
    protected String forum_id;
    /** The id of the created reply, from the create response. */
    protected String id_2;
    /** The reply's text. */
    protected String content;
    /** Whether files (pictures, video or audio) follow the text. */
    protected boolean hasAttachment;
    /** The attached video file and its preview picture, and the attached audio with its length in ms. */
    protected String videoUrl;
    protected String video_filepath;
    protected String audioUrl;
    protected String duration;
    /** What the server said about the created reply, and the credit it gave. */
    protected String notice;
    protected String copywriting_credit;
    protected Dialog upLoadDialog;
    protected boolean isUploading;
    protected int buttonColor;

    /** The text written but not sent yet; it waits for the next reply to the same post. */
    private static String draftPostId;
    private static String draftContent;

    private EditText contentEt;
    private TextView picCountTv;

    /** The colour of the send button and the picker's buttons. */
    protected abstract int getButtonColor();

    /** Creates the reply with its text; calls doSth when the server accepted it. */
    protected abstract void requestFirst();

    /** Sends the reply's files to the created reply (id_2). */
    protected abstract void requestUpdate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_reply_edit_layout);
        post_id = bundle.getString("id");
        forum_id = bundle.getString("forumId");
        String title = bundle.getString("title");
        // Falls back to the fixed reply label when the bundle has no title.
        actionBar.setTitle(TextUtils.isEmpty(title) ? "回复" : title);
        buttonColor = getButtonColor();
        // Pictures from an earlier editor are dropped even when the draft text is restored below.
        Bimp.clearContainer();

        contentEt = (EditText) findViewById(R.id.community_reply_edit_content);
        // Restores only a non-empty draft of this very post.
        if (TextUtils.equals(draftPostId, post_id) && !TextUtils.isEmpty(draftContent)) {
            contentEt.setText(draftContent);
        }
        picCountTv = (TextView) findViewById(R.id.community_reply_edit_pic_count);
        View picBtn = findViewById(R.id.community_reply_edit_pic_btn);
        Button sendBtn = (Button) findViewById(R.id.community_reply_edit_send);
        sendBtn.setBackgroundColor(buttonColor);
        picBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt(CameraConfig.camera_button_color, buttonColor);
                // The picker is capped at 9 pictures.
                b.putInt(CameraConfig.camera_image_max_num, 9);
                Go2Util.go2ImagesSelection(mContext, b);
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs again on return from the picker, so the count reflects the new selection; zero
        // shows as blank rather than "0".
        int count = Bimp.drr == null ? 0 : Bimp.drr.size();
        picCountTv.setText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the draft unless the screen is finishing while an upload is running. Going to the
        // background during an upload saves it, and so does closing when nothing is uploading.
        if (!isFinishing() || !isUploading) {
            draftPostId = post_id;
            draftContent = contentEt.getText().toString();
        }
    }

    /**
     * Forgets the unsent reply and its pictures; the post's page calls it when it closes.
     */
    public static void clearData() {
        draftPostId = null;
        draftContent = null;
        Bimp.clearContainer();
    }

    private void send() {
        // Ignores taps while a request is in flight; doSth clears the flag.
        if (isUploading) {
            return;
        }
        content = contentEt.getText().toString().trim();
        // Pictures in Bimp, or a video or audio path set by the subclass, all count as files.
        hasAttachment = (Bimp.drr != null && Bimp.drr.size() > 0) || !TextUtils.isEmpty(videoUrl)
                || !TextUtils.isEmpty(audioUrl);
        // Empty text is allowed when files follow it.
        if (TextUtils.isEmpty(content) && !hasAttachment) {
            CustomToast.showToast(mContext, "请输入内容", 0);
            return;
        }
        isUploading = true;
        upLoadDialog = CommunityProgress.showProgress(mContext, true);
        requestFirst();
    }

    /**
     * The reply exists: its files go on through requestUpdate, the post's page is told to
     * refresh, and the editor closes.
     */
    protected void doSth() {
        isUploading = false;
        draftPostId = null;
        draftContent = null;
        // Clearing the field matters because the onPause that follows finish (not uploading at
        // that point) saves the text. An empty string is never restored.
        contentEt.setText("");
        if (hasAttachment) {
            requestUpdate();
            CustomToast.showToast(mContext, getString(R.string.community_uploading_remind), 0);
        } else {
            // Example: notice "ok" and credit "+5" give "ok，+5". With no notice, the release
            // string is shown instead.
            String msg = TextUtils.isEmpty(notice) ? getString(R.string.community_release_suc) : notice;
            if (!TextUtils.isEmpty(copywriting_credit)) {
                msg = msg + "，" + copywriting_credit;
            }
            CustomToast.showToast(mContext, msg, 0);
            // The refresh event is posted only here. With files, requestUpdate carries on after
            // the editor has closed.
            EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the progress dialog doesn't outlive its window.
        if (upLoadDialog != null) {
            upLoadDialog.dismiss();
            upLoadDialog = null;
        }
    }
}
