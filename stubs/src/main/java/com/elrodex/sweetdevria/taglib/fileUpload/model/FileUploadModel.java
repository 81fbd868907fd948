/*
 * Stand-in for the sweetdevria upload's model: the uploaded file and its original name.
 */
package com.elrodex.sweetdevria.taglib.fileUpload.model;

import java.io.File;

public class FileUploadModel {

	private File file;
	private String name;

	public FileUploadModel(File file, String name) {
		this.file = file;
		this.name = name;
	}

	public File getFile() { return file; }
	public String getName() { return name; }
}
