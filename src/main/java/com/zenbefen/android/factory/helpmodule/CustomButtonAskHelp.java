/*
 * Floating help button that shows a row of three actions (locate, call and reply) by sliding their
 * container in from the main button's left edge, and slides it back out again. Two flags carry the
 * state: expand records the settled state, and animating blocks taps on the main button while a
 * 200 ms slide runs. Each action tap is forwarded to the CB listener and then collapses the row;
 * with no listener set, action taps do nothing. showLocate and showCall let the host hide the
 * locate and call actions.
 */
package com.zenbefen.android.factory.helpmodule;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class CustomButtonAskHelp extends FrameLayout {
    private View mIvWantHelp;
    private boolean expand = false;
    private View actionContainer;
    private View mIvLocate;
    private View mIvCall;
    private boolean animating = false;
    private CB mCB;

    /**
     * Passing null makes all three action taps no-ops, including the collapse that normally
     * follows them.
     */
    public void setCB(CB CB) {
        mCB = CB;
    }

    public CustomButtonAskHelp(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomButtonAskHelp(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface CB {
        void locate();
        void call();
        void reply();
    }

    private void init() {
        inflate(getContext(), R.layout.community_custom_ask_button, this);
        actionContainer = findViewById(R.id.action_container);
        mIvLocate = findViewById(R.id.action_locate);
        mIvLocate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // closeExpand runs only after the callback and only when a listener exists; the
                // call and reply handlers below follow the same pattern.
                if (mCB != null) {
                    mCB.locate();
                    closeExpand();
                }
            }
        });
        mIvCall = findViewById(R.id.action_phone);
        mIvCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (mCB != null) {
                    mCB.call();
                    closeExpand();
                }
            }
        });
        View mIvReply = findViewById(R.id.action_reply);
        mIvReply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (mCB != null) {
                    mCB.reply();
                    closeExpand();
                }
            }
        });
        mIvWantHelp = findViewById(R.id.iv_want_help);
        // Starts hidden, so the row appears only once the first open animation makes it visible.
        actionContainer.setVisibility(INVISIBLE);
        mIvWantHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Ignoring taps mid-animation keeps a second slide from starting on a stale expand
                // value, since expand is only updated in onAnimationEnd.
                if (animating) {
                    return;
                }
                if (expand) {
                    closeExpand();
                } else {
                    openExpand();
                }
            }
        });
    }

    private void openExpand() {
        // Slides from an offset equal to the main button's left position down to 0; e.g. with
        // getLeft() at 300 px the container starts 300 px to the right and ends at its laid-out
        // place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionContainer, "translationX", mIvWantHelp.getLeft(), 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                // Made visible at the start rather than the end, so the container can be seen
                // while it slides in.
                actionContainer.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                expand = true;
            }
        });
        animator.start();
    }

    private void closeExpand() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionContainer, "translationX",  0, mIvWantHelp.getLeft());
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only once the slide has finished, so the exit movement stays visible.
                actionContainer.setVisibility(INVISIBLE);
                animating = false;
                expand = false;
            }
        });
        animator.start();
    }

    public void showLocate(boolean b) {
        if (mIvLocate != null) {
            // GONE rather than INVISIBLE, so a hidden action also gives up its layout space.
            mIvLocate.setVisibility(b ? VISIBLE :GONE);
        }
    }

    public void showCall(boolean b) {
        if (mIvCall != null) {
            mIvCall.setVisibility(b ? VISIBLE :GONE);
        }
    }
}
