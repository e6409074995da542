package es.alnerio.squadronbuilder.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.UpgradeCard;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Read helper over the card and expansion tables. Every method opens a cursor, copies rows into
 * plain objects and closes the cursor before returning.
 */
public class BaseDatosHelper extends SQLiteOpenHelper{

	/**
	 * Every method dereferences this field directly, so it must be open before any call.
	 */
	private SQLiteDatabase myDataBase; 

		public UpgradeCard getUpgradeCardByCanonical(String canonical, int type, int faction){
			
			UpgradeCard m = new UpgradeCard();
			String cardFaction = "";
			// El nombre de la columna de nombre es NOMBRE_XX
			String TABLE_KEY_MEJNAME = "NOMBRE_EN";
			String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
			
			// These checks run in order and each can overwrite the last. Any language not listed
			// keeps the English columns, Catalan reads the Spanish columns, and German reads the
			// _GR columns.
			if (Locale.getDefault().getLanguage().equals("en")){ TABLE_KEY_MEJNAME = "NOMBRE_EN"; TABLE_KEY_MEJDESC = "DESCRIPCION_EN";}
			if (Locale.getDefault().getLanguage().equals("es")){ TABLE_KEY_MEJNAME = "NOMBRE_ES"; TABLE_KEY_MEJDESC = "DESCRIPCION_ES";}
			if (Locale.getDefault().getLanguage().equals("de")){ TABLE_KEY_MEJNAME = "NOMBRE_GR"; TABLE_KEY_MEJDESC = "DESCRIPCION_GR";}
			if (Locale.getDefault().getLanguage().equals("fr")){ TABLE_KEY_MEJNAME = "NOMBRE_FR"; TABLE_KEY_MEJDESC = "DESCRIPCION_FR";}
			if (Locale.getDefault().getLanguage().equals("pt")){ TABLE_KEY_MEJNAME = "NOMBRE_PT"; TABLE_KEY_MEJDESC = "DESCRIPCION_PT";}
			if (Locale.getDefault().getLanguage().equals("it")){ TABLE_KEY_MEJNAME = "NOMBRE_IT"; TABLE_KEY_MEJDESC = "DESCRIPCION_IT";}
			if (Locale.getDefault().getLanguage().equals("ca")){ TABLE_KEY_MEJNAME = "NOMBRE_ES"; TABLE_KEY_MEJDESC = "DESCRIPCION_ES";}
			
			// A faction of 4 applies no faction filter. Any other value matches rows of that
			// faction and also rows whose FACCION is '4', so a faction 2 query also returns
			// faction 4 cards.
			if (faction != 4){ cardFaction = " AND (FACCION = '" + Integer.toString(faction) +"' OR FACCION = '4')"; }

			// Hay un error en el nombre de la carta
			if(canonical.equals("adaptability")){ canonical = "adaptabilityincrease"; }
			if(canonical.equals("ascoretosttle")){ canonical = "ascoretosettle"; }
			
			// The query is DISTINCT. Only the canonical name goes through a bound argument; type
			// and faction are concatenated as quoted text into the selection.
			Cursor c = myDataBase.query(true, "MEJORAS", new String[] {TABLE_KEY_MEJNAME, "COSTE", "TIPO", TABLE_KEY_MEJDESC, "ATAQUE", "ALCANCE", "NAVE", "FACCION", "_id", "CANONICAL", "LIMITADA", "UNIQUECARD"}, "CANONICAL= ? AND TIPO = '" + type +"'" + cardFaction, new String[] {canonical}, null, null, null, null);
			c.moveToFirst();
    		
    		// Every matching row is written into the same card, so the last row wins. A field that
    		// is empty in a later row keeps the value from an earlier row. With no match, the card
    		// is returned exactly as the constructor left it.
    		while(c.isAfterLast() == false){
    			if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ m.setName(c.getString(0));}
	    		// Integer.parseInt throws NumberFormatException if a numeric column holds
	    		// non-numeric text. Empty or null values are skipped first, so they leave the
	    		// card's default.
	    		if(c.getString(1) != null && c.getString(1).compareTo("") != 0){ m.setPoints(Integer.parseInt(c.getString(1)));}
	    		if(c.getString(2) != null && c.getString(2).compareTo("") != 0){ m.setType(Integer.parseInt(c.getString(2)));}
	    		if(c.getString(3) != null && c.getString(3).compareTo("") != 0){ m.setDescription(c.getString(3));}
	    		if(c.getString(4) != null && c.getString(4).compareTo("") != 0){ m.setAttack(Integer.parseInt(c.getString(4)));}
	    		if(c.getString(5) != null && c.getString(5).compareTo("") != 0){ m.setRange(c.getString(5));}
	    		if(c.getString(6) != null && c.getString(6).compareTo("") != 0){ m.setShip(Integer.parseInt(c.getString(6)));}
	    		if(c.getString(7) != null && c.getString(7).compareTo("") != 0){ m.setFaction(Integer.parseInt(c.getString(7)));}
	    		if(c.getString(8) != null && c.getString(8).compareTo("") != 0){ m.setID(Integer.parseInt(c.getString(8)));}
	    		// CANONICAL is copied without the empty check, so the card may end up with a null
	    		// canonical.
	    		m.setCanonical(c.getString(9));
	    		if(c.getString(10) != null && c.getString(10).compareTo("") != 0){
		    		// Only 1 sets the flag. 0 and any other number set false, and an empty value
		    		// leaves the card's default.
		    		if(Integer.parseInt(c.getString(10)) == 0){
		    			m.setLimitada(false);
		    		} else if(Integer.parseInt(c.getString(10)) == 1){
		    			m.setLimitada(true);
		    		} else { m.setLimitada(false); }
	    		}
	    		// UNIQUECARD follows the same rule as LIMITADA: 1 is true, anything else false,
	    		// empty untouched.
	    		if(c.getString(11) != null && c.getString(11).compareTo("") != 0){
	    			if(Integer.parseInt(c.getString(11)) == 0){
		    			m.setUniqueCard(false);
		    		} else if(Integer.parseInt(c.getString(11)) == 1){
		    			m.setUniqueCard(true);
		    		} else { m.setUniqueCard(false); }
	    		}
	    		c.moveToNext();
    		}
    		c.close();
    		return m;
		}
		
		/**
		 * This overload has no type filter, so rows of every type sharing the canonical name are
		 * merged into one card. The last row read wins field by field.
		 */
		public UpgradeCard getUpgradeCardByCanonical(String canonical, int faction){
			
			UpgradeCard m = new UpgradeCard();
			String cardFaction = "";
			// El nombre de la columna de nombre es NOMBRE_XX
			String TABLE_KEY_MEJNAME = "NOMBRE_EN";
			String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
			
			if (Locale.getDefault().getLanguage().equals("en")){ TABLE_KEY_MEJNAME = "NOMBRE_EN"; TABLE_KEY_MEJDESC = "DESCRIPCION_EN";}
			if (Locale.getDefault().getLanguage().equals("es")){ TABLE_KEY_MEJNAME = "NOMBRE_ES"; TABLE_KEY_MEJDESC = "DESCRIPCION_ES";}
			if (Locale.getDefault().getLanguage().equals("de")){ TABLE_KEY_MEJNAME = "NOMBRE_GR"; TABLE_KEY_MEJDESC = "DESCRIPCION_GR";}
			if (Locale.getDefault().getLanguage().equals("fr")){ TABLE_KEY_MEJNAME = "NOMBRE_FR"; TABLE_KEY_MEJDESC = "DESCRIPCION_FR";}
			if (Locale.getDefault().getLanguage().equals("pt")){ TABLE_KEY_MEJNAME = "NOMBRE_PT"; TABLE_KEY_MEJDESC = "DESCRIPCION_PT";}
			if (Locale.getDefault().getLanguage().equals("it")){ TABLE_KEY_MEJNAME = "NOMBRE_IT"; TABLE_KEY_MEJDESC = "DESCRIPCION_IT";}
			if (Locale.getDefault().getLanguage().equals("ca")){ TABLE_KEY_MEJNAME = "NOMBRE_ES"; TABLE_KEY_MEJDESC = "DESCRIPCION_ES";}
			
			// Same faction rule as the typed lookup: 4 disables the filter, otherwise faction 4
			// rows are always included.
			if (faction != 4){ cardFaction = " AND (FACCION = '" + Integer.toString(faction) +"' OR FACCION = '4')"; }

			// Hay un error en el nombre de la carta
			if(canonical.equals("adaptability")){ canonical = "adaptabilityincrease"; }
			if(canonical.equals("ascoretosttle")){ canonical = "ascoretosettle"; }
			
			// Apart from the missing TIPO condition, this query and the row mapping below must
			// stay in step with the typed overload. Column indices 0 to 11 follow this projection
			// order.
			Cursor c = myDataBase.query(true, "MEJORAS", new String[] {TABLE_KEY_MEJNAME, "COSTE", "TIPO", TABLE_KEY_MEJDESC, "ATAQUE", "ALCANCE", "NAVE", "FACCION", "_id", "CANONICAL", "LIMITADA", "UNIQUECARD"}, "CANONICAL= ?" + cardFaction, new String[] {canonical}, null, null, null, null);
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
    			if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ m.setName(c.getString(0));}
	    		if(c.getString(1) != null && c.getString(1).compareTo("") != 0){ m.setPoints(Integer.parseInt(c.getString(1)));}
	    		if(c.getString(2) != null && c.getString(2).compareTo("") != 0){ m.setType(Integer.parseInt(c.getString(2)));}
	    		if(c.getString(3) != null && c.getString(3).compareTo("") != 0){ m.setDescription(c.getString(3));}
	    		if(c.getString(4) != null && c.getString(4).compareTo("") != 0){ m.setAttack(Integer.parseInt(c.getString(4)));}
	    		if(c.getString(5) != null && c.getString(5).compareTo("") != 0){ m.setRange(c.getString(5));}
	    		if(c.getString(6) != null && c.getString(6).compareTo("") != 0){ m.setShip(Integer.parseInt(c.getString(6)));}
	    		if(c.getString(7) != null && c.getString(7).compareTo("") != 0){ m.setFaction(Integer.parseInt(c.getString(7)));}
	    		if(c.getString(8) != null && c.getString(8).compareTo("") != 0){ m.setID(Integer.parseInt(c.getString(8)));}
	    		m.setCanonical(c.getString(9));
	    		if(c.getString(10) != null && c.getString(10).compareTo("") != 0){
		    		if(Integer.parseInt(c.getString(10)) == 0){
		    			m.setLimitada(false);
		    		} else if(Integer.parseInt(c.getString(10)) == 1){
		    			m.setLimitada(true);
		    		} else { m.setLimitada(false); }
	    		}
	    		if(c.getString(11) != null && c.getString(11).compareTo("") != 0){
	    			if(Integer.parseInt(c.getString(11)) == 0){
		    			m.setUniqueCard(false);
		    		} else if(Integer.parseInt(c.getString(11)) == 1){
		    			m.setUniqueCard(true);
		    		} else { m.setUniqueCard(false); }
	    		}
	    		c.moveToNext();
    		}
    		c.close();
    		return m;
		}

		public int countUpgradeCardsByType(int type){
			
			int count = 0;
			// DISTINCT CANONICAL counts a card once even when it has several rows, for example one
			// per faction. The result is a single row, and an empty value gives 0.
			String query = "SELECT count(DISTINCT CANONICAL) FROM MEJORAS WHERE TIPO = " + type;
			Cursor c = myDataBase.rawQuery(query, null);
			c.moveToFirst();
			
			while(c.isAfterLast() == false){
				Integer e = 0;
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ e = Integer.parseInt(c.getString(0));}
	    		count = e;
	    		c.moveToNext();
			}
			c.close();
			
			return count;
		}
		
		public ArrayList<Expansion> getAllExpansions(){
		
			ArrayList<Expansion> expansions = new ArrayList<Expansion>();
			
			// El nombre de la columna de nombre es NAME_XX y WAVE_XX
			String TABLE_KEY_EXPNAME = "NAME_EN";
			String TABLE_KEY_EXPWAVE = "WAVE_EN";

			if (Locale.getDefault().getLanguage().equals("en")){ TABLE_KEY_EXPNAME = "NAME_EN"; TABLE_KEY_EXPWAVE = "WAVE_EN";}
			if (Locale.getDefault().getLanguage().equals("es")){ TABLE_KEY_EXPNAME = "NAME_ES"; TABLE_KEY_EXPWAVE = "WAVE_ES";}
			if (Locale.getDefault().getLanguage().equals("de")){ TABLE_KEY_EXPNAME = "NAME_GR"; TABLE_KEY_EXPWAVE = "WAVE_GR";}
			if (Locale.getDefault().getLanguage().equals("fr")){ TABLE_KEY_EXPNAME = "NAME_FR"; TABLE_KEY_EXPWAVE = "WAVE_FR";}
			if (Locale.getDefault().getLanguage().equals("pt")){ TABLE_KEY_EXPNAME = "NAME_PT"; TABLE_KEY_EXPWAVE = "WAVE_PT";}
			if (Locale.getDefault().getLanguage().equals("it")){ TABLE_KEY_EXPNAME = "NAME_IT"; TABLE_KEY_EXPWAVE = "WAVE_IT";}
			if (Locale.getDefault().getLanguage().equals("ca")){ TABLE_KEY_EXPNAME = "NAME_ES"; TABLE_KEY_EXPWAVE = "WAVE_ES";}

			// Expansions come back in ORDEN order. The localized name and wave columns are chosen
			// with the same language rule as the card lookups.
			Cursor c = myDataBase.query("EXPANSION", new String[] {"_id", "SKU", TABLE_KEY_EXPNAME, TABLE_KEY_EXPWAVE}, null, null, null, null, "ORDEN ASC");
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
    			Expansion e = new Expansion();
	    		// An empty _id leaves the Expansion's default id. Such an entry is still added to
	    		// the list.
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ e.setId(Integer.parseInt(c.getString(0)));}
	    		if(c.getString(1) != null && c.getString(1).compareTo("") != 0){ e.setSKU(c.getString(1));}
	    		if(c.getString(2) != null && c.getString(2).compareTo("") != 0){ e.setName(c.getString(2));}
	    		if(c.getString(3) != null && c.getString(3).compareTo("") != 0){ e.setWave(c.getString(3));}
	    		expansions.add(e);
	    		c.moveToNext();
    		}
    		c.close();
    		return expansions;
		}
		
		/**
		 * Returns the distinct expansion ids holding the given card and type. The list is empty
		 * when nothing matches.
		 */
		public ArrayList<Integer> getAllExpansionsById(int idcard, int type){
			ArrayList<Integer> expansions = new ArrayList<Integer>();
			
			String query = "SELECT DISTINCT _idexp FROM COLLECTION WHERE _idcard = " + idcard + " AND type = " + type;
			Cursor c = myDataBase.rawQuery(query, null);
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
    			Integer e = 0;
	    		// A null or empty _idexp is added as 0 rather than skipped, so the list length
	    		// always equals the row count.
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ e = Integer.parseInt(c.getString(0));}
	    		expansions.add(e);
	    		c.moveToNext();
    		}
    		c.close();
    		return expansions;
		}
		
		public ArrayList<Expansion> getAllExpansionsByShip(int ship){
			
			ArrayList<Expansion> expansions = new ArrayList<Expansion>();
			
			// El nombre de la columna de nombre es NAME_XX y WAVE_XX
			String TABLE_KEY_EXPNAME = "NAME_EN";
			String TABLE_KEY_EXPWAVE = "WAVE_EN";

			if (Locale.getDefault().getLanguage().equals("en")){ TABLE_KEY_EXPNAME = "NAME_EN"; TABLE_KEY_EXPWAVE = "WAVE_EN";}
			if (Locale.getDefault().getLanguage().equals("es")){ TABLE_KEY_EXPNAME = "NAME_ES"; TABLE_KEY_EXPWAVE = "WAVE_ES";}
			if (Locale.getDefault().getLanguage().equals("de")){ TABLE_KEY_EXPNAME = "NAME_GR"; TABLE_KEY_EXPWAVE = "WAVE_GR";}
			if (Locale.getDefault().getLanguage().equals("fr")){ TABLE_KEY_EXPNAME = "NAME_FR"; TABLE_KEY_EXPWAVE = "WAVE_FR";}
			if (Locale.getDefault().getLanguage().equals("pt")){ TABLE_KEY_EXPNAME = "NAME_PT"; TABLE_KEY_EXPWAVE = "WAVE_PT";}
			if (Locale.getDefault().getLanguage().equals("it")){ TABLE_KEY_EXPNAME = "NAME_IT"; TABLE_KEY_EXPWAVE = "WAVE_IT";}
			if (Locale.getDefault().getLanguage().equals("ca")){ TABLE_KEY_EXPNAME = "NAME_ES"; TABLE_KEY_EXPWAVE = "WAVE_ES";}
			
			// Lists the expansions that contain the ship, one entry per SHIP_COLLECTION row. No
			// ORDER BY is given, so the order is whatever SQLite returns.
			String query = "SELECT _id,SKU," + TABLE_KEY_EXPNAME + "," + TABLE_KEY_EXPWAVE +
					" FROM EXPANSION JOIN SHIP_COLLECTION ON (_id = _idexp) WHERE _idship = " + ship;
			
			Cursor c = myDataBase.rawQuery(query, null);
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
    			Expansion e = new Expansion();
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ e.setId(Integer.parseInt(c.getString(0)));}
	    		if(c.getString(1) != null && c.getString(1).compareTo("") != 0){ e.setSKU(c.getString(1));}
	    		if(c.getString(2) != null && c.getString(2).compareTo("") != 0){ e.setName(c.getString(2));}
	    		if(c.getString(3) != null && c.getString(3).compareTo("") != 0){ e.setWave(c.getString(3));}
	    		expansions.add(e);
	    		c.moveToNext();
    		}
    		c.close();
    		return expansions;
			
		}
		
		public ArrayList<Expansion> getAllExpansions(int idCard, int type){
			
			ArrayList<Expansion> expansions = new ArrayList<Expansion>();
			
			// El nombre de la columna de nombre es NAME_XX y WAVE_XX
			String TABLE_KEY_EXPNAME = "NAME_EN";
			String TABLE_KEY_EXPWAVE = "WAVE_EN";

			if (Locale.getDefault().getLanguage().equals("en")){ TABLE_KEY_EXPNAME = "NAME_EN"; TABLE_KEY_EXPWAVE = "WAVE_EN";}
			if (Locale.getDefault().getLanguage().equals("es")){ TABLE_KEY_EXPNAME = "NAME_ES"; TABLE_KEY_EXPWAVE = "WAVE_ES";}
			if (Locale.getDefault().getLanguage().equals("de")){ TABLE_KEY_EXPNAME = "NAME_GR"; TABLE_KEY_EXPWAVE = "WAVE_GR";}
			if (Locale.getDefault().getLanguage().equals("fr")){ TABLE_KEY_EXPNAME = "NAME_FR"; TABLE_KEY_EXPWAVE = "WAVE_FR";}
			if (Locale.getDefault().getLanguage().equals("pt")){ TABLE_KEY_EXPNAME = "NAME_PT"; TABLE_KEY_EXPWAVE = "WAVE_PT";}
			if (Locale.getDefault().getLanguage().equals("it")){ TABLE_KEY_EXPNAME = "NAME_IT"; TABLE_KEY_EXPWAVE = "WAVE_IT";}
			if (Locale.getDefault().getLanguage().equals("ca")){ TABLE_KEY_EXPNAME = "NAME_ES"; TABLE_KEY_EXPWAVE = "WAVE_ES";}
			
			// Like the ship variant, but it also reads the per-expansion copy count from
			// COLLECTION into each Expansion.
			String query = "SELECT _id,SKU," + TABLE_KEY_EXPNAME + "," + TABLE_KEY_EXPWAVE + ",copies" + 
					" FROM EXPANSION JOIN COLLECTION ON (_id = _idexp) WHERE _idcard = " + idCard + " AND type = " + type;
			
			Cursor c = myDataBase.rawQuery(query, null);
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
    			Expansion e = new Expansion();
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ e.setId(Integer.parseInt(c.getString(0)));}
	    		if(c.getString(1) != null && c.getString(1).compareTo("") != 0){ e.setSKU(c.getString(1));}
	    		if(c.getString(2) != null && c.getString(2).compareTo("") != 0){ e.setName(c.getString(2));}
	    		if(c.getString(3) != null && c.getString(3).compareTo("") != 0){ e.setWave(c.getString(3));}
	    		// Copies are only set when present, so a missing value leaves the Expansion's
	    		// default.
	    		if(c.getString(4) != null && c.getString(4).compareTo("") != 0){ e.setCopies(Integer.parseInt(c.getString(4)));}
	    		expansions.add(e);
	    		c.moveToNext();
    		}
    		c.close();
    		return expansions;
		}
		
		/**
		 * Returns 0 when the card is not recorded in that expansion. If several rows match, the
		 * last one read wins.
		 */
		public int getExpansionCopies(int idexp, int idcard, int type){
			
			int copies = 0;
			String query = "SELECT copies FROM COLLECTION WHERE _idexp = " + idexp + " AND _idcard = " + idcard + " AND type = " + type;
			
			Cursor c = myDataBase.rawQuery(query, null);
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ copies = Integer.parseInt(c.getString(0));}
	    		c.moveToNext();
    		}
    		c.close();
			return copies;
		}
		
		/**
		 * Same contract as getExpansionCopies, applied to SHIP_COLLECTION: 0 when absent, last row
		 * wins.
		 */
		public int getShipQty(int _idexp, int _idship){
			
			int copies = 0;
			String query= "SELECT quantity FROM SHIP_COLLECTION WHERE _idexp = " + _idexp + " AND _idship = " + _idship;
			
			Cursor c = myDataBase.rawQuery(query, null);
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ copies = Integer.parseInt(c.getString(0));}
	    		c.moveToNext();
    		}
    		c.close();
			return copies;
		}
		
}
