/*
 * Builds a share card from the screenshot bytes under "SHARE_SCREENSHOT_BITMAP", the app logo, a
 * line built from Variable.APP_NAME, optional user text and a QR code for "content_url". It
 * renders the card to a PNG under "screenpic/" and shows the result. onCreate binds views and
 * listeners in initView, then fills the card in setDataToView, and the isLoaded and isEncode flags
 * gate nextAction until both are set. Submitting text writes it into the card and calls nextAction
 * again, so the card is re-rendered to a new file. The "next" menu item opens
 * CompPictureSharePlatsActivity with a copy of the bundle, and a layout listener scrolls the edit
 * row above the keyboard.
 */
package com.zenbefen.android.factory.picshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class CompPictureShare4Activity extends BaseSimpleActivity {

    private View contentLayout;
    private ImageView ivPicCard;
    private EditText share_edit;
    private RelativeLayout root_layout;
    private LinearLayout share_edit_layout;
    private TextView tvEdit;
    private LinearLayout pic_share_edit_layout;

    /**
     * Last text submitted from the edit box; it stays empty until the first send or Enter.
     */
    private String useInputStr = "";

    private boolean isLoaded = false;
    private boolean isEncode = false;

    /**
     * Id of the "next" menu item, matched in onMenuClick.
     */
    private int MENU_NEXT = 18;

    private final static int QRCODE_IMG_WIDTH = 200;

    /**
     * The keyboard scroll is applied only while this is true. Applying the scroll sets it false,
     * and each tap on the edit box flips it.
     */
    private boolean isShowKey = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_picture_layout_4);
        initView();
        // initView runs first, but its editor listener writes to tvEdit and pic_share_edit_layout,
        // which only setDataToView assigns; with no bundle the screen closes instead.
        if (null != bundle) {
            initDataAndView(bundle);
        } else {
            ToastUtil.showToast(mActivity, "参数错误！");
            finish();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("创意截屏");
        TextView nextTv = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, Util.dip2px(15), 0);
        nextTv.setLayoutParams(params);
        nextTv.setText("下一步");
        nextTv.setGravity(Gravity.CENTER);
        nextTv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        // The "next" text view is added as menu MENU_NEXT, with its color taken from
        // "attrs/navBarTitleColor" and white as the default.
        actionBar.addMenu(MENU_NEXT, nextTv);
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == MENU_NEXT) {
            Intent intent = new Intent(this, CompPictureSharePlatsActivity.class);
            if (null == bundle) {
                bundle = new Bundle();
            }
            // The platform screen gets a copy, so the keys changed below do not touch this
            // screen's bundle.
            Bundle extra = new Bundle(bundle);
            String titleSuffix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shareTitleSuffix", "");
            if (!Util.isEmpty(titleSuffix)) {
                // When a suffix is set, it is appended to a copy, so the screen's own title keeps
                // no suffix when "next" is tapped again.
                String oldTitile = bundle.getString("title");
                // Example: a title of "Report" with the suffix " | News" becomes "Report | News"
                // in the copy.
                extra.putString("title", oldTitile + titleSuffix);
            }
            // The copy carries no "bitmap" value and sets "crete_no_bitmap" and the base class's
            // sign for the next screen.
            extra.putString("bitmap", null);
            extra.putBoolean("crete_no_bitmap", true);
            extra.putString("sign", sign);
            intent.putExtra("extra", extra);
            startActivity(intent);
        }
    }

    private void initView() {
        ivPicCard = (ImageView) findViewById(R.id.share_pic_card);
        share_edit = (EditText) findViewById(R.id.share_edit);
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        share_edit_layout = (LinearLayout) findViewById(R.id.share_edit_layout);

        share_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or on any event whose key code is Enter.
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    useInputStr = v.getText().toString();
                    tvEdit.setText(useInputStr);
                    // The text row on the card is shown only for non-empty input, so clearing the
                    // box removes it from the next render.
                    if (!TextUtils.isEmpty(useInputStr)) {
                        pic_share_edit_layout.setVisibility(View.VISIBLE);
                    } else {
                        pic_share_edit_layout.setVisibility(View.GONE);
                    }
                    hideKeyboard();
                    // Re-renders the card with the new text, provided the cover and QR steps have
                    // both finished.
                    nextAction();
                    return true;
                }
                return false;
            }
        });
        share_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                isShowKey = !isShowKey;
            }
        });
        controlKeyboardLayout();
    }

    /**
     * 监听根目录视图的大小变化，如果因为软键盘显示而变小时，增加滚动条
     */
    private void controlKeyboardLayout() {
        // A height loss of more than a quarter of the screen counts as the keyboard. Example: with
        // Variable.HEIGHT at 2000, more than 500px must be hidden below the visible frame.
        final int MIN_KEYBOARD_HEIGHT_PX = Variable.HEIGHT / 4;
        root_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root_layout.getWindowVisibleDisplayFrame(r);
                // Height of the root view hidden below the bottom of the visible window frame.
                int heightDiff = root_layout.getRootView().getHeight() - r.bottom;
                double scale = heightDiff / (double)(Variable.HEIGHT);
                int diff = scale < 0.8 ? -1 : (scale == 0.8 ? 0 : 1);

                if (heightDiff > MIN_KEYBOARD_HEIGHT_PX) {
                    if (isShowKey) {
                        isShowKey = !isShowKey;
                        // more than a quarter of the screen is covered, it's probably a keyboard...
                        int[] location = new int[2];
                        share_edit_layout.getLocationInWindow(location);
                        // Scrolls by how far the edit row's bottom sits below the visible bottom.
                        // Example: a row bottom at 1700px and a visible bottom at 1100px scroll
                        // the root up by 600px.
                        int srollHeight = (location[1] + share_edit_layout.getHeight()) - r.bottom;
                        root_layout.scrollTo(0, srollHeight);
                    }
                } else {
                    // keyboard probably just became hidden
                    root_layout.scrollTo(0, 0);
                }

            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any focused view's window token will do; without focus a new View is created so there is
        // still a view to ask for a token.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }

    private void initDataAndView(Bundle data) {
        // The progress dialog is dismissed by the render callback in nextAction or by the
        // missing-screenshot path below.
        DialogUtil.showProgress(mActivity, getString(R.string.picture_generating), false);
        contentLayout = LayoutInflater.from(mActivity).inflate(
                R.layout.share_pic_content_card_4,
                (ViewGroup) getWindow().getDecorView(), false);
        setDataToView(contentLayout, data);
    }

    private void setDataToView(View view, Bundle data) {
        ImageView ivIndexPic = (ImageView) view
                .findViewById(R.id.pic_share_indexpic);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.pic_share_logo);
        TextView tvFrom = (TextView) view
                .findViewById(R.id.pic_share_from);
        tvEdit = (TextView) view
                .findViewById(R.id.pic_share_edit);
        pic_share_edit_layout = (LinearLayout) view
                .findViewById(R.id.pic_share_edit_layout);

        ImageView ivQRCode = (ImageView) view
                .findViewById(R.id.pic_share_qrcode);

        ThemeUtil.setImageResource(ivLogo,R.drawable.app_logo);
        tvFrom.setText("打开"+Variable.APP_NAME+"阅读全文");

        // This reads the activity's bundle field, not the data parameter, though onCreate passes
        // the same object. If no screenshot bytes are present, the progress is dismissed and the
        // screen closes with a failure toast.
        byte[] bitmapByte = bundle.getByteArray("SHARE_SCREENSHOT_BITMAP");
        if(bitmapByte != null && bitmapByte.length > 0){//图片已生成
            Bitmap bitmap = null;
            try {
                if(bitmapByte != null && bitmapByte.length > 0 ){
                    bitmap = ImageUtils.bytes2Bitmap(bitmapByte);
                }
                ivIndexPic.setImageBitmap(bitmap);
                isLoaded = true;
                nextAction();
            } catch (Exception e) {
                // A decoding error still counts as loaded, so the card renders with an empty
                // cover.
                isLoaded = true;
                nextAction();
            }
        } else {
            // isLoaded stays false here, so the QR step below still runs but nextAction never
            // renders.
            DialogUtil.dismissProgress();
            ToastUtil.showToast(mActivity, getString(R.string.picture_generate_fail));
            finish();
        }

        String url = data.getString("content_url");
        if (!TextUtils.isEmpty(url)) {
            // Encoded synchronously at 200dp converted to pixels; isEncode is set whether or not a
            // URL or a QR bitmap exists.
            Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode(url, Util.dip2px(200));
            if (qrBitmap != null) {
                ivQRCode.setImageBitmap(qrBitmap);
            }

            isEncode = true;
            nextAction();
        } else {
            isEncode = true;
            nextAction();
        }
    }

    private void nextAction() {
        // Synchronized on the activity so that checking the flags and starting the render form one
        // step.
        synchronized (this) {
            if (isLoaded && isEncode) {// 下载好并生成好二维码,在生成图片
                // A millisecond timestamp names each render in the "screenpic/" folder, so every
                // re-render writes a new file.
                String savePath = Util.getPicSavePath() + "screenpic/" + System.currentTimeMillis() + ".png";
                GeneratePictureManager.getInstance().setSavePath(savePath).generate(contentLayout, new GeneratePictureManager.OnGenerateListener() {
                    @Override
                    public void onGenerateFinished(Throwable throwable, Bitmap bmap, String savePath) {
                        DialogUtil.dismissProgress();
                        if (throwable == null && bmap != null) {
                            if (bundle != null) {
                                // Only the file path is stored in the bundle; the rendered bytes
                                // are not.
                                bundle.putString("pic_path", savePath);
                            }
                            ivPicCard.setImageBitmap(bmap);
                        } else {
                            ToastUtil.showToast(mActivity, getString(R.string.picture_generate_fail));
                            finish();
                        }
                    }
                }, true);
            }
        }
    }


}
