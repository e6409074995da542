package es.alnerio.squadronbuilder.data;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Collection;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

// Search and lookup methods that query the local card database for ships, pilots, upgrades,
// expansions and the cards of a collection.
public class BaseDatosHelper extends SQLiteOpenHelper {

	private SQLiteDatabase myDataBase;


	/**
	 * Returns ships whose localized name or canonical id contains the search text, ignoring
	 * accents, case, spaces, hyphens and apostrophes. The list is never null but may be empty.
	 */
	public ArrayList<Ship> searchShip(String search) {

		// NFD splits accented letters into a base letter plus combining marks. The query then
		// strips those marks, so "é" typed by the user becomes "e" and matches the accent-stripped
		// column.
		search = Normalizer.normalize(search, Normalizer.Form.NFD);

		ArrayList<Ship> ships=new ArrayList<Ship>();
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		// Only the language code is checked, and each later test overrides the default. Any
		// unlisted language keeps the English column. Catalan uses the Spanish column.
		if (Locale.getDefault().getLanguage().equals("en")) TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es")) TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de")) TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr")) TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt")) TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it")) TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca")) TABLE_KEY_NAVENAME = "NOMBRE_ES";

		String selectQuery=null;
		Cursor c=null;
		// The column value is lowercased, stripped of common Latin accents, spaces, double quotes,
		// middle dots and hyphens, so "X-Wing" and "x wing" are both stored as "xwing" before
		// LIKE. The search term gets the same treatment in Java. Both sides must be kept in step,
		// or a match that worked before will fail.
		selectQuery =
				"replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" +
						"replace(replace(replace(replace(replace(lower(" + TABLE_KEY_NAVENAME + "), 'á','a'),'Á','a'), 'ã','a'), 'â','a'), " +
						"'é','e'),'É','e'), 'ê','e'), 'í','i'),'Í','i'),'ó','o'),'Ó','o') ,'õ','o') ,'ô','o'),'ú','u'),'Ú','u'), 'ç','c'),' ',''), " +
						"'\"',''),'·',''),'-','') LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'"
						+
						" OR CANONICAL LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() +"%'";
		// The column order fixes the indexes 0 to 4 read in the loop. A row is returned if either
		// the localized name or CANONICAL contains the term.
		c = myDataBase.query(true,"NAVES",new String[] { "_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION" },
				selectQuery,null, null, null, "_id ASC, TIPO ASC, " + TABLE_KEY_NAVENAME + " ASC", null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop does
		// not run and an empty list is returned.
		c.moveToFirst();

		while (!c.isAfterLast()) {
			Ship ship=new Ship();
			// A null or empty cell leaves the model's default value in place, so parseInt only
			// sees non-empty text. Non-numeric text would still throw NumberFormatException.
			if(c.getString(0)!=null && c.getString(0).compareTo("")!=0){
				ship.set_ID(Integer.parseInt(c.getString(0)));
			}
			if(c.getString(1)!=null && c.getString(1).compareTo("")!=0){
				ship.setCanonical(c.getString(1));
			}
			if(c.getString(2)!=null && c.getString(2).compareTo("")!=0){
				ship.setName(c.getString(2));
			}
			if(c.getString(3)!=null && c.getString(3).compareTo("")!=0){
				ship.setType(Integer.parseInt(c.getString(3)));
			}
			if(c.getString(4)!=null && c.getString(4).compareTo("")!=0){
				ship.setFaction(Integer.parseInt(c.getString(4)));
			}
			ships.add(ship);
			c.moveToNext();
		}
		c.close();
		return ships;
	}


	/**
	 * Returns pilots of one faction table matching the search text by localized name or canonical
	 * id. They are ordered by ship, then pilot skill, cost and id.
	 */
	public ArrayList<Pilot> searchPilots(int faction, String search) {
		search = Normalizer.normalize(search, Normalizer.Form.NFD);

		ArrayList<Pilot> pilots = new ArrayList<Pilot>();
		String table = "";
		// Only factions 1, 2 and 3 map to a pilot table. Any other value leaves table empty, and
		// the method returns an empty list without querying.
		switch (faction) {
			case 1:
				table = "PILOTO_IMPERIAL";
				break;
			case 2:
				table = "PILOTO_REBELDE";
				break;
			case 3:
				table = "PILOTO_ESCORIA";
		}
		// Name and ability columns are picked together so that a row always returns text in one
		// language. An unlisted language falls back to English for both.
		String TABLE_KEY_NAME = "NOMBRE_EN";
		String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		if (Locale.getDefault().getLanguage().equals("en")) {
			TABLE_KEY_NAME = "NOMBRE_EN";
			TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		}
		if (Locale.getDefault().getLanguage().equals("es")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}

		if (Locale.getDefault().getLanguage().equals("de")) {
			TABLE_KEY_NAME = "NOMBRE_GR";
			TABLE_KEY_ABILITY = "CAPACIDAD_GR";
		}
		if (Locale.getDefault().getLanguage().equals("fr")) {
			TABLE_KEY_NAME = "NOMBRE_FR";
			TABLE_KEY_ABILITY = "CAPACIDAD_FR";
		}
		if (Locale.getDefault().getLanguage().equals("pt")) {
			TABLE_KEY_NAME = "NOMBRE_PT";
			TABLE_KEY_ABILITY = "CAPACIDAD_PT";
		}
		if (Locale.getDefault().getLanguage().equals("it")) {
			TABLE_KEY_NAME = "NOMBRE_IT";
			TABLE_KEY_ABILITY = "CAPACIDAD_IT";
		}
		if (Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}

		// This guard keeps an unknown faction from reaching query() with an empty table name.
		if (!table.equals("")) {
			String selectQuery = null;
			Cursor c = null;
			// Same normalisation as searchShip. The pilot name column and the search term must be
			// reduced the same way, or accented names stop matching.
			selectQuery =
					"replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" +
							"replace(replace(replace(replace(replace(lower(" + TABLE_KEY_NAME + "), 'á','a'),'Á','a'), 'ã','a'), 'â','a'), " +
							"'é','e'),'É','e'), 'ê','e'), 'í','i'),'Í','i'),'ó','o'),'Ó','o') ,'õ','o') ,'ô','o'),'ú','u'),'Ú','u'), 'ç','c'),' ',''), " +
							"'\"',''),'·',''),'-','') LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
							.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'"
							+
							" OR CANONICAL LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
							.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'";
			// DISTINCT applies to the whole selected row. Rows that differ in any of the 25
			// columns are all returned.
			boolean distinct = true;
			// The column order here fixes the getString indexes read below. Inserting or
			// reordering a column means renumbering every index in the loop.
			c = myDataBase.query(distinct, table, new String[]{"_id",
							TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE",
							"ATAQUE", "DEFENSA", "CASCO", "ESCUDOS",
							"CONCENTRACION", "TONEL", "ESQUIVA", "BLANCO",
							"IMPULSO", "RECUPERACION", "REFUERZO",
							"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras", "HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC"},
					selectQuery,
					null, null, null, "NAVE ASC, HABILIDAD ASC, COSTE ASC, _id ASC",
					null);

			c.moveToFirst();

			while (!c.isAfterLast()) {
				Pilot p = new Pilot();
				if (c.getString(0) != null && c.getString(0).compareTo("") != 0) {
					p.setID(Integer.parseInt(c.getString(0)));
				}
				// Unlike the other fields, the name is set even when null or empty.
				p.setName(c.getString(1));
				if (c.getString(2) != null && c.getString(2).compareTo("") != 0) {
					p.setShip(Integer.parseInt(c.getString(2)));
				}
				if (c.getString(3) != null && c.getString(3).compareTo("") != 0) {
					p.setFaction(Integer.parseInt(c.getString(3)));
				}
				if (c.getString(4) != null && c.getString(4).compareTo("") != 0) {
					p.setPoints(Integer.parseInt(c.getString(4)));
				}
				if (c.getString(5) != null && c.getString(5).compareTo("") != 0) {
					p.setAttack(Integer.parseInt(c.getString(5)));
				}
				if (c.getString(6) != null && c.getString(6).compareTo("") != 0) {
					p.setAgility(Integer.parseInt(c.getString(6)));
				}
				if (c.getString(7) != null && c.getString(7).compareTo("") != 0) {
					p.setHull(Integer.parseInt(c.getString(7)));
				}
				if (c.getString(8) != null && c.getString(8).compareTo("") != 0) {
					p.setShield(Integer.parseInt(c.getString(8)));
				}
				if (c.getString(9) != null && c.getString(9).compareTo("") != 0) {
					// A flag is false only for the exact text "0". Any other non-empty value, for
					// example "2", counts as true, and a null cell leaves the default.
					if (c.getString(9).compareTo("0") == 0)
						p.setFocus(false);
					else
						p.setFocus(true);
				}
				if (c.getString(10) != null && c.getString(10).compareTo("") != 0) {
					if (c.getString(10).compareTo("0") == 0)
						p.setBarrel(false);
					else
						p.setBarrel(true);
				}
				if (c.getString(11) != null && c.getString(11).compareTo("") != 0) {
					if (c.getString(11).compareTo("0") == 0)
						p.setEvade(false);
					else
						p.setEvade(true);
				}
				if (c.getString(12) != null && c.getString(12).compareTo("") != 0) {
					if (c.getString(12).compareTo("0") == 0)
						p.setTarget(false);
					else
						p.setTarget(true);
				}
				if (c.getString(13) != null && c.getString(13).compareTo("") != 0) {
					if (c.getString(13).compareTo("0") == 0)
						p.setBoost(false);
					else
						p.setBoost(true);
				}
				if (c.getString(14) != null && c.getString(14).compareTo("") != 0) {
					if (c.getString(14).compareTo("0") == 0)
						p.setRecover(false);
					else
						p.setRecover(true);
				}
				if (c.getString(15) != null && c.getString(15).compareTo("") != 0) {
					if (c.getString(15).compareTo("0") == 0)
						p.setReinforce(false);
					else
						p.setReinforce(true);
				}
				if (c.getString(16) != null && c.getString(16).compareTo("") != 0) {
					if (c.getString(16).compareTo("0") == 0)
						p.setCoordinate(false);
					else
						p.setCoordinate(true);
				}
				if (c.getString(17) != null && c.getString(17).compareTo("") != 0) {
					if (c.getString(17).compareTo("0") == 0)
						p.setJam(false);
					else
						p.setJam(true);
				}
				if (c.getString(18) != null && c.getString(18).compareTo("") != 0) {
					p.setAbility(c.getString(18));
				}
				if (c.getString(19) != null && c.getString(19).compareTo("") != 0) {
					p.setUpgrades(c.getString(19));
				}
				if (c.getString(20) != null && c.getString(20).compareTo("") != 0) {
					p.setPilotSkill(Integer.parseInt(c.getString(20)));
				}
				if (c.getString(21) != null && c.getString(21).compareTo("") != 0) {
					if (c.getString(21).compareTo("0") == 0)
						p.setCloak(false);
					else
						p.setCloak(true);
				}
				if (c.getString(22) != null && c.getString(22).compareTo("") != 0) {
					p.setCanonical(c.getString(22));
				}
				if (c.getString(23) != null && c.getString(23).compareTo("") != 0) {
					if (c.getString(23).compareTo("0") == 0)
						p.setSlam(false);
					else
						p.setSlam(true);
				}
				if (c.getString(24) != null && c.getString(24).compareTo("") != 0) {
					if (c.getString(24).compareTo("0") == 0)
						p.setMobileArc(false);
					else
						p.setMobileArc(true);
				}
				pilots.add(p);
				c.moveToNext();
			}
			c.close();
		}
		return pilots;
	}

	/**
	 * Returns upgrade cards matching by localized name or canonical id, ordered by type then id.
	 */
	public ArrayList<UpgradeCard> searchUpgrade(String search) {

		search = Normalizer.normalize(search, Normalizer.Form.NFD);

		ArrayList<UpgradeCard> upgrades = new ArrayList<UpgradeCard>();
		// Name and description columns switch together, with English as the fallback and Catalan
		// using Spanish.
		String TABLE_KEY_MEJNAME = "NOMBRE_EN";
		String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";

		if (Locale.getDefault().getLanguage().equals("en")) {
			TABLE_KEY_MEJNAME = "NOMBRE_EN";
			TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
		}
		if (Locale.getDefault().getLanguage().equals("es")) {
			TABLE_KEY_MEJNAME = "NOMBRE_ES";
			TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
		}

		if (Locale.getDefault().getLanguage().equals("de")) {
			TABLE_KEY_MEJNAME = "NOMBRE_GR";
			TABLE_KEY_MEJDESC = "DESCRIPCION_GR";
		}
		if (Locale.getDefault().getLanguage().equals("fr")) {
			TABLE_KEY_MEJNAME = "NOMBRE_FR";
			TABLE_KEY_MEJDESC = "DESCRIPCION_FR";
		}
		if (Locale.getDefault().getLanguage().equals("pt")) {
			TABLE_KEY_MEJNAME = "NOMBRE_PT";
			TABLE_KEY_MEJDESC = "DESCRIPCION_PT";
		}
		if (Locale.getDefault().getLanguage().equals("it")) {
			TABLE_KEY_MEJNAME = "NOMBRE_IT";
			TABLE_KEY_MEJDESC = "DESCRIPCION_IT";
		}
		if (Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_MEJNAME = "NOMBRE_ES";
			TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
		}

		String selectQuery = null;
		Cursor c = null;
		// Same normalisation as the ship and pilot searches, applied to the upgrade name column.
		// CANONICAL is matched as stored, with no replace chain on it.
		selectQuery =
				"replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" +
						"replace(replace(replace(replace(replace(lower(" + TABLE_KEY_MEJNAME + "), 'á','a'),'Á','a'), 'ã','a'), 'â','a'), " +
						"'é','e'),'É','e'), 'ê','e'), 'í','i'),'Í','i'),'ó','o'),'Ó','o') ,'õ','o') ,'ô','o'),'ú','u'),'Ú','u'), 'ç','c'),' ',''), " +
						"'\"',''),'·',''),'-','') LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'"
						+
						" OR CANONICAL LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() +"%'";
		// Indexes in the loop follow this column list, so _id is index 8 here, not 0. Results are
		// grouped by upgrade type first.
		c = myDataBase.query("MEJORAS", new String[]{TABLE_KEY_MEJNAME,
						"COSTE", "TIPO", TABLE_KEY_MEJDESC, "ATAQUE",
						"ALCANCE", "NAVE", "FACCION", "_id", "CANONICAL","LIMITADA", "UNIQUECARD"},
				selectQuery, null,
				null, null, "TIPO, _id ASC");
		c.moveToFirst();

		while (!c.isAfterLast()) {
			UpgradeCard m = new UpgradeCard();
			if (c.getString(0) != null && c.getString(0).compareTo("") != 0) {
				m.setName(c.getString(0));
			}
			if (c.getString(1) != null && c.getString(1).compareTo("") != 0) {
				m.setPoints(Integer.parseInt(c.getString(1)));
			}
			if (c.getString(2) != null && c.getString(2).compareTo("") != 0) {
				m.setType(Integer.parseInt(c.getString(2)));
			}
			if (c.getString(3) != null && c.getString(3).compareTo("") != 0) {
				m.setDescription(c.getString(3));
			}
			if (c.getString(4) != null && c.getString(4).compareTo("") != 0) {
				m.setAttack(Integer.parseInt(c.getString(4)));
			}
			if (c.getString(5) != null && c.getString(5).compareTo("") != 0) {
				m.setRange(c.getString(5));
			}
			if (c.getString(6) != null && c.getString(6).compareTo("") != 0) {
				m.setShip(Integer.parseInt(c.getString(6)));
			}
			if (c.getString(7) != null && c.getString(7).compareTo("") != 0) {
				m.setFaction(Integer.parseInt(c.getString(7)));
			}
			if (c.getString(8) != null && c.getString(8).compareTo("") != 0) {
				m.setID(Integer.parseInt(c.getString(8)));
			}
			// Canonical is copied as is, even when null or empty.
			m.setCanonical(c.getString(9));
			if (c.getString(10) != null && c.getString(10).compareTo("") != 0) {
				// Only 1 sets the flag. 0 and any other number give false. Non-numeric text
				// throws.
				if (Integer.parseInt(c.getString(10)) == 0)
					m.setLimitada(false);
				else if (Integer.parseInt(c.getString(10)) == 1)
					m.setLimitada(true);
				else
					m.setLimitada(false);
			}
			if (c.getString(11) != null && c.getString(11).compareTo("") != 0) {
				if (Integer.parseInt(c.getString(11)) == 0)
					m.setUniqueCard(false);
				else if (Integer.parseInt(c.getString(11)) == 1)
					m.setUniqueCard(true);
				else
					m.setUniqueCard(false);
			}

			upgrades.add(m);
			c.moveToNext();
		}
		c.close();

		return upgrades;
	}


	/**
	 * Returns expansions whose localized name or wave contains the search text.
	 */
	public ArrayList<Expansion> searchExpansion(String search) {

		ArrayList<Expansion> exp=new ArrayList<Expansion>();

		// This table uses NAME_/WAVE_ prefixes, not NOMBRE_ like the other tables. The language
		// fallback is the same as in the other searches.
		String TABLE_KEY_EXPNAME = "NAME_EN";
		String TABLE_KEY_EXPWAVE = "WAVE_EN";
		if (Locale.getDefault().getLanguage().equals("en")) {
			TABLE_KEY_EXPNAME = "NAME_EN";
			TABLE_KEY_EXPWAVE = "WAVE_EN";
		}
		if (Locale.getDefault().getLanguage().equals("es")) {
			TABLE_KEY_EXPNAME = "NAME_ES";
			TABLE_KEY_EXPWAVE = "WAVE_ES";
		}
		if (Locale.getDefault().getLanguage().equals("de")) {
			TABLE_KEY_EXPNAME = "NAME_GR";
			TABLE_KEY_EXPWAVE = "WAVE_GR";
		}
		if (Locale.getDefault().getLanguage().equals("fr")) {
			TABLE_KEY_EXPNAME = "NAME_FR";
			TABLE_KEY_EXPWAVE = "WAVE_FR";
		}
		if (Locale.getDefault().getLanguage().equals("pt")) {
			TABLE_KEY_EXPNAME = "NAME_PT";
			TABLE_KEY_EXPWAVE = "WAVE_PT";
		}
		if (Locale.getDefault().getLanguage().equals("it")) {
			TABLE_KEY_EXPNAME = "NAME_IT";
			TABLE_KEY_EXPWAVE = "WAVE_IT";
		}
		if (Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_EXPNAME = "NAME_ES";
			TABLE_KEY_EXPWAVE = "WAVE_ES";
		}

		Cursor c=null;
		// The term is bound as a parameter and is not normalised, so accents and case are compared
		// as SQLite's LIKE compares them. An empty term gives "%%", which matches every non-null
		// row.
		c = myDataBase.query("EXPANSION",new String[] {"_id", "SKU", TABLE_KEY_EXPNAME, TABLE_KEY_EXPWAVE},
				TABLE_KEY_EXPNAME + " LIKE ?" + " OR " + TABLE_KEY_EXPWAVE + " LIKE ?",
				new String[] {"%" + search + "%", "%" + search + "%"}, null, null, "_id ASC");
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Expansion e = new Expansion();

			if(c.getString(0)!=null && c.getString(0).compareTo("")!=0){
				e.setId(Integer.parseInt(c.getString(0)));
			}
			if(c.getString(1)!=null && c.getString(1).compareTo("")!=0){
				e.setSKU(c.getString(1));
			}
			if(c.getString(2)!=null && c.getString(2).compareTo("")!=0){
				e.setName(c.getString(2));
			}
			if(c.getString(3)!=null && c.getString(3).compareTo("")!=0){
				e.setWave(c.getString(3));
			}

			exp.add(e);
			c.moveToNext();
		}
		c.close();

		return exp;

	}

	/**
	 * Returns every card row of one expansion, ordered by type then card id.
	 */
	public ArrayList<Collection> getAllCardsByCollection(int id) {

		ArrayList<Collection> collection=new ArrayList<Collection>();
		// SELECT * makes the indexes depend on the COLLECTION table's column order. The code
		// assumes idcard, type and copies sit at positions 1 to 3.
		String sql="SELECT * FROM COLLECTION WHERE _idexp = " + id + " ORDER BY type ASC, _idcard ASC";
		Cursor c = myDataBase.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Collection wave=new Collection();
			// The id stored on each entry is the expansion id passed in, not a column read from
			// the row.
			wave.setId(id);
			if(c.getString(1)!=null && c.getString(1).compareTo("")!=0){
				wave.setIdCard(Integer.parseInt(c.getString(1)));
			}
			if(c.getString(2)!=null && c.getString(2).compareTo("")!=0){
				wave.setType(Integer.parseInt(c.getString(2)));
			}
			if(c.getString(3)!=null && c.getString(3).compareTo("")!=0){
				wave.setCopies(Integer.parseInt(c.getString(3)));
			}
			collection.add(wave);
			c.moveToNext();
		}
		c.close();
		return collection;
	}

}
