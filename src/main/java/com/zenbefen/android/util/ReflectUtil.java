/*
 * Loads classes by name, then makes fragments, calls methods or builds objects through reflection.
 * Every method catches Throwable, so missing classes, missing members, wrong arguments and
 * exceptions thrown by the called code all end as null. Callers must treat null as "not available"
 * and can't tell which step failed. The fragment, invoke and constructor paths print the stack
 * trace; getClass does not.
 */
package com.zenbefen.android.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reaches classes of optional components by name. A class or member that isn't there gives null,
 * so a missing component only turns its feature off.
 */
public class ReflectUtil {

    public static Class getClass(String className) {
        try {
            // Catching Throwable also covers linkage errors such as NoClassDefFoundError, which
            // are not Exceptions and occur when the class is present but something it needs is
            // not.
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A new instance of the fragment class, with the arguments when given; null when the class is
     * missing or isn't a Fragment.
     */
    public static Fragment getFragment(String className, Bundle bundle) {
        try {
            // newInstance needs an accessible no-argument constructor; without one it throws and
            // this method returns null.
            Object object = Class.forName(className).newInstance();
            if (!(object instanceof Fragment)) {
                return null;
            }
            Fragment fragment = (Fragment) object;
            // A null bundle leaves the fragment's arguments unset rather than empty.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Fragment getFragment(String className) {
        return getFragment(className, null);
    }

    /**
     * Calls the method of the named class: a static method directly, an instance method on a new
     * instance made with the no-argument constructor. Returns its result, or null.
     */
    public static Object invoke(String className, String methodName, Class[] parameterTypes, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly; a primitive parameter needs e.g. int.class, not Integer.class.
            Method method = cls.getMethod(methodName, parameterTypes);
            // A fresh instance is made for every instance-method call, so no state carries over
            // between calls.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : cls.newInstance();
            // An exception thrown inside the called method arrives as InvocationTargetException
            // and also ends as null.
            return method.invoke(target, args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls a static method of the named class; returns its result, or null.
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, parameterTypes);
            // A null target works only for static methods; for an instance method it throws
            // NullPointerException, which is caught into null.
            return method.invoke(null, args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An instance of the named class: made with the constructor that takes constructorTypes, or,
     * when there is no such constructor, got from the static factory method (e.g. getInstance).
     * Null when neither works.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invokeByConstructor(String className, Class[] constructorTypes, Object[] constructorArgs,
                                            String methodName, Class[] methodTypes, Object[] methodArgs) {
        Class<?> cls;
        try {
            // A missing class returns null at once, before either the constructor or the factory
            // method is tried.
            cls = Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
        try {
            Constructor<?> constructor = cls.getConstructor(constructorTypes);
            // Any failure here falls through to the factory method: a missing constructor, and
            // also an exception thrown by the constructor itself.
            return (T) constructor.newInstance(constructorArgs);
        } catch (Throwable e) {
            try {
                Method method = cls.getMethod(methodName, methodTypes);
                // The method is called with a null target, so only a static one such as
                // getInstance works. The cast to T is unchecked, so a wrong type fails only at the
                // caller's assignment.
                return (T) method.invoke(null, methodArgs);
            } catch (Throwable e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }
}
