package es.alnerio.squadronbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The collection screens as the drawer opens them: expansions, single ships and cards, reset.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

	/**
	 * JUnit makes a new instance per test, so every test starts with a freshly set-up activity.
	 */
	private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private static void idle() {
		// Runs what was posted to the main looper, such as fragment transactions started by
		// clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Lays the list out tall enough to hold every row, then returns the row at flat position pos
	private static View row(AbsListView list, int pos) {
		// 4000 pixels tall so every row gets a view; rows outside the laid-out area would be null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are indexed from the first visible row, not from the adapter start.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private ExpandableListView drawer() {
		return (ExpandableListView) activity.findViewById(R.id.activity_expandable_list_view);
	}

	// Drawer group 5 is the collection; its menu row opens the editor or the reset dialog
	private void openCollection(int menu) {
		ExpandableListView drawer = drawer();
		// The flat position moves as groups expand, so it is worked out each time from the group.
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(5));
		drawer.performItemClick(row(drawer, flat), flat, 5);
		idle();
		// A negative menu stops at the collection overview, where the totals are.
		if (menu < 0)
			return;
		ListView lvMenu = (ListView) activity.findViewById(R.id.lvCollectionMenu);
		lvMenu.performItemClick(row(lvMenu, menu), menu, menu);
		idle();
	}

	private void back() {
		// Sent through onKeyDown, as a hardware Back key is.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	// pilot cards, upgrade cards, small, large and huge ships
	private void assertTotals(String expected) {
		// The totals are not inside the menu list but elsewhere in the same window.
		View v = activity.findViewById(R.id.lvCollectionMenu).getRootView();
		assertEquals(expected, text(v, R.id.numPilots) + " " + text(v, R.id.numUpgrades) + " " + text(v, R.id.numSmall)
				+ " " + text(v, R.id.numLarge) + " " + text(v, R.id.numHuge));
	}

	@Test
	public void expansionsGiveTheTotals() {
		openCollection(-1);
		assertTotals("0 0 0 0 0");
		openCollection(0);
		ListView expansions = (ListView) activity.findViewById(R.id.cards_container);
		assertEquals("Starter Box", text(row(expansions, 0), R.id.expansionName));
		// Plus, plus, minus from 0 gives 1; expansion rows are never marked as changed.
		assertEquals("1", qty(row(expansions, 0), R.id.editNumber, R.id.btnPlus, R.id.btnPlus, R.id.btnMinus));
		// Each press is stored at once, before Save is pressed.
		assertEquals(1, App.getContext().getSharedPreferences("collection", 0).getInt("1", 0));
		// an emptied field counts as 0
		assertEquals("1", qty(emptied(row(expansions, 0), R.id.editNumber), R.id.editNumber, R.id.btnPlus));
		// Save only confirms with a toast.
		activity.findViewById(R.id.btnSave).performClick();
		idle();
		assertEquals(activity.getString(R.string.collectionSaved), ShadowToast.getTextOfLatestToast());

		back();
		// Starter Box: 3 + 3 pilots, 8 upgrade cards, ship 2 twice and ship 7 once, all small
		assertTotals("6 8 3 0 0");
		// the rebuilt drawer: the Starter Box owned once, the Swift Interceptor (second empire ship) twice
		assertEquals(activity.getString(R.string.shipsHave) + "1", text(drawerRow(14, 0), R.id.txtCopies));
		assertEquals(activity.getString(R.string.shipsHave) + "2", text(drawerRow(11, 1), R.id.txtCopies));
	}

	private View drawerRow(int group, int child) {
		// A child row only exists once its group is expanded.
		drawer().expandGroup(group);
		idle();
		return row(drawer(), drawer().getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
	}

	// A card editor row, its group expanded first
	private View card(int group, int child) {
		ExpandableListView cards = (ExpandableListView) activity.findViewById(R.id.listCards);
		cards.expandGroup(group);
		return row(cards, cards.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
	}

	// The quantity of a row after its buttons are pressed, and whether it is marked as changed by hand
	private String qty(View row, int field, int... buttons) {
		for (int button : buttons) {
			row.findViewById(button).performClick();
			idle();
		}
		View v = row.findViewById(field);
		// The changed mark is the red background, checked by its resource id.
		boolean red = shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.layout_bg_red;
		return ((TextView) v).getText() + (red ? " changed" : "");
	}

	// The row with its quantity field cleared by the user
	private static View emptied(View row, int field) {
		((TextView) row.findViewById(field)).setText("");
		return row;
	}

	@Test
	public void singleShipsAndCardsChangeTheCounts() {
		// One Starter Box owned, so ship 2 starts from the 2 copies it holds.
		App.getContext().getSharedPreferences("collection", 0).edit().putBoolean("initialized", true).putInt("1", 1).commit();
		openCollection(1);
		ListView ships = (ListView) activity.findViewById(R.id.cards_container);
		assertEquals("Swift Interceptor", text(row(ships, 5), R.id.expansionName));
		assertEquals("2", qty(row(ships, 5), R.id.editNumber));
		assertEquals("3 changed", qty(row(ships, 5), R.id.editNumber, R.id.btnPlus));
		// 3 - 2 = 1, stored as an adjustment of -1 from the expansions' 2.
		assertEquals("1 changed", qty(row(ships, 5), R.id.editNumber, R.id.btnMinus, R.id.btnMinus));
		assertEquals(-1, App.getContext().getSharedPreferences("individualships", 0).getInt("tieinterceptor", 0));
		assertEquals("1 changed", qty(emptied(row(ships, 5), R.id.editNumber), R.id.editNumber, R.id.btnPlus, R.id.btnMinus));
		back();

		// Rebel pilots, then empire, scum and upgrade cards, each with its own row
		openCollection(2);
		assertEquals("· Bright Lance", text(card(0, 2), R.id.txtPilotCardName));
		assertEquals("2 changed", qty(card(0, 2), R.id.etCardQty, R.id.btnPlus));
		back();
		openCollection(3);
		// up and down again: back to what the expansions give, no longer marked
		assertEquals("Flight Cadet", text(card(0, 0), R.id.txtPilotCardName));
		assertEquals("1", qty(card(0, 0), R.id.etCardQty, R.id.btnPlus, R.id.btnMinus));
		assertEquals("1", qty(emptied(card(0, 0), R.id.etCardQty), R.id.etCardQty, R.id.btnPlus, R.id.btnMinus));
		back();
		openCollection(4);
		// none owned: minus stops at 0 and marks nothing
		assertEquals("0", qty(card(0, 0), R.id.etCardQty, R.id.btnMinus));
		back();
		openCollection(5);
		assertEquals("Calm Nerves", text(card(0, 0), R.id.txtPilotCardName));
		// One below the 2 copies the Starter Box gives.
		assertEquals("1 changed", qty(card(0, 0), R.id.etCardQty, R.id.btnMinus));
		// tapping a card shows its image
		card(0, 0).performClick();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imgManeuverCard).getVisibility());
		ShadowDialog.getLatestDialog().dismiss();
		back();

		// Pilots 6 + 1 Bright Lance, upgrades 8 - 1 Calm Nerves, small ships 3 - 1 interceptor.
		assertTotals("7 7 2 0 0");
		// what the builder's collection check reads
		assertEquals(2, App.checkEffective("brightlance", 2, 2));
		assertEquals(1, App.checkEffective("calmnerves", 0, 2));
		assertEquals(1, App.checkShips(2));
	}

	@Test
	public void resetEmptiesTheCollection() {
		App.getContext().getSharedPreferences("collection", 0).edit().putBoolean("initialized", true).putInt("1", 1).commit();
		// Two extra copies of a pilot card and one extra ship, so a reset has adjustments to clear
		// as well.
		App.getContext().getSharedPreferences("individualcards", 0).edit().putInt(App.getKeyCollection(3, 1), 2).commit();
		App.getContext().getSharedPreferences("individualships", 0).edit().putInt("m3ainterceptor", 1).commit();
		openCollection(6);
		// Cancel changes nothing: 6 + 2 pilots and 3 + 1 small ships.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTotals("8 8 4 0 0");

		// Kept to check that the reset replaces the menu fragment with a new one.
		Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
		openCollection(6);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTotals("0 0 0 0 0");
		assertEquals(activity.getString(R.string.collectionResetFinished), ShadowToast.getTextOfLatestToast());
		assertNotSame(menu, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_menu));
		// nothing is owned any more, so the rebuilt drawer shows no counts
		assertEquals(View.GONE, drawerRow(11, 1).findViewById(R.id.txtCopies).getVisibility());
		// Hand-set card adjustments are cleared too, not only expansion counts.
		assertEquals(0, App.checkEffective("rustyfang", 3, 3));
	}
}
