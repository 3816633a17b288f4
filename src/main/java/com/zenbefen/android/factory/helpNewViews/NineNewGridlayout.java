/*
 * Places up to nine image views in a grid sized from the screen width: one image spans the width
 * less margins, two or four sit in two columns, and other counts use three. onLayout is empty, so
 * children are placed only by explicit layout() calls made from setImagesData. That method
 * compares the new list with the previous one to add, reuse or remove views, marks in
 * RELAYOUT_POSITION which indices must move, resizes the container and reloads the images. Removed
 * views go into a reuse queue. setImageParams must run first, since it sets the gap and the
 * single-image size, which are zero until then.
 */
package com.zenbefen.android.factory.helpNewViews;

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
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 根据图片个数摆放图片
 */
public class NineNewGridlayout extends RelativeLayout {


    private static final int COUNT_TV_WIDTH = 40;
    private static final int COUNT_TV_HEIGHT = 18;
    private static final String TAG = "NineGridlayout";
    /**
     * Scratch array that findPosition returns as {row, column}. Each call overwrites it, so read
     * it before the next call.
     */
    int[] position = new int[2];
    /**
     * Gap between cells in pixels. setImageParams replaces it.
     */
    private int gap = Util.dip2px(5);
    private int columns;
    private int rows;

    /**
     * 根据传过来的集合大小摆放图片，除了第一张图片外，其他图片位置都不需要摆放
     * eg: 传过来的listData集合是之前左图（0, 1）， 而新的集合是右图（0, 1, 2），
     * 则第0，1个图片不需要调整位置，只需要调整第二个图片到合适的位置即可
     */
    private static final int[] RELAYOUT_POSITION = new int[9];
    /**
     * Current list, read by updateImages. Only its first nine entries are shown.
     */
    private List<ImageData> listData;

    /**
     * 前一张图片数
     */
    private int oldChildCount;
    /**
     * 前一个新的图集集合
     */
    private List<ImageData> oldListData;

    /**
     * 缓存被移除的ImageView以便复用
     */
    private LinkedList<ItemImage> mImageViewRepo = new LinkedList<>();
    /**
     * listData的数量
     */
    private int newViewCount;

    /**
     * 显示item中的view数量，取9和listData的最小值，如果listData中有超过9张张图片
     */
    private int mDisplayedCount;
    /**
     * 最后一张图片，在不想全显示图片的情况下，用来居中显示图片数量
     */
    private TextView mCountTv;

    private int mPicWidthSize;
    private int mPicHeightSize;
    private int mOnePicImageWidth;
    private int mOnePicImageHeight;

