/*
 * Copies a User's fields into the preferences under fixed keys, storing "" for null strings. It
 * also parses the user's classlist JSON and stores the first class's id and name as "classid" and
 * "classname". Each key is committed on its own, so a reader running between two saves can see a
 * partly written user.
 */
package com.example.nutstore.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.nutstore.entity.MyClass;
import com.example.nutstore.entity.User;

import java.util.List;

/**
 * Makes a User the current one in the preferences. An empty User (all null, roleType 0) clears
 * the keys.
 */
public class UserSharedPrefrerences {

    /**
     * The user must not be null; every key is overwritten, none is removed.
     */
    public static void setShardPreferences(Context ctx, User user) {
        DBSharedPreferences prefs = DBSharedPreferences.getPreferences().init(ctx);
        // text() maps null to "", so a reader with a "" default gets the same value for a missing
        // field and an empty one.
        prefs.SaveResultString("uid", text(user.getUid()));
        prefs.SaveResultString("nickname", text(user.getNickname()));
        // roleType is an int and is stored as given; an empty User stores 0.
        prefs.SaveResultInt("roleType", user.getRoleType());
        prefs.SaveResultString("schoolid", text(user.getSchoolID()));
        prefs.SaveResultString("schoolname", text(user.getSchoolName()));
        prefs.SaveResultString("classlist", text(user.getClasslist()));
        prefs.SaveResultString("logopiclist", text(user.getLogopiclist()));
        prefs.SaveResultString("account", text(user.getAccount()));
        prefs.SaveResultString("password", text(user.getPassword()));
        // The account's first class becomes the current one, as the account switch does.
        List<MyClass> classes = TextUtils.isEmpty(user.getClasslist()) ? null : JSON.parseArray(user.getClasslist(), MyClass.class);
        // With no class, an empty MyClass is used, so "classid" and "classname" become "".
        MyClass first = classes == null || classes.isEmpty() ? new MyClass() : classes.get(0);
        prefs.SaveResultString("classid", text(first.getClassID()));
        prefs.SaveResultString("classname", text(first.getClassName()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
