/*
 * Exercises the countdown timer screen reached from MainActivity's drawer, advancing the main
 * looper's clock instead of waiting in real time. The controller is a field because recreate
 * replaces the activity, and the helpers look views up through controller.get() on every call, so
 * they reach the current activity. The single test walks through empty input, start, recreation,
 * pause, resume to zero and reset, checking the mm:ss display at each step.
 */
package es.alnerio.squadronbuilder.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentTimerTest {

    private ActivityController<MainActivity> controller;

    private String display() {
        return ((TextView) controller.get().findViewById(R.id.timerDisplay)).getText().toString();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(int seconds) {
        // Moves the looper clock forward by that many seconds and runs the tasks that fall due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownFromMinutesSetAndResets() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Drawer: Timer
        ExpandableListView drawer = (ExpandableListView) controller.get().findViewById(R.id.activity_expandable_list_view);
        // Position 7 is the eighth top-level row, the Timer entry in the drawer's group order.
        drawer.performItemClick(drawer.getChildAt(7), 7, drawer.getItemIdAtPosition(7));
        shadowOf(Looper.getMainLooper()).idle();
        // Start with an empty field starts nothing; the display still follows the minutes typed.
        EditText minutes = (EditText) controller.get().findViewById(R.id.timerMinutes);
        minutes.setText("");
        click(R.id.btnTimerStart);
        // The display follows the field as soon as the text changes, with no click: "2" shows
        // 02:00.
        minutes.setText("2");
        assertEquals("02:00", display());

        click(R.id.btnTimerStart);
        idleFor(30);
        // 02:00 less 30 seconds gives 01:30.
        assertEquals("01:30", display());

        // Re-created by the framework, the countdown goes on from where it was.
        controller.recreate();
        idleFor(10);
        // After recreate, 01:30 less 10 seconds gives 01:20.
        assertEquals("01:20", display());

        click(R.id.btnTimerStart); // pause
        idleFor(10);
        assertEquals("01:20", display());

        click(R.id.btnTimerStart); // resume
        idleFor(80);
        // 80 seconds from 01:20 reach exactly 00:00, and the expiry toast appears.
        assertEquals("00:00", display());
        assertEquals("Time is up!", ShadowToast.getTextOfLatestToast());
        // Looked up again because recreate left the earlier reference pointing into the old
        // activity.
        minutes = (EditText) controller.get().findViewById(R.id.timerMinutes);
        minutes.setText("1");
        assertEquals("01:00", display());

        click(R.id.btnTimerStart);
        idleFor(10);
        click(R.id.btnTimerReset);
        // Reset goes back to the typed minute, 01:00, rather than stopping at 00:50.
        assertEquals("01:00", display());
    }
}
