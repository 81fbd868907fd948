package com.elrodex.sweetdev.tool.convert2html.jsp2html;

import com.elrodex.sweetdev.tool.convert2html.Source;
import com.elrodex.sweetdev.tool.convert2html.xml2html.Xml2HtmlConverter;

/**
 * Converts a source file from Jsp into HTML.
 *
 */
public class Jsp2HtmlConverter extends Xml2HtmlConverter {
	

	public Jsp2HtmlConverter(){
		super();
	}
	
	/**
	 * Converts the source and delegates further works to the XML converter.
	 * @param _source source to convert
	 * @param _htmlBuffer destination where the HTML is written
	 */
	public void convertSource(Source _source, StringBuffer _htmlBuffer) {
		
		// JSP text is highlighted with the same XML rules; nothing JSP-specific is added at this
		// level.
		super.convertSource(_source,_htmlBuffer);
		
	}

}
