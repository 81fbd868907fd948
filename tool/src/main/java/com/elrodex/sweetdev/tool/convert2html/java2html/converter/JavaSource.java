package com.elrodex.sweetdev.tool.convert2html.java2html.converter;

import com.elrodex.sweetdev.tool.convert2html.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * One Java source: its text and the runs of one kind that the parser found in it. Put end to
 * end, the texts of the runs give the source back.
 */
public class JavaSource extends Source {

	public static final String CODE = "code";
	public static final String KEYWORD = "keyword";
	public static final String COMMENT = "comment";
	public static final String STRING = "string";
	public static final String CHAR = "char";

	private List m_kinds = new ArrayList();

	private List m_texts = new ArrayList();

	public JavaSource(String _source) {
		super(_source);
	}

	/**
	 * Adds a run after the others. Plain code following plain code joins the same run.
	 * @param _kind kind of the run, one of the constants above
	 * @param _text text of the run
	 */
	public void addRun(String _kind, String _text) {
		int last = m_kinds.size() - 1;
		if (CODE.equals(_kind) && last >= 0 && CODE.equals(m_kinds.get(last))) {
			m_texts.set(last, (String) m_texts.get(last) + _text);
		} else {
			m_kinds.add(_kind);
			m_texts.add(_text);
		}
	}

	public int getRunCount() {
		return m_kinds.size();
	}

	public String getKind(int _index) {
		return (String) m_kinds.get(_index);
	}

	public String getText(int _index) {
		return (String) m_texts.get(_index);
	}
}
