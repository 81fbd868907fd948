package com.elrodex.sweetdev.tool.convert2html.java2html.converter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Splits Java code into runs of keywords, comments, string and character literals, and plain
 * code.
 */
public class JavaSourceParser {

	private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {
		"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
		"const", "continue", "default", "do", "double", "else", "enum", "extends", "false",
		"final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof",
		"int", "interface", "long", "native", "new", "null", "package", "private", "protected",
		"public", "return", "short", "static", "strictfp", "super", "switch", "synchronized",
		"this", "throw", "throws", "transient", "true", "try", "void", "volatile", "while" }));

	/**
	 * Parse a file, read as UTF-8.
	 * @param _file file to parse
	 * @return JavaSource the runs found, with the file name
	 * @throws IOException if the file cannot be read
	 */
	public JavaSource parse(File _file) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(_file), "UTF-8");
		StringBuffer sb = new StringBuffer();
		try {
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) > 0) {
				sb.append(buffer, 0, read);
			}
		} finally {
			reader.close();
		}
		JavaSource source = parse(sb.toString());
		source.setFileName(_file.getName());
		return source;
	}

	/**
	 * Parse Java code.
	 * @param _rawText the code
	 * @return JavaSource the runs found
	 */
	public JavaSource parse(String _rawText) {
		if (_rawText == null) {
			throw new NullPointerException();
		}
		JavaSource source = new JavaSource(_rawText);
		int length = _rawText.length();
		int i = 0;
		while (i < length) {
			char c = _rawText.charAt(i);
			char next = (i + 1 < length) ? _rawText.charAt(i + 1) : 0;
			int end;
			String kind = JavaSource.CODE;
			if (c == '/' && next == '/') {
				// to the end of the line, which stays code
				end = endOfLine(_rawText, i);
				kind = JavaSource.COMMENT;
			} else if (c == '/' && next == '*') {
				end = _rawText.indexOf("*/", i + 2);
				end = (end < 0) ? length : end + 2;
				kind = JavaSource.COMMENT;
			} else if (c == '"' || c == '\'') {
				end = endOfLiteral(_rawText, i);
				kind = (c == '"') ? JavaSource.STRING : JavaSource.CHAR;
			} else if (Character.isJavaIdentifierPart(c)) {
				// a whole word, or a number with its suffix
				end = i + 1;
				while (end < length && Character.isJavaIdentifierPart(_rawText.charAt(end))) {
					end++;
				}
				if (KEYWORDS.contains(_rawText.substring(i, end))) {
					kind = JavaSource.KEYWORD;
				}
			} else {
				end = i + 1;
			}
			source.addRun(kind, _rawText.substring(i, end));
			i = end;
		}
		return source;
	}

	private int endOfLine(String _text, int _start) {
		int end = _start;
		while (end < _text.length() && _text.charAt(end) != '\n' && _text.charAt(end) != '\r') {
			end++;
		}
		return end;
	}

	/**
	 * A literal ends at its closing quote, escapes skipped; an unclosed one at the end of its line.
	 */
	private int endOfLiteral(String _text, int _start) {
		char quote = _text.charAt(_start);
		int end = _start + 1;
		while (end < _text.length()) {
			char c = _text.charAt(end);
			if (c == '\\') {
				end += 2;
			} else if (c == quote) {
				return end + 1;
			} else if (c == '\n' || c == '\r') {
				return end;
			} else {
				end++;
			}
		}
		return _text.length();
	}
}
