/*
 * Keeps process-wide static state set up in onCreate, namely the application context, the open
 * card database and the in-memory index of saved squad lists, and gives every screen static
 * helpers built on it. Catalogue lookups pass straight to the database helper. Collection counts
 * combine three preferences files with expansion contents read from the database. Lists are XWS
 * JSON files in the app's data folder: they are parsed into List objects and mirrored in the lists
 * index, which updateList, deleteList and saveStats keep in step with the files. The remaining
 * helpers load card art, subsample resources, put inline icons into ability text and draw JSON as
 * a QR bitmap, and all of them need onCreate to have run first.
 */
package es.alnerio.squadronbuilder.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import es.alnerio.squadronbuilder.R;
import es.alnerio.squadronbuilder.data.BaseDatosHelper;
import es.alnerio.squadronbuilder.models.Collection;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.List;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application: holds the context, the card database, the index of saved lists and the
 * helpers every screen uses for the collection, files, images and QR codes.
 */
public class App extends Application {

	/**
	 * Set in onCreate; every helper that reads preferences, resources, assets or the data folder
	 * goes through it.
	 */
	private static Context context;
	/**
	 * Assigned in onCreate, so catalogue calls made before it runs find the field still null.
	 */
	private static BaseDatosHelper db;
	// Index of the saved lists, one entry per .xws file, without pilots until they are preloaded
	public static ArrayList<List> lists = new ArrayList<>();
	/**
	 * Cleared by initLists and set from outside through setLoaded; volatile, so a value written on
	 * one thread is seen by reads on another.
	 */
	private static volatile boolean loaded = false;

	// Folder of the file choosers, exports and the PDF
	private static File folder;
	/**
	 * Names of the three preferences files that make up the collection; reset, export and import
	 * walk them in this order, and a backup uses them as its top-level keys.
	 */
	private static final String[] COLLECTIONS = { "collection", "individualcards", "individualships" };

	// Ship icons by ship id, the same drawables as the drawer menu
	private static final int[] SHIP_IMAGES = { R.drawable.nave_xwing,
			R.drawable.nave_cazatie, R.drawable.nave_interceptortie, R.drawable.nave_advanced, R.drawable.nave_firespray31,
			R.drawable.nave_tiebomber, R.drawable.nave_lambda, R.drawable.nave_xwing, R.drawable.nave_ywing,
			R.drawable.nave_awing, R.drawable.nave_yt1300, R.drawable.nave_bwing, R.drawable.nave_hwk,
			R.drawable.nave_tiedefender, R.drawable.nave_tiephantom, R.drawable.nave_ewing, R.drawable.nave_z95,
			R.drawable.nave_transport, R.drawable.nave_cr90, R.drawable.nave_decimator, R.drawable.nave_yt2400,
			R.drawable.nave_ig2000, R.drawable.nave_m3a, R.drawable.nave_starviper, R.drawable.nave_z95scum,
			R.drawable.nave_firespray31, R.drawable.nave_ywing, R.drawable.nave_hwk, R.drawable.nave_raider,
			R.drawable.nave_kwing, R.drawable.nave_tiepunisher, R.drawable.nave_kihraxz, R.drawable.nave_yv666,
			R.drawable.nave_tieadvancedp, R.drawable.nave_jumpmaster5000, R.drawable.nave_vcx100, R.drawable.nave_g1astarfighter,
			R.drawable.nave_imperialac, R.drawable.nave_xwingt70, R.drawable.nave_tiefofighter, R.drawable.nave_attackshuttle,
			R.drawable.nave_arc170, R.drawable.nave_tiesffighter, R.drawable.nave_protectorate, R.drawable.nave_shadowcaster,
			R.drawable.nave_upsilonclassshuttle, R.drawable.nave_quadjumper, R.drawable.nave_sabinestiefighter, R.drawable.nave_uwing,
			R.drawable.nave_tiestriker, R.drawable.nave_croccruiser, R.drawable.nave_auzituckgunship, R.drawable.nave_scurrgh6bomber,
			R.drawable.nave_tieaggressor, R.drawable.nave_scurrgh6bomber };

