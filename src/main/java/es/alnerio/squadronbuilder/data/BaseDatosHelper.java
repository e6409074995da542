/*
 * Copies a prebuilt SQLite card database from the app's assets into the app's database folder,
 * then reads it back as Pilot, Ship, UpgradeCard, Expansion and Collection objects or as single
 * values. instance() fixes the static file path and builds one shared helper. That helper's
 * constructor checks the file and may copy it, and openDataBase() then gives the shared myDataBase
 * handle an open read-write connection for the query methods. Most queries first choose localized
 * name, ability or description columns from the device language. They then walk the cursor by
 * column position, skipping null or empty cells, parsing numbers, and turning "0" into false and
 * any other text into true. Pilots live in three tables chosen by a faction code of 1, 2 or 3, and
 * the search methods strip accents, spaces and punctuation from both the stored name and the typed
 * term before matching with LIKE.
 */
package es.alnerio.squadronbuilder.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.activities.App;
import es.alnerio.squadronbuilder.models.Collection;
import es.alnerio.squadronbuilder.models.Expansion;
import es.alnerio.squadronbuilder.models.Pilot;
import es.alnerio.squadronbuilder.models.Ship;
import es.alnerio.squadronbuilder.models.UpgradeCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Extends SQLiteOpenHelper but builds no schema: onCreate and onUpgrade add nothing, and all
 * content comes from the copied asset file. Callers reach it through instance() rather than the
 * constructor, because the constructor's file checks read DB_PATH, which instance() fills first.
 */
