/*
 * Holds one intervention record in public fields and converts them between stored types and
 * display text. String getters turn null into an empty string. Date getters format java.sql.Date
 * values as dd/MM/yyyy through dateToString, and the String date setters parse that same layout
 * back through stringToDate, so text read from a getter can be passed straight back to its setter.
 * Each date and numeric field also has a typed getter and setter that skip the text conversion.
 * refFormater is a static helper that does not touch any instance state.
 */
package delta.prod;

import delta.tech.Debug;

import java.sql.Date;

/**
 * Pojo pour une intervention
 */
public class Intervention{
	public String proj;
	public String ref; 
	public String refExt; 
	public String libe; 
	public String cate; 
	public String  cateLibe; 
	public String prio; 
	public String prioLibe; 
	public String appl; 
	public String applLibe; 
	public String doma; 
	public String domaLibe; 
	public String vers; 
	public String versLibe; 
	public String emet; 
	public String desc; 
	public String etat; 
	public String etatLibe; 
	/**
	 * Date fields keep day precision only; null means unset, and their text getters then return an
	 * empty string.
	 */
	public Date demi; 
	public Date dini; 
	public Date dqua; 
	public Date ddeb; 
	public Date dfin; 
	public Date dval; 
	public Date dter; 
	public String resp; 
	public String repo; 
	public String repoTech; 
	public Date dlivSouh; 
	public Date dlivProp; 
	public String zon0; 
	public String zon1; 
	public String zon2; 
	public String zon3; 
	public String zon4;
	public String zon5; 
	public String zon6; 
	public String zon7; 
	/**
	 * zon8 to zon10 behave like the other dates, while zon11 to zon13 below are primitive longs
	 * whose default 0 cannot be told apart from an explicit zero.
	 */
	public Date zon8; 
	public Date zon9; 
	public Date zon10; 
	public long zon11; 
	public long zon12; 
	public long zon13;
	/**
	 * Labels for the zon fields, stored and returned as given, with no null-to-empty conversion.
	 */
	public String libeZon0;
	public String libeZon1;
	public String libeZon2;
	public String libeZon3;
	public String libeZon4;
	public String libeZon5;
	public String libeZon6;
	public String libeZon7;
	public String libeZon8;
	public String libeZon9;
	public String libeZon10;
	public String libeZon11;
	public String libeZon12;
	public String libeZon13;
	public boolean actif; 
	public String lastUpdateResult;

