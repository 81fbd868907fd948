/*
 * Builds an HTML report by filling a template file with database values. getReport loads the
 * template named after the table and fills its date placeholder. It then runs one generated query
 * for each rpt_requete row of the report type, each query restricted to the given reference. A
 * DETAIL of "X" fills single &COLUMN& placeholders from the first result row; any other DETAIL
 * names a block that is repeated once per result row. Every substitution edits the same
 * StringBuffer and takes the first matching placeholder, so the descending DETAIL order decides
 * where each value lands.
 */
package delta.prod;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class PrintMgt
{

  public static String getReport(String type, String ref, String table, User user)
  {
    // An unreadable template gives an empty buffer, so the returned report is then an empty
    // string.
    StringBuffer rpt = getReportFile(table);
    Connection cnx = Delta.getConnection();
    try {
      PreparedStatement stRpt = cnx.prepareStatement("select * from rpt_requete"
          + " where rpt=?"
          + " order by detail desc");
      stRpt.setString(1, type);
      ResultSet rsRpt = stRpt.executeQuery();

      String detail = "";
      rpt = traiteEntete(rpt);
      while (rsRpt.next())
      {
        detail = rsRpt.getString("DETAIL");
        StringBuffer req = new StringBuffer("");
        req.append(constitueRequete(rsRpt, "SELECT"));
        req.append(constitueRequete(rsRpt, "FROM"));
        req.append(constitueRequeteWhere(rsRpt, "WHERE", type, table));
        req.append(constitueRequete(rsRpt, "ORDER"));
        PreparedStatement st = cnx.prepareStatement(req.toString());
        st.setString(1, ref);
        ResultSet rs = st.executeQuery();
        // For any value other than "X" the first character is dropped: a DETAIL of "Dlig" selects
        // the block between &lig_& and &_lig&.
        if (detail.equals("X"))
          rpt = traiteMain(rpt, rs);
        else
          rpt = traiteDetail(rpt, detail.substring(1), rs);
        st.close();
      }
      stRpt.close();
    } catch (SQLException e)
    {
      e.printStackTrace();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return rpt.toString();
  }

  // the reference value is bound as the single query parameter
  private static String constitueRequeteWhere(ResultSet rsRpt, String cmd, String type, String table)
    throws Exception
  {
    if (!cmd.equals("WHERE"))
      throw new Exception("constitueRequeteWhere : la clause devrait être WHERE et non " + cmd);
    // Table and type are pasted into the SQL text, so each must be non-empty and hold only
    // letters, digits, _, $, # or a dot. Anything else aborts the report with an exception.
    if (!isIdentifiant(table) || !isIdentifiant(type))
      throw new Exception("constitueRequeteWhere : identifiant invalide " + table + "." + type);
    // Table "INTER", type "CLI" and a WHERE column "ETAT='O'" give "WHERE ETAT='O' \n AND
    // (INTER.CLI_REF=?)". An empty WHERE column gives "WHERE (INTER.CLI_REF=?)".
    StringBuffer where = new StringBuffer(constitueRequete(rsRpt, cmd));
    if (where.length() == 0)
      where.append("WHERE (");
    else
      where.append(" AND (");
    where.append(table).append(".").append(type).append("_REF=?)");
    return where.toString();
  }

  private static boolean isIdentifiant(String nom)
  {
    if ((nom == null) || (nom.length() == 0))
      return false;
    for (int i = 0; i < nom.length(); i++)
    {
      char c = nom.charAt(i);
      if (!Character.isLetterOrDigit(c) && (c != '_') && (c != '$') && (c != '#') && (c != '.'))
        return false;
    }
    return true;
  }

  /**
   * Returns the keyword, the text of the rpt_requete column named cmd and a newline, or "" when
   * that column is null or empty. ORDER and GROUP gain " BY", so an ORDER column "NOM" gives
   * "ORDER BY NOM \n".
   */
  private static String constitueRequete(ResultSet rsRpt, String cmd)
    throws SQLException
  {
    StringBuffer res = new StringBuffer("");
    String cmdLine = rsRpt.getString(cmd);
    cmd = cmd + ((cmd.equals("ORDER")) || (cmd.equals("GROUP")) ? " BY" : "");
    if ((cmdLine != null) && (cmdLine.length() > 0))
      res.append(cmd).append(" ").append(cmdLine).append(" \n");
    return res.toString();
  }

  /**
   * The path is the file.report.directory parameter plus the lowercased table and ".htm", so table
   * "INTER" reads inter.htm. Lines are rejoined with "\n" using the default charset, and a read
   * error is printed, keeping whatever was read.
   */
  private static StringBuffer getReportFile(String table)
  {
    StringBuffer reportFile = new StringBuffer("");

    String repository = Delta.getParameterProperty("file.report.directory");

    String fileName = repository + File.separator + table.toLowerCase() + ".htm";

    File file =
      new File(fileName);

    FileInputStream fis = null;
    BufferedInputStream bis = null;
    BufferedReader reader = null;

    try
    {
      fis = new FileInputStream(file);

      bis = new BufferedInputStream(fis);
      reader = new BufferedReader(new InputStreamReader(bis));

      String line = null;

      while ((line = reader.readLine()) != null)
        reportFile.append(line).append("\n");

      fis.close();
      bis.close();
      reader.close();

      return reportFile;
    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
    } catch (IOException e)
    {
      e.printStackTrace();
    }
    return reportFile;
  }

  /**
   * Each result row gets its own copy of the text between the markers, with its &COLUMN&
   * placeholders filled, and the copies replace the block and both markers. Zero rows remove the
   * block. If either marker is missing, rs is not read and the template is returned unchanged. The
   * end marker must come after the start marker.
   */
  private static StringBuffer traiteDetail(StringBuffer rpt, String detail, ResultSet rs)
    throws SQLException
  {
    String markDeb = "&" + detail + "_&";
    String markFin = "&_" + detail + "&";
    int posDeb = rpt.indexOf(markDeb);
    int posFin = rpt.indexOf(markFin);

    StringBuffer res = new StringBuffer("");
    if ((posDeb >= 0) && (posFin >= 0)) {
      res.append(rpt.substring(0, posDeb));
      StringBuffer trtStr = new StringBuffer(rpt.substring(posDeb + markDeb.length(), posFin));
      ResultSetMetaData rsmd = rs.getMetaData();
      String colName = "";
      String colVal = "";

      while (rs.next())
      {
        StringBuffer tmpStr = new StringBuffer(trtStr.toString());
        for (int i = 1; i <= rsmd.getColumnCount(); i++)
        {
          colName = rsmd.getColumnName(i);
          colVal = rs.getString(colName);

          remplacement(tmpStr, "&" + colName + "&", colVal);
        }

        res.append(tmpStr);
      }
      res.append(rpt.substring(posFin + markFin.length()));
    } else {
      return rpt;
    }

    return res;
  }

  /**
   * Only the first result row is used, and each column fills the first matching &COLUMN&
   * placeholder. Column names come from the metadata and matching is case-sensitive.
   */
  private static StringBuffer traiteMain(StringBuffer rpt, ResultSet rs)
    throws SQLException
  {
    ResultSetMetaData rsmd = rs.getMetaData();
    String colName = "";
    String colVal = "";
    if (rs.next())

      for (int i = 1; i <= rsmd.getColumnCount(); i++)
      {
        colName = rsmd.getColumnName(i);
        colVal = rs.getString(colName);

        remplacement(rpt, "&" + colName + "&", colVal);
      }
    else {
      return rpt;
    }
    return rpt;
  }

  private static StringBuffer traiteEntete(StringBuffer rpt)
    throws Exception
  {
    remplacement(rpt, "&date&", ToolsDate.getTodayDate());

    return rpt;
  }

  /**
   * Replaces only the first occurrence. A null or empty value is written as &nbsp;.
   */
  private static void remplacement(StringBuffer rpt, String avant, String apres)
  {
    if (apres == null)
      apres = "";
    if (apres.equals(""))
      apres = "&nbsp;";
    int pos = rpt.indexOf(avant);
    if (pos >= 0)
      rpt.replace(pos, pos + avant.length(), apres);
  }
}
