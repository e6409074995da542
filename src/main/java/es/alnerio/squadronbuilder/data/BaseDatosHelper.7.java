package es.alnerio.squadronbuilder.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Ship;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Each read method runs its query on myDataBase, which must already be open when the method is
 * called. Every method closes its cursor before returning.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {
    private SQLiteDatabase myDataBase;

	
	/**
	 * @category Ship Functions
	 * @param faccion faction of the ships to retrieve
	 * @return list of Ship Objects ordered by id, type and name
	 */	
	public ArrayList<Ship> getAllShipsByFactionOrderId(int faccion){
		// Ships come back in the cursor's order, one new Ship per row. A faction with no rows
		// gives an empty list, not null.
		ArrayList <Ship> naves = new ArrayList<Ship>();
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		// The name column follows the device language at the moment of the call, so a language
		// change shows on the next query with no restart. Languages not listed fall back to
		// NOMBRE_EN. German reads NOMBRE_GR, and Catalan shares NOMBRE_ES with Spanish.
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION"}, 
																	"FACCION=" + faccion, null, null, null, "_id ASC, TIPO ASC, " + TABLE_KEY_NAVENAME + " ASC", null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
			Ship nave = new Ship();
			
			// A null or empty column leaves that field of the Ship at its default. A value that is
			// not a plain integer makes Integer.parseInt throw NumberFormatException out of this
			// method.
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nave.set_ID(Integer.parseInt(c.getString(0)));
			}
			if(c.getString(1)!= null && c.getString(1).compareTo("")!=0){
				nave.setCanonical(c.getString(1));
			}
			if(c.getString(2)!= null && c.getString(2).compareTo("")!=0){
				nave.setName(c.getString(2));
			}
			if(c.getString(3)!= null && c.getString(3).compareTo("")!=0){
				nave.setType(Integer.parseInt(c.getString(3)));
			}
			if(c.getString(4)!= null && c.getString(4).compareTo("")!=0){
				nave.setFaction(Integer.parseInt(c.getString(4)));
			}

			naves.add(nave);
			c.moveToNext();
		}
		c.close();
		return naves;	
	}

	/**
	 * @category Ship Functions
	 * @param _id id ship to retrieve
	 * @return Ship Object 
	 */	
	public Ship getShipById(int _id){
		// One Ship is reused for every row of the cursor, so with several matching rows the last
		// row's non-empty columns win. With no match the caller gets a Ship holding only its
		// default values.
		Ship nave = new Ship();
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION"}, 
				"_id=" + _id, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nave.set_ID(Integer.parseInt(c.getString(0)));
			}
			if(c.getString(1)!= null && c.getString(1).compareTo("")!=0){
				nave.setCanonical(c.getString(1));
			}
			if(c.getString(2)!= null && c.getString(2).compareTo("")!=0){
				nave.setName(c.getString(2));
			}
			if(c.getString(3)!= null && c.getString(3).compareTo("")!=0){
				nave.setType(Integer.parseInt(c.getString(3)));
			}
			if(c.getString(4)!= null && c.getString(4).compareTo("")!=0){
				nave.setFaction(Integer.parseInt(c.getString(4)));
			}
			c.moveToNext();
		}
		c.close();
		return nave;	
	}
	
	/**
	 * @category Ship Functions
	 * @param canonical canonical to retrieve
	 * @return list of Ship Objects 
	 */	
	public ArrayList<Ship> getAllShipsByCanonical(String canonical){
		ArrayList <Ship> naves = new ArrayList<Ship>();
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		// The canonical is bound as a query argument rather than built into the SQL text. Several
		// rows may share a canonical, and each becomes its own Ship.
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION"}, 
				"CANONICAL = ?", new String [] {String.valueOf(canonical)}, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
			Ship nave = new Ship();
	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nave.set_ID(Integer.parseInt(c.getString(0)));
			}
			if(c.getString(1)!= null && c.getString(1).compareTo("")!=0){
				nave.setCanonical(c.getString(1));
			}
			if(c.getString(2)!= null && c.getString(2).compareTo("")!=0){
				nave.setName(c.getString(2));
			}
			if(c.getString(3)!= null && c.getString(3).compareTo("")!=0){
				nave.setType(Integer.parseInt(c.getString(3)));
			}
			if(c.getString(4)!= null && c.getString(4).compareTo("")!=0){
				nave.setFaction(Integer.parseInt(c.getString(4)));
			}
			// Moving the cursor before the add does no harm here, since nave was filled from the
			// current row before the move.
			c.moveToNext();
			naves.add(nave);
		}
		c.close();
		return naves;
	}	
	
	/**
	 * @category Ship Functions
	 * @param canonical canonical to retrieve
	 * @return Ship Object 
	 */	
	public Ship getShipByCanonical(String canonical){
		// With several rows for one canonical, the fields of the returned Ship come from the last
		// row read.
		Ship nave = new Ship();
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION"}, 
				"CANONICAL = ?", new String [] {String.valueOf(canonical)}, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nave.set_ID(Integer.parseInt(c.getString(0)));
			}
			if(c.getString(1)!= null && c.getString(1).compareTo("")!=0){
				nave.setCanonical(c.getString(1));
			}
			if(c.getString(2)!= null && c.getString(2).compareTo("")!=0){
				nave.setName(c.getString(2));
			}
			if(c.getString(3)!= null && c.getString(3).compareTo("")!=0){
				nave.setType(Integer.parseInt(c.getString(3)));
			}
			if(c.getString(4)!= null && c.getString(4).compareTo("")!=0){
				nave.setFaction(Integer.parseInt(c.getString(4)));
			}
			c.moveToNext();
		}
		c.close();
		return nave;	
	}	
	
	/**
	 * @category Ship Functions
	 * @param faccion
	 * @param canonical to retrieve
	 * @return Ship Object 
	 */	
	public Ship getShipByCanonical(int faccion, String canonical){
		// The faction narrows the canonical match. This overload picks the ship of one faction
		// when the same canonical appears in more than one.
		Ship nave = new Ship();
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION"}, 
				"CANONICAL = ? AND FACCION=" + faccion, new String [] {String.valueOf(canonical)}, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nave.set_ID(Integer.parseInt(c.getString(0)));
			}
			if(c.getString(1)!= null && c.getString(1).compareTo("")!=0){
				nave.setCanonical(c.getString(1));
			}
			if(c.getString(2)!= null && c.getString(2).compareTo("")!=0){
				nave.setName(c.getString(2));
			}
			if(c.getString(3)!= null && c.getString(3).compareTo("")!=0){
				nave.setType(Integer.parseInt(c.getString(3)));
			}
			if(c.getString(4)!= null && c.getString(4).compareTo("")!=0){
				nave.setFaction(Integer.parseInt(c.getString(4)));
			}
			c.moveToNext();
		}
		c.close();
		return nave;	
	}
	
	/**
	 * @category Ship Functions
	 * @param identificador id ship
	 * @return Ship name
	 */	
	public String getShipNameById(int identificador){
		// Returns "" when no row matches or the localized name column is null or empty. Callers
		// cannot tell these cases apart.
		String nombre = "";
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		Cursor c = myDataBase.query(true, "NAVES", new String [] {TABLE_KEY_NAVENAME}, 
					    											"_id=" + identificador, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nombre = c.getString(0);
			}	
			c.moveToNext();
		}
		c.close();		
		return nombre;	
	}	
	
	/**
	 * @category Ship Functions
	 * @param name canonical of the ship
	 * @return Ship name
	 */	
	public String getShipNameByCanonical(String name){
		// The name parameter is matched against CANONICAL, not against the localized name columns.
		String nombre = "";
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		Cursor c = myDataBase.query(true, "NAVES", new String [] {TABLE_KEY_NAVENAME}, 
					    											"CANONICAL=?", new String [] {String.valueOf(name)}, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nombre = c.getString(0);
			}
			c.moveToNext();
		}
		c.close();		
		return nombre;	
	}

	/**
	 * @category Ship Functions
	 * @param identificador id ship
	 * @return Ship name
	 */	
	public String getShipName(int identificador){
		// This method has the same query and result as getShipNameById.
		String nombre = "";
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en"))
			TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de"))
			TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr"))
			TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt"))
			TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it"))
			TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca"))
			TABLE_KEY_NAVENAME = "NOMBRE_ES";
		Cursor c = myDataBase.query(true, "NAVES", new String [] {TABLE_KEY_NAVENAME}, 
					    											"_id=" + identificador, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				nombre = c.getString(0);
			}	
			c.moveToNext();
		}
		c.close();		
		return nombre;	
	}
	
	/**
	 * @category Ship Functions
	 * @param identificador id ship
	 * @return Ship cannonical 
	 */	
	public String getShipCanonical(int identificador){
		// Returns "" when the id has no row or its CANONICAL is null or empty.
		String canonical = "";		
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"CANONICAL"}, 
				    											"_id=" + identificador, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				canonical = c.getString(0);
			}
			c.moveToNext();
		}
		c.close();	
		return canonical;	
	}	
	
	/**
	 * @category Ship Functions
	 * @param identificador id ship
	 * @return Ship Faction 
	 */	
	public int getShipFaction(int identificador){
		// Returns 0 when the id has no row or FACCION is null or empty, so 0 also marks "not
		// found". A non-numeric FACCION throws NumberFormatException.
		int faccion = 0;
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"FACCION"}, 
				    											"_id=" + identificador, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				faccion = Integer.parseInt(c.getString(0));
			}
			c.moveToNext();
		}
		c.close();		
		return faccion;	
	}
	
	/**
	 * @category Ship Functions
	 * @param _id id ship
	 * @return Ship Type
	 */	
	public int getShipTypeById(int _id){
		// Returns 0 for a missing id or an empty TIPO, the same value a stored TIPO of 0 would
		// give.
		int type = 0;
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"TIPO"}, 
				    											"_id=" + _id, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
			
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				type = Integer.parseInt(c.getString(0));
			}	
			c.moveToNext();
		}
		c.close();		
		return type;	
	}
	
	/**
	 * @category Ship Functions
	 * @param canonical canonical of the ship
	 * @return Ship Type
	 */	
	public int getShipTypeByCanonical(String canonical){
		// If several rows share the canonical, the TIPO of the last row read is returned.
		int type = 0;
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"TIPO"}, 
				    											"CANONICAL=?", new String [] {String.valueOf(canonical)}, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
			
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				type = Integer.parseInt(c.getString(0));
			}	
			c.moveToNext();
		}
		c.close();		
		return type;	
	}
	
	/**
	 * @category Ship Functions
	 * @param identificador id faction
	 * @return Faction canonical
	 */	
	public String getFactionCanonical(int identificador){
		// This reads the FACCION table, not NAVES. The identificador is a faction id, such as the
		// value getShipFaction returns.
		String canonical = "";
		Cursor c = myDataBase.query(true, "FACCION", new String [] {"CANONICAL"}, 
				    											"_id=" + identificador, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){
			
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				canonical = c.getString(0);
			}	
			c.moveToNext();
		}
		c.close();		
		return canonical;	
	}	
}
