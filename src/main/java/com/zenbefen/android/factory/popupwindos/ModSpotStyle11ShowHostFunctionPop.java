/*
 * Builds a popup holding four host controls for a live session: beauty, camera switch, mirror and
 * mute. The constructor sets up the window, inflates the layout, finds the views and registers
 * itself as their click listener. It must run in that order, since each step uses what the step
 * before created. Each click flips one boolean flag, restyles that control's text colour and icon,
 * and reports the click with a type code. setIsHorizontal sets the switch and mirror controls
 * together from outside.
 */
package com.zenbefen.android.factory.popupwindos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class ModSpotStyle11ShowHostFunctionPop extends PopupWindow implements View.OnClickListener {


    private LinearLayout ll_host_function;
    private LinearLayout iv_beauty;

    private boolean isHorizontal;
    private ImageView ivReocordImg;
    private ImageView ivLiveSwitchCameraImg;
    private TextView ivReocordText;
    private TextView ivLiveSwitchCameraText;

    private TextView iv_beauty_text;
    private LinearLayout iv_record;

    private LinearLayout iv_live_switch_camera;
    private TextView iv_mirror_text;


    private LinearLayout iv_mirror;
    private ImageView iv_mirror_img;

    private ImageView iv_beauty_img;
    private ImageView ivLiveLampImg;
    private TextView ivLiveLampText;

    /**
     * A true flag maps to a different look per control. Beauty and mute show the live_color_ffdd00
     * highlight when true. Switch and mirror show white when true and the highlight when false.
     */
    private boolean isBeauty = true;
    private boolean isSwitch = true;
    private boolean isMirror = true;
    private boolean isMute = false;
    private Context mContext;
    private View root_view;


    /**
     * initView reads root_view, and initListener uses the views initView found. The protected
     * steps run during construction, before any subclass fields are initialised.
     */
    public ModSpotStyle11ShowHostFunctionPop(Context context) {
        super(context);
        this.mContext = context;
        initFirst();
        root_view = setContentView();
        setContentView(root_view);
        initView();
        initListener();
    }


    protected void initFirst() {
        // Gives the window a background drawable that holds no bitmap, so nothing is painted
        // behind the inflated layout.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置为可获取焦点
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected View setContentView() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the window's WRAP_CONTENT size governs instead.
        return LayoutInflater.from(mContext).inflate(R.layout.spot11_inner_live_host_function, null);
    }

    protected void initView() {
        ll_host_function = (LinearLayout) root_view.findViewById(R.id.ll_host_function);
        iv_beauty = (LinearLayout)root_view.findViewById( R.id.iv_beauty);
        iv_mirror =(LinearLayout)root_view.findViewById( R.id.iv_mirror);
        iv_mirror_img = (ImageView)root_view.findViewById(R.id.iv_mirror_img);
        iv_mirror_text = (TextView)root_view.findViewById( R.id.iv_mirror_text);



        iv_beauty_img = (ImageView)root_view.findViewById(R.id.iv_beauty_img);
        iv_beauty_text = (TextView)root_view.findViewById( R.id.iv_beauty_text);
        iv_record = (LinearLayout)root_view.findViewById( R.id.iv_record);
        iv_live_switch_camera = (LinearLayout)root_view.findViewById(R.id.iv_live_switch_camera);

        ivReocordImg = (ImageView)root_view.findViewById( R.id.iv_reocord_img);
        ivReocordText = (TextView)root_view.findViewById( R.id.iv_reocord_text);
        ivLiveSwitchCameraImg = (ImageView)root_view.findViewById( R.id.iv_live_switch_camera_img);
        ivLiveSwitchCameraText = (TextView)root_view.findViewById( R.id.iv_live_switch_camera_text);
        // Only beauty is styled here, to match its initial true flag. Switch, mirror and mute keep
        // the look the layout gives them until a click or setIsHorizontal.
        isBeauty = true;
        iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
        ThemeUtil.setImageResource(iv_beauty_img, R.drawable.spot11_living_beauty_pre_icon);

    }


    protected void initListener() {
        iv_record.setOnClickListener(this);
        iv_beauty.setOnClickListener(this);
        iv_live_switch_camera.setOnClickListener(this);
        iv_mirror.setOnClickListener(this);
    }

    /**
     * Every click is recorded with AutoTrackerAgent. Without a listener, nothing toggles, so flags
     * and visuals change only while a listener is set.
     */
    @Override
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        if (mOnHostFunctionListener != null) {
            int id = v.getId();
            // Type codes: 0 beauty, 1 camera switch, 2 mirror, 3 the record control, which toggles
            // mute. The flag and look update before OnFunction runs, but the new flag is not
            // passed, so the listener must track state itself.
            if (id == R.id.iv_beauty) {
                // Trace: from the initial true, a first tap sets false with white text and the
                // plain icon, and a second tap restores the highlight.
                if(!isBeauty){
                    isBeauty = true;
                    iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(iv_beauty_img, R.drawable.spot11_living_beauty_pre_icon);
                }else {
                    isBeauty = false;
                    iv_beauty_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(iv_beauty_img, R.drawable.spot11_living_beauty_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 0);

            }
            else if (id == R.id.iv_live_switch_camera) {
                if(!isSwitch){
                    isSwitch = true;
                    ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot11_living_change_back_icon);
                }else {
                    isSwitch = false;
                    ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot11_living_change_front_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 1);
            }
            else if (id == R.id.iv_mirror) {
                if(!isMirror){
                    isMirror = true;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot11_living_fliplens_right_icon);
                }else {
                    isMirror = false;
                    iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot11_living_fliplens_left_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 2);

            }

            else if (id == R.id.iv_record) {
                if(!isMute){
                    isMute = true;
                    ivReocordText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
                    ThemeUtil.setImageResource(ivReocordImg, R.drawable.spot11_living_mute_pre_icon);
                }else {
                    isMute = false;
                    ivReocordText.setTextColor(mContext.getResources().getColor(R.color.white));
                    ThemeUtil.setImageResource(ivReocordImg, R.drawable.spot11_living_mute_icon);
                }
                mOnHostFunctionListener.OnFunction(v, 3);

            }

        }
    }

    private Animation mAnimation;

    /**
     * Only attaches a 200 ms fade from transparent to opaque to the content layout. Displaying the
     * window goes through PopupWindow's own show methods.
     */
    public void show() {
        mAnimation = new AlphaAnimation(0f, 1f);
        mAnimation.setDuration(200);
        ll_host_function.setAnimation(mAnimation);
    }

    private OnHostFunctionListener mOnHostFunctionListener;

    /**
     * Passing null makes all four controls ignore clicks.
     */
    public void setOnHostFunctionListener(OnHostFunctionListener onHostFunctionListener) {
        this.mOnHostFunctionListener = onHostFunctionListener;
    }

    public interface OnHostFunctionListener {
        void OnFunction(View view, int type);
    }

    /**
     * Needs the views found during construction. false puts switch and mirror in their true state
     * with white text; true puts both in their false state with the highlight. The listener is not
     * notified.
     */
    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        if(!isHorizontal){
            isSwitch = true;
            ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.white));
            ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot11_living_change_back_icon);
            isMirror = true;
            iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.white));
            ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot11_living_fliplens_right_icon);
        }else {
            isSwitch = false;
            ivLiveSwitchCameraText.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
            ThemeUtil.setImageResource(ivLiveSwitchCameraImg, R.drawable.spot11_living_change_front_icon);
            isMirror = false;
            iv_mirror_text.setTextColor(mContext.getResources().getColor(R.color.live_color_ffdd00));
            ThemeUtil.setImageResource(iv_mirror_img, R.drawable.spot11_living_fliplens_left_icon);
        }
    }

}
