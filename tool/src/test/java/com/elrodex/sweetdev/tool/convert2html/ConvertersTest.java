/*
 * Converts short texts with the XML and JSP converters, to HTML and to JavaScript, and checks the
 * colours, escaping and table ids in what they write. Every text is parsed by the xml2html
 * SourceParser, whatever the converter. The GeneratedFileManager singleton keeps every id it hands
 * out for the whole JVM run, so each test uses a file name of its own.
 */
package com.elrodex.sweetdev.tool.convert2html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrodex.sweetdev.tool.convert2html.jsp2html.Jsp2HtmlConverter;
import com.elrodex.sweetdev.tool.convert2html.jsp2html.Jsp2JavascriptConverter;
import com.elrodex.sweetdev.tool.convert2html.util.GeneratedFileManager;
import com.elrodex.sweetdev.tool.convert2html.xml2html.SourceParser;
import com.elrodex.sweetdev.tool.convert2html.xml2html.Xml2HtmlConverter;
import com.elrodex.sweetdev.tool.convert2html.xml2html.Xml2JavascriptConverter;

import java.io.StringWriter;

import org.junit.Test;

public class ConvertersTest {

	/**
	 * The file name given here becomes the table id, and null stands for a source not read from a
	 * file.
	 */
	private String convert(Converter _converter, String _text, String _fileName) throws Exception {
		Source source = new SourceParser().parse(_text);
		source.setFileName(_fileName);
		StringWriter writer = new StringWriter();
		_converter.convert(source, writer);
		return writer.toString();
	}

	@Test
	public void xmlToHtmlColoursTagsCommentsAndValues() throws Exception {
		String html = convert(new Xml2HtmlConverter(), "<!-- a \"quote -->\n\t<b c=\"d\">e &amp; f</b>", "conv-one.xml");
		assertTrue(html.startsWith(" <table id=\"conv_one\" class=\"codeSource\">"));
		// the quote inside the comment leaves the value colour of the attribute as it is
		assertTrue(html.contains("<font color=\"#008000\">&lt;!--&nbsp;a&nbsp;&#34;quote&nbsp;--&gt;</font>\r<br>"));
		// The tab before "<b" shows as two &nbsp;. The attribute value sits in a nested font of
		// its own colour, with its quotes written as &#34;.
		assertTrue(html.contains("&nbsp;&nbsp;<font color=\"#2a00ff\">&lt;b&nbsp;c=<font color=\"#000080\">&#34;d&#34;</font>&gt;</font>e"));
		// an entity is shown as written
		assertTrue(html.contains("e&nbsp;&amp;amp;&nbsp;f"));
	}

	@Test
	public void jspToHtmlUsesTheXmlRules() throws Exception {
		String html = convert(new Jsp2HtmlConverter(), "<%@ page %>", "conv-two.jsp");
		assertTrue(html.contains("<table id=\"conv_two\""));
		assertTrue(html.contains("<font color=\"#2a00ff\">&lt;%@&nbsp;page&nbsp;%&gt;</font>"));
	}

	@Test
	public void sourcesWithoutFileNameShareTheDefaultId() throws Exception {
		// A null file name gives the id "default_id".
		assertTrue(convert(new Xml2HtmlConverter(), "<a/>", null).contains("<table id=\"default_id\""));
	}

	@Test
	public void javascriptConvertersWriteEachHtmlLine() throws Exception {
		String[] converted = {
			convert(new Xml2JavascriptConverter(), "<a>l'a</a>\n<b/>", "conv-three.xml"),
			convert(new Jsp2JavascriptConverter(), "<a>l'a</a>\n<b/>", "conv-four.jsp") };
		for (int i = 0; i < converted.length; i++) {
			String[] lines = converted[i].split("\n");
			// The first line starts with a space before the table, the apostrophe in "l'a" is
			// escaped, and the last line closes the table with no ";".
			assertTrue(lines[0].startsWith("document.write(' <table id=\"conv_"));
			assertTrue(converted[i].contains("l\\'a"));
			assertEquals("document.write('</table>')", lines[lines.length - 1]);
		}
	}

	@Test
	public void generatedNamesStayUnique() {
		// Asking again for a name already given adds one more underscore each time, even through a
		// second getInstance call.
		GeneratedFileManager manager = GeneratedFileManager.getInstance();
		assertEquals("conv_five", manager.checkName("conv_five"));
		assertEquals("conv_five_", manager.checkName("conv_five"));
		assertEquals("conv_five__", GeneratedFileManager.getInstance().checkName("conv_five"));
	}
}
