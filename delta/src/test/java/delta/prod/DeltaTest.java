/*
 * Checks Delta, User and ToolsDate helpers with Spring mock requests: reading the user from the
 * session with redirection to the login page, rights by habilitation code, message lookup and HTML
 * formatting, SQL error translation, configuration values, the database connection, and date
 * formatting, comparison and parsing. Only parametresEtConnexion opens a connection. The expected
 * texts mirror the messages and parameters that Delta returns, so editing those resources means
 * editing these assertions.
 */
package delta.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class DeltaTest
{
	@Test
	public void utilisateurDeLaSession()
	{
		// With no user in the session, getUserFromRequest is expected to return a user with status
		// "KO" rather than null, and to redirect to the login page under the request's context
		// path.
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setContextPath("/delta");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		assertEquals("KO", Delta.getUserFromRequest(req, resp).getStatus());
		assertEquals("/delta/jsp/connexion.jsp", resp.getRedirectedUrl());

		User user = new User();
		user.setStatus("OK");
		req.getSession().setAttribute("user", user);
		resp = new MockHttpServletResponse();
		// assertSame shows that the session's own object comes back. An "OK" status sets no
		// redirect.
		assertSame(user, Delta.getUserFromRequest(req, resp));
		assertNull(resp.getRedirectedUrl());
		// Any other status, here "EXPIRE", still returns the user but redirects. The response is
		// reused and held no redirect before, so the redirect seen comes from this call.
		user.setStatus("EXPIRE");
		assertSame(user, Delta.getUserFromRequest(req, resp));
		assertEquals("/delta/jsp/connexion.jsp", resp.getRedirectedUrl());

		// getFullName skips missing parts: empty with no names, the surname alone, then first
		// name, one space and surname.
		assertEquals("", user.getFullName());
		user.setNom("Dupont");
		assertEquals("Dupont", user.getFullName());
		user.setPrenom("Jean");
		assertEquals("Jean Dupont", user.getFullName());
	}

	@Test
	public void droitsSelonLeCode()
	{
		User user = new User();
		String codes = "ABCDEF";
		// Tries each code from A to F. A, B, C and E may insert, delete and update. D may only
		// update. F may do nothing. "Intervention" and "intervention" both pass, and "parametre"
		// is never updatable for any of these codes.
		for (int i = 0; i < codes.length(); i++) {
			String code = codes.substring(i, i + 1);
			user.setHabilitaton(code);
			assertEquals(code, "ABCE".contains(code), user.isInsertAllowed("Intervention"));
			assertEquals(code, "ABCE".contains(code), user.isDeleteAllowed("intervention"));
			assertEquals(code, "ABCDE".contains(code), user.isUpdateAllowed("intervention"));
			// setDisabled returns the HTML attribute to put on a field: empty when update is
			// allowed, otherwise disabled='disabled'.
			assertEquals(code, "ABCDE".contains(code) ? "" : "disabled='disabled'", user.setDisabled("intervention"));
			assertFalse(user.isUpdateAllowed("parametre"));
		}
		// A null code is expected to deny rights and disable fields rather than throw.
		user.setHabilitaton(null);
		assertFalse(user.isInsertAllowed("intervention"));
		assertEquals("disabled='disabled'", user.setDisabled("intervention"));
	}

	@Test
	public void messages()
	{
		MockHttpServletRequest req = new MockHttpServletRequest();
		// Extra arguments fill the message's slots in order. With only one argument, the unfilled
		// slot shows as "#".
		assertEquals("Filtres", Delta.getMessage("intervention.filters", req));
		assertEquals("De A \u00e0 #", Delta.getMessage("test.champs", req, "A"));
		assertEquals("De A \u00e0 B", Delta.getMessage("test.champs", req, "A", "B"));
		// The defaults come back as JavaScript variable declarations. Only the first and the last
		// declaration are pinned here.
		String js = Delta.getDefaultMessages(req);
		assertTrue(js.startsWith("var default_navigator_ko=\"Ce navigateur n'est pas support\u00e9\";"));
		assertTrue(js.endsWith("var default_mandatory_project=\"Le projet est obligatoire\";"));
		// The message goes into a hidden div. The type, here "ok", is appended to the div and icon
		// CSS class names.
		String msg = Delta.returnMessageWithBorder("Enregistr\u00e9", "ok");
		assertTrue(msg.startsWith("<div id='divResultat' class='delta-msg-ok' style='visibility:hidden; display:none'>"));
		assertTrue(msg.contains("<td width='15px' class='delta-msg-icon-ok'></td><td>&nbsp;Enregistr\u00e9&nbsp;</td>"));
		// Only the recognised SQL messages are translated. Any other message comes back unchanged,
		// for both the save and the delete helper.
		assertEquals("Aucune donn\u00e9e modifi\u00e9e", Delta.returnErrorMessage(new SQLException("Degree of derived table does not match column list")));
		assertEquals("autre", Delta.returnErrorMessage(new SQLException("autre")));
		assertEquals("Impossible de supprimer cette intervention", Delta.returnErrorDeleteMessage(new SQLException("Erreur sur la ligne 1")));
		assertEquals("autre", Delta.returnErrorDeleteMessage(new SQLException("autre")));
	}

	@Test
	public void parametresEtConnexion() throws Exception
	{
		// Needs the configured database; isValid waits at most five seconds.
		Connection connection = Delta.getConnection();
		assertTrue(connection.isValid(5));
		connection.close();
		assertEquals("UTF-8", Delta.getEncoding());
		assertEquals("MYSQL", Delta.getParameterProperty("jdbc.base.type"));
		// The full version splits at " build ": "1.3.0 build 0008" gives "1.3.0" and "0008".
		assertEquals("1.3.0 build 0008", Delta.getFullVersion());
		assertEquals("1.3.0", Delta.getVersion());
		assertEquals("0008", Delta.getVersionBuild());
		// Every occurrence is replaced, here both '#' characters, and a string without the pattern
		// is returned as it is.
		assertEquals("aXb#", Delta.replaceString("a#b#", "#", "X"));
		assertEquals("ab", Delta.replaceString("ab", "#", "X"));
	}

	@Test
	public void dates() throws Exception
	{
		// Pads with zeros on the left to the given width: 2 with width 4 gives "0002".
		assertEquals("0002", ToolsDate.getFormatInteger(2, 4));
		// getDateCalendar takes a two-digit year and a month counted from 1: year 15 and month 3
		// print as 2015 and 03.
		assertEquals("27/03/2015 14:05:09", ToolsDate.getDDMMYYYYhhmmssDate(ToolsDate.getDateCalendar(15, 3, 27, 14, 5, 9)));
		// A null timestamp prints as an empty string, not "null".
		assertEquals("", ToolsDate.getDDMMYYYYhhmmssDate((java.sql.Timestamp) null));
		assertEquals("27/03/2015", ToolsDate.getDDMMYYYYDate(ToolsDate.getDateCalendar(15, 3, 27)));
		assertEquals("150327", ToolsDate.getYYMMDDDate(ToolsDate.getDateCalendar(15, 3, 27)));
		assertEquals("150327140509", ToolsDate.getYYMMDDhhmmssDate(ToolsDate.getDateCalendar(15, 3, 27, 14, 5, 9)));
		// The comparison is by date, not by text: "01/04/2015" sorts before "27/03/2015" as text,
		// yet compares as later and gives 1. The results are -1, 0 or 1.
		assertEquals(-1, ToolsDate.cmpDDMMYYYYDates("27/03/2015", "28/02/2016"));
		assertEquals(0, ToolsDate.cmpDDMMYYYYDates("27/03/2015", "27/03/2015"));
		assertEquals(1, ToolsDate.cmpDDMMYYYYDates("01/04/2015", "27/03/2015"));
		// Validity follows the calendar: 29 February passes in the leap year 2016, fails in 2015,
		// and non-date text fails.
		assertTrue(ToolsDate.isDateValide("29/02/2016"));
		assertFalse(ToolsDate.isDateValide("29/02/2015"));
		assertFalse(ToolsDate.isDateValide("demain"));
		// Accepts ddMMyyyy, dd/MM/yyyy or yyyy-MM-dd with a trailing time, and returns yyyy-MM-dd.
		// Input that is too short, or null, gives "".
		assertEquals("2015-03-27", ToolsDate.formatDateBase("27032015"));
		assertEquals("2015-03-27", ToolsDate.formatDateBase("27/03/2015"));
		assertEquals("2015-03-27", ToolsDate.formatDateBase("2015-03-27 10:00"));
		assertEquals("", ToolsDate.formatDateBase("2015"));
		assertEquals("", ToolsDate.formatDateBase(null));
		assertEquals(ToolsDate.getDDMMYYYYDate(new java.util.Date()), ToolsDate.getTodayDate());
		assertTrue(ToolsDate.getTodayTime().matches("\\d\\d:\\d\\d:\\d\\d"));
	}
}
