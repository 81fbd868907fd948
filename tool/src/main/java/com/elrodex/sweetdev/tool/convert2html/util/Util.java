/*
 * Gathers the files under a directory tree into an array: the public method seeds a list and
 * copies it out, while the private overload walks entries accepted by JavaAndDirectoryFileFilter
 * depth-first.
 */
package com.elrodex.sweetdev.tool.convert2html.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Util {
	
	public static File[] retrieveAllFilesInDirectory(String directory) throws Exception {
		List listFiles = new ArrayList();
		retrieveAllFilesInDirectory(listFiles,new File(directory));
		File[] result = new File[listFiles.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (File) listFiles.get(i);
		}
		return result;
	}

	private static void retrieveAllFilesInDirectory(List listFiles, File directory) throws Exception {
		// A path that is not a directory, or does not exist, stops the whole walk with an
		// Exception.
		if ( !directory.isDirectory() ) {
			throw new Exception("Error in method retrieveAllFilesInDirectory : " + directory
				+ " is not a valid directory");
		}
		File[] files = directory.listFiles( new JavaAndDirectoryFileFilter());
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// Directories are descended into, not added.
			if ( file.isDirectory() ) {
				retrieveAllFilesInDirectory(listFiles,file);
			} else {
				listFiles.add(file);
			}
		}
	}

}
