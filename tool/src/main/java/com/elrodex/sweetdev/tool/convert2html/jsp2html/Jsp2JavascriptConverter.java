package com.elrodex.sweetdev.tool.convert2html.jsp2html;

import com.elrodex.sweetdev.tool.convert2html.xml2html.Xml2JavascriptConverter;

/**
 * Converts a source file from Jsp into HTML but use JavaScript to write it out.
 * 
 */
public class Jsp2JavascriptConverter extends Xml2JavascriptConverter {

	/**
	 * Constructor for Jsp2JavascriptConverter.
	 */
	public Jsp2JavascriptConverter() {
		super();
		// Replaces the XML converter set by the field initializer, so the HTML step runs through
		// the JSP converter.
		m_converter = new Jsp2HtmlConverter();
	}

}