public class BaseDatosHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper built by the first instance() call; later calls return this same object even
	 * when they pass a different Context.
	 */
	private static BaseDatosHelper mInstance = null;
	/**
	 * Absolute path of the database file inside the app's database folder. It starts empty and is
	 * set on every instance() call. checkDataBase, createDataBase, copyDataBase and openDataBase
	 * all read it, so it must be set before any of them runs.
	 */
	private static String DB_PATH = "";
	/**
	 * Used twice: as the database name handed to SQLiteOpenHelper and as the name of the asset
	 * file that copyDataBase reads. Both uses must keep the same text, or the helper and the copy
	 * point at different files.
	 */
	private static String DB_NAME = "XWINGDB";
	/**
	 * Version handed to SQLiteOpenHelper. When the framework finds an older stored version it
	 * calls onUpgrade, which leaves the file's content unchanged.
	 */
	private static int DB_VERSION=197;
	/**
	 * Table names. getAllEmpirePilots builds its query from TABLE_EMPIRE and the column constants
	 * below, while the other methods spell the same names as string literals, so renaming a table
	 * or column means changing both places.
	 */
	private final String TABLE_SHIPS = "NAVES";
	private final String TABLE_FACTION = "FACCION";
	private final String TABLE_EMPIRE = "PILOTO_IMPERIAL";
	private final String TABLE_REBEL = "PILOTO_REBELDE";
	private final String TABLE_SCUM = "PILOTO_ESCORIA";
	private final String TABLE_UPGRADE = "MEJORAS";
	private final String TABLE_COLLECTION = "COLLECTION";
	private final String TABLE_EXPANSION = "EXPANSION";
	private final String TABLE_SCOLLECTION = "SHIP_COLLECTION";

	/**
	 * Columns shared by the three pilot tables. Localized name and ability columns are not listed
	 * here; each method picks those from the device language at call time.
	 */
	private final String TABLE_KEY_ID = "_id";
	private final String TABLE_KEY_CANPILOT = "CANONICAL";
	private final String TABLE_KEY_FACCION = "FACCION";
	private final String TABLE_KEY_NAVE = "NAVE";
	private final String TABLE_KEY_COSTE = "COSTE";
	private final String TABLE_KEY_HABILIDAD = "HABILIDAD";
	private final String TABLE_KEY_ATAQUE = "ATAQUE";
	private final String TABLE_KEY_DEFENSA = "DEFENSA";
	private final String TABLE_KEY_CASCO = "CASCO";
	private final String TABLE_KEY_ESCUDOS = "ESCUDOS";
	private final String TABLE_KEY_CONCENTRACION = "CONCENTRACION";
	private final String TABLE_KEY_ESQUIVA = "ESQUIVA";
	private final String TABLE_KEY_TONEL = "TONEL";
	private final String TABLE_KEY_BLANCO = "BLANCO";
	private final String TABLE_KEY_IMPULSO = "IMPULSO";
	private final String TABLE_KEY_SLAM = "SLAM";
	private final String TABLE_KEY_RECUPERACION = "RECUPERACION";
	private final String TABLE_KEY_REFUERZO = "REFUERZO";
	private final String TABLE_KEY_ATAQUEC = "ATAQUEC";
	private final String TABLE_KEY_INTERFERENCIA = "INTERFERENCIA";
	private final String TABLE_KEY_CLOAK = "CLOAK";
	private final String TABLE_KEY_MOBILEARC = "MOBILEARC";
	private final String TABLE_KEY_MEJORAS = "vMejoras";

	/**
	 * Columns of the NAVES ship table; _id, TIPO and FACCION are read with getString and parsed
	 * with Integer.parseInt by the ship readers.
	 */
	private final String TABLE_KEY_NAVEID = "_id";
	private final String TABLE_KEY_CANSHIP = "CANONICAL";
	private final String TABLE_KEY_NAVETIPO= "TIPO";
	private final String TABLE_KEY_NAVEFAC= "FACCION";

	/**
	 * Columns of the MEJORAS upgrade table. LIMITADA and UNIQUECARD are read as 0 or 1 flags, and
	 * ALCANCE is kept as text rather than parsed.
	 */
	private final String TABLE_KEY_MEJID = "_id";
	private final String TABLE_KEY_MEJTIPO= "TIPO";
	private final String TABLE_KEY_MEJCANONICAL = "CANONICAL";
	private final String TABLE_KEY_MEJNAVE = "NAVE";
	private final String TABLE_KEY_MEJFAC = "FACCION";
	private final String TABLE_KEY_MEJCOSTE = "COSTE";
	private final String TABLE_KEY_MEJATAQUE = "ATAQUE";
	private final String TABLE_KEY_MEJALCANCE = "ALCANCE";
	private final String TABLE_KEY_MEJUNIQUE = "UNIQUECARD";
	private final String TABLE_KEY_MEJLIMITADA = "LIMITADA";

	/**
	 * Columns of EXPANSION; ORDEN is the sort key that getAllExpansions uses instead of _id.
	 */
	private final String TABLE_KEY_EXPID = "_id";
	private final String TABLE_KEY_EXPSKU = "SKU";
	private final String TABLE_KEY_ORDEN = "ORDEN";

	/**
	 * Columns of COLLECTION, which links an expansion (_idexp) to a card (_idcard) of a given type
	 * with a copy count. getAllCardsByCollection reads this table with SELECT * by position, so
	 * its physical column order matters.
	 */
	private final String TABLE_KEY_CEXPID="_idexp";
	private final String TABLE_KEY_CCARDID="_idcard";
	private final String TABLE_KEY_CTYPE="type";
	private final String TABLE_KEY_CQY="copies";

	/**
	 * Columns of SHIP_COLLECTION, which links an expansion to a ship id with a quantity;
	 * getShipQty and getAllExpansionsByShip query it.
	 */
	private final String TABLE_KEY_SCID="_idexp";
	private final String TABLE_KEY_SCSH="_idship";
	private final String TABLE_KEY_SCQY="quantity";

	/**
	 * Context kept for asset access in copyDataBase; with the singleton it is the Context of the
	 * first instance() caller.
	 */
	private final Context myContext;
	/**
	 * Connection used by the query methods. The constructor either leaves it closed (open then
	 * close) or open (from getReadableDatabase); openDataBase replaces it with a read-write
	 * connection, and close() shuts it.
	 */
	private SQLiteDatabase myDataBase; 

	/**
	 * Builds the helper and makes sure a usable file exists at DB_PATH. checkDataBase may already
	 * copy the asset as a side effect, so after this runs the file is normally in place even when
	 * no query handle is left open.
	 */
	public BaseDatosHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		myContext = context;
		try{
			// True only when the file opened read-only, either at once or after checkDataBase
			// copied the asset and retried.
			if (checkDataBase()==true){
				// Opens read-write and closes again at once. close() shuts myDataBase and the
				// helper's own connection, so in this branch the object ends construction with a
				// closed handle, and callers must call openDataBase before querying.
				openDataBase();

				// The else on the next line runs only when no file could be opened.
				// getReadableDatabase then lets SQLiteOpenHelper open or create its own file at
				// the same path, and because onCreate adds nothing, a newly created file holds no
				// card tables.
				close();
			} else myDataBase=this.getReadableDatabase();
		} catch (Exception e){}
	}

    /**
     * Returns the shared helper. It is synchronized, so two threads calling at once cannot both
     * see a null mInstance and build two helpers.
     */
    public static synchronized BaseDatosHelper instance(Context context) {
        // getDatabasePath gives the same file that SQLiteOpenHelper uses for DB_NAME, so the
        // copied asset and the helper's own connection point at one file.
        File databasePath = context.getDatabasePath(DB_NAME);
        // Recomputed on every call and before the null check, so the path is in place before the
        // constructor's checkDataBase reads it.
        DB_PATH=databasePath.getPath();
        // Only the first call constructs; a Context passed on a later call only feeds the path
        // above.
        if (mInstance == null) {
            mInstance = new BaseDatosHelper(context);
        }
        return mInstance;
    }
	
    /**
     * Replaces the on-disk database with a fresh copy of the asset. Both branches end in
     * copyDataBase, so anything written to the file since the last copy is lost; the branches
     * differ only in how the target is prepared.
     */
    public void createDataBase() throws IOException{

    	// checkDataBase can itself copy the asset when its first open fails, so the branch chosen
    	// here may follow a copy that has already been made.
    	boolean dbExist = checkDataBase();
    	
    	if(dbExist){
    		// Deletes the current file so the new copy is written from scratch; the result of
    		// delete is not checked, and FileOutputStream truncates an existing file anyway.
    		File file = new File(DB_PATH);
    		file.delete();
    		 try {
    			copyDataBase();
    		 } catch (IOException e) {
        		 // A copy failure is rethrown as java.lang.Error with a fixed message. It
        		 // therefore passes by any catch of IOException or Exception in callers, and the
        		 // original exception is not attached as its cause.
        		 throw new Error("Error copying database.");
        	} 
    	}else{
    		try{
	    		// Opening and closing the helper's own readable database creates the file and its
	    		// folder if they are missing, so the FileOutputStream in copyDataBase has a
	    		// directory to write into.
	    		this.getReadableDatabase().close();
	    		copyDataBase();
    		}
    		catch (IOException e) {
        		throw new Error("Error copying database.");
        	}
    	}
    }
 
    /**
     * Streams the asset named DB_NAME byte for byte to DB_PATH, overwriting whatever is there. It
     * throws IOException if the asset cannot be opened or the target cannot be written.
     */
    private void copyDataBase() throws IOException{
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	String outFileName = DB_PATH;
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	// Copies in 1 KB blocks: a 5,000-byte asset takes four full reads of 1,024 bytes and one
    	// read of 904 bytes, then read returns -1 and the loop stops.
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns the number of bytes read or -1 at end of stream; the > 0 test ends the loop
    	// on -1.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    	// Flushes before closing so all buffered bytes reach the file; the input stream is closed
    	// last.
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
 
    /**
     * Opens DB_PATH read-write into myDataBase. On SQLException the stack trace is printed and
     * myDataBase keeps its previous value, which may be a closed handle or null, so a failure here
     * shows up at the next query instead.
     */
    public synchronized void openDataBase() throws SQLException{
	 	try{
    		String myPath = DB_PATH;
    		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	} catch (SQLException e){
            e.printStackTrace();
    	} 
 	}

    // Opens the database read-only to test it; if that fails, copies the bundled asset first.
    private boolean checkDataBase(){
    	// Returns true only if some read-only open of DB_PATH succeeded; any test handle that did
    	// open is closed before returning.
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH;
    		// Read-only, so the check itself does not change the file.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){
    		try {
				// After the asset is copied the open is retried once. If the retry throws
				// SQLiteException, it is not caught here and leaves the method; the constructor's
				// catch swallows it, but createDataBase does not.
				copyDataBase();
				String myPath = DB_PATH;
	    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			} catch (IOException e1) {
                e1.printStackTrace();
			}
    	} catch (Exception e) {
            // For any other exception the asset is copied but no second open is tried, so checkDB
            // stays null and the method returns false even when the copy itself worked.
            try {
                copyDataBase();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    	// Closes the test connection; callers open their own handle afterwards.
    	if(checkDB != null){
    		checkDB.close();
    	}
    	return checkDB != null ? true : false;
    }
 
    /**
     * Closes the query handle if it is open, then the helper's own connection through
     * super.close(). It is synchronized like openDataBase, so the handle is not swapped while it
     * is being closed.
     */
    @Override
	public synchronized void close() {
    	    if(myDataBase != null && myDataBase.isOpen()) 
    		    myDataBase.close(); 
    	    super.close();
	} 

	/**
	 * Left empty: tables come from the asset copy, not from SQL run by the helper.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		
	}
 
	/**
	 * Delegates to the empty onCreate, so a version change leaves the file's content as it is;
	 * only a new asset copy changes the data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {     
		onCreate(db);
		
	}
	
    /**
     * Lists every row of PILOTO_IMPERIAL as Pilot objects, ordered by pilot skill, then cost, then
     * id. Example: two rows with HABILIDAD 2 and COSTE 12 and 10 come back with the cost-10 pilot
     * first.
     */
    public ArrayList<Pilot> getAllEmpirePilots() {
    	ArrayList<Pilot> pilots = new ArrayList<Pilot>();
    	Pilot p;
    	// English columns are the default, so any language not listed below reads NOMBRE_EN and
    	// CAPACIDAD_EN.
    	String TABLE_KEY_NAME = "NOMBRE_EN";
    	String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		// The language codes are distinct, so at most one of these blocks matches, and its pair of
		// columns replaces the default.
		if (Locale.getDefault().getLanguage().equals("en")){
			TABLE_KEY_NAME = "NOMBRE_EN";
			TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		}
		if (Locale.getDefault().getLanguage().equals("es")){
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		// German reads the _GR columns.
		if (Locale.getDefault().getLanguage().equals("de")){
			TABLE_KEY_NAME = "NOMBRE_GR";
			TABLE_KEY_ABILITY = "CAPACIDAD_GR";
		}
		if (Locale.getDefault().getLanguage().equals("fr")){
			TABLE_KEY_NAME = "NOMBRE_FR";
			TABLE_KEY_ABILITY = "CAPACIDAD_FR";
		}
		if (Locale.getDefault().getLanguage().equals("pt")){
			TABLE_KEY_NAME = "NOMBRE_PT";
			TABLE_KEY_ABILITY = "CAPACIDAD_PT";
		}
		if (Locale.getDefault().getLanguage().equals("it")){
			TABLE_KEY_NAME = "NOMBRE_IT";
			TABLE_KEY_ABILITY = "CAPACIDAD_IT";
		}
		// Catalan has no columns of its own here and reads the Spanish ones.
		if (Locale.getDefault().getLanguage().equals("ca")){
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
    	// Builds the 25-column projection from the field constants. The cursor indexes read below,
    	// 0 for _id through 24 for MOBILEARC, follow this order, so inserting or moving a column
    	// shifts every later index.
    	Cursor c=myDataBase.query(TABLE_EMPIRE, new String[]{TABLE_KEY_ID,TABLE_KEY_NAME,TABLE_KEY_NAVE,TABLE_KEY_FACCION,TABLE_KEY_COSTE,TABLE_KEY_ATAQUE,TABLE_KEY_DEFENSA,TABLE_KEY_CASCO,TABLE_KEY_ESCUDOS,
    			TABLE_KEY_CONCENTRACION,TABLE_KEY_TONEL,TABLE_KEY_ESQUIVA,TABLE_KEY_BLANCO,TABLE_KEY_IMPULSO,TABLE_KEY_RECUPERACION,TABLE_KEY_REFUERZO,TABLE_KEY_ATAQUEC,TABLE_KEY_INTERFERENCIA,
    			TABLE_KEY_ABILITY,TABLE_KEY_MEJORAS,TABLE_KEY_HABILIDAD,TABLE_KEY_CLOAK,TABLE_KEY_CANPILOT,TABLE_KEY_SLAM,TABLE_KEY_MOBILEARC}, null, null, null, null, TABLE_KEY_HABILIDAD+" ASC, "+TABLE_KEY_COSTE+" ASC, "+TABLE_KEY_ID+" ASC");
	
    	// On an empty result moveToFirst fails and isAfterLast is already true, so the loop does
    	// not run and an empty list is returned.
    	c.moveToFirst();
    		
    		while (c.isAfterLast() == false) {
    			p = new Pilot();
    			// Integer columns are read as text and parsed. A null or empty cell leaves the
    			// Pilot default, while text that is not a number throws NumberFormatException out
    			// of the method.
    			if (c.getString(0)!=null&&c.getString(0).compareTo("")!=0){
    				p.setID(Integer.parseInt(c.getString(0)));
    			}
    			// The name is set without a check, so a null name cell gives the Pilot a null
    			// name.
    			p.setName(c.getString(1));
    			if (c.getString(2)!=null&&c.getString(2).compareTo("")!=0){
    				p.setShip(Integer.parseInt(c.getString(2)));
    			}
    			// FACCION is copied as read; the reader does not compare it with the table the row
    			// came from.
    			if (c.getString(3)!=null&&c.getString(3).compareTo("")!=0){
    				p.setFaction(Integer.parseInt(c.getString(3)));
    			} 
    			// COSTE becomes the pilot's points, for example "24" gives 24.
    			if (c.getString(4)!=null&&c.getString(4).compareTo("")!=0){
    				p.setPoints(Integer.parseInt(c.getString(4)));
    			}  
    			// ATAQUE, DEFENSA, CASCO and ESCUDOS at indexes 5 to 8 become attack, agility,
    			// hull and shield, each parsed the same way.
    			if (c.getString(5)!=null&&c.getString(5).compareTo("")!=0){
    				p.setAttack(Integer.parseInt(c.getString(5)));
    			} 
    			if (c.getString(6)!=null&&c.getString(6).compareTo("")!=0){
    				p.setAgility(Integer.parseInt(c.getString(6)));
    			} 
    			if (c.getString(7)!=null&&c.getString(7).compareTo("")!=0){
    				p.setHull(Integer.parseInt(c.getString(7)));
    			} 
    			if (c.getString(8)!=null&&c.getString(8).compareTo("")!=0){
    				p.setShield(Integer.parseInt(c.getString(8)));
    			}
    			// Action flags: "0" gives false, any other non-empty text gives true, and null or
    			// empty leaves the Pilot default. Example: CONCENTRACION "1" sets focus true, "0"
    			// sets it false.
    			if (c.getString(9)!=null&&c.getString(9).compareTo("")!=0){
    				if (c.getString(9).compareTo("0")==0) 
    					p.setFocus(false);
    					else p.setFocus(true);
    			}
    			// Index 10 is TONEL and 11 is ESQUIVA, the reverse of the field-constant order in
    			// the class; the projection above also puts TONEL first, so barrel and evade line
    			// up.
    			if (c.getString(10)!=null&&c.getString(10).compareTo("")!=0){
    				if (c.getString(10).compareTo("0")==0) 
    					p.setBarrel(false);
    					else p.setBarrel(true);
    			}
    			// ESQUIVA at index 11 drives evade.
    			if (c.getString(11)!=null&&c.getString(11).compareTo("")!=0){
    				if (c.getString(11).compareTo("0")==0) 
    					p.setEvade(false);
    					else p.setEvade(true);
    			}
    			// BLANCO at index 12 drives the target flag.
    			if (c.getString(12)!=null&&c.getString(12).compareTo("")!=0){
    				if (c.getString(12).compareTo("0")==0) 
    					p.setTarget(false);
    					else p.setTarget(true);
    			}
    			// IMPULSO at index 13 drives boost.
    			if (c.getString(13)!=null&&c.getString(13).compareTo("")!=0){
    				if (c.getString(13).compareTo("0")==0) 
    					p.setBoost(false);
    					else p.setBoost(true);
    			}
    			
    			// RECUPERACION at index 14 drives recover, with the same "0" rule.
    			if (c.getString(14)!=null&&c.getString(14).compareTo("")!=0){
    				if (c.getString(14).compareTo("0")==0) 
    					p.setRecover(false);
    					else p.setRecover(true);
    			}
    			// REFUERZO at index 15 drives reinforce.
    			if (c.getString(15)!=null&&c.getString(15).compareTo("")!=0){
    				if (c.getString(15).compareTo("0")==0) 
    					p.setReinforce(false);
    					else p.setReinforce(true);
    			}
    			// ATAQUEC at index 16 drives coordinate.
    			if (c.getString(16)!=null&&c.getString(16).compareTo("")!=0){
    				if (c.getString(16).compareTo("0")==0) 
    					p.setCoordinate(false);
    					else p.setCoordinate(true);
    			}
    			// INTERFERENCIA at index 17 drives jam, the last flag before the text columns.
    			if (c.getString(17)!=null&&c.getString(17).compareTo("")!=0){
    				if (c.getString(17).compareTo("0")==0) 
    					p.setJam(false);
    					else p.setJam(true);
    			}
       			// Ability text at index 18 is copied unparsed.
       			if (c.getString(18)!=null&&c.getString(18).compareTo("")!=0){
    				p.setAbility(c.getString(18));
    			}
    			// vMejoras is passed to setUpgrades as one raw string, without being split here.
    			if (c.getString(19)!=null&&c.getString(19).compareTo("")!=0){
    				p.setUpgrades(c.getString(19));
    			}
    			// HABILIDAD at index 20 becomes pilot skill; the same column is the first sort key
    			// of the query.
    			if (c.getString(20)!=null&&c.getString(20).compareTo("")!=0){
    				p.setPilotSkill(Integer.parseInt(c.getString(20)));
    			}   
    			// CLOAK at index 21 follows the same "0" rule as the other flags.
    			if (c.getString(21)!=null&&c.getString(21).compareTo("")!=0){
    				if (c.getString(21).compareTo("0")==0) 
    					p.setCloak(false);
    					else p.setCloak(true);
    			}
    			// CANONICAL is the text key that the ByCanonical lookups match on.
    			if (c.getString(22)!=null&&c.getString(22).compareTo("")!=0){
    				p.setCanonical(c.getString(22));
    			}
    			// SLAM at index 23.
    			if (c.getString(23)!=null&&c.getString(23).compareTo("")!=0){
    				if (c.getString(23).compareTo("0")==0) 
    					p.setSlam(false);
    					else p.setSlam(true);
    			}
    			// MOBILEARC at index 24, the last column of the projection.
    			if (c.getString(24)!=null&&c.getString(24).compareTo("")!=0){
    				if (c.getString(24).compareTo("0")==0) 
    					p.setMobileArc(false);
    					else p.setMobileArc(true);
    			}
    		
    			// Each row gets its own Pilot, so the list holds one object per table row in the
    			// cursor's order.
    			pilots.add(p);
        		c.moveToNext();
    		}
    		// Only the cursor is closed; myDataBase stays open for later calls.
    		c.close();
        // return pilot list
        return pilots;
    }
 



    /**
     * Same read as getAllEmpirePilots but on PILOTO_REBELDE, with table and column names written
     * as literals; order is skill, cost, id.
     */
    public ArrayList<Pilot> getAllRebelPilots() {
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
        // Same projection order as the imperial reader, so index 0 is _id and 24 is MOBILEARC here
        // too.
        Cursor c = myDataBase.query("PILOTO_REBELDE", new String[] {"_id",TABLE_KEY_NAME,"NAVE","FACCION","COSTE","ATAQUE","DEFENSA","CASCO","ESCUDOS","CONCENTRACION","TONEL","ESQUIVA","BLANCO","IMPULSO","RECUPERACION","REFUERZO","ATAQUEC","INTERFERENCIA",TABLE_KEY_ABILITY,"vMejoras","HABILIDAD","CLOAK","CANONICAL","SLAM","MOBILEARC"}, null, null, null, null, "HABILIDAD ASC, COSTE ASC, _id ASC");
        c.moveToFirst();
        // Each action column in this loop follows the "0" gives false, other text gives true rule,
        // skipping null or empty cells.
        while (!c.isAfterLast()) {
            Pilot p = new Pilot();
            // As in the other readers, a non-numeric value in a numeric column throws
            // NumberFormatException from the method.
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
            // Added per row in cursor order, so the list keeps the ORDER BY.
            pilots.add(p);
            c.moveToNext();
        }
        // Cursor closed after the walk; the shared handle stays open.
        c.close();
        return pilots;
    }

    /**
     * Scum counterpart of the list readers, on PILOTO_ESCORIA with the same projection, parsing
     * and order.
     */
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
        // Cost only decides between rows of equal skill, and _id only between rows equal in both.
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
     * Reads the PILOTO_IMPERIAL row whose _id equals mPilotID into one Pilot; with no match the
     * Pilot comes back with its default field values.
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
        // The id is concatenated into the WHERE text, so mPilotID 7 gives "_id=7"; distinct=true
        // drops identical result rows.
        Cursor c = myDataBase.query(true, "PILOTO_IMPERIAL", new String[] {"_id",TABLE_KEY_NAME,"NAVE","FACCION","COSTE","ATAQUE","DEFENSA","CASCO","ESCUDOS","CONCENTRACION","TONEL","ESQUIVA","BLANCO","IMPULSO","RECUPERACION","REFUERZO","ATAQUEC","INTERFERENCIA",TABLE_KEY_ABILITY,"vMejoras","HABILIDAD","CLOAK","CANONICAL","SLAM","MOBILEARC"}, "_id="+mPilotID, null, null, null, null, null);
        c.moveToFirst();
        // The loop writes into the same Pilot for every row, so if more than one row matched the
        // last row's values win, while cells skipped as null or empty keep what an earlier row
        // set.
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
            // Advancing is what ends the loop; without it isAfterLast never turns true.
            c.moveToNext();
        }
        c.close();
        // Returned whether or not a row matched.
        return p;
    }



    /**
     * Devuelve la ficha de piloto rebelde para el ID pasado
     * @param id
     */
    public Pilot getRebelPilotById (int id)
        {
        // Reads one PILOTO_REBELDE row by _id. Only en, es, de, fr and ca are mapped here, so pt
        // and it, like any other language, read the English columns.
        Pilot p = new Pilot ();
        String TABLE_KEY_NAME      = "NOMBRE_EN";
        String TABLE_KEY_ABILITY   = "CAPACIDAD_EN";
        String language;
        // Language read once and reused, where the other readers call Locale.getDefault for every
        // check.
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
        if (language.equals ("ca")){
          TABLE_KEY_NAME    = "NOMBRE_ES";
          TABLE_KEY_ABILITY = "CAPACIDAD_ES";
          }
        
        // The id is concatenated into the WHERE as in the imperial reader; the 25 columns keep the
        // shared order.
        Cursor c = myDataBase.query (true, "PILOTO_REBELDE", new String[]{"_id", TABLE_KEY_NAME,
                                                                        "NAVE", "FACCION",
                                                                        "COSTE", "ATAQUE", "DEFENSA",
                                                                        "CASCO", "ESCUDOS", "CONCENTRACION",
                                                                        "TONEL", "ESQUIVA", "BLANCO",
                                                                        "IMPULSO", "RECUPERACION", "REFUERZO",
                                                                        "ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY,
                                                                        "vMejoras", "HABILIDAD", "CLOAK",
                                                                        "CANONICAL", "SLAM", "MOBILEARC"}, "_id=" + id, null, null, null, null, null);
        c.moveToFirst ();
        // Rows overwrite the same Pilot, so with several matches the last row wins and null or
        // empty cells keep earlier values.
        while (!c.isAfterLast ()){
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
          	// Advancing ends the loop once the cursor passes its last row.
          	c.moveToNext ();
    		}
        c.close ();
        // No match leaves a Pilot with default values.
        return (p);
        }
    
    /**
     * Devuelve la ficha de piloto escoria para el ID pasado
     * @param id
     */
    public Pilot getScumPilotById (int id)
	    {
	    // Reads one PILOTO_ESCORIA row by _id; unlike the rebel reader this one maps pt and it to
	    // their own columns.
	    Pilot p = new Pilot ();
	    String TABLE_KEY_NAME      = "NOMBRE_EN";
	    String TABLE_KEY_ABILITY   = "CAPACIDAD_EN";
	    String language;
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

	    // Example: id 12 gives the selection "_id=12" with no bound arguments.
	    Cursor c = myDataBase.query (true, "PILOTO_ESCORIA", new String[]{"_id", TABLE_KEY_NAME,
	                                                                    "NAVE", "FACCION",
	                                                                    "COSTE", "ATAQUE", "DEFENSA",
	                                                                    "CASCO", "ESCUDOS", "CONCENTRACION",
	                                                                    "TONEL", "ESQUIVA", "BLANCO",
	                                                                    "IMPULSO", "RECUPERACION", "REFUERZO",
	                                                                    "ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY,
	                                                                    "vMejoras", "HABILIDAD", "CLOAK",
	                                                                    "CANONICAL", "SLAM", "MOBILEARC"}, "_id=" + id, null, null, null, null, null);
	    c.moveToFirst ();
	    // Same overwrite rule: several matches end with the last row's values.
	    while (!c.isAfterLast ()){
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
      // Moves to the next row; a single match makes this the last pass.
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
	    // Reads the PILOTO_IMPERIAL row whose CANONICAL equals the argument, binding it as a
	    // parameter rather than concatenating it.
	    Pilot p = new Pilot ();
	    String TABLE_KEY_NAME      = "NOMBRE_EN";
	    String TABLE_KEY_ABILITY   = "CAPACIDAD_EN";
	    String language;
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
	    String[] selectionArgs = new String[]{canonical};
	    // SQLiteDatabase refuses a null bind argument, so for null the placeholder is dropped from
	    // the selection and no arguments are passed.
	    if (canonical == null){
	      selection     = "CANONICAL=null";
	      selectionArgs = null;
	      }
	    
	    // With several rows of the same canonical, the loop ends holding the last row's values.
	    Cursor c = myDataBase.query (true, "PILOTO_IMPERIAL", new String[]{"_id", TABLE_KEY_NAME,
	                                                                    "NAVE", "FACCION",
	                                                                    "COSTE", "ATAQUE", "DEFENSA",
	                                                                    "CASCO", "ESCUDOS", "CONCENTRACION",
	                                                                    "TONEL", "ESQUIVA", "BLANCO",
	                                                                    "IMPULSO", "RECUPERACION", "REFUERZO",
	                                                                    "ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY,
	                                                                    "vMejoras", "HABILIDAD", "CLOAK",
	                                                                    "CANONICAL", "SLAM", "MOBILEARC"}, selection, selectionArgs, null, null, null, null);
	    c.moveToFirst ();
	    while (!c.isAfterLast ()){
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
      // Advances to the next match, if any.
      c.moveToNext ();
	    }
	    c.close ();
	    return (p);
	    }
    




	/**
	 * Get a rebel pilot's information using the pilot's canonical name
	 * @param canonical Canonical name.
	 * @return A Pilot object containing the retrieved pilot.
	 */
	public Pilot getRebelPilotByCanonical(String canonical)
	{
		// Rebel lookup by canonical with the full language mapping, pt and it included.
		Pilot p = new Pilot();
		
		//First, check which columns to use for the device language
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
		
		// String.valueOf turns a null canonical into the text "null", so the lookup then searches
		// for that literal value instead of failing on a null bind.
		Cursor c =  myDataBase.query(true, "PILOTO_REBELDE",
				new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE", "ATAQUE", "DEFENSA",
				"CASCO", "ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA",
				"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO",
				"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras", "HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC"}, "CANONICAL = ?", new String[] {String.valueOf(canonical)},
				null, null, null, null);
		
		c.moveToFirst();

		//Retrieve the data from the returned cursor, skipping null or empty values
		while (c.isAfterLast() == false) {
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
		// Returns a default Pilot when no row matched.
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
		// Scum counterpart of getRebelPilotByCanonical, with the same bound parameter and
		// String.valueOf handling.
		Pilot p = new Pilot();
		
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
		
		// Example: canonical "alpha" binds as the single argument to "CANONICAL = ?".
		Cursor c =  myDataBase.query(true, "PILOTO_ESCORIA",
				new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE", "ATAQUE", "DEFENSA",
				"CASCO", "ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA",
				"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO",
				"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras", "HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC"}, "CANONICAL = ?", new String[] {String.valueOf(canonical)},
				null, null, null, null);

		c.moveToFirst();

		while (c.isAfterLast() == false) {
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
			// Advances; several matching rows leave the last one's values.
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
		// Chooses the pilot table from the faction code, 1, 2 or 3, and reads the row with the
		// given canonical.
		Pilot p = new Pilot();
		
		String table = "";
		// Codes other than 1, 2 and 3 leave table empty; the query is then skipped and an unfilled
		// Pilot comes back.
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
		
		// Guard for an unknown faction code: no query runs and the default Pilot is returned by
		// the else below.
		if(!table.equals("")) {
			// Same projection as the faction-specific readers, so the cursor indexes match theirs.
			Cursor c =  myDataBase.query(true, table,
					new String[] {"_id", TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE", "ATAQUE", "DEFENSA",
					"CASCO", "ESCUDOS", "CONCENTRACION", "TONEL", "ESQUIVA",
					"BLANCO", "IMPULSO", "RECUPERACION", "REFUERZO",
					"ATAQUEC", "INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras", "HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC"}, "CANONICAL = ?", new String[] {String.valueOf(canonical)},
					null, null, null, null);

			c.moveToFirst();

			//Retrieve the data from the returned cursor, skipping null or empty values
			while (c.isAfterLast() == false) {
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
			// Both paths return the same object; only the found path has filled fields.
			return p;
		}
		else return p;
	}


	// Pilots
	public Pilot getPilotByCanonical(int id_faccion, String canonical, int nave) {
		// Like the two-argument version, but also requires NAVE to equal the given ship id, so
		// rows sharing a canonical are told apart by ship.
		Pilot pilot = new Pilot();
		String table = "";
		String TABLE_KEY_NAME = "NOMBRE_EN";
		String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		// Faction code to table; any other code leaves table empty and the result is a default
		// Pilot.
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
		if (!table.equals("")) {
			// The canonical is bound and the ship id is concatenated: canonical "alpha" with nave
			// 5 gives "CANONICAL = ? AND NAVE = 5" with "alpha" as the argument.
			Cursor c = myDataBase.query(true, table, new String[] { "_id",
							TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE",
							"ATAQUE", "DEFENSA", "CASCO", "ESCUDOS",
							"CONCENTRACION", "TONEL", "ESQUIVA", "BLANCO",
							"IMPULSO", "RECUPERACION", "REFUERZO", "ATAQUEC",
							"INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras",
							"HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC" },
					"CANONICAL = ? AND NAVE = " + nave, new String[] { String.valueOf(canonical) }, null, null, null,
					null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				if (c.getString(0) != null && c.getString(0).compareTo("") != 0)
					pilot.setID(Integer.parseInt(c.getString(0)));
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
			// Closed inside the guard, since a cursor exists only when a table was chosen.
			c.close();
		}
		return pilot;
	}

	/**
	 * Reads one pilot by faction code and _id. The id alone does not pick a table; the faction
	 * decides which of the three is read.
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
		if (!table.equals("")) {
			// The id is concatenated: id_piloto 3 gives "_id=3".
			Cursor c = myDataBase.query(true, table, new String[] { "_id",
							TABLE_KEY_NAME, "NAVE", "FACCION", "COSTE",
							"ATAQUE", "DEFENSA", "CASCO", "ESCUDOS",
							"CONCENTRACION", "TONEL", "ESQUIVA", "BLANCO",
							"IMPULSO", "RECUPERACION", "REFUERZO", "ATAQUEC",
							"INTERFERENCIA", TABLE_KEY_ABILITY, "vMejoras",
							"HABILIDAD", "CLOAK", "CANONICAL", "SLAM", "MOBILEARC" },
					"_id=" + id_piloto, null, null, null, null, null);

			c.moveToFirst();
			// Same overwrite rule as the other single-row readers.
			while (!c.isAfterLast()) {
				if (c.getString(0) != null && c.getString(0).compareTo("") != 0)
					pilot.setID(Integer.parseInt(c.getString(0)));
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


	/**
	 * Every query method reads through the myDataBase handle, so it has to be open before any of them is called;
	 * a null handle ends in a NullPointerException at the query call.
	 */
	
	/**
	 * BUSCA TODOS LOS PILOTOS FILTRADO POR FACCION
	 * @param faction
	 * @return	ArrayList<Pilotos>
	 */
	public ArrayList<Pilot> getAllPilotsByFaction(int faction)
	{
	    // Lists the pilots of one faction code from that faction's table, keeping only rows whose
	    // FACCION equals the code.
	    ArrayList<Pilot> pilots = new ArrayList<Pilot>();
	    String table="";
		// Filtro por faccion
		    switch(faction) {
		    // Only 1, 2 and 3 map to a table; anything else leaves table empty and returns an
		    // empty list.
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
		    // Ordered by ship, then skill, then cost, then id, so pilots of one ship come
		    // together; for faction 2 the WHERE reads "FACCION=2".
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
		     
		    c.moveToFirst();  
		    while (!c.isAfterLast()) {
		    	Pilot piloto = new Pilot();
				if ((c.getString(0)!=null)&&(c.getString(0).compareTo("")!=0))
					piloto.setID(Integer.parseInt(c.getString(0)));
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
				// These if statements have no braces; each else belongs to the inner if, so a null
				// or empty cell still leaves the flag unset, as in the braced versions elsewhere.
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
						
		        // One new Pilot per row, added in cursor order.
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
	    // Lists pilots of one ship from the faction's table; the faction code picks the table
	    // only, and the WHERE tests NAVE alone.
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
		    // Example: ship 5 gives "NAVE=5", sorted by skill, cost and id; there is no ship sort
		    // key because all rows share one ship.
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
				if ((c.getString(0)!=null)&&(c.getString(0).compareTo("")!=0))
					piloto.setID(Integer.parseInt(c.getString(0)));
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
				// Same pairing as above despite the deeper indentation: the else belongs to the
				// inner test.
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
		// Lists ships from NAVES, one per canonical, sorted by the localized name.
		ArrayList<Ship> ships = new ArrayList<Ship>();
		// Ships have only a localized name column, so this reader picks one column instead of a
		// name and ability pair.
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
		
	    // GROUP BY CANONICAL folds rows sharing a canonical into one result row. SQLite fills _id,
	    // TIPO and FACCION for each group from one of its rows, so those values describe just one
	    // of the grouped rows.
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
	     
			// Each group gives one Ship; _id, TIPO and FACCION are parsed, while name and
			// canonical stay text.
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
	
	/**
	 * BUSCA TODAS LAS NAVES FILTRADO POR FACCION
	 * @param faction
	 * @return	ArrayList<Ship>
	 */
	public ArrayList<Ship> getAllShipsByFaction(int faction)
	{
		// Ships of one faction, sorted by TIPO and then by localized name.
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
		
	    // Example: faction 3 gives "FACCION=3"; ships of equal TIPO sort by name.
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
	


	
	/**
	 * @category Ship Functions
	 * @param faccion faction of the ships to retrieve
	 * @return list of Ship Objects ordered by id, type and name
	 */	
	public ArrayList<Ship> getAllShipsByFactionOrderId(int faccion){
		// Same filter as getAllShipsByFaction, but sorted by _id first.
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
		// _id leads the sort, so TIPO and name only order rows that share an _id.
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION"}, 
																	"FACCION=" + faccion, null, null, null, "_id ASC, TIPO ASC, " + TABLE_KEY_NAVENAME + " ASC", null);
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
		// Reads the NAVES row with the given _id into one Ship; a miss leaves the Ship with its
		// defaults.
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
		// "_id=" plus the number, e.g. "_id=40".
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION"}, 
				"_id=" + _id, null, null, null, null, null);
		c.moveToFirst();
		// Several matches would leave the last row's values in the one Ship.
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
		// Lists every NAVES row with the given canonical, one Ship per row, in whatever order
		// SQLite returns them, since no sort is given.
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
			// moveToNext runs before add, which makes no difference because nave already holds
			// this row's values.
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
		// Reads the NAVES rows with this canonical into one Ship; when several rows share it the
		// last row returned wins, and with no ORDER BY that order is up to SQLite.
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
		// Canonical bound as an argument; a null becomes the text "null" through String.valueOf.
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
		// Like getShipByCanonical, but also filtered by faction, which narrows a shared canonical
		// to that faction's row.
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
		// Mixed binding: the canonical is a "?" argument and the faction is concatenated, e.g.
		// "CANONICAL = ? AND FACCION=2".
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
		// Returns the localized ship name for an _id, or an empty string when no row matches or
		// the cell is null or empty.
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
		// Projects only the name column, so index 0 is the name.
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
		// Same as getShipNameById but matched on CANONICAL with a bound argument.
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
		// With several rows for the canonical, the last non-empty name read is returned.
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
		// Same query and result as getShipNameById; both read the localized name for an _id.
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
		// Returns the CANONICAL text for a ship _id, or an empty string when none; canonicals are
		// not localized, so there is no language check.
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
		// Returns the ship's FACCION code, or 0 when no row matches or the cell is empty.
		int faccion = 0;
		Cursor c = myDataBase.query(true, "NAVES", new String [] {"FACCION"}, 
				    											"_id=" + identificador, null, null, null, null, null);
		c.moveToFirst();
		while( !c.isAfterLast() ){	
			if(c.getString(0)!= null && c.getString(0).compareTo("")!=0){
				// Parsed from text, so a non-numeric cell throws NumberFormatException.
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
		// Returns TIPO for the ship _id, parsed to int, or 0 when not found.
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
		// TIPO looked up by canonical; with several rows the last one's value is returned.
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
		// Reads CANONICAL from the FACCION table for a faction _id, e.g. 2 gives "_id=2"; an empty
		// string when not found.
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

	
	/**
	 * Lists every MEJORAS row as an UpgradeCard with localized name and description, sorted by
	 * TIPO and then name.
	 */
	public ArrayList<UpgradeCard> getAllUpgradeCards() { 
        ArrayList<UpgradeCard> Mejoras = new ArrayList<UpgradeCard>();	
        String orderby=null;
        // Upgrades use a name and a description column instead of the pilots' name and ability.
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
        
        // TIPO has no direction and so sorts ascending, then names sort within each type.
        orderby = "TIPO, "+TABLE_KEY_MEJNAME + " ASC";	
   		// Projection order sets the indexes below: 0 name, 1 COSTE, 2 TIPO, 3 description, 4
   		// ATAQUE, 5 ALCANCE, 6 NAVE, 7 FACCION, 8 _id, 9 CANONICAL, 10 LIMITADA, 11 UNIQUECARD.
   		Cursor c =  myDataBase.query("MEJORAS", new String[] {TABLE_KEY_MEJNAME,"COSTE","TIPO",TABLE_KEY_MEJDESC,"ATAQUE","ALCANCE","NAVE","FACCION","_id","CANONICAL","LIMITADA","UNIQUECARD"}, null, null, null, null,orderby);
	    c.moveToFirst();
	    while (c.isAfterLast() == false) {
	    	UpgradeCard m = new UpgradeCard();
	    	if(c.getString(0)!=null && (c.getString(0).compareTo("")!=0))m.setName(c.getString(0));
	    	if(c.getString(1)!=null && (c.getString(1).compareTo("")!=0))m.setPoints(Integer.parseInt(c.getString(1)));
	    	if(c.getString(2)!=null && (c.getString(2).compareTo("")!=0))m.setType(Integer.parseInt(c.getString(2)));
	    	if(c.getString(3)!=null && (c.getString(3).compareTo("")!=0))m.setDescription(c.getString(3));
	    	if(c.getString(4)!=null && (c.getString(4).compareTo("")!=0))m.setAttack(Integer.parseInt(c.getString(4)));
	    	// ALCANCE stays text and is not parsed, unlike ATAQUE at index 4.
	    	if(c.getString(5)!=null && (c.getString(5).compareTo("")!=0)){
	    		m.setRange(c.getString(5));
	    	}
	    	if(c.getString(6)!=null && (c.getString(6).compareTo("")!=0))m.setShip(Integer.parseInt(c.getString(6)));
	    	if(c.getString(7)!=null && (c.getString(7).compareTo("")!=0))m.setFaction(Integer.parseInt(c.getString(7)));
	    	if(c.getString(8)!=null && (c.getString(8).compareTo("")!=0))m.setID(Integer.parseInt(c.getString(8)));
	    	// Canonical set without a null check, so a null cell gives a null canonical.
	    	m.setCanonical(c.getString(9));
	    	// Only 1 means true; 0 and any other number give false, and text that is not a number
	    	// throws. Example: LIMITADA "2" gives false.
	    	if(c.getString(10)!=null && (c.getString(10).compareTo("")!=0)){
	    		if(Integer.parseInt(c.getString(10))==0){m.setLimitada(false);} 
	    		else if (Integer.parseInt(c.getString(10))==1) {m.setLimitada(true);}
	    		else {m.setLimitada(false);}
	    	}
	    	// UNIQUECARD uses the same 0, 1, other mapping.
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
     * Lists the upgrades of one TIPO, sorted by name with double quotes and the "· " marker
     * removed.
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

       // The nested replace drops double quotes and then each "· " pair before sorting, so a name
       // written '"Alpha"' sorts as Alpha among unquoted names.
       orderby = "replace(replace("+TABLE_KEY_MEJNAME+",'\"',''), '· ', '') ASC";
       // "TIPO=" plus the number, e.g. type 4 gives "TIPO=4"; distinct drops identical rows.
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
     * Lists the upgrades of one type that a given faction and ship may use, in the order set by
     * the "upgradeorder" preference. The faction filter accepts the faction itself, FACCION 4 and
     * one more code; the ship filter accepts the ship id, a second id from tiponave and extra NAVE
     * values added for some inputs.
     */
    public ArrayList<UpgradeCard> getAllUpgradeCards(int tipo, int faccion, int nave, int tiponave) {
        ArrayList<UpgradeCard> Mejoras = new ArrayList<UpgradeCard>();
	    String orderby=null;
        String TABLE_KEY_MEJNAME = "NOMBRE_EN";
        String TABLE_KEY_MEJDESC = "DESCRIPCION_EN";
        String tiecond="";
        // Third faction code allowed: 4 by default, which repeats the fixed FACCION=4 test, and 5
        // for factions 2 and 3.
        String factioncond="4";       
        if (faccion==2) {factioncond="5";}
        if (faccion==3) {factioncond="5";}
        // For 9995 and 9996, tiponave is reset to 0 and both the given value and 9997 are added as
        // NAVE alternatives. Because of the reset, these two values never reach the special branch
        // below.
        if (tiponave==9995){
        	tiponave=0; tiecond=" OR NAVE = 9995 OR NAVE = 9997";
        }
        if (tiponave==9996){
        	tiponave=0; tiecond=" OR NAVE = 9996 OR NAVE = 9997";
        }
        // Ship ids 10 and 20 also accept NAVE 1020, and 17 and 50 accept NAVE 1750; these append
        // to whatever the tiponave step added.
        if (nave==10 || nave==20) {tiecond=tiecond+" OR NAVE = 1020";}
        if (nave==17||nave==50) {tiecond=tiecond+" OR NAVE = 1750";}  
        // For faction 2 with ship 54, NAVE 52 is accepted as well.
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
		// The sort preference is read from the app's default-named preferences file through the
		// Context returned by App.getContext().
		SharedPreferences pref = con.getSharedPreferences("es.alnerio.squadronbuilder_preferences",Context.MODE_PRIVATE);
        // A missing key defaults to "0".
        String upgradeorder = pref.getString("upgradeorder", "0");
        // Fallback order for values other than "0" and "1": names with "· " removed and double
        // quotes kept.
        orderby = "replace("+TABLE_KEY_MEJNAME + ", '· ', '') ASC";
        // "0" sorts by cost and then cleaned name, "1" by cleaned name only. Example: under "0",
        // two cards of cost 3 sort between themselves by name.
        if(upgradeorder.equals("0")){
        	orderby = "COSTE ASC, replace(replace("+TABLE_KEY_MEJNAME+",'\"',''), '· ', '') ASC";
        }
        if(upgradeorder.equals("1")){
        	orderby = "replace(replace("+TABLE_KEY_MEJNAME+",'\"',''), '· ', '') ASC";
        }
	    // When tiponave is 9998 or 17 and tipo is 9, the query leaves out NAVE=0, so only cards
	    // tied to the ship, to tiponave or to the tiecond values are listed.
	    if((tiponave==9998 || tiponave==17) && (tipo==9)){  
	   		// Worked example: tipo 9, faccion 1, nave 17, tiponave 17. factioncond stays "4" and
	   		// tiecond is " OR NAVE = 1750", so the WHERE reads TIPO=9 AND (FACCION=1 OR FACCION=4
	   		// OR FACCION=4) AND (NAVE=17 OR NAVE=17 OR NAVE = 1750).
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
	    	// General case, which also accepts NAVE=0. Example: tipo 3, faccion 2, nave 54,
	    	// tiponave 9995 gives factioncond "5", tiponave 0 and tiecond " OR NAVE = 9995 OR NAVE
	    	// = 9997 OR NAVE = 52", so the ship part reads (NAVE=54 OR NAVE=0 OR NAVE=0 OR NAVE =
	    	// 9995 OR NAVE = 9997 OR NAVE = 52).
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
	    // Each branch closes its own cursor; the list may be empty.
	    return Mejoras;
	}

    /**
     * Reads the MEJORAS row with this _id into one UpgradeCard; a miss returns a card with default
     * fields.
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

    	// Example: id 120 gives "_id=120"; the projection order matches the list readers, from
    	// index 0 name to 11 UNIQUECARD.
    	Cursor c =  myDataBase.query(true, "MEJORAS",new String[] {TABLE_KEY_MEJNAME,"COSTE","TIPO",TABLE_KEY_MEJDESC,"ATAQUE","ALCANCE","NAVE","FACCION","_id","CANONICAL","LIMITADA","UNIQUECARD"}, "_id="+id, null, null, null, null, null);
        c.moveToFirst();
	    // Overwrite rule: several matches leave the last row's values.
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

    	return m;
    }



		/**
		 * Reads one upgrade by canonical and type, limited to the given faction and faction 4
		 * unless faction is 4. canonical must not be null, since equals is called on it before the
		 * query.
		 */
		public UpgradeCard getUpgradeCardByCanonical(String canonical, int type, int faction){
			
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
			
			// Example: faction 3 appends " AND (FACCION = '3' OR FACCION = '4')"; faction 4 adds
			// nothing, so a card of any faction can match.
			if (faction != 4){ cardFaction = " AND (FACCION = '" + Integer.toString(faction) +"' OR FACCION = '4')"; }

			// Hay un error en el nombre de la carta
			if(canonical.equals("adaptability")){ canonical = "adaptabilityincrease"; }
			// With the line above, the two canonicals "adaptability" and "ascoretosttle" are
			// rewritten to the spellings looked up in the table, "adaptabilityincrease" and
			// "ascoretosettle"; other values pass unchanged.
			if(canonical.equals("ascoretosttle")){ canonical = "ascoretosettle"; }
			
			// The canonical is bound as an argument, while type and faction are concatenated in
			// quotes, e.g. type 5 gives "TIPO = '5'".
			Cursor c = myDataBase.query(true, "MEJORAS", new String[] {TABLE_KEY_MEJNAME, "COSTE", "TIPO", TABLE_KEY_MEJDESC, "ATAQUE", "ALCANCE", "NAVE", "FACCION", "_id", "CANONICAL", "LIMITADA", "UNIQUECARD"}, "CANONICAL= ? AND TIPO = '" + type +"'" + cardFaction, new String[] {canonical}, null, null, null, null);
			c.moveToFirst();
    		
    		// With several matches the card ends with the last row's values.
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
		
		/**
		 * Same as the three-argument lookup but without the type filter, so a canonical present
		 * under several types resolves to the last matching row.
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
			
			// Faction filter and canonical rewrites work as in the three-argument version.
			if (faction != 4){ cardFaction = " AND (FACCION = '" + Integer.toString(faction) +"' OR FACCION = '4')"; }

			// Hay un error en el nombre de la carta
			if(canonical.equals("adaptability")){ canonical = "adaptabilityincrease"; }
			if(canonical.equals("ascoretosttle")){ canonical = "ascoretosettle"; }
			
			// The WHERE is "CANONICAL= ?" plus the faction clause, e.g. faction 1 gives
			// "CANONICAL= ? AND (FACCION = '1' OR FACCION = '4')".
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

		/**
		 * Counts distinct canonicals among the upgrades of one type, so rows that repeat a
		 * canonical count once. Example: three rows of TIPO 2 with canonicals a, a, b give 2.
		 */
		public int countUpgradeCardsByType(int type){
			
			int count = 0;
			// COUNT returns exactly one row, so the loop runs once and count takes that value.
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
		
		/**
		 * Lists every expansion with localized name and wave, sorted by ORDEN.
		 */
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

			// ORDEN sets the list order, not _id.
			Cursor c = myDataBase.query("EXPANSION", new String[] {"_id", "SKU", TABLE_KEY_EXPNAME, TABLE_KEY_EXPWAVE}, null, null, null, null, "ORDEN ASC");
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
		
		/**
		 * Returns the ids of expansions that contain a card of the given id and type, each id
		 * once.
		 */
		public ArrayList<Integer> getAllExpansionsById(int idcard, int type){
			ArrayList<Integer> expansions = new ArrayList<Integer>();
			
			// Card id and type are concatenated, e.g. 15 and 2 give "_idcard = 15 AND type = 2";
			// DISTINCT removes repeated expansion ids.
			String query = "SELECT DISTINCT _idexp FROM COLLECTION WHERE _idcard = " + idcard + " AND type = " + type;
			Cursor c = myDataBase.rawQuery(query, null);
			c.moveToFirst();
    		
    		while(c.isAfterLast() == false){
    			Integer e = 0;
	    		// A null or empty id cell is added as 0 instead of being skipped.
	    		if(c.getString(0) != null && c.getString(0).compareTo("") != 0){ e = Integer.parseInt(c.getString(0));}
	    		expansions.add(e);
	    		c.moveToNext();
    		}
    		c.close();
    		return expansions;
		}
		
		/**
		 * Lists the expansions that include a given ship, joining EXPANSION to SHIP_COLLECTION.
		 */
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
			
			// The join keeps expansions whose SHIP_COLLECTION rows carry this _idship; with no
			// DISTINCT, an expansion with two such rows for one ship appears twice.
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
		
		/**
		 * Lists the expansions holding a given card, each with its copy count from COLLECTION.
		 */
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
			
			// copies is added as a fifth column and read at index 4 below; e.g. card 15 of type 2
			// gives the condition "_idcard = 15 AND type = 2".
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
	    		// A missing count leaves the Expansion default.
	    		if(c.getString(4) != null && c.getString(4).compareTo("") != 0){ e.setCopies(Integer.parseInt(c.getString(4)));}
	    		expansions.add(e);
	    		c.moveToNext();
    		}
    		c.close();
    		return expansions;
		}
		
		/**
		 * Returns how many copies of a card of a type an expansion holds, or 0 when the triple has
		 * no row.
		 */
		public int getExpansionCopies(int idexp, int idcard, int type){
			
			int copies = 0;
			// With several rows for the same triple, the last row's count is returned.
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
		 * Returns the quantity of a ship in an expansion from SHIP_COLLECTION, or 0 when no row
		 * exists.
		 */
		public int getShipQty(int _idexp, int _idship){
			
			int copies = 0;
			// Both ids are concatenated, e.g. 3 and 40 give "_idexp = 3 AND _idship = 40".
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
		

	// Search and lookup methods that query the local card database for ships, pilots, upgrades,
	// expansions and the cards of a collection.



	public ArrayList<Ship> searchShip(String search) {

		// Searches NAVES by localized name or canonical. NFD splits accented letters into a base
		// letter plus a combining mark, so the regex further down can strip the marks: "Élan"
		// becomes "Elan".
		search = Normalizer.normalize(search, Normalizer.Form.NFD);

		ArrayList<Ship> ships=new ArrayList<Ship>();
		// Ships need only the name column.
		String TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("en")) TABLE_KEY_NAVENAME = "NOMBRE_EN";
		if (Locale.getDefault().getLanguage().equals("es")) TABLE_KEY_NAVENAME = "NOMBRE_ES";
		if (Locale.getDefault().getLanguage().equals("de")) TABLE_KEY_NAVENAME = "NOMBRE_GR";
		if (Locale.getDefault().getLanguage().equals("fr")) TABLE_KEY_NAVENAME = "NOMBRE_FR";
		if (Locale.getDefault().getLanguage().equals("pt")) TABLE_KEY_NAVENAME = "NOMBRE_PT";
		if (Locale.getDefault().getLanguage().equals("it")) TABLE_KEY_NAVENAME = "NOMBRE_IT";
		if (Locale.getDefault().getLanguage().equals("ca")) TABLE_KEY_NAVENAME = "NOMBRE_ES";

		// SQLite's built-in lower() changes only ASCII letters, which is why the SQL below also
		// maps upper-case accented letters such as Á and É itself.
		String selectQuery=null;
		Cursor c=null;
		// The column value is lowercased, stripped of common Latin accents, spaces, double quotes,
		// middle dots, hyphens and apostrophes, so "X-Wing" and "x wing" are both stored as "xwing"
		// before LIKE. The search term gets the same treatment in Java. Both sides must be kept in
		// step, or a match that worked before will fail.
		selectQuery =
				"replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" +
						"replace(replace(replace(replace(replace(lower(" + TABLE_KEY_NAVENAME + "), 'á','a'),'Á','a'), 'ã','a'), 'â','a'), " +
						"'é','e'),'É','e'), 'ê','e'), 'í','i'),'Í','i'),'ó','o'),'Ó','o') ,'õ','o') ,'ô','o'),'ú','u'),'Ú','u'), 'ç','c'),' ',''), " +
						"'\"',''),'·',''),'-',''),'''','') LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'"
						+
						" OR CANONICAL LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() +"%'";
		// Worked example: the term "Wing-Two" becomes "wingtwo", and the WHERE ends "LIKE
		// '%wingtwo%' OR CANONICAL LIKE '%wingtwo%'", so a stored "Wing Two" matches once its
		// space is removed. Results sort by _id, then TIPO, then name.
		c = myDataBase.query(true,"NAVES",new String[] { "_id", "CANONICAL", TABLE_KEY_NAVENAME, "TIPO", "FACCION" },
				selectQuery,null, null, null, "_id ASC, TIPO ASC, " + TABLE_KEY_NAVENAME + " ASC", null);

		c.moveToFirst();

		// One Ship per matching row; an empty term becomes "%%" and matches every row whose name
		// or canonical is not null.
		while (!c.isAfterLast()) {
			Ship ship=new Ship();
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
	 * Searches one faction's pilot table by localized name or canonical, with the same
	 * normalization as searchShip.
	 */
	public ArrayList<Pilot> searchPilots(int faction, String search) {
		search = Normalizer.normalize(search, Normalizer.Form.NFD);

		ArrayList<Pilot> pilots = new ArrayList<Pilot>();
		String table = "";
		switch (faction) {
			case 1:
				table = "PILOTO_IMPERIAL";
				break;
			case 2:
				table = "PILOTO_REBELDE";
				break;
			case 3:
				// Last case, so no break is needed.
				table = "PILOTO_ESCORIA";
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
		if (Locale.getDefault().getLanguage().equals("ca")) {
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}

		// Unknown faction codes skip the query and return an empty list.
		if (!table.equals("")) {
			String selectQuery = null;
			Cursor c = null;
			// Same normalization on both sides; the term is cleaned twice, once for the name test
			// and once for the CANONICAL test, with the same result.
			selectQuery =
					"replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" +
							"replace(replace(replace(replace(replace(lower(" + TABLE_KEY_NAME + "), 'á','a'),'Á','a'), 'ã','a'), 'â','a'), " +
							"'é','e'),'É','e'), 'ê','e'), 'í','i'),'Í','i'),'ó','o'),'Ó','o') ,'õ','o') ,'ô','o'),'ú','u'),'Ú','u'), 'ç','c'),' ',''), " +
							"'\"',''),'·',''),'-',''),'''','') LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
							.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'"
							+
							" OR CANONICAL LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
							.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'";
			boolean distinct = true;
			// Results sort by ship, skill, cost and id, like getAllPilotsByFaction, but with no
			// FACCION filter.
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
	 * Searches all upgrades by localized name or canonical, normalized as in searchShip.
	 */
	public ArrayList<UpgradeCard> searchUpgrade(String search) {

		search = Normalizer.normalize(search, Normalizer.Form.NFD);

		ArrayList<UpgradeCard> upgrades = new ArrayList<UpgradeCard>();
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
		selectQuery =
				"replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" +
						"replace(replace(replace(replace(replace(lower(" + TABLE_KEY_MEJNAME + "), 'á','a'),'Á','a'), 'ã','a'), 'â','a'), " +
						"'é','e'),'É','e'), 'ê','e'), 'í','i'),'Í','i'),'ó','o'),'Ó','o') ,'õ','o') ,'ô','o'),'ú','u'),'Ú','u'), 'ç','c'),' ',''), " +
						"'\"',''),'·',''),'-',''),'''','') LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() + "%'"
						+
						" OR CANONICAL LIKE '%" + search.replace("-", "").replace("'", "").replace(" ", "")
						.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "").toLowerCase(Locale.getDefault()).trim() +"%'";
		// Uses the non-distinct query form; results sort by TIPO then _id, not by name.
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
			m.setCanonical(c.getString(9));
			if (c.getString(10) != null && c.getString(10).compareTo("") != 0) {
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
	 * Searches expansions by localized name or wave with a bound LIKE pattern. Unlike the other
	 * searches the term is not normalized, so only SQLite's own LIKE rules apply: ASCII letters
	 * match regardless of case, accented letters only exactly.
	 */
	public ArrayList<Expansion> searchExpansion(String search) {

		ArrayList<Expansion> exp=new ArrayList<Expansion>();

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
		// The same pattern is bound to both placeholders; a "%" or "_" in the term acts as a
		// wildcard.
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
	 * Lists the COLLECTION rows of one expansion, ordered by type and then card id.
	 */
	public ArrayList<Collection> getAllCardsByCollection(int id) {

		ArrayList<Collection> collection=new ArrayList<Collection>();
		// SELECT * makes the reads below depend on the table's column order: index 1 is taken as
		// the card id, 2 as the type and 3 as the copies.
		String sql="SELECT * FROM COLLECTION WHERE _idexp = " + id + " ORDER BY type ASC, _idcard ASC";
		Cursor c = myDataBase.rawQuery(sql, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Collection wave=new Collection();
			// The expansion id comes from the argument, not from column 0.
			wave.setId(id);
			// A null or empty card id leaves the Collection default; non-numeric text throws
			// NumberFormatException.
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
