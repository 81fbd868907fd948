/*
 * Inserts the reference rows that the tests and the example rely on: a person, states, categories,
 * priorities, applications, a project link, a domain, a version and the ANO default tasks. It also
 * offers two JDBC helpers: executer for updates and lister for reading a first column. Every
 * insert uses insert ignore, so charger can run before each test class or example run without
 * duplicate-key errors, leaving existing rows untouched. Each helper opens its own connection and
 * closes it in finally.
 */
package delta.test;

import delta.prod.Delta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Donnees de reference des tests et de l'exemple : personne, etats, categories, priorites,
 * application du projet DELTA et taches par defaut des anomalies.
 */
public class JeuDeDonnees
{
	public static void charger() throws SQLException
	{
		executer("insert ignore into personne (PERS_REF, PERS_NOM, PERS_PREN) values (?,?,?)", "DUPONT", "Dupont", "Jean");
		// Columns are code, label, order, main state and cancel flag. ANN maps to TER with the
		// flag set, which InterventionMgtTest expects to set INTE_ANUL; JAL maps to JALON, a
		// milestone that changes neither state nor dates.
		String etat = "insert ignore into etat (ETAT_REF, ETAT_LIBE, ETAT_ORDR, ETATPRIN_REF, ETAT_ANUL) values (?,?,?,?,?)";
		executer(etat, "EMI", "Emise", 10, "EMI", false);
		executer(etat, "INI", "Initialis\u00e9e", 20, "INI", false);
		executer(etat, "QUA", "Qualifi\u00e9e", 30, "QUA", false);
		executer(etat, "DEB", "En cours", 40, "DEB", false);
		executer(etat, "FIN", "Finie", 50, "FIN", false);
		executer(etat, "VAL", "Valid\u00e9e", 60, "VAL", false);
		executer(etat, "TER", "Termin\u00e9e", 70, "TER", false);
		executer(etat, "ANN", "Annul\u00e9e", 80, "TER", true);
		executer(etat, "JAL", "Jalon", 90, "JALON", false);
		String cate = "insert ignore into categorie (CATE_REF, CATE_LIBE, CATE_ORDR, CATE_ETAT, CATE_ACTIF) values (?,?,?,?,?)";
		executer(cate, "ANO", "Anomalie", 1, "EMI", true);
		executer(cate, "EVO", "Evolution", 2, "EMI", true);
		// OLD is inactive and has no initial state; InterventionMgtTest uses it for the state
		// history and the option lists.
		executer(cate, "OLD", "Ancienne", 3, null, false);
		String prio = "insert ignore into priorite (PRIO_REF, PRIO_LIBE, PRIO_ORDR) values (?,?,?)";
		executer(prio, "P1", "Urgente", 1);
		executer(prio, "P2", "Normale", 2);
		executer("insert ignore into application (APPL_REF, APPL_LIBE) values (?,?)", "APP", "Application delta");
		executer("insert ignore into application (APPL_REF, APPL_LIBE) values (?,?)", "AUTRE", "Autre application");
		executer("insert ignore into proj_appl (PROJ_REF, APPL_REF) values (?,?)", "DELTA", "APP");
		executer("insert ignore into domaine (APPL_REF, DOMA_REF, DOMA_LIBE) values (?,?,?)", "APP", "WEB", "Pages web");
		executer("insert ignore into version (APPL_REF, VERS_REF, VERS_LIBE) values (?,?,?)", "APP", "1.0", "Version 1.0");
		// The two ANO default tasks, in DEF_ORDR order, become tasks -0001 Analyser and -0002
		// Corriger of each new ANO intervention.
		String defaut = "insert ignore into defaut (DEF_TYPE, DEF_CODE, DEF_ORDR, DEF_VALE, DEF_ACTI) values (?,?,?,?,?)";
		executer(defaut, "CATE", "ANO", 1, "Analyser", "ANA");
		executer(defaut, "CATE", "ANO", 2, "Corriger", "COR");
	}

	/**
	 * Binds the values in order to the '?' placeholders from index 1. setObject leaves the SQL
	 * type to the driver, including for Boolean, Integer and null values.
	 */
	public static void executer(String req, Object... valeurs) throws SQLException
	{
		Connection connection = Delta.getConnection();
		try {
			PreparedStatement st = connection.prepareStatement(req);
			for (int i = 0; i < valeurs.length; i++) st.setObject(i + 1, valeurs[i]);
			st.executeUpdate();
		} finally {
			connection.close();
		}
	}

	/**
	 * @return la premiere colonne de chaque ligne
	 */
	public static List<String> lister(String req, Object... valeurs) throws SQLException
	{
		List<String> liste = new ArrayList<String>();
		Connection connection = Delta.getConnection();
		try {
			PreparedStatement st = connection.prepareStatement(req);
			for (int i = 0; i < valeurs.length; i++) st.setObject(i + 1, valeurs[i]);
			// Each row contributes its first column as a string; a query with no rows returns an
			// empty list.
			ResultSet rs = st.executeQuery();
			while (rs.next()) liste.add(rs.getString(1));
		} finally {
			connection.close();
		}
		return liste;
	}
}
