package es.alnerio.squadronbuilder.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Pilot;
import java.util.Locale;

/**
 * Reads pilot sheets from the faction tables through myDataBase, which must already be open before
 * any getter here is called.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {

    private SQLiteDatabase myDataBase;

    /**
     * Devuelve la ficha de piloto rebelde para el ID pasado
     * @param id
     */
    public Pilot getRebelPilotById (int id)
        {
        Pilot p = new Pilot ();
        // English columns are the default, so any language not matched below (for example "pt" or
        // "it" in this table) reads the _EN name and ability.
        String TABLE_KEY_NAME      = "NOMBRE_EN";
        String TABLE_KEY_ABILITY   = "CAPACIDAD_EN";
        String language;
        // Only the language code is used, so "es_ES" and "es_MX" both select the Spanish columns.
        language = Locale.getDefault ().getLanguage ();
        if (language.equals ("en")){
          TABLE_KEY_NAME    = "NOMBRE_EN";
          TABLE_KEY_ABILITY = "CAPACIDAD_EN";
          }
        if (language.equals ("es")){
          TABLE_KEY_NAME    = "NOMBRE_ES";
          TABLE_KEY_ABILITY = "CAPACIDAD_ES";
          }
        if (language.equals ("de")){
          // German reads the _GR columns, not _DE.
          TABLE_KEY_NAME    = "NOMBRE_GR";
          TABLE_KEY_ABILITY = "CAPACIDAD_GR";
          }
        if (language.equals ("fr")){
          TABLE_KEY_NAME    = "NOMBRE_FR";
          TABLE_KEY_ABILITY = "CAPACIDAD_FR";
          }
        if (language.equals ("ca")){
          // Catalan has no columns of its own and reads the Spanish ones.
          TABLE_KEY_NAME    = "NOMBRE_ES";
          TABLE_KEY_ABILITY = "CAPACIDAD_ES";
          }
        
        // The id is concatenated as an int, so the selection can hold only digits and a sign.
        // Column order here fixes the getString indexes below: 0 is _id, 1 the name, 18 the
        // ability, 22 CANONICAL. Inserting or reordering a column shifts every index after it.
        Cursor c = myDataBase.query (true, "PILOTO_REBELDE", new String[]{"_id", TABLE_KEY_NAME,
                                                                        "NAVE", "FACCION",
                                                                        "COSTE", "ATAQUE", "DEFENSA",
                                                                        "CASCO", "ESCUDOS", "CONCENTRACION",
                                                                        "TONEL", "ESQUIVA", "BLANCO",
                                                                        "IMPULSO", "RECUPERACION", "REFUERZO",
                                                                        "ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY,
                                                                        "vMejoras", "HABILIDAD", "CLOAK",
                                                                        "CANONICAL", "SLAM", "MOBILEARC"}, "_id=" + id, null, null, null, null, null);
        // With no matching row the cursor is already after last and the loop body never runs.
        c.moveToFirst ();
        // If several rows match, each one overwrites the same Pilot, so the last row wins.
        while (!c.isAfterLast ()){
          // Numeric columns are read as text and parsed. Null or "" leaves the field unset, while
          // any other non-integer text such as "3.5" makes Integer.parseInt throw
          // NumberFormatException. An exception there also skips c.close().
          if (c.getString (0) != null && c.getString (0).compareTo ("") != 0)
            p.setID (Integer.parseInt (c.getString (0)));
          // The name is copied without a check, so a null localized name becomes a null name on
          // the Pilot.
          p.setName (c.getString (1));
          if (c.getString (2) != null && c.getString (2).compareTo ("") != 0)
            {
            p.setShip (Integer.parseInt (c.getString (2)));
            }
          if (c.getString (3) != null && c.getString (3).compareTo ("") != 0)
            {
            p.setFaction (Integer.parseInt (c.getString (3)));
            }
          if (c.getString (4) != null && c.getString (4).compareTo ("") != 0)
            {
            p.setPoints (Integer.parseInt (c.getString (4)));
            }
          if (c.getString (5) != null && c.getString (5).compareTo ("") != 0)
            {
            p.setAttack (Integer.parseInt (c.getString (5)));
            }
          if (c.getString (6) != null && c.getString (6).compareTo ("") != 0)
            {
            p.setAgility (Integer.parseInt (c.getString (6)));
            }
          if (c.getString (7) != null && c.getString (7).compareTo ("") != 0)
            {
            p.setHull (Integer.parseInt (c.getString (7)));
            }
          if (c.getString (8) != null && c.getString (8).compareTo ("") != 0)
            {
            p.setShield (Integer.parseInt (c.getString (8)));
            }
          if ((c.getString (9) != null) && (c.getString (9).compareTo ("") != 0))
            {
            // Action flags are text. Only "0" gives false, and any other non-empty text, such as
            // "1", "2" or "no", gives true. Null or "" leaves the flag as it was.
            if (c.getString (9).compareTo ("0") == 0)
              p.setFocus (false);
            else
              p.setFocus (true);
            }
          if ((c.getString (10) != null) && (c.getString (10).compareTo ("") != 0))
            {
            if (c.getString (10).compareTo ("0") == 0)
              p.setBarrel (false);
            else
              p.setBarrel (true);
            }
          if ((c.getString (11) != null) && (c.getString (11).compareTo ("") != 0))
            {
            if (c.getString (11).compareTo ("0") == 0)
              p.setEvade (false);
            else
              p.setEvade (true);
            }
          if ((c.getString (12) != null) && (c.getString (12).compareTo ("") != 0))
            {
            if (c.getString (12).compareTo ("0") == 0)
              p.setTarget (false);
            else
              p.setTarget (true);
            }
          if ((c.getString (13) != null) && (c.getString (13).compareTo ("") != 0))
            {
            if (c.getString (13).compareTo ("0") == 0)
              p.setBoost (false);
            else
              p.setBoost (true);
            }
          if ((c.getString (14) != null) && (c.getString (14).compareTo ("") != 0))
            {
            if (c.getString (14).compareTo ("0") == 0)
              p.setRecover (false);
            else
              p.setRecover (true);
            }
          if ((c.getString (15) != null) && (c.getString (15).compareTo ("") != 0))
            {
            if (c.getString (15).compareTo ("0") == 0)
              p.setReinforce (false);
            else
              p.setReinforce (true);
            }
          if ((c.getString (16) != null) && (c.getString (16).compareTo ("") != 0))
            {
            if (c.getString (16).compareTo ("0") == 0)
              p.setCoordinate (false);
            else
              p.setCoordinate (true);
            }
          if ((c.getString (17) != null) && (c.getString (17).compareTo ("") != 0))
            {
            if (c.getString (17).compareTo ("0") == 0)
              p.setJam (false);
            else
              p.setJam (true);
            }
          // The ability text is stored as is, in the language chosen above.
          if (c.getString (18) != null && c.getString (18).compareTo ("") != 0)
            {
            p.setAbility (c.getString (18));
            }
          // vMejoras is kept as raw text; it is not parsed here.
          if (c.getString (19) != null && c.getString (19).compareTo ("") != 0)
            {
            p.setUpgrades (c.getString (19));
            }
          if (c.getString (20) != null && c.getString (20).compareTo ("") != 0)
            {
            p.setPilotSkill (Integer.parseInt (c.getString (20)));
            }
        	if ((c.getString (21) != null) && (c.getString (21).compareTo ("") != 0))
        		{
        		if (c.getString (21).compareTo ("0") == 0)
        			p.setCloak (false);
        		else
        			p.setCloak (true);
        		}
          // CANONICAL is the key getImperialPilotByCanonical matches on.
          if (c.getString (22) != null && c.getString (22).compareTo ("") != 0)
            {
            p.setCanonical (c.getString (22));
            }
          if ((c.getString (23) != null) && (c.getString (23).compareTo ("") != 0))
            {
            if (c.getString (23).compareTo ("0") == 0)
            	p.setSlam (false);
            else
            	p.setSlam (true);
            }
          if ((c.getString (24) != null) && (c.getString (24).compareTo ("") != 0))
            {
            if (c.getString (24).compareTo ("0") == 0)
            	p.setMobileArc (false);
            else
            	p.setMobileArc (true);
            }
          	// Advancing is what ends the loop; without it the same row would repeat forever.
          	c.moveToNext ();
    		}
        // Closed only on the normal path; a parse failure above leaves the cursor open.
        c.close ();
        return (p);
        }
    
    /**
     * Devuelve la ficha de piloto escoria para el ID pasado
     * @param id
     */
    public Pilot getScumPilotById (int id)
	    {
	    Pilot p = new Pilot ();
	    String TABLE_KEY_NAME      = "NOMBRE_EN";
	    String TABLE_KEY_ABILITY   = "CAPACIDAD_EN";
	    String language;
	    // Unlisted languages fall back to the _EN columns.
	    language = Locale.getDefault ().getLanguage ();
	    if (language.equals ("en")){
	      TABLE_KEY_NAME    = "NOMBRE_EN";
	      TABLE_KEY_ABILITY = "CAPACIDAD_EN";
	      }
	    if (language.equals ("es")){
	      TABLE_KEY_NAME    = "NOMBRE_ES";
	      TABLE_KEY_ABILITY = "CAPACIDAD_ES";
	      }
	    if (language.equals ("de")){
	      // German maps to the _GR columns.
	      TABLE_KEY_NAME    = "NOMBRE_GR";
	      TABLE_KEY_ABILITY = "CAPACIDAD_GR";
	      }
	    if (language.equals ("fr")){
	      TABLE_KEY_NAME    = "NOMBRE_FR";
	      TABLE_KEY_ABILITY = "CAPACIDAD_FR";
	      }
	    if (language.equals ("pt")){
	      TABLE_KEY_NAME    = "NOMBRE_PT";
	      TABLE_KEY_ABILITY = "CAPACIDAD_PT";
	      }
	    if (language.equals ("it")){
	      TABLE_KEY_NAME    = "NOMBRE_IT";
	      TABLE_KEY_ABILITY = "CAPACIDAD_IT";
	      }
	    if (language.equals ("ca")){
	      // Catalan reads the Spanish columns.
	      TABLE_KEY_NAME    = "NOMBRE_ES";
	      TABLE_KEY_ABILITY = "CAPACIDAD_ES";
	      }

	    // Column order must match the getString indexes below and those of the other two getters,
	    // since the parsing code is copied between them.
	    Cursor c = myDataBase.query (true, "PILOTO_ESCORIA", new String[]{"_id", TABLE_KEY_NAME,
	                                                                    "NAVE", "FACCION",
	                                                                    "COSTE", "ATAQUE", "DEFENSA",
	                                                                    "CASCO", "ESCUDOS", "CONCENTRACION",
	                                                                    "TONEL", "ESQUIVA", "BLANCO",
	                                                                    "IMPULSO", "RECUPERACION", "REFUERZO",
	                                                                    "ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY,
	                                                                    "vMejoras", "HABILIDAD", "CLOAK",
	                                                                    "CANONICAL", "SLAM", "MOBILEARC"}, "_id=" + id, null, null, null, null, null);
	    // No matching row means the loop is skipped.
	    c.moveToFirst ();
	    while (!c.isAfterLast ()){
	      // Null or "" numbers are skipped, and other non-integer text throws from
	      // Integer.parseInt.
	      if (c.getString (0) != null && c.getString (0).compareTo ("") != 0)
	        p.setID (Integer.parseInt (c.getString (0)));
	      p.setName (c.getString (1));
	      if (c.getString (2) != null && c.getString (2).compareTo ("") != 0)
	        {
	        p.setShip (Integer.parseInt (c.getString (2)));
	        }
	      if (c.getString (3) != null && c.getString (3).compareTo ("") != 0)
	        {
	        p.setFaction (Integer.parseInt (c.getString (3)));
	        }
	      if (c.getString (4) != null && c.getString (4).compareTo ("") != 0)
	        {
	        p.setPoints (Integer.parseInt (c.getString (4)));
	        }
	      if (c.getString (5) != null && c.getString (5).compareTo ("") != 0)
	        {
	        p.setAttack (Integer.parseInt (c.getString (5)));
	        }
	      if (c.getString (6) != null && c.getString (6).compareTo ("") != 0)
	        {
	        p.setAgility (Integer.parseInt (c.getString (6)));
	        }
	      if (c.getString (7) != null && c.getString (7).compareTo ("") != 0)
	        {
	        p.setHull (Integer.parseInt (c.getString (7)));
	        }
	      if (c.getString (8) != null && c.getString (8).compareTo ("") != 0)
	        {
	        p.setShield (Integer.parseInt (c.getString (8)));
	        }
      if ((c.getString (9) != null) && (c.getString (9).compareTo ("") != 0))
        {
        // Only the exact text "0" is false; any other non-empty value is true.
        if (c.getString (9).compareTo ("0") == 0)
          p.setFocus (false);
        else
          p.setFocus (true);
        }
      if ((c.getString (10) != null) && (c.getString (10).compareTo ("") != 0))
        {
        if (c.getString (10).compareTo ("0") == 0)
          p.setBarrel (false);
        else
          p.setBarrel (true);
        }
      if ((c.getString (11) != null) && (c.getString (11).compareTo ("") != 0))
        {
        if (c.getString (11).compareTo ("0") == 0)
          p.setEvade (false);
        else
          p.setEvade (true);
        }
      if ((c.getString (12) != null) && (c.getString (12).compareTo ("") != 0))
        {
        if (c.getString (12).compareTo ("0") == 0)
          p.setTarget (false);
        else
          p.setTarget (true);
        }
      if ((c.getString (13) != null) && (c.getString (13).compareTo ("") != 0))
        {
        if (c.getString (13).compareTo ("0") == 0)
          p.setBoost (false);
        else
          p.setBoost (true);
        }
      if ((c.getString (14) != null) && (c.getString (14).compareTo ("") != 0))
        {
        if (c.getString (14).compareTo ("0") == 0)
          p.setRecover (false);
        else
          p.setRecover (true);
        }
      if ((c.getString (15) != null) && (c.getString (15).compareTo ("") != 0))
        {
        if (c.getString (15).compareTo ("0") == 0)
          p.setReinforce (false);
        else
          p.setReinforce (true);
        }
      if ((c.getString (16) != null) && (c.getString (16).compareTo ("") != 0))
        {
        if (c.getString (16).compareTo ("0") == 0)
          p.setCoordinate (false);
        else
          p.setCoordinate (true);
        }
      if ((c.getString (17) != null) && (c.getString (17).compareTo ("") != 0))
        {
        if (c.getString (17).compareTo ("0") == 0)
          p.setJam (false);
        else
          p.setJam (true);
        }
      if (c.getString (18) != null && c.getString (18).compareTo ("") != 0)
        {
        p.setAbility (c.getString (18));
        }
      if (c.getString (19) != null && c.getString (19).compareTo ("") != 0)
        {
        p.setUpgrades (c.getString (19));
        }
      if (c.getString (20) != null && c.getString (20).compareTo ("") != 0)
        {
        p.setPilotSkill (Integer.parseInt (c.getString (20)));
        }
    	if ((c.getString (21) != null) && (c.getString (21).compareTo ("") != 0))
    		{
    		if (c.getString (21).compareTo ("0") == 0)
    			p.setCloak (false);
    		else
    			p.setCloak (true);
    		}
      if (c.getString (22) != null && c.getString (22).compareTo ("") != 0)
        {
        p.setCanonical (c.getString (22));
        }
      if ((c.getString (23) != null) && (c.getString (23).compareTo ("") != 0))
        {
        if (c.getString (23).compareTo ("0") == 0)
        	p.setSlam (false);
        else
        	p.setSlam (true);
        }
      if ((c.getString (24) != null) && (c.getString (24).compareTo ("") != 0))
        {
        if (c.getString (24).compareTo ("0") == 0)
        	p.setMobileArc (false);
        else
        	p.setMobileArc (true);
        }
      // Last matching row wins if the id is not unique.
      c.moveToNext ();
	    }
	    c.close ();
	    return (p);
	    }
    
    /**
     * Devuelve la ficha de piloto imperial por el canonical pasado
     * @param canonical
     */
    public Pilot getImperialPilotByCanonical (String canonical)
	    {
	    Pilot p = new Pilot ();
	    String TABLE_KEY_NAME      = "NOMBRE_EN";
	    String TABLE_KEY_ABILITY   = "CAPACIDAD_EN";
	    String language;
	    // Unlisted languages read the _EN columns; "de" maps to _GR and "ca" to _ES.
	    language = Locale.getDefault ().getLanguage ();
	    if (language.equals ("en")){
	      TABLE_KEY_NAME    = "NOMBRE_EN";
	      TABLE_KEY_ABILITY = "CAPACIDAD_EN";
	      }
	    if (language.equals ("es")){
	      TABLE_KEY_NAME    = "NOMBRE_ES";
	      TABLE_KEY_ABILITY = "CAPACIDAD_ES";
	      }
	    if (language.equals ("de")){
	      TABLE_KEY_NAME    = "NOMBRE_GR";
	      TABLE_KEY_ABILITY = "CAPACIDAD_GR";
	      }
	    if (language.equals ("fr")){
	      TABLE_KEY_NAME    = "NOMBRE_FR";
	      TABLE_KEY_ABILITY = "CAPACIDAD_FR";
	      }
	    if (language.equals ("pt")){
	      TABLE_KEY_NAME    = "NOMBRE_PT";
	      TABLE_KEY_ABILITY = "CAPACIDAD_PT";
	      }
	    if (language.equals ("it")){
	      TABLE_KEY_NAME    = "NOMBRE_IT";
	      TABLE_KEY_ABILITY = "CAPACIDAD_IT";
	      }
	    if (language.equals ("ca")){
	      TABLE_KEY_NAME    = "NOMBRE_ES";
	      TABLE_KEY_ABILITY = "CAPACIDAD_ES";
	      }

	    // The canonical value is bound as a parameter; a null canonical matches no row
	    String selection = "CANONICAL=?";
	    // Passing the value as an argument keeps quotes or other SQL characters in canonical from
	    // changing the statement.
	    String[] selectionArgs = new String[]{canonical};
	    if (canonical == null){
	      // selectionArgs must be null here because the selection has no placeholder to bind.
	      selection     = "CANONICAL=null";
	      selectionArgs = null;
	      }
	    
	    // Column indexes read below depend on this order.
	    Cursor c = myDataBase.query (true, "PILOTO_IMPERIAL", new String[]{"_id", TABLE_KEY_NAME,
	                                                                    "NAVE", "FACCION",
	                                                                    "COSTE", "ATAQUE", "DEFENSA",
	                                                                    "CASCO", "ESCUDOS", "CONCENTRACION",
	                                                                    "TONEL", "ESQUIVA", "BLANCO",
	                                                                    "IMPULSO", "RECUPERACION", "REFUERZO",
	                                                                    "ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY,
	                                                                    "vMejoras", "HABILIDAD", "CLOAK",
	                                                                    "CANONICAL", "SLAM", "MOBILEARC"}, selection, selectionArgs, null, null, null, null);
	    // Canonical values are not enforced unique here. With several matches, each row overwrites
	    // the Pilot and the last one returned is kept.
	    c.moveToFirst ();
	    while (!c.isAfterLast ()){
	      // Unparseable non-empty numbers throw, and the cursor is then not closed.
	      if (c.getString (0) != null && c.getString (0).compareTo ("") != 0)
	        p.setID (Integer.parseInt (c.getString (0)));
	      p.setName (c.getString (1));
	      if (c.getString (2) != null && c.getString (2).compareTo ("") != 0)
	        {
	        p.setShip (Integer.parseInt (c.getString (2)));
	        }
	      if (c.getString (3) != null && c.getString (3).compareTo ("") != 0)
	        {
	        p.setFaction (Integer.parseInt (c.getString (3)));
	        }
	      if (c.getString (4) != null && c.getString (4).compareTo ("") != 0)
	        {
	        p.setPoints (Integer.parseInt (c.getString (4)));
	        }
	      if (c.getString (5) != null && c.getString (5).compareTo ("") != 0)
	        {
	        p.setAttack (Integer.parseInt (c.getString (5)));
	        }
	      if (c.getString (6) != null && c.getString (6).compareTo ("") != 0)
	        {
	        p.setAgility (Integer.parseInt (c.getString (6)));
	        }
	      if (c.getString (7) != null && c.getString (7).compareTo ("") != 0)
	        {
	        p.setHull (Integer.parseInt (c.getString (7)));
	        }
	      if (c.getString (8) != null && c.getString (8).compareTo ("") != 0)
	        {
	        p.setShield (Integer.parseInt (c.getString (8)));
	        }
      if ((c.getString (9) != null) && (c.getString (9).compareTo ("") != 0))
        {
        // Only "0" is false, any other non-empty text is true, and null or "" leaves the flag
        // unchanged.
        if (c.getString (9).compareTo ("0") == 0)
          p.setFocus (false);
        else
          p.setFocus (true);
        }
      if ((c.getString (10) != null) && (c.getString (10).compareTo ("") != 0))
        {
        if (c.getString (10).compareTo ("0") == 0)
          p.setBarrel (false);
        else
          p.setBarrel (true);
        }
      if ((c.getString (11) != null) && (c.getString (11).compareTo ("") != 0))
        {
        if (c.getString (11).compareTo ("0") == 0)
          p.setEvade (false);
        else
          p.setEvade (true);
        }
      if ((c.getString (12) != null) && (c.getString (12).compareTo ("") != 0))
        {
        if (c.getString (12).compareTo ("0") == 0)
          p.setTarget (false);
        else
          p.setTarget (true);
        }
      if ((c.getString (13) != null) && (c.getString (13).compareTo ("") != 0))
        {
        if (c.getString (13).compareTo ("0") == 0)
          p.setBoost (false);
        else
          p.setBoost (true);
        }
      if ((c.getString (14) != null) && (c.getString (14).compareTo ("") != 0))
        {
        if (c.getString (14).compareTo ("0") == 0)
          p.setRecover (false);
        else
          p.setRecover (true);
        }
      if ((c.getString (15) != null) && (c.getString (15).compareTo ("") != 0))
        {
        if (c.getString (15).compareTo ("0") == 0)
          p.setReinforce (false);
        else
          p.setReinforce (true);
        }
      if ((c.getString (16) != null) && (c.getString (16).compareTo ("") != 0))
        {
        if (c.getString (16).compareTo ("0") == 0)
          p.setCoordinate (false);
        else
          p.setCoordinate (true);
        }
      if ((c.getString (17) != null) && (c.getString (17).compareTo ("") != 0))
        {
        if (c.getString (17).compareTo ("0") == 0)
          p.setJam (false);
        else
          p.setJam (true);
        }
      if (c.getString (18) != null && c.getString (18).compareTo ("") != 0)
        {
        p.setAbility (c.getString (18));
        }
      if (c.getString (19) != null && c.getString (19).compareTo ("") != 0)
        {
        p.setUpgrades (c.getString (19));
        }
      if (c.getString (20) != null && c.getString (20).compareTo ("") != 0)
        {
        p.setPilotSkill (Integer.parseInt (c.getString (20)));
        }
      if ((c.getString (21) != null) && (c.getString (21).compareTo ("") != 0))
        {
        if (c.getString (21).compareTo ("0") == 0)
          p.setCloak (false);
        else
          p.setCloak (true);
        }
	    if (c.getString (22) != null && c.getString (22).compareTo ("") != 0)
	      {
	      // The returned canonical comes from the row, so it equals the argument whenever a row
	      // matched.
	      p.setCanonical (c.getString (22));
	      }
	    if ((c.getString (23) != null) && (c.getString (23).compareTo ("") != 0))
			  {
			  if (c.getString (23).compareTo ("0") == 0)
					p.setSlam (false);
				else
					p.setSlam (true);
			  }
      if ((c.getString (24) != null) && (c.getString (24).compareTo ("") != 0))
        {
        if (c.getString (24).compareTo ("0") == 0)
        	p.setMobileArc (false);
        else
        	p.setMobileArc (true);
        }
      // Moving forward is what ends the loop.
      c.moveToNext ();
	    }
	    // The cursor is closed before the Pilot is returned; it is filled in or left untouched if
	    // nothing matched.
	    c.close ();
	    return (p);
	    }
    
    }
