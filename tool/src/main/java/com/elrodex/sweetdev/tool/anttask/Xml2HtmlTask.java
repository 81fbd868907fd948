package com.elrodex.sweetdev.tool.anttask;

import com.elrodex.sweetdev.tool.convert2html.Converter;
import com.elrodex.sweetdev.tool.convert2html.Source;
import com.elrodex.sweetdev.tool.convert2html.jsp2html.Jsp2HtmlConverter;
import com.elrodex.sweetdev.tool.convert2html.jsp2html.Jsp2JavascriptConverter;
import com.elrodex.sweetdev.tool.convert2html.xml2html.SourceParser;
import com.elrodex.sweetdev.tool.convert2html.xml2html.Xml2HtmlConverter;
import com.elrodex.sweetdev.tool.convert2html.xml2html.Xml2JavascriptConverter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.tools.ant.util.FileNameMapper;
import org.apache.tools.ant.util.GlobPatternMapper;
import org.apache.tools.ant.util.SourceFileScanner;

/**
 * XML/JSP to HTML/Java Script Conversion Task. Converts all XML and JSP files in a given 
 * source directory to HTML or JavaScript files. 
 * 
 */
public class Xml2HtmlTask extends MatchingTask {

  private static final String XML_EXT = "xml";
  private static final String JSP_EXT = "jsp";
  private static final String ERROR_NO_CONVERTER = "No converter found for the following extension [{0}].";
  private static final String ERROR_NO_FORMAT = "No converter found for the following output format [{0}].";
  private static final String MSG_CONVERT_XML = "Converting {0} xml files in js";
  private static final String MSG_CONVERT_JSP = "Converting {0} jsp files in js";
  
  // Fields

  private File m_srcFile;  

  private File m_srcDir;

  private File m_destDir;

  private String m_outputFormat = "html";

  private int m_tabs = 2;

  private boolean m_showFileName = false;

  private boolean m_includeDocumentHeader = true;

  private boolean m_includeDocumentFooter = true;
  
  private int m_countXml = 0;
  private int m_countJsp = 0;
  
  private String m_srcImage = "";
 
  // ------------------------------------------------------------ accessors

  public File getSrcDir() {
    return m_srcDir;
  }

  public void setSrcDir(File _srcDir) {
    m_srcDir = _srcDir;
  }

  public File getDestDir() {
    return m_destDir;
  }

  public void setDestDir(File _destDir) {
    m_destDir = _destDir;
  }

  public String getOutputFormat() {
    return m_outputFormat;
  }

  public void setOutputFormat(String _outputFormat) {
    m_outputFormat = _outputFormat;
  }


  public boolean isShowFileName() {
    return m_showFileName;
  }

  public void setShowFileName(boolean _showFileName) {
    m_showFileName = _showFileName;
  }
  
  public String getSrcImage() {
    return m_srcImage;
  }

  public void setSrcImage(String _srcImage) {
    m_srcImage = _srcImage;
  }
  // Task interface

  /**
   * Executes task.  Called by Ant.
   *
   * @throws BuildException  An error has occurred.
   */
  public void execute() throws BuildException {
    // Ant's base directory is the default source root, so relative file names below resolve
    // against it.
    if (m_srcDir == null) {
      m_srcDir = project.resolveFile(".");
    }

    // We need to use DirectoryScanner, since we want only the source
    // files which are not included in the excludes attribute.
    DirectoryScanner dirScanner = getDirectoryScanner(m_srcDir);
    String[] allSourceFiles = dirScanner.getIncludedFiles();

    // Now we use SourceFileScanner to limit to which source files are newer
    // than the corresponding output file.
    SourceFileScanner sourceScanner = new SourceFileScanner(this);
    FileNameMapper sourceToOutMapper = new GlobPatternMapper();
    sourceToOutMapper.setFrom("*");
    // Output names keep the source extension, e.g. "pages/a.xml" maps to "pages/a.xml.html" with
    // format "html". restrict() drops sources whose mapped file in the destination is not older,
    // so unchanged files are skipped.
    sourceToOutMapper.setTo("*." + getOutputFormat());
    String[] sourceFilesToProcess = sourceScanner.restrict(allSourceFiles, m_srcDir, m_destDir, sourceToOutMapper);
    // now we need to create the required converters
    for (int i=0; i < sourceFilesToProcess.length; i++) {
      // first get the extension
      String extension = sourceFilesToProcess[i].substring(sourceFilesToProcess[i].length() - 3, sourceFilesToProcess[i].length());
      // The extension is the last three characters. Anything other than "xml" or "jsp" throws
      // IllegalArgumentException here, before counting, and stops the remaining files.
      Converter converter = getConverter(extension);
      if (XML_EXT.equals(extension)) {
        m_countXml++;
      } else if (JSP_EXT.equals(extension)) {
        m_countJsp++;
      }
      process(sourceFilesToProcess[i], converter);
    }
    // a fancy last logging.
    if (sourceFilesToProcess.length > 0) {
      // message cannot stay null: every processed file was counted as xml or jsp or threw. Only
      // one count is logged: the XML count when non-zero, otherwise the JSP count.
      String message = null;
      if (m_countXml != 0) {
        message = MessageFormat.format(MSG_CONVERT_XML, m_countXml);
      } else if (m_countJsp != 0) {
        message = MessageFormat.format(MSG_CONVERT_JSP, m_countJsp);
      }
      log(message, Project.MSG_INFO);
    }

  } // execute

