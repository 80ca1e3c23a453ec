/*
 * Standard Base64 alphabet and padding character, visible only inside this package.
 */
package com.example.nutstore.encryption;

public class Shared {
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char pad = '=';
}
