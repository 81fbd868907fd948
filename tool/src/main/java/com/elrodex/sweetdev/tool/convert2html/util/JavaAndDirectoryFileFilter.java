/*
 * Accepts any directory and any file whose name ends in ".java"; the check is case-sensitive, so
 * "A.JAVA" is refused.
 */
package com.elrodex.sweetdev.tool.convert2html.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and .java files.
 */
public class JavaAndDirectoryFileFilter implements FileFilter {

	public boolean accept(File _file) {
		return _file.isDirectory() || _file.getName().endsWith(".java");
	}
}
