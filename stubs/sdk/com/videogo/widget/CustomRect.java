/* Stand-in for the camera SDK's zoom rectangle: only a parameter type here, so it has no members. */
package com.videogo.widget;

public class CustomRect {
}
