/*
 * Reads, searches, creates, updates and deletes intervention rows over JDBC, and builds HTML
 * fragments that describe them. Reads go through getInterventions, which runs a query built from a
 * where text and an order text and then fills in labels for each row with six prepared lookups;
 * getIntervention and getCritereFromRequest produce that where text. Writes use updatable result
 * sets: saveInte copies only the changed fields of an edited Intervention onto the row, and when
 * it creates a row it then calls addPremierEtat and addDefautTache. addEtat inserts a state row
 * first and then recomputes the key dates with updateDatesCles before the row is updated. Most
 * writers report a status string instead of throwing.
 */
package delta.prod;

import com.elrodex.sweetdevria.taglib.fileUpload.model.FileUploadModel;

import delta.tech.Debug;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no fields, and every method is static, so calls share state only through the connection
 * obtained from Delta.getConnection.
 */
public class InterventionMgt {

  /**
   * Same as the three-argument form, which obtains its own connection from Delta.getConnection.
   */
  public static List<Intervention> getInterventions (String critWhere, String critOrder) throws SQLException {
    return getInterventions (critWhere, critOrder, null);
  }

  /**
   * critWhere and critOrder are pasted into the SQL text as they stand, so callers must pass ready
   * SQL fragments with any quotes already doubled, as getIntervention and formatCritere do.
   */
  public static List<Intervention> getInterventions (String critWhere, String critOrder, Connection connection) throws SQLException {
    Debug.p("0","getInterventions(critWhere, critOrder, connection)");
    if (connection == null) connection = Delta.getConnection();
    Statement st =     connection.createStatement();
    // The six label lookups are prepared once and reused for every row, instead of being prepared
    // again for each intervention.
    PreparedStatement stPrio = connection.prepareStatement("select prio_libe from priorite where prio_ref=?");
    PreparedStatement stAppl = connection.prepareStatement("select appl_libe from application where appl_ref=?");
    PreparedStatement stDoma = connection.prepareStatement("select doma_libe from domaine where doma_ref=?");
    PreparedStatement stVers = connection.prepareStatement("select vers_libe from version where vers_ref=?");
    PreparedStatement stEtat = connection.prepareStatement("select Etat_libe from Etat where Etat_ref=?");
    // Selects every column, but only CATE_LIBE is read from it below.
    PreparedStatement stCate = connection.prepareStatement("select * from Categorie where Cate_ref=?");

    // With both arguments null the query is "Select * from Intervention where inte_actif=true
    // Order by cate_ref, inte_ref desc".
    if (critWhere == null) critWhere = "inte_actif=true";
    if (critOrder == null) critOrder = "cate_ref, inte_ref desc";
    String req = "Select * from Intervention "
               + " where " + critWhere
               + " Order by " + critOrder;

    List<Intervention> listInte = new ArrayList<Intervention>();
    ResultSet rs = st.executeQuery (req);
    // getBoolean and getLong return false and 0 for SQL NULL, so a NULL INTE_ACTIF or
    // INTE_ZON11..13 comes back as false or 0 rather than as null.
    while (rs.next()) {
      Intervention inte = new Intervention();
      inte.setProj (rs.getString("PROJ_REF"));
      inte.setRef (rs.getString("INTE_REF"));
      inte.setRefExt (rs.getString("INTE_REF_EXT"));
      inte.setLibe (rs.getString("INTE_LIBE"));
      inte.setPrio (rs.getString("PRIO_REF"));
      inte.setCate (rs.getString("CATE_REF"));
      inte.setAppl (rs.getString("APPL_REF"));
      inte.setDoma (rs.getString("DOMA_REF"));
      inte.setVers (rs.getString("VERS_REF"));
      inte.setEmet (rs.getString("INTE_EMET"));
      inte.setEtat (rs.getString("INTE_ETAT"));
      inte.setDesc (rs.getString("INTE_DESC_WEB"));
      inte.setResp (rs.getString("INTE_RESP"));
      inte.setRepo (rs.getString("INTE_REPO_WEB"));
      inte.setRepoTech (rs.getString("INTE_REPO_TECH_WEB"));
      inte.setDlivProp (rs.getDate("INTE_DLIV_PROP"));
      inte.setDlivSouh (rs.getDate("INTE_DLIV_SOUH"));
      inte.setActif (rs.getBoolean("INTE_ACTIF"));
      inte.setDemi (rs.getDate("INTE_DEMI"));
      inte.setDini (rs.getDate("INTE_DINI"));
      inte.setDqua (rs.getDate("INTE_DQUA"));
      inte.setDdeb (rs.getDate("INTE_DDEB"));
      inte.setDfin (rs.getDate("INTE_DFIN"));
      inte.setDval (rs.getDate("INTE_DVAL"));
      inte.setDter (rs.getDate("INTE_DTER"));
      inte.setZon0 (rs.getString("INTE_ZON0"));
      inte.setZon1 (rs.getString("INTE_ZON1"));
      inte.setZon2 (rs.getString("INTE_ZON2"));
      inte.setZon3 (rs.getString("INTE_ZON3"));
      inte.setZon4 (rs.getString("INTE_ZON4"));
      inte.setZon5 (rs.getString("INTE_ZON5"));
      inte.setZon6 (rs.getString("INTE_ZON6"));
      inte.setZon7 (rs.getString("INTE_ZON7"));
      inte.setZon8 (rs.getDate("INTE_ZON8"));
      inte.setZon9 (rs.getDate("INTE_ZON9"));
      inte.setZon10(rs.getDate("INTE_ZON10"));
      inte.setZon11(rs.getLong("INTE_ZON11"));
      inte.setZon12(rs.getLong("INTE_ZON12"));
      inte.setZon13(rs.getLong("INTE_ZON13"));

      // Each code is resolved to its label; when no lookup row matches, the label setter is not
      // called for that field.
      stCate.setString(1, inte.getCate());
      ResultSet rsCate = stCate.executeQuery();
      if (rsCate.next())
        inte.setCateLibe(rsCate.getString("CATE_LIBE"));

      stPrio.setString(1, inte.getPrio());
      ResultSet rsPrio = stPrio.executeQuery();
      if (rsPrio.next())
        inte.setPrioLibe(rsPrio.getString("PRIO_LIBE"));

      stAppl.setString(1, inte.getAppl());
      ResultSet rsAppl = stAppl.executeQuery();
      if (rsAppl.next())
        inte.setApplLibe(rsAppl.getString("APPL_LIBE"));

      stDoma.setString(1, inte.getDoma());
      ResultSet rsDoma = stDoma.executeQuery();
      if (rsDoma.next())
        inte.setDomaLibe(rsDoma.getString("DOMA_LIBE"));

      stVers.setString(1, inte.getVers());
      ResultSet rsVers = stVers.executeQuery();
      if (rsVers.next())
        inte.setVersLibe(rsVers.getString("VERS_LIBE"));

      stEtat.setString(1, inte.getEtat());
      ResultSet rsEtat = stEtat.executeQuery();
      if (rsEtat.next())
        inte.setEtatLibe(rsEtat.getString("ETAT_LIBE"));

      listInte.add(inte);
    }
    // In JDBC, closing a statement also closes its open result set, and each re-execution of a
    // prepared lookup has already closed the previous per-row result set.
    st.close();
    stPrio.close();
    stAppl.close();
    stDoma.close();
    stVers.close();
    stEtat.close();
    stCate.close();
    return listInte;
  }

