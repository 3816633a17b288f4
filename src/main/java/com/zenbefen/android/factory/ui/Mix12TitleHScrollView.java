/*
 * Shows a headline ticker with an icon and either a MarqueeView or a horizontally moving strip of
 * titles. setModule_data reads style, margins and fixed height from module config and should run
 * before showRollNews. showRollNews picks the MarqueeView when RollingNewsStyle is 1 and otherwise
 * builds the strip. The strip moves through a Timer task that lowers moveSum every 30 ms and a
 * Handler that re-lays converLayout at that offset. When one round of titles is wider than
 * titleWidth the titles are added twice, and the offset wraps at half the strip width for a
 * continuous loop.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Mix12TitleHScrollView extends LinearLayout {

    private Context context;
    private View view;
    private ImageView imageView;
    private LinearLayout converLayout;
    private MyHandler roolHandler;
    private MyTask task;
    private Timer timer;
    /**
     * Pixels the strip moves left on each timer tick.
     */
    private int moveSpeed = 2;
    /**
     * Current left offset of converLayout, zero or negative while rolling.
     */
    private int moveSum = 0;
    private int lineWidth = 0;
    private int lineHeight = 0;
    /**
     * Timer period in milliseconds; with moveSpeed 2 the strip moves about 67 px per second.
     */
    private static final int SPEED = 30;
    private MarqueeView cycle_marqueeView;
    /**
     * Summed width of one round of titles, compared with titleWidth to decide whether to roll.
     */
    int measuredWidth = 0;
    private OnClickTitleListener listener;
    /**
     * Space for titles: screen width minus 95 dp, set in the constructor.
     */
    private int titleWidth;
    private int marqueeTitleColor;// 跑马灯标题颜色
    private String mRollingNewsStyle;// 跑马灯显示样式
    private boolean rollingNewsCancelBoldFont;// 跑马灯取消标题加粗
    private boolean rollNewsAboveCards;
    private Map<String, String> module_data;
    /**
     * Outer top and bottom margins in dp, parsed from attrs/rollNewsType; 0 when absent.
     */
    private int default_top_sideDiatance;
    private int default_bootom_sideDiatance;
    private Map<String, String> diatance = new HashMap<>();
    private int rollFixViewHeight;

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the Handler rather than on the Timer thread, and
            // places the strip at x = moveSum.
            converLayout.layout(moveSum, 0, moveSum + lineWidth, lineHeight);//立即执行layout重新布局
        }
    }

    /**
     * Wrap point, set to minus half the strip width in showRollNews.
     */
    private int moveEnd = 0;

    private class MyTask extends TimerTask {

        @Override
        public void run() {
            // When the offset passes moveEnd it resets to 0 without posting a layout, so the strip
            // snaps back on the next tick.
            moveSum -= moveSpeed;
            if (moveSum < moveEnd) {//一轮结束后重新开始
                moveSum = 0;
            } else {
                roolHandler.sendEmptyMessage(1);
            }
        }
    }

    public void setMarqueeTitleColor(int color) {
        marqueeTitleColor = color;
    }

    public void setRollingNewsCancelBoldFont(boolean isCancel) {
        rollingNewsCancelBoldFont = isCancel;
    }

    public static Mix12TitleHScrollView getInstance(Context context) {
        return new Mix12TitleHScrollView(context);
    }

    public Mix12TitleHScrollView(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        titleWidth = Variable.WIDTH - Util.dip2px(95);
        initView(context);
    }

    public MarqueeView getViewFlipper() {
        return cycle_marqueeView;
    }

    /**
     * Returns this, so the call can chain after getInstance.
     */
    public Mix12TitleHScrollView setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        String rollNewsType = ConfigureUtils.getMultiValue(module_data,"attrs/rollNewsType","");
        mRollingNewsStyle = ConfigureUtils.getMultiValue(module_data,"attrs/RollingNewsStyle","");
        rollNewsAboveCards = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsAboveCards", "0"));
        rollFixViewHeight = ConfigureUtils.getMultiNum(module_data, "attrs/rollFixViewHeight", 0);
   
        try {
            if (!TextUtils.isEmpty(rollNewsType)) {
                // Expects key:value pairs separated by semicolons, e.g.
                // topOutMargin:5;bottomOutMargin:8 gives margins of 5 dp and 8 dp.
                String[] param_array = rollNewsType.split(";");
                for (String str : param_array) {
                    // A segment without a colon throws ArrayIndexOutOfBoundsException, caught
                    // below, so both margin fields keep their previous values.
                    String array[] = str.split(":");
                    diatance.put(array[0], array[1]);
                }
                default_top_sideDiatance= ConvertUtils.toInt( diatance.get("topOutMargin"));
                default_bootom_sideDiatance = ConvertUtils.toInt( diatance.get("bottomOutMargin"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-zero rollFixViewHeight fixes the height in dp and adds 10 dp side and 5 dp bottom
        // padding; otherwise the view fills its parent.
        if (rollFixViewHeight != 0) {
            mLayoutParams.height = Util.dip2px(rollFixViewHeight);
            view.setPadding(Util.dip2px(10), 0, Util.dip2px(10), Util.dip2px(5));
        }
        mLayoutParams.setMargins(0, Util.dip2px(default_top_sideDiatance), 0, Util.dip2px(default_bootom_sideDiatance));
        view.setLayoutParams(mLayoutParams);

        return this;
    }


    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.mix_title_scroll_layout, null);
        imageView = (ImageView) view.findViewById(R.id.scroll_title_icon);
        converLayout = (LinearLayout) view.findViewById(R.id.conver);
        cycle_marqueeView = (MarqueeView) view.findViewById(R.id.cycle_marqueeView);
        HorizontalScrollView scrollview = (HorizontalScrollView) view.findViewById(R.id.scrollview);
        // Consumes every touch so the user cannot scroll the strip by hand; only the timer moves
        // it.
        scrollview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        addView(view);
        // Stays hidden until showRollNews receives a non-empty list.
        view.setVisibility(GONE);
    }

    /**
     * 显示滚动新闻
     */
    public void showRollNews(final List<Mix12Bean> rollList) {
        if (rollList == null || rollList.size() <= 0) {
            view.setVisibility(GONE);
            return;
        }
        if (roolHandler == null) {
            roolHandler = new MyHandler();
        }
        // Stops any running roll and resets the offset before rebuilding, so a refresh starts from
        // the left edge.
        stopTimer();
        moveSum = 0;

        if ("1".equals(mRollingNewsStyle)) {
            setData(rollList);
        } else {
            setView(rollList);
        }

        // lineWidth and lineHeight are read after this measure and feed the Handler's layout call.
        converLayout.measure(converLayout.getMeasuredWidth(), converLayout.getMeasuredHeight());
        lineWidth = converLayout.getMeasuredWidth();
        lineHeight = converLayout.getMeasuredHeight();
        // Half the width equals one round when the titles are doubled; e.g. lineWidth 2000 gives
        // moveEnd -1000, reached after about 500 ticks, or 15 s.
        moveEnd = -(lineWidth / 2);
        view.setVisibility(VISIBLE);
    }

    private void setView(final List<Mix12Bean> list) {
        cycle_marqueeView.setVisibility(GONE);
        converLayout.setVisibility(VISIBLE);
        converLayout.removeAllViews();
        measuredWidth = 0;
        int size = list.size();
        // Walks the list twice: j is the child index and tempI the list position, e.g. with 3
        // titles j 0..5 maps to 0,1,2,0,1,2.
        for (int j = 0; j < size * 2; j++) {
            TextView textView = Util.getNewTextView(context);
            int tempI = j % size;
            final int finalI = j;
            if (tempI >= size) {//设置两轮滚动列表
                return;
            }
            // The icon setup does not depend on j and gives the same result on each pass.
            if (rollNewsAboveCards) {
                //跑马灯图片
                ThemeUtil.setImageResource(imageView, R.drawable.list_scroll_icon_toutiao);
                //图片自适应大小
                RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Cards style: a fixed drawable 70 dp wide, as tall as rollFixViewHeight, or 45 dp
                // when that is 0.
                scrollViewParams.width = Util.dip2px(70);
                if (rollFixViewHeight != 0) {
                    scrollViewParams.height = Util.dip2px(rollFixViewHeight);
                } else {
                    scrollViewParams.height = Util.dip2px(45);
                }

                imageView.setLayoutParams(scrollViewParams);
                imageView.setPadding(Util.dip2px(5), Util.dip2px(12), Util.dip2px(5), Util.dip2px(12));
            } else {
                ImageLoaderUtil.loadingImg(context, list.get(0).getImgUrl(), imageView);

            }
            String title = list.get(tempI).getTitle();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The left margin is in raw pixels and is not counted in measuredWidth.
            params.setMargins(80, 0, 0, 0);
            textView.setId(finalI);
            textView.setTextSize(14);
            textView.setTextColor(marqueeTitleColor);
            textView.setText(title);
            if (!rollingNewsCancelBoldFont) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // An UNSPECIFIED spec measures each title at its natural width, with no bound.
            int size1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(size1, size1);
            // Only the first round counts toward the width of one round.
            if (finalI < size) {
                measuredWidth += textView.getMeasuredWidth();
            }
            if (measuredWidth > titleWidth) {//一轮总宽度超过 titleWidth 开始跑

                // The first round is always added; the second round is added only when one round
                // is wider than titleWidth, which gives the loop its duplicate.
                converLayout.addView(textView, finalI, params);
            } else if (finalI < size) {//一轮绘制
                converLayout.addView(textView, finalI, params);
            }
            // A single title is widened to at least titleWidth + 1, so measuredWidth exceeds
            // titleWidth and it always rolls; e.g. a 300 px title with titleWidth 900 becomes 901
            // px.
            if (size == 1) {
                if (textView.getLayoutParams() != null) {
                    measuredWidth = Math.max(textView.getMeasuredWidth(), titleWidth + 1);
                    textView.getLayoutParams().width = measuredWidth;
                }
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Reports the list item at tempI, so both copies of a title report the same
                    // bean; setOnClickTitleListener must have been called first.
                    listener.onClickTitle(list.get(tempI));
                }
            });
        }

        // The timer is replaced rather than reused; a title list that fits stays still.
        if (measuredWidth > titleWidth) {//开启滚动
            stopTimer();
            runRoll();
        }

        converLayout.invalidate();//更新滚动显示区域
        view.invalidate();//更新视图
    }

    /**
     * Builds a link from the item's module id with its id and title as parameters, then navigates
     * there along with the item's outlink.
     */
    private void goToDetail(final List<Mix12Bean> list, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("id", list.get(position).getId());
        map.put("title", list.get(position).getTitle());
        String targetUrl = Go2Util.join(list.get(position).getModule_id(), "", map);
        Go2Util.goTo(context, targetUrl, list.get(position).getOutlink(), "", null);
    }

    public void runRoll() {
        // Reuses an existing timer and task, so repeated calls do not schedule a second task.
        if (timer == null)
            timer = new Timer();
        if (task == null) {
            task = new MyTask();
            // Schedules only when the Handler exists, that is after showRollNews has run; the
            // first tick comes at once, then one every SPEED ms.
            if (roolHandler != null) {
                timer.schedule(task, 0, SPEED);
            }
        }
    }

    /**
     * 停止滚动
     */
    private void stopTimer() {
        // A cancelled Timer cannot schedule again, so both are nulled for runRoll to build new
        // ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rolling on reattach, only for the strip style and only when the titles overflow.
        if (!"1".equals(mRollingNewsStyle) && measuredWidth > titleWidth) {
            runRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the Timer thread so it does not keep posting layouts for a detached view.
        stopTimer();
        super.onDetachedFromWindow();
    }

    public void setData(final List<Mix12Bean> list) {
        converLayout.setVisibility(GONE);
        cycle_marqueeView.setVisibility(VISIBLE);
        if (list != null && list.size() > 0) {
            // The icon comes from the first item's column index picture, sized 63 by 20 dp.
            ImageLoaderUtil.loadingImg(context, list.get(0).getColumn_info_index_pic(), imageView, Util.dip2px(63), Util.dip2px(20));
            cycle_marqueeView.setNewsList(list);

            cycle_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                @Override
                public View getItemView(int position, Object item) {
                    // Each marquee item is cast to NewsBean and rendered as an inflated title row.
                    NewsBean newsBean = (NewsBean) item;
                    View inflate = LayoutInflater.from(context).inflate(R.layout.list_item_marquee_view_tv, null);
                    TextView title = (TextView) inflate.findViewById(R.id.mix10_item_title);
                    title.setText(newsBean.getTitle());
                    return inflate;
                }
            });

            cycle_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View textView) {
                    // The marquee position indexes the same list passed to setData.
                    goToDetail(list, position);
                }
            });

            cycle_marqueeView.start();
        }

    }

    /**
     * Receives taps on strip titles; the marquee style navigates on its own through goToDetail.
     */
    public void setOnClickTitleListener(OnClickTitleListener listener) {
        this.listener = listener;
    }

    public interface OnClickTitleListener {
        void onClickTitle(Mix12Bean bean);
    }

}
