/*
 * Drives XsltTask through its static methods: set the options and a Java text, then read back the
 * XML or XHTML built from it. The options live on XsltTask between calls, so each test sets all
 * three before its source. A DOM parse of the result checks that the output is well-formed and
 * that each kind of run keeps its text. main is also run on files, including a missing one in the
 * middle.
 */
package com.elrodex.sweetdev.tool.anttask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XsltTaskTest {

	/**
	 * The sample sets traps for the parser: keywords inside a comment and inside a string, an
	 * escaped quote in a string and in a char literal, "<" and "&" to escape, and "classic", which
	 * only starts with the keyword "class".
	 */
	private static final String JAVA =
		"/* public class */\n" +
		"public class A {\n" +
		"\tString s = \"int \\\" <x> & y\"; // for\n" +
		"\tchar c = '\\'';\n" +
		"\tint classic = 1;\n" +
		"}\n";

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	static Document parse(String _xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(_xml.getBytes("UTF-8")));
	}

	/**
	 * Each element's text is put in brackets so that order and boundaries show; two keywords give
	 * "[public][class]".
	 */
	private String texts(Document _document, String _element) {
		NodeList nodes = _document.getElementsByTagName(_element);
		StringBuffer texts = new StringBuffer();
		for (int i = 0; i < nodes.getLength(); i++) {
			texts.append('[').append(nodes.item(i).getTextContent()).append(']');
		}
		return texts.toString();
	}

	@Test
	public void marksEachKindAndKeepsTheText() throws Exception {
		XsltTask.setOptions(false, true, false);
		XsltTask.setSource(JAVA);
		Document document = parse(XsltTask.getSource());
		assertEquals("source", document.getDocumentElement().getNodeName());
		// The pre element's text equals the input exactly, so escaping and splitting into runs
		// lose nothing.
		assertEquals(JAVA, document.getElementsByTagName("pre").item(0).getTextContent());
		// Only real keywords count: none from the comment or the string, and not "classic" or
		// "String".
		assertEquals("[public][class][char][int]", texts(document, "keyword"));
		assertEquals("[/* public class */][// for]", texts(document, "comment"));
		// The string run stops at the last quote and steps over the escaped one.
		assertEquals("[\"int \\\" <x> & y\"]", texts(document, "string"));
		assertEquals("['\\'']", texts(document, "char"));
	}

	@Test
	public void numbersLinesAndKeepsSpacesWithoutPre() throws Exception {
		XsltTask.setOptions(true, false, false);
		XsltTask.setSource("int a;\n\tb  c;");
		String xml = XsltTask.getSource();
		assertTrue(xml.contains("<line><number>&#160;&#160;&#160;1&#160;</number><keyword>int</keyword>&#160;a;</line>"));
		assertTrue(xml.contains("<line><number>&#160;&#160;&#160;2&#160;</number>&#160;&#160;&#160;&#160;b&#160;&#160;c;</line>"));
		// Once parsed, each &#160; reads as the character U+00A0.
		assertEquals("[\u00a0\u00a0\u00a01\u00a0][\u00a0\u00a0\u00a02\u00a0]", texts(parse(xml), "number"));
	}

	@Test
	public void writesAnXhtmlPageWithItsStyle() throws Exception {
		XsltTask.setOptions(true, true, true);
		XsltTask.setSource("return;");
		Document document = parse(XsltTask.getSource());
		assertEquals("html", document.getDocumentElement().getNodeName());
		assertTrue(document.getElementsByTagName("style").item(0).getTextContent().contains(XsltTask.getStyle()));
		assertTrue(XsltTask.getStyle().contains(".keyword { color: #7f0055; font-weight: bold; }"));
		// Inside pre there is no line element, and the number keeps plain spaces: "   1 ".
		assertTrue(XsltTask.getSource().contains("<pre class=\"code\"><span class=\"number\">   1 </span><span class=\"keyword\">return</span>;</pre>"));
	}

	@Test
	public void mainWritesEachFileAndGoesOnPastAMissingOne() throws Exception {
		XsltTask.setOptions(false, false, false);
		File a = m_tmp.newFile("A.java");
		Xml2HtmlTaskTest.write(a, JAVA);
		File b = m_tmp.newFile("B.java");
		Xml2HtmlTaskTest.write(b, "class B {}");
		// stderr is captured to see the missing file's stack trace, and restored in finally so
		// later output is not swallowed.
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace));
		try {
			XsltTask.main(new String[] { a.getPath(), m_tmp.getRoot() + "/Missing.java", b.getPath() });
		} finally {
			System.setErr(err);
		}
		assertTrue(trace.toString().contains("java.io.FileNotFoundException"));
		// Each output sits next to its input with ".xml" added. B.xml still appears after the
		// missing file, so main goes on past the failure.
		assertEquals("[public][class][char][int]", texts(parse(Xml2HtmlTaskTest.read(new File(a.getPath() + ".xml"))), "keyword"));
		assertTrue(new File(b.getPath() + ".xml").exists());
	}
}
