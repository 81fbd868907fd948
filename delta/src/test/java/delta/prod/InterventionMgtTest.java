/*
 * Tests InterventionMgt against the database: creation from form fields, reading and updating,
 * state history with its key dates and active flag, comments and attachments, form option lists,
 * parameter lookup, and the HTML report. Each test creates its own TEST interventions through
 * creer, which records their references, and supprimer deletes them after the test even when it
 * fails. The reference data is loaded once for the class. InterventionDatabaseProviderTest reuses
 * creer, donnees and supprimer the same way. Many expectations depend on that data and on today's
 * date.
 */
package delta.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrodex.sweetdevria.taglib.fileUpload.model.FileUploadModel;

import delta.test.JeuDeDonnees;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Interventions du projet TEST, creees depuis le formulaire et supprimees apres chaque test.
 */
public class InterventionMgtTest
{
	/**
	 * JUnit builds a new instance for each test, so this list only holds the current test's
	 * references.
	 */
	private List<String> refs = new ArrayList<String>();

	@BeforeClass
	public static void donnees() throws Exception
	{
		JeuDeDonnees.charger();
	}

	@After
	public void supprimer()
	{
		// The result of deleteInte is ignored, so a reference that the test has already deleted
		// itself is just passed again.
		for (String ref : refs) InterventionMgt.deleteInte(ref);
	}

	/**
	 * Package-private so that the provider test can use it. The form holds only project, category,
	 * priority, application, label, emitter and wished date, and the null old value makes saveInte
	 * create the intervention. The reference is recorded before returning, so cleanup covers it
	 * even if the caller's assertions fail.
	 */
	Intervention creer(String cate, String libe) throws Exception
	{
		MockHttpServletRequest form = new MockHttpServletRequest();
		form.addParameter("inteProj", "TEST");
		form.addParameter("inteCate", cate);
		form.addParameter("intePrio", "P1");
		form.addParameter("inteAppl", "APP");
		form.addParameter("inteLibe", libe);
		form.addParameter("inteEmet", "DUPONT");
		form.addParameter("inteDlivSouh", "31/12/2026");
		Intervention inte = InterventionMgt.saveInte(null, InterventionMgt.getInterventionFromRequest(form));
		refs.add(inte.getRef());
		return inte;
	}

	@Test
	public void creationDepuisLeFormulaire() throws Exception
	{
		Intervention inte = creer("ANO", "Creation");
		Intervention suivante = creer("ANO", "Suivante");
		assertEquals("OK", inte.getLastUpdateResult());
		// Expected reference: "TEST-", the last two digits of the year, then a four-digit
		// sequence. substring(7) skips the five characters of "TEST-" and the two of the year, so
		// a sequence of 0041 must be followed by 0042.
		String annee = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
		assertTrue(inte.getRef(), inte.getRef().matches("TEST-" + annee + "\\d{4}"));
		long sequence = Long.parseLong(inte.getRef().substring(7)) + 1;
		assertEquals("TEST-" + annee + ToolsDate.getFormatInteger((int) sequence, 4), suivante.getRef());
		// ANO's initial state in the reference data is EMI, and the emission date is today.
		assertEquals("EMI", inte.getEtat());
		assertEquals(ToolsDate.getTodayDate(), inte.getDemi());
		assertEquals("31/12/2026", inte.getDlivSouh());
		// The two ANO default tasks are copied as tasks numbered -0001 and -0002 after the
		// reference, in DEF_ORDR order.
		assertEquals(Arrays.asList(inte.getRef() + "-0001 Analyser", inte.getRef() + "-0002 Corriger"),
			JeuDeDonnees.lister("select concat(TACH_REF, ' ', TACH_LIBE) from tache where INTE_REF=? order by TACH_ORDR", inte.getRef()));
	}

