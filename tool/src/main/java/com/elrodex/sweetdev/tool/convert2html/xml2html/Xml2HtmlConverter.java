package com.elrodex.sweetdev.tool.convert2html.xml2html;

import com.elrodex.sweetdev.tool.convert2html.Converter;
import com.elrodex.sweetdev.tool.convert2html.Source;
import com.elrodex.sweetdev.tool.convert2html.util.GeneratedFileManager;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Converts a source file from XML into HTML.
 */
public class Xml2HtmlConverter extends Converter {

	protected static final String HTML_SITE_HEADER =
		"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n" +
		"<html><head>\n" +
		    "<title></title>\n" +
		    "  <style type=\"text/css\">\n" +
		    "    <!--code { font-family: Courier New, Courier; font-size: 10pt; margin: 0px; }-->\n" +
			    "  </style>\n" +
		"</head><body>" +
		"\n";

	protected static final String HTML_SITE_FOOTER =
		"" +
		"\n" +
		"</body></html>";
	
	protected static final String HTML_HEAD_START =
		"" +
	    "   <tr>\n" +
	    "    <td colspan=2>\n" +
	    "     <center><font size=\"+2\">\n" +
	    "      <code><b>\n";         

	protected static final String HTML_HEAD_END =
		"" +
	    "      </b></code>\n" +
	    "     </font></center>\n" +
	    "    </td>\n" +
	    "   </tr>\n" +
	    "  <!-- end headline -->\n";  

	protected static final String HTML_BLOCK_HEADER =
		"" +
		"\n" +
	    "\n" +
		"<center>\n";	    

    protected static final String HTML_COL2_START =
    	"" +
        "  <!-- start source code -->\n" +
        "   <td nowrap valign=\"top\" align=\"left\">\n" +
        "    <code>\n";

    protected static final String HTML_COL2_END =
      	"" +
      	"</code>\n" +
        "    \n" +
        "   </td>\n" +
        "  <!-- end source code -->\n";

    protected static final String HTML_BLOCK_FOOTER =
    	"" +
    	" </center>\n" +
	    "</table>\n";

    private static final String DEFAULT_ID = "default_id";

    // to signal if the parser is inside an attribute value
    private boolean m_inValueState = false;
    	    
	/**
	 * Writes out the converted source.
	 * @param _writer destination of the HTML
	 */
	public void convert(BufferedWriter _writer) throws IOException {
		// A source must be set beforehand. The whole HTML is built in memory and written in one
		// call.
		if (m_source == null) {
			throw new IllegalStateException("Trying to write out converted xml without having source set.");
		}
		if (_writer == null) {
			throw new IllegalStateException("Trying to write out with a null writer.");
		}

		StringBuffer htmlBuffer = new StringBuffer();

        convertSource(m_source, htmlBuffer);
		
		_writer.write(htmlBuffer.toString());
	}
	
	
	/**
	 * Handles the source and delegates further works to methods.
	 * @param _source source to convert
	 * @param _htmlBuffer destination where the HTML is written
	 */
	public void convertSource(Source _source, StringBuffer _htmlBuffer) {
		
		String src = _source.getSource();
		
		if (src != null) {
			
			// Get the name of the file with no extension
			String fileNameWithoutExtension = _source.getFileName();
			// The file name may be null, then a default id is used
			if( fileNameWithoutExtension !=null ){
				// Remove the extension of the name of the file (should be .xml)
				// CAUTION The following string to remove varies with the extension of the file!
				fileNameWithoutExtension = fileNameWithoutExtension.substring(0, fileNameWithoutExtension.length()-4 ); 
				// With the four-character cut above, "my-page.xml" becomes "my_page".
				fileNameWithoutExtension = fileNameWithoutExtension.replace('-', '_');  
				// Now check whether the name will be unique
				fileNameWithoutExtension = GeneratedFileManager.getInstance().checkName(fileNameWithoutExtension);
			} else {
				// All sources without a file name share this id, and it is not registered with
				// GeneratedFileManager.
				fileNameWithoutExtension = DEFAULT_ID;
			}
			
			
			// The table id is the name made unique above, so several named sources on one page get
			// distinct ids.
			_htmlBuffer.append(" <table id=\"")
						.append(fileNameWithoutExtension)
						.append("\"");
			
			// Optional inline style of the table
			if (DEFAULT_CSS_CLASS != null && !DEFAULT_CSS_CLASS.equals("")) {
				_htmlBuffer.append(" style=\"").append(DEFAULT_CSS_CLASS).append("\"");
			}
			
			_htmlBuffer.append(" class=\"codeSource\">\n"); //begin the table

			_htmlBuffer.append(HTML_BLOCK_HEADER);
			
			_htmlBuffer.append("<tr>\n");                           
			_htmlBuffer.append(HTML_COL2_START);
	
			writeSource(src, _htmlBuffer);
			
			_htmlBuffer.append(HTML_COL2_END);           
			_htmlBuffer.append("</tr>\n");
			_htmlBuffer.append(HTML_BLOCK_FOOTER);
		}
	}
	
	/**
	 * This writes out into _buffer the _src string with format tags.
	 * @param _src source that should be displayed formatted
	 * @param _buffer destination where the formatted source is written
	 */
	public void writeSource(String _src, StringBuffer _buffer) {
		// each call starts outside any comment and any attribute value
		boolean comment = false;
		m_inValueState = false;
		for (int i = 0; i < _src.length(); i++){
			
			char c = _src.charAt(i);			
			String char2str = String.valueOf(c);
			
			switch (c) {
				case '>':
					// Checks whether this '>' ends "-->". With fewer than two characters before
					// it, no check is made.
					int start = i-2;
					if (start >= 0) {
						String ce = _src.substring(start, i+1);
						if (ce.equals("-->")){
							comment = false;
						}
					}
					// Each '>' closes the font opened by the preceding '<'.
					char2str = "&gt;</font>";
					break;
				case '<':
					int end = i + 3;
					// "<!--" turns on comment colour until a "-->" is seen. The four characters
					// must lie within the string.
					if ((end < _src.length()) && (_src.substring(i, end + 1)).equals("<!--")) {
						comment = true;
					}
					
					char2str = (comment) ? "<font color=\"#008000\">&lt;" : "<font color=\"#2a00ff\">&lt;";
					break;
				case '"':
					// Outside comments, quotes alternately open and close a value font. Inside
					// comments they are only escaped.
					char2str = (comment) ? "&#34;" : !m_inValueState ? "<font color=\"#000080\">&#34;" : "&#34;</font>" ; 
					if (!comment) m_inValueState = !m_inValueState;
					break;
				case '&': // shown as written, not as the entity it starts
					char2str = "&amp;";
					break;
				// Only '\n' produces a break; '\r' is appended unchanged.
				case '\n': // Line break
					char2str = "<br>";
					break;
				case ' ': // Space
					char2str = "&nbsp;";
					break;
				// A tab is shown as two spaces.
				case '\t': // Tab   
					char2str = "&nbsp;&nbsp;";
					break;
				default:
					break;
			}		
			_buffer.append(char2str);
		}
	}


	public String getDocumentHeader() {
		return HTML_SITE_HEADER;
	}
	
	public String getDocumentFooter() {
		return HTML_SITE_FOOTER;
	}
	

}//end class Xml2HtmlConverter
