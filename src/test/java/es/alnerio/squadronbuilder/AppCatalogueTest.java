/*
 * Checks App's static catalogue queries against the card database the app ships with: pilots by
 * faction and ship, lookups by canonical name and by id, upgrade lists for a slot, searches, and
 * expansion and ship counts. Each test calls App directly and compares the canonical names or ids
 * that come back. A failure therefore points at a change in the data or in App's ordering and
 * filtering. Some tests switch the default locale or write the preferences App reads, and the
 * locale is put back after every test.
 */
package es.alnerio.squadronbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App's catalogue members on the shipped card database, called as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCatalogueTest {

	/**
	 * Several tests switch to Spanish, and App returns names in the language of
	 * Locale.getDefault() at the time of the call. JUnit does not fix the order of tests, so
	 * without this reset a later test could compare its English expectations against Spanish
	 * names.
	 */
	@After
	public void resetLocale() {
		Locale.setDefault(Locale.US);
	}

	/**
	 * Reduces a result list to what the assertions compare: the canonical name for pilots, upgrade
	 * cards and ships, and the numeric id for expansions. An object of any other type adds
	 * nothing, so the comparison fails rather than throwing. For example, one Expansion with id 3
	 * becomes [3].
	 */
	private static java.util.List<Object> ids(ArrayList<?> items) {
		java.util.List<Object> ids = new ArrayList<>();
		for (Object o : items) {
			if (o instanceof Pilot) ids.add(((Pilot) o).getCanonical());
			if (o instanceof UpgradeCard) ids.add(((UpgradeCard) o).getCanonical());
			if (o instanceof Ship) ids.add(((Ship) o).getCanonical());
			if (o instanceof Expansion) ids.add(((Expansion) o).getId());
		}
		return ids;
	}

	@Test
	public void pilotsOfAFactionAndOfAShip() {
		// by ship, then pilot skill, then cost
		assertEquals(Arrays.asList("flightcadet", "borderwatcher", "graywarden", "ferrypilot", "stationchief"), ids(App.getAllPilots(1)));
		// Giving the ship as well narrows faction 1 to ship 6, which keeps the last two pilots of
		// the full list in the same relative order.
		assertEquals(Arrays.asList("ferrypilot", "stationchief"), ids(App.getAllPilots(1, 6)));
		// A faction with no pilots gives an empty list, not null, since isEmpty is called on the
		// result.
		assertTrue(App.getAllPilots(9).isEmpty());
	}

	@Test
	public void pilotByCanonical() {
		// This form matches both the pilot and the ship canonical, and the result is a full Pilot
		// with its id, ship, cost and upgrade slots filled in.
		Pilot p = App.getPilotByCanonical(2, "oldtrader", "vcx100");
		assertEquals(4, p.getID());
		assertEquals(35, p.getShip());
		assertEquals(36, p.getPoints());
		// one empty slot per digit of vMejoras "1100101002011"
		assertEquals(8, p.getUpgrades().size());
		assertEquals("", p.getUpgrades().get(0).getName());
		// Without a ship the lookup matches on the pilot alone; the name carries a "· " prefix
		// exactly as the screens show it.
		assertEquals("· Old Trader", App.getPilotByCanonical(2, "oldtrader").getName());
		// A ship that does not match gives a Pilot with id 0, not null, so callers must test the
		// id.
		assertEquals(0, App.getPilotByCanonical(2, "oldtrader", "xwing").getID());
	}

	@Test
	public void textFollowsTheLanguage() {
		// The same call returns the other language once the locale changes, so names are resolved
		// on each call and are not held from an earlier one.
		assertEquals("Flight Cadet", App.getPilotById(1, 3).getName());
		Locale.setDefault(new Locale("es"));
		assertEquals("Cadete de Vuelo", App.getPilotById(1, 3).getName());
		assertEquals("Caja de Inicio", App.getAllExpansions().get(0).getName());
		assertEquals("Lanzadera de Mando", App.getShipName(6));

		// the language setting reaches Locale.getDefault() through setLanguage
		App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).edit()
				.putString("language", "en").commit();
		// commit() is synchronous, unlike apply(), so the "language" value is already stored when
		// setLanguage reads the default preferences file.
		App.setLanguage();
		assertEquals("en", Locale.getDefault().getLanguage());
		assertEquals("Flight Cadet", App.getPilotById(1, 3).getName());
	}

	@Test
	public void upgradesForASlot() {
		// elite talents: the all-factions card, plus the rebel-only one for a rebel ship
		assertEquals(Arrays.asList("calmnerves"), ids(App.getUpgradeList(1, 1, 2, App.getShipType(2))));
		// in the order of the upgradeorder setting: "0" (the default) by cost, "1" by name
		assertEquals(Arrays.asList("steadyhands", "calmnerves"), ids(App.getUpgradeList(1, 2, 7, App.getShipType(7))));
		// getUpgradeList reads upgradeorder on every call, so the same query comes back reversed
		// once the preference is written.
		App.getContext().getSharedPreferences("es.alnerio.squadronbuilder_preferences", Context.MODE_PRIVATE).edit()
				.putString("upgradeorder", "1").commit();
		assertEquals(Arrays.asList("calmnerves", "steadyhands"), ids(App.getUpgradeList(1, 2, 7, App.getShipType(7))));
		// a title tied to one ship
		assertEquals(Arrays.asList("graycomet"), ids(App.getUpgradeList(11, 1, 6, App.getShipType(6))));
		// The same title slot on ship 2 is empty because the title is tied to ship 6.
		assertTrue(App.getUpgradeList(11, 1, 2, App.getShipType(2)).isEmpty());
	}

	@Test
	public void searchIgnoresAccentsAndCase() {
		// Search matches the localized names, so the locale is set first; the queries also differ
		// in case and accents from the stored names.
		Locale.setDefault(new Locale("es"));
		assertEquals(Arrays.asList("graywarden"), ids(App.searchPilot(1, "GUARDIÁN")));
		assertEquals(Arrays.asList("borderwatcher"), ids(App.searchPilot(1, "vigia")));
		assertEquals(Arrays.asList("vcx100"), ids(App.searchShips("CARGUERO")));
		assertEquals(Arrays.asList("wideantenna"), ids(App.searchUpgrade("ANTENA")));
		assertEquals(Arrays.asList(3), ids(App.searchExpansion("forajido")));
	}

	@Test
	public void expansionsAndCopies() {
		// Both expansions of the first two arguments come back with their copy counts.
		// getExpansionCopies reports the same counts, and 0 for an expansion that has none.
		ArrayList<Expansion> expansions = App.getAllExpansions(1, 0);
		assertEquals(Arrays.asList(1, 2), ids(expansions));
		assertEquals(2, expansions.get(0).getCopies());
		assertEquals(2, App.getExpansionCopies(1, 1, 0));
		assertEquals(1, App.getExpansionCopies(2, 1, 0));
		assertEquals(0, App.getExpansionCopies(3, 1, 0));
		assertEquals(11, App.getCollectionById(3).size());
	}

	@Test
	public void shipQuantityInAnExpansion() {
		// Ship 2 appears only in expansion 1, where it comes twice; asking expansion 2 for it
		// gives 0 rather than an error.
		assertEquals(Arrays.asList(1), ids(App.getAllExpansionsByShip(2)));
		assertEquals(2, App.getShipQty(1, 2));
		assertEquals(0, App.getShipQty(2, 2));
	}
}
