/*
 * Takes one intervention through its whole life against the database, with Spring mock request,
 * response and session objects in place of the container and the JSP pages. It loads the reference
 * data and puts a user in the session. It then creates an intervention from form fields, adds a
 * later state, changes the priority, attaches a comment and a file, searches through the grid data
 * provider, prints a report and deletes the intervention. Each step reads the reference produced
 * by the creation, so the steps must run in this order.
 */
package delta.exemple;

import com.elrodex.sweetdevria.taglib.fileUpload.model.FileUploadModel;
import com.elrodex.sweetdevria.taglib.grid.common.model.GridColumnModel;
import com.elrodex.sweetdevria.taglib.grid.common.model.GridRowModel;

import delta.prod.Commentaire;
import delta.prod.Delta;
import delta.prod.Etat;
import delta.prod.Intervention;
import delta.prod.InterventionDatabaseProvider;
import delta.prod.InterventionMgt;
import delta.prod.Liste;
import delta.prod.PrintMgt;
import delta.prod.ToolsDate;
import delta.prod.User;
import delta.test.JeuDeDonnees;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Exemple : fait la part du conteneur et des pages JSP (session, formulaires) et passe par les
 * classes de delta, sur la base de delta/db/start.sh.
 */
public class ExempleDelta
{
	/**
	 * Needs the database and the linked-files directory that Delta is configured with. Any
	 * exception leaves main. Deletion is the last step, so an earlier failure leaves the created
	 * intervention in the database.
	 */
	public static void main(String[] args) throws Exception
	{
		// Must run before the form is saved: the category, priority, application, version, domain
		// and ANO default tasks used below come from this data. It uses insert ignore, so running
		// it again is harmless.
		JeuDeDonnees.charger();

		// la session de l'utilisateur connecte
		Liste projet = new Liste();
		// The session user's project list is what the search criterion later turns into a PROJ_REF
		// filter.
		projet.setCode("DELTA");
		projet.setLibe("Projet delta");
		User user = new User();
		user.setId("DUPONT");
		user.setNom("Dupont");
		user.setPrenom("Jean");
		// Code "B" is one of the codes that DeltaTest shows may insert, update and delete
		// interventions.
		user.setHabilitaton("B");
		user.setStatus("OK");
		user.setListProjets(Arrays.asList(projet));
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("user", user);
		MockHttpServletResponse response = new MockHttpServletResponse();

		MockHttpServletRequest form = new MockHttpServletRequest("POST", "/jsp/intervention.jsp");
		form.setSession(session);
		// With status "OK" in the session, DeltaTest shows this returns the session's own user and
		// sets no redirect, so the printed redirection is null.
		user = Delta.getUserFromRequest(form, response);
		System.out.println("Utilisateur : " + user.getFullName() + ", redirection : " + response.getRedirectedUrl());

		// creation depuis le formulaire
		form.addParameter("inteProj", "DELTA");
		form.addParameter("inteCate", "ANO");
		form.addParameter("intePrio", "P1");
		form.addParameter("inteAppl", "APP");
		form.addParameter("inteDoma", "WEB");
		form.addParameter("inteVers", "1.0");
		form.addParameter("inteEmet", "DUPONT");
		form.addParameter("inteLibe", "Le bouton Enregistrer ne r\u00e9pond pas");
		form.addParameter("inteDesc", "Rien ne se passe au clic.");
		form.addParameter("inteDlivSouh", "31/12/2026");
		form.addParameter("inteActif", "true");
		// A null old value makes saveInte create the intervention. The returned object carries the
		// generated reference, the initial state, the emission date and the outcome in
		// getLastUpdateResult.
		Intervention inte = InterventionMgt.saveInte(null, InterventionMgt.getInterventionFromRequest(form));
		String ref = inte.getRef();
		System.out.println("Creation : " + inte.getLastUpdateResult() + ", reference " + ref + ", etat " + inte.getEtat()
			+ " (" + inte.getEtatLibe() + "), emise le " + inte.getDemi());
		// Reads the tasks straight from the table. For category ANO the reference data defines two
		// default tasks, listed here in TACH_ORDR order.
		System.out.println("Taches : " + JeuDeDonnees.lister("select concat(TACH_REF, ' ', TACH_LIBE) from tache where INTE_REF=? order by TACH_ORDR", ref));
		System.out.println("Categories :\n" + InterventionMgt.getOptionListCate(inte));

		// un etat de plus, une minute apres la creation
		String[] dateHeure = ToolsDate.getDDMMYYYYhhmmssDate(new Date(System.currentTimeMillis() + 60000)).split(" ");
		// The timestamp is one minute ahead so that the new state sorts after the creation state.
		// Splitting "dd/MM/yyyy hh:mm:ss" on the space gives the date and time that addEtat takes
		// as separate arguments.
		inte = InterventionMgt.addEtat(ref, "DEB", dateHeure[0], dateHeure[1]);
		System.out.println("Ajout d'etat : " + inte.getLastUpdateResult() + ", etat " + inte.getEtat() + ", debut le " + inte.getDdeb() + ", actif " + inte.getActif());
		// Lists the whole state history, creation state included, each entry with its date, code
		// and label.
		for (Etat etat : InterventionMgt.getEtatIntervention(ref)) {
			System.out.println("  " + etat.getDateEtat() + " " + etat.getRef() + " " + etat.getLibe());
		}

		// mise a jour
		Intervention modif = InterventionMgt.getIntervention(ref);
		modif.setPrio("P2");
		// The old value is read again instead of reusing modif, which already holds P2 after
		// setPrio.
		modif = InterventionMgt.saveInte(InterventionMgt.getIntervention(ref), modif);
		System.out.println("Mise a jour : " + modif.getLastUpdateResult() + ", priorite " + modif.getPrio() + " (" + modif.getPrioLibe() + ")");

		// commentaire et piece jointe
		System.out.println("Commentaire : " + InterventionMgt.addComment(ref, "Reproduit sous Firefox.", user.getId()));
		// getCommentList joins each comment with its author's first name and surname, as
		// InterventionMgtTest checks.
		for (Commentaire comment : InterventionMgt.getCommentList(ref)) {
			System.out.println("  " + comment.getDateCreation() + " " + comment.getUserPrenom() + " " + comment.getUserNom() + " : " + comment.getCommentaire());
		}
		// le fichier recu, a cote du repertoire des pieces jointes
		File recus = new File(Delta.getParameterProperty("file.linked.directory"));
		recus.mkdirs();
		File fichier = File.createTempFile("delta", ".txt", recus);
		FileWriter writer = new FileWriter(fichier);
		writer.write("Trace de l'erreur");
		writer.close();
		// addPJ returns "PJ" on success. getPJList returns the attachments as HTML links.
		System.out.println("Piece jointe : " + InterventionMgt.addPJ(ref, new FileUploadModel(fichier, "trace.txt")));
		System.out.println(InterventionMgt.getPJList(ref));

		// recherche
		MockHttpServletRequest search = new MockHttpServletRequest("GET", "/jsp/recherche.jsp");
		// The search form needs the session because getCritereFromRequest adds the session user's
		// projects to the criterion.
		search.setSession(session);
		search.addParameter("critLibe", "Enregistrer");
		// Builds a SQL where clause from the search fields: '*' becomes '%', quotes are doubled
		// and the label is matched anywhere in INTE_LIBE.
		String crit = InterventionMgt.getCritereFromRequest(search);
		System.out.println("Critere : " + crit);
		InterventionDatabaseProvider provider = new InterventionDatabaseProvider();
		provider.setCriteria(crit);
		List<GridColumnModel> colonnes = new ArrayList<GridColumnModel>();
		// In the provider test, Boolean.FALSE sorts descending.
		colonnes.add(new GridColumnModel("ref", Boolean.FALSE));
		provider.sortColumns(colonnes);
		System.out.println("Trouvees : " + provider.getSize() + " - " + provider.getLibFilter(search));
		// getRowModels takes a start index and a count. The provider test shows that row numbers
		// count from zero, and Math.min caps the page at ten rows.
		for (Object row : provider.getRowModels(0, Math.min(provider.getSize(), 10))) {
			System.out.println("  ligne " + ((GridRowModel) row).getRowNum() + " : " + ((GridRowModel) row).getId());
		}

		// edition
		System.out.println(PrintMgt.getReport("INTE", ref, "INTERVENTION", user));

		// suppression
		System.out.println("Suppression : " + InterventionMgt.deleteInte(ref) + ", reste " + InterventionMgt.getInterventions("inte_ref='" + ref + "'", null).size());
	}
}
