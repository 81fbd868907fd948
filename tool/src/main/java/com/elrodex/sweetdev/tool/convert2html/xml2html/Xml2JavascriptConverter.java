package com.elrodex.sweetdev.tool.convert2html.xml2html;

import com.elrodex.sweetdev.tool.convert2html.Converter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Converts a source file from XML into HTML but use JavaScript
 * to write it out.
 */
public class Xml2JavascriptConverter extends Converter {

	protected static final String JAVASCRIPT_START = "document.write('";
	protected static final String JAVASCRIPT_END   = "');\n";

	protected Xml2HtmlConverter m_converter = new Xml2HtmlConverter();

	/**
	 * Converts the source into HTML and writes each line as a JavaScript call.
	 * @param _writer destination of the JavaScript
	 * @throws IOException if writing fails
	 */
	public void convert(BufferedWriter _writer) throws IOException {

		StringWriter writerHtml = new StringWriter();
		BufferedWriter bw = new BufferedWriter(writerHtml);
		// The inner converter receives this converter's source and image setting before each
		// conversion.
		m_converter.setSource (m_source);
		m_converter.setSrcImage(getSrcImage());
		// Convert source into HTML
		m_converter.convert(bw);
		bw.flush();

		// The HTML is split back into lines so that each one becomes its own document.write call.
		StringBuffer buffer = writerHtml.getBuffer();
		BufferedReader br = new BufferedReader(new StringReader(buffer.toString()));

		String line = null;
		StringBuffer sb = new StringBuffer();
		while((line = br.readLine()) != null) {
			sb.append(convertLine(line));
		}
		if (sb.length() > 0) {
			// For a last line "x", the output ends with "document.write('x')".
			sb.setLength(sb.length() - 2); // remove the last ";\n"
		}
 		_writer.write(sb.toString());
	}

	
	/**
	 * Wraps a line of HTML into a JavaScript call.
	 * @param _line HTML line
	 * @return the JavaScript statement
	 */
	public String convertLine(String _line) {

		StringBuffer sb = new StringBuffer();
		
		sb.append(getDocumentHeader());
			
	 	// the line lands inside a single-quoted JavaScript string
	 	sb.append(_line.replace("\\", "\\\\").replace("'", "\\'"));

		sb.append(getDocumentFooter());

        return sb.toString();
	}

	/**
	 * Header and footer here wrap a single line, not the whole document.
	 */
	public String getDocumentHeader() {
		return JAVASCRIPT_START;
	}

	public String getDocumentFooter() {
		return JAVASCRIPT_END;
	}

}
