/*
 * Logs in as the teacher account and builds the Student activity as a picker, then waits for its
 * three rows and checks the texts they show. Each test then taps rows, presses the confirm button
 * and reads the result code and the opUid extra the activity finishes with.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudentPickerTest extends AppTest {

    @Test
    public void listsClassAndReturnsTheChosenIds() {
        login("teacher", "123456");
        Student picker = Robolectric.buildActivity(Student.class, new Intent(app(), Student.class)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.student_lv);
        // The rows are read only once the list reports exactly three entries.
        waitFor(() -> list.getCount() == 3);
        // An explicit layout gives the list a size, so it creates child views that getChildAt and
        // texts can reach; 2000 pixels is tall enough for all three rows.
        list.layout(0, 0, 480, 2000);
        assertEquals("王小明妈妈\n张乐乐爸爸\n1\n刘天天爸爸\n", texts(list));

        // With student_select pressed first, the result holds two ids joined by a comma, so the
        // tap at position 2 adds to a selection already holding one.
        picker.findViewById(R.id.student_select).performClick();
        list.performItemClick(list.getChildAt(2), 2, 2);
        picker.findViewById(R.id.student_sure).performClick();
        assertTrue(picker.isFinishing());
        // 8 is the result code this picker finishes with on confirm, not one of the
        // Activity.RESULT constants.
        assertEquals(8, shadowOf(picker).getResultCode());
        assertEquals("10002,10003", shadowOf(picker).getResultIntent().getStringExtra("opUid"));
    }

    @Test
    public void tapSelectsAFreshRow() {
        login("teacher", "123456");
        Student picker = Robolectric.buildActivity(Student.class, new Intent(app(), Student.class)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.student_lv);
        waitFor(() -> list.getCount() == 3);
        // A null view is accepted here; the position alone picks the row, and one tap on a fresh
        // picker yields the single id 10002.
        list.performItemClick(null, 0, 0);
        picker.findViewById(R.id.student_sure).performClick();
        assertEquals("10002", shadowOf(picker).getResultIntent().getStringExtra("opUid"));
    }
}
