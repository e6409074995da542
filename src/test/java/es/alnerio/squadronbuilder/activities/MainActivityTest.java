/*
 * Drives MainActivity's navigation drawer under Robolectric and checks the screen that each entry
 * brings up. The test clicks every top-level group in turn, then expands groups 10 to 14 and
 * clicks the first child of each. It reads each result through mainFragment, the fragment held in
 * the fragment_main container. The drawer helper lays the list out at a fixed size before every
 * use, so its rows exist as child views. Each click is followed by idling the main looper, so
 * posted work runs before the check.
 */
package es.alnerio.squadronbuilder.activities;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.fragments.FragmentAbout;
import es.alnerio.squadronbuilder.fragments.FragmentCollection;
import es.alnerio.squadronbuilder.fragments.FragmentExport;
import es.alnerio.squadronbuilder.fragments.FragmentImport;
import es.alnerio.squadronbuilder.fragments.FragmentLists;
import es.alnerio.squadronbuilder.fragments.FragmentMain;
import es.alnerio.squadronbuilder.fragments.FragmentRules;
import es.alnerio.squadronbuilder.fragments.FragmentSearch;
import es.alnerio.squadronbuilder.fragments.FragmentShip;
import es.alnerio.squadronbuilder.fragments.FragmentTimer;
import es.alnerio.squadronbuilder.fragments.FragmentUpgrades;
import es.alnerio.squadronbuilder.fragments.FragmentWave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity starts on the home screen and each drawer entry opens its screen. */
    @Test
    public void eachDrawerEntryOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(mainFragment(activity) instanceof FragmentMain);

        // Each index in this array is a group position, so the order must follow the drawer's
        // groups. Settings is checked as a started activity rather than a fragment.
        Class<?>[] groups = {FragmentMain.class, FragmentSearch.class, FragmentLists.class, FragmentExport.class,
                FragmentImport.class, FragmentCollection.class, FragmentRules.class, FragmentTimer.class,
                Settings.class, FragmentAbout.class};
        for (int group = 0; group < groups.length; group++) {
            // Fetched and laid out again on every pass, because the previous click can change the
            // list.
            ExpandableListView drawer = drawer(activity);
            // getChildAt counts only the laid-out rows, so the flat position is shifted by the
            // first visible one. For example, a header at flat position 3 with row 0 first visible
            // is child 3.
            int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
            drawer.performItemClick(drawer.getChildAt(flat - drawer.getFirstVisiblePosition()), flat, group);
            shadowOf(Looper.getMainLooper()).idle();
            // Settings opens another activity, so the test checks the intent of the next started
            // activity and leaves the fragment alone.
            if (groups[group] == Settings.class)
                assertEquals(Settings.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            else
                assertEquals(groups[group], mainFragment(activity).getClass());
        }

        // Groups 10 to 12 hold each faction's ships, 13 the upgrade types, 14 the expansions.
        Class<?>[] children = {FragmentShip.class, FragmentShip.class, FragmentShip.class, FragmentUpgrades.class,
                FragmentWave.class};
        for (int i = 0; i < children.length; i++) {
            // Child rows exist only once their group is expanded. With i = 0 this is group 10.
            drawer(activity).expandGroup(10 + i);
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView drawer = drawer(activity);
            int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(10 + i, 0));
            View row = drawer.getChildAt(flat - drawer.getFirstVisiblePosition());
            // Clicks the row view itself rather than going through the list's performItemClick.
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(children[i], mainFragment(activity).getClass());
        }
    }

    private static ExpandableListView drawer(MainActivity activity) {
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.activity_expandable_list_view);
        // Forcing an exact 480 by 4000 layout makes every row, expanded children included, laid
        // out at once, so getChildAt can return any of them.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 480, 4000);
        return drawer;
    }

    private static Fragment mainFragment(MainActivity activity) {
        // Returns null when the container holds no fragment, and the instanceof check above would
        // then fail.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }
}