	/**
	 * Returning "" rather than null lets callers such as the grid provider call equals() on
	 * getRef() and build cells without null checks.
	 */
	public String getProj() { if(proj==null) return ""; return proj; }
	public String getRef() { if(ref==null) return ""; return ref; }
	public String getRefExt() { if(refExt==null) return ""; return refExt; }
	public String getLibe() { if(libe==null) return ""; return libe; }
	public String getCate() { if(cate==null) return ""; return cate; }
	public String getCateLibe() { if(cateLibe==null) return ""; return cateLibe; }
	public String getPrio() { if(prio==null) return ""; return prio; }
	public String getPrioLibe() { if(prioLibe==null) return ""; return prioLibe; }
	public String getAppl() { if(appl==null) return ""; return appl; }
	public String getApplLibe() { if(applLibe==null) return ""; return applLibe; }
	public String getDoma() { if(doma==null) return ""; return doma; }
	public String getDomaLibe() { if(domaLibe==null) return ""; return domaLibe; }
	public String getVers() { if(vers==null) return ""; return vers; }
	public String getVersLibe() { if(versLibe==null) return ""; return versLibe; }
	public String getEmet() { if(emet==null) return ""; return emet; }
	public String getDesc() { if(desc==null) return ""; return desc; }
	public String getEtat() { if(etat==null) return ""; return etat; }
	public String getEtatLibe() { if(etatLibe==null) return ""; return etatLibe; }
	/**
	 * Date getters return display text, not the Date itself; use the AsDate variants for the
	 * stored value.
	 */
	public String getDdeb() { if(ddeb==null) return ""; return dateToString( ddeb ); }
	public String getDemi() { if(demi==null) return ""; return dateToString( demi ); }
	public String getDfin() { if(dfin==null) return ""; return dateToString( dfin ); }
	public String getDini() { if(dini==null) return ""; return dateToString( dini ); }
	public String getDqua() { if(dqua==null) return ""; return dateToString( dqua ); }
	public String getDter() { if(dter==null) return ""; return dateToString( dter ); }
	public String getDval() { if(dval==null) return ""; return dateToString( dval ); }
	public String getResp() { if(resp==null) return ""; return resp; }
	public String getRepo() { if(repo==null) return ""; return repo; }
	public String getRepoTech() { if(repoTech==null) return ""; return repoTech; }
	public String getDlivSouh() { if(dlivSouh==null) return ""; return dateToString( dlivSouh ); }
	public String getDlivProp() { if(dlivProp==null) return ""; return dateToString( dlivProp ); }
	public String getZon0() { if(zon0==null) return ""; return zon0; }
	public String getZon1() { if(zon1==null) return ""; return zon1; }
	public String getZon2() { if(zon2==null) return ""; return zon2; }
	public String getZon3() { if(zon3==null) return ""; return zon3; }
	public String getZon4() { if(zon4==null) return ""; return zon4; }
	public String getZon5() { if(zon5==null) return ""; return zon5; }
	public String getZon6() { if(zon6==null) return ""; return zon6; }
	public String getZon7() { if(zon7==null) return ""; return zon7; }
	public String getZon8() { if(zon8==null) return ""; return dateToString( zon8 ); }
	public String getZon9() { if(zon9==null) return ""; return dateToString( zon9 ); }
	public String getZon10() { if(zon10==null) return ""; return dateToString( zon10 ); }
	/**
	 * The long zones always produce a digit string, so an unset zone reads as "0", never as "".
	 */
	public String getZon11() { return String.valueOf( zon11 ); }
	public String getZon12() { return String.valueOf( zon12 ); }
	public String getZon13() { return String.valueOf( zon13 ); }
	/**
	 * Unlike the getters above, these may return null.
	 */
	public String getLibeZon0() {return libeZon0;}
	public String getLibeZon1() {return libeZon1;}
	public String getLibeZon2() {return libeZon2;}
	public String getLibeZon3() {return libeZon3;}
	public String getLibeZon4() {return libeZon4;}
	public String getLibeZon5() {return libeZon5;}
	public String getLibeZon6() {return libeZon6;}
	public String getLibeZon7() {return libeZon7;}
	public String getLibeZon8() {return libeZon8;}
	public String getLibeZon9() {return libeZon9;}
	public String getLibeZon10() {return libeZon10;}
	public String getLibeZon11() {return libeZon11;}
	public String getLibeZon12() {return libeZon12;}
	public String getLibeZon13() {return libeZon13;}
	/**
	 * Yields "1" or "0", the same codes setActif(String) accepts, so the value round-trips.
	 */
	public String getActif() { if( actif ) return "1"; else return "0"; }
	public boolean isActif() { return actif; }

	/**
	 * These return the stored object itself, which may be null.
	 */
	public Date getDlivSouhAsDate() { return dlivSouh; }
	public Date getDlivPropAsDate() { return dlivProp; }
	public Date getDdebAsDate() { return ddeb; }
	public Date getDemiAsDate() { return demi; }
	public Date getDfinAsDate() { return dfin; }
	public Date getDiniAsDate() { return dini; }
	public Date getDquaAsDate() { return dqua; }
	public Date getDterAsDate() { return dter; }
	public Date getDvalAsDate() { return dval; }
	public Date getZon8AsDate() { return zon8; }
	public Date getZon9AsDate() { return zon9; }
	public Date getZon10AsDate() { return zon10; }
	public long getZon11AsLong() { return zon11; }
	public long getZon12AsLong() { return zon12; }
	public long getZon13AsLong() { return zon13; }

