package com.elrodex.sweetdev.tool.convert2html;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Base of the converters: turns a Source into a document written out between its header and
 * footer.
 */
public abstract class Converter {

	/** Optional inline style of the table; empty for none */
	protected static final String DEFAULT_CSS_CLASS = "";

	protected Source m_source;

	private String m_srcImage = "";

	public void setSource(Source _source) {
		m_source = _source;
	}

	public String getSrcImage() {
		return m_srcImage;
	}

	public void setSrcImage(String _srcImage) {
		m_srcImage = _srcImage;
	}

	/**
	 * Converts the source into _writer. The caller's writer is flushed but left open, so a footer
	 * can still be written after it.
	 * @param _source source to convert
	 * @param _writer destination of the conversion
	 * @throws IOException if writing fails
	 */
	public void convert(Source _source, Writer _writer) throws IOException {
		setSource(_source);
		BufferedWriter bw = new BufferedWriter(_writer);
		convert(bw);
		bw.flush();
	}

	/**
	 * Writes out the converted source set beforehand.
	 * @param _writer destination of the conversion
	 * @throws IOException if writing fails
	 */
	public abstract void convert(BufferedWriter _writer) throws IOException;

	public abstract String getDocumentHeader();

	public abstract String getDocumentFooter();
}
