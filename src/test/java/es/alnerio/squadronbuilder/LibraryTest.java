/*
 * Drives MainActivity under Robolectric through action-bar search, the drawer's ship,
 * upgrade-type, expansion, rules, settings and about entries, and the home tiles, checking the
 * texts shown, the intents started, dialogs and toasts. Drawer helpers turn a packed group or
 * child position into a flat one, scroll to it and take the visible row, expanding a group first
 * when one of its children is needed. Rotation and dark-mode changes go through the kept
 * ActivityController, and the activity field is reassigned after each one. The default locale is
 * reset after every test, and settings() switches the app to Spanish.
 */
package es.alnerio.squadronbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.activities.MainActivity;
import es.alnerio.squadronbuilder.activities.Settings;
import es.alnerio.squadronbuilder.activities.SquadronBuilder;
import es.alnerio.squadronbuilder.fragments.FragmentShip;
import es.alnerio.squadronbuilder.fragments.FragmentUpgrades;
import es.alnerio.squadronbuilder.fragments.FragmentWave;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The card library, search, rules, settings and about, used from the drawer and the action bar
 * of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Kept so tests can change configuration or stop and restart the activity; after
     * configurationChange the activity field must be reassigned, because the old instance may be
     * gone.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void resetLocale() {
        // Resets the process-wide default locale after every test, so a language chosen in
        // settings() does not reach later tests run in the same JVM.
        Locale.setDefault(Locale.US);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private ExpandableListView drawer() {
        return (ExpandableListView) activity.findViewById(R.id.activity_expandable_list_view);
    }

    // A row of the drawer, scrolled into view
    private View drawerRow(long packedPosition) {
        // Maps the packed position to a flat list position and scrolls there. getChildAt counts
        // only visible rows, so the first visible position is subtracted: flat 15 with 10 first
        // visible gives child 5.
        int position = drawer().getFlatListPosition(packedPosition);
        drawer().setSelection(position);
        idle();
        return drawer().getChildAt(position - drawer().getFirstVisiblePosition());
    }

    private void drawerGroup(int group) {
        View row = drawerRow(ExpandableListView.getPackedPositionForGroup(group));
        // performItemClick needs the adapter position and id, so they are read back from the row
        // actually on screen.
        int position = drawer().getPositionForView(row);
        drawer().performItemClick(row, position, drawer().getItemIdAtPosition(position));
        idle();
    }

    private View drawerChild(int group, int child) {
        // Expands only when collapsed, because clicking an expanded group collapses it again.
        if (!drawer().isGroupExpanded(group))
            drawerGroup(group);
        return drawerRow(ExpandableListView.getPackedPositionForChild(group, child));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(int layout, int row, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(layout)).getChildAt(row).findViewById(id)).getText().toString();
    }

    private void clickRow(int layout, int row) {
        click(((ViewGroup) activity.findViewById(layout)).getChildAt(row));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }

    private void owned(String expansion) {
        // Marks the collection as set up and records one copy of the given expansion before a
        // screen reads the counts; commit() writes at once.
        activity.getSharedPreferences("collection", 0).edit().putBoolean("initialized", true).putInt(expansion, 1).commit();
    }

    @Test
    public void searchFromTheActionBar() {
        click(activity.findViewById(R.id.action_search));
        EditText box = (EditText) activity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // A two-letter query shows the tipsearch hint; a query with no match shows notfound.
        box.setText("te");
        idle();
        assertEquals(activity.getString(R.string.tipsearch), text(R.id.txtSearchInfo));
        box.setText("zzzz");
        idle();
        assertEquals(activity.getString(R.string.notfound), text(R.id.txtSearchInfo));

        // Accents and case are ignored; each kind of row opens its screen
        String[] queries = { "ÍGHT", "TÉR", "tér", "Tér", "PACK" };
        // Parallel arrays indexed by i: the query, the result section whose first row is clicked,
        // the view on the opened screen, and the text expected there.
        int[] sections = { R.id.rebelCards, R.id.scumCards, R.id.upgradeCards, R.id.ships, R.id.expansions };
        // pilot card, pilot card, upgrade card, then the first pilot of the ship and of the expansion
        int[] names = { R.id.pilotName, R.id.pilotName, R.id.upgradeName, R.id.txtLibrary, R.id.txtLibrary };
        String[] shown = { "· Bright Lance", "Space Drifter", "Big Emitter", "Flight Cadet", "· Station Chief" };
        for (int i = 0; i < queries.length; i++) {
            box.setText(queries[i]);
            idle();
            assertEquals(View.GONE, activity.findViewById(R.id.txtSearchInfo).getVisibility());
            // On the first query the device turns to landscape while the results are shown, so the
            // click below also checks that results survive a configuration change.
            if (i == 0) { // turned with the results shown
                RuntimeEnvironment.setQualifiers("+land");
                activity = controller.configurationChange().get();
            }
            clickRow(sections[i], 0);
            assertEquals(shown[i], text(names[i]));
        }
        // Opening the last result, an expansion's first pilot, leaves FragmentWave as the current
        // screen.
        assertTrue(screen() instanceof FragmentWave);

        // Closing the search goes back to the screen it was opened from
        box.setText("TÉR");
        idle();
        // The search screen is the fragment tagged "search".
        assertEquals("search", screen().getTag());
        ArrayList<View> collapse = new ArrayList<>();
        // The search view is closed through the toolbar's collapse button, found by its content
        // description; this must bring back the screen that was open before the search.
        activity.getWindow().getDecorView().findViewsWithText(collapse,
                activity.getString(android.support.v7.appcompat.R.string.abc_toolbar_collapse_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(collapse.get(0));
        assertTrue(screen() instanceof FragmentWave);
    }

    @Test
    public void shipPilotsAndPilotCard() {
        owned("1");
        // Drawer group 10, child 0, is a ship; owned("1") makes the expansion show one copy.
        click(drawerChild(10, 0));
        assertEquals("Starter Box", text(R.id.layoutExpansions, 0, R.id.txtExpansion));
        assertEquals("Copies: 1", text(R.id.layoutExpansions, 0, R.id.txtCopies));
        assertNotNull(((ImageView) activity.findViewById(R.id.imgStats)).getDrawable());
        // Row 2 of the ship's pilots is the pilot opened below.
        assertEquals("· Bright Lance", text(R.id.layoutPilots, 2, R.id.txtLibrary));
        assertEquals("Skill: 8", text(R.id.layoutPilots, 2, R.id.txtPS));
        assertEquals("Cost: 27", text(R.id.layoutPilots, 2, R.id.txtCost));
        assertEquals("Owned: 1", text(R.id.layoutPilots, 2, R.id.txtLibraryCopies));
        assertEquals("Starter Box", text(R.id.layoutPilots, 2, R.id.txtLibraryWaves));

        clickRow(R.id.layoutPilots, 2);
        assertEquals("· Bright Lance", text(R.id.pilotName));
        assertEquals("8", text(R.id.txtPilotCardPS));
        assertEquals("3", text(R.id.txtPilotCardHull));
        assertEquals("27", text(R.id.pilotCost));
        // The pilot card shows four upgrade slots.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.linearPilotCardUpgrades)).getChildCount());
        assertEquals("Starter Box", text(R.id.linearPilotExpansions, 0, R.id.txtExpansion));
        // the pilot's card
        assertNotNull(((ImageView) activity.findViewById(R.id.imgCard)).getDrawable());
        Spanned ability = (Spanned) ((TextView) activity.findViewById(R.id.pilotAbility)).getText();
        // The ability text holds one inline image span.
        assertEquals(1, ability.getSpans(0, ability.length(), ImageSpan.class).length);

        // The home button on a pilot card goes back to the ship screen it came from.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(screen() instanceof FragmentShip);

        // The dial icon of the drawer row
        click(((ViewGroup) drawerChild(10, 0)).getChildAt(2));
        Dialog dial = ShadowDialog.getLatestDialog();
        assertTrue(dial.isShowing());
        assertNotNull(((ImageView) dial.findViewById(R.id.imgManeuverCard)).getDrawable());
    }

    @Test
    public void upgradesOfAType() {
        // English order of the types: Astromech, Bomb, Cannon, ..., Elite talent
        click(drawerChild(13, 5));
        assertEquals("Calm Nerves", text(R.id.layoutUpgradeCards, 0, R.id.txtUpgrade));
        assertEquals("Steady Hands", text(R.id.layoutUpgradeCards, 1, R.id.txtUpgrade));

        click(drawerChild(13, 2));
        assertEquals("Cost: 3", text(R.id.layoutUpgradeCards, 0, R.id.txtUpgradeCost));
        clickRow(R.id.layoutUpgradeCards, 0);
        assertEquals("Blue Cannon", text(R.id.upgradeName));
        assertEquals("Cannon", text(R.id.upgradeType));
        // Prefix and suffix checks, since these views hold a label as well as the value.
        assertTrue(text(R.id.UpgradeDescp).startsWith("Attack: roll"));
        assertTrue(text(R.id.upgradeAttack).endsWith("3"));
        assertTrue(text(R.id.upgradeRange).endsWith("1-3"));
        assertEquals("3", text(R.id.UpgradeCost));
        assertEquals("Outlaw Pack", text(R.id.linearUpgradeExpansions, 0, R.id.txtExpansion));
    }

    @Test
    public void cardsComeBackOverTheirListAfterDarkModeChanges() {
        // A pilot card opened from its ship, then dark mode turned on
        click(drawerChild(10, 0));
        clickRow(R.id.layoutPilots, 2);
        // Dark mode is set through the qualifiers and applied by a configuration change; the card
        // must be shown again and home must still return to its list.
        RuntimeEnvironment.setQualifiers("+night");
        activity = controller.configurationChange().get();
        idle();
        assertEquals("· Bright Lance", text(R.id.pilotName));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(screen() instanceof FragmentShip);

        // Started anew: an upgrade card opened from the cannons, then dark mode turned off
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        click(drawerChild(13, 2));
        clickRow(R.id.layoutUpgradeCards, 0);
        RuntimeEnvironment.setQualifiers("+notnight");
        activity = controller.configurationChange().get();
        idle();
        assertEquals("Blue Cannon", text(R.id.upgradeName));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        // Home from the upgrade card must return to the upgrade list, not to the ship screen of
        // the first half.
        assertTrue(screen() instanceof FragmentUpgrades);
    }

    @Test
    public void expansionContents() {
        // Expansion "2" is marked owned, and the expansion opened is drawer group 14, child 1.
        owned("2");
        click(drawerChild(14, 1));
        // pilots of every faction by skill, then upgrades by name
        assertEquals("· Station Chief", text(R.id.layoutPilots, 0, R.id.txtLibrary));
        assertEquals("· Old Trader", text(R.id.layoutPilots, 1, R.id.txtLibrary));
        assertEquals("Copies: 1", text(R.id.layoutPilots, 1, R.id.txtLibraryCopies));
        assertEquals("Owned: 1", text(R.id.layoutPilots, 1, R.id.txtLibraryCollection));
        assertEquals("Calm Nerves", text(R.id.layoutUpgrades, 0, R.id.txtUpgrade));
        assertEquals("Owned: 1", text(R.id.layoutUpgrades, 0, R.id.txtUpgradeCollection));

        clickRow(R.id.layoutPilots, 1);
        assertEquals("· Old Trader", text(R.id.pilotName));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        clickRow(R.id.layoutUpgrades, 0);
        assertEquals("Calm Nerves", text(R.id.upgradeName));
    }

    @Test
    public void rules() {
        // Group 6 is the rules screen. The first row of each link section starts ACTION_VIEW on
        // the first URL of the matching string array.
        drawerGroup(6);
        int[] sections = { R.id.officialDocuments, R.id.linearExpansionRules, R.id.linearApps };
        int[] urls = { R.array.arrayURL, R.array.arrayURLExpansions, R.array.arrayURLApps };
        for (int i = 0; i < sections.length; i++) {
            clickRow(sections[i], 0);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(activity.getResources().getStringArray(urls[i])[0], view.getDataString());
        }

        // A reference card, with no toast
        clickRow(R.id.linearReference, 9);
        assertNull(ShadowToast.getLatestToast());
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgManeuverCard)).getDrawable());

        // Asteroids come from the drawables, the damage decks from the assets
        clickRow(R.id.linearOther, 6);
        assertEquals(6, ((Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.gallery)).getCount());
        int[] decks = { 14, 14, 10 };
        for (int i = 0; i < decks.length; i++) {
            clickRow(R.id.linearOther, i);
            assertEquals(decks[i], ((Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.gallery)).getCount());
        }
        assertNull(ShadowToast.getLatestToast());
    }

    // Chooses the entry of a preference row of the Settings screen
    private static void choose(ListView preferences, int row, int entry) {
        // Clicking a preference row opens its list dialog, and clickOnItem picks the entry at that
        // index.
        preferences.performItemClick(preferences.getChildAt(row), row, preferences.getItemIdAtPosition(row));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(entry);
        idle();
    }

    @Test
    public void settings() {
        drawerGroup(8);
        // The main activity is paused and stopped before Settings is built from its intent, and
        // restarted once Settings is destroyed, so the chosen settings are read on return.
        controller.pause().stop();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, shadowOf(activity).getNextStartedActivity()).setup();
        ListView preferences = settings.get().getListView();
        // The Settings list has five rows.
        assertEquals(5, preferences.getCount());
        choose(preferences, 0, 2); // Español
        choose(preferences, 1, 1); // black builder
        settings.pause().stop().destroy();
        controller.restart().start().resume();
        idle();

        // Spanish names and the Spanish order of the upgrade types
        assertEquals("Carguero Ligero", ((TextView) drawerChild(10, 0).findViewById(R.id.txtShip)).getText().toString());
        View salvaged = drawerChild(13, 1);
        assertEquals("Astromecánico recuperado", ((TextView) salvaged.findViewById(R.id.txtShip)).getText().toString());
        click(salvaged);
        assertEquals("Droide Oxidado", text(R.id.layoutUpgradeCards, 0, R.id.txtUpgrade));

        click(activity.getSupportActionBar().getCustomView().findViewById(R.id.ic_addRebel));
        SquadronBuilder builder = Robolectric.buildActivity(SquadronBuilder.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        View pilots = builder.getSupportFragmentManager().findFragmentById(R.id.fragment_menu).getView();
        // With the black builder chosen, the builder's menu fragment has a 0xFF212121 background.
        assertEquals(0xFF212121, ((ColorDrawable) pilots.getBackground()).getColor());

        // A reference card only the Spanish folder has, with no toast
        drawerGroup(6);
        // Reference row 34 exists only with the Spanish choice, and opening it must not toast.
        clickRow(R.id.linearReference, 34);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aboutAndHomeTiles() {
        int[] tiles = { R.id.linearRate, R.id.linearTwitter, R.id.linearMail, R.id.linearDonate };
        // The mail tile's intent has no data, hence the null; the other three carry the addresses
        // they open.
        String[] sent = { "market://details?id=es.alnerio.squadronbuilder", "https://twitter.com/example_account", null,
                "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID" };
        Intent[] intents = new Intent[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            click(activity.findViewById(tiles[i]));
            intents[i] = shadowOf(activity).getNextStartedActivity();
            assertEquals(sent[i], intents[i].getDataString());
        }
        // The mail intent travels inside EXTRA_INTENT of the intent the tile started.
        Intent mail = intents[2].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("contact@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With no app to take them, the first three show a toast
        shadowOf(activity.getApplication()).checkActivities(true);
        String[] toasts = { "There are no market places installed.", "There are no twitter clients installed. Visit @example_handle.",
                "There are no email clients installed." };
        for (int i = 0; i < toasts.length; i++) {
            click(activity.findViewById(tiles[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        // Group 9 is the about screen.
        drawerGroup(9);
        assertEquals(activity.getString(R.string.about_love), text(R.id.aboutLove));
    }
}
