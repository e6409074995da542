/*
 * Drives MainActivity under Robolectric through the Import screen, the QR scan result, and the
 * export and restore of list and collection backups, checking toasts, started intents and files in
 * an XWingSB folder on external storage. Each test gets a fresh activity with AsyncTasks run
 * inline and write permission granted. It then moves through drawer clicks, file chooser rows and
 * alert dialog confirmations, idling the main looper after every step so that posted work and
 * dialogs settle before anything is asserted. Lists are compared through saved(), which reads
 * every list back from its file and flattens it into sorted strings.
 */
package es.alnerio.squadronbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.activities.MainActivity;
import es.alnerio.squadronbuilder.activities.SquadronBuilder;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Import, QR scan, list backup and collection backup, through the screens as MainActivity opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

	/**
	 * Two pilots with two upgrades each and no points field. Tests edit it with String.replace on
	 * exact substrings such as "Test squad" and "\"limit\":100,", so a change to its text must
	 * keep those pieces literal or the replacements silently do nothing.
	 */
	private static final String SQUAD = "{\"name\":\"Test squad\",\"faction\":\"rebel\",\"limit\":100,\"damagedeck\":\"core\","
			+ "\"obstacles\":[\"core-asteroid-0\"],\"description\":\"Notas de señal\",\"pilots\":["
			+ "{\"name\":\"oldtrader\",\"ship\":\"vcx100\",\"upgrades\":{\"ept\":[\"calmnerves\"],\"crew\":[\"galleycook\"]}},"
			+ "{\"name\":\"wingguard\",\"ship\":\"xwing\",\"upgrades\":{\"torpedo\":[\"slowtorpedo\"],\"mod\":[\"thickerplates\"]}}]}";

	private Activity main;
	private File folder;

	@Before
	public void start() {
		// Paused AsyncTasks run on the calling thread, so the loading and saving behind a click
		// has finished by the time idle() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Granted before the activity is built, so it already holds the permission when it starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Tests write files here and expect the file chooser to list them by name.
		folder = new File(Environment.getExternalStorageDirectory(), "XWingSB");
	}

	private static void idle() {
		// With a paused main looper, posted messages, dialog shows and fragment transactions run
		// only when the looper is idled; every helper that clicks calls this afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Drawer entry: 2 lists, 3 export, 4 import, 5 collection
	private void open(int group) {
		// getChildAt counts visible rows, so the group number only matches the row while the list
		// is at the top and the groups above it are collapsed.
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.activity_expandable_list_view);
		drawer.performItemClick(drawer.getChildAt(group), group, group);
		idle();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	// The first view of that class (with that text, if given) in the dialog
	private static <T extends View> T find(View v, Class<T> c, String text) {
		// Depth-first, parent before children. The cast to TextView holds because callers that
		// pass text ask for TextView or Button, and Button is a TextView.
		if (c.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text)))
			return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c, text);
			if (t != null)
				return t;
		}
		// Callers dereference the result without a check, so a view that is not found fails as a
		// NullPointerException at the call site.
		return null;
	}

	private static void confirm() {
		// Assumes the latest AlertDialog is the prompt just opened; it presses its positive
		// button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// In the open file chooser: the row of an existing file, or a new name
	private static void choose(String name, boolean create) {
		// The latest dialog is taken to be the chooser opened by the click just before.
		View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		if (!create) {
			// The row must show exactly this text, so case matters: "SQUADS.XWS" is found only
			// under that spelling.
			find(chooser, TextView.class, name).performClick();
		} else {
			// The printButton button opens a name prompt. The name is typed without an extension,
			// and tests then read it back with ".xws" added, for example "squads" becomes
			// squads.xws.
			find(chooser, Button.class, App.getContext().getString(R.string.printButton)).performClick();
			idle();
			find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class, null).setText(name);
			confirm();
		}
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// On the Import screen with the text in the field: Validate, Import, then Save in the builder
	private void importAndSave() {
		// Requires the Import screen to be open with text in etList. A valid text toasts jsonvalid
		// and disables Validate before Import is pressed.
		click(R.id.btnValidate);
		assertEquals(App.getContext().getString(R.string.jsonvalid), toast());
		assertFalse(main.findViewById(R.id.btnValidate).isEnabled());
		click(R.id.btnImport);
		// Robolectric records started activities without launching them, so the builder is built
		// here from the intent Import sent; getNextStartedActivity also removes that intent from
		// the queue.
		SquadronBuilder builder = Robolectric.buildActivity(SquadronBuilder.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		builder.findViewById(R.id.edit_squadron).performClick();
		idle();
		// btnSaveList sits in the dialog opened by edit_squadron, not in the builder's own layout.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSaveList).performClick();
		idle();
		assertEquals(App.getContext().getString(R.string.listsaved), toast());
	}

	// Everything a saved list holds, as read back from its file
	private static ArrayList<String> saved() throws Exception {
		// Each entry of App.lists is loaded again through getList, so the strings reflect what was
		// written to file, not the in-memory index.
		ArrayList<String> all = new ArrayList<>();
		for (List index : App.lists) {
			List l = App.getList(index.getFileName());
			// Wins, draws and losses are joined with no separator, so one win, no draws and one
			// loss read "101". Sorting below makes the comparison independent of list order.
			StringBuilder s = new StringBuilder(l.getTitle() + "|" + l.getFaction() + "|" + l.getPoints() + "|" + l.getLimit() + "|"
					+ l.getDescription() + "|" + l.getDamageDeck() + "|" + l.getObstacles() + "|" + l.getWins() + l.getDraws() + l.getLosses());
			for (Pilot p : l.getPilots())
				for (UpgradeCard u : p.getUpgrades())
					s.append("|").append(p.getCanonical()).append(":").append(u.getCanonical());
			all.add(s.toString());
		}
		Collections.sort(all);
		return all;
	}

	@Test
	public void importListFromTextOrFile() throws Exception {
		open(4);
		EditText text = (EditText) main.findViewById(R.id.etList);
		// Valid JSON but with no pilots: Validate toasts jsonnotvalid and leaves Import disabled.
		text.setText("{\"name\":\"no pilots\",\"faction\":\"rebel\"}");
		click(R.id.btnValidate);
		assertEquals(App.getContext().getString(R.string.jsonnotvalid), toast());
		assertFalse(main.findViewById(R.id.btnImport).isEnabled());

		// Written as UTF-8 because the description holds a non-ASCII letter.
		Files.write(new File(folder, "squad.xws").toPath(), SQUAD.getBytes("UTF-8"));
		click(R.id.btnFromFile);
		choose("squad.xws", false);
		assertEquals(SQUAD, text.getText().toString());
		importAndSave();

		assertEquals(1, App.getListsSize());
		List l = App.getList(App.lists.get(0).getFileName());
		assertEquals("Test squad", l.getTitle());
		// The faction is stored as a number, and rebel reads back as 2. Points are 66 even though
		// SQUAD has no points field, so they are worked out from the pilots and upgrades.
		assertEquals(2, l.getFaction());
		assertEquals(66, l.getPoints());
		assertEquals("wingguard", l.getPilots().get(1).getCanonical());
		assertEquals("calmnerves", l.getPilots().get(0).getUpgrades().get(0).getCanonical());

		// Pasted without "limit", the list gets a new list's limit
		text.setText(SQUAD.replace("\"limit\":100,", ""));
		importAndSave();
		// Both lists are checked: the first took 100 from its JSON, the second got the default.
		for (List index : App.lists)
			assertEquals(100, App.getList(index.getFileName()).getLimit());
	}

	@Test
	public void scannedListOpensTheBuilder() {
		// Registers an activity for the SCAN intent so that it resolves and the app starts it for
		// a result.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		main.findViewById(R.id.linearMainQR).performClick();
		idle();
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

		// An OK result carrying SCAN_RESULT must open SquadronBuilder with the scanned text as
		// importList.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", SQUAD));
		idle();
		Intent builder = shadowOf(main).getNextStartedActivity();
		assertEquals(SquadronBuilder.class.getName(), builder.getComponent().getClassName());
		assertEquals(SQUAD, builder.getStringExtra("importList"));
		// The default passed is true, so reading false proves the extra was set.
		assertFalse(builder.getBooleanExtra("newList", true));

		// A cancelled scan with no data intent ends in the qrDecode toast.
		shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(App.getContext().getString(R.string.qrDecode), toast());
	}

	@Test
	public void listsBackupRestoresThemWhole() throws Exception {
		open(4);
		((EditText) main.findViewById(R.id.etList)).setText(SQUAD.replace("Test squad", "Escuadrón Ñandú"));
		importAndSave();
		// results entered on the Lists screen
		open(2);
		((ListView) main.findViewById(R.id.lvSquads)).getChildAt(0).findViewById(R.id.imgStats).performClick();
		idle();
		Dialog stats = ShadowDialog.getLatestDialog();
		stats.findViewById(R.id.btnPlusWins).performClick();
		stats.findViewById(R.id.btnPlusLosses).performClick();
		stats.findViewById(R.id.btnSaveStats).performClick();
		open(4);
		((EditText) main.findViewById(R.id.etList)).setText(SQUAD.replace("\"limit\":100", "\"limit\":120"));
		importAndSave();
		ArrayList<String> before = saved();
		assertTrue(before.get(0), before.get(0).startsWith("Escuadrón Ñandú|2|66|100|Notas de señal|core|[core-asteroid-0]|101"));

		open(3);
		click(R.id.btnExportSquads);
		choose("squads", true);
		// The export writes a JSON array with one object per list; both lists have the same
		// pilots, so each is worth 66.
		JSONArray backup = new JSONArray(App.loadJSONFromFile(new File(folder, "squads.xws")));
		assertEquals(2, backup.length());
		assertEquals(66, backup.getJSONObject(1).getInt("points"));

		open(4);
		click(R.id.btnImportBackup);
		choose("squads.xws", false);
		// Confirms the restore prompt; afterwards the lists read from their files must equal those
		// taken before the export.
		confirm();
		assertTrue(App.isLoaded());
		assertEquals(before, saved());
	}

	// Restore from a chosen file: an empty file is refused and the lists stay, a name in capitals
	// is read as listed, and a backup that stops partway shows the error
	@Test
	public void restoreRefusesAnEmptyFileAndReadsCapitals() throws Exception {
		open(4);
		((EditText) main.findViewById(R.id.etList)).setText(SQUAD);
		importAndSave();
		ArrayList<String> before = saved();
		// An empty file is refused with importError, and the saved lists stay as they were.
		new File(folder, "empty.xws").createNewFile();
		click(R.id.btnImportBackup);
		choose("empty.xws", false);
		confirm();
		assertEquals(App.getContext().getString(R.string.importError), toast());
		assertEquals(before, saved());

		// Cleared so that the null below proves the restore showed no toast at all.
		ShadowToast.reset();
		Files.write(new File(folder, "SQUADS.XWS").toPath(), ("[" + SQUAD.replace("Test squad", "Other squad") + "]").getBytes("UTF-8"));
		click(R.id.btnImportBackup);
		choose("SQUADS.XWS", false);
		confirm();
		assertEquals(null, toast());
		// The restore replaces the lists: one list is left, taken from the file.
		assertEquals(1, App.getListsSize());
		assertEquals("Other squad", App.lists.get(0).getTitle());
		open(3);
		click(R.id.btnExportSquads);
		// Exporting onto an existing row whose name ends in upper-case XWS must not add a second
		// extension.
		choose("SQUADS.XWS", false);
		assertFalse(new File(folder, "SQUADS.XWS.xws").exists());
		open(4);

		// A backup whose second element is a number, not a squad, fails partway and toasts
		// importError.
		Files.write(new File(folder, "part.xws").toPath(), ("[" + SQUAD + ",1]").getBytes("UTF-8"));
		click(R.id.btnImportBackup);
		choose("part.xws", false);
		confirm();
		assertEquals(App.getContext().getString(R.string.importError), toast());
	}

	@Test
	public void collectionBackupRestoresTheCounts() {
		open(5);
		ListView menu = (ListView) main.findViewById(R.id.lvCollectionMenu);
		// The first entry of the collection menu opens the expansion list; the first two rows each
		// get one more copy.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		idle();
		ListView expansions = (ListView) main.findViewById(R.id.cards_container);
		expansions.getChildAt(0).findViewById(R.id.btnPlus).performClick();
		expansions.getChildAt(1).findViewById(R.id.btnPlus).performClick();
		open(5);
		// Totals taken after reopening the collection screen, before the export.
		String counts = counts();

		open(3);
		click(R.id.btnExportCollection);
		choose("collection", true);
		open(5);
		menu = (ListView) main.findViewById(R.id.lvCollectionMenu);
		// The seventh menu entry, once confirmed, changes the totals, so the restore that follows
		// has something to bring back.
		menu.performItemClick(menu.getChildAt(6), 6, 6);
		idle();
		confirm();
		assertNotEquals(counts, counts());

		open(4);
		click(R.id.btnImportCollection);
		choose("collection.xws", false);
		confirm();
		open(5);
		assertEquals(counts, counts());
	}

	private String counts() {
		// The five collection totals joined with spaces, so one string comparison covers all of
		// them.
		String s = "";
		for (int id : new int[] { R.id.numPilots, R.id.numUpgrades, R.id.numSmall, R.id.numLarge, R.id.numHuge })
			s += ((TextView) main.findViewById(id)).getText() + " ";
		return s;
	}
}
