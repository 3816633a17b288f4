/*
 * Splits a list into consecutive chunks of a fixed size, keeping the original order.
 */
package com.zenbefen.android.factory.util;

import java.util.ArrayList;

public class Harvest5Util {
    public static ArrayList<ArrayList> splitList(ArrayList data, int length) {
        ArrayList<ArrayList> result = new ArrayList<ArrayList>();
        ArrayList temp = null;
        // Ceiling division: 7 items with length 3 give 3 chunks of sizes 3, 3 and 1; an empty list
        // gives no chunks; a length of 0 throws ArithmeticException.
        int count = (data.size() % length == 0) ? data.size() / length : data.size() / length + 1;
        for (int index = 0; index < count; index++) {
            temp = new ArrayList<Object>();
            for (int j = index * length; j <= length * (index + 1) - 1; j++) {
                // This guard lets the final chunk be shorter than length.
                if (j <= data.size() - 1) {
                    temp.add(data.get(j));
                }
            }
            result.add(temp);
        }
        return result;
    }
}
