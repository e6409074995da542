package es.alnerio.squadronbuilder.models;

/**
 * An expansion with its SKU, name, wave and number of copies.
 */
public class Expansion {
	
	// Variables de clase
	int id;
	String SKU;
	String Name;
	String Wave;
	int Copies;
	
	// Constructor de la clase
	public Expansion(){
		// Unlike Collection, the default keeps 9999 only for id. Copies starts at 0 and text
		// fields are empty rather than null.
		id = 9999;
		SKU = "";
		Name = "";
		Wave = "";
		Copies = 0;
	}

	// Constructor de la clase con parametros
	public Expansion(int _id, String _SKU, String _name, String _wave, int _copies){
		id = _id;
		SKU = _SKU;
		Name = _name;
		Wave = _wave;
		Copies = _copies;
	}
	
	// Constructor que permite copiar el contenido de otro objeto EXPANSION
	public Expansion(Expansion _expansion){
		id = _expansion.getId();
		SKU = _expansion.getSKU();
		Name = _expansion.getName();
		Wave = _expansion.getWave();
		Copies = _expansion.getCopies();
	}
	
	// Setters
	public void setId(int _id){
		id = _id;
	}
	public void setSKU(String _SKU){
		SKU = _SKU;
	}
	public void setName(String _name){
		Name = _name;
	}
	public void setWave(String _wave){
		Wave = _wave;
	}
	public void setCopies(int _copies){
		Copies = _copies;
	}

	// Getters
	public int getId(){
		return id;
	}
	public String getSKU(){
		return SKU;
	}
	public String getName(){
		return Name;
	}
	public String getWave(){
		return Wave;
	}
	public int getCopies(){
		return Copies;
	}
	
	
}
