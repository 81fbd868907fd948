/*
 * Checks Util.retrieveAllFilesInDirectory: it lists ".java" files at any depth, and it fails with
 * a set message on a path that is not a folder.
 */
package com.elrodex.sweetdev.tool.convert2html.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void listsTheJavaFilesUnderAFolder() throws Exception {
		File a = m_tmp.newFile("A.java");
		m_tmp.newFile("notes.txt");
		m_tmp.newFolder("p", "q");
		File b = m_tmp.newFile("p/q/B.java");
		// B.java, two folders down, is found, while notes.txt and the folders themselves are left
		// out. The lists are compared as sets because their order is not fixed.
		File[] files = Util.retrieveAllFilesInDirectory(m_tmp.getRoot().getPath());
		assertEquals(new HashSet(Arrays.asList(new File[] { a, b })), new HashSet(Arrays.asList(files)));
	}

	@Test
	public void refusesAPathThatIsNotAFolder() throws Exception {
		File a = m_tmp.newFile("A.java");
		try {
			Util.retrieveAllFilesInDirectory(a.getPath());
			fail();
		} catch (Exception e) {
			// The message names the path that was given.
			assertEquals("Error in method retrieveAllFilesInDirectory : " + a + " is not a valid directory", e.getMessage());
		}
	}
}
