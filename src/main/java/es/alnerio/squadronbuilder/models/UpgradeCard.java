/*
 * Holds one upgrade card: id, limited and unique flags, canonical string, name, description, point
 * cost, type, ship and faction codes, attack and range. A state flag marks whether the card is in
 * use. Every constructor and reset set state to true, and the copy constructor does not carry
 * state over. reset clears a card back to its empty defaults while giving it a new faction and
 * ship. Two static comparators sort cards by name, ignoring case and some punctuation.
 */
package es.alnerio.squadronbuilder.models;

import java.util.Comparator;
import java.util.Locale;

public class UpgradeCard {
	
	// Variables de clase
	int ID;
	boolean limitada;
	boolean uniquecard;
	String canonical;
	String name;
	String description;
	int points;
	int type;
	int ship;
	int faction;
	int attack;
	String range;
	boolean state; // Indica si la mejora se esta usando o no
	
	// Constructor de la clase
	public UpgradeCard(){
		ID = 0;
		limitada = false;
		uniquecard = false;
		canonical = "";
		name = "";
		description = "";
		points = 0;
		type = 0;
		ship = 0;
		faction = 0;
		// attack is 9999 and range is "9999" here, and reset writes the same values back, so both
		// paths give the same empty card.
		attack = 9999;
		range = "9999";
		state = true;
	}

	// Constructor de la clase con parametros
	public UpgradeCard(int _id, boolean _limitada, boolean _uniquecard, String _canonical, String _name, String _description, int _points, int _type, int _ship, int _faction, int _attack, String _range){
		ID = _id;
		limitada = _limitada;
		uniquecard = _uniquecard;
		canonical = _canonical;
		name = _name;
		description = _description;
		points = _points;
		type = _type;
		ship = _ship;
		faction = _faction;
		range = _range;
		attack = _attack;
		// A new card always starts in use, whatever the caller passes.
		state = true;
	}
	
	public UpgradeCard(UpgradeCard _upgrade){
		ID = _upgrade.getID();
		limitada = _upgrade.isLimitada();
		uniquecard = _upgrade.isUniqueCard();
		canonical = _upgrade.getCanonical();
		name = _upgrade.getName();
		description = _upgrade.getDescription();
		points = _upgrade.getPoints();
		type = _upgrade.getType();
		ship = _upgrade.getShip();
		faction = _upgrade.getFaction();
		range = _upgrade.getRange();
		attack = _upgrade.getAttack();
		// state is not copied: a copy of a card whose state is false still starts as true.
		state = true;
	}
	
	// Getters
	public int getID(){
		return ID;
	}
	public boolean isLimitada(){
		return limitada;
	}
	public boolean isUniqueCard(){
		return uniquecard;
	}
	public String getCanonical(){
		return canonical;
	}
	public String getName(){
		return name;
	}
	public String getDescription(){
		return description;
	}
	public int getPoints(){
		return points;
	}
	public int getType(){
		return type;
	}
	public int getShip(){
		return ship;
	}
	public int getFaction(){
		return faction;
	}
	public int getAttack(){
		return attack;
	}
	public String getRange(){
		return range;
	}

	// Setters
	public void setID(int _id){
		ID = _id;
	}
	public void setLimitada(boolean _limitada){
		limitada = _limitada;
	}
	public void setUniqueCard(boolean _uniquecard){
		uniquecard = _uniquecard;
	}
	public void setCanonical(String _canonical){
		canonical = _canonical;
	}
	public void setName(String _name){
		name = _name;
	}
	public void setDescription(String _description){
		description = _description;
	}
	public void setPoints(int _points){
		points = _points;
	}
	public void setType(int _type){
		type = _type;
	}
	public void setShip(int _ship){
		ship = _ship;
	}
	public void setFaction(int _faction){
		faction = _faction;
	}
	public void setAttack(int _attack){
		attack = _attack;
	}
	public void setRange(String _range){
		range = _range;
	}

	// Reinicia los datos de la carta, salvo type, limitada y uniquecard;
	// ship y faction hay que introducirlos
	public void reset(int _faction, int _ship){
		// Every cleared field gets the value the no-argument constructor uses, so a reset card
		// matches a fresh one apart from the kept flags, type and the new faction and ship.
		ID = 0;
		canonical = "";
		name = "";
		description = "";
		points = 0;
		attack = 9999;
		range = "9999";
		faction = _faction;
		ship = _ship;
		state = true;
	}
	
	/**
	 * state is only written here, in the constructors and in reset, which all set it to true.
	 */
	public void setState(boolean _state){
		state = _state;
	}
	public boolean getState(){
		return state;
	}
	
	// Comparadores
	static public Comparator<UpgradeCard> UpgradeCardNameASC = new Comparator<UpgradeCard>() {  
		public int compare(UpgradeCard a1, UpgradeCard a2) {  
			// Names lose every "· " and double quote and are uppercased in the default locale
			// before comparing, so "· Alpha" sorts before "beta". A null name throws
			// NullPointerException.
			String c1 = a1.getName().replace("· ","").replace("\"","");
			String c2 = a2.getName().replace("· ","").replace("\"","");
			return c1.toUpperCase(Locale.getDefault()).compareTo(c2.toUpperCase(Locale.getDefault()));  
		}
	};
	static public Comparator<UpgradeCard> UpgradeCardNameDESC = new Comparator<UpgradeCard>() {  
		public int compare(UpgradeCard a1, UpgradeCard a2) {  
			// Same normalisation as the ascending comparator, with the operands swapped so that
			// "beta" sorts before "· Alpha".
			String c1 = a1.getName().replace("· ","").replace("\"","");
			String c2 = a2.getName().replace("· ","").replace("\"","");
			return c2.toUpperCase(Locale.getDefault()).compareTo(c1.toUpperCase(Locale.getDefault()));  
		}
	}; 
}
