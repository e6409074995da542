/*
 * Opens MainActivity and reaches the saved lists screen, either from the home Load tile or from
 * the drawer. It then checks each per-list job: filter, sort, search, load into the builder,
 * preview, stats, export, PDF printing, QR, delete and share. save writes each list file to the
 * package folder and registers it with App.putList, the same steps as the builder, so the screen
 * shows it without a rescan of the folder. The main looper is idled after clicks that post work.
 * Dialogs, toasts and started intents are read back through Robolectric's shadows.
 */
package es.alnerio.squadronbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.activities.MainActivity;
import es.alnerio.squadronbuilder.activities.SquadronBuilder;
import es.alnerio.squadronbuilder.models.List;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.UUID;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The saved lists screen as MainActivity opens it, one test per job, with lists saved as the
 * builder saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentListsTest {

	// List files as SquadronBuilder writes them; this one after results were recorded
	private static final String REBEL = "{\"name\":\"Red Wing\",\"faction\":\"rebel\",\"limit\":100,\"damagedeck\":\"core\","
			+ "\"wins\":3,\"draws\":1,\"losses\":2,\"obstacles\":[\"core-asteroid-0\",\"yt2400-debris-1\"],"
			+ "\"description\":\"Fly in pairs\",\"pilots\":["
			+ "{\"name\":\"oldtrader\",\"ship\":\"vcx100\",\"upgrades\":{\"ept\":[\"calmnerves\"],\"crew\":[\"galleycook\"]},\"points\":39},"
			+ "{\"name\":\"wingguard\",\"ship\":\"xwing\",\"upgrades\":{\"torpedo\":[\"slowtorpedo\"]},\"points\":25}],"
			+ "\"points\":64,\"version\":\"0.2.2\"}";
	/**
	 * A second, imperial list whose only result is two draws; it gives the filters, sorts and
	 * deletion a second row.
	 */
	private static final String EMPIRE = "{\"name\":\"Gray Patrol\",\"faction\":\"imperial\",\"limit\":100,\"wins\":0,\"draws\":2,\"losses\":0,"
			+ "\"description\":\"\",\"pilots\":[{\"name\":\"flightcadet\",\"ship\":\"tieinterceptor\",\"points\":18}],\"points\":18,\"version\":\"0.2.2\"}";

	/**
	 * Set by open(); the builder test pauses and resumes it to show the lists screen refreshing.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	// As SquadronBuilder's save: the file in the package folder, then App.putList
	static String save(String json) throws Exception {
		// A random name for each call, so saves never overwrite one another.
		String fileName = UUID.randomUUID() + ".xws";
		FileWriter writer = new FileWriter(App.getPackageFolder() + "/" + fileName);
		writer.write(json);
		writer.close();
		// loadList parses the text under the file name it was written to, so the indexed list
		// points at that file.
		App.putList(App.loadList(fileName, json));
		Thread.sleep(5); // later saves have later dates
		return fileName;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The home screen's Load tile
	private ListView open() {
		// A fresh activity for each test. setup() takes it through create, start and resume, and
		// the idle lets posted work finish before the tile is clicked.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		activity.findViewById(R.id.linearMainLoad).performClick();
		idle();
		return (ListView) activity.findViewById(R.id.lvSquads);
	}

	/**
	 * Looks only at rows that are laid out, not at the whole adapter. It returns null when the
	 * title is not on screen, so a missing row fails at the next call.
	 */
	private static View row(ListView lv, String title) {
		for (int i = 0; i < lv.getChildCount(); i++)
			if (text(lv.getChildAt(i), R.id.listName).equals(title))
				return lv.getChildAt(i);
		return null;
	}

	/**
	 * Reads titles from the adapter, joined by commas, so the result does not depend on which rows
	 * are laid out.
	 */
	private static String titles(ListView lv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			s.append(i == 0 ? "" : ",").append(((List) lv.getAdapter().getItem(i)).getTitle());
		return s.toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The decor view covers the whole dialog window, so find and text can reach any view in it.
	 */
	private static View content(Dialog d) {
		return d.getWindow().getDecorView();
	}

	// The first view of a type, with this text if one is given
	private static <T extends View> T find(View v, Class<T> type, String text) {
		// Depth-first, checking a view before its children, so the first match in layout order
		// wins. When text is given, the view is cast to TextView, so text suits only TextView
		// types such as Button and EditText.
		if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text)))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Picks an option by position in the latest dialog's option list; no row view is passed, only
	 * the position and id.
	 */
	private static void choose(int option) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listUpgradeCards)).performItemClick(null, option, option);
		idle();
	}

	private static float[] pie(View row) {
		// The chart keeps its data in a private field, read here by reflection. The three entries
		// are wins, draws and losses, in that order: REBEL's 3, 1 and 2 come back as 3.0, 1.0 and
		// 2.0.
		PieData data = ReflectionHelpers.getField(row.findViewById(R.id.chart), "data");
		float[] values = new float[3];
		for (int i = 0; i < 3; i++)
			values[i] = data.getDataSet().getEntries().get(i).getVal();
		return values;
	}

	@Test
	public void browseFilterSortAndSearch() throws Exception {
		ListView lv = open();
		// With no lists saved, the list view is hidden and the empty text is shown in its place.
		assertEquals(View.GONE, lv.getVisibility());
		assertEquals("No saved squadrons", text(activity.getWindow().getDecorView(), R.id.txtEmpty));

		save(EMPIRE);
		save(REBEL);
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.activity_expandable_list_view);
		// The lists were saved after the screen opened, so the screen is opened again from the
		// drawer's third row and the list view is fetched anew.
		menu.performItemClick(menu.getChildAt(2), 2, menu.getItemIdAtPosition(2));
		idle();
		lv = (ListView) activity.findViewById(R.id.lvSquads);
		View red = row(lv, "Red Wing");
		// Points show as [points/limit], and the preview joins the pilot names with " / ".
		assertEquals("[64/100]", text(red, R.id.listPoints));
		assertEquals("· Old Trader / Wing Guard", text(red, R.id.previewPilots));
		assertFalse(text(red, R.id.listDate).isEmpty());
		assertEquals(R.drawable.logo_rebel, shadowOf(((ImageView) red.findViewById(R.id.imgFaction)).getDrawable()).getCreatedFromResId());
		assertEquals("[3.0, 1.0, 2.0]", Arrays.toString(pie(red)));

		activity.findViewById(R.id.btnEmpireSquads).performClick();
		assertEquals("Gray Patrol", titles(lv));
		activity.findViewById(R.id.btnScumSquads).performClick();
		// No scum list is saved, so that filter shows the empty text.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());
		activity.findViewById(R.id.btnAllSquads).performClick();
		assertEquals("Gray Patrol,Red Wing", titles(lv));

		// name, points, wins, draws, losses, date newest and oldest first: each order flips the two
		for (int i = 0; i < 9; i++) {
			activity.findViewById(R.id.imgSort).performClick();
			choose(i);
			// The expected first title for choice i is the i-th letter: G for Gray Patrol, R for
			// Red Wing.
			assertEquals("order " + i, "GRGRGRGRG".charAt(i), titles(lv).charAt(0));
		}

		activity.findViewById(R.id.action_search).performClick();
		idle();
		SearchView search = find(activity.getWindow().getDecorView(), SearchView.class, null);
		// Search matches pilot and upgrade names as well as titles: "slow torp" finds Red Wing
		// through its Slow Torpedo, and "cadet" finds Gray Patrol through its Flight Cadet.
		search.setQuery("slow torp", false);
		assertEquals("Red Wing", titles(lv));
		search.setQuery("cadet", false);
		assertEquals("Gray Patrol", titles(lv));
		search.setQuery("patrol", false);
		assertEquals("Gray Patrol", titles(lv));
	}

	@Test
	public void loadOpensTheBuilderAndSavesOverTheSameFile() throws Exception {
		String fileName = save(REBEL);
		save(EMPIRE);
		ListView lv = open();
		row(lv, "Red Wing").findViewById(R.id.imgLoad).performClick();
		// Robolectric records a started intent without launching it, so the builder is built from
		// the intent the Load button sent.
		SquadronBuilder builder = Robolectric.buildActivity(SquadronBuilder.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		idle();
		View bar = builder.getWindow().getDecorView();
		assertEquals("Red Wing", text(bar, R.id.listName));
		assertEquals("[64/100]", text(bar, R.id.listPoints));
		ExpandableListView squad = (ExpandableListView) builder.findViewById(R.id.listSquad);
		assertEquals(2, squad.getExpandableListAdapter().getGroupCount());

		builder.findViewById(R.id.edit_squadron).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.etListName)).setText("Red Wing Two");
		// Saving the renamed list writes over the same file: the title changes, the recorded wins
		// and upgrades stay, and there are still two .xws files.
		edit.findViewById(R.id.btnSaveList).performClick();
		List saved = App.getList(fileName);
		assertEquals("Red Wing Two", saved.getTitle());
		assertEquals(3, saved.getWins());
		assertEquals("calmnerves", saved.getPilots().get(0).getUpgrades().get(0).getCanonical());
		assertEquals(2, new File(App.getPackageFolder()).list((dir, name) -> name.endsWith(".xws")).length);

		// back on the lists screen
		controller.pause().resume();
		idle();
		assertEquals("Gray Patrol,Red Wing Two", titles((ListView) activity.findViewById(R.id.lvSquads)));
	}

	@Test
	public void previewShowsTheListAndItsCards() throws Exception {
		save(REBEL);
		ListView lv = open();
		row(lv, "Red Wing").findViewById(R.id.imgPreview).performClick();
		View preview = content(ShadowDialog.getLatestDialog());
		assertEquals("Red Wing", text(preview, R.id.txtListTitle));
		assertEquals("[64/100]", text(preview, R.id.txtPoints));
		ViewGroup pilots = (ViewGroup) preview.findViewById(R.id.listPilots);
		assertEquals(2, pilots.getChildCount());
		View trader = pilots.getChildAt(0);
		assertEquals("· Old Trader", text(trader, R.id.txtPilotName));
		// The preview shows the pilot's skill and its total with upgrades, 39. Its second upgrade
		// row is the crew card.
		assertEquals("5", text(trader, R.id.txtSquadPilotSkill));
		assertEquals("39", text(trader, R.id.txtShipTotal));
		assertEquals(View.VISIBLE, trader.findViewById(R.id.imgSquadPilotFocus).getVisibility());
		assertEquals("· Galley Cook", text(((ViewGroup) trader.findViewById(R.id.layoutUpgrades)).getChildAt(1), R.id.txtUpgradeSlotName));
		assertEquals("Damage deck (core set)", text(preview, R.id.txtDamageDeck));
		assertEquals("Fly in pairs", text(preview, R.id.txtNotes));
		// Only some obstacle views are shown for this list; the assertions check one shown and one
		// hidden.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.obs_debris_5).getVisibility());
		assertEquals(View.GONE, preview.findViewById(R.id.obs_debris_4).getVisibility());

		row(lv, "Red Wing").findViewById(R.id.imgPreviewCards).performClick();
		ViewGroup cards = (ViewGroup) content(ShadowDialog.getLatestDialog()).findViewById(R.id.linearLayout1);
		// One card view per pilot. The first pilot's two upgrades each add an image to its
		// PredicateLayout.
		assertEquals(2, cards.getChildCount());
		assertNotNull(((ImageView) cards.getChildAt(0).findViewById(R.id.imgPilot)).getDrawable());
		ViewGroup upgrades = (ViewGroup) cards.getChildAt(0).findViewById(R.id.predicate_layout);
		assertEquals(2, upgrades.getChildCount());
		assertNotNull(((ImageView) upgrades.getChildAt(1)).getDrawable());

		// a tap on a card enlarges it
		cards.getChildAt(0).findViewById(R.id.imgPilot).performClick();
		ImageView enlarged = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgManeuverCard);
		assertNotNull(enlarged);
		assertNotNull(enlarged.getDrawable());
	}

	@Test
	public void statsAreSavedAndShownInThePie() throws Exception {
		String fileName = save(REBEL);
		ListView lv = open();
		row(lv, "Red Wing").findViewById(R.id.imgStats).performClick();
		Dialog stats = ShadowDialog.getLatestDialog();
		// Losses start at 2, and minus pressed three times stops at 0. Wins go from 3 to 4 and
		// draws from 1 to 2. The pie of the row is refreshed after saving.
		stats.findViewById(R.id.btnPlusWins).performClick();
		stats.findViewById(R.id.btnPlusDraws).performClick();
		for (int i = 0; i < 3; i++)
			stats.findViewById(R.id.btnMinusLosses).performClick();
		assertEquals("0", text(content(stats), R.id.editNumberLosses));
		stats.findViewById(R.id.btnSaveStats).performClick();
		idle();
		List saved = App.getList(fileName);
		assertEquals(4, saved.getWins());
		assertEquals(2, saved.getDraws());
		assertEquals(0, saved.getLosses());
		assertEquals("[4.0, 2.0, 0.0]", Arrays.toString(pie(row(lv, "Red Wing"))));

		// an emptied field counts as 0 for plus and save
		((EditText) stats.findViewById(R.id.editNumberWins)).setText("");
		// Wins emptied then plus gives 1; draws emptied then saved gives 0.
		stats.findViewById(R.id.btnPlusWins).performClick();
		((EditText) stats.findViewById(R.id.editNumberDraws)).setText("");
		stats.findViewById(R.id.btnSaveStats).performClick();
		idle();
		saved = App.getList(fileName);
		assertEquals(1, saved.getWins());
		assertEquals(0, saved.getDraws());
	}

	@Test
	public void exportWritesTheFileOrSendsTheText() throws Exception {
		String fileName = save(REBEL);
		ListView lv = open();
		row(lv, "Red Wing").findViewById(R.id.imgExport).performClick();
		// Option 0 writes the file to XWingSB under the list's own name, and its content is
		// exactly REBEL.
		choose(0);
		assertEquals(REBEL, App.loadJSONFromFile(new File(Environment.getExternalStorageDirectory(), "XWingSB/" + fileName)));
		row(lv, "Red Wing").findViewById(R.id.imgExport).performClick();
		choose(1);
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Option 1 sends the same text through a chooser whose inner intent is ACTION_SEND.
		assertEquals(Intent.ACTION_SEND, ((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals(REBEL, ((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void printWritesAPdfAndOpensIt() throws Exception {
		save(REBEL);
		ListView lv = open();
		row(lv, "Red Wing").findViewById(R.id.imgPrint).performClick();
		choose(0);
		File temp = new File(Environment.getExternalStorageDirectory(), "XWingSB/temp.pdf");
		try (PDDocument doc = Loader.loadPDF(temp)) {
			// 595 points is the width of an A4 page in PDF units.
			assertEquals(595f, doc.getPage(0).getMediaBox().getWidth(), 0f);
			String text = new PDFTextStripper().getText(doc);
			for (String s : new String[] { "Red Wing", "[64/100]", "Old Trader", "39p.", "Light Freighter", "Calm Nerves", "Wing Guard", "Slow Torpedo" })
				assertTrue(s + " in " + text, text.contains(s));
		}
		// After writing temp.pdf the screen starts a viewer with the file's Uri and the PDF type.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(temp), view.getData());

		// a new file named in the chooser, written and opened
		row(lv, "Red Wing").findViewById(R.id.imgPrint).performClick();
		choose(1);
		// The new file's name is typed without an extension; ".pdf" is added, and the file is
		// written and then opened.
		find(content(ShadowDialog.getLatestDialog()), Button.class, "New file").performClick();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		find(content(name), EditText.class, null).setText("squad");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		File squad = new File(temp.getParent(), "squad.pdf");
		assertTrue(squad.length() > 0);
		assertEquals(Uri.fromFile(squad), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

		// an existing file chosen, its name in capitals: written as it is, not opened
		File upper = new File(temp.getParent(), "SQUAD.PDF");
		// An empty file, so the chooser lists it, and a length above 0 afterwards shows the PDF
		// was written over it.
		new FileWriter(upper).close();
		row(lv, "Red Wing").findViewById(R.id.imgPrint).performClick();
		choose(2);
		find(content(ShadowDialog.getLatestDialog()), TextView.class, "SQUAD.PDF").performClick();
		idle();
		assertTrue(upper.length() > 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("PDF saved", ShadowToast.getTextOfLatestToast());

		// no PDF viewer
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		row(lv, "Red Wing").findViewById(R.id.imgPrint).performClick();
		choose(0);
		assertEquals("No app installed can open a PDF", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void printStartsAPilotTooLowForItsBlockOnTheNextPage() throws Exception {
		// the fourth pilot, with two upgrades, would start 145 points above the page bottom
		save("{\"name\":\"Long Patrol\",\"faction\":\"rebel\",\"limit\":100,\"pilots\":["
				+ "{\"name\":\"oldtrader\",\"ship\":\"vcx100\",\"upgrades\":{\"ept\":[\"calmnerves\"],\"crew\":[\"galleycook\"]},\"points\":39},"
				+ "{\"name\":\"wingguard\",\"ship\":\"xwing\",\"upgrades\":{\"torpedo\":[\"slowtorpedo\"]},\"points\":25},"
				+ "{\"name\":\"newrecruit\",\"ship\":\"xwing\",\"upgrades\":{\"missile\":[\"sparkmissile\"]},\"points\":23},"
				+ "{\"name\":\"brightlance\",\"ship\":\"xwing\",\"upgrades\":{\"cannon\":[\"bluecannon\"],\"system\":[\"wideantenna\"]},\"points\":32}],"
				+ "\"points\":119,\"version\":\"0.2.2\"}");
		ListView lv = open();
		row(lv, "Long Patrol").findViewById(R.id.imgPrint).performClick();
		choose(0);
		try (PDDocument doc = Loader.loadPDF(new File(Environment.getExternalStorageDirectory(), "XWingSB/temp.pdf"))) {
			PDFTextStripper stripper = new PDFTextStripper();
			// Text is extracted one page at a time: New Recruit stays on page 1, while Bright
			// Lance moves to page 2 together with its upgrade, so the pilot's block is not split.
			stripper.setEndPage(1);
			String page1 = stripper.getText(doc);
			assertTrue(page1, page1.contains("New Recruit") && !page1.contains("Bright Lance"));
			stripper.setStartPage(2);
			stripper.setEndPage(2);
			String page2 = stripper.getText(doc);
			assertTrue(page2, page2.contains("Bright Lance") && page2.contains("Wide Antenna"));
		}
	}

	@Test
	public void qrDecodesToTheListFile() throws Exception {
		save(REBEL);
		ListView lv = open();
		row(lv, "Red Wing").findViewById(R.id.imgQrcode).performClick();
		ImageView image = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.qrcodeimage);
		Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		// The QR image decodes to exactly the text of the list file.
		assertEquals(REBEL, new QRCodeReader().decode(bits).getText());
	}

	@Test
	public void deleteRemovesTheCardAndTheFile() throws Exception {
		String red = save(REBEL);
		save(EMPIRE);
		ListView lv = open();
		row(lv, "Red Wing").findViewById(R.id.imgDeleteList).performClick();
		// The negative button keeps both lists; the positive one removes the row and the file.
		// Deleting the last list brings back the empty text and leaves the index empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Gray Patrol,Red Wing", titles(lv));
		row(lv, "Red Wing").findViewById(R.id.imgDeleteList).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Gray Patrol", titles(lv));
		assertFalse(new File(App.getPackageFolder(), red).exists());
		row(lv, "Gray Patrol").findViewById(R.id.imgDeleteList).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());
		assertEquals(0, App.getListsSize());
	}

	@Test
	public void shareSendsTheTextWithNotesWhenAsked() throws Exception {
		save(REBEL);
		ListView lv = open();
		// Both buttons of the share dialog send plain text. Only the positive one adds the notes.
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			row(lv, "Red Wing").findViewById(R.id.imgShare).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			idle();
			Intent send = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			String text = send.getStringExtra(Intent.EXTRA_TEXT);
			assertEquals("text/plain", send.getType());
			// Each pilot line reads "ship: pilot (own cost)", here 36 and not the 39 total. Each
			// upgrade follows on a tab-indented line with its cost.
			assertTrue(text, text.startsWith("Light Freighter: · Old Trader (36)\n\t Calm Nerves (1)\n"));
			assertEquals(button == AlertDialog.BUTTON_POSITIVE, text.contains("Fly in pairs"));
		}
	}
}
