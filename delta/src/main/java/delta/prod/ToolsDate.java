/*
 * Static helpers that move dates between Date, Timestamp, Calendar and fixed-width strings, using
 * the default time zone. Most formatters read fields through a fresh Calendar and zero-pad them
 * with getFormatInteger, adding one to MONTH because Calendar counts months from zero. Parsing
 * uses SimpleDateFormat with the dd/MM/yyyy pattern, while formatDateBase only rearranges
 * substrings into yyyy-MM-dd.
 */
package delta.prod;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ToolsDate {
    
  /**
     * renvoie la chaîne i sur un nombre de chars : 
     *  getFormatInteger( 2, 4 ) = '0002'
     *  getFormatInteger( 122, 4 ) = '0122'
     * @param i the integer to format
     * @param nbChars the minimum number of characters
     * @return String
     */
    public static String getFormatInteger ( int i, int nbChars )  {
        StringBuffer s = new StringBuffer (  );
        String p = String.valueOf ( i );
        // Zeros are added only while the digit count is below nbChars, and nothing is ever cut:
        // getFormatInteger(12345, 4) gives "12345".
        for ( int k = 0; k < nbChars - p.length (  ); k++ )
            s.append ( '0' );
        s.append ( p );
        return s.toString (  );
    }



  /**
   * The year is an offset from 2000 and the month is 1-based: (15, 3, 27, 14, 5, 9) gives 27 March
   * 2015 at 14:05:09.
   */
  public static Date getDateCalendar(int year, int month, int day, int hour, int minute, int second)  {
    Calendar calendar = Calendar.getInstance();
    // clear() drops the current time so fields that are not set, milliseconds included, are zero.
    calendar.clear();
    calendar.set(year + 2000, month -1, day, hour, minute, second);

    return calendar.getTime();
  }

  /**
   * Same offsets as the six-argument form, with the time at midnight.
   */
  public static Date getDateCalendar(int year, int month, int day)  {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year + 2000, month -1, day);

    return calendar.getTime();
  }

  public static String getYYMMDDhhmmssDate ( Date date )
    throws Exception  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    StringBuffer s = new StringBuffer (  );
    String temp = String.valueOf ( calendar.get ( Calendar.YEAR ) );
    // substring(2) keeps the last two digits of a four-digit year: 27 March 2015 14:05:09 gives
    // "150327140509".
    s.append ( temp.substring ( 2 ) );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MONTH ) + 1, 2 ) );
    s.append ( getFormatInteger ( calendar.get ( Calendar.DAY_OF_MONTH ), 2 ) );

    s.append ( getFormatInteger ( calendar.get ( Calendar.HOUR_OF_DAY ), 2 ) );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MINUTE ), 2 ) );
    s.append ( getFormatInteger ( calendar.get ( Calendar.SECOND ), 2 ) );
    return s.toString (  );
  }

  public static String getDDMMYYYYhhmmssDate ( Timestamp date )
    throws Exception  {
    // A null timestamp gives ""; otherwise the result looks like "27/03/2015 14:05:09".
    if ( date == null )
      return "";

    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    StringBuffer s = new StringBuffer (  );
    s.append ( getFormatInteger ( calendar.get ( Calendar.DAY_OF_MONTH ), 2 ) );
    s.append ( "/" );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MONTH ) + 1, 2 ) );
    s.append ( "/" );
    s.append ( String.valueOf ( calendar.get ( Calendar.YEAR ) ) );
    s.append ( " " );
    s.append ( getFormatInteger ( calendar.get ( Calendar.HOUR_OF_DAY ), 2 ) );
    s.append ( ":" );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MINUTE ), 2 ) );
    s.append ( ":" );
    s.append ( getFormatInteger ( calendar.get ( Calendar.SECOND ), 2 ) );
    return s.toString (  );
  }

  public static String getDDMMYYYYhhmmssDate ( Date date )
    throws Exception  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    StringBuffer s = new StringBuffer (  );
    s.append ( getFormatInteger ( calendar.get ( Calendar.DAY_OF_MONTH ), 2 ) );
    s.append ( "/" );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MONTH ) + 1, 2 ) );
    s.append ( "/" );
    s.append ( String.valueOf ( calendar.get ( Calendar.YEAR ) ) );
    s.append ( " " );
    s.append ( getFormatInteger ( calendar.get ( Calendar.HOUR_OF_DAY ), 2 ) );
    s.append ( ":" );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MINUTE ), 2 ) );
    s.append ( ":" );
    s.append ( getFormatInteger ( calendar.get ( Calendar.SECOND ), 2 ) );
    return s.toString (  );
  }


  public static String getYYMMDDDate ( Date date )
    throws Exception  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    StringBuffer s = new StringBuffer (  );
    String temp = String.valueOf ( calendar.get ( Calendar.YEAR ) );
    s.append ( temp.substring ( 2 ) );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MONTH ) + 1, 2 ) );
    s.append ( getFormatInteger ( calendar.get ( Calendar.DAY_OF_MONTH ), 2 ) );
    return s.toString (  );
  }

  /**
   * 27 March 2015 gives "27/03/2015".
   */
  public static String getDDMMYYYYDate ( Date date )
    throws Exception  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    StringBuffer s = new StringBuffer (  );
    s.append ( getFormatInteger ( calendar.get ( Calendar.DAY_OF_MONTH ), 2 ) );
    s.append ( "/" );
    s.append ( getFormatInteger ( calendar.get ( Calendar.MONTH ) + 1, 2 ) );
    s.append ( "/" );
    s.append ( String.valueOf ( calendar.get ( Calendar.YEAR ) ) );
    return s.toString (  );
  }

  public static int getYearDate ( Date date )
    throws Exception  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    return calendar.get ( Calendar.YEAR );
  }

  public static int getCurrentYear (  )
    throws Exception  {
    return getYearDate ( new Date (  ) );
  }

  /**
   * Returns the zero-based Calendar month, so March is 2; getTodayDate adds one for display.
   */
  public static int getMonthDate ( Date date )
    throws Exception  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    return calendar.get ( Calendar.MONTH );
  }

  public static int getDayDate ( Date date )
    throws Exception  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( date );
    return calendar.get ( Calendar.DAY_OF_MONTH );
  }

  public static void main ( String args[] )  {
  }

  /**
   * retourne 0 si les 2 dates sont égales, 1 si date1 est supérieure à date2 sinon -1
   */
  public static int cmpDDMMYYYYDates ( String date1, String date2 )
    throws Exception  {
    SimpleDateFormat formatter = new SimpleDateFormat ( "dd/MM/yyyy" );
    ParsePosition pos = new ParsePosition ( 0 );
    // The default lenient parser rolls out-of-range fields over, so "32/01/2015" is read as 1
    // February 2015.
    Date ddate1 = formatter.parse ( date1, pos );
    // A new position is needed because the first parse moved the old one past date1.
    pos = new ParsePosition ( 0 );
    Date ddate2 = formatter.parse ( date2, pos );
    return ddate1.compareTo ( ddate2 );
  }

  public static boolean isDateValide ( String dateString )
    throws Exception  {
    SimpleDateFormat formatter = new SimpleDateFormat ( "dd/MM/yyyy" );
    // Strict parsing rejects values such as "31/02/2015" that would otherwise roll over. parse
    // with a ParsePosition returns null rather than throwing, and only the leading dd/MM/yyyy
    // match is checked, so trailing text is not examined.
    formatter.setLenient ( false );
    ParsePosition pos = new ParsePosition ( 0 );
    Date dateDate = formatter.parse ( dateString, pos );
    if ( dateDate == null )
      return false;
    return true;
  }

  // format JJMMAAAA, JJ/MM/AAAA ou AAAA-MM-JJ en AAAA-MM-JJ
  public static String formatDateBase ( String chaine )  {
    String resultat = "";
    String annee = "", mois = "", jours = "";
    
    if (chaine == null)
    	return "";
    
	// Any eight-character string is taken as ddMMyyyy without checking its digits: "27032015"
	// gives "2015-03-27".
	if (chaine.length() == 8 ) { // 27032015
	   annee = chaine.substring(4,8);
	   mois = chaine.substring(2,4);
	   	jours = chaine.substring(0,2);
		resultat = annee + "-" + mois + "-" + jours ;
	   	return resultat;
	}

    // 27/03/2015 ou 2015-03-27
    if (chaine.length() < 10) 
    	return "";
    
    // A dash anywhere after the first character selects the yyyy-MM-dd layout, and it is tested
    // before the slash.
    if (chaine.indexOf("-") > 0) { // 2015-03-27
    	  annee = chaine.substring(0,4);
    	  mois = chaine.substring(5,7);
    	  jours = chaine.substring(8,10);
    			resultat = annee + "-" + mois + "-" + jours ;
    	   	return resultat;
	}
	
    if (chaine.indexOf("/") > 0) { // 27/03/2015
	  annee = chaine.substring(6,10);
	  mois = chaine.substring(3,5);
	  jours = chaine.substring(0,2);
			resultat = annee + "-" + mois + "-" + jours ;
	return resultat;
	}
    // Strings of ten or more characters with neither separator give "".
    return "";
  }
  
  public static String getTodayDate()  {
    Date date = new Date(  );
    try
    {
      // Padding the year to two places leaves a four-digit year whole, giving e.g. "27/03/2015";
      // any exception gives "".
      return getFormatInteger ( getDayDate ( date ), 2 ) + "/" + getFormatInteger ( getMonthDate ( date ) + 1, 2 ) + "/" + getFormatInteger ( getYearDate ( date ), 2 );
    }
    catch ( Exception e )
    {
      e.printStackTrace(  );
      return "";
    }
  }

  public static String getTodayTime()  {
    Calendar calendar = Calendar.getInstance(  );
    calendar.setTime ( new Date (  ) );
    // Gives hours, minutes and seconds padded to two digits, such as "14:05:09".
    return getFormatInteger ( calendar.get ( Calendar.HOUR_OF_DAY ), 2 ) + ":" + getFormatInteger ( calendar.get ( Calendar.MINUTE ), 2 ) + ":" + getFormatInteger ( calendar.get ( Calendar.SECOND ), 2 );
  }
}
