/*
 * Shared static helpers for the web layer: they open JDBC connections from settings loaded through
 * PropertiesHelper, turn SQLException messages into user-facing text, build HTML message boxes and
 * JavaScript message variables, check the session user, and quote list codes for SQL. The encoding
 * and the general properties are loaded on first use into static fields and reused afterwards,
 * while getConnection rereads the properties on every call. escapeSqlLiteral depends on
 * getParameterProperty, so the database type it checks comes from that cached copy.
 */
package delta.prod;

import com.elrodex.sweetdevria.i18n.ResourcesManagerHelper;

import delta.tech.Debug;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Delta
{
	
	/**
	 * Null until getEncoding first runs, then holds the configured value or the UTF-8 fallback.
	 */
	static String encoding	;
	/**
	 * The four version parts are joined by the getters below, e.g. getFullVersion gives "1.3.0
	 * build 0008" and getVersion gives "1.3.0".
	 */
	static String version = "1";
    static String versionEvo =  "3";
    static String versionCor =  "0";
    static String build =  "0008";
	/**
	 * Filled on the first getParameterProperty call and never reloaded.
	 */
	static Properties properties = null;
	
	
/**
 * jdbc.base.type picks the credentials: ACCESS97 uses a fixed account, MYSQL uses jdbc.base.user
 * and jdbc.base.pswd. Any other type throws an SQLException that the catch below prints, so the
 * caller gets null, as it does when the connection itself fails.
 */
public static Connection getConnection()
{
	Debug.p("0","getConnection");
	Connection connection = null;
	PropertiesHelper myPropertiesHelper =new PropertiesHelper();
	Properties props=null;
	try {
		props = myPropertiesHelper.getDeltaProperties();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	String jdbc_url = props.getProperty( "jdbc.url" );
	String driver = props.getProperty( "jdbc.driver" );
	String jdbc_base_type = props.getProperty( "jdbc.base.type" );	
	String jdbc_base_user = props.getProperty( "jdbc.base.user" );	
	String jdbc_base_pswd = props.getProperty( "jdbc.base.pswd" );	
	
	// Chargement du driver Odbc
	if (driver==null || driver.length()==0) driver = "sun.jdbc.odbc.JdbcOdbcDriver";
	// Setting jdbc.drivers names the driver class for DriverManager to load.
	System.setProperty("jdbc.drivers", driver);
    
      // Obtenir la connexion vers la base de donées
      try
      {
  		if(jdbc_base_type.equals("ACCESS97") ) {		
              connection = DriverManager.getConnection(jdbc_url,"admin","<ACCESS_PASSWORD>");
  		}else{
  			if(jdbc_base_type.equals("MYSQL") ) {		
  	              connection = DriverManager.getConnection(jdbc_url,jdbc_base_user,jdbc_base_pswd);
  			}else {
  	        	throw new SQLException("unknown jdbc.base.type '" + jdbc_base_type + "', see delta.properties");    				
  			}
  		}
          
      }
	catch(java.sql.SQLException se) {
		se.printStackTrace();
		}
	
	return connection;
}

/**
 * Prints the trace and returns the driver's message. If the message reports a derived-table degree
 * mismatch, in English or French wording, it is replaced with a fixed "no data modified" text.
 */
public static String  returnErrorMessage(SQLException se) {
	se.printStackTrace();
	String resultat	 = se.getMessage();
	if ( (resultat.indexOf("Degree of derived table does not match column list") >=0) || 
			( resultat.indexOf( "Le degr\u00e9 de la table d\u00e9riv\u00e9e ne correspond pas \u00e0 la liste des colonnes") >=0)
			) resultat = "Aucune donn\u00e9e modifi\u00e9e";
	return resultat;
}
/**
 * Any driver message containing "Error in row", or its French form, becomes a fixed message saying
 * the intervention cannot be deleted. Other messages pass through unchanged.
 */
public static String  returnErrorDeleteMessage(SQLException se) {
	se.printStackTrace();
	String resultat	 = se.getMessage();
	
	if ( (resultat.indexOf("Error in row") >=0) || ( resultat.indexOf( "Erreur sur la ligne") >=0)) {
		resultat = "Impossible de supprimer cette intervention";
	}
    return resultat;
}



/**
 * Wraps the message in a hidden div with id divResultat, inside a three-row table whose edge cells
 * carry the delta-bdr-* border classes. type becomes part of the delta-msg-<type> and
 * delta-msg-icon-<type> class names, and message is inserted as given.
 */
public static String returnMessageWithBorder(String message, String type) {
	String msg="";
	msg+= "<div id='divResultat' class='delta-msg-"+type+"' style='visibility:hidden; display:none'>";
	msg+= "<table border='0' cellspacing='0' cellpadding='0' align='center'>";
	msg+= "<tr height='5px'>";
	msg+= "<td width='5px' class='delta-bdr-NW'></td>";
	msg+= "<td colspan='2' class='delta-bdr-N'></td>";
	msg+= "<td width='5px' class='delta-bdr-NE'></td>";
	msg+= "</tr>";
	msg+= "<tr>";
	msg+= "<td class='delta-bdr-W'></td>";
	msg+= "<td width='15px' class='delta-msg-icon-"+type+"'></td>";
	msg+= "<td>";
	msg+= "&nbsp;"+message+"&nbsp;";
	msg+= "</td>";
	msg+= "<td class='delta-bdr-E'></td>";
	msg+= "</tr>";
	msg+= "<tr height='5px'>";
	msg+= "<td class='delta-bdr-SW'></td>";
	msg+= "<td colspan='2' class='delta-bdr-S'></td>";
	msg+= "<td class='delta-bdr-SE'></td>";
	msg+= "</tr>";
	msg+= "</table>";
	msg+= "</div>";
	return msg;
}

/**
 * A missing session user is replaced by a new User with status KO. Any status other than OK sends
 * a redirect to /jsp/connexion.jsp, yet the user is still returned, so callers see the outcome
 * only through its status.
 */
public static User getUserFromRequest(HttpServletRequest request, HttpServletResponse response) {
	User user = (User) request.getSession().getAttribute( "user" );
	if ( null == user ) {
		user = new User();
		user.setStatus("KO");
	}
	if ( !user.getStatus().equals( "OK" ) ){
		try {
			response.sendRedirect( request.getContextPath() + "/jsp/connexion.jsp" );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return user;
}

/**
 * A null list yields "('')" with parentheses. Otherwise the codes are joined without parentheses,
 * e.g. codes A and O'B give 'A','O''B', and an empty list gives "".
 */
public static String getListeAsString(List<Liste> liste) {
	
	if (liste == null) { 
		return "('')"; 
	}
	
	String res="";
	for(int i = 0; i <liste.size() ; i ++) {
		res+=(i == 0?"":",");
		res+="'";
		res+=escapeSqlLiteral(liste.get(i).getCode());
		res+="'";
	}
	return res;
}

/**
 * String.valueOf turns a null code into "null". On MYSQL, backslashes are doubled as well; single
 * quotes are always doubled, e.g. O'Brien becomes O''Brien.
 */
private static String escapeSqlLiteral(Object value) {
	String s = String.valueOf(value);
	if ("MYSQL".equals(getParameterProperty("jdbc.base.type"))) {
		s = s.replace("\\", "\\\\");
	}
	return s.replace("'", "''");
}



	/**
	 * A missing or empty jdbc.encoding leaves UTF-8 stored in the field, so the file is not read
	 * again.
	 */
	public static String getEncoding() {
		if(encoding==null){
			try {
				encoding =new PropertiesHelper().getDeltaProperties().getProperty("jdbc.encoding");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(encoding==null || encoding.equals("")) encoding ="UTF-8";
		return encoding;
	}
	
	public static String getFullVersion() {
		return version+"."+versionEvo+"."+versionCor+" build "+build;
	}
	public static String getVersion() {
		return version+"."+versionEvo+"."+versionCor;
	}
	public static String getVersionBuild() {
		return build;
	}

	
	/**
	 * Later calls reuse the first loaded Properties, so edits to the file after that are not seen.
	 */
	public static String getParameterProperty(String param){
		if(properties==null){
			try {
				properties = new PropertiesHelper().getDeltaProperties();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return properties.getProperty(param);
	}
	
	public static String getMessage(String key, HttpServletRequest request){
		return ResourcesManagerHelper.getMessage(key, request, request.getSession());
	}
	
	public static String getMessage(String key, HttpServletRequest request, String fld1){
		String msg = ResourcesManagerHelper.getMessage(key, request, request.getSession());
		return replaceString(msg, "#", fld1);
	}

	/**
	 * Each replacement hits the first remaining #, e.g. "# of #" with 3 and 5 gives "3 of 5". If
	 * fld1 itself contains #, the second replacement lands inside it.
	 */
	public static String getMessage(String key, HttpServletRequest request, String fld1, String fld2){
		String msg = ResourcesManagerHelper.getMessage(key, request, request.getSession());
		return replaceString(replaceString(msg, "#", fld1), "#", fld2);
	}

	
	/**
	 * Produces one JavaScript var statement per message key, with the message inserted verbatim
	 * between double quotes.
	 */
	public static String getDefaultMessages(HttpServletRequest request) {
		StringBuffer res = new StringBuffer();
		res.append("var default_navigator_ko=\"").append(getMessage("default.navigator.ko",request)+"\";");
		res.append("var default_incorrect_date_format=\"").append(getMessage("default.incorrect.date.format",request)+"\";");
		res.append("var default_incorrect_time_format=\"").append(getMessage("default.incorrect.time.format",request)+"\";");
		res.append("var default_mandatory_desc=\"").append(getMessage("default.mandatory.desc",request)+"\";");
		res.append("var default_mandatory_category=\"").append(getMessage("default.mandatory.category",request)+"\";");
		res.append("var default_mandatory_status=\"").append(getMessage("default.mandatory.status",request)+"\";");
		res.append("var default_mandatory_status_date=\"").append(getMessage("default.mandatory.status.date",request)+"\";");
		res.append("var default_mandatory_status_time=\"").append(getMessage("default.mandatory.status.time",request)+"\";");
		res.append("var default_mandatory_file=\"").append(getMessage("default.mandatory.file",request)+"\";");
		res.append("var default_mandatory_comment=\"").append(getMessage("default.mandatory.comment",request)+"\";");
		res.append("var default_mandatory_project=\"").append(getMessage("default.mandatory.project",request)+"\";");

		
		return res.toString();
	}
	
	/**
	 * Only the first match is replaced, e.g. ("a#b#", "#", "1") gives "a1b#". With no match, the
	 * input comes back unchanged.
	 */
	public static String replaceString(String inputStr, String valAvt,	String valApr) {
		StringBuffer str = new StringBuffer(inputStr);
		int pos = str.indexOf(valAvt);
		if (pos >= 0)
			str.replace(pos, pos + valAvt.length(), valApr);
		return str.toString();
	}


}
