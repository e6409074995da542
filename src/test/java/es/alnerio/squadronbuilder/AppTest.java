/*
 * Drives App's file-backed features: list files and their index, recorded results, XWS export and
 * backup, owned-copy counts built from the collection preferences, ability tags shown as images,
 * and QR encoding. List files are written with FragmentListsTest.save, the same
 * write-then-register path the builder uses. checkSquad then confirms that each way of reading a
 * list back returns the same squad. Exports are read back through App's own loaders, so each
 * export is tested together with its import.
 */
package es.alnerio.squadronbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;

import java.io.File;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * App's saved lists, XWS, collection, text and QR members, called as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	// A list file as SquadronBuilder writes it
	private static final String SQUAD = "{\"name\":\"Test squad\",\"faction\":\"rebel\",\"limit\":100,\"damagedeck\":\"core\","
			+ "\"obstacles\":[\"core-asteroid-0\"],\"description\":\"Some notes\",\"pilots\":["
			+ "{\"name\":\"oldtrader\",\"ship\":\"vcx100\",\"upgrades\":{\"ept\":[\"calmnerves\"],\"crew\":[\"galleycook\"]},\"points\":39},"
			+ "{\"name\":\"wingguard\",\"ship\":\"xwing\",\"upgrades\":{\"torpedo\":[\"slowtorpedo\"],\"mod\":[\"thickerplates\"]},\"points\":27}],"
			+ "\"points\":66,\"version\":\"0.2.2\",\"vendor\":{\"xwsbandroid\":{\"builder\":\"b\",\"builder_link\":\"l\"}}}";
	/**
	 * A second list, imperial, with a single pilot and no damage deck or obstacles; it is there
	 * for the faction filter and for deletion.
	 */
	private static final String EMPIRE = "{\"name\":\"Other\",\"faction\":\"imperial\",\"limit\":100,\"description\":\"\","
			+ "\"pilots\":[{\"name\":\"flightcadet\",\"ship\":\"tieinterceptor\",\"points\":18}],\"points\":18}";

	/**
	 * Asserts every field of SQUAD as App reads it: faction "rebel" becomes 2 and the first
	 * upgrade's type is 1. The second pilot's mod is found at upgrade index 2, not 1, so the
	 * upgrade list is not simply the upgrades in the order the file gives them.
	 */
	private static void checkSquad(List l) {
		assertEquals("Test squad", l.getTitle());
		assertEquals(2, l.getFaction());
		assertEquals(66, l.getPoints());
		assertEquals(100, l.getLimit());
		assertEquals("core", l.getDamageDeck());
		assertEquals("Some notes", l.getDescription());
		assertEquals("core-asteroid-0", l.getObstacles().get(0));
		assertEquals(2, l.getPilots().size());
		Pilot trader = l.getPilots().get(0);
		assertEquals("oldtrader", trader.getCanonical());
		assertEquals("calmnerves", trader.getUpgrades().get(0).getCanonical());
		assertEquals(1, trader.getUpgrades().get(0).getType());
		// 39 is the points value written in the file for this pilot and its upgrades.
		assertEquals(39, trader.getTotalPoints());
		assertEquals("thickerplates", l.getPilots().get(1).getUpgrades().get(2).getCanonical());
	}

	@Test
	public void savedListIsListedAndReadBack() throws Exception {
		String fileName = FragmentListsTest.save(SQUAD);
		String other = FragmentListsTest.save(EMPIRE);
		// Faction 2 is the rebel list alone; the size counts both files.
		assertEquals(2, App.getListsSize());
		assertEquals(1, App.getLists(2).size());
		assertEquals(fileName, App.getLists(2).get(0).getFileName());
		// the lists screen clears what it is given, the index stays
		App.getLists(0).clear();
		assertEquals(2, App.getLists(0).size());
		checkSquad(App.getList(fileName));

		// the index is rebuilt from the files, and loaded on demand
		App.initLists();
		// After initLists only the index of files exists: isLoaded is false while getListsSize
		// already counts both. finishLoad reads the contents.
		assertFalse(App.isLoaded());
		assertEquals(2, App.getListsSize());
		App.finishLoad();
		checkSquad(App.getLists(2).get(0));

		// deleteList removes both the file and the index entry, which leaves faction 1 with no
		// lists.
		App.deleteList(other);
		assertFalse(new File(App.getPackageFolder(), other).exists());
		assertEquals(1, App.getListsSize());
		assertEquals(0, App.getLists(1).size());
	}

	@Test
	public void statsAreSaved() throws Exception {
		String fileName = FragmentListsTest.save(SQUAD);
		// The arguments are wins, draws and losses. The in-memory list shows them at once, and
		// they survive initLists, so they were also written to the file. checkSquad shows the
		// other fields of the file are untouched.
		App.saveStats(fileName, 3, 1, 2);
		assertEquals(3, App.getLists(0).get(0).getWins());
		App.initLists();
		List l = App.getLists(0).get(0);
		assertEquals(3, l.getWins());
		assertEquals(1, l.getDraws());
		assertEquals(2, l.getLosses());
		checkSquad(App.getList(fileName));
	}

	@Test
	public void exportedXWSLoadsBack() throws Exception {
		String fileName = FragmentListsTest.save(SQUAD);
		// The text is sent through a chooser, so the send intent with the text is the chooser's
		// EXTRA_INTENT. Loading it under a new random name keeps it apart from the saved file.
		App.exportXWSString(fileName, 1);
		Intent chooser = Shadows.shadowOf((android.app.Application) App.getContext()).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(App.isJSONValid(text) && App.isXWSValid(text));
		checkSquad(App.loadList(UUID.randomUUID() + ".xws", text));

		// The file goes to XWingSB under external storage with the list's own file name, and holds
		// exactly the text that was sent.
		App.exportXWSFile(fileName, 0);
		assertEquals(text, App.loadJSONFromFile(new File(Environment.getExternalStorageDirectory(), "XWingSB/" + fileName)));

		// the backup is the array the restore reads
		App.exportBackupXWSFile(0);
		// The backup is one JSON array with an entry per saved list; here there is one.
		JSONArray backup = new JSONArray(App.loadJSONFromFile(Environment.getExternalStorageDirectory() + "/XWingSB/backup.xws"));
		assertEquals(1, backup.length());
		assertEquals("Test squad", backup.getJSONObject(0).getString("name"));

		assertFalse(App.isJSONValid("not json"));
		// Valid JSON is not enough: a squad without pilots, an unknown faction, and an array
		// wrapping a valid squad are all rejected.
		assertFalse(App.isXWSValid("{\"name\":\"no pilots\",\"faction\":\"rebel\"}"));
		assertFalse(App.isXWSValid("{\"faction\":\"nobody\",\"pilots\":[]}"));
		assertFalse(App.isXWSValid("[" + SQUAD + "]"));
	}

	@Test
	public void ownedCopies() throws Exception {
		// The "collection" file maps expansion ids to copies owned, with the initialized flag set.
		// With expansion 1 owned twice and expansion 2 once, the expected count is 2×2 + 1×1 = 5.
		SharedPreferences collection = App.getContext().getSharedPreferences("collection", 0);
		collection.edit().putBoolean("initialized", true).putInt("1", 2).putInt("2", 1).commit();
		// upgrade 1: two copies in expansion 1 (two owned), one in expansion 2 (one owned)
		assertEquals(5, App.checkEffective(1, 0));
		// A card adjusted by hand is stored under getKeyCollection's key as a difference; -1 takes
		// the 5 from the expansions down to 4.
		App.getContext().getSharedPreferences("individualcards", 0).edit().putInt(App.getKeyCollection(0, 1), -1).commit();
		assertEquals(-1, App.checkEffectiveIndividual(0, 1));
		assertEquals(4, App.checkEffective(1, 0));
		// The lookup by canonical name gives the same 4 as the lookup by id, so both read the same
		// adjusted count.
		assertEquals(4, App.checkEffective("calmnerves", 0, 2));
		assertEquals(2, App.checkEffective("graywarden", 1, 1));
		// ships: two of ship 2 in expansion 1, plus one more by hand
		App.getContext().getSharedPreferences("individualships", 0).edit().putInt("tieinterceptor", 1).commit();
		assertEquals(1, App.checkShipsIndividual(2));
		// 2 per expansion 1 × 2 owned = 4, plus 1 added by hand = 5.
		assertEquals(5, App.checkShips(2));

		File file = new File(Environment.getExternalStorageDirectory(), "XWingSB/collection.xws");
		// After reset every count is 0. Loading the file brings back 4, not 5, so the hand
		// adjustments are restored as well as the expansions, along with the initialized flag.
		App.exportBackupCollection(2, file);
		App.resetCollection();
		assertEquals(0, App.checkEffective(1, 0));
		assertEquals(0, App.checkShips(2));
		App.loadCollection(file);
		assertEquals(4, App.checkEffective(1, 0));
		assertEquals(5, App.checkShips(2));
		assertTrue(collection.getBoolean("initialized", false));
	}

	@Test
	public void abilityTagBecomesAnImage() {
		// The tag "[img src=up_ept/]" is 17 characters long, starting at 5 after "Roll ", so the
		// span covers 5 to 22. The text stays in place and the image is laid over it. A tag naming
		// an unknown image gets no span.
		Spannable s = App.formatAbility("Roll [img src=up_ept/] dice, [img src=nothing/]");
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(5, s.getSpanStart(spans[0]));
		assertEquals(22, s.getSpanEnd(spans[0]));
		assertEquals("", App.formatAbility("").toString());
	}

	@Test
	public void qrCodeDecodesToTheText() throws Exception {
		// The bitmap's pixels are decoded back with ZXing, and the round trip must return the
		// whole JSON string unchanged.
		Bitmap qr = App.JSONToQR(SQUAD);
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals(SQUAD, new QRCodeReader().decode(image).getText());
	}
}
