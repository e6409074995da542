/*
 * Robolectric tests drive squadron building through the app's own screens: each test starts
 * MainActivity, taps a faction tile and launches SquadronBuilder with the intent that tap fired.
 * The controller and activity are kept in fields, which the helpers read to find views, dialogs,
 * action bar text and started intents. List views are laid out at a fixed size so their rows exist
 * as child views, and the main looper is drained after every action so posted work has run before
 * any assertion. Results are checked through toasts, dialogs, action bar text, the saved JSON list
 * files and the share intents.
 */
package es.alnerio.squadronbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.activities.MainActivity;
import es.alnerio.squadronbuilder.activities.SquadronBuilder;
import es.alnerio.squadronbuilder.models.Pilot;

import java.io.File;

import org.json.JSONObject;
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
 * Squadron building as the app starts it: MainActivity's faction tiles send the intent that opens
 * SquadronBuilder, and every step is a tap, a typed text or a dialog button.
 */
@RunWith(RobolectricTestRunner.class)
public class SquadronBuilderTest {

	/**
	 * Kept so a test can drive configuration changes and pause, stop and destroy on the builder;
	 * configurationChange() hands back a new activity, so sb must be reassigned after it.
	 */
	private ActivityController<SquadronBuilder> controller;
	private SquadronBuilder sb;

