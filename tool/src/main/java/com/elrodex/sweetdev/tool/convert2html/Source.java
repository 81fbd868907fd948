package com.elrodex.sweetdev.tool.convert2html;

/**
 * The text of one source and the name of the file it was read from.
 */
public class Source {

	protected String m_source;

	protected String m_fileName;

	public Source(String _source) {
		m_source = _source;
	}

	public String getSource() {
		return m_source;
	}

	/**
	 * @return the file name, or null when the source was not read from a file
	 */
	public String getFileName() {
		return m_fileName;
	}

	public void setFileName(String _fileName) {
		m_fileName = _fileName;
	}
}
