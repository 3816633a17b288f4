/*
 * Renders an Android View off-screen into a Bitmap on one background thread, can save it to a
 * file, and reports the result on the main thread. Callers set a path with setSavePath and then
 * call a generate overload. Each overload queues a task that measures and lays out the view at a
 * chosen size, draws it into a new bitmap, saves it when the path is non-empty, and posts
 * onGenerateFinished. The save path is shared state that is read when the task runs, not when it
 * is queued.
 */
package com.zenbefen.android.factory.picshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.MeasureSpec;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.io.FileOutputStream;

public class GeneratePictureManager {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GeneratePictureManager sManager;
    /**
     * Bound to the HandlerThread's looper, so queued generate tasks run one at a time in the order
     * they were posted.
     */
    private Handler mWorkHandler;
    private Handler mMainHandler;
    /**
     * Shared by all tasks; read on the worker thread when a task runs and again on the main thread
     * in the success callback.
     */
    private String savePath;

    private GeneratePictureManager() {
        HandlerThread thread = new HandlerThread(GeneratePictureManager.class.getSimpleName());
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive.
        thread.start();
        mWorkHandler = new Handler(thread.getLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static GeneratePictureManager getInstance() {

        // The unlocked check skips locking once the instance exists; the check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (sManager == null) {
            synchronized (GeneratePictureManager.class) {
                if (sManager == null)
                    sManager = new GeneratePictureManager();
            }
        }
        return sManager;
    }

    /**
     * Returns at once. Any exception thrown while rendering or saving, including from a view with
     * no layout parameters, is caught and posted to the listener as (error, null, null).
     */
    public void generate(final View layoutView, final OnGenerateListener listener, final boolean fullScreen) {
        mWorkHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    Bitmap bitmap;

                    // Without full screen, the size comes from the view's own layout parameters;
                    // full screen uses the fixed Variable.WIDTH by Variable.HEIGHT.
                    if (!fullScreen) {
                        bitmap = createBitmap(layoutView);
                    } else {
                        bitmap = createBitmapFullScreen(layoutView);
                    }

                    // A null or empty path skips saving, and the listener then receives that same
                    // null or empty path.
                    if (!TextUtils.isEmpty(savePath)) {
                        BitmapCompressUtil.getTargetImagePath(bitmap, savePath, 100);
                    }
                    if (listener != null) {
                        final Bitmap finalSmallBitmap = bitmap;
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onGenerateFinished(null, finalSmallBitmap, savePath);
                            }
                        });
                    }
                } catch (final Exception error) {
                    error.printStackTrace();
                    if (listener != null) {
                        postResult(new Runnable() {

                            @Override
                            public void run() {
                                listener.onGenerateFinished(error, null, null);
                            }
                        });

                    }
                }

            }
        });
    }


    /**
     * Same flow as the three-argument overload. With fullScreen and isViewHeight set, the bitmap
     * height follows the view's content, and saving uses the local getTargetImagePath.
     */
    public void generate(final View layoutView, final OnGenerateListener listener, final boolean fullScreen, final boolean isViewHeight) {
        mWorkHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    Bitmap bitmap;

                    if (!fullScreen) {
                        bitmap = createBitmap(layoutView);
                    } else {
                        if (!isViewHeight)
                            bitmap = createBitmapFullScreen(layoutView);
                        else {
                            // UNSPECIFIED in both directions lets the view report its full content
                            // height, unconstrained by a fixed size.
                            int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                            int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                            layoutView.measure(width, height);
                            bitmap = createBitmapFullScreen(layoutView, layoutView.getMeasuredHeight());
                        }
                    }

                    if (!TextUtils.isEmpty(savePath)) {
                        getTargetImagePath(bitmap, savePath, 100);
                        BitmapCompressUtil.getSmallBitmap(savePath, 720, 1280);
                    }
                    if (listener != null) {
                        final Bitmap finalSmallBitmap = bitmap;
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onGenerateFinished(null, finalSmallBitmap, savePath);
                            }
                        });
                    }
                } catch (final Exception error) {
                    error.printStackTrace();
                    if (listener != null) {
                        postResult(new Runnable() {

                            @Override
                            public void run() {
                                listener.onGenerateFinished(error, null, null);
                            }
                        });

                    }
                }

            }
        });
    }


    /**
     * Writes the bitmap as JPEG at the given quality, creating missing parent folders, and returns
     * the path. If the file already exists, nothing is written and filePath comes back unchanged.
     */
    public static String getTargetImagePath(Bitmap bitmap, String filePath, int imgQuality) {
        String targetPath = filePath;
        try {
            File mfile = new File(filePath);
            if (!mfile.exists()) {
                mfile.getParentFile().mkdirs();

                FileOutputStream out = new FileOutputStream(mfile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, imgQuality, out);
                out.flush();
                out.close();
                targetPath = mfile.getPath();
            }

        } catch (Exception e) {
            // On failure the bitmap is recycled and the error is rethrown, so callers must not draw it.
            bitmap.recycle();
            throw new RuntimeException(e);
        }
        return targetPath;
    }

    private void postResult(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /**
     * The view is sized exactly to its layout parameters' width and height. A size of zero makes
     * Bitmap.createBitmap throw, and generate reports that as an error.
     */
    private Bitmap createBitmap(View view) {
        int width = MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Forces the view to exactly this size whatever its content needs. Pixels the view does not
     * paint stay transparent in the ARGB_8888 bitmap.
     */
    private Bitmap createBitmapFullScreen(View view) {
        int width = MeasureSpec.makeMeasureSpec(Variable.WIDTH, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(Variable.HEIGHT, MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.layout(0, 0, Variable.WIDTH, Variable.HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(Variable.WIDTH, Variable.HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);
        return bitmap;
    }

    private Bitmap createBitmapFullScreen(View view, int height) {
        // The height is never below Variable.HEIGHT. If HEIGHT were 1280, a content height of 2000
        // gives a 2000-pixel bitmap, while 900 gives 1280.
        height = height > Variable.HEIGHT ? height : Variable.HEIGHT;
        int width = MeasureSpec.makeMeasureSpec(Variable.WIDTH, MeasureSpec.EXACTLY);
        int hei = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        view.measure(width, hei);
        view.layout(0, 0, Variable.WIDTH, height);
        // RGB_565 has no alpha channel, so the canvas is filled white first to give unpainted
        // areas a defined colour.
        Bitmap bitmap = Bitmap.createBitmap(Variable.WIDTH, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Invoked on the main thread: success passes (null, bitmap, savePath), failure passes (error,
     * null, null).
     */
    public static interface OnGenerateListener {
        public void onGenerateFinished(Throwable error, Bitmap bitmap, String imgPath);
    }

    /**
     * Returns this so calls can be chained, as in getInstance().setSavePath(path).generate(...).
     */
    public GeneratePictureManager setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }
}
