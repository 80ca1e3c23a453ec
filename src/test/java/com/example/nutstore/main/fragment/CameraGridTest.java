/*
 * Logs in as parent1 and hosts Five_fragment in a bare FragmentActivity. It then waits until the
 * grid has twelve children and checks that the screen text is a heading followed by twelve class
 * names, first and last named.
 */
package com.example.nutstore.main.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.example.nutstore.AppTest;
import com.example.nutstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CameraGridTest extends AppTest {

    /**
     * Host gives the fragment a container with the id fragment_container; it is public and static
     * so Robolectric can instantiate it.
     */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.fragment_container);
            // The container must be in the content view before the commit, or the add finds no
            // view with that id.
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new Five_fragment()).commit();
        }
    }

    @Test
    public void fiveFragmentShowsClassGrid() {
        login("parent1", "123456");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The null check is needed because the grid exists only once the fragment has created its
        // view.
        waitFor(() -> host.findViewById(R.id.gv) != null && ((GridView) host.findViewById(R.id.gv)).getChildCount() == 12);
        String shown = texts(host);
        assertEquals("班级视频", shown.substring(0, shown.indexOf('\n')));
        // One heading line plus twelve names make thirteen lines, and subtracting the heading
        // leaves 12.
        assertEquals(12, shown.split("\n").length - 1);
        assertEquals("太阳班", texts(((GridView) host.findViewById(R.id.gv)).getChildAt(0)).trim());
        assertEquals("小九班", texts(((GridView) host.findViewById(R.id.gv)).getChildAt(11)).trim());
    }
}
