/*
 * Runs Xml2HtmlTask as an Ant task over a temporary source folder and reads back what it wrote.
 * The tests check the HTML page made from XML and JSP, the skipping of outputs newer than their
 * source, the JavaScript output without header and footer, and the error for an extension no
 * converter handles. Each run builds a fresh task through task().
 */
package com.elrodex.sweetdev.tool.anttask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Xml2HtmlTaskTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Parent folders are made first because sources sit in subfolders such as "pages/".
	 * XsltTaskTest also uses this helper.
	 */
	static void write(File _file, String _text) throws Exception {
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), _text.getBytes("UTF-8"));
	}

	static String read(File _file) throws Exception {
		return new String(Files.readAllBytes(_file.toPath()), "UTF-8");
	}

	/**
	 * Each call gives a new initialised Project and a new task, so repeated runs in one test share
	 * no task state, only the files on disk.
	 */
	private Xml2HtmlTask task(File _src, File _dest, String _format) {
		Project project = new Project();
		project.init();
		Xml2HtmlTask task = new Xml2HtmlTask();
		task.setProject(project);
		task.setSrcDir(_src);
		task.setDestDir(_dest);
		task.setOutputFormat(_format);
		return task;
	}

	@Test
	public void convertsXmlAndJspToHtmlAndSkipsWhatIsUpToDate() throws Exception {
		File src = m_tmp.newFolder("src");
		File dest = new File(m_tmp.getRoot(), "html");
		write(new File(src, "task-a.xml"), "<a b=\"c\"/>");
		write(new File(src, "pages/task-b.jsp"), "<%@ page %>\n<p>b</p>");
		task(src, dest, "html").execute();

		// The output keeps the source's path and adds ".html", so "pages/task-b.jsp" becomes
		// "pages/task-b.jsp.html".
		File outXml = new File(dest, "task-a.xml.html");
		String html = read(outXml);
		assertTrue(html.startsWith("<!DOCTYPE HTML"));
		// The table id comes from the file name with the extension dropped and the hyphen turned
		// into an underscore: "task-a.xml" gives "task_a".
		assertTrue(html.contains("<table id=\"task_a\" class=\"codeSource\">"));
		assertTrue(html.contains("<font color=\"#2a00ff\">&lt;a&nbsp;b=<font color=\"#000080\">&#34;c&#34;</font>/&gt;</font>"));
		assertTrue(html.endsWith("</body></html>"));
		assertTrue(read(new File(dest, "pages/task-b.jsp.html")).contains("&lt;p&gt;</font>b"));

		// an output newer than its source is left alone; an older one is written again
		write(outXml, "kept");
		// The output was just rewritten, so it is newer than its source and the task must leave it
		// as "kept".
		task(src, dest, "html").execute();
		assertEquals("kept", read(outXml));
		// Ten seconds past the output's time makes the source newer, so the next run writes the
		// page again. Its id gains an underscore because "task_a" was already handed out in this
		// JVM (see generatedNamesStayUnique).
		new File(src, "task-a.xml").setLastModified(outXml.lastModified() + 10000);
		task(src, dest, "html").execute();
		assertTrue(read(outXml).contains("task_a_"));
	}

	@Test
	public void convertsToJavascriptWithoutDocumentHeaderAndFooter() throws Exception {
		File src = m_tmp.newFolder("src");
		File dest = new File(m_tmp.getRoot(), "js");
		write(new File(src, "task-c.xml"), "<!-- it's -->\n<c/>");
		Xml2HtmlTask task = task(src, dest, "js");
		task.setIncludeDocumentHeader(false);
		task.setIncludeDocumentFooter(false);
		task.execute();

		String js = read(new File(dest, "task-c.xml.js"));
		String[] lines = js.split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Each line is wrapped in document.write('...'), and every line but the last ends with
			// ";".
			assertTrue(lines[i], lines[i].startsWith("document.write('") && lines[i].endsWith("')" + (i < lines.length - 1 ? ";" : "")));
		}
		// The apostrophe is escaped with a backslash, so it does not end the JavaScript string.
		assertTrue(js.contains("it\\'s"));
		assertFalse(js.contains("<html>"));
	}

	@Test
	public void refusesAnotherExtension() throws Exception {
		File src = m_tmp.newFolder("src");
		write(new File(src, "notes.txt"), "text");
		try {
			task(src, new File(m_tmp.getRoot(), "out"), "html").execute();
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("No converter found for the following extension [txt].", e.getMessage());
		}
	}
}
