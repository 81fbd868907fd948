package com.elrodex.sweetdev.tool.convert2html.java2html.converter;

import com.elrodex.sweetdev.tool.convert2html.Converter;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Converts a Java source into XML, or into an XHTML page: each run other than plain code is an
 * element named after its kind (a span of that class in XHTML).
 */
public class JavaSource2XmlConverter extends Converter {

	protected static final String XML_HEADER = "<?xml version=\"1.0\"?>\n";

	protected static final String STYLE =
		"    .code { font-family: Courier New, Courier, monospace; font-size: 10pt; }\n" +
		"    .keyword { color: #7f0055; font-weight: bold; }\n" +
		"    .comment { color: #3f7f5f; font-style: italic; }\n" +
		"    .string { color: #2a00ff; }\n" +
		"    .char { color: #2a00ff; }\n" +
		"    .number { color: #808080; }\n";

	private boolean m_lineNumbers = false;

	private boolean m_pre = false;

	private boolean m_xhtml = false;

	/**
	 * @param _lineNumbers puts each line's number before it
	 * @param _pre keeps the code in one pre element, white space as is; otherwise each line is an
	 *  element of its own, with its spaces kept as non-breaking spaces
	 * @param _xhtml writes an XHTML page instead of plain XML
	 */
	public void setOptions(boolean _lineNumbers, boolean _pre, boolean _xhtml) {
		m_lineNumbers = _lineNumbers;
		m_pre = _pre;
		m_xhtml = _xhtml;
	}

	/**
	 * @return the CSS that shows each kind, used in the head of the XHTML page
	 */
	public String getStyle() {
		return STYLE;
	}

	public String getDocumentHeader() {
		if (!m_xhtml) {
			return XML_HEADER + "<source>\n";
		}
		return XML_HEADER +
			"<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
			"<head>\n" +
			"  <title></title>\n" +
			"  <style type=\"text/css\">\n" +
			getStyle() +
			"  </style>\n" +
			"</head>\n" +
			"<body>\n";
	}

	public String getDocumentFooter() {
		return m_xhtml ? "</body>\n</html>\n" : "</source>\n";
	}

	/**
	 * Writes out the converted source.
	 * @param _writer destination of the XML
	 */
	public void convert(BufferedWriter _writer) throws IOException {
		if (m_source == null) {
			throw new IllegalStateException("Trying to write out converted java without having source set.");
		}
		JavaSource source = (JavaSource) m_source;
		StringBuffer xml = new StringBuffer();
		// inside pre, a line break after the tag would be text of the code
		xml.append(m_pre ? open("pre", "code") : open("code", "code") + "\n");
		int line = 1;
		startLine(xml, line);
		for (int i = 0; i < source.getRunCount(); i++) {
			String kind = source.getKind(i);
			String[] parts = source.getText(i).split("\n", -1);
			for (int j = 0; j < parts.length; j++) {
				if (j > 0) {
					endLine(xml);
					startLine(xml, ++line);
				}
				if (parts[j].length() == 0) {
					continue;
				}
				if (JavaSource.CODE.equals(kind)) {
					escape(parts[j], xml);
				} else {
					xml.append(open(m_xhtml ? "span" : kind, kind));
					escape(parts[j], xml);
					xml.append(m_xhtml ? "</span>" : "</" + kind + ">");
				}
			}
		}
		if (!m_pre) {
			endLine(xml);
		}
		xml.append(m_pre ? "</pre>" : m_xhtml ? "</div>" : "</code>").append("\n");
		_writer.write(xml.toString());
	}

	/**
	 * An XML element, or in XHTML a div (span for the runs) of that class.
	 */
	private String open(String _element, String _kind) {
		if (!m_xhtml) {
			return "<" + _element + ">";
		}
		if ("code".equals(_element)) {
			_element = "div";
		}
		return "<" + _element + " class=\"" + _kind + "\">";
	}

	private void startLine(StringBuffer _xml, int _line) {
		if (!m_pre) {
			_xml.append(open(m_xhtml ? "div" : "line", "line"));
		}
		if (m_lineNumbers) {
			String number = String.valueOf(_line);
			while (number.length() < 4) {
				number = " " + number;
			}
			_xml.append(open(m_xhtml ? "span" : "number", "number"));
			escape(number + " ", _xml);
			_xml.append(m_xhtml ? "</span>" : "</number>");
		}
	}

	private void endLine(StringBuffer _xml) {
		_xml.append(m_pre ? "\n" : m_xhtml ? "</div>\n" : "</line>\n");
	}

	/**
	 * Escapes &amp;, &lt; and &gt;, and writes other than ASCII as character references so that
	 * any writer's encoding keeps it. Outside pre, spaces and tabs become non-breaking spaces.
	 */
	private void escape(String _text, StringBuffer _xml) {
		for (int i = 0; i < _text.length(); i++) {
			char c = _text.charAt(i);
			if (c == '&') {
				_xml.append("&amp;");
			} else if (c == '<') {
				_xml.append("&lt;");
			} else if (c == '>') {
				_xml.append("&gt;");
			} else if (!m_pre && c == ' ') {
				_xml.append("&#160;");
			} else if (!m_pre && c == '\t') {
				_xml.append("&#160;&#160;&#160;&#160;");
			} else if (!m_pre && c == '\r') {
				// the line element ends the line
			} else if (c > 127) {
				int codePoint = _text.codePointAt(i);
				_xml.append("&#").append(codePoint).append(';');
				i += Character.charCount(codePoint) - 1;
			} else {
				_xml.append(c);
			}
		}
	}
}
