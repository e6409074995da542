package es.alnerio.squadronbuilder.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Pilot;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads pilot rows from the tables PILOTO_REBELDE, PILOTO_ESCORIA and PILOTO_IMPERIAL through
 * myDataBase, which must already be open before any of these methods is called, or the query
 * throws a NullPointerException.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {

    private SQLiteDatabase myDataBase;

    public ArrayList<Pilot> getAllRebelPilots() {
        ArrayList<Pilot> pilots = new ArrayList<Pilot>();
        String TABLE_KEY_NAME = "NOMBRE_EN";
        String TABLE_KEY_ABILITY ="CAPACIDAD_EN";
        // The language checks run in sequence and only one can match; any language not listed
        // keeps the English columns set above, so an unknown locale never produces a
        // missing-column query.
        if(Locale.getDefault().getLanguage().equals("en")){TABLE_KEY_NAME = "NOMBRE_EN";TABLE_KEY_ABILITY ="CAPACIDAD_EN";}
        if(Locale.getDefault().getLanguage().equals("es")){TABLE_KEY_NAME = "NOMBRE_ES";TABLE_KEY_ABILITY ="CAPACIDAD_ES";}
        // German reads from the columns ending in _GR, not _DE; the column name must match the
        // table, not the locale code.
        if(Locale.getDefault().getLanguage().equals("de")){TABLE_KEY_NAME = "NOMBRE_GR";TABLE_KEY_ABILITY ="CAPACIDAD_GR";}
        if(Locale.getDefault().getLanguage().equals("fr")){TABLE_KEY_NAME = "NOMBRE_FR";TABLE_KEY_ABILITY ="CAPACIDAD_FR";}
        if(Locale.getDefault().getLanguage().equals("pt")){TABLE_KEY_NAME = "NOMBRE_PT";TABLE_KEY_ABILITY ="CAPACIDAD_PT";}
        if(Locale.getDefault().getLanguage().equals("it")){TABLE_KEY_NAME = "NOMBRE_IT";TABLE_KEY_ABILITY ="CAPACIDAD_IT";}
        // Catalan has no columns of its own and falls back to the Spanish name and ability text.
        if(Locale.getDefault().getLanguage().equals("ca")){TABLE_KEY_NAME = "NOMBRE_ES";TABLE_KEY_ABILITY ="CAPACIDAD_ES";}
        // The column order in this array fixes the cursor indexes read below: index 1 is the
        // localized name and index 18 the localized ability. Inserting or reordering a column
        // shifts every getString index that follows it. Ordering by HABILIDAD, then COSTE, then
        // _id gives a stable order even when skill and cost tie.
        Cursor c = myDataBase.query("PILOTO_REBELDE", new String[] {"_id",TABLE_KEY_NAME,"NAVE","FACCION","COSTE","ATAQUE","DEFENSA","CASCO","ESCUDOS","CONCENTRACION","TONEL","ESQUIVA","BLANCO","IMPULSO","RECUPERACION","REFUERZO","ATAQUEC","INTERFERENCIA",TABLE_KEY_ABILITY,"vMejoras","HABILIDAD","CLOAK","CANONICAL","SLAM","MOBILEARC"}, null, null, null, null, "HABILIDAD ASC, COSTE ASC, _id ASC");
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Pilot p = new Pilot();
            // Numeric columns are read as strings and parsed; null or empty values leave the Pilot
            // field at whatever default Pilot gives it. Any other non-numeric text makes
            // Integer.parseInt throw a NumberFormatException, and the cursor is then never closed.
            if (c.getString(0) != null && c.getString(0).compareTo("") != 0) p.setID(Integer.parseInt(c.getString(0)));
            // The name is set without the null or empty check, so a null in the localized name
            // column is passed straight to setName.
            p.setName(c.getString(1));       // Name
            if (c.getString(2) != null && c.getString(2).compareTo("") != 0) p.setShip(Integer.parseInt(c.getString(2))); // Ship
            if (c.getString(3) != null && c.getString(3).compareTo("") != 0) p.setFaction(Integer.parseInt(c.getString(3))); // Faction
            if (c.getString(4) != null && c.getString(4).compareTo("") != 0) p.setPoints(Integer.parseInt(c.getString(4))); // Points
            if (c.getString(5) != null && c.getString(5).compareTo("") != 0) p.setAttack(Integer.parseInt(c.getString(5))); // Attack
            if (c.getString(6) != null && c.getString(6).compareTo("") != 0) p.setAgility(Integer.parseInt(c.getString(6))); // Agility
            if (c.getString(7) != null && c.getString(7).compareTo("") != 0) p.setHull(Integer.parseInt(c.getString(7))); // Hull
            if (c.getString(8) != null && c.getString(8).compareTo("") != 0) p.setShield(Integer.parseInt(c.getString(8))); // Shield
            // Flag columns are true for any non-empty value other than the exact text "0"; for
            // example "1", "2" and "yes" all give true, while null or "" leave the flag unset.
            if (c.getString(9) != null && c.getString(9).compareTo("") != 0) { if(c.getString(9).compareTo("0") == 0) p.setFocus(false); else p.setFocus(true);} // Focus
            if (c.getString(10) != null && c.getString(10).compareTo("") != 0) { if(c.getString(10).compareTo("0") == 0) p.setBarrel(false); else p.setBarrel(true); }    // Barrel
            if (c.getString(11) != null && c.getString(11).compareTo("") != 0) { if(c.getString(11).compareTo("0") == 0) p.setEvade(false); else p.setEvade(true); }  // Evade
            if (c.getString(12) != null && c.getString(12).compareTo("") != 0) { if(c.getString(12).compareTo("0") == 0) p.setTarget(false); else p.setTarget(true); }	// Target
            if (c.getString(13) != null && c.getString(13).compareTo("") != 0) { if(c.getString(13).compareTo("0") == 0) p.setBoost(false); else p.setBoost(true); } 	// Boost
            if (c.getString(14) != null && c.getString(14).compareTo("") != 0) { if(c.getString(14).compareTo("0") == 0) p.setRecover(false); else p.setRecover(true);  }	// Recover
            if (c.getString(15) != null && c.getString(15).compareTo("") != 0) { if(c.getString(15).compareTo("0") == 0) p.setReinforce(false); else p.setReinforce(true); } 	// Reinforce
            if (c.getString(16) != null && c.getString(16).compareTo("") != 0) { if(c.getString(16).compareTo("0") == 0) p.setCoordinate(false); else p.setCoordinate(true); }	// Coordinate
            if (c.getString(17) != null && c.getString(17).compareTo("") != 0) { if(c.getString(17).compareTo("0") == 0) p.setJam(false); else p.setJam(true); } // Jam
            // Ability, upgrades and canonical are kept as raw strings; only null or empty values
            // are skipped.
            if (c.getString(18) != null && c.getString(18).compareTo("") != 0) p.setAbility(c.getString(18)); // Ability
            if (c.getString(19) != null && c.getString(19).compareTo("") != 0) p.setUpgrades(c.getString(19)); // Upgrades
            if (c.getString(20) != null && c.getString(20).compareTo("") != 0) p.setPilotSkill(Integer.parseInt(c.getString(20))); // Pilot Skill
            if (c.getString(21) != null && c.getString(21).compareTo("") != 0) { if(c.getString(21).compareTo("0") == 0) p.setCloak(false); else p.setCloak(true); } // Cloak
            if (c.getString(22) != null && c.getString(22).compareTo("") != 0) p.setCanonical(c.getString(22)); // Canonical
            if (c.getString(23) != null && c.getString(23).compareTo("") != 0) { if(c.getString(23).compareTo("0") == 0) p.setSlam(false); else p.setSlam(true); } // Slam
            if (c.getString(24) != null && c.getString(24).compareTo("") != 0) { if(c.getString(24).compareTo("0") == 0) p.setMobileArc(false); else p.setMobileArc(true); } // Mobile Arc
            // A new Pilot is created on each pass, so every row in the list is a separate object.
            pilots.add(p);
            c.moveToNext();
        }
        // The cursor is closed only on the normal path; an exception while reading a row leaves it
        // open.
        c.close();
        return pilots;
    }

    public ArrayList<Pilot> getAllScumPilots() {
        ArrayList<Pilot> pilots = new ArrayList<Pilot>();
        String TABLE_KEY_NAME = "NOMBRE_EN";
        String TABLE_KEY_ABILITY ="CAPACIDAD_EN";
        if(Locale.getDefault().getLanguage().equals("en")){TABLE_KEY_NAME = "NOMBRE_EN";TABLE_KEY_ABILITY ="CAPACIDAD_EN";}
        if(Locale.getDefault().getLanguage().equals("es")){TABLE_KEY_NAME = "NOMBRE_ES";TABLE_KEY_ABILITY ="CAPACIDAD_ES";}
        if(Locale.getDefault().getLanguage().equals("de")){TABLE_KEY_NAME = "NOMBRE_GR";TABLE_KEY_ABILITY ="CAPACIDAD_GR";}
        if(Locale.getDefault().getLanguage().equals("fr")){TABLE_KEY_NAME = "NOMBRE_FR";TABLE_KEY_ABILITY ="CAPACIDAD_FR";}
        if(Locale.getDefault().getLanguage().equals("pt")){TABLE_KEY_NAME = "NOMBRE_PT";TABLE_KEY_ABILITY ="CAPACIDAD_PT";}
        if(Locale.getDefault().getLanguage().equals("it")){TABLE_KEY_NAME = "NOMBRE_IT";TABLE_KEY_ABILITY ="CAPACIDAD_IT";}
        if(Locale.getDefault().getLanguage().equals("ca")){TABLE_KEY_NAME = "NOMBRE_ES";TABLE_KEY_ABILITY ="CAPACIDAD_ES";}
        // Same column list and index layout as the rebel query, but read from PILOTO_ESCORIA; the
        // two methods must be kept in step when a column is added.
        Cursor c = myDataBase.query("PILOTO_ESCORIA", new String[] {"_id",TABLE_KEY_NAME,"NAVE","FACCION","COSTE","ATAQUE","DEFENSA","CASCO","ESCUDOS","CONCENTRACION","TONEL","ESQUIVA","BLANCO","IMPULSO","RECUPERACION","REFUERZO","ATAQUEC","INTERFERENCIA",TABLE_KEY_ABILITY,"vMejoras","HABILIDAD","CLOAK","CANONICAL","SLAM","MOBILEARC"}, null, null, null, null, "HABILIDAD ASC, COSTE ASC, _id ASC");
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Pilot p = new Pilot();
            if (c.getString(0) != null && c.getString(0).compareTo("") != 0) p.setID(Integer.parseInt(c.getString(0)));
            p.setName(c.getString(1));       // Name
            if (c.getString(2) != null && c.getString(2).compareTo("") != 0) p.setShip(Integer.parseInt(c.getString(2))); // Ship
            if (c.getString(3) != null && c.getString(3).compareTo("") != 0) p.setFaction(Integer.parseInt(c.getString(3))); // Faction
            if (c.getString(4) != null && c.getString(4).compareTo("") != 0) p.setPoints(Integer.parseInt(c.getString(4))); // Points
            if (c.getString(5) != null && c.getString(5).compareTo("") != 0) p.setAttack(Integer.parseInt(c.getString(5))); // Attack
            if (c.getString(6) != null && c.getString(6).compareTo("") != 0) p.setAgility(Integer.parseInt(c.getString(6))); // Agility
            if (c.getString(7) != null && c.getString(7).compareTo("") != 0) p.setHull(Integer.parseInt(c.getString(7))); // Hull
            if (c.getString(8) != null && c.getString(8).compareTo("") != 0) p.setShield(Integer.parseInt(c.getString(8))); // Shield
            if (c.getString(9) != null && c.getString(9).compareTo("") != 0) { if(c.getString(9).compareTo("0") == 0) p.setFocus(false); else p.setFocus(true);} // Focus
            if (c.getString(10) != null && c.getString(10).compareTo("") != 0) { if(c.getString(10).compareTo("0") == 0) p.setBarrel(false); else p.setBarrel(true); }    // Barrel
            if (c.getString(11) != null && c.getString(11).compareTo("") != 0) { if(c.getString(11).compareTo("0") == 0) p.setEvade(false); else p.setEvade(true); }  // Evade
            if (c.getString(12) != null && c.getString(12).compareTo("") != 0) { if(c.getString(12).compareTo("0") == 0) p.setTarget(false); else p.setTarget(true); }	// Target
            if (c.getString(13) != null && c.getString(13).compareTo("") != 0) { if(c.getString(13).compareTo("0") == 0) p.setBoost(false); else p.setBoost(true); } 	// Boost
            if (c.getString(14) != null && c.getString(14).compareTo("") != 0) { if(c.getString(14).compareTo("0") == 0) p.setRecover(false); else p.setRecover(true);  }	// Recover
            if (c.getString(15) != null && c.getString(15).compareTo("") != 0) { if(c.getString(15).compareTo("0") == 0) p.setReinforce(false); else p.setReinforce(true); } 	// Reinforce
            if (c.getString(16) != null && c.getString(16).compareTo("") != 0) { if(c.getString(16).compareTo("0") == 0) p.setCoordinate(false); else p.setCoordinate(true); }	// Coordinate
            if (c.getString(17) != null && c.getString(17).compareTo("") != 0) { if(c.getString(17).compareTo("0") == 0) p.setJam(false); else p.setJam(true); } // Jam
            if (c.getString(18) != null && c.getString(18).compareTo("") != 0) p.setAbility(c.getString(18)); // Ability
            if (c.getString(19) != null && c.getString(19).compareTo("") != 0) p.setUpgrades(c.getString(19)); // Upgrades
            if (c.getString(20) != null && c.getString(20).compareTo("") != 0) p.setPilotSkill(Integer.parseInt(c.getString(20))); // Pilot Skill
            if (c.getString(21) != null && c.getString(21).compareTo("") != 0) { if(c.getString(21).compareTo("0") == 0) p.setCloak(false); else p.setCloak(true); } // Cloak
            if (c.getString(22) != null && c.getString(22).compareTo("") != 0) p.setCanonical(c.getString(22)); // Canonical
            if (c.getString(23) != null && c.getString(23).compareTo("") != 0) { if(c.getString(23).compareTo("0") == 0) p.setSlam(false); else p.setSlam(true); } // Slam
            if (c.getString(24) != null && c.getString(24).compareTo("") != 0) { if(c.getString(24).compareTo("0") == 0) p.setMobileArc(false); else p.setMobileArc(true); } // Mobile Arc
            pilots.add(p);
            c.moveToNext();
        }
        c.close();
        return pilots;
    }

    /**
     * Returns a Pilot even when no row has this id; that Pilot then holds only its defaults and is
     * never null.
     */
    public Pilot getImperialPilotById(int mPilotID) {
        Pilot p = new Pilot();
        String TABLE_KEY_NAME = "NOMBRE_EN";
        String TABLE_KEY_ABILITY ="CAPACIDAD_EN";
        if(Locale.getDefault().getLanguage().equals("en")){TABLE_KEY_NAME = "NOMBRE_EN";TABLE_KEY_ABILITY ="CAPACIDAD_EN";}
        if(Locale.getDefault().getLanguage().equals("es")){TABLE_KEY_NAME = "NOMBRE_ES";TABLE_KEY_ABILITY ="CAPACIDAD_ES";}
        if(Locale.getDefault().getLanguage().equals("de")){TABLE_KEY_NAME = "NOMBRE_GR";TABLE_KEY_ABILITY ="CAPACIDAD_GR";}
        if(Locale.getDefault().getLanguage().equals("fr")){TABLE_KEY_NAME = "NOMBRE_FR";TABLE_KEY_ABILITY ="CAPACIDAD_FR";}
        if(Locale.getDefault().getLanguage().equals("pt")){TABLE_KEY_NAME = "NOMBRE_PT";TABLE_KEY_ABILITY ="CAPACIDAD_PT";}
        if(Locale.getDefault().getLanguage().equals("it")){TABLE_KEY_NAME = "NOMBRE_IT";TABLE_KEY_ABILITY ="CAPACIDAD_IT";}
        if(Locale.getDefault().getLanguage().equals("ca")){TABLE_KEY_NAME = "NOMBRE_ES";TABLE_KEY_ABILITY ="CAPACIDAD_ES";}
        // The distinct query filters on _id with the integer concatenated directly into the
        // selection. No order is given, because at most one row per id is expected.
        Cursor c = myDataBase.query(true, "PILOTO_IMPERIAL", new String[] {"_id",TABLE_KEY_NAME,"NAVE","FACCION","COSTE","ATAQUE","DEFENSA","CASCO","ESCUDOS","CONCENTRACION","TONEL","ESQUIVA","BLANCO","IMPULSO","RECUPERACION","REFUERZO","ATAQUEC","INTERFERENCIA",TABLE_KEY_ABILITY,"vMejoras","HABILIDAD","CLOAK","CANONICAL","SLAM","MOBILEARC"}, "_id="+mPilotID, null, null, null, null, null);
        c.moveToFirst();
        // Unlike the list methods, the same Pilot is reused for every row, so if several rows
        // share the id, the later row's values overwrite the earlier ones. Fields that are null or
        // empty in the later row keep the earlier row's values.
        while (!c.isAfterLast()) {
            if (c.getString(0) != null && c.getString(0).compareTo("") != 0) p.setID(Integer.parseInt(c.getString(0)));
            p.setName(c.getString(1));       // Name
            if (c.getString(2) != null && c.getString(2).compareTo("") != 0) p.setShip(Integer.parseInt(c.getString(2))); // Ship
            if (c.getString(3) != null && c.getString(3).compareTo("") != 0) p.setFaction(Integer.parseInt(c.getString(3))); // Faction
            if (c.getString(4) != null && c.getString(4).compareTo("") != 0) p.setPoints(Integer.parseInt(c.getString(4))); // Points
            if (c.getString(5) != null && c.getString(5).compareTo("") != 0) p.setAttack(Integer.parseInt(c.getString(5))); // Attack
            if (c.getString(6) != null && c.getString(6).compareTo("") != 0) p.setAgility(Integer.parseInt(c.getString(6))); // Agility
            if (c.getString(7) != null && c.getString(7).compareTo("") != 0) p.setHull(Integer.parseInt(c.getString(7))); // Hull
            if (c.getString(8) != null && c.getString(8).compareTo("") != 0) p.setShield(Integer.parseInt(c.getString(8))); // Shield
            if (c.getString(9) != null && c.getString(9).compareTo("") != 0) { if(c.getString(9).compareTo("0") == 0) p.setFocus(false); else p.setFocus(true);} // Focus
            if (c.getString(10) != null && c.getString(10).compareTo("") != 0) { if(c.getString(10).compareTo("0") == 0) p.setBarrel(false); else p.setBarrel(true); }    // Barrel
            if (c.getString(11) != null && c.getString(11).compareTo("") != 0) { if(c.getString(11).compareTo("0") == 0) p.setEvade(false); else p.setEvade(true); }  // Evade
            if (c.getString(12) != null && c.getString(12).compareTo("") != 0) { if(c.getString(12).compareTo("0") == 0) p.setTarget(false); else p.setTarget(true); }	// Target
            if (c.getString(13) != null && c.getString(13).compareTo("") != 0) { if(c.getString(13).compareTo("0") == 0) p.setBoost(false); else p.setBoost(true); } 	// Boost
            if (c.getString(14) != null && c.getString(14).compareTo("") != 0) { if(c.getString(14).compareTo("0") == 0) p.setRecover(false); else p.setRecover(true);  }	// Recover
            if (c.getString(15) != null && c.getString(15).compareTo("") != 0) { if(c.getString(15).compareTo("0") == 0) p.setReinforce(false); else p.setReinforce(true); } 	// Reinforce
            if (c.getString(16) != null && c.getString(16).compareTo("") != 0) { if(c.getString(16).compareTo("0") == 0) p.setCoordinate(false); else p.setCoordinate(true); }	// Coordinate
            if (c.getString(17) != null && c.getString(17).compareTo("") != 0) { if(c.getString(17).compareTo("0") == 0) p.setJam(false); else p.setJam(true); } // Jam
            if (c.getString(18) != null && c.getString(18).compareTo("") != 0) p.setAbility(c.getString(18)); // Ability
            if (c.getString(19) != null && c.getString(19).compareTo("") != 0) p.setUpgrades(c.getString(19)); // Upgrades
            if (c.getString(20) != null && c.getString(20).compareTo("") != 0) p.setPilotSkill(Integer.parseInt(c.getString(20))); // Pilot Skill
            if (c.getString(21) != null && c.getString(21).compareTo("") != 0) { if(c.getString(21).compareTo("0") == 0) p.setCloak(false); else p.setCloak(true); } // Cloak
            if (c.getString(22) != null && c.getString(22).compareTo("") != 0) p.setCanonical(c.getString(22)); // Canonical
            if (c.getString(23) != null && c.getString(23).compareTo("") != 0) { if(c.getString(23).compareTo("0") == 0) p.setSlam(false); else p.setSlam(true); } // Slam
            if (c.getString(24) != null && c.getString(24).compareTo("") != 0) { if(c.getString(24).compareTo("0") == 0) p.setMobileArc(false); else p.setMobileArc(true); } // Mobile Arc
            c.moveToNext();
        }
        // As in the list methods, a parse failure above skips this close.
        c.close();
        return p;
    }
}