	public void setProj(String value) { proj=value; }
	public void setRef(String value) { ref=value; }
	public void setRefExt(String value) { refExt=value; }
	public void setLibe(String value) { libe=value; }
	public void setCate(String value) { cate=value; }
	public void setCateLibe(String value) { cateLibe=value; }	
	public void setPrio(String value) { prio=value; }
	public void setPrioLibe(String value) { prioLibe=value; }	
	public void setAppl(String value) { appl=value; }
	public void setApplLibe(String value) { applLibe=value; }
	public void setDoma(String value) { doma=value; }
	public void setDomaLibe(String value) { domaLibe=value; }
	public void setVers(String value) { vers=value; }
	public void setVersLibe(String value) { versLibe=value; }
	public void setEmet(String value) { emet=value; }
	public void setDesc(String value) { desc=value; }
	public void setEtat(String value) { etat=value; }
	public void setEtatLibe(String value) { etatLibe=value; }
	/**
	 * Each String date setter expects dd/MM/yyyy; null or "" clears the field to null, and other
	 * shapes make stringToDate throw.
	 */
	public void setDemi(String date) { demi = stringToDate(date);}
	public void setDini(String date) { dini = stringToDate(date);}
	public void setDqua(String date) { dqua = stringToDate(date);}
	public void setDdeb(String date) { ddeb = stringToDate(date);}
	public void setDfin(String date) { dfin = stringToDate(date);}
	public void setDval(String date) { dval = stringToDate(date);}
	public void setDter(String date) { dter = stringToDate(date);}
	public void setResp(String value) { resp=value; }
	public void setRepo(String value) { repo=value; }
	public void setRepoTech(String value) { repoTech=value; }
	public void setDlivProp(String date) { dlivProp = stringToDate( date ); }
	public void setDlivSouh(String date) { dlivSouh = stringToDate( date ); }
	public void setZon0(String value) { zon0=value; }
	public void setZon1(String value) { zon1=value; }
	public void setZon2(String value) { zon2=value; }
	public void setZon3(String value) { zon3=value; }
	public void setZon4(String value) { zon4=value; }
	public void setZon5(String value) { zon5=value; }
	public void setZon6(String value) { zon6=value; }
	public void setZon7(String value) { zon7=value; }
	public void setZon8(String date) { zon8=stringToDate(date); }
	public void setZon9(String date) { zon9=stringToDate(date); }
	public void setZon10(String date) { zon10=stringToDate(date); }
	/**
	 * Null or "" stores 0; text that is not a valid long makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public void setZon11(String value) { zon11=stringToLong(value); }
	public void setZon12(String value) { zon12=stringToLong(value); }
	public void setZon13(String value) { zon13=stringToLong(value); }
	/**
	 * Only the exact string "1" sets true; anything else, including " 1" or "true", sets false.
	 * The value must not be null because equals is called on it.
	 */
	public void setActif(String value) { if( value.equals("1") ) actif = true; else actif = false; }
	public void setLibeZon0(String value) {libeZon0=value;}
	public void setLibeZon1(String value) {libeZon1=value;}
	public void setLibeZon2(String value) {libeZon2=value;}
	public void setLibeZon3(String value) {libeZon3=value;}
	public void setLibeZon4(String value) {libeZon4=value;}
	public void setLibeZon5(String value) {libeZon5=value;}
	public void setLibeZon6(String value) {libeZon6=value;}
	public void setLibeZon7(String value) {libeZon7=value;}
	public void setLibeZon8(String value) {libeZon8=value;}
	public void setLibeZon9(String value) {libeZon9=value;}
	public void setLibeZon10(String value) {libeZon10=value;}
	public void setLibeZon11(String value) {libeZon11=value;}
	public void setLibeZon12(String value) {libeZon12=value;}
	public void setLibeZon13(String value) {libeZon13=value;}
	/**
	 * Typed overloads store the Date unchanged. Because both overloads accept null, a bare null
	 * literal argument does not compile without a cast.
	 */
	public void setDemi(Date date) { demi=date; }
	public void setDini(Date date) { dini=date; }
	public void setDqua(Date date) { dqua=date; }
	public void setDdeb(Date date) { ddeb=date; }
	public void setDfin(Date date) { dfin=date; }
	public void setDval(Date date) { dval=date; }
	public void setDter(Date date) { dter=date; }
	public void setDlivProp(Date date) { dlivProp = date; }
	public void setDlivSouh(Date date) { dlivSouh = date; }
	public void setZon8(Date date) { zon8=date; }
	public void setZon9(Date date) { zon9=date; }
	public void setZon10(Date date) { zon10=date; }
	public void setZon11(long value) { zon11=value; }
	public void setZon12(long value) { zon12=value; }
	public void setZon13(long value) { zon13=value; }
	
