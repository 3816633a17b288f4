/*
 * Builds header components by reflection from module settings. styleClass turns a style setting
 * into a class name, newComp loads that class from the comp package and makes an instance, and
 * each public getter checks the instance's type before handing it out. Any failure along the way
 * ends as null: an empty name, a missing class, no factory or constructor, or an exception while
 * building. Callers must therefore handle a missing component; only getSliderImage falls back to a
 * plain instance.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.HorizontallySliderViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Makes the list header components that a module's settings name. A component is a class of
 * com.zenbefen.android.factory.comp named by the component and its style number in the module's
 * attrs (e.g. "attrs/CompModule/style" 2 gives CompModuleStyle2), made with its static
 * getInstance(Context) or its (Context) constructor. A component without a style, or whose class
 * is not in the app, is null (the callers then leave it out).
 */
public class CompUtil {
    private static final String COMP_PACKAGE = "com.zenbefen.android.factory.comp.";

    /**
     * getInstance(Context) is tried first, so a class offering that static factory is never built
     * through its constructor; only a class without it uses the (Context) constructor.
     */
    private static Object newComp(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(COMP_PACKAGE + className);
            try {
                Method getInstance = clazz.getMethod("getInstance", Context.class);
                // Invoking with a null target only works for a static method; a non-static
                // getInstance throws here, lands in the outer catch and gives null.
                return getInstance.invoke(null, context);
            } catch (NoSuchMethodException e) {
                return clazz.getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String styleClass(Map<String, String> module_data, String comp, String defaultStyle) {
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/" + comp + "/style", defaultStyle);
        // An empty style yields null rather than a bare suffix name; for example, style "3" for
        // comp "CompSubscribe" gives "CompSubscribeStyle3".
        return TextUtils.isEmpty(style) ? null : comp + "Style" + style;
    }

    /**
     * The picture slider; a styled one when the module names one, else the plain slider.
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        Object comp = newComp(context, styleClass(module_data, "CompSlider", ""));
        if (comp instanceof SliderImageViewBase) {
            return (SliderImageViewBase) comp;
        }
        return new SliderImageViewBase(context);
    }

    /**
     * The module grid of the module's CompModule style, with its settings read.
     */
    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        Object comp = newComp(context, styleClass(module_data, "CompModule", ""));
        if (comp instanceof CompModuleBase) {
            // The caller gets whatever setModule_data returns, after the settings have been handed
            // to the component.
            return ((CompModuleBase) comp).setModule_data(module_data);
        }
        return null;
    }

    /**
     * The column bar over a pager (style 2 unless the module names another).
     */
    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context context, Map<String, String> module_data) {
        // With the default "2" the class looked up is CompColumnBarStyle2OfTabLayout.
        Object comp = newComp(context, styleClass(module_data, "CompColumnBar", "2") + "OfTabLayout");
        if (comp instanceof CompColumnBarBaseOfTabLayout) {
            return (CompColumnBarBaseOfTabLayout) comp;
        }
        return null;
    }

    /**
     * The subscribe strip of the module's CompSubscribe style.
     */
    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> module_data) {
        Object comp = newComp(context, styleClass(module_data, "CompSubscribe", ""));
        return comp instanceof CompSubscirbeBase ? (CompSubscirbeBase) comp : null;
    }

    /**
     * The horizontal slider of the module's CompHorizontallySlider style.
     */
    public static HorizontallySliderViewBase getHorizontallySliderView(Context context, Map<String, String> module_data) {
        Object comp = newComp(context, styleClass(module_data, "CompHorizontallySlider", ""));
        return comp instanceof HorizontallySliderViewBase ? (HorizontallySliderViewBase) comp : null;
    }

    /**
     * The ad banner component named by className. Ads are not served here (no ad SDK), so there is
     * none unless the app has that component class.
     */
    public static CompGoogleAdBase getCompGoogleAd(Context context, String unitId, String className) {
        // Without a unit id no class is looked up at all.
        if (TextUtils.isEmpty(unitId)) {
            return null;
        }
        Object comp = newComp(context, className);
        return comp instanceof CompGoogleAdBase ? (CompGoogleAdBase) comp : null;
    }
}
