/*
 * Looks up classes and static methods by name through reflection. Every lookup or call error
 * becomes a null result instead of an exception.
 */
package com.zenbefen.android.statistics.util;

import java.lang.reflect.Method;

/**
 * Reaches the tracking SDKs by class name, so that the statistics run whether or not an SDK is
 * in the app: a missing class or method gives null and nothing else happens.
 */
public class StatsReflectUtil {

    /**
     * The class of the name, or null when the app doesn't have it.
     */
    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls the static method of the named class with the given parameter types and arguments;
     * gives what it returns, or null when the class or method is missing or the call fails.
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class[] parameterTypes, Object[] args) {
        Class clazz = getClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, and needs the exact
            // parameter types; a null result cannot tell a void method from a failure.
            Method method = clazz.getMethod(methodName, parameterTypes);
            // The receiver is null because the method is static; an exception thrown inside the
            // method arrives wrapped and is caught below.
            return method.invoke(null, args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
