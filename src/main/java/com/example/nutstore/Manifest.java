/*
 * Keeps the custom JPush message permission name as a string constant.
 */
package com.example.nutstore;

public final class Manifest {
    //  JPush权限
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.nutstore.permission.JPUSH_MESSAGE";//自定义权限
    }
}
