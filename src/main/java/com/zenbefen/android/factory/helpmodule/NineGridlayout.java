/*
 * Shows up to nine images from a list of ImageData, either as square cells in a grid or, for a
 * single image, as one wide banner. setImagesData drives everything: it caps the count at nine,
 * works out the cell size, and adds or removes child image views against the count from the
 * previous call. It marks the children that must move in RELAYOUT_POSITION, then picks rows and
 * columns, resizes the container and places children by calling layout() on them directly. Finally
 * it loads the images. Removed image views are parked in mImageViewRepo and reused when the grid
 * grows again.
 */
package com.zenbefen.android.factory.helpmodule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NineGridlayout extends RelativeLayout {

    private static final String TAG = "NineGridlayout";
    private static final int COUNT_TV_HEIGHT = 18;
    private static final int COUNT_TV_WIDTH = 40;
    /**
     * Static, so every instance shares these nine flags. A 1 at index i means child i must be
     * positioned again in layoutChildrenView. They are cleared at the start of each non-empty
     * setImagesData call.
     */
    private static final int[] RELAYOUT_POSITION = new int[9];
    private int gap;
    private int oldChildCount;
    private int mDisplayedCount;
    private int newViewCount;
    private int mPicSize;
    private int mOnePicImageWidth;
    private int mOnePicImageHeight;
    private TextView mCountTv;
    private int columns;
    private int rows;
    /**
     * Pool of detached ItemImage views; removeExtraImageView fills it and obtainImageView takes
     * from its tail.
     */
    private LinkedList<ItemImage> mImageViewRepo = new LinkedList<>();

    public NineGridlayout(Context context) {
        super(context);
        gap = Util.dip2px(5f);
        initCountTv(getContext());
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Util.dip2px(5f);
        initCountTv(getContext());
    }

    /**
     * The banner size for a single image is set only here, so until this runs both banner
     * dimensions stay 0.
     */
    public void setImageParams(int imageGap) {
        gap = imageGap;
        mOnePicImageWidth = Variable.WIDTH - Util.dip2px(12) * 2;
        // The banner height is 51% of its width, so a 1000 px wide banner is 510 px tall.
        mOnePicImageHeight = (int) (mOnePicImageWidth * .51);
    }

    private void initCountTv(Context context) {
        //初始化 数量TextView
        mCountTv = Util.getNewTextView(context);
        mCountTv.setPadding(5, 5, 5, 5);
        mCountTv.setTextSize(10);
        mCountTv.setTextColor(Color.parseColor("#ffffff"));
        mCountTv.setGravity(Gravity.CENTER);
        mCountTv.setIncludeFontPadding(false);
        mCountTv.setBackgroundColor(Color.parseColor("#000000"));
        // 204 of 255 leaves the black background about 80% opaque.
        mCountTv.getBackground().setAlpha(204);
    }

    /**
     * Left empty so RelativeLayout never moves the children; the positions set in
     * layoutChildrenView stay in place until the next data change.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子View的位置由 layoutChildrenView 手动设置
    }

    private List<ImageData> listData;
    private List<ImageData> oldListData;

    public void setImagesData(List<ImageData> lists) {
        // Empty or null data removes all image children counted last time and collapses the
        // container to 0×0; oldListData is left unchanged.
        if (lists == null || lists.isEmpty()) {
            removeExtraImageView(oldChildCount);
            oldChildCount = 0;
            updateContainerSize(0, 0);
            return;
        }

        Arrays.fill(RELAYOUT_POSITION, 0);
        this.listData = lists;

        // newViewCount keeps the full list size, while mDisplayedCount is capped at nine because
        // there are only nine grid slots.
        newViewCount = mDisplayedCount = lists.size();
        if (mDisplayedCount > 9) {
            mDisplayedCount = 9;
        }
        int oldPicSize = mPicSize;
        // Three cells and two gaps share the width left after 12dp of margin on each side. With
        // WIDTH 1080, a 15 px gap and dip2px(12) = 36, that is (1080 − 30 − 72) / 3 = 326; for two
        // or four images it is (1080 − 15 − 72) / 2 = 496.
        mPicSize = (Variable.WIDTH - gap * 2 - Util.dip2px(12) * 2) / 3;
        if (mDisplayedCount == 2 || mDisplayedCount == 4) {
            mPicSize = (Variable.WIDTH - gap - Util.dip2px(12) * 2) / 2;
        }

        boolean dataChanged = false;
        boolean relayout = false;
        // This is how many children must be added or removed to match mDisplayedCount.
        int diffViewCount = Math.abs(mDisplayedCount - oldChildCount);
        if (mDisplayedCount > oldChildCount) {
            relayout = true;
            dataChanged = true;

            // The single child was banner-shaped, so it must become a square cell before others
            // join it.
            if (oldChildCount == 1) {
                resizeFirstImage(false);
                RELAYOUT_POSITION[0] = 1;
            }

            addStubImageView(diffViewCount, mDisplayedCount);
            // Only the newly added children are marked; existing ones keep their place unless
            // flagged above or resized below.
            Arrays.fill(RELAYOUT_POSITION, oldChildCount, mDisplayedCount, 1);

        } else if (mDisplayedCount < oldChildCount) {
            relayout = true;
            dataChanged = true;

            // The one child that remains must grow from a cell to the banner size.
            if (mDisplayedCount == 1) {
                resizeFirstImage(true);
                RELAYOUT_POSITION[0] = 1;
            }

            removeExtraImageView(diffViewCount);

        } else {
            // With the same count, only the images themselves may differ; positions stay as they
            // are unless the cell size changed.
            dataChanged = checkIfImageDataChanged(lists, oldListData);
        }

        // In a 2×2 grid, children 2 and 3 sit at row 1 in columns 0 and 1. In a three-column grid
        // they sit at (0,2) and (1,0). So any change to or from four images moves them.
        if ((oldChildCount == 4) || (mDisplayedCount == 4)) {
            RELAYOUT_POSITION[2] = 1;
            RELAYOUT_POSITION[3] = 1;
        }

        // 图片尺寸变化时，已有子View也需重新设置大小和位置
        if (mDisplayedCount > 1 && mPicSize != oldPicSize) {
            relayout = true;
            for (int i = 0; i < mDisplayedCount; i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.width = params.height = mPicSize;
                child.setLayoutParams(params);
                RELAYOUT_POSITION[i] = 1;
            }
        }

        // The order matters: rows and columns must be set before the container size and positions
        // are computed from them.
        if (relayout) {
            generateChildrenLayout(mDisplayedCount);
            checkIfAdjustContainerSize();
            layoutChildrenView();
        }

        if (dataChanged) {
            updateImages();
        }
        // These snapshots are what the next call compares against.
        oldChildCount = mDisplayedCount;
        oldListData = lists;
    }

    /**
     * 检测是否需要重新调整容器栏
     */
    private void checkIfAdjustContainerSize() {
        int newW = 0, newH = 0;
        // 单张图片按单图尺寸计算，多张图片按网格计算
        if (mDisplayedCount == 1) {
            newW = mOnePicImageWidth + getPaddingLeft() + getPaddingRight();
            newH = mOnePicImageHeight + getPaddingTop() + getPaddingBottom();
        } else {
            // Five images give 2 rows × 3 columns; with a 326 px cell and a 15 px gap the content
            // is 1008 × 667 px before padding.
            newW = mPicSize * columns + gap * (columns - 1) + getPaddingLeft() + getPaddingRight();
            newH = mPicSize * rows + gap * (rows - 1) + getPaddingTop() + getPaddingBottom();
        }

        boolean needAdjustContainerSize = false;
        // Once child 0 has been flagged, the container is always resized. Otherwise it is resized
        // only when its current layout params differ from the computed size.
        if (RELAYOUT_POSITION[0] != 1) {
            ViewGroup.LayoutParams params = getLayoutParams();
            needAdjustContainerSize = (params.width != newW) || (params.height != newH);
        } else {
            needAdjustContainerSize = true;
        }

        if (needAdjustContainerSize) {
            updateContainerSize(newW, newH);
        }
    }

    /**
     * 更新容器栏大小
     *
     * @param newWidth
     * @param newHeight
     */
    private void updateContainerSize(int newWidth, int newHeight) {
        // Expects the view to already have layout params, as it does once added to a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = newHeight;
        params.width = newWidth;
        setLayoutParams(params);
    }

    /**
     * 调整第一个图片大小，当为1张的时候保持拉伸，多张的时候保持正方形
     *
     * @param singleSize
     */
    private void resizeFirstImage(boolean singleSize) {
        View image = getChildAt(0);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (singleSize) {
            params.height = mOnePicImageHeight;
            params.width = mOnePicImageWidth;
        } else {
            params.height = params.width = mPicSize;
        }
        getChildAt(0).setLayoutParams(params);
    }

    private void resizeFirstImage(int width, int height) {
        View image = getChildAt(0);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        params.height = height;
        getChildAt(0).setLayoutParams(params);
    }

    /**
     * Both lists must hold at least mDisplayedCount items; the equal-count branch guarantees this,
     * since oldListData produced the current child count.
     */
    private boolean checkIfImageDataChanged(List<ImageData> newLists, List<ImageData> oldLists) {
        boolean dataChanged = false;
        for (int i = 0; i < mDisplayedCount; i++) {
            ImageData imageInfo1 = newLists.get(i);
            ImageData imageInfo2 = oldLists.get(i);
            if (!imageInfo1.equals(imageInfo2)) {
                dataChanged = true;
                break;
            }
        }
        return dataChanged;
    }

    private void addStubImageView(int count, int mDisplayedCount) {
        for (int i = 0; i < count; i++) {
            addView(obtainImageView(mDisplayedCount == 1));
        }
    }

    private ItemImage obtainImageView(boolean singleSize) {
        // A pooled view keeps its old LayoutParams object, which is resized below; only a
        // brand-new view gets CENTER_CROP and fresh params.
        ItemImage firstImageView = mImageViewRepo.pollLast();
        if (firstImageView == null) {
            firstImageView = new ItemImage(getContext());
            firstImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        LayoutParams params = (LayoutParams) firstImageView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(mPicSize, mPicSize);
        }

        if (singleSize) {
            //单张图片使用单图的宽高
            params.height = mOnePicImageHeight;
            params.width = mOnePicImageWidth;
        } else {
            params.height = params.width = mPicSize;
        }
        firstImageView.setLayoutParams(params);
        return firstImageView;
    }

    private void removeExtraImageView(int extraViewCount) {
        // Removes from the last child backwards. Only image views count toward extraViewCount and
        // go into the pool, so a TextView child is removed without being counted.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (extraViewCount == 0) {
                break;
            }
            View childView = getChildAt(i);
            removeViewAt(i);
            if (!(childView instanceof TextView)) {
                extraViewCount--;
                cacheImageView((ItemImage) childView);
            }
        }
    }

    private void cacheImageView(ItemImage imageView) {
        //清除图片后放入缓存复用
        imageView.setImageBitmap(null);
        mImageViewRepo.add(imageView);
    }

    private void layoutChildrenView() {
        //单张图片单独处理，多张时按正方形网格布局

        if (mDisplayedCount == 1) {
            ImageView iv = (ImageView) getChildAt(0);
            iv.layout(0, 0, mOnePicImageHeight, mOnePicImageHeight);
        } else {
            int top = 0, left = 0, right = 0, bottom = 0;
            for (int i = 0; i < mDisplayedCount; i++) {
                int[] position = findPosition(i);
                left = (mPicSize + gap) * position[1] + getPaddingLeft();
                top = (mPicSize + gap) * position[0] + getPaddingTop();
                right = left + mPicSize;
                bottom = top + mPicSize;
                // Unflagged children keep their earlier bounds; the loop still computes every slot
                // but calls layout() only on flagged ones.
                if (RELAYOUT_POSITION[i] == 1) {
                    getChildAt(i).layout(left, top, right, bottom);
                }
            }
        }
    }

    private void updateImages() {
        for (int i = 0; i < mDisplayedCount; i++) {
            View childrenView = getChildAt(i);
            if (childrenView instanceof ItemImage) {
                ItemImage imageView = (ItemImage) childrenView;
                // The old bitmap is cleared first so a reused view doesn't show its previous
                // picture while the new one loads.
                imageView.clean();
                ImageData url = listData.get(i);
                String picUrl = "";
                if (mDisplayedCount == 1) {
                    picUrl = url.getUrl();
                    // A single image is forced to banner bounds here, together with its layout
                    // params and the container size, each time images are reloaded.
                    imageView.layout(0, 0, mOnePicImageWidth, mOnePicImageHeight);
                    resizeFirstImage(mOnePicImageWidth, mOnePicImageHeight);
                    updateContainerSize(mOnePicImageWidth + getPaddingLeft() + getPaddingRight(),
                            mOnePicImageHeight + getPaddingTop() + getPaddingBottom());
                } else {
                    picUrl = url.getUrl();
                }

                ImageLoaderUtil.loadingImg(getContext(), picUrl, imageView);
                // The click listener later reads this index to find the picture in listData.
                imageView.setPosition(i);
            }
        }
    }

    /**
     * Shared buffer returned by findPosition, so a result must be read before the next call.
     */
    int[] position = new int[2];

    private int[] findPosition(int childNum) {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Child index = row × columns + column; with 3 columns, child 4 maps to row 1,
                // column 1. The break leaves only the inner loop, and an index outside the grid
                // keeps the previous values.
                if ((i * columns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }

        return position;
    }

    /**
     * One to three images fill one row; four form a 2×2 grid; five or six use 2×3; seven to nine
     * use 3×3.
     */
    private void generateChildrenLayout(int length) {

        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    /**
     * An ImageView that remembers which list index it currently shows.
     */
    static class ItemImage extends ImageView {
        int position;

        public ItemImage(Context context) {
            super(context);
        }

        void clean() {
            setImageBitmap(null);
        }

        void setPosition(int postion) {
            this.position = postion;
        }
    }

    private OnClickListener mImgClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AutoTrackerAgent.onViewClick(v);
            ItemImage child = (ItemImage) v;
            // The index is the one recorded by updateImages.
            int postion = child.position;
            picBrowser(postion);
        }
    };

    private void picBrowser(int i) {

        // Collects the URL of every item in listData, including items past the ninth.
        ArrayList<String> list = new ArrayList<>();
        for (ImageData data : listData) {
            list.add(data.getUrl());
        }
    }
}
