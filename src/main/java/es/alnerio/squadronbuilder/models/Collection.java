package es.alnerio.squadronbuilder.models;

/**
 * One entry of card copies held, keyed by expansion id and card id.
 */
public class Collection {
	
	// Variables de clase
    int idexp;
	int idcard;
	int Type;
	int Copies;
	
	// Constructor de la clase
	public Collection(){
		// The default constructor puts 9999 in every field, including Copies, so an unfilled entry
		// can be told apart from one built with real values.
		idexp = 9999;
		idcard = 9999;
		Type = 9999;
		Copies = 9999;
	}

	// Constructor de la clase con parametros
	public Collection(int _idexp, int _idcard,int _type, int _copies){
		idexp = _idexp;
		idcard = _idcard;
		Type = _type;
		Copies = _copies;
	}
	
	// Constructor que permite copiar el contenido de otro objeto COLLECTION
	public Collection(Collection _collection){
		idexp = _collection.getIdExp();
		idcard = _collection.getIdCard();
		Type = _collection.getType();
		Copies = _collection.getCopies();
	}
	
	// Setters
	public void setId(int _idexp){
		idexp = _idexp;
	}
	public void setIdCard(int _idcard){
		idcard = _idcard;
	}
	public void setType(int _type){
		Type = _type;
	}
	public void setCopies(int _copies){
		Copies = _copies;
	}

	// Getters
	public int getIdExp(){
		return idexp;
	}
	public int getIdCard(){
		return idcard;
	}
	public int getType(){
		return Type;
	}
	public int getCopies(){
		return Copies;
	}
	
	
}
