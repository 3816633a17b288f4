/*
 * Collects the second step of an admission application and submits it to the server: company name,
 * address, brief, cover image, contact, phone, email, certificate number, up to three certificate
 * images and remarks. The image pickers and the address screen report back through
 * onActivityResult, which stores file paths and region ids in fields. On submit, upLoadApply first
 * runs obtainApplyInfo to validate the form and copy the view text into fields, then posts
 * everything as one map. On success it finishes every activity in
 * ModUserCenterApplyAdmissionActivity.activities, this one included, and a global layout listener
 * pads the scroll view while the soft keyboard is open.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InputApplyAdmissionDetail2Activity extends BaseSimpleActivity {
    private EditText mName_et;
    private TextView mAddress_tv;
    private EditText mBrief_et; // 简介
    private ImageView mChoose_img; // 选择封面
    private TextView mChoose_img_label; // 选择封面
    private EditText mUsername_et; // 联系人
    private EditText mTel_et;
    private EditText mEmail_et;
    private EditText mIdentity_et;
    private ImageView mCertif_img; // 选择证件照
    private LinearLayout mCertifImgsLayout;
    private EditText mRemarks_et;
    private ScrollView mMainLayout;
    private Button mEnter_apply_submit_btn; // 申请提交
    private TextView mLast_step_tv; // 上一步

    /**
     * Filled in onCreate from the "account_type" extra, falling back to the "id" extra, and sent
     * as the "type" parameter.
     */
    private String account_type;
    private String company_name;// 企业名称
    private String address; // 地址
    private String email; // 邮箱
    private String brief; // 简介
    private String contact_name; // 联系人名字
    private String phone;// 手机号
    private String cert_number;// 证件号
    /**
     * The province, city and area ids are set only by the address screen's result, and each is
     * sent only when non-empty.
     */
    private String province_id;//省份id
    private String city_id;//市id
    private String area_id;//县/区id
    /**
     * Local path of the cover image, resolved by getResultFile; obtainApplyInfo requires it, and
     * it is uploaded as "indexpic".
     */
    private String harvestFile;// 封面图片
    private String remark;// 备注
    private String fuseName;// 名称

    /**
     * These request codes tell onActivityResult which picker returned, so the result goes to the
     * cover slot or the certificate list.
     */
    private final int HARVEST_IMAGE_CODE = 274;
    private final int CERTI_IMAGE_CODE = 275;
    /**
     * Holds paths in the order they were picked, with no duplicates and at most three entries;
     * entry i is uploaded as "qualification[i]".
     */
    private ArrayList<String> certificateFiles = new ArrayList<>();//保存证件照图片的地址
    public static final int ADDRESSCALLBACK = 546;
    /**
     * Last known keyboard state, so the layout callback acts only when the state changes.
     */
    boolean keybordisShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared list so that a successful submission can close the
        // whole application flow; the list may be null, so it is checked first.
        if (ModUserCenterApplyAdmissionActivity.activities != null) {
            ModUserCenterApplyAdmissionActivity.activities.add(this);
        }
        setContentView(R.layout.usercenter0_enterapply2_send2);
        account_type = bundle.getString("account_type");
        if (TextUtils.isEmpty(account_type)) {
            account_type = bundle.getString("id");
        }
        // Views must be bound before setListener, because every listener is attached to these
        // fields.
        bindViews();
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.enter_apply2_title));
    }

    private void bindViews() {
        mChoose_img_label = (TextView) findViewById(R.id.choose_img_label);
        mChoose_img = (ImageView) findViewById(R.id.choose_img);
        mName_et = (EditText) findViewById(R.id.name_et);
        mAddress_tv = (TextView) findViewById(R.id.address_tv);

        mBrief_et = (EditText) findViewById(R.id.brief_et);
        mUsername_et = (EditText) findViewById(R.id.username_et);
        mTel_et = (EditText) findViewById(R.id.tel_et);
        mEmail_et = (EditText) findViewById(R.id.email_et);
        mIdentity_et = (EditText) findViewById(R.id.identity_et);
        mCertif_img = (ImageView) findViewById(R.id.certif_img3);
        mCertifImgsLayout = (LinearLayout) findViewById(R.id.certif_img_layout);
        mRemarks_et = (EditText) findViewById(R.id.remarks_et);
        mEnter_apply_submit_btn = (Button) findViewById(R.id.enter_apply_submit_btn);
        mLast_step_tv = (TextView) findViewById(R.id.last_step_tv);
        mMainLayout = (ScrollView) findViewById(R.id.main_layout);


        mLast_step_tv.setTextColor(Variable.MAIN_COLOR);//上一步

        //提交按钮布局
        mEnter_apply_submit_btn.setBackground(ShapeUtil.getDrawable(Util.toDip(40),
                Variable.MAIN_COLOR));
        fuseName = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/enterApplyFuseName", ResourceUtils.getString(R.string.enter_apply2_fuse_name));
    }

    private void setListener() {
        mEnter_apply_submit_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                upLoadApply();
            }
        });
        mChoose_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                chooseFile(HARVEST_IMAGE_CODE);
            }
        });
        mCertif_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The picker opens only while fewer than three certificate images are held;
                // handlerCertificateImgs also hides this button at three.
                if (certificateFiles.size() < 3) {
                    chooseFile(CERTI_IMAGE_CODE);
                }
            }
        });
        mAddress_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the address picker; its ids and address text come back in onActivityResult
                // under ADDRESSCALLBACK.
                Go2Util.startDetailActivityForResult(mContext, sign, "UpdateInfoSelectAddress", null, null, ADDRESSCALLBACK);
            }
        });
        mLast_step_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The previous step just closes this screen, so the prior step reappears
                // underneath.
                finish();
            }
        });

        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        // The keyboard counts as shown when the visible frame is under 80% of the
                        // decor view; for example, 1200 / 2000 = 0.6, so it is visible.
                        int displayHeight = rect.bottom - rect.top; //可见区域的高度
                        int height = decorView.getHeight(); //键盘+底部导航栏+应用程序整体高度
                        boolean visible = ((double) displayHeight / height) < 0.8;

                        int navigationBarHeight = 0; //状态栏的高度
                        // Global layout callbacks fire on many layout passes, so padding is
                        // recomputed only when the visibility flips.
                        if (keybordisShow == visible) {
                            return;
                        }
                        keybordisShow = visible;
                        try {
                            // 通过反射获取状态栏高度
                            Class<?> c = Class.forName("com.android.internal.R$dimen");
                            Object obj = c.newInstance();
                            Field field = c.getField("status_bar_height");
                            int barId = Integer.parseInt(field.get(obj).toString());
                            navigationBarHeight = mActivity.getResources()
                                    .getDimensionPixelSize(barId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Estimates the keyboard height: with decor 2000, visible 1200 and bar 60,
                        // the result is 2000 - 1200 - 60 = 740.
                        height = height - displayHeight - navigationBarHeight;
                        onSoftKeyBoardVisible(visible, height);

                    }
                });
    }

    private void onSoftKeyBoardVisible(boolean visible, int height) {
        if (visible) {
            // Pads the bottom by two thirds of the keyboard height, so with 740 the padding is 493
            // after integer division; this lets lower fields scroll above the keyboard.
            mMainLayout.setPadding(0, 0, 0, 2 * height / 3);
        } else {
            mMainLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Opens the system content picker for images only; the request code decides where
     * onActivityResult puts the chosen file.
     */
    private void chooseFile(int code) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, code);
    }

    /**
     * 获取信息
     */
    private boolean obtainApplyInfo() {
        company_name = mName_et.getText().toString();
        if (Util.isEmpty(company_name)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_name_toast));
            return false;
        }
        contact_name = mUsername_et.getText().toString();
        if (Util.isEmpty(contact_name)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_username_toast));
            return false;
        }
        if (Util.isEmpty(harvestFile)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_img_toast));
            return false;
        }
        phone = mTel_et.getText().toString().trim();
        if (Util.isEmpty(phone)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_tel_toast));
            return false;
        }
        if (!ValidateHelper.isMobileNO(phone)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_tel_validate));
            return false;
        }
        if (certificateFiles.size() <= 0) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_prove_toast));
            return false;
        }
        cert_number = mIdentity_et.getText().toString().trim();
        if (Util.isEmpty(cert_number)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_cert_toast));
            return false;
        }
        email = mEmail_et.getText().toString();
        if (!Util.isEmpty(email) && !ValidateHelper.isEmail(email)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply2_email_validate));
            return false;
        }

        brief = mBrief_et.getText().toString();
        remark = mRemarks_et.getText().toString();
        return true;
    }

    /**
     * 提交信息
     */
    private void upLoadApply() {
        if (obtainApplyInfo()) {
            //上传图片及信息
            HashMap<String, Object> map = new HashMap<>();
            // Required values are always put into the map; optional ones (email, brief, region
            // ids, remark, token) are added only when non-empty, so empty keys are never sent.
            map.put("type", account_type);
            map.put("contact_name", contact_name);//联系人
            map.put("phone", phone);//手机号
            if (!TextUtils.isEmpty(email)) {
                map.put("contact_email", email);//邮箱
            }
            if (!TextUtils.isEmpty(brief)) {
                map.put("brief", brief);//公司简介
            }
            map.put("company_name", company_name);//公司名称
            if (!TextUtils.isEmpty(province_id)) {
                map.put("province_id", province_id);//省份id
            }
            if (!TextUtils.isEmpty(city_id)) {
                map.put("city_id", city_id);//市id
            }
            if (!TextUtils.isEmpty(area_id)) {
                map.put("area_id", area_id);//县/区id
            }
            map.put("cert_number", cert_number);
            if (!TextUtils.isEmpty(remark)) {
                map.put("remark", remark);
            }
            // Images are added as File objects, not as strings; certificates become
            // qualification[0] up to qualification[size-1], in the order they were picked.
            map.put("indexpic", new File(harvestFile));
            int size = certificateFiles.size();
            for (int i = 0; i < size; i++) {
                map.put("qualification[" + i + "]", new File(certificateFiles.get(i)));
            }
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                map.put("access_token", Variable.SETTING_USER_TOKEN);
            }
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/uploadApplyInfo");
            // Both response callbacks dismiss this dialog before doing anything else.
            DialogUtil.showProgress(mContext, ResourceUtils.getString(R.string.enter_apply2ing), false);
            mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    DialogUtil.dismissProgress();
                    // A response that ValidateHelper rejects gets the generic failure toast
                    // without being parsed.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_failure));
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                        String error_message = JsonUtil.parseJsonBykey(jsonObject, "error_message");
                        String data = JsonUtil.parseJsonBykey(jsonObject, "data");

                        // Success needs error_code "0" and a non-empty data value; any other
                        // result shows the server's error_message instead.
                        if (TextUtils.equals("0", error_code) && !TextUtils.isEmpty(data)) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_success));
                            if (ModUserCenterApplyAdmissionActivity.activities != null) {
                                int size = ModUserCenterApplyAdmissionActivity.activities.size();
                                for (int i = 0; i < size; i++) {
                                    // Finishes each registered step of the application flow, which
                                    // also closes this screen, since onCreate added it.
                                    ModUserCenterApplyAdmissionActivity.activities.get(i).finish();
                                }
                            }
                        } else {
                            CustomToast.showToast(mContext, error_message);
                        }
                    } catch (JSONException e) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_failure));
                        e.printStackTrace();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String message) {
                    DialogUtil.dismissProgress();
                    CustomToast.showToast(mContext, message);
                }
            }, map);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HARVEST_IMAGE_CODE) {
            String file = getResultFile(data);
            if (!Util.isEmpty(file)) {
                harvestFile = file;
                // The cover preview is loaded from a downscaled bitmap of the chosen file; the
                // full path is kept for upload.
                Bitmap loadingBitmap = BitmapCompressUtil.getSmallBitmap(harvestFile);
                ImageLoaderUtil.loadingImg(mContext, loadingBitmap, mChoose_img, ImageLoaderUtil.loading_50);
            }
        } else if (requestCode == CERTI_IMAGE_CODE) {
            String file = getResultFile(data);
            handlerCertificateImgs(file);
        } else if (requestCode == ADDRESSCALLBACK && data != null) {
            city_id = data.getStringExtra("city_id");
            province_id = data.getStringExtra("provice_id");
            area_id = data.getStringExtra("district_id");
            address = data.getStringExtra("address");
            // The region ids are overwritten on every address result, but the label changes only
            // when the returned address text is non-empty.
            if (!TextUtils.isEmpty(address)) {
                mAddress_tv.setText(address);
            }
        }
    }

    /**
     * Ignores an empty path and rejects a path already in the list with a toast. Otherwise it
     * appends the path and inserts a 50dp round thumbnail, which opens a delete dialog when
     * clicked.
     */
    private void handlerCertificateImgs(final String file) {
        try {
            //加入集合
            if (Util.isEmpty(file)) {
                return;
            }
            if (certificateFiles.contains(file)) {
                showToast(ResourceUtils.getString(R.string.enter_apply2_error));
                return;
            }
            certificateFiles.add(file);
            int size = certificateFiles.size();
            // At three images the add button is hidden, which matches the size check in its click
            // listener.
            if (size == 3) {
                Util.setVisibility(mCertif_img, View.GONE);
            }
            if (size == 1) {
                // Once one thumbnail exists, the add button gets a negative 20dp left margin so it
                // overlaps the thumbnail before it.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCertif_img.getLayoutParams();
                params.setMargins(-Util.toDip(20), 0, 0, 0);
                mCertif_img.setLayoutParams(params);
            }
            //显示
            CircleImageView certImg = new CircleImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(50), Util.toDip(50));
            int childCount = mCertifImgsLayout.getChildCount();
            // Inserting at childCount - 1 puts the thumbnail before the last existing child. Only
            // the view at index 0 keeps a zero margin, and later ones overlap their neighbour by
            // 20dp.
            int addLocal = childCount - 1;
            if (addLocal > 0) {
                params.setMargins(-Util.toDip(20), 0, 0, 0);
            }
            // The path is stored as the view's tag and is also captured for the delete dialog.
            certImg.setTag(file);
            certImg.setLayoutParams(params);
            ImageLoaderUtil.loadingImg(mContext, new File(file), certImg, ImageLoaderUtil.loading_50);
            mCertifImgsLayout.addView(certImg, addLocal);
            certImg.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showDeleteDialog(v, file);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除弹出框
     */
    private void showDeleteDialog(final View imgView, final String filePath) {
        new CustomDialog(mContext).setTitle(ResourceUtils.getString(R.string.app_tip))
                .setMessage(ResourceUtils.getString(R.string.enter_apply2_delete)).
                addButton(ResourceUtils.getString(R.string.cancle), null).
                addButton(ResourceUtils.getString(R.string.ok_label), new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        mCertifImgsLayout.removeView(imgView);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCertifImgsLayout.getChildAt(0).getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mCertifImgsLayout.getChildAt(0).setLayoutParams(params);
                        Util.setVisibility(mCertif_img, View.VISIBLE);
                        certificateFiles.remove(filePath);
                    }
                }).show();
    }

    /**
     * 获取返回的文件
     */
    private String getResultFile(Intent data) {
        if (data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                    // file 形式的 uri 直接截取路径部分
                    String uriStr = data.getData().toString();
                    return "/" + uriStr.split("///")[1];
                } else {
                    return ImagePathUtil.getPath(mContext, uri);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