	@Test
	public void affichageEtMiseAJour() throws Exception
	{
		String ref = creer("ANO", "Affichage").getRef();
		Intervention inte = InterventionMgt.getIntervention(ref);
		assertEquals("Affichage", inte.getLibe());
		assertEquals("Anomalie", inte.getCateLibe());
		assertEquals("Urgente", inte.getPrioLibe());
		assertEquals("Emise", inte.getEtatLibe());
		// An unknown reference gives an empty Intervention whose ref is "", not null.
		assertEquals("", InterventionMgt.getIntervention("TEST-INCONNUE").getRef());
		List<Etat> etats = InterventionMgt.getEtatIntervention(ref);
		assertEquals(1, etats.size());
		assertEquals("EMI", etats.get(0).getRef());
		assertTrue(etats.get(0).getDateEtat().startsWith(ToolsDate.getTodayDate() + " "));

		// Two separate reads give distinct old and new objects. Setting the wished date to "" is
		// expected to store it empty.
		Intervention modif = InterventionMgt.getIntervention(ref);
		modif.setLibe("Modifiee");
		modif.setDlivSouh("");
		assertEquals("OK", InterventionMgt.saveInte(inte, modif).getLastUpdateResult());
		assertEquals("Modifiee", InterventionMgt.getIntervention(ref).getLibe());
		assertEquals("", InterventionMgt.getIntervention(ref).getDlivSouh());

		// deleteInte returns "DEL", and the state history goes with the intervention.
		assertEquals("DEL", InterventionMgt.deleteInte(ref));
		assertEquals("", InterventionMgt.getIntervention(ref).getRef());
		assertEquals(0, InterventionMgt.getEtatIntervention(ref).size());
	}

	@Test
	public void datesClesEtActifSelonLesEtats() throws Exception
	{
		// Each addEtat returns the intervention as stored after the change. The etat helper prints
		// the state, the seven key dates and the active flag. The first addEtat reports "ETAT" and
		// sets only the emission date.
		String ref = creer("OLD", "Etats").getRef();
		Intervention inte = InterventionMgt.addEtat(ref, "EMI", "01/03/2026", "10:00:00");
		assertEquals("ETAT", inte.getLastUpdateResult());
		// Emission date only. The six empty dates show as consecutive spaces, and the intervention
		// is active (1).
		assertEquals("EMI 01/03/2026       1", etat(inte));
		// DEB fills Dini, Dqua and Ddeb with its own date, so states that were skipped share that
		// date.
		assertEquals("DEB 01/03/2026 05/03/2026 05/03/2026 05/03/2026    1", etat(InterventionMgt.addEtat(ref, "DEB", "05/03/2026", "10:00:00")));
		// TER fills Dfin, Dval and Dter in the same way and sets the active flag to 0.
		assertEquals("TER 01/03/2026 05/03/2026 05/03/2026 05/03/2026 10/03/2026 10/03/2026 10/03/2026 0", etat(InterventionMgt.addEtat(ref, "TER", "10/03/2026", "10:00:00")));
		// un jalon ne change ni l'etat ni les dates
		assertEquals("TER 01/03/2026 05/03/2026 05/03/2026 05/03/2026 10/03/2026 10/03/2026 10/03/2026 0", etat(InterventionMgt.addEtat(ref, "JAL", "12/03/2026", "10:00:00")));
		// revenir a un etat anterieur efface les dates suivantes
		assertEquals("INI 01/03/2026 15/03/2026      1", etat(InterventionMgt.addEtat(ref, "INI", "15/03/2026", "10:00:00")));
		// Going back to INI keeps Dini (now 15/03) and clears every later date, restoring active
		// to 1. ANN maps to main state TER with its cancel flag set in the reference data, so it
		// refills Dqua to Dter with 20/03, sets active to 0 and INTE_ANUL to 1.
		assertEquals("ANN 01/03/2026 15/03/2026 20/03/2026 20/03/2026 20/03/2026 20/03/2026 20/03/2026 0", etat(InterventionMgt.addEtat(ref, "ANN", "20/03/2026", "10:00:00")));
		assertEquals(Arrays.asList("1"), JeuDeDonnees.lister("select INTE_ANUL from intervention where INTE_REF=?", ref));
		// An unknown state code returns "Error". The six history rows match the six accepted
		// addEtat calls, milestone included.
		assertEquals("Error", InterventionMgt.addEtat(ref, "INCONNU", "21/03/2026", "10:00:00").getLastUpdateResult());
		assertEquals(6, InterventionMgt.getEtatIntervention(ref).size());
	}

	/**
	 * The state, the dates from emission to termination and the active flag, joined by single
	 * spaces; an empty date leaves two adjacent spaces.
	 */
	private String etat(Intervention inte)
	{
		return inte.getEtat() + " " + inte.getDemi() + " " + inte.getDini() + " " + inte.getDqua() + " " + inte.getDdeb() + " "
			+ inte.getDfin() + " " + inte.getDval() + " " + inte.getDter() + " " + inte.getActif();
	}