	// Slot icons by upgrade type, in the order of the PDF icons
	private static final int[] UPGRADE_IMAGES = { R.drawable.up_ept,
			R.drawable.up_ept, R.drawable.up_torpedoes, R.drawable.up_missiles, R.drawable.up_cannon, R.drawable.up_turret,
			R.drawable.up_bombs, R.drawable.up_system, R.drawable.up_astromech, R.drawable.up_modification, R.drawable.up_crew,
			R.drawable.up_title, R.drawable.up_team, R.drawable.up_cargo, R.drawable.up_hardpoint, R.drawable.up_illicits,
			R.drawable.up_salvagedastromech, R.drawable.up_tech };

	@Override
	public void onCreate() {
		super.onCreate();
		// context and db must both be set before initLists, which reads the data folder through
		// context and resolves faction names through db.
		context = this;
		db = BaseDatosHelper.instance(this);
		// The asset replaces the copy on every start, so a newer catalogue reaches an installed app
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		// Exports and backups are written here on external storage; mkdirs creates any missing
		// parent folders.
		folder = new File(Environment.getExternalStorageDirectory(), "XWingSB");
		folder.mkdirs();
		// A failure while reading the index is only printed, and lists keeps its previous value
		// because initLists assigns it only at the end, so the app still starts.
		try {
			initLists();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Context getContext() {
		return context;
	}

	/* IDIOMA */
	// "0" keeps the device language; the database reads its text columns from Locale.getDefault()
	public static void setLanguage() {
		// The value comes from the default preferences file under "language"; with "0" the system
		// locale is used, so an earlier in-app choice is undone.
		String language = context.getSharedPreferences("es.alnerio.squadronbuilder_preferences", MODE_PRIVATE).getString("language", "0");
		Locale locale = language.equals("0") ? Resources.getSystem().getConfiguration().locale : new Locale(language);
		// Both the default Locale and the resource configuration are updated, so strings and
		// locale-dependent formatting agree; FragmentTimer.onCreate calls this before building its
		// views.
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/* CATALOGO */
	public static ArrayList<Pilot> getAllPilots(int faction) {
		return db.getAllPilotsByFaction(faction);
	}

	public static ArrayList<Pilot> getAllPilots(int faction, int ship) {
		return db.getAllPilotsByFactionByShip(faction, ship);
	}

	public static Pilot getPilotById(int faction, int id) {
		return db.getPilotById(faction, id);
	}

	public static Pilot getPilotByCanonical(int faction, String canonical) {
		return db.getPilotByCanonical(faction, canonical);
	}

	public static Pilot getPilotByCanonical(int faction, String canonical, String shipCanonical) {
		// The ship canonical is resolved to its id first, so pilots sharing a canonical on
		// different ships are told apart.
		return db.getPilotByCanonical(faction, canonical, db.getShipByCanonical(faction, shipCanonical).get_ID());
	}

	public static ArrayList<Pilot> searchPilot(int faction, String query) {
		return db.searchPilots(faction, query);
	}

	public static ArrayList<Ship> getAllShips() {
		return db.getAllShips();
	}

	public static ArrayList<Ship> getAllShipsByFaction(int faction) {
		return db.getAllShipsByFaction(faction);
	}

	public static ArrayList<Ship> searchShips(String query) {
		return db.searchShip(query);
	}

	public static String getShipName(int ship) {
		return db.getShipName(ship);
	}

	public static String getShipCanonical(int ship) {
		return db.getShipCanonical(ship);
	}

	public static int getShipFaction(int ship) {
		return db.getShipFaction(ship);
	}

	public static int getShipType(int ship) {
		return db.getShipTypeById(ship);
	}

	public static String getFactionCanonical(int faction) {
		return db.getFactionCanonical(faction);
	}

	public static ArrayList<UpgradeCard> getAllUpgradeCards() {
		return db.getAllUpgradeCards();
	}

	public static ArrayList<UpgradeCard> getAllUpgradesByType(int type) {
		return db.getAllUpgradeCardsByType(type);
	}

	public static ArrayList<UpgradeCard> getUpgradeList(int type, int faction, int ship, int shipType) {
		return db.getAllUpgradeCards(type, faction, ship, shipType);
	}

	public static UpgradeCard getUpgradeCardById(int id) {
		return db.getUpgradeCardById(id);
	}

	public static UpgradeCard getUpgradeCardByCanonical(String canonical, int faction) {
		return db.getUpgradeCardByCanonical(canonical, faction);
	}

	public static UpgradeCard getUpgradeCardByCanonical(String canonical, int type, int faction) {
		return db.getUpgradeCardByCanonical(canonical, type, faction);
	}

	public static int countUpgradeCardsByType(int type) {
		return db.countUpgradeCardsByType(type);
	}

	public static ArrayList<UpgradeCard> searchUpgrade(String query) {
		return db.searchUpgrade(query);
	}

	public static ArrayList<Expansion> getAllExpansions() {
		return db.getAllExpansions();
	}

	public static ArrayList<Expansion> getAllExpansions(int card, int type) {
		return db.getAllExpansions(card, type);
	}

	public static ArrayList<Expansion> getAllExpansionsByShip(int ship) {
		return db.getAllExpansionsByShip(ship);
	}

	public static ArrayList<Expansion> searchExpansion(String query) {
		return db.searchExpansion(query);
	}

	public static ArrayList<Collection> getCollectionById(int expansion) {
		return db.getAllCardsByCollection(expansion);
	}

	public static int getExpansionCopies(int expansion, int card, int type) {
		return db.getExpansionCopies(expansion, card, type);
	}

	public static int getShipQty(int expansion, int ship) {
		return db.getShipQty(expansion, ship);
	}

	/* COLECCION */
	// Key of a card in "individualcards": type 0 upgrade, 1 to 3 pilot of that faction
	public static String getKeyCollection(int type, int id) {
		// Example: getKeyCollection(2, 15) gives "2_15".
		return type + "_" + id;
	}

	/**
	 * The manual adjustment for one card, 0 when none was ever stored.
	 */
	public static int checkEffectiveIndividual(int type, int id) {
		return context.getSharedPreferences("individualcards", MODE_PRIVATE).getInt(getKeyCollection(type, id), 0);
	}

	// Copies owned: copies in every owned expansion plus the card's own adjustment
	public static int checkEffective(int id, int type) {
		SharedPreferences collection = context.getSharedPreferences("collection", MODE_PRIVATE);
		int total = checkEffectiveIndividual(type, id);
		// Each expansion's owned count is stored under its id as text. Example: a card with an
		// adjustment of 1 that comes twice in expansion 7, of which 3 are owned, counts 1 + 3 × 2
		// = 7.
		for (int expansion : db.getAllExpansionsById(id, type))
			total += collection.getInt(Integer.toString(expansion), 0) * db.getExpansionCopies(expansion, id, type);
		return total;
	}

	public static int checkEffective(String canonical, int type, int faction) {
		// Type 0 looks the canonical up as an upgrade of the faction, any other type as a pilot,
		// then counts by id as above.
		if (type == 0)
			return checkEffective(db.getUpgradeCardByCanonical(canonical, faction).getID(), 0);
		return checkEffective(db.getPilotByCanonical(faction, canonical).getID(), type);
	}

	public static int checkShipsIndividual(int ship) {
		return checkShipsIndividual(getShipCanonical(ship));
	}

	/**
	 * Unlike cards, ships are keyed by canonical name rather than id.
	 */
	public static int checkShipsIndividual(String canonical) {
		return context.getSharedPreferences("individualships", MODE_PRIVATE).getInt(canonical, 0);
	}

	public static int checkShips(int ship) {
		SharedPreferences collection = context.getSharedPreferences("collection", MODE_PRIVATE);
		int total = checkShipsIndividual(ship);
		// Same sum as checkEffective, using how many of this ship each containing expansion holds.
		for (Expansion expansion : db.getAllExpansionsByShip(ship))
			total += collection.getInt(Integer.toString(expansion.getId()), 0) * db.getShipQty(expansion.getId(), ship);
		return total;
	}

	public static void resetCollection() {
		// commit writes each cleared file synchronously before the next one is cleared.
		for (String name : COLLECTIONS)
			context.getSharedPreferences(name, MODE_PRIVATE).edit().clear().commit();
	}

	// One object per preferences file, holding its numeric entries
	public static void exportBackupCollection(int type, File file) throws JSONException {
		JSONObject backup = new JSONObject();
		for (String name : COLLECTIONS) {
			JSONObject values = new JSONObject();
			// Only Integer values are exported, so boolean flags such as "initialized" are left
			// out; loadCollection writes that flag back itself.
			for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, MODE_PRIVATE).getAll().entrySet())
				if (entry.getValue() instanceof Integer)
					values.put(entry.getKey(), entry.getValue());
			backup.put(name, values);
		}
		// toString(1) indents each level by one space.
		writeFile(file, backup.toString(1));
	}

	public static void loadCollection(File file) throws JSONException {
		// A file that cannot be read yields an empty string, which reaches the parser here.
		// getJSONObject throws when one of the three keys is missing, and any file already handled
		// has been replaced by then.
		JSONObject backup = new JSONObject(loadJSONFromFile(file));
		for (String name : COLLECTIONS) {
			JSONObject values = backup.getJSONObject(name);
			// Each file is cleared and refilled in a single edit, so its old entries do not mix
			// with the restored ones.
			SharedPreferences.Editor ed = context.getSharedPreferences(name, MODE_PRIVATE).edit().clear();
			ed.putBoolean("initialized", true);
			Iterator<String> keys = values.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getInt throws on a non-numeric value, and this file's edit is then never
				// committed.
				ed.putInt(key, values.getInt(key));
			}
			ed.commit();
		}
	}

