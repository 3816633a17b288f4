/*
 * Lays out post pictures as a vertical run of ImageViews, loads network images with size hints and
 * placeholders, sends users to login or a home page, and estimates an audio file's length by
 * walking its frame headers. setImgView sizes each view from the width and height stored in
 * ImageData and loads it through loadImage. setImgViewWithFile reads the size from the local file
 * with getImgWidth and getImgHeight and loads it directly. In both, a tap opens the ImageViewer
 * screen with the full list and the tapped index.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

public class CommunityCommonUtil {
    /**
     * Adds one ImageView per picture to view, in list order, each with a bottom margin of
     * Util.toDip(10.0f).
     */
    public static void setImgView(final ArrayList<ImageData> pics, final int imgWidth, final Context context, final String sign, final LinearLayout view) {
        for (int i = 0; i < pics.size(); i++) {
            // Kept per view so each click listener opens the viewer at its own picture.
            final int position = i;
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            int oldImgWidth;
            int oldImgHeight;

            // Only when both stored sizes are 0 does the view become an imgWidth square; for an
            // imgWidth of 600 that is 600x600.
            if (pics.get(i).width == 0 && pics.get(i).height == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                int marginWidth = Util.toDip(10.0f);
                params.setMargins(0, 0, 0, marginWidth);
                imageView.setLayoutParams(params);
                loadImage(context, pics.get(i), imageView, imgWidth, imgWidth, 0);
            } else {
                oldImgWidth = pics.get(i).width;
                oldImgHeight = pics.get(i).height;
                // Wide pictures are scaled to exactly imgWidth with their aspect ratio kept: for
                // an imgWidth of 600, an 800x400 picture gives a scale of 0.75 and a 600x300 view.
                if (oldImgWidth > imgWidth / 2) {
                    float scale = Float.valueOf(imgWidth) / (float) oldImgWidth;
                    int height = (int) (oldImgHeight * scale);
                    int width = imgWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    int marginWidth = Util.toDip(10.0f);
                    params.setMargins(0, 0, 0, marginWidth);
                    imageView.setLayoutParams(params);
                    loadImage(context, pics.get(i), imageView, width, height, 0);
                } else {
                    // Narrow pictures are shown at double size. Because the width here is at most
                    // imgWidth/2, the doubled width never goes past imgWidth; for example, 200x100
                    // becomes 400x200 when imgWidth is 600.
                    int width = oldImgWidth * 2;
                    int height = oldImgHeight * 2;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    int marginWidth = Util.toDip(10.0f);
                    params.setMargins(0, 0, 0, marginWidth);
                    imageView.setLayoutParams(params);
                    loadImage(context, pics.get(i), imageView, width, height, 0);
                }
            }
            view.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The URL list is rebuilt from pics when the tap happens, so the viewer shows
                    // the list as it is at that moment.
                    ArrayList<String> mPhotoUrls = new ArrayList<String>();
                    for (int i = 0; i < pics.size(); i++) {
                        mPhotoUrls.add(pics.get(i).url);
                    }
                    String[] urls = new String[mPhotoUrls.size()];
                    mPhotoUrls.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", position);
                    // ImageViewer is resolved under the caller's sign and receives the urls array
                    // and the tapped position in the bundle.
                    Go2Util.goTo(context, Go2Util.join(sign, "ImageViewer", null), "", "",
                            bundle);
                }
            });
        }
    }

    public static void setImgViewWithFile(final ArrayList<String> pics, final int imgWidth, final Context context, final String sign, final LinearLayout view) {
        for (int i = 0; i < pics.size(); i++) {
            final int position = i;
            final ImageView imageView = new ImageView(context);
            // Unlike setImgView, local files are cropped to fill the view rather than fitted
            // inside it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int oldImgWidth;
            int oldImgHeight;
            // The sizes come from decoding each file's bounds, and the three sizing branches
            // follow the same rules as setImgView.
            if (getImgWidth(pics.get(i)) == 0 && getImgHeight(pics.get(i)) == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                int marginWidth = Util.toDip(10.0f);
                params.setMargins(0, 0, 0, marginWidth);
                imageView.setLayoutParams(params);
                // Files go straight to ImageLoaderUtil with the loading_50 placeholder, not
                // through loadImage.
                ImageLoaderUtil.loadingImg(context, new File(pics.get(i)), imageView, ImageLoaderUtil.loading_50);
            } else {
                oldImgWidth = getImgWidth(pics.get(i));
                oldImgHeight = getImgHeight(pics.get(i));
                if (oldImgWidth > imgWidth / 2) {
                    float scale = Float.valueOf(imgWidth) / (float) oldImgWidth;
                    int height = (int) (oldImgHeight * scale);
                    int width = imgWidth;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    int marginWidth = Util.toDip(10.0f);
                    params.setMargins(0, 0, 0, marginWidth);
                    imageView.setLayoutParams(params);
                    ImageLoaderUtil.loadingImg(context, new File(pics.get(i)), imageView, ImageLoaderUtil.loading_50);
                } else {
                    int width = oldImgWidth * 2;
                    int height = oldImgHeight * 2;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    int marginWidth = Util.toDip(10.0f);
                    params.setMargins(0, 0, 0, marginWidth);
                    imageView.setLayoutParams(params);
                    ImageLoaderUtil.loadingImg(context, new File(pics.get(i)), imageView, ImageLoaderUtil.loading_50);
                }
            }
            view.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    ArrayList<String> mPhotoUrls = new ArrayList<String>();
                    for (int i = 0; i < pics.size(); i++) {
                        mPhotoUrls.add(pics.get(i));
                    }
                    String[] urls = new String[mPhotoUrls.size()];
                    mPhotoUrls.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", urls);
                    bundle.putInt("position", position);
                    Go2Util.goTo(context, Go2Util.join(sign, "ImageViewer", null), "", "",
                            bundle);
                }
            });
        }
    }

    protected static void goToHomePage(Context context, String sign, Bundle bundle) {
        // Opens the CommunityStyle2HomePage detail screen under the caller's sign with the given
        // bundle.
        Go2Util.startDetailActivity(context, sign, "CommunityStyle2HomePage", null, bundle);
    }

    public static void goLogin(Context context, String sign) {
        // The toast is shown before the login screen is requested for the given sign.
        CustomToast.showToast(context, "请先登录", 100);
        LoginUtil.getInstance(context).goLogin(sign, null);
    }

    public static long getAmrDuration(File file) throws IOException {
        long duration = -1;
        // Number of bytes to skip after each header byte, indexed by a 4-bit value taken from that
        // header byte.
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();//文件的长度
            // Scanning starts at byte 6, so the first six bytes are never read as frame headers.
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;

            byte[] datas = new byte[1];//初始数据值
            // The loop stops at the end of the file; only a read that fails before it gives
            // duration a size-based estimate, to which the counted frames are then added.
            while (pos < length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 of the header byte pick the table entry; for example, the byte 0x3C
                // gives (0x3C>>3)&0x0F = 7, so pos moves forward by 31 + 1 = 32.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;//帧数*20
        } finally {
            // The file is closed even when a seek or read throws, and the IOException still
            // reaches the caller.
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }

    /**
     * 展示图片
     */
    public static void loadImage(Context context, ImageData mData, ImageView imageView, int width, int height, int placeholder) {

        // A placeholder of 0 selects the default loading_400 image.
        if (placeholder == 0) {
            placeholder = ImageLoaderUtil.loading_400;
        }

        // No network load happens for a null item, or when isActivityRun reports the activity
        // finishing or destroyed; the view just gets the placeholder.
        if (mData == null || isActivityRun(context)) {
            ThemeUtil.setImageResource(context, imageView, placeholder);
            return;
        }

        if (TextUtils.isEmpty(mData.getUrl())) {
            ThemeUtil.setImageResource(context, imageView, placeholder);
            return;
        }

        final HashMap<String, Object> map = new HashMap<String, Object>();

        map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(mData.getUrl()) ? "" : mData.getUrl());

        int originalWidth = 0, originalHeight = 0;
        if (!TextUtils.isEmpty(mData.getWidth() + "")) {
            originalWidth = mData.getWidth();
        }
        if (!TextUtils.isEmpty(mData.getHeight() + "")) {
            originalHeight = mData.getHeight();
        }

        map.put(ImageLoaderUtil.PLEASE_HOLDER, placeholder);
        // Both sizes are passed as width,height strings, so an 800x400 original shown at 600x300
        // gives 800,400 and 600,300.
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        ImageLoaderUtil.loadingImg(context, imageView, map, null);
    }

    /**
     * Returns true once the activity is finishing (before API 17) or destroyed (API 17 and later),
     * and false for any non-Activity context; the lint suppression covers isDestroyed, which the
     * version check guards.
     */
    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context context) {
        boolean isRun = false;
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isRun = ((Activity) context).isFinishing();
            } else {
                isRun = ((Activity) context).isDestroyed();
            }
        } else {
            isRun = false;
        }
        return isRun;
    }

    /**
     * Reads only the image header, because inJustDecodeBounds skips pixel allocation; returns 0 if
     * decoding throws.
     */
    public static int getImgWidth(String url) {
        int width = 0;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, option);
            width = option.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Same header-only decode as getImgWidth but returns outHeight, so finding a file's full size
     * decodes its header twice.
     */
    public static int getImgHeight(String url) {
        int height = 0;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, option);
            height = option.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }
}
