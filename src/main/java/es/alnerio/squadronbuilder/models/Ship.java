/*
 * Holds one ship entry: an id, a canonical string, a display name, type and faction codes, and the
 * Pilot assigned to it. Two static comparators sort ships by name, ascending or descending,
 * ignoring case and some punctuation.
 */
package es.alnerio.squadronbuilder.models;

import java.util.Comparator;
import java.util.Locale;

public class Ship {
	
	// Variables de clase, valores por defecto para poder crear una Ship vacia
	int _ID;
	String canonical;
	String name;
	int type;
	int faction;
	
	// Define pilot que pilota la nave
	Pilot pilot;
		
	// Constructor de la clase
	public Ship(){
		_ID = 0;
		canonical = "";
		name = "";
		type = 0;
		faction = 0;
		// With no pilot assigned, getPilot returns null, so callers must check for it.
		pilot = null;
	}

	// Constructor de la clase con parametros
	public Ship(int _id, String _canonical, String _name, int _type, int _faction, Pilot _p){
		_ID = _id;
		canonical = _canonical;
		name = _name;
		type = _type;
		faction = _faction;
		pilot = _p;
	}
	
	// Getters
	public int get_ID(){
		return _ID;
	}
	public String getCanonical(){
		return canonical;
	}
	public String getName(){
		return name;
	}
	public int getType(){
		return type;
	}
	public int getFaction(){
		return faction;
	}
	public Pilot getPilot(){
		return pilot;
	}

	// Setters
	public void set_ID(int __id){
		_ID = __id;
	}
	public void setCanonical(String _canonical){
		canonical = _canonical;
	}
	public void setName(String _name){
		name = _name;
	}
	public void setType(int _type){
		type = _type;
	}
	public void setFaction(int _faction){
		faction = _faction;
	}
	public void setPilot(Pilot _pilot){
		pilot = _pilot;
	}
	
	static public Comparator<Ship> ShipNameASC = new Comparator<Ship>() {  
		public int compare(Ship a1, Ship a2) {  
			// Every "· " sequence and every double quote is removed, and both names are then
			// uppercased in the default locale. So "· Alpha" and "beta" compare as "ALPHA" and
			// "BETA"; a null name throws NullPointerException.
			String c1 = a1.getName().replace("· ","").replace("\"","");
			String c2 = a2.getName().replace("· ","").replace("\"","");
			return c1.toUpperCase(Locale.getDefault()).compareTo(c2.toUpperCase(Locale.getDefault()));  
		}
	};
	static public Comparator<Ship> ShipNameDESC = new Comparator<Ship>() {  
		public int compare(Ship a1, Ship a2) {  
			String c1 = a1.getName().replace("· ","").replace("\"","");
			String c2 = a2.getName().replace("· ","").replace("\"","");
			return c2.toUpperCase(Locale.getDefault()).compareTo(c1.toUpperCase(Locale.getDefault()));  
		}
	};      
	
}
