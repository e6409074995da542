package es.alnerio.squadronbuilder.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Pilot;
import java.util.Locale;

public class BaseDatosHelper extends SQLiteOpenHelper {

	private SQLiteDatabase myDataBase; 


	/**
	 * Get a rebel pilot's information using the pilot's canonical name
	 * @param canonical Canonical name.
	 * @return A Pilot object containing the retrieved pilot.
	 */
	public Pilot getRebelPilotByCanonical(String canonical)
	{
		// Fields the cursor leaves null or empty keep whatever default this new Pilot has. If no
		// row matches, this object is returned as constructed.
		Pilot p = new Pilot();
		
		//First, check which columns to use for the device language
		String TABLE_KEY_NAME = "NOMBRE_EN";
		String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		// The checks are not chained with else, but a language code can equal only one value, so
		// at most one branch overrides the default.
		if(Locale.getDefault().getLanguage().equals("en")) {
			TABLE_KEY_NAME = "NOMBRE_EN";
			TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		}
		if(Locale.getDefault().getLanguage().equals("es")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		// German maps to the _GR columns, not _DE.
		if(Locale.getDefault().getLanguage().equals("de")) {
			TABLE_KEY_NAME = "NOMBRE_GR";
			TABLE_KEY_ABILITY = "CAPACIDAD_GR";
		}
		if(Locale.getDefault().getLanguage().equals("fr")) {
			TABLE_KEY_NAME = "NOMBRE_FR";
			TABLE_KEY_ABILITY = "CAPACIDAD_FR";
		}
		if(Locale.getDefault().getLanguage().equals("pt")) {
			TABLE_KEY_NAME = "NOMBRE_PT";
			TABLE_KEY_ABILITY = "CAPACIDAD_PT";
		}
		if(Locale.getDefault().getLanguage().equals("it")) {
			TABLE_KEY_NAME = "NOMBRE_IT";
			TABLE_KEY_ABILITY = "CAPACIDAD_IT";
		}
		// Catalan has no columns of its own and reuses the Spanish ones.
		if(Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		
		// myDataBase must already be open before this is called. String.valueOf turns a null
		// canonical into the text "null", which is then matched literally. The getString indices
		// below follow this projection order exactly, so inserting or reordering a column shifts
		// every index after it.
		Cursor c =  myDataBase.query(true, "PILOTO_REBELDE",
				new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE", "ATAQUE", "DEFENSA",
				"CASCO", "ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA",
				"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO",
				"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras", "HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC"}, "CANONICAL = ?", new String[] {String.valueOf(canonical)},
				null, null, null, null);
		
		// If several rows share the canonical name, each one overwrites the fields of the last, so
		// the final row wins. Values a later row leaves empty do not clear what an earlier row
		// set.
		c.moveToFirst();

		//Retrieve the data from the returned cursor, skipping null or empty values
		while (c.isAfterLast() == false) {
			// Integer.parseInt throws NumberFormatException on any non-integer text, such as "1.5"
			// or " 3". The cursor is then left unclosed.
			if((c.getString(0) != null)&&(c.getString(0).compareTo("")!=0)) p.setID(Integer.parseInt(c.getString(0)));
			// The name is copied without the null or empty check, so a missing translation gives
			// the pilot a null or empty name.
			p.setName(c.getString(1));
			if((c.getString(2) != null)&&(c.getString(2).compareTo("")!=0)) p.setShip(Integer.parseInt(c.getString(2)));
			if((c.getString(3) != null)&&(c.getString(3).compareTo("")!=0)) p.setFaction(Integer.parseInt(c.getString(3)));
			if((c.getString(4) != null)&&(c.getString(4).compareTo("")!=0)) p.setPoints(Integer.parseInt(c.getString(4)));
			if((c.getString(5) != null)&&(c.getString(5).compareTo("")!=0)) p.setAttack(Integer.parseInt(c.getString(5)));
			if((c.getString(6) != null)&&(c.getString(6).compareTo("")!=0)) p.setAgility(Integer.parseInt(c.getString(6)));
			if((c.getString(7) != null)&&(c.getString(7).compareTo("")!=0)) p.setHull(Integer.parseInt(c.getString(7)));
			if((c.getString(8) != null)&&(c.getString(8).compareTo("")!=0)) p.setShield(Integer.parseInt(c.getString(8)));
			if((c.getString(9) != null)&&(c.getString(9).compareTo("")!=0)) {
				// Only the exact text "0" means false. Any other non-empty value, for example "1",
				// "2" or "no", sets the flag to true. The same rule applies to every flag column
				// below.
				if(c.getString(9).compareTo("0")==0) p.setFocus(false);
				else p.setFocus(true);
			}
			if((c.getString(10) != null)&&(c.getString(10).compareTo("")!=0)) {
				if(c.getString(10).compareTo("0")==0) p.setBarrel(false);
				else p.setBarrel(true);
			}
			if((c.getString(11) != null)&&(c.getString(11).compareTo("")!=0)) {
				if(c.getString(11).compareTo("0")==0) p.setEvade(false);
				else p.setEvade(true);
			}
			if((c.getString(12) != null)&&(c.getString(12).compareTo("")!=0)) {
				if(c.getString(12).compareTo("0")==0) p.setTarget(false);
				else p.setTarget(true);
			}
			if((c.getString(13) != null)&&(c.getString(13).compareTo("")!=0)) {
				if(c.getString(13).compareTo("0")==0) p.setBoost(false);
				else p.setBoost(true);
			}
			if((c.getString(14) != null)&&(c.getString(14).compareTo("")!=0)) {
				if(c.getString(14).compareTo("0")==0) p.setRecover(false);
				else p.setRecover(true);
			}
			if((c.getString(15) != null)&&(c.getString(15).compareTo("")!=0)) {
				if(c.getString(15).compareTo("0")==0) p.setReinforce(false);
				else p.setReinforce(true);
			}
			if((c.getString(16) != null)&&(c.getString(16).compareTo("")!=0)) {
				if(c.getString(16).compareTo("0")==0) p.setCoordinate(false);
				else p.setCoordinate(true);
			}
			if((c.getString(17) != null)&&(c.getString(17).compareTo("")!=0)) {
				if(c.getString(17).compareTo("0")==0) p.setJam(false);
				else p.setJam(true);
			}
			// Ability text and the upgrade string are stored as read, without parsing.
			if((c.getString(18) != null)&&(c.getString(18).compareTo("")!=0)) p.setAbility(c.getString(18));
			if((c.getString(19) != null)&&(c.getString(19).compareTo("")!=0)) p.setUpgrades(c.getString(19));
			if((c.getString(20) != null)&&(c.getString(20).compareTo("")!=0)) p.setPilotSkill(Integer.parseInt(c.getString(20)));
			if((c.getString(21) != null)&&(c.getString(21).compareTo("")!=0)) {
				if(c.getString(21).compareTo("0")==0) p.setCloak(false);
				else p.setCloak(true);
			}
			// The canonical name is taken from the row rather than the argument, so the stored
			// spelling wins.
			if((c.getString(22) != null)&&(c.getString(22).compareTo("")!=0)) {
				p.setCanonical(c.getString(22));
			}
			if((c.getString(23) != null)&&(c.getString(23).compareTo("")!=0)) {
				if(c.getString(23).compareTo("0")==0) p.setSlam(false);
				else p.setSlam(true);
			}
			if((c.getString(24) != null)&&(c.getString(24).compareTo("")!=0)) {
				if(c.getString(24).compareTo("0")==0) p.setMobileArc(false);
				else p.setMobileArc(true);
			}
			c.moveToNext();
		}
		// This close is reached only when every parse succeeds.
		c.close();
		return p;
	}
	
	/**
	 * Get a scum pilot's information using the pilot's canonical name
	 * @param canonical Canonical name.
	 * @return A Pilot object containing the retrieved pilot.
	 */
	public Pilot getScumPilotByCanonical(String canonical)
	{
		// Same lookup as the rebel version, against the scum table. Null or empty fields keep the
		// defaults of this new Pilot, and no match returns it unchanged.
		Pilot p = new Pilot();
		
		// English is the fallback. "de" reads the _GR columns and "ca" reads the Spanish ones.
		String TABLE_KEY_NAME = "NOMBRE_EN";
		String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		if(Locale.getDefault().getLanguage().equals("en")) {
			TABLE_KEY_NAME = "NOMBRE_EN";
			TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		}
		if(Locale.getDefault().getLanguage().equals("es")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		if(Locale.getDefault().getLanguage().equals("de")) {
			TABLE_KEY_NAME = "NOMBRE_GR";
			TABLE_KEY_ABILITY = "CAPACIDAD_GR";
		}
		if(Locale.getDefault().getLanguage().equals("fr")) {
			TABLE_KEY_NAME = "NOMBRE_FR";
			TABLE_KEY_ABILITY = "CAPACIDAD_FR";
		}
		if(Locale.getDefault().getLanguage().equals("pt")) {
			TABLE_KEY_NAME = "NOMBRE_PT";
			TABLE_KEY_ABILITY = "CAPACIDAD_PT";
		}
		if(Locale.getDefault().getLanguage().equals("it")) {
			TABLE_KEY_NAME = "NOMBRE_IT";
			TABLE_KEY_ABILITY = "CAPACIDAD_IT";
		}
		if(Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		
		// The projection order must match the getString indices used below. A null canonical is
		// matched as the text "null".
		Cursor c =  myDataBase.query(true, "PILOTO_ESCORIA",
				new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE", "ATAQUE", "DEFENSA",
				"CASCO", "ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA",
				"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO",
				"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras", "HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC"}, "CANONICAL = ?", new String[] {String.valueOf(canonical)},
				null, null, null, null);

		// With duplicate canonical names, the last row read determines each field it has a value
		// for.
		c.moveToFirst();

		while (c.isAfterLast() == false) {
			// A non-integer value throws NumberFormatException before the cursor is closed.
			if((c.getString(0) != null)&&(c.getString(0).compareTo("")!=0)) p.setID(Integer.parseInt(c.getString(0)));
			p.setName(c.getString(1));
			if((c.getString(2) != null)&&(c.getString(2).compareTo("")!=0)) p.setShip(Integer.parseInt(c.getString(2)));
			if((c.getString(3) != null)&&(c.getString(3).compareTo("")!=0)) p.setFaction(Integer.parseInt(c.getString(3)));
			if((c.getString(4) != null)&&(c.getString(4).compareTo("")!=0)) p.setPoints(Integer.parseInt(c.getString(4)));
			if((c.getString(5) != null)&&(c.getString(5).compareTo("")!=0)) p.setAttack(Integer.parseInt(c.getString(5)));
			if((c.getString(6) != null)&&(c.getString(6).compareTo("")!=0)) p.setAgility(Integer.parseInt(c.getString(6)));
			if((c.getString(7) != null)&&(c.getString(7).compareTo("")!=0)) p.setHull(Integer.parseInt(c.getString(7)));
			if((c.getString(8) != null)&&(c.getString(8).compareTo("")!=0)) p.setShield(Integer.parseInt(c.getString(8)));
			if((c.getString(9) != null)&&(c.getString(9).compareTo("")!=0)) {
				// Only "0" is false. Any other non-empty text, such as "1", sets the flag.
				if(c.getString(9).compareTo("0")==0) p.setFocus(false);
				else p.setFocus(true);
			}
			if((c.getString(10) != null)&&(c.getString(10).compareTo("")!=0)) {
				if(c.getString(10).compareTo("0")==0) p.setBarrel(false);
				else p.setBarrel(true);
			}
			if((c.getString(11) != null)&&(c.getString(11).compareTo("")!=0)) {
				if(c.getString(11).compareTo("0")==0) p.setEvade(false);
				else p.setEvade(true);
			}
			if((c.getString(12) != null)&&(c.getString(12).compareTo("")!=0)) {
				if(c.getString(12).compareTo("0")==0) p.setTarget(false);
				else p.setTarget(true);
			}
			if((c.getString(13) != null)&&(c.getString(13).compareTo("")!=0)) {
				if(c.getString(13).compareTo("0")==0) p.setBoost(false);
				else p.setBoost(true);
			}
			if((c.getString(14) != null)&&(c.getString(14).compareTo("")!=0)) {
				if(c.getString(14).compareTo("0")==0) p.setRecover(false);
				else p.setRecover(true);
			}
			if((c.getString(15) != null)&&(c.getString(15).compareTo("")!=0)) {
				if(c.getString(15).compareTo("0")==0) p.setReinforce(false);
				else p.setReinforce(true);
			}
			if((c.getString(16) != null)&&(c.getString(16).compareTo("")!=0)) {
				if(c.getString(16).compareTo("0")==0) p.setCoordinate(false);
				else p.setCoordinate(true);
			}
			if((c.getString(17) != null)&&(c.getString(17).compareTo("")!=0)) {
				if(c.getString(17).compareTo("0")==0) p.setJam(false);
				else p.setJam(true);
			}
			if((c.getString(18) != null)&&(c.getString(18).compareTo("")!=0)) p.setAbility(c.getString(18));
			if((c.getString(19) != null)&&(c.getString(19).compareTo("")!=0)) p.setUpgrades(c.getString(19));
			if((c.getString(20) != null)&&(c.getString(20).compareTo("")!=0)) p.setPilotSkill(Integer.parseInt(c.getString(20)));
			if((c.getString(21) != null)&&(c.getString(21).compareTo("")!=0)) {
				if(c.getString(21).compareTo("0")==0) p.setCloak(false);
				else p.setCloak(true);
			}
			if((c.getString(22) != null)&&(c.getString(22).compareTo("")!=0)) {
				p.setCanonical(c.getString(22));
			}
			if((c.getString(23) != null)&&(c.getString(23).compareTo("")!=0)) {
				if(c.getString(23).compareTo("0")==0) p.setSlam(false);
				else p.setSlam(true);
			}
			if((c.getString(24) != null)&&(c.getString(24).compareTo("")!=0)) {
				if(c.getString(24).compareTo("0")==0) p.setMobileArc(false);
				else p.setMobileArc(true);
			}
			c.moveToNext();
		}
		c.close();
		return p;
	}
	
	/**
	 * Get a pilot's information of the given faction using the pilot's canonical name
	 * @param faction Faction (1 imperial, 2 rebel, 3 scum).
	 * @param canonical Canonical name.
	 * @return A Pilot object containing the retrieved pilot.
	 */
	public Pilot getPilotByCanonical(int faction, String canonical)
	{
		// Returned untouched for an unknown faction or when no row matches.
		Pilot p = new Pilot();
		
		// Stays empty for any faction other than 1, 2 or 3. That skips the query below, so no
		// table name is ever built from the argument.
		String table = "";
		switch(faction)
		{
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
		
		//Check which columns to use for the device language
		String TABLE_KEY_NAME = "NOMBRE_EN";
		String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		if(Locale.getDefault().getLanguage().equals("en")) {
			TABLE_KEY_NAME = "NOMBRE_EN";
			TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		}
		if(Locale.getDefault().getLanguage().equals("es")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		if(Locale.getDefault().getLanguage().equals("de")) {
			TABLE_KEY_NAME = "NOMBRE_GR";
			TABLE_KEY_ABILITY = "CAPACIDAD_GR";
		}
		if(Locale.getDefault().getLanguage().equals("fr")) {
			TABLE_KEY_NAME = "NOMBRE_FR";
			TABLE_KEY_ABILITY = "CAPACIDAD_FR";
		}
		if(Locale.getDefault().getLanguage().equals("pt")) {
			TABLE_KEY_NAME = "NOMBRE_PT";
			TABLE_KEY_ABILITY = "CAPACIDAD_PT";
		}
		if(Locale.getDefault().getLanguage().equals("it")) {
			TABLE_KEY_NAME = "NOMBRE_IT";
			TABLE_KEY_ABILITY = "CAPACIDAD_IT";
		}
		if(Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		
		// An unmatched faction never touches the database and yields the default Pilot.
		if(!table.equals("")) {
			// Only the table name varies here. The column list and its order must stay aligned
			// with the indices read below.
			Cursor c =  myDataBase.query(true, table,
					new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE", "ATAQUE", "DEFENSA",
					"CASCO", "ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA",
					"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO",
					"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras", "HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC"}, "CANONICAL = ?", new String[] {String.valueOf(canonical)},
					null, null, null, null);

			// Every matching row is read in turn, and the last one overwrites earlier values.
			c.moveToFirst();

			//Retrieve the data from the returned cursor, skipping null or empty values
			while (c.isAfterLast() == false) {
				// Integer.parseInt throws on non-numeric text, leaving the cursor open.
				if((c.getString(0) != null)&&(c.getString(0).compareTo("")!=0)) p.setID(Integer.parseInt(c.getString(0)));
				p.setName(c.getString(1));
				if((c.getString(2) != null)&&(c.getString(2).compareTo("")!=0)) p.setShip(Integer.parseInt(c.getString(2)));
				if((c.getString(3) != null)&&(c.getString(3).compareTo("")!=0)) p.setFaction(Integer.parseInt(c.getString(3)));
				if((c.getString(4) != null)&&(c.getString(4).compareTo("")!=0)) p.setPoints(Integer.parseInt(c.getString(4)));
				if((c.getString(5) != null)&&(c.getString(5).compareTo("")!=0)) p.setAttack(Integer.parseInt(c.getString(5)));
				if((c.getString(6) != null)&&(c.getString(6).compareTo("")!=0)) p.setAgility(Integer.parseInt(c.getString(6)));
				if((c.getString(7) != null)&&(c.getString(7).compareTo("")!=0)) p.setHull(Integer.parseInt(c.getString(7)));
				if((c.getString(8) != null)&&(c.getString(8).compareTo("")!=0)) p.setShield(Integer.parseInt(c.getString(8)));
				if((c.getString(9) != null)&&(c.getString(9).compareTo("")!=0)) {
					// Exactly "0" gives false. Any other non-empty value, for example "1", gives
					// true.
					if(c.getString(9).compareTo("0")==0) p.setFocus(false);
					else p.setFocus(true);
				}
				if((c.getString(10) != null)&&(c.getString(10).compareTo("")!=0)) {
					if(c.getString(10).compareTo("0")==0) p.setBarrel(false);
					else p.setBarrel(true);
				}
				if((c.getString(11) != null)&&(c.getString(11).compareTo("")!=0)) {
					if(c.getString(11).compareTo("0")==0) p.setEvade(false);
					else p.setEvade(true);
				}
				if((c.getString(12) != null)&&(c.getString(12).compareTo("")!=0)) {
					if(c.getString(12).compareTo("0")==0) p.setTarget(false);
					else p.setTarget(true);
				}
				if((c.getString(13) != null)&&(c.getString(13).compareTo("")!=0)) {
					if(c.getString(13).compareTo("0")==0) p.setBoost(false);
					else p.setBoost(true);
				}
				if((c.getString(14) != null)&&(c.getString(14).compareTo("")!=0)) {
					if(c.getString(14).compareTo("0")==0) p.setRecover(false);
					else p.setRecover(true);
				}
				if((c.getString(15) != null)&&(c.getString(15).compareTo("")!=0)) {
					if(c.getString(15).compareTo("0")==0) p.setReinforce(false);
					else p.setReinforce(true);
				}
				if((c.getString(16) != null)&&(c.getString(16).compareTo("")!=0)) {
					if(c.getString(16).compareTo("0")==0) p.setCoordinate(false);
					else p.setCoordinate(true);
				}
				if((c.getString(17) != null)&&(c.getString(17).compareTo("")!=0)) {
					if(c.getString(17).compareTo("0")==0) p.setJam(false);
					else p.setJam(true);
				}
				if((c.getString(18) != null)&&(c.getString(18).compareTo("")!=0)) p.setAbility(c.getString(18));
				if((c.getString(19) != null)&&(c.getString(19).compareTo("")!=0)) p.setUpgrades(c.getString(19));
				if((c.getString(20) != null)&&(c.getString(20).compareTo("")!=0)) p.setPilotSkill(Integer.parseInt(c.getString(20)));
				if((c.getString(21) != null)&&(c.getString(21).compareTo("")!=0)) {
					if(c.getString(21).compareTo("0")==0) p.setCloak(false);
					else p.setCloak(true);
				}
				if((c.getString(22) != null)&&(c.getString(22).compareTo("")!=0)) {
					p.setCanonical(c.getString(22));
				}
				if((c.getString(23) != null)&&(c.getString(23).compareTo("")!=0)) {
					if(c.getString(23).compareTo("0")==0) p.setSlam(false);
					else p.setSlam(true);
				}
				if((c.getString(24) != null)&&(c.getString(24).compareTo("")!=0)) {
					if(c.getString(24).compareTo("0")==0) p.setMobileArc(false);
					else p.setMobileArc(true);
				}
				c.moveToNext();
			}
			c.close();
			return p;
		}
		else return p;
	}
}
