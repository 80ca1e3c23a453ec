/* Stand-in for xUtils' bitmap loader: only a field type in this app, so it has no members. */
package com.lidroid.xutils;

public class BitmapUtils {
}
