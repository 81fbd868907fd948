/*
 * Holds a state record whose ref, libe and dateEtat fields are all strings, public and also
 * reachable through plain getters and setters.
 */
package delta.prod;

public class Etat  {
	
	public String ref;
	public String libe ;
	
	public String dateEtat;

	
	// Accesseurs
	public String getRef() {
		return ref;
	}
	
	public String getLibe() {
		return libe;
	}
	
	
	public String getDateEtat() {
		return dateEtat;
	}

	
	
	// Mutateurs
	
	public void setRef(String aNewRef) {
		ref= aNewRef;
	}
	
	public void setLibe(String aNewLibe) {
	    libe= aNewLibe;
	}
	
	
	public void setDateEtat(String aNewDateEtat) {
		dateEtat = aNewDateEtat;
	}
	
	
}