	@Test
	public void commentairesEtPiecesJointes() throws Exception
	{
		String ref = creer("ANO", "Pieces").getRef();
		// Success returns "COMMENT". Empty text returns an HTML-escaped message and stores
		// nothing, which leaves one comment.
		assertEquals("COMMENT", InterventionMgt.addComment(ref, "Premier", "DUPONT"));
		assertEquals("Commentaire non sp&eacute;cifi&eacute;", InterventionMgt.addComment(ref, "", "DUPONT"));
		List<Commentaire> comments = InterventionMgt.getCommentList(ref);
		assertEquals(1, comments.size());
		assertEquals("Jean Dupont : Premier", comments.get(0).getUserPrenom() + " " + comments.get(0).getUserNom() + " : " + comments.get(0).getCommentaire());
		assertTrue(comments.get(0).getDateCreation().startsWith(ToolsDate.getTodayDate()));

		// The upload's temporary file is made inside the linked-files directory. addPJ stores it
		// in a folder named "INTE_" plus refFormater(ref), under the upload's name "plan.xsl".
		File recus = new File(Delta.getParameterProperty("file.linked.directory"));
		recus.mkdirs();
		File fichier = File.createTempFile("piece", ".tmp", recus);
		assertEquals("PJ", InterventionMgt.addPJ(ref, new FileUploadModel(fichier, "plan.xsl")));
		String dossier = "INTE_" + Intervention.refFormater(ref);
		assertTrue(new File(Delta.getParameterProperty("file.linked.directory") + File.separator + dossier, "plan.xsl").exists());
		String liste = InterventionMgt.getPJList(ref);
		// Each link points under /delta/pj/ with an icon chosen by determineTypeMime: .xsl maps to
		// htm.
		assertTrue(liste, liste.contains("href='/delta/pj/" + dossier + "/plan.xsl'>&nbsp;<img border='0' width='12' height='12' src='../resources/images/mime/htm.gif'>&nbsp;plan.xsl</a>"));
		// a name sent with its folder is stored under its own name, and listed escaped
		assertEquals("PJ", InterventionMgt.addPJ(ref, new FileUploadModel(File.createTempFile("piece", ".tmp", recus), "offres/l'offre & co.txt")));
		// The "offres/" folder part is dropped. In the URL the name is percent-encoded (' as %27,
		// space as %20, & as %26), while the visible text is HTML-escaped.
		liste = InterventionMgt.getPJList(ref);
		assertTrue(liste, liste.contains("showPJ('/delta/pj/" + dossier + "/l%27offre%20%26%20co.txt');\" href='/delta/pj/" + dossier + "/l%27offre%20%26%20co.txt'>"));
		assertTrue(liste, liste.contains("&nbsp;l&#39;offre &amp; co.txt</a>"));
		// The reference "#NEW#" gives an empty list.
		assertEquals("", InterventionMgt.getPJList("#NEW#"));
		// A null upload, or one without a file, gives the escaped "no file to import" message.
		assertEquals("Fichier &agrave; importer non sp&eacute;cifi&eacute;", InterventionMgt.addPJ(ref, null));
		assertEquals("Fichier &agrave; importer non sp&eacute;cifi&eacute;", InterventionMgt.addPJ(ref, new FileUploadModel(null, "x")));
		// Mapping goes by the last extension: xls stays xls, xsl gives htm, rtf gives doc, gz
		// gives zip, java gives txt. Upper-case XLS and a name without a dot both give "xxx", so
		// the match is case-sensitive.
		assertEquals("xls htm doc zip txt xxx xxx", InterventionMgt.determineTypeMime("a.xls") + " " + InterventionMgt.determineTypeMime("a.xsl") + " "
			+ InterventionMgt.determineTypeMime("a.rtf") + " " + InterventionMgt.determineTypeMime("a.tar.gz") + " " + InterventionMgt.determineTypeMime("a.java") + " "
			+ InterventionMgt.determineTypeMime("a.XLS") + " " + InterventionMgt.determineTypeMime("sans"));
	}

