/*
 * Holds one comment on an intervention: the author's id, surname and first name, the text, and the
 * creation and modification dates, all as plain strings. The getters and setters add no checks and
 * no conversion, so a date reads back exactly as the caller stored it.
 */
package delta.prod;

/**
 * Un commentaire d'une intervention, avec son auteur et ses dates, sous forme de chaines.
 */
public class Commentaire  {
	
	/**
	 * The fields are public, so code can bypass the setters. Nothing here ties userNom and
	 * userPrenom to userId; whoever builds the object must fill them consistently.
	 */
	public String userId;
	public String userNom;
	public String userPrenom;
	public String commentaire;
	public String dateModification;
	public String dateCreation;

	
	// Accesseurs
	public String getUserId() {
		return userId;
	}
	
	public String getUserNom() {
		return userNom;
	}
	
	public String getUserPrenom() {
		return userPrenom;
	}
	
	public String getCommentaire() {
		return commentaire;
	}
	
	public String getDateModification() {
		return dateModification;
	}
	
	public String getDateCreation() {
		return dateCreation;
	}

	
	// Mutateurs
	
	public void setUserId(String aNewUserId) {
		userId = aNewUserId;
	}
	
	public void setUserNom(String aNewUserNom) {
		userNom = aNewUserNom;
	}
	
	public void setUserPrenom(String aNewUserPrenom) {
		userPrenom = aNewUserPrenom;
	}
	
	public void setCommentaire(String aNewCommentaire) {
		commentaire = aNewCommentaire;
	}
	
	public void setDateModification(String aNewDateModification) {
		dateModification = aNewDateModification;
	}
	
	public void setDateCreation(String aNewDateCreation) {
		dateCreation = aNewDateCreation;
	}
	
}