	/**
	 * Runs every task queued on the main looper; each helper that clicks calls it so that dialogs,
	 * adapter refreshes and toasts exist before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * commit() writes synchronously, so the setting is in place before the next tap reads it; the
	 * settings used here take the string "1", not a boolean.
	 */
	private static void pref(String file, String key, String value) {
		App.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	// Owns one copy of expansion 2 (the command shuttle and its pilots)
	private static void ownExpansion2() {
		// Must run before open(), since the builder reads the collection when it starts.
		App.getContext().getSharedPreferences("collection", Context.MODE_PRIVATE).edit()
				.putBoolean("initialized", true).putInt("2", 1).commit();
	}

	// Starts the app, taps a faction tile and opens the builder with the intent MainActivity sends
	private void open(int tile) {
		// setup() takes MainActivity through create, start and resume; under Robolectric the tile
		// click records its intent instead of launching anything.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		// getNextStartedActivity() removes the recorded intent, so the builder receives exactly
		// the faction that the tile chose.
		controller = Robolectric.buildActivity(SquadronBuilder.class, shadowOf(main).getNextStartedActivity()).setup();
		sb = controller.get();
		idle();
	}

	/**
	 * A ListView creates its child views only during layout; 480 by 4000 pixels is tall enough for
	 * every row the tests reach, and with no scrolling getChildAt(i) is flat position i.
	 */
	private static <T extends ListView> T laid(T list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	private static void tap(ListView list, int position) {
		// Goes through the list's item-click path, so on an ExpandableListView a group row expands
		// or collapses and a child row fires the child click.
		laid(list).performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	private static void click(View view) {
		view.performClick();
		idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The builder shows the list name and the "[points/limit]" text in the action bar's custom
	 * view.
	 */
	private String bar(int id) {
		return text(sb.getSupportActionBar().getCustomView(), id);
	}

	private ExpandableListView catalogue() {
		return laid((ExpandableListView) sb.findViewById(R.id.listPilots));
	}

	private ExpandableListView squad() {
		return laid((ExpandableListView) sb.findViewById(R.id.listSquad));
	}

	// A row of the squad: a pilot, or a slot of an expanded pilot
	private View row(int position) {
		// With the list laid out from the top, child index equals flat position, so expanded slots
		// push the following pilots down.
		return squad().getChildAt(position);
	}

	// Taps the pilot of this name in the drawer's catalogue, opening its ship first
	private void addPilot(String name) {
		// Groups are ships and children are their pilots; the child's flat position is computed
		// only after the group is expanded, because expanding shifts every row below it.
		ExpandableListView list = catalogue();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (((Pilot) adapter.getChild(g, c)).getName().equals(name)) {
					// An expanded group is not tapped again, since a second tap would collapse it
					// and hide the pilot.
					if (!list.isGroupExpanded(g))
						tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
					tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
					return;
				}
		// Reached only when no pilot carries this exact name, so a misspelt name fails the test
		// instead of adding nothing.
		fail(name);
	}

	private void typeSearch(String query) throws InterruptedException {
		((EditText) sb.findViewById(R.id.searchBox)).setText(query);
		// Flushes the text-change handling before waiting for the delayed search.
		idle();
		// The search runs 750 ms later from a timer thread, which posts it to the main looper
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(50);
		// Runs the search that the timer posted; the wait above gives up after 200 × 50 ms = 10 s.
		idle();
	}

	private void assertToast(int string) {
		// ShadowToast reports only the latest toast, so earlier toasts in the same test do not
		// affect this check.
		assertEquals(sb.getString(string), ShadowToast.getTextOfLatestToast());
	}

	// The text that a chooser started by the builder sends
	private String shared() {
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; reading the next started
		// activity consumes it, so each call sees the following share.
		Intent chooser = shadowOf(sb).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private Dialog editDialog(String name) {
		// The returned dialog stays referenced, and the tests click its buttons again after
		// saving, so it remains usable across several saves.
		click(sb.getSupportActionBar().getCustomView().findViewById(R.id.edit_squadron));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etListName)).setText(name);
		return dialog;
	}

	/**
	 * Each pass replaces sb with a new builder, so after the loop sb is the scum builder; every
	 * faction starts with an empty name, the default "[0/100]" limit and its first ship at the
	 * top.
	 */
	@Test
	public void factionTilesOpenAnEmptySquadronWithTheFactionCatalogue() {
		// Each pair is a tile id and the colour the builder must use for its theme's colorPrimary
		// and for the action bar background.
		int[][] tiles = { { R.id.imgEmpire, R.color.FactionEmpire }, { R.id.ic_addRebel, R.color.FactionRebels },
				{ R.id.imgScum, R.color.FactionScum } };
		String[] ships = { "Command Shuttle", "Cross Wing Fighter", "Hunter Ship" };
		for (int i = 0; i < tiles.length; i++) {
			open(tiles[i][0]);
			int colour = ContextCompat.getColor(sb, tiles[i][1]);
			TypedValue primary = new TypedValue();
			sb.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
			assertEquals(colour, primary.data);
			assertEquals(colour, ((ColorDrawable) sb.getSupportActionBar().getCustomView().getBackground()).getColor());
			assertEquals("", bar(R.id.listName));
			assertEquals("[0/100]", bar(R.id.listPoints));
			assertEquals(0, squad().getCount());
			assertEquals(ships[i], text(catalogue().getChildAt(0), R.id.txtShipName));
		}
		// The scum hunter ship's pilots: skill, name, cost and one icon per slot
		tap(catalogue(), 0);
		// Tapping flat row 0 expands the first ship, so flat row 1 is its first pilot card.
		View pilot = catalogue().getChildAt(1);
		assertEquals("4", text(pilot, R.id.txtPilotCardSkill));
		assertEquals("Bounty Seeker", text(pilot, R.id.txtPilotCardName));
		assertEquals("30", text(pilot, R.id.txtPilotCardPoints));
		assertEquals(9, ((ViewGroup) pilot.findViewById(R.id.linearPilotCardUpgrades)).getChildCount());
	}

	@Test
	public void tappedPilotJoinsTheSquadAndSearchNarrowsTheCatalogue() throws Exception {
		// Gray Warden costs 24, so the toast reads the two points strings around "24 ", and the
		// bar shows "[24/100]".
		open(R.id.imgEmpire);
		addPilot("\u00b7 Gray Warden");
		assertEquals(sb.getString(R.string.currentPoints1) + "24 " + sb.getString(R.string.currentPoints2), ShadowToast.getTextOfLatestToast());
		assertEquals("[24/100]", bar(R.id.listPoints));
		// Expanding pilot 0 gives flat rows pilot, slot, slot: 3 rows, matching the 2 slot icons
		// on the pilot card.
		tap(squad(), 0);
		View pilot = row(0);
		assertEquals("\u00b7 Gray Warden", text(pilot, R.id.txtSquadPilotName));
		assertEquals("Swift Interceptor, " + sb.getString(R.string.pilotUnique), text(pilot, R.id.txtShipUnique));
		CharSequence ability = ((TextView) pilot.findViewById(R.id.txtShipAbility)).getText();
		assertEquals(1, ((Spanned) ability).getSpans(0, ability.length(), ImageSpan.class).length);
		assertEquals("7", text(pilot, R.id.txtSquadPilotSkill));
		assertEquals("3", text(pilot, R.id.txtSquadPilotHull));
		assertEquals(View.VISIBLE, pilot.findViewById(R.id.imgSquadPilotBarrel).getVisibility());
		assertEquals(View.GONE, pilot.findViewById(R.id.imgSquadPilotTarget).getVisibility());
		assertEquals(2, ((ViewGroup) pilot.findViewById(R.id.pilot_upgrades)).getChildCount());
		assertEquals("24", text(pilot, R.id.txtSquadPilotTotal));
		// An empty slot shows entry 1 of upgradeCardsById as its name.
		assertEquals(sb.getResources().getStringArray(R.array.upgradeCardsById)[1], text(row(1), R.id.txtUpgradeSlotName));
		assertEquals(3, squad().getCount());

		// Accents and case are ignored; an empty box shows every ship again
		typeSearch("GR\u00c1Y");
		// The one matching ship comes back expanded, since its pilot card sits at flat row 1.
		ExpandableListAdapter found = catalogue().getExpandableListAdapter();
		assertEquals(1, found.getGroupCount());
		assertEquals(1, found.getChildrenCount(0));
		assertEquals("\u00b7 Gray Warden", text(catalogue().getChildAt(1), R.id.txtPilotCardName));
		typeSearch("");
		assertEquals(2, catalogue().getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void slotsTakeLegalCardsAndPilotsAreCopiedAndRemoved() {
		// Ferry Pilot costs 24, and flat rows 1 to 5 are its five slots.
		open(R.id.imgEmpire);
		addPilot("Ferry Pilot");
		tap(squad(), 0);
		// Cannon, system, crew, crew, title: the cannon slot lists the one cannon
		click(row(1));
		ListView cards = laid((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listUpgradeCards));
		assertEquals(1, cards.getCount());
		assertEquals("Blue Cannon", text(cards.getChildAt(0), R.id.upgradeCardName));
		// Without the advanced setting a tapped card opens a preview first, and only its positive
		// button equips the card; the points stay at 24 because the cannon adds nothing.
		tap(cards, 0);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertEquals("Blue Cannon", text(preview.findViewById(android.R.id.content), R.id.txtUpgradeCardName));
		click(preview.findViewById(R.id.positiveButton));
		assertEquals("Blue Cannon", text(row(1), R.id.txtUpgradeSlotName));
		assertEquals("[24/100]", bar(R.id.listPoints));
		// The title slot offers the shuttle's own title; with advanced = "1" it goes in at once
		pref("es.alnerio.squadronbuilder_preferences", "advanced", "1");
		click(row(5));
		cards = laid((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listUpgradeCards));
		assertEquals("Gray Comet", text(cards.getChildAt(0), R.id.upgradeCardName));
		// With advanced set to "1" the tapped card is equipped without a preview.
		tap(cards, 0);
		assertEquals("Gray Comet", text(row(5), R.id.txtUpgradeSlotName));
		click(row(3));
		tap(laid((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listUpgradeCards)), 0);
		assertEquals("\u00b7 Galley Cook", text(row(3), R.id.txtUpgradeSlotName));
		// The title and the crew card together raise the total from 24 to 26.
		assertEquals("[26/100]", bar(R.id.listPoints));
		// A unique card goes in once only
		click(row(4));
		// The first crew card is already in row 3, so it is refused here and row 4 keeps entry 10,
		// its empty crew name.
		tap(laid((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listUpgradeCards)), 0);
		assertToast(R.string.msgAlreadyUsed);
		assertEquals(sb.getResources().getStringArray(R.array.upgradeCardsById)[10], text(row(4), R.id.txtUpgradeSlotName));

		// A filled slot opens its card without the equip buttons
		click(row(1));
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("Blue Cannon", text(card.findViewById(android.R.id.content), R.id.txtUpgradeCardName));
		assertEquals(View.GONE, card.findViewById(R.id.positiveButton).getVisibility());

		// The copy is refused while it would repeat the unique crew; emptied, it goes
		click(row(0).findViewById(R.id.imgSquadPilotCopy));
		assertToast(R.string.msgAlreadyUsed);
		assertEquals(1, squad().getExpandableListAdapter().getGroupCount());
		tap(squad(), 0);
		// Emptying the crew slot brings the total back to 24, after which a copy gives 24 × 2 =
		// 48.
		click(row(3).findViewById(R.id.imgUpgradeSlotDelete));
		assertEquals(sb.getResources().getStringArray(R.array.upgradeCardsById)[10], text(row(3), R.id.txtUpgradeSlotName));
		assertEquals("[24/100]", bar(R.id.listPoints));
		click(row(0).findViewById(R.id.imgSquadPilotCopy));
		assertEquals(2, squad().getExpandableListAdapter().getGroupCount());
		assertEquals("[48/100]", bar(R.id.listPoints));
		// A turn keeps the unsaved squad
		RuntimeEnvironment.setQualifiers("+land");
		// The recreated activity is read again through the controller, and the unsaved pilots
		// survive.
		sb = controller.configurationChange().get();
		assertEquals(2, squad().getExpandableListAdapter().getGroupCount());

		// A unique pilot is never copied; the delete icon removes a pilot
		addPilot("\u00b7 Station Chief");
		// Row 2 is the newly added pilot, so no pilot is expanded at this point.
		click(row(2).findViewById(R.id.imgSquadPilotCopy));
		assertToast(R.string.msgAlreadyUsed);
		assertEquals(3, squad().getExpandableListAdapter().getGroupCount());
		click(row(0).findViewById(R.id.imgSquadPilotDelete));
		assertEquals(2, squad().getExpandableListAdapter().getGroupCount());
		// Removing the 24-point Ferry Pilot leaves its 24-point copy plus Station Chief, so
		// Station Chief costs 52 − 24 = 28.
		assertEquals("[52/100]", bar(R.id.listPoints));
	}

	@Test
	public void editDialogSavesTheListAndSavesACopy() throws Exception {
		open(R.id.imgRebels);
		addPilot("New Recruit");
		Dialog dialog = editDialog("Patrol");
		assertEquals("100", ((EditText) dialog.findViewById(R.id.etPoints)).getText().toString());
		((EditText) dialog.findViewById(R.id.etNotes)).setText("Stay close");
		((EditText) dialog.findViewById(R.id.etPoints)).setText("120");
		// Picks a damage deck and two obstacles; each is saved as an xws id below.
		click(dialog.findViewById(R.id.deckCore2));
		click(dialog.findViewById(R.id.obs_ast_2b));
		click(dialog.findViewById(R.id.obs_debris_4));
		click(dialog.findViewById(R.id.btnSaveList));
		assertToast(R.string.listsaved);
		assertEquals("Patrol", bar(R.id.listName));
		// New Recruit costs 21, and the limit typed in the dialog, 120, replaces the default 100.
		assertEquals("[21/120]", bar(R.id.listPoints));
		assertEquals(1, App.getListsSize());
		String fileName = App.lists.get(0).getFileName();
		// The file name is 36 hex digits and dashes followed by ".xws".
		assertTrue(fileName.matches("[0-9a-f-]{36}\\.xws"));
		JSONObject saved = new JSONObject(App.loadJSONFromFile(new File(App.getPackageFolder(), fileName)));
		assertEquals("Patrol", saved.getString("name"));
		assertEquals("rebel", saved.getString("faction"));
		assertEquals("Stay close", saved.getString("description"));
		assertEquals(120, saved.getInt("limit"));
		assertEquals("core2", saved.getString("damagedeck"));
		assertEquals("[\"core-asteroid-1\",\"yt2400-debris-0\"]", saved.getJSONArray("obstacles").toString());
		// Pilots and ships are saved under their xws ids, not their display names.
		assertEquals("newrecruit", saved.getJSONArray("pilots").getJSONObject(0).getString("name"));
		assertEquals("xwing", saved.getJSONArray("pilots").getJSONObject(0).getString("ship"));
		assertEquals(21, saved.getInt("points"));

		// Save as writes a second file under the new name and the builder goes on with it
		((EditText) dialog.findViewById(R.id.etListName)).setText("Patrol two");
		click(dialog.findViewById(R.id.btnSaveAsList));
		assertEquals(2, App.getListsSize());
		assertEquals("Patrol two", bar(R.id.listName));
		String copy = App.lists.get(1).getFileName();
		// loadJSONFromFile is called here with the file name, whereas above it takes a File built
		// from the package folder.
		assertEquals("Patrol two", new JSONObject(App.loadJSONFromFile(copy)).getString("name"));
		addPilot("Wing Guard");
		// After Save as, a save writes to the copy: the copy gains Wing Guard while the first file
		// keeps one pilot.
		click(dialog.findViewById(R.id.btnSaveList));
		assertEquals(2, App.getListsSize());
		assertEquals(2, new JSONObject(App.loadJSONFromFile(copy)).getJSONArray("pilots").length());
		assertEquals(1, new JSONObject(App.loadJSONFromFile(fileName)).getJSONArray("pilots").length());
	}

	@Test
	public void refusesAUniquePilotTwiceAnEmptySquadOrNameAndAFourthObstacle() {
		open(R.id.imgRebels);
		Dialog dialog = editDialog("Patrol");
		// An empty squad is refused even though a name is set.
		click(dialog.findViewById(R.id.btnSaveList));
		assertToast(R.string.emptyList);
		addPilot("\u00b7 Bright Lance");
		addPilot("\u00b7 Bright Lance");
		assertToast(R.string.msgAlreadyUsed);
		// The count stays 1 because the pilot's group is collapsed and the second add was refused.
		assertEquals(1, squad().getCount());
		((EditText) dialog.findViewById(R.id.etListName)).setText("");
		click(dialog.findViewById(R.id.btnSaveList));
		assertToast(R.string.emptyName);
		click(dialog.findViewById(R.id.btnSaveAsList));
		assertToast(R.string.emptyName);
		assertEquals(0, App.getListsSize());
		// No list entry, no .xws file in the package folder, and the bar name stays empty.
		assertEquals(0, new File(App.getPackageFolder()).list((dir, name) -> name.endsWith(".xws")).length);
		assertEquals("", bar(R.id.listName));

		int[] obstacles = { R.id.obs_ast_1b, R.id.obs_debris_2, R.id.obs_ast2_3b, R.id.obs_debris_6 };
		// At most three obstacles are allowed: the fourth click is refused with a toast and leaves
		// that obstacle unselected.
		for (int id : obstacles)
			click(dialog.findViewById(id));
		assertToast(R.string.limitObstacles);
		assertFalse(dialog.findViewById(R.id.obs_debris_6).isSelected());
		// Deselecting one obstacle frees room, so the fourth one can then be selected.
		click(dialog.findViewById(R.id.obs_ast_1b));
		click(dialog.findViewById(R.id.obs_debris_6));
		assertTrue(dialog.findViewById(R.id.obs_debris_6).isSelected());
	}

	@Test
	public void refusesAnEmptyPointsLimit() throws Exception {
		open(R.id.imgRebels);
		addPilot("New Recruit");
		Dialog dialog = editDialog("Patrol");
		EditText limit = (EditText) dialog.findViewById(R.id.etPoints);
		limit.setText("");
		// An empty limit is refused by both save buttons, and no list is created.
		click(dialog.findViewById(R.id.btnSaveList));
		assertToast(R.string.emptyLimit);
		click(dialog.findViewById(R.id.btnSaveAsList));
		assertToast(R.string.emptyLimit);
		assertEquals(0, App.getListsSize());
		// A saved list keeps its limit
		limit.setText("90");
		click(dialog.findViewById(R.id.btnSaveList));
		limit.setText("");
		// A refused save leaves the file as it was, so it still holds the limit 90.
		click(dialog.findViewById(R.id.btnSaveList));
		assertToast(R.string.emptyLimit);
		assertEquals(90, new JSONObject(App.loadJSONFromFile(App.lists.get(0).getFileName())).getInt("limit"));
	}

	@Test
	public void darkModeKeepsTheSquadBeingBuilt() throws Exception {
		open(R.id.imgRebels);
		addPilot("New Recruit");
		click(editDialog("Patrol").findViewById(R.id.btnSaveList));
		// Wing Guard is added after the save, so it exists only in the unsaved squad.
		addPilot("Wing Guard");
		// Turning dark mode on makes the builder anew
		RuntimeEnvironment.setQualifiers("+night");
		sb = controller.configurationChange().get();
		idle();
		assertEquals("Patrol", bar(R.id.listName));
		// 43 = 21 for New Recruit + 22 for Wing Guard, so the unsaved pilot survives the recreate.
		assertEquals("[43/100]", bar(R.id.listPoints));
		assertEquals(2, squad().getCount());
		// A pilot added now shows its own slots
		addPilot("\u00b7 Old Trader");
		tap(squad(), 2);
		// 3 pilot rows + 8 slots of the expanded third pilot = 11 rows; its last slot, row 10,
		// shows entry 13.
		assertEquals(11, squad().getCount());
		assertEquals(sb.getResources().getStringArray(R.array.upgradeCardsById)[13], text(row(10), R.id.txtUpgradeSlotName));
		// and a save writes all three to the same list
		click(editDialog("Patrol").findViewById(R.id.btnSaveList));
		// The save writes to the list already saved as Patrol, so there is still one list, now
		// with three pilots.
		assertEquals(1, App.getListsSize());
		assertEquals(3, new JSONObject(App.loadJSONFromFile(App.lists.get(0).getFileName())).getJSONArray("pilots").length());
	}

	@Test
	public void leavingRightAfterTypingASearchIsQuiet() throws Exception {
		// The default handler is swapped so that an exception thrown on the search timer thread is
		// recorded instead of being lost; finally restores the previous handler.
		Throwable[] uncaught = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
		try {
			open(R.id.imgEmpire);
			((EditText) sb.findViewById(R.id.searchBox)).setText("gray");
			// The exit menu item and the full teardown happen before the delayed search is due.
			shadowOf(sb).clickMenuItem(R.id.salir);
			controller.pause().stop().destroy();
			// The search was due 750 ms after the typing
			Thread.sleep(2000);
			assertNull(uncaught[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void collectionToggleAndCollectionOnlySetting() {
		// The collection owns only expansion 2, so turning the collection toggle on below leaves
		// the Command Shuttle as the only ship.
		ownExpansion2();
		open(R.id.imgEmpire);
		click(sb.findViewById(R.id.on));
		assertEquals(1, catalogue().getExpandableListAdapter().getGroupCount());
		assertEquals("Command Shuttle", text(catalogue().getChildAt(0), R.id.txtShipName));
		click(sb.findViewById(R.id.off));
		assertEquals(2, catalogue().getExpandableListAdapter().getGroupCount());

		// A pilot the collection lacks asks first; No leaves the squad as it was
		pref("es.alnerio.squadronbuilder_preferences", "collectioncardsonly", "1");
		// Ferry Pilot belongs to the owned expansion, so it is added without asking.
		addPilot("Ferry Pilot");
		assertEquals(1, squad().getCount());
		addPilot("\u00b7 Gray Warden");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(sb.getString(R.string.msgNotInCollection), shadowOf(ask).getTitle().toString());
		// The negative button declines, so the pilot count and the points stay as they were.
		click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(1, squad().getCount());
		assertEquals("[21/100]", bar(R.id.listPoints));
		addPilot("\u00b7 Gray Warden");
		// The positive button adds the pilot anyway.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(2, squad().getCount());
	}

	@Test
	public void menuListsMissingCardsStartsOverAndExits() {
		open(R.id.imgEmpire);
		// Sharing an empty squad, with or without notes, only shows the emptyList toast.
		click(sb.getSupportActionBar().getCustomView().findViewById(R.id.share_squadron));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertToast(R.string.emptyList);
		addPilot("\u00b7 Gray Warden");
		addPilot("Flight Cadet");
		addPilot("Flight Cadet");
		pref("es.alnerio.squadronbuilder_preferences", "advanced", "1");
		tap(squad(), 0);
		click(row(1));
		// Advanced mode equips the first card of Gray Warden's first slot, Calm Nerves, at once.
		tap(laid((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listUpgradeCards)), 0);
		// The name and notes are typed but never saved; sharing still picks up the notes.
		editDialog("Patrol");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etNotes)).setText("Stay close");

		// Share the squad as text, with the notes when asked
		click(sb.getSupportActionBar().getCustomView().findViewById(R.id.share_squadron));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		String text = shared();
		assertTrue(text, text.startsWith("Swift Interceptor: \u00b7 Gray Warden (24)\n\t Calm Nerves (1)\n"));
		// 24 for Gray Warden + 18 + 18 for the two Flight Cadets + 1 for Calm Nerves = 61.
		assertTrue(text, text.contains("-- " + sb.getString(R.string.liststotal) + " ------- 61p. --"));
		assertTrue(text, text.endsWith(sb.getString(R.string.listTxtNotes) + "\n\nStay close"));

		// Nothing is owned: every card is missing, as often as the squad uses it
		shadowOf(sb).clickMenuItem(R.id.resumeMissing);
		idle();
		AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(missing).getMessage().toString();
		assertTrue(message, message.contains("\u00b7 Gray Warden (1)"));
		assertTrue(message, message.contains("Flight Cadet (2)"));
		assertTrue(message, message.contains("Calm Nerves (1)"));
		// The positive button shares the missing-cards text exactly as the dialog showed it.
		click(missing.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(message, shared());

		shadowOf(sb).clickMenuItem(R.id.nueva_lista);
		idle();
		// Start over empties the squad and resets the points to the default 100 limit.
		assertEquals(0, squad().getCount());
		assertEquals("[0/100]", bar(R.id.listPoints));
		addPilot("Flight Cadet");
		assertEquals("[18/100]", bar(R.id.listPoints));

		// Back twice leaves; so does exit
		sb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertToast(R.string.exitSB);
		assertFalse(sb.isFinishing());
		sb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(sb.isFinishing());
		// A fresh builder from the same intent is needed to check the exit menu item separately.
		sb = Robolectric.buildActivity(SquadronBuilder.class, sb.getIntent()).setup().get();
		shadowOf(sb).clickMenuItem(R.id.salir);
		assertTrue(sb.isFinishing());
	}

	@Test
	public void hardpointSlotOfTheFirstPilotListsItsCards() {
		open(R.id.imgScum);
		addPilot("Bounty Seeker");
		tap(squad(), 0);
		// Bounty Seeker's seventh slot, flat row 7, shows entry 14 as its empty name, and its card
		// list opens with Big Emitter.
		assertEquals(sb.getResources().getStringArray(R.array.upgradeCardsById)[14], text(row(7), R.id.txtUpgradeSlotName));
		click(row(7));
		ListView cards = laid((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listUpgradeCards));
		assertEquals("Big Emitter", text(cards.getChildAt(0), R.id.upgradeCardName));
	}
}
