package es.alnerio.squadronbuilder.data;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.UpgradeCard;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads upgrade cards from the MEJORAS table into UpgradeCard objects. Every query localises the
 * name and description columns from the default locale.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {
	/**
	 * Must be open before any query method is called. Each method dereferences it without a null
	 * check.
	 */
	private SQLiteDatabase myDataBase;
	
	public ArrayList<UpgradeCard> getAllUpgradeCards() { 
        ArrayList<UpgradeCard> Mejoras = new ArrayList<UpgradeCard>();	
        String orderby=null;
        // English columns are the fallback for any language not matched below. The checks are
        // independent ifs, so at most one ever matches. Catalan reads the Spanish columns, and
        // German reads the _GR columns.
        String TABLE_KEY_MEJNAME = "NOMBRE_EN";
        String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
        /* OBTIENE EL DIOMA ACTUAL DEL TELEFONO */
        if(Locale.getDefault().getLanguage().equals("en")){
    		TABLE_KEY_MEJNAME = "NOMBRE_EN";
    		TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
    	}
        if(Locale.getDefault().getLanguage().equals("es")){
    		TABLE_KEY_MEJNAME = "NOMBRE_ES";
    		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
    	}
        if(Locale.getDefault().getLanguage().equals("de")){
    		TABLE_KEY_MEJNAME = "NOMBRE_GR";
    		TABLE_KEY_MEJDESC = "DESCRIPCION_GR";
    	}
        if(Locale.getDefault().getLanguage().equals("fr")){
    		TABLE_KEY_MEJNAME = "NOMBRE_FR";
    		TABLE_KEY_MEJDESC = "DESCRIPCION_FR";
    	} 
        if(Locale.getDefault().getLanguage().equals("pt")){
    		TABLE_KEY_MEJNAME = "NOMBRE_PT";
    		TABLE_KEY_MEJDESC = "DESCRIPCION_PT";
    	}
        if(Locale.getDefault().getLanguage().equals("it")){
    		TABLE_KEY_MEJNAME = "NOMBRE_IT";
    		TABLE_KEY_MEJDESC = "DESCRIPCION_IT";
    	}
        if(Locale.getDefault().getLanguage().equals("ca")){
    		TABLE_KEY_MEJNAME = "NOMBRE_ES";
    		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
    	}
        
        // Sorts by type first, then by localised name within each type.
        orderby = "TIPO, "+TABLE_KEY_MEJNAME + " ASC";	
   		// The column order here fixes the indices 0 to 11 read below. Adding or reordering a
   		// column means updating every getString index.
   		Cursor c =  myDataBase.query("MEJORAS", new String[] {TABLE_KEY_MEJNAME,"COSTE","TIPO",TABLE_KEY_MEJDESC,"ATAQUE","ALCANCE","NAVE","FACCION","_id","CANONICAL","LIMITADA","UNIQUECARD"}, null, null, null, null,orderby);
	    // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
	    // skipped and an empty list is returned.
	    c.moveToFirst();
	    while (c.isAfterLast() == false) {
	    	UpgradeCard m = new UpgradeCard();
	    	// A null or empty column leaves the card's default value for that field instead of
	    	// overwriting it.
	    	if(c.getString(0)!=null && (c.getString(0).compareTo("")!=0))m.setName(c.getString(0));
	    	// Numeric columns go through Integer.parseInt, so a non-numeric, non-empty value
	    	// throws NumberFormatException and aborts the whole list.
	    	if(c.getString(1)!=null && (c.getString(1).compareTo("")!=0))m.setPoints(Integer.parseInt(c.getString(1)));
	    	if(c.getString(2)!=null && (c.getString(2).compareTo("")!=0))m.setType(Integer.parseInt(c.getString(2)));
	    	if(c.getString(3)!=null && (c.getString(3).compareTo("")!=0))m.setDescription(c.getString(3));
	    	if(c.getString(4)!=null && (c.getString(4).compareTo("")!=0))m.setAttack(Integer.parseInt(c.getString(4)));
	    	if(c.getString(5)!=null && (c.getString(5).compareTo("")!=0)){
	    		m.setRange(c.getString(5));
	    	}
	    	if(c.getString(6)!=null && (c.getString(6).compareTo("")!=0))m.setShip(Integer.parseInt(c.getString(6)));
	    	if(c.getString(7)!=null && (c.getString(7).compareTo("")!=0))m.setFaction(Integer.parseInt(c.getString(7)));
	    	if(c.getString(8)!=null && (c.getString(8).compareTo("")!=0))m.setID(Integer.parseInt(c.getString(8)));
	    	// CANONICAL is copied without the null or empty check, so the card can receive null
	    	// here.
	    	m.setCanonical(c.getString(9));
	    	// Only the value 1 sets the flag true. Zero and any other integer set it false, and
	    	// null or empty leaves the default.
	    	if(c.getString(10)!=null && (c.getString(10).compareTo("")!=0)){
	    		if(Integer.parseInt(c.getString(10))==0){m.setLimitada(false);} 
	    		else if (Integer.parseInt(c.getString(10))==1) {m.setLimitada(true);}
	    		else {m.setLimitada(false);}
	    	}
	    	if(c.getString(11)!=null && (c.getString(11).compareTo("")!=0)){
	    		if(Integer.parseInt(c.getString(11))==0){m.setUniqueCard(false);} 
	    		else if (Integer.parseInt(c.getString(11))==1) {m.setUniqueCard(true);}
	    		else {m.setUniqueCard(false);}
	    	}
	    	Mejoras.add(m);
	        c.moveToNext();
	    }
	    c.close();
	    return Mejoras;
	}

    /**
     * Same mapping as the unfiltered list, restricted to one TIPO and sorted by name only. The
     * type is concatenated into the selection as an int, so no quoting is needed.
     */
    public ArrayList<UpgradeCard> getAllUpgradeCardsByType(int type) {
       ArrayList<UpgradeCard> Mejoras = new ArrayList<UpgradeCard>();
       String orderby=null;
       String TABLE_KEY_MEJNAME = "NOMBRE_EN";
       String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
       /* OBTIENE EL DIOMA ACTUAL DEL TELEFONO */
       if(Locale.getDefault().getLanguage().equals("en")){
   		TABLE_KEY_MEJNAME = "NOMBRE_EN";
   		TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
   	   }
       if(Locale.getDefault().getLanguage().equals("es")){
   		TABLE_KEY_MEJNAME = "NOMBRE_ES";
   		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
   	   }
       if(Locale.getDefault().getLanguage().equals("de")){
   		TABLE_KEY_MEJNAME = "NOMBRE_GR";
   		TABLE_KEY_MEJDESC = "DESCRIPCION_GR";
   	   }
       if(Locale.getDefault().getLanguage().equals("fr")){
   	    TABLE_KEY_MEJNAME = "NOMBRE_FR";
   	    TABLE_KEY_MEJDESC = "DESCRIPCION_FR";
   	   }
       if(Locale.getDefault().getLanguage().equals("pt")){
   	    TABLE_KEY_MEJNAME = "NOMBRE_PT";
   	    TABLE_KEY_MEJDESC = "DESCRIPCION_PT";
   	   } 
       if(Locale.getDefault().getLanguage().equals("it")){
   	    TABLE_KEY_MEJNAME = "NOMBRE_IT";
   	    TABLE_KEY_MEJDESC = "DESCRIPCION_IT";
   	   } 
       if(Locale.getDefault().getLanguage().equals("ca")){
   		TABLE_KEY_MEJNAME = "NOMBRE_ES";
   		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
   	   }

       // Double quotes and a leading "· " are stripped only for sorting, so names carrying them
       // sort by their first letter. The displayed name keeps them.
       orderby = "replace(replace("+TABLE_KEY_MEJNAME+",'\"',''), '· ', '') ASC";
       // The first argument true makes the query DISTINCT, so identical rows appear once.
       Cursor c =  myDataBase.query(true, "MEJORAS", new String[] {TABLE_KEY_MEJNAME,"COSTE","TIPO",TABLE_KEY_MEJDESC,"ATAQUE","ALCANCE","NAVE","FACCION","_id","CANONICAL","LIMITADA","UNIQUECARD"}, "TIPO="+type, null, null, null, orderby, null);
       c.moveToFirst();
	   while (c.isAfterLast() == false) {
	    	UpgradeCard m = new UpgradeCard();
	    	if(c.getString(0)!=null && (c.getString(0).compareTo("")!=0))m.setName(c.getString(0));
	    	if(c.getString(1)!=null && (c.getString(1).compareTo("")!=0))m.setPoints(Integer.parseInt(c.getString(1)));
	    	if(c.getString(2)!=null && (c.getString(2).compareTo("")!=0))m.setType(Integer.parseInt(c.getString(2)));
	    	if(c.getString(3)!=null && (c.getString(3).compareTo("")!=0))m.setDescription(c.getString(3));
	    	if(c.getString(4)!=null && (c.getString(4).compareTo("")!=0))m.setAttack(Integer.parseInt(c.getString(4)));
	    	if(c.getString(5)!=null && (c.getString(5).compareTo("")!=0)){
	    		m.setRange(c.getString(5));
	    	}
	    	if(c.getString(6)!=null && (c.getString(6).compareTo("")!=0))m.setShip(Integer.parseInt(c.getString(6)));
	    	if(c.getString(7)!=null && (c.getString(7).compareTo("")!=0))m.setFaction(Integer.parseInt(c.getString(7)));
	    	if(c.getString(8)!=null && (c.getString(8).compareTo("")!=0))m.setID(Integer.parseInt(c.getString(8)));
	    	m.setCanonical(c.getString(9));
	    	if(c.getString(10)!=null && (c.getString(10).compareTo("")!=0)){
	    		if(Integer.parseInt(c.getString(10))==0){m.setLimitada(false);} 
	    		else if (Integer.parseInt(c.getString(10))==1) {m.setLimitada(true);}
	    		else {m.setLimitada(false);}
	    	}
	    	if(c.getString(11)!=null && (c.getString(11).compareTo("")!=0)){
	    		if(Integer.parseInt(c.getString(11))==0){m.setUniqueCard(false);} 
	    		else if (Integer.parseInt(c.getString(11))==1) {m.setUniqueCard(true);}
	    		else {m.setUniqueCard(false);}
	    	}
	    	Mejoras.add(m);
	        c.moveToNext();
	    }
	    c.close();
	    return Mejoras;
	}

    /**
     * Returns the cards of one type a given ship can take. These are cards for its faction or the
     * shared factions, and for the ship itself, its ship class, generic cards, or the extra NAVE
     * codes collected in tiecond.
     */
    public ArrayList<UpgradeCard> getAllUpgradeCards(int tipo, int faccion, int nave, int tiponave) {
        ArrayList<UpgradeCard> Mejoras = new ArrayList<UpgradeCard>();
	    String orderby=null;
        String TABLE_KEY_MEJNAME = "NOMBRE_EN";
        String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
        String tiecond="";
        // FACCION=4 is always accepted. Factions 2 and 3 also accept 5, and for other factions
        // this duplicates the 4 clause harmlessly.
        String factioncond="4";       
        if (faccion==2) {factioncond="5";}
        if (faccion==3) {factioncond="5";}
        // For these two class codes, tiponave is reset to 0 before the query. The class is then
        // matched only through tiecond, together with the shared code 9997. The reset also means
        // these classes never take the restricted branch below.
        if (tiponave==9995){
        	tiponave=0; tiecond=" OR NAVE = 9995 OR NAVE = 9997";
        }
        if (tiponave==9996){
        	tiponave=0; tiecond=" OR NAVE = 9996 OR NAVE = 9997";
        }
        // These clauses are appended after the class clause, so a ship can carry both. For
        // example, nave 10 with tiponave 9995 yields " OR NAVE = 9995 OR NAVE = 9997 OR NAVE =
        // 1020".
        if (nave==10 || nave==20) {tiecond=tiecond+" OR NAVE = 1020";}
        if (nave==17||nave==50) {tiecond=tiecond+" OR NAVE = 1750";}  
        // Only faction 2 with ship 54 also receives the cards filed under ship 52.
        if(faccion==2 && nave==54){
        	tiecond=tiecond+" OR NAVE = 52";
        }
        /* OBTIENE EL DIOMA ACTUAL DEL TELEFONO */
        if(Locale.getDefault().getLanguage().equals("en")){
      		TABLE_KEY_MEJNAME = "NOMBRE_EN";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
      	}
        if(Locale.getDefault().getLanguage().equals("es")){
      		TABLE_KEY_MEJNAME = "NOMBRE_ES";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
      	}
        if(Locale.getDefault().getLanguage().equals("de")){
      		TABLE_KEY_MEJNAME = "NOMBRE_GR";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_GR";
      	}
        if(Locale.getDefault().getLanguage().equals("fr")){
      		TABLE_KEY_MEJNAME = "NOMBRE_FR";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_FR";
      	} 
        if(Locale.getDefault().getLanguage().equals("pt")){
      		TABLE_KEY_MEJNAME = "NOMBRE_PT";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_PT";
      	}
        if(Locale.getDefault().getLanguage().equals("it")){
      		TABLE_KEY_MEJNAME = "NOMBRE_IT";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_IT";
      	}
        if(Locale.getDefault().getLanguage().equals("ca")){
      		TABLE_KEY_MEJNAME = "NOMBRE_ES";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
      	}
        //Obtener preferencia de orden de las mejoras
        Context con = App.getContext();
		SharedPreferences pref = con.getSharedPreferences("es.alnerio.squadronbuilder_preferences",Context.MODE_PRIVATE);
        // The preference defaults to "0" when it was never set.
        String upgradeorder = pref.getString("upgradeorder", "0");
        // This order, with only "· " stripped, applies only when the preference is neither "0" nor
        // "1".
        orderby = "replace("+TABLE_KEY_MEJNAME + ", '· ', '') ASC";
        // "0" sorts by cost first and breaks ties by the cleaned name. For example, two 2-point
        // cards are ordered alphabetically after all 1-point cards.
        if(upgradeorder.equals("0")){
        	orderby = "COSTE ASC, replace(replace("+TABLE_KEY_MEJNAME+",'\"',''), '· ', '') ASC";
        }
        if(upgradeorder.equals("1")){
        	orderby = "replace(replace("+TABLE_KEY_MEJNAME+",'\"',''), '· ', '') ASC";
        }
	    // For type 9 on class 9998 or 17, the NAVE=0 clause is left out, so generic cards of that
	    // type are not offered. The else branch below includes them.
	    if((tiponave==9998 || tiponave==17) && (tipo==9)){  
	   		Cursor c =  myDataBase.query(true, "MEJORAS", new String[] {TABLE_KEY_MEJNAME,"COSTE","TIPO",TABLE_KEY_MEJDESC,"ATAQUE","ALCANCE","NAVE","FACCION","_id","CANONICAL","LIMITADA","UNIQUECARD"}, "TIPO="+tipo+" AND (FACCION="+faccion+" OR FACCION=4 OR FACCION="+factioncond+") AND (NAVE="+nave+" OR NAVE="+Integer.toString(tiponave)+tiecond+")", null, null, null, orderby, null);
	   		c.moveToFirst();
	    	while (c.isAfterLast() == false) {
		    	UpgradeCard m = new UpgradeCard();
		    	if(c.getString(0)!=null && (c.getString(0).compareTo("")!=0))m.setName(c.getString(0));
		    	if(c.getString(1)!=null && (c.getString(1).compareTo("")!=0))m.setPoints(Integer.parseInt(c.getString(1)));
		    	if(c.getString(2)!=null && (c.getString(2).compareTo("")!=0))m.setType(Integer.parseInt(c.getString(2)));
		    	if(c.getString(3)!=null && (c.getString(3).compareTo("")!=0))m.setDescription(c.getString(3));
		    	if(c.getString(4)!=null && (c.getString(4).compareTo("")!=0))m.setAttack(Integer.parseInt(c.getString(4)));
		    	if(c.getString(5)!=null && (c.getString(5).compareTo("")!=0)){
		    		m.setRange(c.getString(5));
		    	}
		    	if(c.getString(6)!=null && (c.getString(6).compareTo("")!=0))m.setShip(Integer.parseInt(c.getString(6)));
		    	if(c.getString(7)!=null && (c.getString(7).compareTo("")!=0))m.setFaction(Integer.parseInt(c.getString(7)));
		    	if(c.getString(8)!=null && (c.getString(8).compareTo("")!=0))m.setID(Integer.parseInt(c.getString(8)));
		    	m.setCanonical(c.getString(9));
		    	if(c.getString(10)!=null && (c.getString(10).compareTo("")!=0)){
		    		if(Integer.parseInt(c.getString(10))==0){m.setLimitada(false);} 
		    		else if (Integer.parseInt(c.getString(10))==1) {m.setLimitada(true);}
		    		else {m.setLimitada(false);}
		    	}
		    	if(c.getString(11)!=null && (c.getString(11).compareTo("")!=0)){
		    		if(Integer.parseInt(c.getString(11))==0){m.setUniqueCard(false);} 
		    		else if (Integer.parseInt(c.getString(11))==1) {m.setUniqueCard(true);}
		    		else {m.setUniqueCard(false);}
		    	}
		    	Mejoras.add(m);
	    	    c.moveToNext();
	    	}
	    	c.close();
	    }else{
	    	// Same as the branch above, but NAVE=0 admits cards not tied to any ship.
	    	Cursor c =  myDataBase.query(true, "MEJORAS", new String[] {TABLE_KEY_MEJNAME,"COSTE","TIPO",TABLE_KEY_MEJDESC,"ATAQUE","ALCANCE","NAVE","FACCION","_id","CANONICAL","LIMITADA","UNIQUECARD"}, "TIPO="+tipo+" AND (FACCION="+faccion+" OR FACCION=4 OR FACCION="+factioncond+") AND (NAVE="+nave+" OR NAVE=0 OR NAVE="+Integer.toString(tiponave)+tiecond+")", null, null, null, orderby, null);
	    	c.moveToFirst();
	   	    while (c.isAfterLast() == false) {
		    	UpgradeCard m = new UpgradeCard();
		    	if(c.getString(0)!=null && (c.getString(0).compareTo("")!=0))m.setName(c.getString(0));
		    	if(c.getString(1)!=null && (c.getString(1).compareTo("")!=0))m.setPoints(Integer.parseInt(c.getString(1)));
		    	if(c.getString(2)!=null && (c.getString(2).compareTo("")!=0))m.setType(Integer.parseInt(c.getString(2)));
		    	if(c.getString(3)!=null && (c.getString(3).compareTo("")!=0))m.setDescription(c.getString(3));
		    	if(c.getString(4)!=null && (c.getString(4).compareTo("")!=0))m.setAttack(Integer.parseInt(c.getString(4)));
		    	if(c.getString(5)!=null && (c.getString(5).compareTo("")!=0)){
		    		m.setRange(c.getString(5));
		    	}
		    	if(c.getString(6)!=null && (c.getString(6).compareTo("")!=0))m.setShip(Integer.parseInt(c.getString(6)));
		    	if(c.getString(7)!=null && (c.getString(7).compareTo("")!=0))m.setFaction(Integer.parseInt(c.getString(7)));
		    	if(c.getString(8)!=null && (c.getString(8).compareTo("")!=0))m.setID(Integer.parseInt(c.getString(8)));
		    	m.setCanonical(c.getString(9));
		    	if(c.getString(10)!=null && (c.getString(10).compareTo("")!=0)){
		    		if(Integer.parseInt(c.getString(10))==0){m.setLimitada(false);} 
		    		else if (Integer.parseInt(c.getString(10))==1) {m.setLimitada(true);}
		    		else {m.setLimitada(false);}
		    	}
		    	if(c.getString(11)!=null && (c.getString(11).compareTo("")!=0)){
		    		if(Integer.parseInt(c.getString(11))==0){m.setUniqueCard(false);} 
		    		else if (Integer.parseInt(c.getString(11))==1) {m.setUniqueCard(true);}
		    		else {m.setUniqueCard(false);}
		    	}
		    	Mejoras.add(m);
	    	    c.moveToNext();
	       	}
	    	c.close();
	    }
	    return Mejoras;
	}

    /**
     * Returns a new, unfilled UpgradeCard when no row has this id, never null. Callers cannot tell
     * a missing id apart from a blank card except by its fields.
     */
    public UpgradeCard getUpgradeCardById(int id) {
		UpgradeCard m = new UpgradeCard();
		String TABLE_KEY_MEJNAME = "NOMBRE_EN";
    	String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";

        if(Locale.getDefault().getLanguage().equals("en")){
      		TABLE_KEY_MEJNAME = "NOMBRE_EN";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
      	}
        if(Locale.getDefault().getLanguage().equals("es")){
      		TABLE_KEY_MEJNAME = "NOMBRE_ES";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
      	}
        if(Locale.getDefault().getLanguage().equals("de")){
      		TABLE_KEY_MEJNAME = "NOMBRE_GR";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_GR";
      	}
        if(Locale.getDefault().getLanguage().equals("fr")){
      		TABLE_KEY_MEJNAME = "NOMBRE_FR";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_FR";
      	} 
        if(Locale.getDefault().getLanguage().equals("pt")){
      		TABLE_KEY_MEJNAME = "NOMBRE_PT";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_PT";
      	}
        if(Locale.getDefault().getLanguage().equals("it")){
      		TABLE_KEY_MEJNAME = "NOMBRE_IT";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_IT";
      	}
        if(Locale.getDefault().getLanguage().equals("ca")){
      		TABLE_KEY_MEJNAME = "NOMBRE_ES";
      		TABLE_KEY_MEJDESC = "DESCRIPCION_ES";
      	}

    	// The id is an int concatenated into the selection, so it cannot alter the clause.
    	Cursor c =  myDataBase.query(true, "MEJORAS",new String[] {TABLE_KEY_MEJNAME,"COSTE","TIPO",TABLE_KEY_MEJDESC,"ATAQUE","ALCANCE","NAVE","FACCION","_id","CANONICAL","LIMITADA","UNIQUECARD"}, "_id="+id, null, null, null, null, null);
        c.moveToFirst();
	    // If several rows came back, each would overwrite the same card and the last row would
	    // win. Since the filter is on _id, at most one row is expected.
	    while (c.isAfterLast() == false) {
	    	if(c.getString(0)!=null && (c.getString(0).compareTo("")!=0))m.setName(c.getString(0));
	    	if(c.getString(1)!=null && (c.getString(1).compareTo("")!=0))m.setPoints(Integer.parseInt(c.getString(1)));
	    	if(c.getString(2)!=null && (c.getString(2).compareTo("")!=0))m.setType(Integer.parseInt(c.getString(2)));
	    	if(c.getString(3)!=null && (c.getString(3).compareTo("")!=0))m.setDescription(c.getString(3));
	    	if(c.getString(4)!=null && (c.getString(4).compareTo("")!=0))m.setAttack(Integer.parseInt(c.getString(4)));
	    	if(c.getString(5)!=null && (c.getString(5).compareTo("")!=0)){
	    		m.setRange(c.getString(5));
	    	}
	    	if(c.getString(6)!=null && (c.getString(6).compareTo("")!=0))m.setShip(Integer.parseInt(c.getString(6)));
	    	if(c.getString(7)!=null && (c.getString(7).compareTo("")!=0))m.setFaction(Integer.parseInt(c.getString(7)));
	    	if(c.getString(8)!=null && (c.getString(8).compareTo("")!=0))m.setID(Integer.parseInt(c.getString(8)));
	    	m.setCanonical(c.getString(9));
	    	if(c.getString(10)!=null && (c.getString(10).compareTo("")!=0)){
	    		if(Integer.parseInt(c.getString(10))==0){m.setLimitada(false);} 
	    		else if (Integer.parseInt(c.getString(10))==1) {m.setLimitada(true);}
	    		else {m.setLimitada(false);}
	    	}
	    	if(c.getString(11)!=null && (c.getString(11).compareTo("")!=0)){
	    		if(Integer.parseInt(c.getString(11))==0){m.setUniqueCard(false);} 
	    		else if (Integer.parseInt(c.getString(11))==1) {m.setUniqueCard(true);}
	    		else {m.setUniqueCard(false);}
	    	}
	        c.moveToNext();
	    }
	    c.close();

    	// The cursor is closed before returning, so the card holds copied values only.
    	return m;
    }
}
