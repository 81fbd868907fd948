package com.elrodex.sweetdev.tool.convert2html.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manages the names of the generated files, keeping them unique.
 */
public class GeneratedFileManager {

	/**
	 * Names registered here persist for as long as this single instance exists, across all
	 * conversions.
	 */
	private static GeneratedFileManager instance = null;
	
	private List generatedNames;
	
	private GeneratedFileManager() {
		super();
		
		this.generatedNames = new ArrayList();
	}

	public static GeneratedFileManager getInstance() {
		if (instance == null) {
			instance = new GeneratedFileManager();
		}
		return instance;
	}
	
	/**
	 * Registers the name, appending underscores until it is unique.
	 * @param name requested name
	 * @return String the unique name
	 */
	public String checkName(String name) {
		// A repeated name gets one more underscore per earlier use: "a", then "a_", then "a__".
		String validName = null;
		if ( !this.generatedNames.contains(name) ) {
			this.generatedNames.add(name);
			validName = name;
		} else {
			name = name + "_";
			validName = checkName(name);
		}
		return validName;
	}
	
	
}
