/*
 * Checks how the search form becomes a SQL criterion and how InterventionDatabaseProvider reads,
 * sorts, pages, refreshes and drops grid rows for that criterion. The grid test borrows
 * InterventionMgtTest to create two TEST interventions, and its finally block deletes them even
 * when an assertion fails. The provider reads its list lazily: the size stays -1 until rows are
 * first requested, and again after a failed query.
 */
package delta.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrodex.sweetdevria.taglib.grid.common.model.GridCellModel;
import com.elrodex.sweetdevria.taglib.grid.common.model.GridColumnModel;
import com.elrodex.sweetdevria.taglib.grid.common.model.GridRowModel;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class InterventionDatabaseProviderTest
{
	/**
	 * Takes name/value pairs in order, so the argument count must be even, or the last name has no
	 * value and indexing fails.
	 */
	private MockHttpServletRequest recherche(String... params)
	{
		MockHttpServletRequest req = new MockHttpServletRequest();
		for (int i = 0; i < params.length; i += 2) req.addParameter(params[i], params[i + 1]);
		return req;
	}

	@Test
	public void criteresDuFormulaireDeRecherche()
	{
		MockHttpServletRequest req = recherche();
		// With no fields, the criterion is only the active filter. Once a session user exists, its
		// project codes are added as an IN list with quotes and backslashes doubled, so O'B\
		// becomes 'O''B\\'.
		assertEquals("INTE_ACTIF=true", InterventionMgt.getCritereFromRequest(req));
		Liste a = new Liste();
		a.setCode("A");
		Liste b = new Liste();
		b.setCode("O'B\\");
		User user = new User();
		user.setListProjets(Arrays.asList(a, b));
		req.getSession().setAttribute("user", user);
		assertEquals("INTE_ACTIF=true and PROJ_REF in ('A','O''B\\\\')", InterventionMgt.getCritereFromRequest(req));
		// A null list yields ('') so that the IN clause still parses.
		assertEquals("('')", Delta.getListeAsString(null));

		// critActif=false replaces the active filter with 1=1. A project field replaces the
		// session's project list. '*' becomes '%', and the label is wrapped in '%' on both sides
		// with its quote doubled.
		req = recherche("critActif", "false", "critProj", "T*", "critRef", "TEST-*", "critEtat", "DEB", "critLibe", "l'a*b");
		req.getSession().setAttribute("user", user);
		assertEquals("1=1 and PROJ_REF like 'T%' and INTE_REF like 'TEST-%' and INTE_ETAT like 'DEB' and INTE_LIBE like '%l''a%b%'",
			InterventionMgt.getCritereFromRequest(req));
	}

	@Test
	public void donneesDeLaGrille() throws Exception
	{
		// donnees is called directly because @BeforeClass only runs it before
		// InterventionMgtTest's own tests.
		InterventionMgtTest creation = new InterventionMgtTest();
		InterventionMgtTest.donnees();
		try {
			String ref1 = creation.creer("ANO", "Grille un").getRef();
			String ref2 = creation.creer("EVO", "Grille deux").getRef();
			MockHttpServletRequest req = recherche("critProj", "TEST", "critLibe", "Grille");
			InterventionDatabaseProvider provider = new InterventionDatabaseProvider();
			provider.setCriteria(InterventionMgt.getCritereFromRequest(req));
			// setCriteria alone runs no query, so the size is still -1.
			assertEquals(-1, provider.getSize());
			// a row refreshed before the list was read: the list is read first
			InterventionDatabaseProvider neuf = new InterventionDatabaseProvider();
			neuf.setCriteria(InterventionMgt.getCritereFromRequest(req));
			neuf.updateRowFromDatabase(ref1);
			assertEquals(Arrays.asList(ref1, ref2), ids(neuf.getAllRowModels()));
			assertEquals(Arrays.asList(ref1, ref2), ids(provider.getAllRowModels()));
			assertEquals(2, provider.getSize());
			// The label follows the count: 2 gives the plural, 1 the singular, 0 "aucune".
			assertEquals("<b>Filtres&nbsp; <i>(2 interventions trouv\u00e9es)</i></b>", provider.getLibFilter(req));

			// Boolean.FALSE sorts descending, giving [ref2, ref1]. getRowModels(1, 1) takes one
			// row from zero-based index 1, which is ref1 with row number 1. Cell 5 holds the
			// label.
			provider.sortColumns(Arrays.asList(new GridColumnModel("ref", Boolean.FALSE)));
			List rows = provider.getRowModels(1, 1);
			assertEquals(Arrays.asList(ref1), ids(rows));
			assertEquals(1, ((GridRowModel) rows.get(0)).getRowNum());
			assertEquals("Grille un", ((GridCellModel) ((GridRowModel) rows.get(0)).getCells().get(5)).getValue());
			// Sorting by category descending puts EVO (ref2) before ANO (ref1), so ref1 is now at
			// index 1.
			provider.defaultSortColumns(Arrays.asList(new GridColumnModel("libe", null), new GridColumnModel("cate", Boolean.FALSE)));
			assertEquals(Arrays.asList(ref2, ref1), ids(provider.getAllRowModels()));
			assertEquals(1, provider.getRowForId(ref1).getRowNum());
			assertNull(provider.getRowForId("TEST-INCONNUE"));
			// An unknown column name is expected to throw IllegalArgumentException.
			try {
				provider.getPropertyForColumn(new GridColumnModel("inconnue", Boolean.TRUE));
				fail();
			} catch (IllegalArgumentException e) {
			}

			Intervention inte = InterventionMgt.getIntervention(ref1);
			inte.setLibe("Grille modifiee");
			InterventionMgt.saveInte(InterventionMgt.getIntervention(ref1), inte);
			// The row is refreshed after the save so that the provider's copy shows the new label.
			provider.updateRowFromDatabase(ref1);
			assertEquals("Grille modifiee", provider.retriveIntervention(ref1).getLibe());
			// Removing one of the two rows brings the size from 2 to 1 and the label to the
			// singular.
			provider.deleteRow(ref2);
			assertEquals(1, provider.getSize());
			assertEquals("<b>Filtres&nbsp; <i>(1 intervention trouv\u00e9e)</i></b>", provider.getLibFilter(req));
			// Updating with a reference that is not in the list appends it after the rows already
			// there.
			inte.setRef("TEST-NOUVELLE");
			provider.updateRow(inte);
			assertEquals(Arrays.asList(ref1, "TEST-NOUVELLE"), ids(provider.getAllRowModels()));

			// An explicit reread with a criterion that matches nothing gives the "aucune" label.
			provider.setCriteria("1=0");
			provider.retriveListInterventions();
			assertEquals("<b>Filtres&nbsp; <i>(aucune intervention trouv\u00e9e)</i></b>", provider.getLibFilter(req));
			// a failed query is reported, and the list is read again on the next call
			provider.setCriteria("INTE_INCONNUE=1");
			try {
				provider.retriveListInterventions();
				fail();
			} catch (RuntimeException e) {
				assertTrue(e.getCause() instanceof SQLException);
			}
			assertEquals(-1, provider.getSize());
		} finally {
			creation.supprimer();
		}
	}

	/**
	 * Collects each row's id, in row order, for comparison with the expected references.
	 */
	private List<String> ids(List rows)
	{
		String[] ids = new String[rows.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = ((GridRowModel) rows.get(i)).getId();
		return Arrays.asList(ids);
	}
}