  public static Intervention getIntervention (String ref) throws Exception {
    return getIntervention(ref,null);
  }
  /**
   * Returns an empty Intervention instead of null when ref is null or no row matches. Quotes in
   * ref are doubled, so O'B becomes inte_ref='O''B'. The filter replaces the default
   * inte_actif=true, so inactive interventions are found too.
   */
  public static Intervention getIntervention (String ref, Connection connection) throws Exception {
    if (connection == null) connection = Delta.getConnection();
    Intervention inte = new Intervention();
    if (ref == null) return inte;
    List<Intervention> list = getInterventions("inte_ref='"+escapeQuotes(ref)+"'", null, connection);
    if(list==null) return inte;
    if(list.size()==0) return inte;
    inte = list.get(0);
    return inte;
  }

  /**
   * Returns the state history newest first; states with the same timestamp are ordered by
   * etat_ordr descending. The timestamp is turned into display text by ToolsDate. A null ref gives
   * an empty list without touching the database.
   */
  public static List<Etat> getEtatIntervention (String ref) throws Exception {
    List<Etat> listEtat = new ArrayList<Etat>();
    if (ref == null) return listEtat;

    Connection connection = Delta.getConnection();

    String req = "select etat_inte.*, etat.etat_libe from etat_inte, etat "
        + " where etat_inte.etat_ref=etat.etat_ref and inte_ref=?"
        + " order by etat_inte_dent desc, etat_ordr desc";
    PreparedStatement st = connection.prepareStatement(req);
    st.setString(1, ref);
    ResultSet rs = st.executeQuery ();
    while (rs.next()) {
      Etat etat = new Etat();
      etat.setRef (rs.getString("ETAT_REF"));
      etat.setLibe (rs.getString("ETAT_LIBE"));
      etat.setDateEtat(ToolsDate.getDDMMYYYYhhmmssDate(rs.getTimestamp("ETAT_INTE_DENT")));
      listEtat.add(etat);
    }
    st.close();
    return listEtat;
  }

  /**
   * Builds an Intervention from form fields only; nothing is read from the database. The date and
   * Zon8..Zon13 setters get the raw parameter strings here, whereas getInterventions passes them
   * Date and long values.
   */
  public static Intervention getInterventionFromRequest (HttpServletRequest req) {
    Intervention inte = new Intervention();
    inte.setProj (req.getParameter("inteProj"));
    inte.setRef (req.getParameter("inteRef"));
    inte.setRefExt (req.getParameter("inteRefExt"));
    inte.setLibe (req.getParameter("inteLibe"));
    inte.setPrio (req.getParameter("intePrio"));
    inte.setCate (req.getParameter("inteCate"));
    inte.setAppl (req.getParameter("inteAppl"));
    inte.setDoma (req.getParameter("inteDoma"));
    inte.setVers (req.getParameter("inteVers"));
    inte.setEmet (req.getParameter("inteEmet"));
    inte.setEtat (req.getParameter("inteEtat"));
    inte.setDesc (req.getParameter("inteDesc"));
    inte.setResp (req.getParameter("inteResp"));
    inte.setRepo (req.getParameter("inteRepo"));
    inte.setRepoTech (req.getParameter("inteRepoTech"));
    inte.setDlivProp (req.getParameter("inteDlivProp"));
    inte.setDlivSouh (req.getParameter("inteDlivSouh"));
    inte.setDemi (req.getParameter("inteDemi"));
    inte.setDini (req.getParameter("inteDini"));
    inte.setDqua (req.getParameter("inteDqua"));
    inte.setDdeb (req.getParameter("inteDdeb"));
    inte.setDfin (req.getParameter("inteDfin"));
    inte.setDval (req.getParameter("inteDval"));
    inte.setDter (req.getParameter("inteDter"));
    inte.setZon0(req.getParameter("inteZon0"));
    inte.setZon1(req.getParameter("inteZon1"));
    inte.setZon2(req.getParameter("inteZon2"));
    inte.setZon3(req.getParameter("inteZon3"));
    inte.setZon4(req.getParameter("inteZon4"));
    inte.setZon5(req.getParameter("inteZon5"));
    inte.setZon6(req.getParameter("inteZon6"));
    inte.setZon7(req.getParameter("inteZon7"));
    inte.setZon8(req.getParameter("inteZon8"));
    inte.setZon9(req.getParameter("inteZon9"));
    inte.setZon10(req.getParameter("inteZon10"));
    inte.setZon11(req.getParameter("inteZon11"));
    inte.setZon12(req.getParameter("inteZon12"));
    inte.setZon13(req.getParameter("inteZon13"));

    // Only the exact text "true" marks the intervention active; an absent parameter, "on" or
    // "TRUE" all give false.
    String actif = req.getParameter("inteActif");
    if (actif == null) {
      inte.setActif (false);
    } else if (actif.equals ("true")) {
      inte.setActif (true);
    } else {
      inte.setActif (false);
    }
    return inte;
  }

