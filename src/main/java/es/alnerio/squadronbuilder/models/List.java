/*
 * Holds one squadron list: file name, title, description, faction, point total and limit, the
 * pilots and obstacle names it holds, a damage deck name, a win/draw/loss record and a
 * modification date. A list can be built empty, from stored fields with or without its pilot and
 * obstacle lists, or as a copy of another list that gets its own pilot and obstacle lists. Getters
 * and setters read and replace the fields directly, lists included. Static comparators sort lists
 * by title, points, wins, draws, losses or date, in either direction.
 */
package es.alnerio.squadronbuilder.models;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class List {
	
	// Variables de clase
	String fileName;
	String title;
	String description;
	int faction;
	int points;
	int limit;
	/**
	 * These two lists belong to this object only when a constructor created them; the constructor
	 * that takes lists and the setters store the caller's objects instead.
	 */
	ArrayList<Pilot> pilots;
	ArrayList<String> obstacles;
	String damageDeck;
	
	int wins;
	int draws;
	int losses;
	
	/**
	 * Only the date comparators read this; the no-argument constructor sets it to the moment of
	 * construction.
	 */
	Date modDate;
	
	// Constructor de la clase
	public List(){
		fileName = "";
		title = "";
		description = "";
		faction = 0;
		points = 0;
		// A new empty list starts at 0 points against a limit of 100.
		limit = 100;
		pilots = new ArrayList<>();
		obstacles = new ArrayList<>();
		damageDeck = "";
		
		wins = 0;
		draws = 0;
		losses = 0;
		
		modDate = new Date();
		modDate.getTime();
	}

	// Constructor que permite copiar el contenido de otro objeto LIST
	public List(List _list){
		fileName = _list.getFileName();
		title = _list.getTitle();
		description = _list.getDescription();
		faction = _list.getFaction();
		points = _list.getPoints();
		limit = _list.getLimit();
		// The copy gets fresh lists: each pilot is passed through the Pilot constructor and each
		// obstacle name through new String. Adding or removing entries in the copy therefore
		// leaves the source's lists as they are.
		pilots = new ArrayList<>();
		obstacles = new ArrayList<>();
		
		for (int i = 0; i < _list.getPilots().size(); i++){
			Pilot p = new Pilot(_list.getPilots().get(i));
			pilots.add(p);
		}
		
		for (int i = 0; i < _list.getObstacles().size(); i++){
			String s = new String(_list.getObstacles().get(i));
			obstacles.add(s);
		}
		
		damageDeck = _list.getDamageDeck();
		wins = _list.getWins();
		draws = _list.getDraws();
		losses = _list.getLosses();
		// The Date itself is shared, not copied, so calling setTime on one list's date also
		// changes the other's.
		modDate = _list.getDate();
		
	}

	// Segundo constructor de la clase con parametros
	public List(String _fileName, String _title, String _description, int _faction, int _points, int _limit, String _damageDeck, int _wins, int _draws, int _losses, Date _date){
		fileName = _fileName;
		title = _title;
		description = _description;
		faction = _faction;
		points = _points;
		limit = _limit;
		damageDeck = _damageDeck;	
		
		wins = _wins;
		draws = _draws;
		losses = _losses;
		// This constructor starts with empty pilot and obstacle lists; fill them later through
		// setPilots/setObstacles or by adding to the lists the getters return.
		pilots = new ArrayList<>();
		obstacles = new ArrayList<>();
		
		modDate = _date;
	}
	
	// Primer constructor de la clase con parametros
	public List(String _fileName, String _title, String _description, int _faction, int _points, int _limit, ArrayList<Pilot> _pilots, ArrayList<String> _obstacles, String _damageDeck, int _wins, int _draws, int _losses, Date _date){
		fileName = _fileName;
		title = _title;
		description = _description;
		faction = _faction;
		points = _points;
		limit = _limit;
		// The caller's lists are kept as they are, so the caller and this List see each other's
		// changes.
		pilots = _pilots;
		obstacles = _obstacles;
		damageDeck = _damageDeck;
		
		wins = _wins;
		draws = _draws;
		losses = _losses;
		
		modDate = _date;
	}
	
	// Getters
	public String getFileName(){
		return fileName;
	}
	public String getTitle(){
		return title;
	}
	public String getDescription(){
		return description;
	}
	public int getPoints(){
		return points;
	}
	public int getLimit(){
		return limit;
	}
	public int getFaction(){
		return faction;
	}
	/**
	 * Returns the internal list itself, so a caller that edits it changes this List's pilots.
	 */
	public ArrayList<Pilot> getPilots(){
		return pilots;
	}
	public ArrayList<String> getObstacles(){
		return obstacles;
	}
	public String getDamageDeck(){
		return damageDeck;
	}
	public int getWins(){
		return wins;
	}
	public int getDraws(){
		return draws;
	}
	public int getLosses(){
		return losses;
	}
	public Date getDate(){
		return modDate;
	}
	
	// Setters
	public void setFileName(String _FileName){
		fileName = _FileName;
	}
	public void setTitle(String _title){
		title = _title;
	}
	public void setDescription(String _description){
		description = _description;
	}
	public void setPoints(int _points){
		points = _points;
	}
	public void setLimit(int _limit){
		limit = _limit;
	}
	public void setFaction(int _faction){
		faction = _faction;
	}
	public void setDamageDeck(String _damageDeck){
		damageDeck = _damageDeck;
	}
	public void setWins(int _wins){
		wins = _wins;
	}
	public void setDraws(int _draws){
		draws = _draws;
	}
	public void setLosses(int _losses){
		losses = _losses;
	}
	public void setPilots(ArrayList<Pilot> _pilots){
		pilots = _pilots;
	}
	public void setObstacles(ArrayList<String> _obstacles){
		obstacles = _obstacles;
	}
	public void setDate(Date _date){
		modDate = _date;
	}
	
	
	
	/**
	 * Titles are uppercased in the default locale before comparing, so "alpha" and "ALPHA" tie. A
	 * null title makes toUpperCase throw NullPointerException.
	 */
	public static Comparator<List> ListNameASC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			String ListName1 = s1.getTitle().toUpperCase(Locale.getDefault());
			String ListName2 = s2.getTitle().toUpperCase(Locale.getDefault());
	  	   	return ListName1.compareTo(ListName2);
	    }
	};
	public static Comparator<List> ListNameDESC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			String ListName1 = s1.getTitle().toUpperCase(Locale.getDefault());
			String ListName2 = s2.getTitle().toUpperCase(Locale.getDefault());
	  	   	return ListName2.compareTo(ListName1);
	    }
	};
	
	public static Comparator<List> ListPointsASC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListPoints1 = s1.getPoints();
			int ListPoints2 = s2.getPoints();
			// The three-way test avoids the int overflow that subtracting the two values could
			// cause; for example, 90 against 100 gives -1, so the 90-point list sorts first.
			return ListPoints1 > ListPoints2 ? 1 : ListPoints1 < ListPoints2 ? -1 : 0;
	    }
	};
	public static Comparator<List> ListPointsDESC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListPoints1 = s1.getPoints();
			int ListPoints2 = s2.getPoints();
			// Same test with the signs swapped, so 100 against 90 gives -1 and the higher total
			// sorts first.
			return ListPoints1 > ListPoints2 ? -1 : ListPoints1 < ListPoints2 ? 1 : 0;
	    }
	};
	
	public static Comparator<List> ListWinsASC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListWins1 = s1.getWins();
			int ListWins2 = s2.getWins();
			return ListWins1 > ListWins2 ? 1 : ListWins1 < ListWins2 ? -1 : 0;
	    }
	};
	public static Comparator<List> ListWinsDESC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListWins1 = s1.getWins();
			int ListWins2 = s2.getWins();
			return ListWins1 > ListWins2 ? -1 : ListWins1 < ListWins2 ? 1 : 0;
	    }
	};
	
	public static Comparator<List> ListDrawsASC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListDraws1 = s1.getDraws();
			int ListDraws2 = s2.getDraws();
			return ListDraws1 > ListDraws2 ? 1 : ListDraws1 < ListDraws2 ? -1 : 0;
	    }
	};
	public static Comparator<List> ListDrawsDESC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListDraws1 = s1.getDraws();
			int ListDraws2 = s2.getDraws();
			return ListDraws1 > ListDraws2 ? -1 : ListDraws1 < ListDraws2 ? 1 : 0;
	    }
	};
	
	public static Comparator<List> ListLossesASC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListLosses1 = s1.getLosses();
			int ListLosses2 = s2.getLosses();
			return ListLosses1 > ListLosses2 ? 1 : ListLosses1 < ListLosses2 ? -1 : 0;
	    }
	};
	public static Comparator<List> ListLossesDESC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			int ListLosses1 = s1.getLosses();
			int ListLosses2 = s2.getLosses();
			return ListLosses1 > ListLosses2 ? -1 : ListLosses1 < ListLosses2 ? 1 : 0;
	    }
	};
	
	public static Comparator<List> ListDateASC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			Date ListDate1 = s1.getDate();
			Date ListDate2 = s2.getDate();
			// Despite the ASC name, a later date returns -1: with getTime values 2000 and 1000,
			// the first is after the second, so the 2000 list sorts first.
			return ListDate1.after(ListDate2) ? -1 : ListDate1.before(ListDate2) ? 1 : 0;
	    }
	};
	public static Comparator<List> ListDateDESC = new Comparator<List>(){
		public int compare(List s1, List s2) {
			Date ListDate1 = s1.getDate();
			Date ListDate2 = s2.getDate();
			// This one returns -1 for the earlier date, so the list with getTime 1000 sorts before
			// the one with 2000.
			return ListDate1.before(ListDate2) ? -1 : ListDate1.after(ListDate2) ? 1 : 0;
	    }
	};		
	
}
