package com.elrodex.sweetdev.tool.convert2html.xml2html;

import com.elrodex.sweetdev.tool.convert2html.Source;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Handles the creation of the Source objects from a source.
 */
public class SourceParser {
	
	protected Source m_source;
	
	protected String m_sourceXml;
	
	/**
	 * Parse a file (code) and instantiate the Source object.
	 * @param _file file to parse the XML
	 * @return Source	The extracted informations
	 * @throws IOException if the file cannot be read
	 */
	public Source parse(File _file) throws IOException {
		// Only this overload sets a file name. Sources parsed from a String or a Reader get none
		// from here.
		m_source = parse(new FileReader(_file));
		m_source.setFileName(_file.getName());
		return m_source;
	}
	
	/**
	 * Parse text (code) to Source object.
	 * @param _rawText raw text that should to be parsed
	 * @return Source corresponding
	 */
	public Source parse(String _rawText) {
		if (_rawText == null) {
			throw new NullPointerException();
		}
		try {
			return parse(new StringReader(_rawText));	
		} catch (IOException e) {
			// Should be impossible to occur, but log anyway
			System.err.println("Unexpected exception while parsing raw text: " + e);
		}
		// Reached only if reading the StringReader throws; an empty Source is returned instead of
		// an exception.
		return new Source("");
	}
	
	/**
	 * Parse a Reader (code) to instantiate the Source object.
	 * @param _reader can be string or a file this will always work
	 * @return Source object
	 * @throws IOException if the reader cannot be read
	 */
	public Source parse(Reader _reader) throws IOException {
		if (_reader == null) {
			throw new NullPointerException();
		}
		
		m_sourceXml = readPlainSource(_reader);
		// Closes the caller's reader, so it cannot be reused. If reading throws, this line is not
		// reached.
		_reader.close();
		
		m_source = new Source(m_sourceXml);
		
		return m_source;
	}
	
	private String readPlainSource(Reader _reader) throws IOException {
		return readPlainSource(new BufferedReader(_reader));
	}	
	
	/**
	 * Gets the plain source code from _reader object and returns it as a string
	 * @param _reader input file
	 * @return String with the source code
	 * @throws IOException if the reader cannot be read
	 */	
	private String readPlainSource(BufferedReader _reader) throws IOException {
		StringBuffer sb = new StringBuffer();
		String line;
		while((line = _reader.readLine()) != null) {
			sb.append(line);
			// Line endings are normalised to CRLF whatever the input used: "a\nb\n" becomes
			// "a\r\nb" once the last pair is cut.
			sb.append("\r\n");
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 2); // remove the last \r\n
		}
		return sb.toString();
	}
}//end class SourceParser