    private View.OnClickListener mImgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackerAgent.onViewClick(v);
            ItemImage itemImage = (ItemImage) v;
            picBrowser(itemImage.position);
        }
    };

    public NineNewGridlayout(Context context) {
        super(context);
        initCountTv(getContext());
    }

    public NineNewGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCountTv(getContext());
    }


    public void setImageParams(int gap) {
        this.gap = gap;
        // Single-image width is the screen width less 12dp on each side, and its height is 46% of
        // that. For example, 1080px with 12dp = 36px gives 1008 by 463.
        mOnePicImageWidth = (Variable.WIDTH - Util.dip2px(12) * 2);
        mOnePicImageHeight = (int) (mOnePicImageWidth * 0.46);
    }


    private void initCountTv(Context context) {

        // White 10sp text on black. An alpha of 204 out of 255 makes the background 80% opaque.
        mCountTv = Util.getNewTextView(context);
        mCountTv.setPadding(5, 5, 5, 5);
        mCountTv.setTextSize(10);
        mCountTv.setTextColor(Color.parseColor("#ffffff"));
        mCountTv.setGravity(Gravity.CENTER);
        mCountTv.setIncludeFontPadding(false);
        mCountTv.setBackgroundColor(Color.parseColor("#000000"));
        mCountTv.getBackground().setAlpha(204);
    }


    public void setImagesData(List<ImageData> lists) {

        // For a null or empty list, every previous image view goes to the reuse queue and the
        // container collapses to 0 by 0. Because oldChildCount becomes 0, the next non-empty call
        // takes the growing path.
        if (lists == null || lists.isEmpty()) {
            removeExtraImageView(oldChildCount);
            oldChildCount = 0;
            updateContainerSize(0, 0);
            return;
        }

        //先复位
        Arrays.fill(RELAYOUT_POSITION, 0);

        listData = lists;

        // RELAYOUT_POSITION is static, so all instances share it. Each call zeroes it first, then
        // marks with 1 the indices that layoutChildrenView must move.
        boolean needResetLayout = false;
        boolean needResetImage = false;

        mDisplayedCount = newViewCount = lists.size();
        if (mDisplayedCount > 9) {
            mDisplayedCount = 9;
        }

        // Three-column cell example: width 1080, gap 15 and 12dp = 36 give (1080 - 30 - 72) / 3 =
        // 326. Two or four images use two columns: (1080 - 15 - 72) / 2 = 496.
        mPicWidthSize = mPicHeightSize = (Variable.WIDTH - gap * 2 - Util.dip2px(12) * 2) / 3;
        if (mDisplayedCount == 2 || mDisplayedCount == 4) {
            mPicWidthSize = mPicHeightSize = (Variable.WIDTH - gap - Util.dip2px(12) * 2) / 2;
        }
        // Tested on the full list size, so one or two images become banners 46% as tall, for
        // example 496 by 228.
        if (lists.size() <= 2) {
            mPicHeightSize = (int) (mPicWidthSize * 0.46);
        }

        // Number of views to add when growing or to remove when shrinking.
        int addCount = Math.abs(mDisplayedCount - oldChildCount);


        // There are three cases: the count grows, stays equal or shrinks. Only growing and
        // shrinking rebuild the layout. With an equal count, only the image data is compared
        // against oldListData.
        if (mDisplayedCount > oldChildCount) {
            // When leaving single mode, the first view still has the full-width size and must
            // shrink to a cell.
            if (oldChildCount == 1) {
                //要从一个图片变成多个图片，第一张图片位置和大小需要调整，
                //第二张图片需要重新设置位置
                resizeFirstImage(false);
                RELAYOUT_POSITION[0] = 1;
            }
            //添加新的图片所需要的ImageView
            addStubImageView(addCount, mDisplayedCount);
            // Views kept from before still have their previous cell size, so each is resized to
            // the new one.
            for (int i = 0; i < oldChildCount; i++) {
                ViewGroup.LayoutParams lps = getChildAt(i).getLayoutParams();
                lps.width = mPicWidthSize;
                lps.height = mPicHeightSize;
                getChildAt(i).setLayoutParams(lps);
            }
            // Every displayed index is marked because adding views can change the column count for
            // all of them.
            Arrays.fill(RELAYOUT_POSITION, 0, mDisplayedCount, 1);
            needResetLayout = true;
            needResetImage = true;
        } else if (mDisplayedCount >= oldChildCount) {
            //数量不变，检测两个集合内容是否相同
            needResetImage = checkIfImageDataChanged(lists, oldListData);
        } else {
            // When going down to one image, the first view grows to the full-width size.
            if (mDisplayedCount == 1) {
                //从多个图片变成一个的情况下，第一张图片需要重新调整大小和位置
                resizeFirstImage(true);
                RELAYOUT_POSITION[0] = 1;
            }
            removeExtraImageView(addCount);
            needResetLayout = true;
            needResetImage = true;
        }

        // Four images sit in two columns, while three, five or six use three. So indices 2 and 3
        // change row or column whenever four is on either side.
        if (oldChildCount == 4 || mDisplayedCount == 4) {
            //当图片数量是4的时候，2和3图片需要重新调整位置
            RELAYOUT_POSITION[2] = 1;
            RELAYOUT_POSITION[3] = 1;
        }

        // Order matters: rows and columns must be set before the container size and the child
        // positions are computed from them.
        if (needResetLayout) {
            generateChildrenLayout(mDisplayedCount);
            checkIfAdjustContainerSize();
            layoutChildrenView();
        }

        if (needResetImage) {
            updateImages();
        }

        // Saved for comparison on the next call.
        oldChildCount = mDisplayedCount;
        oldListData = lists;
    }

    /**
     * 检测是否调整container的大小，重置之前判断是否一致，不一致才调整大小
     */
    private void checkIfAdjustContainerSize() {

        int newHeight;
        int newWidth;
        // Grid example: three rows of 326 with gap 15 give 326 * 3 + 15 * 2 = 1008, plus padding.
        if (mDisplayedCount == 1) {
            newHeight = mOnePicImageHeight + getPaddingTop() + getPaddingBottom();
            newWidth = mOnePicImageWidth + getPaddingLeft() + getPaddingRight();
        } else {
            newHeight = mPicHeightSize * rows + gap * (rows - 1) + getPaddingTop() + getPaddingBottom();
            newWidth = mPicWidthSize * columns + gap * (columns - 1) + getPaddingLeft() + getPaddingRight();
        }

        boolean needAdjust = true;
        // If the first view was not resized and the params already match, nothing changes. A
        // resized first view always forces the update.
        if (RELAYOUT_POSITION[0] != 1) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params.width == newWidth && params.height == newHeight) {
                //新的图片集合中，第一张图片和老的集合图片相同，且container的大小一致
                needAdjust = false;
            }
        }

        if (needAdjust) {
            updateContainerSize(newWidth, newHeight);
        }
    }

    private void updateContainerSize(int newWidth, int newHeight) {
        // Expects this view to already have layout params, normally supplied by its parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = newHeight;
        params.width = newWidth;
        setLayoutParams(params);
    }

    /**
     * 重新获取第一张图片大小
     *
     * @param single 是否只有一个图片
     */
    private void resizeFirstImage(boolean single) {
        ViewGroup.LayoutParams lps = getChildAt(0).getLayoutParams();
        if (single) {
            lps.height = mOnePicImageHeight;
            lps.width = mOnePicImageWidth;
        } else {
            lps.height = mPicHeightSize;
            lps.width = mPicWidthSize;
        }
        getChildAt(0).setLayoutParams(lps);
    }

    private void resizeFirstImage(int width, int height) {
        ViewGroup.LayoutParams lps = getChildAt(0).getLayoutParams();
        lps.width = width;
        lps.height = height;
        getChildAt(0).setLayoutParams(lps);
    }

    /**
     * 判断图集每张图数据是否一致
     */
    private boolean checkIfImageDataChanged(List<ImageData> newList, List<ImageData> oldList) {

        boolean changed = false;
        // The caller only reaches this with equal counts, so both lists hold at least
        // mDisplayedCount entries. Entries are compared with ImageData.equals.
        for (int i = 0; i < mDisplayedCount; i++) {
            if (!newList.get(i).equals(oldList.get(i))) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    /**
     * 添加图片view
     *
     * @param needAddCount 需要添加的数量
     */
    private void addStubImageView(int needAddCount, int displayedCount) {
        for (int i = 0; i < needAddCount; i++) {
            // Views for a single image get the full-width size. All others get the cell size.
            addView(obtainImageView(displayedCount == 1));
        }
    }

    /**
     * 获取一个可用的ImageView，若缓存没有，新建一个后返回出去
     */
    private ItemImage obtainImageView(boolean single) {
        // Takes the most recently cached view, so reuse is last in, first out. New views get 5dp
        // rounded corners and center crop.
        ItemImage imgView = mImageViewRepo.pollLast();
        if (imgView == null) {
            imgView = new ItemImage(getContext());
            imgView.setCornerRadius(SizeUtils.dp2px(5f));
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        RelativeLayout.LayoutParams lps = (LayoutParams) imgView.getLayoutParams();
        if (lps == null) {
            lps = new LayoutParams(mPicWidthSize, mPicHeightSize);
        }

        if (single) {
            lps.height = mOnePicImageHeight;
            lps.width = mOnePicImageWidth;
        } else {
            lps.height = mPicHeightSize;
            lps.width = mPicWidthSize;
        }
        imgView.setLayoutParams(lps);
        return imgView;
    }

    /**
     * 去掉needReleaseCount数量的ImageView，为了重用，所以缓存到了mImageViewRepo
     *
     * @param needReleaseCount 需要去掉的数量
     */
    private void removeExtraImageView(int needReleaseCount) {
        int count = needReleaseCount;
        // Walks the children from the end so removal indices stay valid. TextView children are
        // removed without being counted or cached, so the loop continues until needReleaseCount
        // image views are gone.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (count == 0) {
                break;
            }
            View view = getChildAt(i);
            removeViewAt(i);
            if (!(view instanceof TextView)) {
                count--;
                cacheImageView((ItemImage) view);
            }
        }
    }

    /**
     * 把需要删减的ImageView缓存起来以复用
     */
    private void cacheImageView(ItemImage view) {
        // The bitmap is cleared so a cached view does not keep holding its old image.
        view.setImageBitmap(null);
        mImageViewRepo.add(view);
    }

    /**
     * 根据图片个数摆放图片
     */
    private void layoutChildrenView() {
        int singlePicSize;
        // In single mode the view is laid out as a square with the single-image height as its
        // side. updateImages then lays it out again at the full width.
        if (mDisplayedCount == 1) {
            singlePicSize = mOnePicImageHeight;
            ImageView imageView = (ImageView) getChildAt(0);
            imageView.layout(0, 0, singlePicSize, singlePicSize);
        } else {
            for (int i = 0; i < mDisplayedCount; i++) {
                int[] point = findPosition(i);
                // Cell origin example: with three columns, index 4 is row 1, column 1, so left =
                // 326 + 15 = 341 plus the left padding.
                int l = (mPicWidthSize + gap) * point[1] + getPaddingLeft();
                int t = (mPicHeightSize + gap) * point[0] + getPaddingTop();
                int r = l + mPicWidthSize;
                int b = t + mPicHeightSize;
                // Unmarked indices keep their current bounds.
                if (RELAYOUT_POSITION[i] == 1) {
                    getChildAt(i).layout(l, t, r, b);
                }
            }
        }
    }

    /**
     * 对每个ImageView设置图片
     */
    private void updateImages() {
        View view;
        for (int i = 0; i < mDisplayedCount; i++) {
            view = getChildAt(i);
            if (view instanceof ItemImage) {
                ItemImage iv = (ItemImage) view;
                // Cleared before loading so a reused view does not show its previous image in the
                // meantime.
                iv.clean();
                ImageData data = listData.get(i);
                String imgUrl;
                // A single image also resets its own bounds, its params and the container to the
                // full-width size.
                if (mDisplayedCount == 1) {
                    imgUrl = data.getUrl();
                    iv.layout(0, 0, mOnePicImageWidth, mOnePicImageHeight);
                    resizeFirstImage(mOnePicImageWidth, mOnePicImageHeight);
                    updateContainerSize(mOnePicImageWidth + getPaddingLeft() + getPaddingRight(),
                            mOnePicImageHeight + getPaddingTop() + getPaddingBottom());
                } else {
                    imgUrl = data.getUrl();
                }
                ImageLoaderUtil.loadingImg(getContext(), imgUrl, iv);
                // The index is stored on the view so it knows its place in listData.
                iv.setPosition(i);
            }
        }
    }

    /**
     * Rounded image view that remembers its index in the list.
     */
    static class ItemImage extends RoundedImageView {

        int position;

        public ItemImage(Context context) {
            super(context);
        }

        void clean() {
            setImageBitmap(null);
        }

        void setPosition(int position) {
            this.position = position;
        }

    }

    /**
     * 根据position返回该位置的ImageView属于第几行第几列
     */
    private int[] findPosition(int childPosition) {
        // Gives row = childPosition / columns and column = childPosition % columns; the break only
        // leaves the inner loop. For an index outside the grid, the array keeps its previous
        // values.
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if ((row * columns + column) == childPosition) {
                    position[0] = row;
                    position[1] = column;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 确定有几行几列
     */
    private void generateChildrenLayout(int length) {
        // 1 to 3 images use one row; 4 use two by two; 5 or 6 use two rows of three; 7 to 9 use
        // three by three.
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
     * 收集图集中所有图片的地址
     *
     * @param position 开始位置
     */
    private void picBrowser(int position) {
        ArrayList<String> uris = new ArrayList<>();
        for (ImageData data : listData) {
            uris.add(data.getUrl());
        }
    }

    /**
     * Left empty so the normal layout pass never moves children. Positions come only from the
     * explicit layout() calls.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

}
