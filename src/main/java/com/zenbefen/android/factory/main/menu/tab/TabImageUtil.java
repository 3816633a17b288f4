/*
 * Builds tab icons for app modules, looking each one up by sign in ConfigureUtils.mAppMap. For
 * each sign, a normal and a pressed drawable go into normalMap and pressMap. Each comes from a
 * local theme file when one exists, or else is loaded from the module's image URL. The pair is
 * then combined into a StateListDrawable on the tab's ImageView. The animated path runs on a pool
 * thread, downloads both images into files named by the MD5 of their URL, decodes them with
 * PngAndroid and reports each through OnApngImageLoad; callers then build the selector with
 * setApngTabSelector and start playback with startApngAnimation.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import net.ellerton.japng.android.api.PngAndroid;

import org.json.JSONException;
import org.json.JSONObject;

public class TabImageUtil {

    /**
     * Drawables keyed by module sign; a later load for the same sign overwrites its entry, and
     * both selector builders read only from these maps.
     */
    private HashMap<String, Drawable> pressMap, normalMap;
    private Context mContext;

    public TabImageUtil(Context context) {
        mContext = context;
        pressMap = new HashMap<>();
        normalMap = new HashMap<>();
    }

    /**
     * Requests the location icon config and passes the main_icon value to the callback; with a
     * null callback the result is dropped.
     */
    public void loadByLocation(final OnImageLoad onImageLoad) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/locationCity_icon");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty body, or one that lacks the text main_icon, is reported as
                // onFail("error") before any parsing.
                if (TextUtils.isEmpty(response) || !response.contains("main_icon")) {
                    if (onImageLoad != null) {
                        onImageLoad.onFail("error");
                    }
                    return;
                }
                try {
                    JSONObject jobject = new JSONObject(response);
                    String imagePath = JsonUtil.parseJsonBykey(jobject, "main_icon");
                    if (onImageLoad != null) {
                        onImageLoad.onSuccess(imagePath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                if (onImageLoad != null) {
                    onImageLoad.onFail(message);
                }
            }
        });
    }

    /**
     * Loads the normal and pressed icons independently. Each one rebuilds the selector from
     * whatever the maps hold when it is ready, so the tab may show one image first and then both.
     * The method returns at once when the sign has no module.
     */
    public void loadTabImage(final String sign, final ImageView tabImage, final int width, final int height) {
        ModuleBean bean = ConfigureUtils.mAppMap.get(sign);
        if (bean == null) {
            return;
        }
        String id = bean.getId();
        // For a module with id 12 the names are module_12_normal and module_12_press; isTabImgExit
        // looks these up as files in the theme or default image directory.
        final String imgNor = "module_" + id + "_normal";
        if (isTabImgExit(imgNor)) {
            Drawable drawable = ThemeUtil.getDrawable(imgNor);
            normalMap.put(sign, drawable);
            setabSelector(sign, tabImage);
        } else {
            ImageData normal_pic = bean.getNormal_pic();
            // Stays empty when the module has no normal picture, and that empty URL is still
            // handed to the loader.
            String normalUrl = "";
            if (normal_pic != null) {
                normalUrl = ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(normal_pic.getUrl(), ImageLoaderUtil.loading_50, width, height, normal_pic.getWidth(), normal_pic.getHeight()), width, height);
            }

            ImageLoaderUtil.loadingImg(mContext, normalUrl, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    BitmapDrawable drawable = new BitmapDrawable((Bitmap) resource);
                    normalMap.put(sign, drawable);
                    setabSelector(sign, tabImage);
                }

                @Override
                public void onLoadFailed() {
                    Drawable drawable = ThemeUtil.getDrawable(imgNor);
                    normalMap.put(sign, drawable);
                    setabSelector(sign, tabImage);
                }
            });
        }
        // The pressed image follows the same three cases as the normal one: local file, URL load,
        // then ThemeUtil on failure.
        final String imgPress = "module_" + id + "_press";
        if (isTabImgExit(imgPress)) {
            Drawable drawable = ThemeUtil.getDrawable(imgPress);
            pressMap.put(sign, drawable);
            setabSelector(sign, tabImage);
        } else {
            ImageData press_pic = bean.getPress_pic();
            String pressUrl = "";
            if (press_pic != null) {
                pressUrl = ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(press_pic.getUrl(), ImageLoaderUtil.loading_50, width, height, press_pic.getWidth(), press_pic.getHeight()), width, height);
            }
            ImageLoaderUtil.loadingImg(mContext, pressUrl, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    BitmapDrawable drawable = new BitmapDrawable((Bitmap) resource);
                    pressMap.put(sign, drawable);
                    setabSelector(sign, tabImage);
                }

                @Override
                public void onLoadFailed() {
                    Drawable drawable = ThemeUtil.getDrawable(imgPress);
                    pressMap.put(sign, drawable);
                    setabSelector(sign, tabImage);
                }
            });
        }
    }

    public interface OnImageLoad {
        void onSuccess(String url);

        void onFail(String message);
    }

    /**
     * The pressed image is registered for the focused, checked, pressed and selected states before
     * the default entry. A StateListDrawable uses the first entry that matches, and an empty state
     * array matches everything, so adding the default first would hide the pressed image. With
     * neither drawable stored, the view gets an empty selector.
     */
    private void setabSelector(String sign, ImageView tabImage) {
        Drawable pressD = null, normalD = null;
        pressD = pressMap.get(sign);
        normalD = normalMap.get(sign);
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (null != pressD) {
            stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                    pressD);
            stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                    pressD);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                    pressD);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                    pressD);
        }

        if (null != normalD) {
            stateListDrawable.addState(new int[]{}, normalD);
        }

        tabImage.setImageDrawable(stateListDrawable);
    }

    /**
     * 加载apng图片
     */
    public void loadApngTabImage(final String sign, final OnApngImageLoad apngImageLoad) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ModuleBean typeBean = ConfigureUtils.mAppMap.get(sign);
                    final String moduleId = typeBean.getId();
                    String normalUrl = typeBean.getNormal_pic().getUrl();
                    // The MD5 of the URL names the cached file, so a changed URL downloads a new
                    // file while an unchanged one reuses the saved copy.
                    String normalFileName = EncodeUtils.md5(normalUrl);

                    download(mContext, normalUrl, normalFileName, new HGLNet.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            try {
                                // If PngAndroid returns null, the module's asset drawable is used
                                // instead; a read exception is only printed and skips the
                                // callback.
                                Drawable normalD = PngAndroid.readDrawable(mContext, new FileInputStream(file));
                                if (null == normalD) {
                                    normalD = ThemeUtil.getDrawableFromAssets("module_" + moduleId + "_normal");
                                }
                                normalMap.put(sign, normalD);
                                if (apngImageLoad != null) {
                                    // The normal and pressed callbacks arrive separately, and
                                    // nothing here makes one wait for the other, so a caller
                                    // needing both must track each.
                                    apngImageLoad.onNormalImgLoad();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    String pressUrl = typeBean.getPress_pic().getUrl();
                    String pressFileName = EncodeUtils.md5(pressUrl);
                    download(mContext, pressUrl, pressFileName, new HGLNet.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            try {
                                Drawable pressD = PngAndroid.readDrawable(mContext, new FileInputStream(file));
                                if (null == pressD) {
                                    pressD = ThemeUtil.getDrawableFromAssets("module_" + moduleId + "_press");
                                }
                                pressMap.put(sign, pressD);
                                if (apngImageLoad != null) {
                                    apngImageLoad.onPressImgLoad();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Delivers a local file for url. An existing file goes to the listener at once on the calling
     * thread; otherwise DataRequestUtil downloads it to the same path and the listener gets the
     * saved file. An empty url, or a failed download, never calls the listener.
     */
    private void download(final Context context, final String url, final String fileName, final HGLNet.FileResponseListener fileResponseListener) {
        if (Util.isEmpty(url)) {
            return;
        }
        // Without a theme name, files go under Util.getPath() as <name>.png. With a theme named
        // blue, they go under the theme directory's android/images/ as <name>_blue.png, so each
        // theme keeps its own copy.
        String savePath = TextUtils.isEmpty(ThemeUtil.getThemeName()) ? Util.getPath() : ThemeUtil.getThemeDir() + "android/images/";
        String saveFileName = TextUtils.isEmpty(ThemeUtil.getThemeName()) ? fileName + ".png" : fileName + "_" + ThemeUtil.getThemeName() + ".png";
        File imgDir = new File(savePath);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        File file = new File(savePath + saveFileName);
        if (file.exists()) {
            if (fileResponseListener != null) {
                fileResponseListener.successResponse(file);
            }
        } else {
            DataRequestUtil.getInstance(context).downLoad(url, savePath, saveFileName, new HGLNet.FileResponseListener() {
                @Override
                public void successResponse(File file) {
                    if (fileResponseListener != null) {
                        fileResponseListener.successResponse(file);
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String message) {

                }
            }, null);

        }
    }


    /**
     * Checks for a cached icon using the same directory and file naming as download; it also
     * creates the directory when it is missing.
     */
    private boolean isTabImgExit(String imgName) {
        String savePath = TextUtils.isEmpty(ThemeUtil.getThemeName()) ? Util.getPath() : ThemeUtil.getThemeDir() + "android/images/";
        String saveFileName = TextUtils.isEmpty(ThemeUtil.getThemeName()) ? imgName + ".png" : imgName + "_" + ThemeUtil.getThemeName() + ".png";

        File imgDir = new File(savePath);
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        File file = new File(savePath + saveFileName);
        return file.exists();
    }

    /**
     * Unlike setabSelector, only the selected state shows the pressed drawable. Call it after the
     * OnApngImageLoad callbacks, since it reads whatever the maps hold at that moment.
     */
    public void setApngTabSelector(String sign, ImageView tabImage) {
        Drawable pressDrawable, normalDrawable;
        pressDrawable = pressMap.get(sign);
        normalDrawable = normalMap.get(sign);
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
        }
        if (normalDrawable != null) {
            stateListDrawable.addState(new int[]{}, normalDrawable);
        }
        tabImage.setImageDrawable(stateListDrawable);
    }

    /**
     * Starts the drawable the view's selector currently shows, and only when that drawable is an
     * AnimationDrawable. If the view's drawable is not a StateListDrawable, the cast throws and
     * the exception is caught and printed.
     */
    public void startApngAnimation(ImageView imageView) {
        try {
            StateListDrawable stateListDrawable = (StateListDrawable) imageView.getDrawable();
            if (stateListDrawable != null) {
                Drawable current = stateListDrawable.getCurrent();
                if (current instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) current;
                    animationDrawable.start();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnApngImageLoad {
        void onNormalImgLoad();

        void onPressImgLoad();
    }
}
