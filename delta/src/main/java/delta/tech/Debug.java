package delta.tech;

import delta.prod.PropertiesHelper;
import delta.prod.ToolsDate;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Debugging toolkit class.
 *
 */
public class Debug
{

	// -------------------------------------------------------------------------
	// Properties
	// -------------------------------------------------------------------------
	/** Level of debug wanted. */
	private static String debugLevel = null;

	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------
	/**
	 * Display the session content in log
	 * @param session the HttpSession to log
	 */
	public static void displaySessionContent(HttpSession session)
	{
		// Entries go through p(msg) at level "9", so nothing appears unless "9" is in the
		// configured debugLevel. The banner prints even when there are no attributes.
		Enumeration lst = session.getAttributeNames();
		p("\n");
		p("*********************************************");
		p("*** SESSION *********************************");
		p("*********************************************");
		while (lst.hasMoreElements())
		{
			String attribut = (String)lst.nextElement();
			p("   =>" + attribut + " = " + session.getAttribute(attribut));
		}
	}

	/**
	 * Display the request content in log
	 * @param request the ServletRequest (Http) to log
	 */
	public static void displayRequestContent(ServletRequest request)
	{
		Enumeration lst = request.getAttributeNames();
		p("\n");
		p("*********************************************");
		p("*** REQUEST *********************************");
		p("*********************************************");
		while (lst.hasMoreElements())
		{
			String attribut = (String)lst.nextElement();
			p("   =>" + attribut + " = " + request.getAttribute(attribut));
		}
	}

	/**
	 * Automatically detect the debug levels wanted by the user, written in the
	 * properties file (delta). Then if the asked level is contained in these
	 * levels, the log line is written.
	 * @param pLevel the asked level
	 * @param msg the message
	 */
	public static void p(String pLevel, String msg)
	{
		String level = pLevel;
		// The setting is read once on first use and kept for the life of the class; later edits to
		// the properties file are not seen.
		if (debugLevel == null)
		{
			try
			{
				debugLevel =
					new PropertiesHelper().getDeltaProperties().getProperty(
						"debugLevel");
				// A missing property or a read failure leaves an empty setting, which enables no
				// non-empty level.
				debugLevel = debugLevel == null ? "" : debugLevel;
			}
			catch (IOException e)
			{
				debugLevel = "";
			}
		}
		if (level == null)
		{
			// A null level is treated like p(msg), at level "9".
			level = "9";
		}
		// This is a substring test, not a list lookup: a setting of "09" enables "0" and "9", and
		// a level "12" matches only where "1" and "2" are adjacent.
		if (debugLevel.indexOf(level) >= 0)
		{
			try
			{
				// A failed timestamp is ignored so the message still prints.
				System.out.print(ToolsDate.getDDMMYYYYhhmmssDate(new Date()));
			}
			catch (Exception e)
			{
			}
			System.out.print(" ");
			if (level.equals("0"))
			{
				System.out.print("=>");
			}
			System.out.println(msg);
		}
	}

	/**
	 * Display information in log
	 * @param msg the string to display in debug mode
	 */
	public static void p(String msg)
	{
		p("9", msg);
	}
}
