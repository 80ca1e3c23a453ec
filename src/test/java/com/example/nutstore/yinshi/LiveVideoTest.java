/*
 * Opens the live-video screen from MainActivity's home button and checks what it shows, both for a
 * parent with cameras and for one without. openLive builds RealPlayActivity from the intent
 * MainActivity recorded, which keeps its extras. Reflection reaches the activity's private
 * mediaPlayer and that player's stateController to confirm play on open and stop on back. The
 * activity's result is fed back to MainActivity, which moves the tab selection.
 */
package com.example.nutstore.yinshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.nutstore.AppTest;
import com.example.nutstore.MainActivity;
import com.example.nutstore.R;
import com.videogo.openapi.EZMediaPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LiveVideoTest extends AppTest {

    private static RealPlayActivity openLive(MainActivity main) {
        main.findViewById(R.id.home_imags).performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // recorded intent and builds the activity itself.
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(RealPlayActivity.class.getName(), live.getComponent().getClassName());
        return Robolectric.buildActivity(RealPlayActivity.class, live).setup().get();
    }

    private static String tip(Activity live) {
        return ((TextView) live.findViewById(R.id.realplay_tip_tv)).getText().toString();
    }

    @Test
    public void cameraButtonPlaysFirstSeedCameraAndBackReturnsHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("parent1", "123456")).setup().get();
        // Selecting btn_messages first lets the end of the test show the selection moving once the
        // result comes back.
        main.findViewById(R.id.btn_messages).performClick();
        assertTrue(main.findViewById(R.id.btn_messages).isSelected());
        RealPlayActivity live = openLive(main);
        waitFor(() -> tip(live).equals("小一班教室"));

        // The field names must match the private fields exactly; renaming either breaks this with
        // NoSuchFieldException.
        Field f = RealPlayActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        Field c = EZMediaPlayer.class.getDeclaredField("stateController");
        c.setAccessible(true);
        // The controller is kept so its state can still be checked after the activity finishes.
        EZMediaPlayer.MediaPlayStateController state = (EZMediaPlayer.MediaPlayStateController) c.get(f.get(live));
        assertEquals(EZMediaPlayer.MediaPlayStateController.STATE_PLAY, state.getState());

        live.findViewById(R.id.back_img).performClick();
        assertTrue(live.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        assertEquals(EZMediaPlayer.MediaPlayStateController.STATE_STOP, state.getState());
        // MainActivity started the live screen for a result, and receiveResult delivers RESULT_OK
        // to its onActivityResult, which should select btn_message.
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(main.findViewById(R.id.btn_message).isSelected());
        assertTrue(!main.findViewById(R.id.btn_messages).isSelected());
    }

    @Test
    public void userWithoutCamerasGetsMessage() {
        // parent3 has no cameras, so the tip is expected to show the no-camera message.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("parent3", "123456")).setup().get();
        RealPlayActivity live = openLive(main);
        waitFor(() -> tip(live).equals("没有摄像头"));
    }
}
