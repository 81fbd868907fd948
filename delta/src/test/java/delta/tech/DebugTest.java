/*
 * Checks that Debug prints nothing before its private debugLevel field is set. It expects only the
 * matching level messages, each prefixed with date and time, and dumps of request and session
 * attributes. Standard output is redirected into a buffer, then restored in finally along with a
 * null level. Also checks that grid persistence identifies a user by the session id.
 */
package delta.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DebugTest
{
	@Test
	public void traceSelonLeNiveau() throws Exception
	{
		Field niveau = Debug.class.getDeclaredField("debugLevel");
		niveau.setAccessible(true);
		PrintStream out = System.out;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setOut(new PrintStream(trace, true));
		try {
			Debug.p("0", "avant lecture");
			// With this level, the test expects the "0" message and the one-argument call to
			// print, and the "5" message to stay silent.
			niveau.set(null, "09");
			Debug.p("0", "zero");
			Debug.p("5", "cinq");
			Debug.p("neuf");
			MockHttpServletRequest req = new MockHttpServletRequest();
			req.setAttribute("liste", "a");
			req.getSession().setAttribute("user", "Dupont");
			Debug.displayRequestContent(req);
			Debug.displaySessionContent(req.getSession());
		} finally {
			System.setOut(out);
			niveau.set(null, null);
		}
		String lignes = trace.toString();
		assertTrue(lignes, lignes.matches("(?s)\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d =>zero\n[^\n]+ neuf\n.*"));
		assertTrue(lignes.contains("*** REQUEST ****"));
		assertTrue(lignes.contains(" =>liste = a\n"));
		assertTrue(lignes.contains(" =>user = Dupont\n"));
		// indexOf gives -1 for each absent word, so -1 + -1 + 1 = -1. If either word were present,
		// say at index 10, the sum would be 10 and the assertion would fail.
		assertEquals(-1, lignes.indexOf("cinq") + lignes.indexOf("avant") + 1);
	}

	@Test
	public void persistanceDeLaGrilleParSession()
	{
		MockHttpServletRequest req = new MockHttpServletRequest();
		GridPersistanceImpl persistance = new GridPersistanceImpl();
		// The user key is the session id itself, and the persistence reports a single instance.
		assertEquals(req.getSession().getId(), persistance.getUserId(req));
		assertTrue(persistance.uniqueInstance());
	}
}