	/* LISTAS */
	// The folder SquadronBuilder saves the lists to
	public static String getPackageFolder() {
		return context.getApplicationInfo().dataDir;
	}

	public static int getListsSize() {
		return lists.size();
	}

	public static ArrayList<List> getLists(int faction) {
		ArrayList<List> result = new ArrayList<>();
		// Faction 0 returns every list; any other value keeps only lists of that faction, in index
		// order.
		for (List l : lists)
			if (faction == 0 || l.getFaction() == faction)
				result.add(l);
		return result;
	}

	public static List getList(String fileName) throws JSONException {
		// Reads the file again from disk rather than from the index, so the result carries its
		// pilots.
		return loadList(fileName, loadJSONFromFile(fileName));
	}

	// Reads a list in XWS, with its pilots and their upgrades
	public static List loadList(String fileName, String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		// readPilots needs the faction that readList resolved, so the order matters.
		List l = readList(fileName, object);
		readPilots(l, object);
		return l;
	}

	public static void preLoadPilots(List list, String json) throws JSONException {
		// Fills the pilots of an existing index entry in place, keeping its header fields.
		readPilots(list, new JSONObject(json));
	}

	// A bare name is a list of the package folder
	public static String loadJSONFromFile(String path) {
		File file = new File(path);
		// Example: "a.xws" resolves inside the data folder, while an absolute path is used as it
		// is.
		return loadJSONFromFile(file.isAbsolute() ? file : new File(getPackageFolder(), path));
	}