  /**
   * Produces the where text for getInterventions. It always starts with a complete condition, so
   * every later filter can simply append " and ...".
   */
  public static String getCritereFromRequest (HttpServletRequest req) {
    String crit = "";
    String critActif = req.getParameter("critActif");
    // A missing critActif counts as "true"; any value other than "true" gives the neutral 1=1,
    // which lists inactive rows as well.
    if (critActif == null) critActif = "true";
    if (critActif.equals("true"))
      crit = "INTE_ACTIF=true";
    else
      crit = "1=1";

    // An explicit project filter wins. Otherwise the search is limited to the session user's
    // project list; with no user, or an empty list, no project condition is added.
    if (req.getParameter("critProj")!=null && !req.getParameter("critProj").equals("")) {
      crit += formatCritere("PROJ_REF",req.getParameter("critProj"));
    } else {
      User user = (User)req.getSession().getAttribute("user");
      if(user!=null) {
        List<Liste> listProj = user.getListProjets();
        if (listProj!=null && listProj.size()>0) {
          crit += " and PROJ_REF in (" + Delta.getListeAsString(listProj) + ")";
        }
      }
    }


    // Filters whose parameter is null or empty add nothing, so with only critRef=A* the result is
    // "INTE_ACTIF=true and INTE_REF like 'A%'" plus any project condition.
    crit += formatCritere("INTE_REF",req.getParameter("critRef"));
    crit += formatCritere("CATE_REF",req.getParameter("critCate"));
    crit += formatCritere("PRIO_REF",req.getParameter("critPrio"));
    crit += formatCritere("APPL_REF",req.getParameter("critAppl"));
    crit += formatCritere("INTE_ETAT",req.getParameter("critEtat"));
    crit += formatCritereLike("INTE_LIBE",req.getParameter("critLibe"));
    return crit;
  }
  /**
   * Uses like, so * typed by the user becomes the % wildcard, and a single quote is doubled. For
   * example "AB*" on CATE_REF gives " and CATE_REF like 'AB%'". A value without * matches as an
   * exact value, except where it contains _ or %.
   */
  private static String formatCritere (String zone, String crit) {
    String critLibe = "";
    if (crit!=null && !crit.equals("")) {
      critLibe = " and " + zone + " like '" + crit.replace('*','%').replace("'", "''") + "'";
    }
    return critLibe;
  }
  /**
   * Wraps the value in % so that it matches anywhere in the column: "bug" gives " and INTE_LIBE
   * like '%bug%'".
   */
  private static String formatCritereLike (String zone, String crit) {
    String critLibe = "";
    if (crit!=null && !crit.equals("")) {
      crit = "%"+crit+"%";
      critLibe = " and " + zone + " like '" + crit.replace('*','%').replace("'", "''") + "'";
    }
    return critLibe;
  }

  /**
   * String.valueOf turns null into the text "null", so a null code ends up as the literal 'null'
   * in the SQL instead of throwing.
   */
  private static String escapeQuotes (String val) {
    return String.valueOf(val).replace("'", "''");
  }