  /**
   * Returns a converter only when the output format is "html" or "js"; any other format is a build
   * error for a known extension. A new instance is built per file.
   */
  private Converter getConverter(String _extension) throws IllegalArgumentException {
    Converter converter = null;
    // retrieve the converter for this file extension
    if (XML_EXT.equals(_extension)) {
      if ("html".equals(getOutputFormat())) {
        converter = new Xml2HtmlConverter();
      } else if ("js".equals(getOutputFormat())) {
        converter = new Xml2JavascriptConverter();
      }
    } else if (JSP_EXT.equals(_extension)) {
      if ("html".equals(getOutputFormat())) {
        converter = new Jsp2HtmlConverter();
      } else if ("js".equals(getOutputFormat())) {
        converter = new Jsp2JavascriptConverter();
      }
    } else {
      String message = MessageFormat.format(ERROR_NO_CONVERTER, _extension);
      throw new IllegalArgumentException(message);
    }
    if (converter == null) {
      throw new BuildException(MessageFormat.format(ERROR_NO_FORMAT, getOutputFormat()));
    }
    return converter;
  }

  /**
   * Output is the header, then the converted body, then the footer, each optional part controlled
   * by its flag. Any write or convert failure becomes a BuildException naming the output file.
   */
  private void process(String _srcFileName, Converter _converter) throws BuildException {

    log("Converting '" + _srcFileName + "'", Project.MSG_VERBOSE);

    // Convert source into a SourceParser Source object.  That object
    // is then passed to the Converter to generate output.

    File inFile = new File(m_srcDir, _srcFileName);

    SourceParser parser = new SourceParser();
    Source source;
    // Parsing comes before the output file is opened, so a read failure leaves any existing output
    // untouched.
    try {
      source = parser.parse(inFile);
    } catch (IOException e) {
      throw new BuildException("Error opening input file " + _srcFileName, e);
    }
    // we need to pass the source image to the converter too
    _converter.setSrcImage(getSrcImage());

    // Same relative path and suffix as the mapper in execute(), so the up-to-date check looks at
    // the file written here.
    File outFile = new File(m_destDir, _srcFileName + "." + getOutputFormat());
    // Source names may contain subdirectories, which must exist before FileWriter opens the file.
    ensureDirectoryFor(outFile);

    Writer writer = null;
    try {
      writer = new FileWriter(outFile);
    } catch (Exception e) {
      throw new BuildException("Error opening output file " + outFile.getName(), e);
    }

    try {
      // write header.
      if (isIncludeDocumentHeader()) {
        writer.write(_converter.getDocumentHeader());
      }

      _converter.convert(source, writer);

      // write footer.
      if (isIncludeDocumentFooter()) {
        writer.write(_converter.getDocumentFooter());
      }

    } catch (Exception e) {
      throw new BuildException("Error writing output to " + outFile.getName(), e);
    } finally {
      // Close errors are ignored so they cannot replace a BuildException thrown from the try
      // block.
      try {
        if (writer != null) {
          writer.close();
        }
      } catch (Exception ignore) {
      }
    }

    log("Output: " + outFile, Project.MSG_VERBOSE);
  }

  private void ensureDirectoryFor(File _targetFile) throws BuildException {
    File directory = new File(_targetFile.getParent());
    if (!directory.exists()) {
      if (!directory.mkdirs()) {
        throw new BuildException("Unable to create directory: " + directory.getAbsolutePath());
      }
    }
  }
  
  public boolean isIncludeDocumentFooter() {
    return m_includeDocumentFooter;
  }

  public boolean isIncludeDocumentHeader() {
    return m_includeDocumentHeader;
  }

  public void setIncludeDocumentFooter(boolean _bool) {
    m_includeDocumentFooter = _bool;
  }

  public void setIncludeDocumentHeader(boolean _bool) {
    m_includeDocumentHeader = _bool;
  }

}
