package es.alnerio.squadronbuilder.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Pilot;
import java.util.Locale;

public class BaseDatosHelper extends SQLiteOpenHelper {
    private SQLiteDatabase myDataBase;

	// Pilots
	public Pilot getPilotByCanonical(int id_faccion, String canonical, int nave) {
		Pilot pilot = new Pilot();
		String table = "";
		String TABLE_KEY_NAME = "NOMBRE_EN";
		String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		// Only factions 1, 2 and 3 map to a pilot table; any other value falls through with table
		// still empty.
		switch (id_faccion) {
		case 1:
			table = "PILOTO_IMPERIAL";
			break;
		case 2:
			table = "PILOTO_REBELDE";
			break;
		case 3:
			table = "PILOTO_ESCORIA";
			break;
		}

		// Each check replaces the previous choice, but only one language code can match, so the
		// order does not matter. Languages not listed keep the English columns set above.
		if (Locale.getDefault().getLanguage().equals("en")) {
			TABLE_KEY_NAME = "NOMBRE_EN";
			TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		}
		if (Locale.getDefault().getLanguage().equals("es")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		// German reads the _GR columns, not a _DE suffix.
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
		// Catalan reuses the Spanish name and ability columns.
		if (Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		// An unknown faction leaves table empty, so no query runs and a blank Pilot with its
		// default field values is returned rather than null.
		if (!table.equals("")) {
			// Every c.getString index below depends on this column order, so adding or moving a
			// column means renumbering all the reads. canonical is passed as a bound argument,
			// while nave is an int and can only add digits to the selection text.
			Cursor c = myDataBase.query(true, table, new String[] { "_id",
							TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE",
							"ATAQUE", "DEFENSA", "CASCO", "ESCUDOS",
							"CONCENTRACION", "TONEL", "ESQUIVA", "BLANCO",
							"IMPULSO", "RECUPERACION", "REFUERZO", "ATAQUEC",
							"INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras",
							"HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC" },
					"CANONICAL = ? AND NAVE = " + nave, new String[] { String.valueOf(canonical) }, null, null, null,
					null);
			// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
			// skipped and the blank Pilot is returned.
			c.moveToFirst();
			// If several rows match, each one overwrites the fields of the same Pilot, so the last
			// row wins.
			while (!c.isAfterLast()) {
				// A null or empty column leaves the Pilot's default value in place. A non-numeric
				// value makes Integer.parseInt throw NumberFormatException, which leaves this
				// method before c.close() runs.
				if (c.getString(0) != null && c.getString(0).compareTo("") != 0)
					pilot.setID(Integer.parseInt(c.getString(0)));
				// The name is copied even when it is null, unlike every other column.
				pilot.setName(c.getString(1));
				if (c.getString(2) != null && c.getString(2).compareTo("") != 0)
					pilot.setShip(Integer.parseInt(c.getString(2)));
				if (c.getString(3) != null && c.getString(3).compareTo("") != 0)
					pilot.setFaction(Integer.parseInt(c.getString(3)));
				if (c.getString(4) != null && c.getString(4).compareTo("") != 0)
					pilot.setPoints(Integer.parseInt(c.getString(4)));
				if (c.getString(5) != null && c.getString(5).compareTo("") != 0)
					pilot.setAttack(Integer.parseInt(c.getString(5)));
				if (c.getString(6) != null && c.getString(6).compareTo("") != 0)
					pilot.setAgility(Integer.parseInt(c.getString(6)));
				if (c.getString(7) != null && c.getString(7).compareTo("") != 0)
					pilot.setHull(Integer.parseInt(c.getString(7)));
				if (c.getString(8) != null && c.getString(8).compareTo("") != 0)
					pilot.setShield(Integer.parseInt(c.getString(8)));
				if (c.getString(9) != null && c.getString(9).compareTo("") != 0) {
					// Action flags treat exactly "0" as false and any other non-empty text as
					// true, so "1", "2" or "yes" all count as true.
					if (c.getString(9).compareTo("0") == 0)
						pilot.setFocus(false);
					else
						pilot.setFocus(true);
				}
				if (c.getString(10) != null && c.getString(10).compareTo("") != 0) {
					if (c.getString(10).compareTo("0") == 0)
						pilot.setBarrel(false);
					else
						pilot.setBarrel(true);
				}
				if (c.getString(11) != null && c.getString(11).compareTo("") != 0) {
					if (c.getString(11).compareTo("0") == 0)
						pilot.setEvade(false);
					else
						pilot.setEvade(true);
				}
				if (c.getString(12) != null && c.getString(12).compareTo("") != 0) {
					if (c.getString(12).compareTo("0") == 0)
						pilot.setTarget(false);
					else
						pilot.setTarget(true);
				}
				if (c.getString(13) != null && c.getString(13).compareTo("") != 0) {
					if (c.getString(13).compareTo("0") == 0)
						pilot.setBoost(false);
					else
						pilot.setBoost(true);
				}
				if (c.getString(14) != null && c.getString(14).compareTo("") != 0) {
					if (c.getString(14).compareTo("0") == 0)
						pilot.setRecover(false);
					else
						pilot.setRecover(true);
				}
				if (c.getString(15) != null && c.getString(15).compareTo("") != 0) {
					if (c.getString(15).compareTo("0") == 0)
						pilot.setReinforce(false);
					else
						pilot.setReinforce(true);
				}
				if (c.getString(16) != null && c.getString(16).compareTo("") != 0) {
					if (c.getString(16).compareTo("0") == 0)
						pilot.setCoordinate(false);
					else
						pilot.setCoordinate(true);
				}
				if (c.getString(17) != null && c.getString(17).compareTo("") != 0) {
					if (c.getString(17).compareTo("0") == 0)
						pilot.setJam(false);
					else
						pilot.setJam(true);
				}
				// Ability and upgrades are kept as raw strings, with no parsing.
				if (c.getString(18) != null && c.getString(18).compareTo("") != 0)
					pilot.setAbility(c.getString(18));
				if (c.getString(19) != null && c.getString(19).compareTo("") != 0)
					pilot.setUpgrades(c.getString(19));
				if (c.getString(20) != null && c.getString(20).compareTo("") != 0)
					pilot.setPilotSkill(Integer.parseInt(c.getString(20)));
				if (c.getString(21) != null && c.getString(21).compareTo("") != 0) {
					if (c.getString(21).compareTo("0") == 0)
						pilot.setCloak(false);
					else
						pilot.setCloak(true);
				}
				if (c.getString(22) != null && c.getString(22).compareTo("") != 0)
					pilot.setCanonical(c.getString(22));
				if (c.getString(23) != null && c.getString(23).compareTo("") != 0) {
					if (c.getString(23).compareTo("0") == 0)
						pilot.setSlam(false);
					else
						pilot.setSlam(true);
				}
				if (c.getString(24) != null && c.getString(24).compareTo("") != 0) {
					if (c.getString(24).compareTo("0") == 0)
						pilot.setMobileArc(false);
					else
						pilot.setMobileArc(true);
				}
				c.moveToNext();
			}
			c.close();
		}
		return pilot;
	}

	/**
	 * This mirrors getPilotByCanonical, but matches on _id alone. Unknown factions and missing
	 * rows also yield a blank Pilot here.
	 */
	public Pilot getPilotById(int faction, int id_piloto) {
		Pilot pilot = new Pilot();
		String table = "";
		String TABLE_KEY_NAME = "NOMBRE_EN";
		String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		switch (faction) {
		case 1:
			table = "PILOTO_IMPERIAL";
			break;
		case 2:
			table = "PILOTO_REBELDE";
			break;
		case 3:
			table = "PILOTO_ESCORIA";
			break;
		}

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
		// myDataBase must already be open, or this query throws NullPointerException.
		if (!table.equals("")) {
			// id_piloto is an int, so concatenating it into the selection adds only a number. Keep
			// this column list in the same order as in getPilotByCanonical, because the index
			// reads below are copied from it.
			Cursor c = myDataBase.query(true, table, new String[] { "_id",
							TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE",
							"ATAQUE", "DEFENSA", "CASCO", "ESCUDOS",
							"CONCENTRACION", "TONEL", "ESQUIVA", "BLANCO",
							"IMPULSO", "RECUPERACION", "REFUERZO", "ATAQUEC",
							"INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras",
							"HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC" },
					"_id=" + id_piloto, null, null, null, null, null);

			c.moveToFirst();
			// _id should match at most one row, but the loop still lets a later row overwrite the
			// fields.
			while (!c.isAfterLast()) {
				if (c.getString(0) != null && c.getString(0).compareTo("") != 0)
					pilot.setID(Integer.parseInt(c.getString(0)));
				// The name may be null if the column for the current locale is empty in this row.
				pilot.setName(c.getString(1));
				if (c.getString(2) != null && c.getString(2).compareTo("") != 0)
					pilot.setShip(Integer.parseInt(c.getString(2)));
				if (c.getString(3) != null && c.getString(3).compareTo("") != 0)
					pilot.setFaction(Integer.parseInt(c.getString(3)));
				if (c.getString(4) != null && c.getString(4).compareTo("") != 0)
					pilot.setPoints(Integer.parseInt(c.getString(4)));
				if (c.getString(5) != null && c.getString(5).compareTo("") != 0)
					pilot.setAttack(Integer.parseInt(c.getString(5)));
				if (c.getString(6) != null && c.getString(6).compareTo("") != 0)
					pilot.setAgility(Integer.parseInt(c.getString(6)));
				if (c.getString(7) != null && c.getString(7).compareTo("") != 0)
					pilot.setHull(Integer.parseInt(c.getString(7)));
				if (c.getString(8) != null && c.getString(8).compareTo("") != 0)
					pilot.setShield(Integer.parseInt(c.getString(8)));
				// "0" means false, and any other non-empty text means true. Null or empty leaves
				// the default.
				if (c.getString(9) != null && c.getString(9).compareTo("") != 0) {
					if (c.getString(9).compareTo("0") == 0)
						pilot.setFocus(false);
					else
						pilot.setFocus(true);
				}
				if (c.getString(10) != null && c.getString(10).compareTo("") != 0) {
					if (c.getString(10).compareTo("0") == 0)
						pilot.setBarrel(false);
					else
						pilot.setBarrel(true);
				}
				if (c.getString(11) != null && c.getString(11).compareTo("") != 0) {
					if (c.getString(11).compareTo("0") == 0)
						pilot.setEvade(false);
					else
						pilot.setEvade(true);
				}
				if (c.getString(12) != null && c.getString(12).compareTo("") != 0) {
					if (c.getString(12).compareTo("0") == 0)
						pilot.setTarget(false);
					else
						pilot.setTarget(true);
				}
				if (c.getString(13) != null && c.getString(13).compareTo("") != 0) {
					if (c.getString(13).compareTo("0") == 0)
						pilot.setBoost(false);
					else
						pilot.setBoost(true);
				}
				if (c.getString(14) != null && c.getString(14).compareTo("") != 0) {
					if (c.getString(14).compareTo("0") == 0)
						pilot.setRecover(false);
					else
						pilot.setRecover(true);
				}
				if (c.getString(15) != null && c.getString(15).compareTo("") != 0) {
					if (c.getString(15).compareTo("0") == 0)
						pilot.setReinforce(false);
					else
						pilot.setReinforce(true);
				}
				if (c.getString(16) != null && c.getString(16).compareTo("") != 0) {
					if (c.getString(16).compareTo("0") == 0)
						pilot.setCoordinate(false);
					else
						pilot.setCoordinate(true);
				}
				if (c.getString(17) != null && c.getString(17).compareTo("") != 0) {
					if (c.getString(17).compareTo("0") == 0)
						pilot.setJam(false);
					else
						pilot.setJam(true);
				}
				if (c.getString(18) != null && c.getString(18).compareTo("") != 0)
					pilot.setAbility(c.getString(18));
				if (c.getString(19) != null && c.getString(19).compareTo("") != 0)
					pilot.setUpgrades(c.getString(19));
				if (c.getString(20) != null && c.getString(20).compareTo("") != 0)
					pilot.setPilotSkill(Integer.parseInt(c.getString(20)));
				if (c.getString(21) != null && c.getString(21).compareTo("") != 0) {
					if (c.getString(21).compareTo("0") == 0)
						pilot.setCloak(false);
					else
						pilot.setCloak(true);
				}
				if (c.getString(22) != null && c.getString(22).compareTo("") != 0)
					pilot.setCanonical(c.getString(22));
				if (c.getString(23) != null && c.getString(23).compareTo("") != 0) {
					if (c.getString(23).compareTo("0") == 0)
						pilot.setSlam(false);
					else
						pilot.setSlam(true);
				}
				if (c.getString(24) != null && c.getString(24).compareTo("") != 0) {
					if (c.getString(24).compareTo("0") == 0)
						pilot.setMobileArc(false);
					else
						pilot.setMobileArc(true);
				}
				c.moveToNext();
			}
			c.close();
		}
		return pilot;
	}

}
