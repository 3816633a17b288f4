/*
 * Queues gift messages and plays each one as a banner animation in one slot (horizontal push) or
 * two slots of a live-room layout. addGift wraps the bean in a GiftQueue and calls start, which
 * moves a queued gift into an idle slot and calls startAnim to bind text and images. A Handler
 * then runs the stages in order: slide-in, gift image, hold, dismiss. Each stage posts a delayed
 * Message whose Bundle carries the slot's GiftAnim, GiftView and slot type. The dismiss stage
 * clears the slot field and calls start again, so the queue drains one gift per slot at a time.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.io.Serializable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class SpotLiveSendGiftAnim {
    /**
     * Slot occupants: non-null means that slot's animation chain is running, and only the dismiss
     * stage sets them back to null.
     */
    GiftQueue mGiftQueueA, mGiftQueueB;
    /**
     * Gifts waiting for a free slot, in arrival order; start polls from the head.
     */
    Queue<GiftQueue> mQueue;
    GiftAnim mGiftAnimA, mGiftAnimB;
    GiftView mGiftViewA, mGiftViewB;
    View view_root, view_anim_a, view_anim_b;
    private ImageData imageDataAvatar, imageDataGift;
    private boolean isHorizontalPush;
    Context mContext;
    /**
     * These three constants are used as Message.what codes that select the handler stage; they are
     * not lengths of time.
     */
    private final static int ANIM_ITEM_DURATION = 0;
    private final static int Anim_IMAGE_Duration = 1;
    private final static int Anim_DISMISS_Duration = 2;
    /**
     * Milliseconds the banner stays on screen after the gift image animation and before the
     * dismiss animation starts.
     */
    private long ANIM_HOLD_DURATION = 2000;


    /**
     * In horizontal mode only slot A's views and animations are built and the B fields stay null,
     * so start must never pick slot B in that mode.
     */
    public SpotLiveSendGiftAnim(Context mContext, View view_root, boolean isHorizontalPush) {
        this.mContext = mContext;
        this.isHorizontalPush = isHorizontalPush;
        mQueue = new LinkedBlockingQueue<>();
        view_anim_a = view_root.findViewById(R.id.view_gift_anim_a);
        mGiftAnimA = new GiftAnim(mContext);
        mGiftViewA = new GiftView(view_anim_a);
        if(!isHorizontalPush){
            view_anim_b = view_root.findViewById(R.id.view_gift_anim_b);
            mGiftAnimB = new GiftAnim(mContext);
            mGiftViewB = new GiftView(view_anim_b);
        }
    }

    /**
     * The gift starts at once if start finds an idle slot; otherwise it waits in mQueue until a
     * dismiss stage frees a slot.
     */
    public void addGift(SpotGiftContentBean spotGiftContentBean){
        GiftQueue mGiftQueue = new GiftQueue(spotGiftContentBean);
        mQueue.add(mGiftQueue);
        start();
    }

    /**
     * Synchronized because addGift and the handler's dismiss stage both call it, and the
     * check-then-assign of a slot must not interleave.
     */
    public synchronized void start(){
        GiftQueue mGiftQueue = null;
        if(isHorizontalPush){
            if(mGiftQueueA == null && mQueue.size() > 0){
                mGiftQueue = mQueue.poll();
                if(mGiftQueueA == null){
                    mGiftQueueA = mGiftQueue;
                    startAnim(mGiftQueueA,mGiftAnimA,mGiftViewA,1);
                }
            }
        }else {
            // Slot B is preferred. For example, with both slots idle and three gifts added one
            // after another, the first goes to B, the second to A and the third stays queued.
            if((mGiftQueueA == null || mGiftQueueB == null) && mQueue.size() >0){
                mGiftQueue = mQueue.poll();
                if(mGiftQueueB == null){
                    mGiftQueueB = mGiftQueue;
                    startAnim(mGiftQueueB,mGiftAnimB,mGiftViewB,2);
                }else if(mGiftQueueA == null){
                    mGiftQueueA = mGiftQueue;
                    startAnim(mGiftQueueA,mGiftAnimA,mGiftViewA,1);
                }
            }
        }
    }

    /**
     * type is 1 for slot A and 2 for slot B; it travels through every stage so the dismiss stage
     * knows which slot field to clear.
     */
    public void startAnim(GiftQueue giftQueue, GiftAnim giftAnim, GiftView giftView, int type){
        // Hides the container and cancels leftover animations from the slot's previous gift before
        // rebinding.
        giftView.reset();
        giftAnim.reset();
        giftView.tv_item_gift.setText("送出 "+giftQueue.spotGiftContentBean.getGoods_title());
        giftView.tv_item_name.setText(giftQueue.spotGiftContentBean.getSend_user_name());
        // The avatar falls back to the default user icon when the image object is null or its URL
        // is empty; otherwise it loads at 32dp square.
        if(giftQueue.spotGiftContentBean.getSend_user_img() != null && !Util.isEmpty(giftQueue.spotGiftContentBean.getSend_user_img().getUrl())){
            ImageLoaderUtil.loadingImg(mContext, giftQueue.spotGiftContentBean.getSend_user_img().getUrl(), giftView.iv_item_avatar, R.drawable.spot_tx_core_icon_user_40, Util.dip2px(32),Util.dip2px(32));
        }else {
            giftView.iv_item_avatar.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot_tx_core_icon_user_40));
        }
        if(!Util.isEmpty(giftQueue.spotGiftContentBean.getGoods_img())){
            ImageLoaderUtil.loadingImg(mContext, giftQueue.spotGiftContentBean.getGoods_img(),giftView.iv_item_image,R.drawable.spot_tx_icon_gift_default,Util.dip2px(50),Util.dip2px(50));
        }else {
            giftView.iv_item_image.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot_tx_icon_gift_default));
        }
        // The slide-in starts 300 ms after the reset.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                anim_1(giftAnim, giftView, type);
            }
        },300);

    }

    /**
     * Shows the container, starts the slide-in, and schedules the image stage to run when the
     * slide-in's duration has elapsed.
     */
    public void anim_1(GiftAnim giftAnim, GiftView giftView, int type){
        giftView.view.setVisibility(View.VISIBLE);
        giftView.view_item.startAnimation(giftAnim.anim_item);
        Message msg = new Message();
        msg.what = ANIM_ITEM_DURATION;
        Bundle bundle = new Bundle();
        bundle.putInt("type0",type);
        // GiftAnim and GiftView implement Serializable so putSerializable accepts them. The key
        // suffix matches the stage that reads them.
        bundle.putSerializable("giftAnim0",giftAnim);
        bundle.putSerializable("giftView0",giftView);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg,giftAnim.anim_item.getDuration());
    }

    public  interface OnGiftAnimListener{
        public void onAnimEnd();
    }

    /**
     * Each slot loads its three animations once and reuses them for every gift it plays; reset
     * cancels them between gifts.
     */
    class GiftAnim implements Serializable{
        Animation anim_item, anim_image, anim_dismiss;
        public GiftAnim(Context mContext){
            anim_item = AnimationUtils.loadAnimation(mContext, R.anim.spot_live_gift_item_anim);
            anim_image = AnimationUtils.loadAnimation(mContext, R.anim.spot_live_gift_item_image_anim);
            anim_dismiss = AnimationUtils.loadAnimation(mContext, R.anim.spot_live_gift_dismiss_anim);
        }

        public void reset(){
            anim_item.cancel();
            anim_image.cancel();
            anim_dismiss.cancel();
        }
    }

    class GiftView implements Serializable{
        View view, view_item;
        ImageView iv_item_image;
        RoundImageView iv_item_avatar;
        TextView tv_item_name, tv_item_gift;
        public GiftView(View view){
            this.view = view;
            view_item = view.findViewById(R.id.view_item);
            iv_item_avatar = (RoundImageView)view.findViewById(R.id.iv_item_avatar);
            tv_item_name = (TextView)view.findViewById(R.id.tv_item_name);
            tv_item_gift = (TextView)view.findViewById(R.id.tv_item_gift);
            iv_item_image = (ImageView)view.findViewById(R.id.iv_item_image);
        }

        /**
         * GONE until the next slide-in starts; the gift image stays INVISIBLE until the slide-in
         * stage finishes.
         */
        public void reset(){
            view.setVisibility(View.GONE);
            iv_item_image.setVisibility(View.INVISIBLE);
            view_item.setAnimation(null);
            iv_item_image.setAnimation(null);
        }

    }

    class GiftQueue{
        SpotGiftContentBean spotGiftContentBean;
        public GiftQueue(SpotGiftContentBean spotGiftContentBean){
            this.spotGiftContentBean = spotGiftContentBean;
        }
    }

    // Chains the animation stages: item slide-in, gift image, then dismiss and next gift
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ANIM_ITEM_DURATION:
                    Bundle bundle = msg.getData();
                    int type = bundle.getInt("type0");
                    GiftAnim anim = (GiftAnim)bundle.getSerializable("giftAnim0");
                    GiftView giftView = (GiftView)bundle.getSerializable("giftView0");

                    // The gift image is revealed only after the slide-in completes, so the two
                    // animations play one after the other.
                    giftView.iv_item_image.setVisibility(View.VISIBLE);
                    giftView.iv_item_image.startAnimation(anim.anim_image);

                    Message msg2 = new Message();
                    msg2.what = Anim_IMAGE_Duration;
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type1",type);
                    bundle2.putSerializable("giftAnim1",anim);
                    bundle2.putSerializable("giftView1",giftView);
                    msg2.setData(bundle2);
                    // If anim_image lasts 500 ms, the dismiss stage runs 2500 ms from now with the
                    // default hold.
                    mHandler.sendMessageDelayed(msg2,anim.anim_image.getDuration() + ANIM_HOLD_DURATION);
                    break;
                case Anim_IMAGE_Duration:
                    Bundle bundle1 = msg.getData();
                    int type1 = bundle1.getInt("type1");
                    GiftAnim anim1 = (GiftAnim)bundle1.getSerializable("giftAnim1");
                    GiftView giftView1 = (GiftView)bundle1.getSerializable("giftView1");
                    // The dismiss animation runs on the whole container, not only the item row.
                    giftView1.view.startAnimation(anim1.anim_dismiss);

                    Message msg3 = new Message();
                    msg3.what = Anim_DISMISS_Duration;
                    Bundle bundle3= new Bundle();
                    bundle3.putInt("type2",type1);
                    // No GiftAnim is passed on because the final stage only needs the view and the
                    // slot type.
                    bundle3.putSerializable("giftView2",giftView1);
                    msg3.setData(bundle3);
                    mHandler.sendMessageDelayed(msg3,anim1.anim_dismiss.getDuration());
                    break;
                case Anim_DISMISS_Duration:
                    Bundle dismissBundle = msg.getData();
                    int type2 = dismissBundle.getInt("type2");
                    GiftView giftView2 = (GiftView)dismissBundle.getSerializable("giftView2");
                    // INVISIBLE keeps the slot's layout space until the next gift's reset sets it
                    // to GONE.
                    giftView2.view.setVisibility(View.INVISIBLE);
                    // Type 1 frees slot A and any other value frees slot B. start then pulls the
                    // next queued gift, which may land in either slot.
                    if(type2 == 1){
                        mGiftQueueA = null;
                        start();
                    }else {
                        mGiftQueueB = null;
                        start();
                    }
                    break;
            }
        }
    };
}
