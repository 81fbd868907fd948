/*
 * Holds a user's id, nom, prenom, habilitaton code, codePerso, status, action and Liste of
 * projects as public fields with accessors. The permission methods grant rights only on the
 * "intervention" screen, whose name is compared ignoring case. There, codes A, B, C and E may
 * insert, delete and update, and D may also update. setDisabled turns the same rule into an HTML
 * attribute, and a null code grants nothing.
 */
package delta.prod;

import delta.tech.Debug;

import java.util.List;

public class User
{
    public String id;
    public String nom;
    public String prenom;
    /**
     * The permission methods read this code and recognise only the single letters A to E, compared
     * case-sensitively.
     */
    public String habilitaton;
    public String codePerso;
    public String status;
    public String action;

    public List<Liste> listProjets;
    
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }   
    
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }   
    
    public String getCodePerso() {
        return codePerso;
    }
    public void setCodePerso(String codePerso) {
        this.codePerso = codePerso;
    } 
    

    public List<Liste> getListProjets() {
        return listProjets;
    }
    public void setListProjets(List<Liste> listProjets) {
        this.listProjets = listProjets;
    }   


    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getNom()
    {
        return nom;
    }

    public void setNom(String nom)
    {
        this.nom = nom;
    }

    public String getPrenom()
    {
        return prenom;
    }

    public void setPrenom(String prenom)
    {
        this.prenom = prenom;
    }

    public String getHabilitaton()
    {
        return habilitaton;
    }

    public void setHabilitaton(String habilitaton)
    {
        this.habilitaton = habilitaton;
    }
    
  	/**
  	 * Any other screen, or a code other than A, B, C or E, gives false.
  	 */
  	public boolean isInsertAllowed(String screen)
	{
		boolean droit = false;

		if (habilitaton == null) return droit ;
		
		if (screen.equalsIgnoreCase("intervention")) {
    		if (habilitaton.equals("A")) droit = true;
    		if (habilitaton.equals("B")) droit = true;
    		if (habilitaton.equals("C")) droit = true;
    		if (habilitaton.equals("E")) droit = true;
		}
		
		return droit;
	}
	
    public boolean isDeleteAllowed(String screen)
    {
        boolean droit = false;

        if (habilitaton == null) return droit ;
        
        if (screen.equalsIgnoreCase("intervention")) {
            if (habilitaton.equals("A")) droit = true;
            if (habilitaton.equals("B")) droit = true;
            if (habilitaton.equals("C")) droit = true;
            if (habilitaton.equals("E")) droit = true;
        }
        
        return droit;
    }
	
	/**
	 * Same rule as isInsertAllowed, except that code D is also allowed.
	 */
	public boolean isUpdateAllowed(String screen)
	{
		boolean droit = false;
		
		if (habilitaton == null) return droit ;
		
		if (screen.equalsIgnoreCase("intervention"))
		{
    		if (habilitaton.equals("A")) droit = true;
    		if (habilitaton.equals("B")) droit = true;
    		if (habilitaton.equals("C")) droit = true;
    		if (habilitaton.equals("D")) droit = true;
    		if (habilitaton.equals("E")) droit = true;
		}
		
		return droit;
	}
	
    /**
     * Returns text to place inside an HTML tag. Codes A to E on the intervention screen get "",
     * and everyone else gets disabled='disabled', so the control is rendered disabled.
     */
    public String setDisabled(String screen)
    {
        String res = "disabled='disabled'";

        if (habilitaton == null) return res ;
        
        if (screen.equalsIgnoreCase("intervention"))
        {
            if (habilitaton.equals("A")) res = "";
            if (habilitaton.equals("B")) res = "";
            if (habilitaton.equals("C")) res = "";
            if (habilitaton.equals("D")) res = "";
            if (habilitaton.equals("E")) res = "";
        }
        
        return res;
    }

    /**
     * Joins prenom and nom with one space and skips null parts, so a user with only prenom gets
     * prenom with no trailing space.
     */
    public String getFullName() {
		Debug.p("0", "user.getFullName()");
		String res = "";
		
		if (getPrenom() != null) res += getPrenom();
		if (getNom() != null && getNom().length() >  0) {
			res += res.length() > 0 ? " " : "";
			res += getNom() ;
		}
		
		return res;
	}
}
