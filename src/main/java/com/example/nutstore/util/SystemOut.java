/*
 * Passes one line to System.out, which Android routes to logcat.
 */
package com.example.nutstore.util;

public class SystemOut {

    public static void println(String s) {
        System.out.println(s);
    }
}
