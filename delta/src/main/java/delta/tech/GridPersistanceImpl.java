/*
 * Supplies the inherited grid persistence controller with a user identity taken from the HTTP
 * session id, and answers true to uniqueInstance.
 */
package delta.tech;

import com.elrodex.sweetdevria.taglib.grid.persistance.AbstractGridPersistanceController;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class GridPersistanceImpl 
	extends AbstractGridPersistanceController
{

	private static final long serialVersionUID = -7282326289465439668L;
	
	// The session id serves as the user id
	protected String getUserId(ServletRequest request)
	{
		// The cast requires an HTTP request, and getSession() creates a session when none exists.
		return ((HttpServletRequest)request).getSession().getId();
	}

	public boolean uniqueInstance()
	{
		return true;
	}


}