	@Test
	public void listesDeChoix() throws Exception
	{
		// Each option reads "code - label", the current value is marked selected, and the category
		// list starts with an empty option. OLD, inactive in the reference data, still appears
		// here as the selected value.
		Intervention inte = new Intervention();
		inte.setProj("DELTA");
		inte.setCate("OLD");
		inte.setAppl("APP");
		inte.setVers("1.0");
		String cate = InterventionMgt.getOptionListCate(inte);
		assertTrue(cate, cate.startsWith("<option value=\"\" ></option>\n<option value=\"ANO\" >ANO - Anomalie</option>\n"));
		assertTrue(cate.contains("<option value=\"OLD\" selected='selected'>OLD - Ancienne</option>"));
		// Only applications linked to the project in proj_appl are offered: AUTRE exists but is
		// not linked to DELTA.
		assertTrue(InterventionMgt.getOptionListAppl(inte).contains("APP - Application delta"));
		assertFalse(InterventionMgt.getOptionListAppl(inte).contains("AUTRE"));
		assertEquals("<option value=\"1.0\" selected='selected'>1.0 - Version 1.0</option>\n", InterventionMgt.getOptionListVers(inte));
		assertEquals("<option value=\"WEB\" >WEB - Pages web</option>\n", InterventionMgt.getOptionListDoma("APP"));
		assertTrue(InterventionMgt.getOptionListEtat("DEB").contains("<option value=\"DEB\" selected='selected'>DEB - En cours</option>"));
		assertTrue(InterventionMgt.getOptionListPrio(inte).contains("P2 - Normale"));
	}

	@Test
	public void parametres() throws Exception
	{
		assertEquals("YY0000", InterventionMgt.getParam("*", "*", "FmtNUME"));
		// insert ignore keeps the test rerunnable if a previous run left the row; the finally
		// block removes it.
		JeuDeDonnees.executer("insert ignore into parametre (PARA_CODE, PARA_PROJ, PARA_PERS, PARA_VALE) values (?,?,?,?)", "TestP", "TEST", "DUPONT", "valeur");
		try {
			assertEquals("valeur", InterventionMgt.getParam("TEST", "DUPONT", "TestP"));
			// A "*" project still finds the value stored for TEST and DUPONT, while project AUTRE
			// with "*" as person gives "".
			assertEquals("valeur", InterventionMgt.getParam("*", "DUPONT", "TestP"));
			assertEquals("", InterventionMgt.getParam("AUTRE", "*", "TestP"));
		} finally {
			JeuDeDonnees.executer("delete from parametre where PARA_CODE=?", "TestP");
		}
	}

	@Test
	public void edition() throws Exception
	{
		String ref = creer("ANO", "Edition").getRef();
		// The DEB state dated 01/01/2099 sorts after today's EMI state, so the report's history
		// lists EMI first, then DEB.
		InterventionMgt.addEtat(ref, "DEB", "01/01/2099", "10:00:00");
		String rpt = PrintMgt.getReport("INTE", ref, "INTERVENTION", new User());
		assertTrue(rpt.contains("<h2>Intervention " + ref + " - Edition</h2>"));
		assertTrue(rpt.contains("<p>Imprim&eacute; le " + ToolsDate.getTodayDate() + "</p>"));
		assertTrue(rpt.contains("<tr><td>Cat&eacute;gorie</td><td>Anomalie</td></tr>"));
		// With no responsible person, that row shows a non-breaking space.
		assertTrue(rpt.contains("<tr><td>Responsable</td><td>&nbsp;</td></tr>"));
		// The history prints dates in database form, yyyy-MM-dd, so today's date is converted with
		// formatDateBase before matching.
		assertTrue(rpt, rpt.contains("</th></tr>\n<tr><td>" + ToolsDate.formatDateBase(ToolsDate.getTodayDate()) + " "));
		assertTrue(rpt.contains("<td>EMI</td><td>Emise</td></tr>\n<tr><td>2099-01-01 10:00:00</td><td>DEB</td><td>En cours</td></tr>\n</table>"));

		// un bloc au nom de plusieurs caracteres
		Method detail = PrintMgt.class.getDeclaredMethod("traiteDetail", StringBuffer.class, String.class, ResultSet.class);
		detail.setAccessible(true);
		ResultSet rs = Delta.getConnection().createStatement().executeQuery("select 'a' as ETAT_REF union select 'b'");
		assertEquals("<ul><li>a</li><li>b</li></ul>", detail.invoke(null, new StringBuffer("<ul>&12_&<li>&ETAT_REF&</li>&_12&</ul>"), "12", rs).toString());
	}
}