	public static String loadJSONFromFile(File file) {
		try {
			// The buffer is sized from length() and filled by readFully; any IOException, a
			// missing file included, returns an empty string instead of throwing.
			byte[] buffer = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(buffer);
			in.close();
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	public static void initLists() throws ClassNotFoundException, JSONException {
		ArrayList<List> index = new ArrayList<>();
		// A new index is built and swapped in only after every file has parsed, so a malformed
		// .xws leaves the previous index in place. Entries hold header data only, and loaded
		// returns to false until their pilots are filled.
		for (File file : new File(getPackageFolder()).listFiles())
			if (file.isFile() && file.getName().endsWith(".xws"))
				index.add(readList(file.getName(), new JSONObject(loadJSONFromFile(file))));
		lists = index;
		loaded = false;
	}

	public static void finishLoad() throws JSONException {
		for (List l : lists)
			if (l.getFaction() != 0)
				preLoadPilots(l, loadJSONFromFile(l.getFileName()));
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static void setLoaded(boolean _loaded) {
		loaded = _loaded;
	}

	public static void putList(List list) {
		// Adding and replacing share one path, keyed by file name.
		updateList(list);
	}

	public static void updateList(List list) {
		// The index keeps a new List built from the argument and dated now; an unknown file name
		// is appended and a known one replaced in place. No file is written here.
		List l = new List(list);
		l.setDate(new Date());
		int i = indexOf(list.getFileName());
		if (i < 0)
			lists.add(l);
		else
			lists.set(i, l);
	}

	public static void deleteList(String fileName) {
		// The file goes first, then the index entry; a name that is not indexed only removes the
		// file.
		new File(getPackageFolder(), fileName).delete();
		int i = indexOf(fileName);
		if (i >= 0)
			lists.remove(i);
	}

	public static void deleteAllLists() {
		// Removes every .xws entry in the data folder and starts a new empty index.
		for (File file : new File(getPackageFolder()).listFiles())
			if (file.getName().endsWith(".xws"))
				file.delete();
		lists = new ArrayList<>();
	}

	public static void saveStats(String fileName, int wins, int draws, int losses) {
		try {
			// The file's JSON is rewritten before the index entry is updated; JSON that does not
			// parse leaves both unchanged, and the trace is only printed.
			JSONObject object = new JSONObject(loadJSONFromFile(fileName));
			object.put("wins", wins);
			object.put("draws", draws);
			object.put("losses", losses);
			writeFile(new File(getPackageFolder(), fileName), object.toString(1));
			int i = indexOf(fileName);
			if (i >= 0) {
				lists.get(i).setWins(wins);
				lists.get(i).setDraws(draws);
				lists.get(i).setLosses(losses);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getListDateFormatted(Date date) {
		// Short date and short time in the default locale, which setLanguage may have changed.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
	}

	public static boolean isJSONValid(String text) {
		try {
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	// A squad of a known faction whose pilots name their ship
	public static boolean isXWSValid(String text) {
		try {
			JSONObject object = new JSONObject(text);
			// getJSONArray and getString throw on a missing key, so a squad without pilots, or a
			// pilot lacking a name or ship, is rejected; an empty pilots array passes.
			JSONArray pilots = object.getJSONArray("pilots");
			for (int i = 0; i < pilots.length(); i++) {
				pilots.getJSONObject(i).getString("name");
				pilots.getJSONObject(i).getString("ship");
			}
			// An unknown faction canonical maps to 0, which rejects the squad.
			return getFactionId(object.getString("faction")) != 0;
		} catch (JSONException e) {
			return false;
		}
	}

	public static void exportXWSFile(String fileName, int type) {
		// Copies the stored list from the data folder into the export folder under the same name.
		writeFile(new File(folder, fileName), loadJSONFromFile(fileName));
	}

	public static void exportXWSString(String fileName, int type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, loadJSONFromFile(fileName));
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_list_via));
		// FLAG_ACTIVITY_NEW_TASK is required because the chooser is started from the application
		// context rather than an activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	// Every list as one JSON array, as the restore of FragmentImport reads it
	public static void exportBackupXWSFile(int type) {
		JSONArray backup = new JSONArray();
		try {
			for (List l : lists)
				backup.put(new JSONObject(loadJSONFromFile(l.getFileName())));
			writeFile(new File(folder, "backup.xws"), backup.toString(1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static List readList(String fileName, JSONObject object) throws JSONException {
		// The file's modification time serves as the list date; a file not yet written gets the
		// current time.
		File file = new File(getPackageFolder(), fileName);
		// Absent fields become empty text or 0, except the limit, which falls back to the default
		// of a new List.
		List l = new List(fileName, object.optString("name"), object.optString("description"), getFactionId(object.optString("faction")),
				object.optInt("points"), object.optInt("limit", new List().getLimit()), object.optString("damagedeck"), object.optInt("wins"),
				object.optInt("draws"), object.optInt("losses"), file.exists() ? new Date(file.lastModified()) : new Date());
		JSONArray obstacles = object.optJSONArray("obstacles");
		// Obstacles are optional; without the array the list's obstacles stay as built.
		for (int i = 0; obstacles != null && i < obstacles.length(); i++)
			l.getObstacles().add(obstacles.getString(i));
		return l;
	}

	// The slot key of each upgrade gives its type
	private static void readPilots(List l, JSONObject object) throws JSONException {
		// Index k of this array is the upgrade type whose slot key is slots[k]; index 0 is
		// skipped, so types start at 1.
		String[] slots = context.getResources().getStringArray(R.array.canonicalUpgrades);
		JSONArray array = object.getJSONArray("pilots");
		ArrayList<Pilot> pilots = new ArrayList<>();
		int points = 0;
		for (int i = 0; i < array.length(); i++) {
			Pilot pilot = getPilotByCanonical(l.getFaction(), array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("ship"));
			ArrayList<UpgradeCard> cards = new ArrayList<>();
			JSONObject upgrades = array.getJSONObject(i).optJSONObject("upgrades");
			// All cards are gathered before any is placed, so the passes below can retry a card
			// whose slot appears only after another card is set.
			for (int k = 1; upgrades != null && k < slots.length; k++) {
				JSONArray canonicals = upgrades.optJSONArray(slots[k]);
				for (int j = 0; canonicals != null && j < canonicals.length(); j++)
					cards.add(db.getUpgradeCardByCanonical(canonicals.getString(j), k, l.getFaction()));
			}
			// Each card takes the first empty slot of its type, as in the editor. A card whose slot
			// is added by another card waits for the second pass; one with no slot at all is appended.
			for (int pass = 0; pass < 2; pass++) {
				for (Iterator<UpgradeCard> it = cards.iterator(); it.hasNext(); ) {
					UpgradeCard card = it.next();
					int pos = 0;
					// Looks for a slot of the card's type whose name is still blank. Example: with
					// slots [elite, torpedo] and cards [torpedo, elite], the torpedo goes to
					// position 1 and the elite to 0.
					while (pos < pilot.getUpgrades().size() && !(pilot.getUpgrades().get(pos).getType() == card.getType() && pilot.getUpgrades().get(pos).getName().equals("")))
						pos++;
					if (pos < pilot.getUpgrades().size())
						pilot.setUpgrade(card, pos);
					else if (pass == 1)
						pilot.setUpgradeCard(card);
					else
						continue;
					// Reached only once a card is placed or appended, so each card leaves the list
					// once; removing through the iterator keeps the loop valid. In the first pass
					// an unplaced card is skipped by continue and waits for the second.
					it.remove();
				}
			}
			// The total is summed from the loaded pilots and replaces the "points" value readList
			// took from the file.
			points += pilot.getTotalPoints();
			pilots.add(pilot);
		}
		l.setPilots(pilots);
		l.setPoints(points);
	}

	private static int getFactionId(String canonical) {
		// Tries faction ids 1 to 3 against their database canonicals; no match gives 0.
		for (int i = 1; i <= 3; i++)
			if (getFactionCanonical(i).equals(canonical))
				return i;
		return 0;
	}

	private static int indexOf(String fileName) {
		// Linear search by file name; -1 when absent.
		for (int i = 0; i < lists.size(); i++)
			if (lists.get(i).getFileName().equals(fileName))
				return i;
		return -1;
	}

	private static void writeFile(File file, String text) {
		try {
			// A write failure shows a long toast, and callers get no error back.
			FileWriter writer = new FileWriter(file);
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			Toast.makeText(context, context.getString(R.string.msgWriteSD), Toast.LENGTH_LONG).show();
		}
	}

	/* IMAGENES */
	public static Bitmap getBitmapFromAsset(String path) throws IOException {
		// Throws IOException for a missing asset, which setCardImage uses to move on to its next
		// path.
		InputStream in = context.getAssets().open(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size. The sample size then doubles while the halved
		// image still covers the request. Example: 1200x800 asked for 300x200 goes 2 (600x400),
		// then 4 (300x200), and stops there because 8 would give 150x100.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static void setShipImage(ImageView view, int ship) {
		// Ship ids past the end of the table fall back to the first icon.
		view.setImageResource(ship < SHIP_IMAGES.length ? SHIP_IMAGES[ship] : SHIP_IMAGES[0]);
	}

	public static void setUpgradeImage(ImageView view, int type) {
		// Upgrade types past the end of the table fall back to the first icon.
		view.setImageResource(type < UPGRADE_IMAGES.length ? UPGRADE_IMAGES[type] : UPGRADE_IMAGES[0]);
	}

	// Faction 0 is an upgrade card of type shipOrType, otherwise a pilot of that faction and ship
	public static void setCardImage(ImageView view, String canonical, int faction, int shipOrType) {
		// Language values starting with "it" pick cards-it, "ca" or "es" pick cards-es, and
		// anything else, "0" included, picks cards-en.
		String idioma = context.getSharedPreferences("es.alnerio.squadronbuilder_preferences", MODE_PRIVATE).getString("language", "0");
		String language = "cards-en";
		if (idioma.startsWith("it")) language = "cards-it";
		if (idioma.startsWith("ca") || idioma.startsWith("es")) language = "cards-es";
		String cardtype = faction == 0 ? Integer.toString(shipOrType) : getFactionCanonical(faction);
		String card = canonical;
		// For these faction and ship combinations the pilot shares its canonical with another
		// ship, and the suffix selects a separate image file.
		if (canonical.equals("maarekstele") && faction == 1 && shipOrType == 13) card += "defender";
		if ((canonical.equals("sabinewren") || canonical.equals("zeborrelios")) && faction == 2 && shipOrType == 47) card += "tie";
		// Paths are tried in order: the chosen language, then English, then a fallback, which is
		// the type image for an upgrade or the faction image in reverse for a pilot. If none of
		// them loads, the view keeps its previous image.
		String[] paths = { language + "/" + cardtype + "/" + card + ".jpg", "cards-en/" + cardtype + "/" + card + ".jpg",
				faction == 0 ? "cards-en/" + cardtype + "/" + cardtype + ".jpg" : "reverse/" + cardtype + ".jpg" };
		for (String path : paths) {
			try {
				view.setImageBitmap(getBitmapFromAsset(path));
				return;
			} catch (IOException e) {
			}
		}
	}

	// Each [img src=NAME/] tag shows the drawable NAME
	public static Spannable formatAbility(String text) {
		SpannableString s = new SpannableString(text);
		// The group takes letters, digits and underscores, so "[img src=up_ept/]" yields "up_ept";
		// a name with no drawable (id 0) stays as plain text.
		Matcher m = Pattern.compile("\\[img src=([a-zA-Z0-9_]+?)/\\]").matcher(text);
		while (m.find()) {
			int id = context.getResources().getIdentifier(m.group(1), "drawable", context.getPackageName());
			if (id != 0)
				s.setSpan(new ImageSpan(context, id), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public static void deleteCache(Context c) {
		deleteDir(c.getCacheDir());
	}

	/**
	 * Children are deleted first, since File.delete removes only empty directories.
	 */
	private static void deleteDir(File file) {
		if (file.isDirectory())
			for (File child : file.listFiles())
				deleteDir(child);
		file.delete();
	}

	public static Bitmap JSONToQR(String json) throws WriterException {
		// Empty input returns null rather than a code.
		if (json.equals(""))
			return null;
		// Encoded as UTF-8 at 600x600; each module becomes a black or white pixel in a row-major
		// array, which is then copied into an ARGB bitmap.
		BitMatrix matrix = new QRCodeWriter().encode(json, BarcodeFormat.QR_CODE, 600, 600,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// Pixel (x, y) is at y × width + x, so (3, 2) in a 600-wide matrix is index 1203.
		int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
		for (int y = 0; y < matrix.getHeight(); y++)
			for (int x = 0; x < matrix.getWidth(); x++)
				pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
		return bitmap;
	}
}
