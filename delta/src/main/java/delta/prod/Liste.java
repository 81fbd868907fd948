package delta.prod;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO for list in database
 */
public class Liste {

	public String code; 	
	public String libe; 
	public String getCode() { return code; }
	public void setCode(String value) { code=value; };	
	public String getLibe() { return libe; }
	public void setLibe(String value) { libe=value; };	

	/**
	 * return the list of codes and labels of the given table
	 * @throws SQLException
	 */
	public static List <Liste> getLst( String table, String racine, String where ) throws SQLException{

		List <Liste> lstList = new ArrayList<Liste>();
		Connection connection = Delta.getConnection();
		Statement st = connection.createStatement();
		String req = "Select "+racine+"_ref as ref, "+racine+"_libe as libe from "+table+" where "
			+racine+"_libe <>'-'";

		// optional additional filter
		if( where!=null ){req+=" and ("+where+")";}

		// category, priority and state lists are ordered by their order column
		if( racine.equalsIgnoreCase( "cate" ) || racine.equalsIgnoreCase( "prio" ) || racine.equalsIgnoreCase( "etat" ))
			req+=" order by "+racine+"_ordr";
		else
			req+=" order by "+racine+"_libe";
		ResultSet rs = st.executeQuery( req );

		//Retriving Data from database
		while (rs.next()){
			Liste lst = new Liste();
			lst.setCode(rs.getString("ref"));
			lst.setLibe( rs.getString("libe") );
			lstList.add( lst );
		}// end while
		st.close();

		// unless there is exactly one value, we push an empty value on first position
		if( lstList.size()!=1 ){
			Liste lst = new Liste();
			lst.setCode( "" );
			lst.setLibe( "" );
			lstList.add( 0, lst );
		}

		return lstList;
	}

	/**
	 * construct a string for a select tag with all the option in given table
	 * @throws SQLException
	 */
	public static String getOptionList( String table, String racine, String where, String selection ) throws SQLException {

		String result = "";
		List <Liste> liste = getLst( table, racine, where );

		// loop from all elements found in database for the table given
		for( int i = 0; i < liste.size(); i++ ){
			Liste elt = liste.get( i );
			result += "<option value=\""+elt.getCode()+"\" "+((elt.getCode().equals(selection))?"selected='selected'":"")+">"
			+((elt.getCode().equals(""))?"":elt.getCode()+" - "+elt.getLibe())+"</option>\n";
		}// end for
		return result;
	}
}
