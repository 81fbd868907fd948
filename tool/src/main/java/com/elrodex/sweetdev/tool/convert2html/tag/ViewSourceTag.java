/*
 * Tag handler that, when its end tag is reached, prints a div holding a View Source link to
 * viewSource, passing the request's servlet path as the page parameter and opening it in a new
 * window.
 */
package com.elrodex.sweetdev.tool.convert2html.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes a link that opens the source of the current page.
 */
public class ViewSourceTag extends TagSupport {

	private static final long serialVersionUID = 3257284751277962800L;

	public int doEndTag() throws JspException {
		try {
			StringBuffer codeHTML = new StringBuffer();
			codeHTML.append("<div class=\"viewSourceDiv\">");
  
			String urlViewSource = "<a href=\"viewSource?page=" + ((HttpServletRequest)pageContext.getRequest()).getServletPath() + 
									"\" target=\"_blank\">View Source</a>";
			codeHTML.append(urlViewSource);
			codeHTML.append("</div>");
			pageContext.getOut().print(codeHTML.toString());         
			// EVAL_PAGE lets the rest of the JSP keep rendering after the link.
			return EVAL_PAGE;
		} catch(IOException ioe) {
			throw new JspException(ioe);
		}
	}

}
