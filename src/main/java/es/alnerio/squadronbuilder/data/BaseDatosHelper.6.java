package es.alnerio.squadronbuilder.data;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Every query method reads through this handle, so it has to be open before any of them is called;
 * a null handle ends in a NullPointerException at the query call.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {
	private SQLiteDatabase 			myDataBase;
	
	/**
	 * BUSCA TODOS LOS PILOTOS FILTRADO POR FACCION
	 * @param faction
	 * @return	ArrayList<Pilotos>
	 */
	public ArrayList<Pilot> getAllPilotsByFaction(int faction)
	{
	    ArrayList<Pilot> pilots = new ArrayList<Pilot>();
	    String table="";
		// Filtro por faccion
		    switch(faction) {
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
		// English is the default. The checks below each overwrite it in turn, so only the one
		// matching the current language takes effect, and any language not listed keeps the
		// English columns.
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
	    // German text is stored in the columns ending in _GR, not _DE.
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
	    // Si no tiene traduccion en ese idioma se utiliza el español
	    if (Locale.getDefault().getLanguage().equals("ca")) {
	    	TABLE_KEY_NAME = "NOMBRE_ES";
	    	TABLE_KEY_ABILITY = "CAPACIDAD_ES";
	    }

	    if (!table.equals(""))
	    {
		    // The index used with each getString below is this column's position in the array, so
		    // adding, removing or reordering a column means renumbering every read. Distinct is
		    // true, so fully identical rows come back once.
		    Cursor c = myDataBase.query(true, 
		    		table, 
		    		new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", 
		    		"COSTE", "ATAQUE", "DEFENSA", "CASCO", 
		    		"ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA", 
		    		"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO", 
		    		"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, 
		    		"vMejoras", "HABILIDAD", "CLOAK", "CANONICAL",
		    		"SLAM", "MOBILEARC" }, 
		    		"FACCION" + "=" + faction, 
		    		null,
		    		null,
		    		null,
		    		"NAVE" + " ASC" + ", "
		    		+ "HABILIDAD" + " ASC" + ", "
		    		+ "COSTE" + " ASC" + ", "
		    		+ "_id" + " ASC",
		    		null);
		     
		    // On an empty result moveToFirst leaves the cursor after the last row, so the loop
		    // does not run and an empty list is returned.
		    c.moveToFirst();  
		    while (!c.isAfterLast()) {
		    	Pilot piloto = new Pilot();
				// A null or empty column leaves the Pilot field at its default. A value that is
				// not a plain integer makes parseInt throw NumberFormatException and ends the
				// whole call.
				if ((c.getString(0)!=null)&&(c.getString(0).compareTo("")!=0))
					piloto.setID(Integer.parseInt(c.getString(0)));
                // The name is set without a check, so a missing translation gives the pilot a null
                // name.
                piloto.setName(c.getString(1)); 
				if ((c.getString(2)!=null)&&(c.getString(2).compareTo("")!=0))
					piloto.setShip(Integer.parseInt(c.getString(2)));
				if ((c.getString(3)!=null)&&(c.getString(3).compareTo("")!=0))
					piloto.setFaction(Integer.parseInt(c.getString(3)));
				if ((c.getString(4)!=null)&&(c.getString(4).compareTo("")!=0))
					piloto.setPoints(Integer.parseInt(c.getString(4)));
				if ((c.getString(5)!=null)&&(c.getString(5).compareTo("")!=0))
					piloto.setAttack(Integer.parseInt(c.getString(5)));
				if ((c.getString(6)!=null)&&(c.getString(6).compareTo("")!=0))
					piloto.setAgility(Integer.parseInt(c.getString(6)));
				if ((c.getString(7)!=null)&&(c.getString(7).compareTo("")!=0))
					piloto.setHull(Integer.parseInt(c.getString(7)));
				if ((c.getString(8)!=null)&&(c.getString(8).compareTo("")!=0))
					piloto.setShield(Integer.parseInt(c.getString(8)));
				// Flag columns: "0" means false and any other non-empty text means true, so "1"
				// and "2" both give true. Null or empty leaves the default.
				if ((c.getString(9)!=null)&&(c.getString(9).compareTo("")!=0))
					if (c.getString(9).compareTo("0")==0) 
						piloto.setFocus(false);
					else
						piloto.setFocus(true);
				if ((c.getString(10)!=null)&&(c.getString(10).compareTo("")!=0))
					if (c.getString(10).compareTo("0")==0) 
						piloto.setBarrel(false);
					else
						piloto.setBarrel(true);
				if ((c.getString(11)!=null)&&(c.getString(11).compareTo("")!=0))
					if (c.getString(11).compareTo("0")==0) 
						piloto.setEvade(false);
					else
						piloto.setEvade(true);
				if ((c.getString(12)!=null)&&(c.getString(12).compareTo("")!=0))
					if (c.getString(12).compareTo("0")==0) 
						piloto.setTarget(false);
					else
						piloto.setTarget(true);
				if ((c.getString(13)!=null)&&(c.getString(13).compareTo("")!=0))
					if (c.getString(13).compareTo("0")==0) 
						piloto.setBoost(false);
					else
						piloto.setBoost(true);
				if ((c.getString(14)!=null)&&(c.getString(14).compareTo("")!=0))
					if (c.getString(14).compareTo("0")==0) 
						piloto.setRecover(false);
					else
						piloto.setRecover(true);
				if ((c.getString(15)!=null)&&(c.getString(15).compareTo("")!=0))
					if (c.getString(15).compareTo("0")==0) 
						piloto.setReinforce(false);
					else
						piloto.setReinforce(true);
				if ((c.getString(16)!=null)&&(c.getString(16).compareTo("")!=0))
					if (c.getString(16).compareTo("0")==0) 
						piloto.setCoordinate(false);
					else
						piloto.setCoordinate(true);
				if ((c.getString(17)!=null)&&(c.getString(17).compareTo("")!=0))
					if (c.getString(17).compareTo("0")==0) 
						piloto.setJam(false);
					else
						piloto.setJam(true);
				// Ability, upgrades and canonical are copied as text, not parsed.
				if ((c.getString(18)!=null)&&(c.getString(18).compareTo("")!=0))
					piloto.setAbility(c.getString(18));
				if ((c.getString(19)!=null)&&(c.getString(19).compareTo("")!=0))
					piloto.setUpgrades(c.getString(19));
				if ((c.getString(20)!=null)&&(c.getString(20).compareTo("")!=0))
					piloto.setPilotSkill(Integer.parseInt(c.getString(20)));
				if ((c.getString(21)!=null)&&(c.getString(21).compareTo("")!=0))
					if (c.getString(21).compareTo("0")==0) 
						piloto.setCloak(false);
					else
						piloto.setCloak(true);
				if ((c.getString(22)!=null)&&(c.getString(22).compareTo("")!=0))
					piloto.setCanonical(c.getString(22));
				if ((c.getString(23)!=null)&&(c.getString(23).compareTo("")!=0))
					if (c.getString(23).compareTo("0")==0) 
						piloto.setSlam(false);
					else
						piloto.setSlam(true);
				if ((c.getString(24)!=null)&&(c.getString(24).compareTo("")!=0))
					if (c.getString(24).compareTo("0")==0) 
						piloto.setMobileArc(false);
					else
						piloto.setMobileArc(true);
						
		        // Rows are added in cursor order, so the list keeps the sort above.
		        pilots.add(piloto);
		        c.moveToNext();
		    }
		    c.close();
	    }
	    
	    return pilots;
	}
	
	/**
	 * BUSCA TODOS LOS PILOTOS FILTADO POR FACCION Y NAVE
	 * @param faction
	 * @param ship
	 * @return	ArrayList<Pilotos>
	 */
	public ArrayList<Pilot> getAllPilotsByFactionByShip(int faction, int ship)
	{
	    ArrayList<Pilot> pilots = new ArrayList<Pilot>();
	    String table="";
		// Filtro por faccion
		    switch(faction) {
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
	    // Si no tiene traduccion en ese idioma se utiliza el español
	    if (Locale.getDefault().getLanguage().equals("ca")) {
	    	TABLE_KEY_NAME = "NOMBRE_ES";
	    	TABLE_KEY_ABILITY = "CAPACIDAD_ES";
	    }

	    if (!table.equals(""))
	    {
		    Cursor c = myDataBase.query(true, 
		    		table, 
		    		new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", 
		    		"COSTE", "ATAQUE", "DEFENSA", "CASCO", 
		    		"ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA", 
		    		"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO", 
		    		"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, 
		    		"vMejoras", "HABILIDAD", "CLOAK", "CANONICAL",
		    		"SLAM", "MOBILEARC" }, 
		    		"NAVE" + "=" + ship, 
		    		null,
		    		null,
		    		null,
		    		"HABILIDAD" + " ASC" + ", "
		    		+ "COSTE" + " ASC" + ", "
		    		+ "_id" + " ASC",
		    		null);
		     
		    c.moveToFirst();  
		    while (!c.isAfterLast()) {
		    	Pilot piloto = new Pilot();
				// The column indexes follow the projection above in the same way as in
				// getAllPilotsByFaction.
				if ((c.getString(0)!=null)&&(c.getString(0).compareTo("")!=0))
					piloto.setID(Integer.parseInt(c.getString(0)));
                // Unlike the other columns, a null name is copied as it is.
                piloto.setName(c.getString(1)); 
				if ((c.getString(2)!=null)&&(c.getString(2).compareTo("")!=0))
					piloto.setShip(Integer.parseInt(c.getString(2)));
				if ((c.getString(3)!=null)&&(c.getString(3).compareTo("")!=0))
					piloto.setFaction(Integer.parseInt(c.getString(3)));
				if ((c.getString(4)!=null)&&(c.getString(4).compareTo("")!=0))
					piloto.setPoints(Integer.parseInt(c.getString(4)));
				if ((c.getString(5)!=null)&&(c.getString(5).compareTo("")!=0))
					piloto.setAttack(Integer.parseInt(c.getString(5)));
				if ((c.getString(6)!=null)&&(c.getString(6).compareTo("")!=0))
					piloto.setAgility(Integer.parseInt(c.getString(6)));
				if ((c.getString(7)!=null)&&(c.getString(7).compareTo("")!=0))
					piloto.setHull(Integer.parseInt(c.getString(7)));
				if ((c.getString(8)!=null)&&(c.getString(8).compareTo("")!=0))
					piloto.setShield(Integer.parseInt(c.getString(8)));
				// "0" gives false and any other non-empty value gives true. Null or empty leaves
				// the default.
				if ((c.getString(9)!=null)&&(c.getString(9).compareTo("")!=0))
					if (c.getString(9).compareTo("0")==0) 
						piloto.setFocus(false);
					else
						piloto.setFocus(true);
				if ((c.getString(10)!=null)&&(c.getString(10).compareTo("")!=0))
					if (c.getString(10).compareTo("0")==0) 
						piloto.setBarrel(false);
					else
						piloto.setBarrel(true);
				if ((c.getString(11)!=null)&&(c.getString(11).compareTo("")!=0))
					if (c.getString(11).compareTo("0")==0) 
						piloto.setEvade(false);
					else
						piloto.setEvade(true);
				if ((c.getString(12)!=null)&&(c.getString(12).compareTo("")!=0))
					if (c.getString(12).compareTo("0")==0) 
						piloto.setTarget(false);
					else
						piloto.setTarget(true);
				if ((c.getString(13)!=null)&&(c.getString(13).compareTo("")!=0))
					if (c.getString(13).compareTo("0")==0) 
						piloto.setBoost(false);
					else
						piloto.setBoost(true);
				if ((c.getString(14)!=null)&&(c.getString(14).compareTo("")!=0))
					if (c.getString(14).compareTo("0")==0) 
						piloto.setRecover(false);
					else
						piloto.setRecover(true);
				if ((c.getString(15)!=null)&&(c.getString(15).compareTo("")!=0))
					if (c.getString(15).compareTo("0")==0) 
						piloto.setReinforce(false);
					else
						piloto.setReinforce(true);
				if ((c.getString(16)!=null)&&(c.getString(16).compareTo("")!=0))
					if (c.getString(16).compareTo("0")==0) 
						piloto.setCoordinate(false);
					else
						piloto.setCoordinate(true);
				if ((c.getString(17)!=null)&&(c.getString(17).compareTo("")!=0))
					if (c.getString(17).compareTo("0")==0) 
						piloto.setJam(false);
					else
						piloto.setJam(true);
				if ((c.getString(18)!=null)&&(c.getString(18).compareTo("")!=0))
					piloto.setAbility(c.getString(18));
				if ((c.getString(19)!=null)&&(c.getString(19).compareTo("")!=0))
					piloto.setUpgrades(c.getString(19));
				if ((c.getString(20)!=null)&&(c.getString(20).compareTo("")!=0))
					piloto.setPilotSkill(Integer.parseInt(c.getString(20)));
				if ((c.getString(21)!=null)&&(c.getString(21).compareTo("")!=0))
							if (c.getString(21).compareTo("0")==0) 
								piloto.setCloak(false);
							else
								piloto.setCloak(true);
				if ((c.getString(22)!=null)&&(c.getString(22).compareTo("")!=0))
					piloto.setCanonical(c.getString(22));
				if ((c.getString(23)!=null)&&(c.getString(23).compareTo("")!=0))
					if (c.getString(23).compareTo("0")==0) 
						piloto.setSlam(false);
					else
						piloto.setSlam(true);
				if ((c.getString(24)!=null)&&(c.getString(24).compareTo("")!=0))
					if (c.getString(24).compareTo("0")==0) 
						piloto.setMobileArc(false);
					else
						piloto.setMobileArc(true);
						
		        pilots.add(piloto);
		        c.moveToNext();
		    }
		    c.close();
	    }
	    
	    return pilots;
	}
	
	/**
	 * BUSCA TODAS LAS NAVES, AGRUPADAS POR CANONICAL
	 * @return	ArrayList<Ship>
	 */
	public ArrayList<Ship> getAllShips()
	{
		ArrayList<Ship> ships = new ArrayList<Ship>();
		// Language choice works the same way as for pilots. The last matching check wins, and
		// Catalan reads the Spanish column.
		String TABLE_KEY_NAVENAME = "NOMBRE_EN"; // Si no tiene traduccion en ese idioma se utiliza el idioma por defecto
	    if (Locale.getDefault().getLanguage().equals("en")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_EN";
	    }
	    if (Locale.getDefault().getLanguage().equals("es")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_ES";
	    }
	    if (Locale.getDefault().getLanguage().equals("de")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_GR";
	    }
	    if (Locale.getDefault().getLanguage().equals("fr")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_FR";
	    }
	    if (Locale.getDefault().getLanguage().equals("pt")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_PT";
	    }
	    if (Locale.getDefault().getLanguage().equals("it")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_IT";
	    }
	    // Si no tiene traduccion en ese idioma se utiliza el español
	    if (Locale.getDefault().getLanguage().equals("ca")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_ES";
	    }
		
	    // Grouping by CANONICAL merges rows that share it into one. For the columns that are not
	    // grouped, SQLite takes its values from one of the rows in the group, so _id, name, type
	    // and faction may come from any of them.
	    Cursor c = myDataBase.query(true, 
				"NAVES", 
				new String[] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO",
	    				"FACCION"}, 
				null, 
				null,
				"CANONICAL",
				null,
				TABLE_KEY_NAVENAME + " ASC",
				null);
	     
			c.moveToFirst();  
			while (!c.isAfterLast()) {
				Ship ship = new Ship();
				// Null or empty columns leave the Ship field at its default. A non-numeric id,
				// type or faction throws NumberFormatException.
				if ((c.getString(0)!=null)&&(c.getString(0).compareTo("")!=0))
					ship.set_ID(Integer.parseInt(c.getString(0)));
				if ((c.getString(1)!=null)&&(c.getString(1).compareTo("")!=0))
					ship.setCanonical(c.getString(1));
				if ((c.getString(2)!=null)&&(c.getString(2).compareTo("")!=0))
		        	ship.setName(c.getString(2)); 
				if ((c.getString(3)!=null)&&(c.getString(3).compareTo("")!=0))
					ship.setType(Integer.parseInt(c.getString(3)));
				if ((c.getString(4)!=null)&&(c.getString(4).compareTo("")!=0))
					ship.setFaction(Integer.parseInt(c.getString(4)));

				ships.add(ship);
				c.moveToNext();
			}
			c.close();
	    return ships;
	}
	
	/**
	 * BUSCA TODAS LAS NAVES FILTRADO POR FACCION
	 * @param faction
	 * @return	ArrayList<Ship>
	 */
	public ArrayList<Ship> getAllShipsByFaction(int faction)
	{
		ArrayList<Ship> ships = new ArrayList<Ship>();
		String TABLE_KEY_NAVENAME = "NOMBRE_EN"; // Si no tiene traduccion en ese idioma se utiliza el idioma por defecto
	    if (Locale.getDefault().getLanguage().equals("en")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_EN";
	    }
	    if (Locale.getDefault().getLanguage().equals("es")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_ES";
	    }
	    if (Locale.getDefault().getLanguage().equals("de")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_GR";
	    }
	    if (Locale.getDefault().getLanguage().equals("fr")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_FR";
	    }
	    if (Locale.getDefault().getLanguage().equals("pt")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_PT";
	    }
	    if (Locale.getDefault().getLanguage().equals("it")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_IT";
	    }
	    // Si no tiene traduccion en ese idioma se utiliza el español
	    if (Locale.getDefault().getLanguage().equals("ca")) {
	    	TABLE_KEY_NAVENAME = "NOMBRE_ES";
	    }
		
	    Cursor c = myDataBase.query(true, 
				"NAVES", 
				new String[] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", 
	    				"FACCION"}, 		
				"FACCION" + "=" + faction, 
				null,
				null,
				null,
				"TIPO" + " ASC" + ", "
	    		+ TABLE_KEY_NAVENAME + " ASC",
				null);
	     
			// An empty result skips the loop, so the method returns an empty list.
			c.moveToFirst();  
			while (!c.isAfterLast()) {
				Ship ship = new Ship();
				if ((c.getString(0)!=null)&&(c.getString(0).compareTo("")!=0))
					ship.set_ID(Integer.parseInt(c.getString(0)));
				if ((c.getString(1)!=null)&&(c.getString(1).compareTo("")!=0))
					ship.setCanonical(c.getString(1));
				if ((c.getString(2)!=null)&&(c.getString(2).compareTo("")!=0))
		        	ship.setName(c.getString(2)); 
				if ((c.getString(3)!=null)&&(c.getString(3).compareTo("")!=0))
					ship.setType(Integer.parseInt(c.getString(3)));
				if ((c.getString(4)!=null)&&(c.getString(4).compareTo("")!=0))
					ship.setFaction(Integer.parseInt(c.getString(4)));

				ships.add(ship);
				c.moveToNext();
			}
			c.close();
	    return ships;
	}
	
}
