/*
 * Loads one image into an ImageView, or hands it to a LoadingImageListener when no view is set,
 * through Glide's generated GlideApp API. The nested Builder collects the settings, and build()
 * copies them into a new loader. show() picks one source by priority. When a view is given, it
 * passes the request to showGlide(), which adds the options from getRequestOptions(), a transition
 * and the crop transformations. Results and failures reach the listener through simpleTarget when
 * there is no view, and through bmpListener when there is one.
 */
package com.zenbefen.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zenbefen.android.inter.LoadingImageListener;

import java.io.File;

@SuppressLint("CheckResult")
public class ImageLoader {

    /**
     * When true, getRequestOptions() serves the image only from what Glide already cached and
     * writes nothing new to disk.
     */
    private boolean outOfWifi;
    private Context context;
    private ImageView img;
    /**
     * Drawable resource id, used only when it is greater than zero.
     */
    private int localRes;
    private File localFile;
    private Bitmap bitmap;
    private String url;
    /**
     * Asks for a GIF decode of localRes, and only when an ImageView is set.
     */
    private boolean gif;
    /**
     * Target size in pixels, applied only when both width and height are non-zero.
     */
    private int width;
    private int height;
    /**
     * Holds either a Drawable or a positive Integer resource id; getRequestOptions() ignores any
     * other value, and the same holds for failureResId.
     */
    private Object placeholderResId;
    private Object failureResId;
    /**
     * Transition animation resource, applied only when it is greater than zero.
     */
    private int animRes;
    private boolean isCircleImage;
    /**
     * Corner radius in pixels, used only when it is positive and isCircleImage is false.
     */
    private int roundRadius;

    /**
     * Gets the Bitmap or Drawable on success and a no-argument call on failure; may be null.
     */
    private LoadingImageListener loadListener;

