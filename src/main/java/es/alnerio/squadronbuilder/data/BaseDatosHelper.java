package es.alnerio.squadronbuilder.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import es.alnerio.squadronbuilder.models.Pilot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class BaseDatosHelper extends SQLiteOpenHelper {
	private static BaseDatosHelper mInstance = null;
	private static String DB_PATH = "";
	private static String DB_NAME = "XWINGDB";
	private static int DB_VERSION=197;
	private final String TABLE_SHIPS = "NAVES";
	private final String TABLE_FACTION = "FACCION";
	private final String TABLE_EMPIRE = "PILOTO_IMPERIAL";
	private final String TABLE_REBEL = "PILOTO_REBELDE";
	private final String TABLE_SCUM = "PILOTO_ESCORIA";
	private final String TABLE_UPGRADE = "MEJORAS";
	private final String TABLE_COLLECTION = "COLLECTION";
	private final String TABLE_EXPANSION = "EXPANSION";
	private final String TABLE_SCOLLECTION = "SHIP_COLLECTION";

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

	private final String TABLE_KEY_NAVEID = "_id";
	private final String TABLE_KEY_CANSHIP = "CANONICAL";
	private final String TABLE_KEY_NAVETIPO= "TIPO";
	private final String TABLE_KEY_NAVEFAC= "FACCION";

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

	private final String TABLE_KEY_EXPID = "_id";
	private final String TABLE_KEY_EXPSKU = "SKU";
	private final String TABLE_KEY_ORDEN = "ORDEN";

	private final String TABLE_KEY_CEXPID="_idexp";
	private final String TABLE_KEY_CCARDID="_idcard";
	private final String TABLE_KEY_CTYPE="type";
	private final String TABLE_KEY_CQY="copies";

	private final String TABLE_KEY_SCID="_idexp";
	private final String TABLE_KEY_SCSH="_idship";
	private final String TABLE_KEY_SCQY="quantity";

	private final Context myContext;
	private SQLiteDatabase myDataBase; 

	/**
	 * Probes the file at DB_PATH, which may be copied from the bundled asset during the check; any
	 * exception here is swallowed, so construction never fails.
	 */
	public BaseDatosHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		myContext = context;
		try{
			if (checkDataBase()==true){
				openDataBase();

				close();
			} else myDataBase=this.getReadableDatabase();
		} catch (Exception e){}
	}

    public static synchronized BaseDatosHelper instance(Context context) {
        File databasePath = context.getDatabasePath(DB_NAME);
        // DB_PATH is static and is set on every call, before construction, because the constructor
        // and checkDataBase read it; building the helper without going through here leaves the
        // path unset.
        DB_PATH=databasePath.getPath();
        if (mInstance == null) {
            mInstance = new BaseDatosHelper(context);
        }
        return mInstance;
    }
	
    public void createDataBase() throws IOException{

    	boolean dbExist = checkDataBase();
    	
    	// An existing file is deleted and replaced by the asset, so any rows written locally are
    	// lost.
    	if(dbExist){
    		File file = new File(DB_PATH);
    		file.delete();
    		 try {
    			copyDataBase();
    		 } catch (IOException e) {
        		 throw new Error("Error copying database.");
        	} 
    	}else{
    		try{
	    		// Opening and closing through the helper makes SQLite create the database file and
	    		// its directory, so the FileOutputStream in copyDataBase has a place to write.
	    		this.getReadableDatabase().close();
	    		copyDataBase();
    		}
    		catch (IOException e) {
        		throw new Error("Error copying database.");
        	}
    	}
    }
 
    /**
     * Overwrites DB_PATH byte for byte with the asset named DB_NAME, in 1024-byte chunks; a
     * 3000-byte asset takes three reads of 1024, 1024 and 952 bytes.
     */
    private void copyDataBase() throws IOException{
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	String outFileName = DB_PATH;
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
 
    /**
     * A failed open is only printed; myDataBase keeps whatever value it had before.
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
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH;
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}catch(SQLiteException e){
    		try {
				copyDataBase();
				String myPath = DB_PATH;
	    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			} catch (IOException e1) {
                e1.printStackTrace();
			}
    	} catch (Exception e) {
            try {
                copyDataBase();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    	if(checkDB != null){
    		checkDB.close();
    	}
    	// True only when a read-only open succeeded, possibly on the second try after a fresh
    	// copy.
    	return checkDB != null ? true : false;
    }
 
    @Override
	public synchronized void close() {
    	    if(myDataBase != null && myDataBase.isOpen()) 
    		    myDataBase.close(); 
    	    super.close();
	} 

	/**
	 * Left empty because the schema and data come from the bundled asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		
	}
 
	/**
	 * Delegates to the empty onCreate, so raising DB_VERSION changes no tables through this path.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {     
		onCreate(db);
		
	}
	
    /**
     * Reads every row of the Imperial pilot table through myDataBase, sorted by pilot skill, then
     * cost, then id, so equal-skill pilots come out cheapest first and in a stable order.
     */
    public ArrayList<Pilot> getAllEmpirePilots() {
    	ArrayList<Pilot> pilots = new ArrayList<Pilot>();
    	Pilot p;
    	String TABLE_KEY_NAME = "NOMBRE_EN";
    	String TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		// Picks the localized name and ability columns from the device language; any language not
		// listed keeps the English columns set above.
		if (Locale.getDefault().getLanguage().equals("en")){
			TABLE_KEY_NAME = "NOMBRE_EN";
			TABLE_KEY_ABILITY = "CAPACIDAD_EN";
		}
		if (Locale.getDefault().getLanguage().equals("es")){
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
		// German text is stored in the columns with the _GR suffix.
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
		// Catalan reuses the Spanish columns.
		if (Locale.getDefault().getLanguage().equals("ca")){
			TABLE_KEY_NAME = "NOMBRE_ES";
			TABLE_KEY_ABILITY = "CAPACIDAD_ES";
		}
    	// Projection order is a contract: every c.getString(n) below reads by position, so adding,
    	// removing or reordering a column here means renumbering every index in the loop.
    	Cursor c=myDataBase.query(TABLE_EMPIRE, new String[]{TABLE_KEY_ID,TABLE_KEY_NAME,TABLE_KEY_NAVE,TABLE_KEY_FACCION,TABLE_KEY_COSTE,TABLE_KEY_ATAQUE,TABLE_KEY_DEFENSA,TABLE_KEY_CASCO,TABLE_KEY_ESCUDOS,
    			TABLE_KEY_CONCENTRACION,TABLE_KEY_TONEL,TABLE_KEY_ESQUIVA,TABLE_KEY_BLANCO,TABLE_KEY_IMPULSO,TABLE_KEY_RECUPERACION,TABLE_KEY_REFUERZO,TABLE_KEY_ATAQUEC,TABLE_KEY_INTERFERENCIA,
    			TABLE_KEY_ABILITY,TABLE_KEY_MEJORAS,TABLE_KEY_HABILIDAD,TABLE_KEY_CLOAK,TABLE_KEY_CANPILOT,TABLE_KEY_SLAM,TABLE_KEY_MOBILEARC}, null, null, null, null, TABLE_KEY_HABILIDAD+" ASC, "+TABLE_KEY_COSTE+" ASC, "+TABLE_KEY_ID+" ASC");
	
    	c.moveToFirst();
    		
    		while (c.isAfterLast() == false) {
    			p = new Pilot();
    			// A null or empty field skips its setter, so the Pilot keeps its default for that
    			// value; a non-numeric string makes Integer.parseInt throw NumberFormatException
    			// and ends the whole read.
    			if (c.getString(0)!=null&&c.getString(0).compareTo("")!=0){
    				p.setID(Integer.parseInt(c.getString(0)));
    			}
    			p.setName(c.getString(1));
    			if (c.getString(2)!=null&&c.getString(2).compareTo("")!=0){
    				p.setShip(Integer.parseInt(c.getString(2)));
    			}
    			if (c.getString(3)!=null&&c.getString(3).compareTo("")!=0){
    				p.setFaction(Integer.parseInt(c.getString(3)));
    			} 
    			if (c.getString(4)!=null&&c.getString(4).compareTo("")!=0){
    				p.setPoints(Integer.parseInt(c.getString(4)));
    			}  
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
    			// Action flags are stored as text: exactly "0" means false and any other non-empty
    			// value means true, so "1" and "2" both enable the action.
    			if (c.getString(9)!=null&&c.getString(9).compareTo("")!=0){
    				if (c.getString(9).compareTo("0")==0) 
    					p.setFocus(false);
    					else p.setFocus(true);
    			}
    			if (c.getString(10)!=null&&c.getString(10).compareTo("")!=0){
    				if (c.getString(10).compareTo("0")==0) 
    					p.setBarrel(false);
    					else p.setBarrel(true);
    			}
    			if (c.getString(11)!=null&&c.getString(11).compareTo("")!=0){
    				if (c.getString(11).compareTo("0")==0) 
    					p.setEvade(false);
    					else p.setEvade(true);
    			}
    			if (c.getString(12)!=null&&c.getString(12).compareTo("")!=0){
    				if (c.getString(12).compareTo("0")==0) 
    					p.setTarget(false);
    					else p.setTarget(true);
    			}
    			if (c.getString(13)!=null&&c.getString(13).compareTo("")!=0){
    				if (c.getString(13).compareTo("0")==0) 
    					p.setBoost(false);
    					else p.setBoost(true);
    			}
    			
    			if (c.getString(14)!=null&&c.getString(14).compareTo("")!=0){
    				if (c.getString(14).compareTo("0")==0) 
    					p.setRecover(false);
    					else p.setRecover(true);
    			}
    			if (c.getString(15)!=null&&c.getString(15).compareTo("")!=0){
    				if (c.getString(15).compareTo("0")==0) 
    					p.setReinforce(false);
    					else p.setReinforce(true);
    			}
    			if (c.getString(16)!=null&&c.getString(16).compareTo("")!=0){
    				if (c.getString(16).compareTo("0")==0) 
    					p.setCoordinate(false);
    					else p.setCoordinate(true);
    			}
    			if (c.getString(17)!=null&&c.getString(17).compareTo("")!=0){
    				if (c.getString(17).compareTo("0")==0) 
    					p.setJam(false);
    					else p.setJam(true);
    			}
       			// Ability and upgrades are kept as raw strings; an empty string is treated the
       			// same as null.
       			if (c.getString(18)!=null&&c.getString(18).compareTo("")!=0){
    				p.setAbility(c.getString(18));
    			}
    			if (c.getString(19)!=null&&c.getString(19).compareTo("")!=0){
    				p.setUpgrades(c.getString(19));
    			}
    			if (c.getString(20)!=null&&c.getString(20).compareTo("")!=0){
    				p.setPilotSkill(Integer.parseInt(c.getString(20)));
    			}   
    			if (c.getString(21)!=null&&c.getString(21).compareTo("")!=0){
    				if (c.getString(21).compareTo("0")==0) 
    					p.setCloak(false);
    					else p.setCloak(true);
    			}
    			if (c.getString(22)!=null&&c.getString(22).compareTo("")!=0){
    				p.setCanonical(c.getString(22));
    			}
    			if (c.getString(23)!=null&&c.getString(23).compareTo("")!=0){
    				if (c.getString(23).compareTo("0")==0) 
    					p.setSlam(false);
    					else p.setSlam(true);
    			}
    			if (c.getString(24)!=null&&c.getString(24).compareTo("")!=0){
    				if (c.getString(24).compareTo("0")==0) 
    					p.setMobileArc(false);
    					else p.setMobileArc(true);
    			}
    		
    			// Each row produces one Pilot, even when every field was empty; an empty table
    			// returns an empty list, never null.
    			pilots.add(p);
        		c.moveToNext();
    		}
    		c.close();
        // return pilot list
        return pilots;
    }
 
}
