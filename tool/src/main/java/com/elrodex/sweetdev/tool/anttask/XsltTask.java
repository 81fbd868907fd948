/*
 * Turns Java source into an XML or XHTML document through one shared static converter and one
 * static parsed source, so calls follow an order: setOptions, then setSource or readFile, then
 * getSource or writeFile. Each new parse replaces the previous source, and main runs readFile and
 * writeFile for each path argument.
 */
package com.elrodex.sweetdev.tool.anttask;

import com.elrodex.sweetdev.tool.convert2html.java2html.converter.JavaSource;
import com.elrodex.sweetdev.tool.convert2html.java2html.converter.JavaSource2XmlConverter;
import com.elrodex.sweetdev.tool.convert2html.java2html.converter.JavaSourceParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;

/**
 * Converts Java source files to XML.
 */
public class XsltTask {
	
	private static final JavaSource2XmlConverter converter = new JavaSource2XmlConverter();
    private static JavaSource source = null;
    
    /**
     * Only setOptions changes this; main never calls it, so main writes ".xml" unless an earlier
     * setOptions call in the same JVM turned it on.
     */
    private static boolean xhtml = false;
	
	public static void setOptions(boolean lineNumbers, boolean pre, boolean xhtm) {
        converter.setOptions(lineNumbers, pre, xhtm);
        xhtml=xhtm;
	}

    public static String getStyle() {
        return converter.getStyle();
    }
	
    public static void setSource(String javaSource) {
        JavaSourceParser parser = new JavaSourceParser();
        source = parser.parse(javaSource);
    }

    public static void readFile(String javaFile) throws IOException {
        JavaSourceParser parser = new JavaSourceParser();
        source = parser.parse(new File(javaFile));
    }
    
    /**
     * Builds header, converted body and footer in memory, so setSource or readFile must have run
     * first.
     */
    public static String getSource() throws IOException {
        StringWriter writer=new StringWriter();
        writer.write(converter.getDocumentHeader());
        converter.convert(source, writer);
        writer.write(converter.getDocumentFooter());
        return writer.getBuffer().toString();
    }

    public static void writeFile(String filename) throws IOException {
        FileWriter file=new FileWriter(filename);
        try {
            file.write(converter.getDocumentHeader());
            converter.convert(source, file);
            file.write(converter.getDocumentFooter());
            file.flush();
        } finally {
            file.close();
        }
    }

	public static void main(String[] args) {
        String ext=".xhtml";
        if(!xhtml) ext=".xml";
        // An IOException on one path only prints its stack trace, and the loop moves on to the
        // next argument.
        for(int i=0;args.length>i;i++)
        {
            try {
                XsltTask.readFile(args[i]);
                XsltTask.writeFile(args[i]+ext);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
	}
}
