/*
 * Holds a single process-wide mutable string that starts out empty.
 */
package com.zenbefen.android.factory.variable;

public class Mix12Variable {
   public static String headlineCount="";
}
