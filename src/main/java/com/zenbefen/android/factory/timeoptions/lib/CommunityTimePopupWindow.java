/*
 * Shows a full-width popup holding a time wheel with submit and cancel buttons. setTime and
 * setCyclic configure the wheel. Submit reads the chosen day, hours and minutes as strings and
 * hands them to the listener before dismissing. Cancel only dismisses. The two buttons are told
 * apart by string tags set in the constructor.
 */
package com.zenbefen.android.factory.timeoptions.lib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.modcommunitybase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class CommunityTimePopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    CommunityWheelTime wheelTime;
    private View btnSubmit, btnCancel;
    private OnTimeSelectListener timeSelectListener;
    private View rootView;
    public CommunityTimePopupWindow(Context context) {

        super(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The empty BitmapDrawable gives the window a background, which PopupWindow relies on for
        // its outside-touch and back-key handling.
        setBackgroundDrawable(new BitmapDrawable());
        // Taps outside the popup do not close it; only the two buttons do.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.popAnimationFade);

        // The layout is inflated with a null parent, so its root layout params are dropped; the
        // size comes from setWidth and setHeight instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.community_pw_time, null);

        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        // onClick relies on these tags to decide which button was pressed.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //时间转轮
        final View timepickerview = rootView.findViewById(R.id.timepicker);

        wheelTime = new CommunityWheelTime(timepickerview);
        wheelTime.screenheight = Variable.HEIGHT;

        setContentView(rootView);

    }

    /**
     * Forwards the start, end and interval to the wheel unchanged; their units and checks belong
     * to CommunityWheelTime.
     */
    public void setTime(int startTime, int endTime,int interval) {
        wheelTime.setPicker(startTime,endTime,interval);
    }

    public void setCyclic(boolean cyclic) {

        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        // Only the two tagged buttons register this listener, so the cast and the equals call
        // always see a String. Any tag other than cancel is treated as submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {

            if (timeSelectListener != null) {
                // The values are read at click time, in day, hours, minutes order.
                timeSelectListener.onTimeSelect( wheelTime.getDay(),wheelTime.getHours(), wheelTime.getMinutes());
            }
            // The popup closes even when no listener has been set.
            dismiss();
            return;
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {

        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String day,String hours,String minutes);
    }



}