	public void setActif(boolean value) { actif=value; }

	/**
	 * Date.toString produces yyyy-mm-dd, so characters 8–9 are the day, 5–6 the month and 0–3 the
	 * year, which are rearranged as day/month/year.
	 */
	static String dateToString( Date dt ){
		if(dt==null) return "";
		String tmp=dt.toString();
		return tmp.substring(8,10)+"/"+tmp.substring(5,7)+"/"+tmp.substring(0,4);
	}

	/**
	 * This reverses dateToString by taking the year from positions 6–9, the month from 3–4 and the
	 * day from 0–1 to build yyyy-mm-dd for Date.valueOf. The separator characters are not checked,
	 * so dd-MM-yyyy also parses. Input shorter than 10 characters throws
	 * StringIndexOutOfBoundsException, and non-numeric parts make Date.valueOf throw
	 * IllegalArgumentException.
	 */
	static Date stringToDate( String text ){
		if( text==null || text.equals("") ) return null;
		String tmp = text.substring(6,10)+"-"+text.substring(3,5)+"-"+text.substring(0,2);
		return Date.valueOf(tmp);
	}
	/**
	 * Empty input maps to 0, matching the default of the long zones.
	 */
	static long stringToLong( String text ){
		if( text==null || text.equals("") ) return 0;
		return Long.parseLong(text);
	}

	/**
	 * convert a reference to db format
	 * - replaces special characters and removes accents
	 */
	public static String refFormater( String ref ){
		// The trace call runs before the input is used, so it is logged even when ref is null and
		// the first replaceAll then fails.
		Debug.p("0","refFormater");
		String x = ref;
		// replaceAll treats its first argument as a regular expression; every pattern here is a
		// single character with no regex meaning, so each one matches literally. For example,
		// "AB-12'X@Y" becomes "AB_12 X_Y".
		x = x.replaceAll("-", "_");
		x = x.replaceAll("&", "_");
		x = x.replaceAll("~", "_");
		x = x.replaceAll("@", "_");
		x = x.replaceAll("'", " ");
		// Only the lowercase accented letters listed are mapped; uppercase accented letters and
		// any others pass through unchanged.
		x = x.replaceAll("é", "e");
		x = x.replaceAll("è", "e");
		x = x.replaceAll("ê", "e");
		x = x.replaceAll("à", "a");
		x = x.replaceAll("â", "a");
		x = x.replaceAll("ï", "i");
		x = x.replaceAll("ô", "o");
		x = x.replaceAll("ù", "u");
		x = x.replaceAll("û", "u");
		return( x );
	}

	/**
	 * Stored and returned as given, with no null-to-empty conversion.
	 */
	public String getLastUpdateResult() {
		return lastUpdateResult;
	}

	public void setLastUpdateResult(String lastUpdateResult) {
		this.lastUpdateResult = lastUpdateResult;
	}
}
