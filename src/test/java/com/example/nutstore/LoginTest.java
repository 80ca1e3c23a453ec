package com.example.nutstore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.nutstore.bean.DBSharedPreferences;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void seedAccountLogsInToMainScreen() {
        Intent next = login("teacher", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", DBSharedPreferences.getPreferences().init(app()).GetResultString("uid", ""));
    }
}