    /**
     * Cache strategy used when outOfWifi is set. isDataCacheable and isResourceCacheable return
     * false, so nothing fetched is written to disk. decodeCachedResource and decodeCachedData
     * return true, so entries already on disk in either form can still be read.
     */
    private static final DiskCacheStrategy READ_ONLY_CACHE = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }

        @Override
        public boolean decodeCachedResource() {
            return true;
        }

        @Override
        public boolean decodeCachedData() {
            return true;
        }
    };


    /**
     * Copies every Builder field once, so later Builder changes do not alter this loader; the
     * constructor checks nothing itself, and only build() requires a context.
     */
    @SuppressLint("CheckResult")
    ImageLoader(final Builder builder) {

        context = builder.context;
        img = builder.imageView;

        localRes = builder.localRes;
        gif = builder.isGif;
        localFile = builder.localFile;
        bitmap = builder.bitmap;
        url = builder.url;

        width = builder.width;
        height = builder.height;

        placeholderResId = builder.placeholderResId;
        failureResId = builder.failureResId;

        animRes = builder.animRes;

        isCircleImage = builder.isCircleImage;
        roundRadius = builder.roundRadius;
        loadListener = builder.loadListener;

        outOfWifi = builder.outOfWifi;
    }

    /**
     * 展示图
     */
    public void show() {
        // Sources are tried in a fixed order: bitmap, then localFile only if it exists on disk,
        // then localRes above zero, then a non-empty url. The first match wins, so a missing
        // localFile plus a url loads the url, and with none usable an IllegalArgumentException is
        // thrown.
        GlideRequest request = null;

        if (img != null) {
            // Cancels and clears any earlier Glide request on this view, so a slower previous load
            // cannot land on it after this one.
            GlideApp.with(context).clear(img);
        }

        // 检查加载类型,并创建相应加载器
        if (bitmap != null) {
            if (img == null) {
                // Without a view the image is decoded as a Bitmap into simpleTarget and the method
                // returns early. Placeholders, size, cache mode, transition, crops and the gif
                // flag are skipped, and only the listener sees the result; the same holds for the
                // three branches below.
                GlideApp.with(context).asBitmap().load(bitmap).into(simpleTarget);
                return;
            }
            request = GlideApp.with(context).load(bitmap);
        } else if (localFile != null && localFile.exists()) {
            if (img == null) {
                GlideApp.with(context).asBitmap().load(localFile).into(simpleTarget);
                return;
            }
            request = GlideApp.with(context).load(localFile);
        } else if (localRes > 0) {
            if (img == null) {
                GlideApp.with(context).asBitmap().load(localRes).into(simpleTarget);
                return;
            }
            // The gif flag matters only here; the other sources let Glide pick the decoder.
            request = gif ? GlideApp.with(context).asGif().load(localRes) : GlideApp.with(context).load(localRes);
        } else if (!TextUtils.isEmpty(url)) {
            if (img == null) {
                GlideApp.with(context).asBitmap().load(url).into(simpleTarget);
                return;
            }
            request = GlideApp.with(context).load(url);
        } else {
            throw new IllegalArgumentException("未设置要加载的图片信息");
        }

        // Reached only with a non-null img, which showGlide relies on when it reads the scale
        // type.
        showGlide(request);
    }

    /**
     * Applies options, then the transition, then crops, and finally starts the load into img with
     * bmpListener attached.
     */
    private void showGlide(GlideRequest request) {
        // 设置配置项
        request.apply(getRequestOptions());

        BitmapTransformation transformation = null;

        // 配置动画
        if (animRes > 0) {
            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions().transition(animRes);
            request.transition(transitionOptions);
        }

        // 裁剪图片
        if (isCircleImage) {
            transformation = new CircleCrop();
            request.transform(transformation);
        } else if (roundRadius > 0) {
            // Setting any transformation stops Glide from adding its own CenterCrop for a
            // CENTER_CROP view, so in that case both are chained in one transform. Other scale
            // types get RoundedCorners only as an optional transform.
            if (img.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
                transformation = new RoundedCorners(roundRadius);
                request.optionalTransform(transformation);

            } else {
                request.transform(new CenterCrop(), new RoundedCorners(roundRadius));
                // Left null, so the step below adds nothing and the WebP step falls back to
                // RoundedCorners(1).
                transformation = null;
            }
        }

        if (transformation != null) {
            request.optionalTransform(transformation);
        }

        // The url text is matched case-sensitively, so "a.webp" qualifies while "a.WEBP" or a
        // query string after the extension does not. Animated WebP frames receive a bitmap
        // transformation only through this WebpDrawableTransformation wrapper.
        if(!TextUtils.isEmpty(url)&&url.endsWith("webp")){
            // webp 动图也应用同样的裁剪
            if(transformation==null) {
                // Example: roundRadius 8 on a CENTER_CROP view with a .webp url leaves
                // transformation null. Animated WebP frames then get RoundedCorners(1), while
                // other results get CenterCrop plus an 8 px radius.
                transformation = new RoundedCorners(1);
            }
            request.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation));
        }

        // bmpListener only observes; because it returns false, Glide still sets the result or the
        // error drawable on the view.
        request.addListener(bmpListener).into(img);

    }

    /**
     * Builds new options on each call; a placeholder or error image set as 0 or as a String is
     * silently skipped.
     */
    private RequestOptions getRequestOptions() {
        RequestOptions requestOptions = new RequestOptions();

        // 设置占位符
        if (placeholderResId != null) {
            if (placeholderResId instanceof Drawable) {
                requestOptions.placeholder((Drawable) placeholderResId);
            } else if (placeholderResId instanceof Integer && (Integer) placeholderResId > 0) {
                requestOptions.placeholder((Integer) placeholderResId);
            }
        }

        // 设置失败图
        if (failureResId != null) {
            if (failureResId instanceof Drawable) {
                requestOptions.error((Drawable) failureResId);
            } else if (failureResId instanceof Integer && (Integer) failureResId > 0) {
                requestOptions.error((Integer) failureResId);
            }
        }

        // With onlyRetrieveFromCache, an uncached image fails instead of being fetched, which
        // shows the error image and calls loadListener.onLoadFailed(). ALL otherwise caches both
        // source data and transformed results.
        if (outOfWifi) {
            requestOptions.diskCacheStrategy(READ_ONLY_CACHE).onlyRetrieveFromCache(true);

        } else {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        // Both sizes are needed: width 200 with height 0 leaves sizing to Glide and the view.
        if (width != 0 && height != 0) {
            requestOptions.override(width, height);
        }

        return requestOptions;
    }

    /**
     * Used only when no ImageView is set. SimpleTarget's no-argument constructor requests the
     * original image size, and this target just forwards success and failure to loadListener.
     */
    private Target<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            // 加载成功
            if (loadListener != null) {
                loadListener.onResourceReady(bitmap);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // 加载失败
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }

        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            super.onLoadCleared(placeholder);
        }
    };


    /**
     * Attached to every view request; both callbacks return false so Glide carries on normally.
     */
    private RequestListener<Object> bmpListener = new RequestListener<Object>() {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
            // 加载失败
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
            // Nothing is reported without a listener, and a null resource is not reported at all.
            if (loadListener == null || resource == null) {
                return false;
            }
            try {
                Log.e("appplant", resource.getClass().getName());
                // A BitmapDrawable is unwrapped to its Bitmap. A Bitmap, GifDrawable or any other
                // Drawable, such as an animated WebP, is passed through as is, and other types are
                // not reported.
                if (resource instanceof BitmapDrawable) {
                    loadListener.onResourceReady(((BitmapDrawable) resource).getBitmap());
                } else if (resource instanceof Bitmap) {
                    loadListener.onResourceReady(resource);
                } else if (resource instanceof GifDrawable) {
                    loadListener.onResourceReady(resource);
                } else if (resource instanceof Drawable) {
                    loadListener.onResourceReady(resource);
                }
            } catch (Exception e) {
                Log.e("appplant", e.getMessage());
            }
            return false;
        }
    };



    /**
     * Every setter returns this and none validates; context is checked in build() and the image
     * source in show().
     */
    public static class Builder {
        private Context context;
        private ImageView imageView;

        private int localRes;
        private boolean isGif;
        private File localFile;
        private Bitmap bitmap;
        private String url;

        private int width;
        private int height;

        private Object placeholderResId;
        private Object failureResId;

        private int animRes;

        private boolean isCircleImage;
        private int roundRadius;
        private LoadingImageListener loadListener;

        private boolean outOfWifi;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Leaves context null, so with(Context) must be called before build().
         */
        public Builder() {

        }

        /**
         * 设置 上下文
         */
        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        /**
         * ImageView
         */
        public Builder imageView(ImageView iv) {
            this.imageView = iv;
            return this;
        }

        /**
         * 本地资源id
         */
        public Builder localRes(int localRes) {
            this.localRes = localRes;
            return this;
        }

        /**
         * The one-argument localRes overload keeps any isGif value set earlier.
         */
        public Builder localRes(int localRes, boolean isGif) {
            this.localRes = localRes;
            this.isGif = isGif;
            return this;
        }

        /**
         * 本地图片
         */
        public Builder localFile(File localFile) {
            this.localFile = localFile;
            return this;
        }

        /**
         * Bitmap
         */
        public Builder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * 网络图片路径
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 设置宽度
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置高度
         */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Accepts a Drawable or an Integer resource id; other types are ignored when the request
         * is built.
         */
        public Builder placeholderResId(Object placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        /**
         * Same accepted types as placeholderResId; this image is shown when the load fails.
         */
        public Builder failureResId(Object failureResId) {
            this.failureResId = failureResId;
            return this;
        }

        /**
         * 设置动画资源
         */
        public Builder animRes(int animRes) {
            this.animRes = animRes;
            return this;
        }

        /**
         * 是否过滤wifi
         */
        public Builder outOfWifi(boolean outOfWifi) {
            // True limits loads to images already cached; see READ_ONLY_CACHE and
            // getRequestOptions().
            this.outOfWifi = outOfWifi;
            return this;
        }

        /**
         * 是否裁剪为圆形
         */
        public Builder isCircleImage(boolean isCircleImage) {
            this.isCircleImage = isCircleImage;
            return this;
        }

        /**
         * 设置圆角大小
         */
        public Builder roundRadius(int roundRadius) {
            this.roundRadius = roundRadius;
            return this;
        }

        public Builder loadListener(LoadingImageListener loadingImageListener) {
            this.loadListener = loadingImageListener;
            return this;
        }

        public ImageLoader build() {
            // Only the context is required here; a missing image source is reported later by
            // show().
            if (context != null) {
                return new ImageLoader(this);
            } else {
                throw new IllegalArgumentException(" 未指定 context ！");
            }
        }
    }
}