  /**
   * & is replaced first so that the entities added by the later replacements are not escaped a
   * second time. A null value throws NullPointerException.
   */
  private static String escapeHtml (String val) {
    return val.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * URLEncoder encodes a space as +, and that is changed to %20 for use inside a URL path, so "my
   * file.pdf" becomes "my%20file.pdf". UTF-8 is always available in Java, so the fallback branch
   * returns the raw value only in theory.
   */
  private static String encodeUrl (String val) {
    try {
      return URLEncoder.encode(val, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      return val;
    }
  }

  /**
   * A null new value means the field was not supplied, so the column is left alone. An empty new
   * value sets NULL only if the old value was non-empty. Any other value is written only when it
   * differs from the old one. For example, old "A" and new "" give NULL, while old null and new ""
   * write nothing.
   */
  private static void updateStringInte (ResultSet rs, String fld, String oldVal, String newVal) throws SQLException {
    if (newVal==null) {
    }else if (newVal.equals("")){
      if(oldVal != null && !oldVal.equals(""))
        rs.updateNull (fld);
    } else if (!newVal.equals(oldVal) || oldVal == null) {
      // Also reached when oldVal is null, because equals(null) is false; so on an insert row,
      // where old values are null, every non-empty value is written.
      rs.updateString(fld, newVal);
    }
  }

  private static void updateBooleanInte (ResultSet rs, String fld, boolean oldVal, boolean newVal) throws SQLException {
    // The column is written only when the two values differ, so an unchanged flag leaves the row
    // untouched.
    if ( (oldVal && !newVal) || ( !oldVal && newVal)) {
      rs.updateBoolean(fld, newVal);
    }
  }

  /**
   * Old and new dates are compared as strings. A changed value passes through
   * ToolsDate.formatDateBase and then Date.valueOf, which needs yyyy-[m]m-[d]d and throws
   * IllegalArgumentException for any other shape. A null or empty new value clears the column only
   * if it had a value.
   */
  private static void updateDateInte (ResultSet rs, String fld, String oldVal , String newVal) throws SQLException {
    if (newVal==null || newVal.equals("") ) {
      if(oldVal != null && !oldVal.equals(""))
        rs.updateNull (fld);
    } else if (!newVal.equals(oldVal) || oldVal == null) {
      String dtFormat = ToolsDate.formatDateBase(newVal);
      Date dt = Date.valueOf(dtFormat);
      rs.updateDate(fld, dt);
    }
  }

  /**
   * Both a date and a time are needed: if either is missing the column is cleared when an old
   * value exists. Otherwise the new value is always written, with no comparison against oldVal.
   */
  private static void updateDateTimeInte (ResultSet rs, String fld, Date oldVal, String newValDate, String newValTime) throws SQLException {
    if (newValDate==null || newValDate.equals("") || newValTime==null || newValTime.equals("")) {
      if (oldVal != null && !oldVal.equals(""))
        rs.updateNull (fld);
    } else {
      try {
        // Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss[.f...]", so the time must carry seconds. On
        // a parse failure the column is nulled and the error is rethrown as an SQLException, which
        // sends the callers to their rollback branch.
        Timestamp newVal = Timestamp.valueOf(ToolsDate.formatDateBase(newValDate)+" "+newValTime);
        rs.updateTimestamp(fld, newVal);
      }catch (Exception e) {
        rs.updateNull (fld);
        e.printStackTrace();
        throw new SQLException(e.getMessage(), e);
      }
    }
  }
  /**
   * Writes only when the new timestamp differs, and clears the column when the new value is null
   * and an old one exists. Exceptions are printed and swallowed, so the rest of the update goes
   * on.
   */
  private static void updateTimestampInte (ResultSet rs, String fld, Timestamp oldVal, Timestamp newVal) throws SQLException {
    if (newVal==null) {
      if (oldVal != null) rs.updateNull (fld);
    } else {
      try {
        if (!newVal.equals(oldVal)) {
          rs.updateTimestamp(fld, newVal);
        }
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * On success, reloads the row through the same connection, so the caller gets the generated
   * reference and the values the database stored. On failure it returns newInte itself. Either way
   * the status ("OK" or an error message) is attached through setLastUpdateResult.
   */
  public static Intervention saveInte (Intervention oldInte, Intervention newInte) throws SQLException {
    Debug.p("0","saveInte");
    Connection connection = Delta.getConnection();
    Intervention inte = newInte;

    // The inner saveInte writes any generated reference back into newInte, which is why the reload
    // below can find the new row.
    String res = saveInte(oldInte, newInte, connection);
    try {
      if (res.equals("OK")) {
        inte = getIntervention(newInte.getRef(),connection);
      }
    }catch (Exception e) {
      e.printStackTrace();
      res = e.getMessage();
    }
    inte.setLastUpdateResult(res);
    return inte;
  }

  /**
   * oldInte supplies the previous values, so that only changed fields are written; a null oldInte
   * counts as empty, which writes every supplied field. Returns "OK" or the message built by
   * Delta.returnErrorMessage.
   */
  public static String saveInte (Intervention oldInte, Intervention newInte, Connection connection) throws SQLException {
    String resultat = "";
    if (connection == null) connection = Delta.getConnection();

    if (oldInte == null) oldInte = new Intervention();

    ResultSet rs;
    boolean creation;
    String req = "Select * from Intervention"
      + " where inte_ref=?";
    // A scrollable, updatable result set lets the same cursor either update the existing row or
    // switch to the insert row.
    PreparedStatement st = connection.prepareStatement(req,
        ResultSet.TYPE_SCROLL_INSENSITIVE,
        ResultSet.CONCUR_UPDATABLE
    );
    st.setString(1, newInte.getRef());
    rs = st.executeQuery();
    // When no row matches, the values given by the caller as oldInte are discarded, so that every
    // non-null field of newInte is written on the insert row.
    if (!rs.next()) {
      creation = true;
      oldInte = new Intervention();
      rs.moveToInsertRow();
    }else {
      creation = false;
    }

    // no reference yet: build one from the FmtINTE and FmtNUME parameters
    if (newInte.getRef() == null || newInte.getRef().equals("")) {
      // Braces become underscores so the placeholders can be replaced as plain text. For example,
      // FmtINTE "{PROJ}-{NUME}" with project DLT gives "DLT-_NUME_", and everything before _NUME_
      // ("DLT-") becomes the prefix. replaceFirst and replaceAll treat $ and \ in the codes as
      // replacement syntax.
      String fmt = getParam ("*", "*", "FmtINTE");
      fmt = fmt.replace('{','_');
      fmt = fmt.replace('}','_');
      fmt = fmt.replaceFirst("_PROJ_", newInte.getProj());
      fmt = fmt.replaceAll("_CATE_", newInte.getCate());
      fmt = fmt.replaceAll("_APPL_", newInte.getAppl());
      String [] tabSplit = fmt.split ("_NUME_");
      String debut = tabSplit.length>0 ? tabSplit[0] : "";
      String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
      String fmtNume = getParam ("*", "*", "FmtNUME");
      String fmtSequ = "";
      // The year marker is assumed to lead FmtNUME, because the first 4 or 2 characters are cut
      // off. With "YYYY0000" the prefix gets the four-digit current year, and the counter pattern
      // is "0000".
      if (fmtNume.indexOf("YYYY")>-1) {
        debut += year;
        fmtSequ = fmtNume.substring(4);
      } else if (fmtNume.indexOf("YY")>-1) {
        debut += year.substring(2);
        fmtSequ = fmtNume.substring(2);
      } else fmtSequ = fmtNume;

      // max() compares the references as text, so the zero padding below is what keeps the numeric
      // order and the text order the same.
      String reqRef = "select max(inte_ref) as ref from intervention where inte_ref like ?";
      PreparedStatement stRef = connection.prepareStatement(reqRef);
      stRef.setString(1, debut + "%");
      ResultSet rsRef = stRef.executeQuery();
      rsRef.next();
      String refMax = rsRef.getString("ref");
      stRef.close();
      String sequ = "";
      // With pattern "0000" the first reference ends in "0001". If the highest suffix is "0041",
      // it is parsed to 41, incremented to 42, and padded to "0042". A counter longer than the
      // pattern makes substring throw StringIndexOutOfBoundsException.
      if (refMax == null) {
        sequ = fmtSequ.substring(1) + "1";
      }else {
        sequ = String.valueOf(Integer.valueOf(refMax.substring(debut.length())).longValue() + 1L);
        sequ = fmtSequ.substring(sequ.length()) + sequ;
      }
      String newRef = debut + sequ;
      // Passing a null old value forces the new reference to be written.
      updateStringInte(rs, "INTE_REF", null, newRef);
      newInte.setRef(newRef);
    }
    updateStringInte(rs, "PROJ_REF", oldInte.getProj(), newInte.getProj());
    updateStringInte(rs, "INTE_REF_EXT", oldInte.getRefExt(), newInte.getRefExt());
    updateStringInte(rs, "INTE_LIBE", oldInte.getLibe(), newInte.getLibe());
    updateStringInte(rs, "CATE_REF", oldInte.getCate(), newInte.getCate());
    updateStringInte(rs, "PRIO_REF", oldInte.getPrio(), newInte.getPrio());
    updateStringInte(rs, "APPL_REF", oldInte.getAppl(), newInte.getAppl());
    updateStringInte(rs, "VERS_REF", oldInte.getVers(), newInte.getVers());
    updateStringInte(rs, "DOMA_REF", oldInte.getDoma(), newInte.getDoma());
    updateStringInte(rs, "INTE_EMET", oldInte.getEmet(), newInte.getEmet());
    // The description and both report texts are each written to two columns, the _WEB one and the
    // plain one, and both are compared against the same old value.
    updateStringInte(rs, "INTE_DESC_WEB", oldInte.getDesc(), newInte.getDesc());
    updateStringInte(rs, "INTE_DESC", oldInte.getDesc(), newInte.getDesc());
    updateDateInte(rs,   "INTE_DLIV_SOUH", oldInte.getDlivSouh(), newInte.getDlivSouh());
    updateDateInte(rs,   "INTE_DLIV_PROP", oldInte.getDlivProp(), newInte.getDlivProp());
    updateStringInte(rs, "INTE_ETAT", oldInte.getEtat(), newInte.getEtat());
    updateStringInte(rs, "INTE_RESP", oldInte.getResp(), newInte.getResp());
    updateStringInte(rs, "INTE_REPO_WEB", oldInte.getRepo(), newInte.getRepo());
    updateStringInte(rs, "INTE_REPO", oldInte.getRepo(), newInte.getRepo());
    updateStringInte(rs, "INTE_REPO_TECH_WEB", oldInte.getRepoTech(), newInte.getRepoTech());
    updateStringInte(rs, "INTE_REPO_TECH", oldInte.getRepoTech(), newInte.getRepoTech());
    updateBooleanInte(rs, "INTE_ACTIF", oldInte.isActif(), newInte.isActif());
    try {
      // addPremierEtat and addDefautTache catch their own exceptions, so a failure in either one
      // still leaves the result "OK". They run after insertRow because they attach rows to the new
      // reference.
      if (creation) {
        rs.insertRow();
        addPremierEtat (newInte, connection);     // s'occupe d'ajouter l'etat et les dates cles
        addDefautTache (newInte, connection);     // ajoute les taches par defaut
      }else {
        rs.updateRow();
      }
      resultat = "OK";
    } catch(SQLException e) {
      // A failed rollback is ignored, so that the original error message is the one returned.
      try { connection.rollback(); } catch (SQLException e1) {}
      resultat = Delta.returnErrorMessage (e);
    }
    st.close();

    return resultat;
  }

  /**
   * Replays the state history in time order to set the key milestone dates, the current state, and
   * the cancelled and active flags. It only changes rsInte's current row: rsInte must be an
   * updatable cursor on one intervention, and the caller must call updateRow afterwards, as
   * addEtat does.
   */
  public static void updateDatesCles (ResultSet rsInte, Connection connection) throws SQLException {
    Debug.p("0","updateDatesCles");
    if (connection == null) connection = Delta.getConnection();
    String etat = "";
    boolean anul = false;
    boolean actif = true;

    Timestamp datEmi = null;
    Timestamp datIni = null;
    Timestamp datQua = null;
    Timestamp datDeb = null;
    Timestamp datFin = null;
    Timestamp datVal = null;
    Timestamp datTer = null;

    String req = "Select etat_inte.*, etatprin_ref, etat_anul from etat_inte, etat "
        + " where etat.etat_ref=etat_inte.etat_ref and inte_ref=?"
        + " order by etat_inte_dent";
    PreparedStatement st = connection.prepareStatement(req,
            ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY
    );
    st.setString(1, rsInte.getString("INTE_REF"));
    ResultSet rsEtat = st.executeQuery();
    // Each principal state keeps the first date it was reached and clears every later milestone,
    // so going back resets progress. For example, INI at t1, DEB at t2, QUA at t3, DEB at t4 ends
    // with Ini=t1, Qua=t3, Deb=t4, and Fin, Val and Ter null. Principal codes not listed leave the
    // dates unchanged.
    while (rsEtat.next()) {
      String etatprin = rsEtat.getString("ETATPRIN_REF");
      Timestamp dent = rsEtat.getTimestamp("ETAT_INTE_DENT");
      String refEtat = rsEtat.getString("ETAT_REF");
      if (etatprin.equals("INI")) {
        if (datIni == null) datIni = dent;
        datQua = null;
        datDeb = null;
        datFin = null;
        datVal = null;
        datTer = null;
      } else if (etatprin.equals("QUA")) {
        if (datQua == null) datQua = dent;
        datDeb = null;
        datFin = null;
        datVal = null;
        datTer = null;
      } else if (etatprin.equals("DEB")) {
        if (datDeb == null) datDeb = dent;
        datFin = null;
        datVal = null;
        datTer = null;
      } else if (etatprin.equals("FIN")) {
        if (datFin == null) datFin = dent;
        datVal = null;
        datTer = null;
      } else if (etatprin.equals("VAL")) {
        if (datVal == null) datVal = dent;
        datTer = null;
      } else if (etatprin.equals("TER")) {
        if (datTer == null) datTer = dent;
      } else if (etatprin.equals("EMI")) {
        if (datEmi == null) datEmi = dent;
        datIni = null;
        datQua = null;
        datDeb = null;
        datFin = null;
        datVal = null;
        datTer = null;
      }
      // JALON rows do not count as the current state. The last other row in date order sets
      // INTE_ETAT and INTE_ANUL, and with no such row the empty state clears INTE_ETAT.
      if (!etatprin.equals("JALON")) {
        anul = rsEtat.getBoolean("ETAT_ANUL");
        etat = refEtat;
      }
    }
    // A missing earlier milestone takes the date of the next later one. For example, a history
    // with only TER at t5 sets Val, Fin, Deb, Qua, Ini and Emi to t5 as well.
    if (datVal == null) datVal = datTer;
    if (datFin == null) datFin = datVal;
    if (datDeb == null) datDeb = datFin;
    if (datQua == null) datQua = datDeb;
    if (datIni == null) datIni = datQua;
    if (datEmi == null) datEmi = datIni;

    // The intervention stays active as long as it has no TER date.
    if (datTer == null) {
      actif = true;
    } else {
      actif = false;
    }

    // Each helper compares with the value currently on the row, so only columns that really change
    // are written.
    updateTimestampInte (rsInte, "INTE_DEMI", rsInte.getTimestamp("INTE_DEMI"), datEmi);
    updateTimestampInte (rsInte, "INTE_DINI", rsInte.getTimestamp("INTE_DINI"), datIni);
    updateTimestampInte (rsInte, "INTE_DQUA", rsInte.getTimestamp("INTE_DQUA"), datQua);
    updateTimestampInte (rsInte, "INTE_DDEB", rsInte.getTimestamp("INTE_DDEB"), datDeb);
    updateTimestampInte (rsInte, "INTE_DFIN", rsInte.getTimestamp("INTE_DFIN"), datFin);
    updateTimestampInte (rsInte, "INTE_DVAL", rsInte.getTimestamp("INTE_DVAL"), datVal);
    updateTimestampInte (rsInte, "INTE_DTER", rsInte.getTimestamp("INTE_DTER"), datTer);
    updateStringInte (rsInte, "INTE_ETAT", rsInte.getString("INTE_ETAT"), etat);
    updateBooleanInte (rsInte, "INTE_ANUL", rsInte.getBoolean ("INTE_ANUL"), anul);
    updateBooleanInte (rsInte, "INTE_ACTIF", rsInte.getBoolean ("INTE_ACTIF"), actif);
  }


  /**
   * Returns "DEL" even when no row has this reference. This method issues no delete for the
   * ETAT_INTE, TACHE or COMMENTAIRE rows of the intervention.
   */
  public static String deleteInte (String ref) {
    Connection connection = Delta.getConnection();
    try {
      String req = "Select * from Intervention"
        + " where inte_ref=?";
      PreparedStatement st = connection.prepareStatement(req,
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE
      );
      st.setString(1, ref);
      ResultSet rs = st.executeQuery();
      if (rs.next()) {
        rs.deleteRow();
      }
      st.close();
      return "DEL";
    } catch ( SQLException sql ) {
      return Delta.returnErrorDeleteMessage (sql);
    }
  }

  /**
   * When the state is added, the intervention is reloaded so that the caller sees the recomputed
   * dates. Otherwise the returned object carries only the reference and the status.
   */
  public static Intervention addEtat (String ref, String newEtat, String newEtatDate, String newEtatTime) {
    Connection connection = Delta.getConnection();
    Intervention inte = new Intervention();
    inte.setRef(ref);
    String res = addEtat(ref, newEtat, newEtatDate, newEtatTime, connection);
    try {
      if (res.equals("ETAT")) {
        inte = getIntervention(ref, connection);
      }
    }catch (Exception e) {
      e.printStackTrace();
      res = e.getMessage();
    }
    inte.setLastUpdateResult(res);
    return inte;
  }

  /**
   * The order of the steps matters. The state code is checked first (an unknown code returns
   * "Error"). Then the ETAT_INTE row is inserted before the intervention is reread, so that
   * updateDatesCles's query already sees the new state. Returns "ETAT" or an error message, and
   * the finally block closes the statements on every path, including the early return.
   */
  public static String addEtat (String ref, String newEtat, String newEtatDate, String newEtatTime, Connection connection) {
    Debug.p("0","addEtat");
    String resultat = null;
    if (connection == null) connection = Delta.getConnection();
    PreparedStatement st = null, stEtatInte = null, stInte = null;
    try {
      String req = "Select * from ETAT"
          + " where ETAT_REF=?";
      st = connection.prepareStatement(req,
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE
      );
      st.setString(1, newEtat);
      ResultSet rsEtat = st.executeQuery();
      if (!rsEtat.next()) return "Error";
      // The query is run only to get an updatable insert row for ETAT_INTE; the rows it returns
      // are not read.
      req = "select * from ETAT_INTE where inte_ref=?";
      stEtatInte = connection.prepareStatement(req,
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE
      );
      stEtatInte.setString(1, ref);
      ResultSet rsEtatInte = stEtatInte.executeQuery();
      rsEtatInte.moveToInsertRow();
      updateStringInte (rsEtatInte, "ETAT_REF", null, newEtat);
      updateStringInte (rsEtatInte, "INTE_REF", null, ref);
      // A blank date or time leaves ETAT_INTE_DENT unset on the insert row. A malformed one
      // throws, which triggers the rollback below.
      updateDateTimeInte (rsEtatInte, "ETAT_INTE_DENT", null, newEtatDate, newEtatTime);

      rsEtatInte.insertRow();

      req = "Select * from INTERVENTION where inte_ref=?";
      stInte = connection.prepareStatement(req,
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE
      );
      stInte.setString(1, ref);
      ResultSet rsInte = stInte.executeQuery();
      // If the intervention row is missing, the state row is still inserted and the result is
      // still "ETAT".
      if (rsInte.next()) {
        updateDatesCles(rsInte, connection);
        rsInte.updateRow();
      }
      resultat = "ETAT";
    } catch(SQLException e) {
      e.printStackTrace();
      try { connection.rollback(); } catch (SQLException e1) {}
      resultat = Delta.returnErrorMessage (e);
    } finally {
      try {
        if (stInte != null) stInte.close();
        if (stEtatInte != null) stEtatInte.close();
        if (st != null) st.close();
      } catch (SQLException e1) {}
    }

    return resultat;
 }

  /**
   * Moves the uploaded temporary file into a folder for the intervention, named "INTE_" plus the
   * formatted reference, under file.linked.directory. The folder is created if needed. Returns
   * "PJ" on success, or an HTML-escaped message when there is no file or renameTo fails, for
   * example when it cannot move across file systems.
   */
  public static String addPJ (String ref, FileUploadModel filePJ) {
    Debug.p("0","addPJ");
    String resultat = null;
    if (filePJ == null) return "Fichier &agrave; importer non sp&eacute;cifi&eacute;";
    File fileIn = filePJ.getFile();
    if (fileIn == null) return "Fichier &agrave; importer non sp&eacute;cifi&eacute;";
    String rep = Delta.getParameterProperty("file.linked.directory");
    rep += File.separator + "INTE_"+ Intervention.refFormater(ref);
    (new File(rep)).mkdirs();

    // only the name of the uploaded file is kept, so it lands in the intervention's directory
    String fileOutName = rep + File.separator + new File(filePJ.getName()).getName();
    // An existing file with the same name makes the outcome of renameTo platform dependent.
    File fileOut = new File(fileOutName);
    if (fileIn.renameTo(fileOut)) {
      resultat = "PJ";
    } else {
      resultat = "Impossible de sauvegarder "+fileOutName;
    }
    return resultat;
  }
  /**
   * Inserts one comment stamped with the current date and time from ToolsDate. An empty comment is
   * rejected with a message before any connection is taken. Returns "COMMENT" or the error message
   * after a rollback.
   */
  public static String addComment (String ref, String comment, String user) {
    Debug.p("0","addComment");
    String resultat = null;
    if (comment==null || comment.length()==0) return "Commentaire non sp&eacute;cifi&eacute;";
    Connection connection = Delta.getConnection();
    try {
      String req = "select * from COMMENTAIRE where inte_ref=?";
      PreparedStatement st = connection.prepareStatement(req,
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE
      );
      st.setString(1, ref);
      ResultSet rs = st.executeQuery();
      // The select is used only to get an insert row for COMMENTAIRE.
      rs.moveToInsertRow();
      updateStringInte (rs, "INTE_REF", null, ref);
      updateStringInte (rs, "PERS_REF", null, user);
      updateDateTimeInte (rs, "COMM_DATE", null, ToolsDate.formatDateBase(ToolsDate.getTodayDate()), ToolsDate.getTodayTime());
      updateStringInte (rs, "COMM_DESC", null, comment);
      rs.insertRow();
      st.close();
      resultat = "COMMENT";
    } catch(SQLException e) {
      e.printStackTrace();
      try { connection.rollback(); } catch (SQLException e1) {}
      resultat = Delta.returnErrorMessage (e);
    }

    return resultat;
  }

  /**
   * The category's CATE_ETAT column gives the starting state, which is added through addEtat at
   * the current date and time, so the key dates are computed at once. An empty or missing value
   * adds nothing, and errors are only printed.
   */
  public static void addPremierEtat (Intervention inte, Connection connection) {
    if (connection == null) connection = Delta.getConnection();
    try {

      String req = "Select CATE_ETAT from CATEGORIE where cate_ref=?";
      PreparedStatement st = connection.prepareStatement(req, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE );
      st.setString(1, inte.getCate());
      ResultSet rs = st.executeQuery();

      if (rs.next()) {
        String etat = rs.getString("CATE_ETAT");
        if(etat!=null && etat.length()>0) {
          String ajoutEtat = addEtat (inte.getRef(), etat, ToolsDate.formatDateBase(ToolsDate.getTodayDate()), ToolsDate.getTodayTime(), connection);
          // The status from addEtat is only logged, so a failed first state does not reach
          // saveInte's result.
          Debug.p ("Etat ajout\u00e9:"+ajoutEtat);
        }
      }
      st.close();

    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Copies the category's default tasks, in DEF_ORDR order, into TACHE. Each task reference is the
   * intervention reference, a dash, and the order number formatted by
   * ToolsDate.getFormatInteger(ordre, 4). Two defaults with the same DEF_ORDR produce the same
   * TACH_REF. Any exception stops the copy and is only printed.
   */
  public static void addDefautTache (Intervention inte, Connection connection) {
    if (connection == null) connection = Delta.getConnection();
    try {
      String req = "Select * from DEFAUT where DEF_TYPE='CATE' and DEF_CODE=?"
      + " order by DEF_ORDR";
      PreparedStatement st = connection.prepareStatement(req,
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE
      );
      st.setString(1, inte.getCate());
      ResultSet rs = st.executeQuery();
      Statement stTach = connection.createStatement(
          ResultSet.TYPE_SCROLL_INSENSITIVE,
          ResultSet.CONCUR_UPDATABLE
      );
      // All of TACHE is selected only to get an updatable insert row; its rows are never read.
      String reqTach = "Select * from TACHE";
      ResultSet rsTach = stTach.executeQuery(reqTach);
      while (rs.next()) {
        rsTach.moveToInsertRow();
        int ordre = rs.getInt("DEF_ORDR");
        String ref = inte.getRef() + "-" + ToolsDate.getFormatInteger (ordre,4);
        String vale = rs.getString("DEF_VALE");
        String acti = rs.getString("DEF_ACTI");

        rsTach.updateString("TACH_REF", ref);
        rsTach.updateString("INTE_REF", inte.getRef());
        rsTach.updateString("TACH_LIBE", vale);
        rsTach.updateLong  ("TACH_ORDR", ordre);
        rsTach.updateBoolean  ("TACH_ACTIF", true);
        rsTach.updateString("ACTT_REF", acti);

        rsTach.insertRow();
      }
      stTach.close();
      st.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each option list offers the active entries plus the intervention's current value even when
   * that value is inactive, so that editing an old record keeps its selection. Liste.getOptionList
   * receives the table, the column prefix, the filter and the selected code.
   */
  public static String getOptionListCate (Intervention inte) throws SQLException {
    return Liste.getOptionList ("categorie", "CATE", "CATE_ACTIF=true or CATE_REF='"+escapeQuotes(inte.getCate())+"'", inte.getCate());
  }
  public static String getOptionListPrio (Intervention inte) throws SQLException {
    return Liste.getOptionList ("priorite", "PRIO", "PRIO_ACTIF=true or PRIO_REF='"+escapeQuotes(inte.getPrio())+"'", inte.getPrio());
  }
  /**
   * Applications must be active and linked to the intervention's project through an active
   * PROJ_APPL row, unless they are the current application.
   */
  public static String getOptionListAppl (Intervention inte) throws SQLException {
    return Liste.getOptionList ("application", "APPL",
        "(APPL_ACTIF=true and APPL_REF in (select APPL_REF from PROJ_APPL where PROJ_REF='"+escapeQuotes(inte.getProj())+"' and PROJ_APPL_ACTIF=true) )"
            + " or APPL_REF='"+escapeQuotes(inte.getAppl())+"'"
        , inte.getAppl());
  }
  /**
   * The application condition applies to both branches, so the current version is kept only if it
   * belongs to the same application.
   */
  public static String getOptionListVers (Intervention inte) throws SQLException {
    return Liste.getOptionList ("version", "VERS",
        "(VERS_ACTIF=true or VERS_REF='"+escapeQuotes(inte.getVers())+"') and APPL_REF='"+escapeQuotes(inte.getAppl()) + "'"
        , inte.getVers());
  }
  /**
   * Lists only the active versions of the given application, with nothing preselected.
   */
  public static String getOptionListVers (String appl) throws SQLException {
    return Liste.getOptionList ("version", "VERS", "VERS_ACTIF=true and APPL_REF='"+escapeQuotes(appl) + "'", "");
  }
  public static String getOptionListDoma (Intervention inte) throws SQLException {
    return Liste.getOptionList ("domaine", "DOMA",
        "(DOMA_ACTIF=true or DOMA_REF='"+escapeQuotes(inte.getDoma())+"') and APPL_REF='"+escapeQuotes(inte.getAppl()) + "'"
        , inte.getDoma());
  }
  /**
   * Lists only the active domains of the given application, with nothing preselected.
   */
  public static String getOptionListDoma (String appl) throws SQLException {
    return Liste.getOptionList ("domaine", "DOMA", "DOMA_ACTIF=true and APPL_REF='"+escapeQuotes(appl) + "'", "");
  }
  public static String getOptionListEtat (String etat) throws SQLException {
    return Liste.getOptionList ("etat", "ETAT", "ETAT_ACTIF=true",etat);
  }

  /**
   * "*" for proj or user leaves that filter out, and the placeholders are numbered in the same
   * order as they were appended. Returns the first matching value, which is unordered when several
   * rows match, or "" when none do. proj and user must not be null.
   */
  public static String getParam (String proj, String user, String param) throws SQLException {
    Connection connection = Delta.getConnection();
    String req = "Select para_vale as vale from parametre where para_code=?";
    if (!proj.equals("*"))
      req += " and para_proj=?";
    if (!user.equals("*"))
      req += " and para_pers=?";
    PreparedStatement st = connection.prepareStatement(req);
    int idx = 1;
    st.setString(idx++, param);
    if (!proj.equals("*"))
      st.setString(idx++, proj);
    if (!user.equals("*"))
      st.setString(idx++, user);
    try {
      ResultSet rs = st.executeQuery();
      if (rs.next()) {
        return rs.getString ("vale");
      }
      return "";
    } finally {
      st.close();
    }
  }

  /**
   * Builds one HTML link per file in the intervention's attachment folder. The href and the showPJ
   * call both use file.linked.url, "/INTE_", the formatted reference, and the URL-encoded file
   * name, and the visible name is HTML-escaped. "#NEW#" or a missing folder gives "". ref must not
   * be null.
   */
  public static String getPJList (String ref) {
    StringBuffer res = new StringBuffer ("");
    if (ref.equals("#NEW#")) return "";
    String rep = Delta.getParameterProperty("file.linked.directory");
    String url = Delta.getParameterProperty("file.linked.url");
    rep += File.separator + "INTE_"+ Intervention.refFormater(ref);

    File source = new File (rep);
    if (source.exists() && source.isDirectory()) {
      String[] fichiers = source.list();
      for (int i=0;i<fichiers.length;i++) {
        res.append("<a class='delta-link' onClick=\"return showPJ('");
        res.append(url).append("/INTE_").append(Intervention.refFormater(ref)).append("/").append(encodeUrl(fichiers[i]));
        res.append("');\" href='");
        res.append(url).append("/INTE_").append(Intervention.refFormater(ref)).append("/").append(encodeUrl(fichiers[i]));
        res.append("'>");
        // The icon file name comes from determineTypeMime, so for example report.pdf shows
        // pdf.gif.
        res.append("&nbsp;<img border='0' width='12' height='12' src='../resources/images/mime/")
            .append(determineTypeMime(fichiers[i])).append(".gif'>&nbsp;");
        res.append(escapeHtml(fichiers[i])).append("</a><br/>\n");
      }
    }
    return res.toString();
  }

  /**
   * Lists comments newest first, with the author's names taken from personne. Because of the join,
   * comments whose PERS_REF has no personne row are left out. On any error the trace is printed
   * and the rows read so far are returned.
   */
  public static ArrayList<Commentaire> getCommentList (String ref) {
    ArrayList<Commentaire> liste = new ArrayList<Commentaire>();
    try {
      Connection connection = Delta.getConnection();
      String req = "Select *, pers_nom, pers_pren from commentaire, personne where "
          + "commentaire.inte_ref=? and "
          + "personne.pers_ref=commentaire.pers_ref "
          + "order by commentaire.COMM_DATE desc";
      PreparedStatement st = connection.prepareStatement(req);
      st.setString(1, ref);
      ResultSet rs = st.executeQuery();
      while (rs.next()) {
        Commentaire comment = new Commentaire();
        comment.setUserId (rs.getString("PERS_REF"));
        comment.setUserNom (rs.getString("PERS_NOM"));
        comment.setUserPrenom (rs.getString("PERS_PREN"));
        comment.setCommentaire (rs.getString("COMM_DESC"));
        comment.setDateModification (ToolsDate.getDDMMYYYYhhmmssDate(rs.getTimestamp("COMM_MODIF_DATE")));
        comment.setDateCreation (ToolsDate.getDDMMYYYYhhmmssDate(rs.getTimestamp("COMM_DATE")));

        liste.add(comment);
      }
      st.close();
    }catch (SQLException e) {
      e.printStackTrace();
    }catch (Exception e) {
      e.printStackTrace();
    }
    return liste;
  }

  /**
   * The extension is wrapped in spaces and searched in space-separated lists, so only whole tokens
   * match: "gz" matches but "g" does not. The match is case-sensitive, so "A.PDF" gives "xxx".
   * Names without a dot, or whose only dot is the first character, also give "xxx". For example
   * "a.tar.gz" takes "gz" and gives "zip".
   */
  public static String determineTypeMime (String fic) {
    String res = "xxx";
    if (fic==null) fic = "";
    int pos = fic.lastIndexOf(".");
    if (pos>0) {
      String ext = " "+fic.substring(pos+1)+" ";
      if (" doc rtf ".indexOf(ext)>=0)       res = "doc";
      if (" hlp ".indexOf(ext)>=0)           res = "hlp";
      if (" ppt pps ".indexOf(ext)>=0)       res = "ppt";
      if (" xls ".indexOf(ext)>=0)           res = "xls";
      if (" zip jar arj tar gz z ".indexOf(ext)>=0) res = "zip";
      if (" exe bin ".indexOf(ext)>=0)       res = "exe";
      if (" pdf ".indexOf(ext)>=0)           res = "pdf";
      if (" bmp gif jpg png jpeg tif ico ".indexOf(ext)>=0) res = "bmp";
      if (" avi rm divx mpg mpeg mov qt ".indexOf(ext)>=0)  res = "avi";
      if (" mid kar midi wav ".indexOf(ext)>=0)       res = "mid";
      if (" txt css js java csv dat log ini ".indexOf(ext)>=0) res = "txt";
      if (" htm html jsp asp xml xsl xht xhtml dtd xslt ".indexOf(ext)>=0) res = "htm";
    }
    return res;
  }
}
