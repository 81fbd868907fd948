package delta.prod;

import com.elrodex.sweetdevria.taglib.grid.common.model.GridCellModel;
import com.elrodex.sweetdevria.taglib.grid.common.model.GridColumnModel;
import com.elrodex.sweetdevria.taglib.grid.common.model.GridRowModel;
import com.elrodex.sweetdevria.taglib.grid.data.IGridDataProvider;

import delta.tech.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provide the data for the Prod Grid.<br>
 * This class retrieve data from the database and provide it what Grid needs.<br>
 * Database data are ordered according to the user request.
 * 
 */
public class InterventionDatabaseProvider implements IGridDataProvider{

	/** Serial ID */
	private static final long serialVersionUID = -5046783981621738052L;

	/** All the interventions of the database */
	private List <Intervention> listInterventions;

	/** The number of interventions in the database matching the criteria*/
	private int nbInterventions = -1;

	/** Filter criteria used when listing interventions */
	private String crit = null;

	/** Sort criteria used when listing interventions */
	private String critOrder = null;

	public void addRow(GridRowModel model){}

	public void addRow(GridRowModel model, int rowNum) {}

	public void addRow(Intervention newInte){
		listInterventions.add( listInterventions.size(), newInte);
		nbInterventions = listInterventions.size();
		nbInterventions = (nbInterventions==0) ? 1 : nbInterventions;
	}

	public void updateRow(GridRowModel model) {}

	/**
	 * Replace the intervention having the same reference, or add it if none is found
	 * 
	 * @param newInte the new intervention
	 */
	public void updateRow(Intervention newInte){
		Debug.p("0","updateRow(Intervention)");
		if( nbInterventions == -1 ) retriveListInterventions();
		boolean trouve = false;
		int i=0;
		while( i< listInterventions.size() ){
			Intervention inte = listInterventions.get(i);
			if( inte.getRef().equals( newInte.getRef() ) ){
				listInterventions.set(i, newInte);
				trouve = true;
			}
			i++;
		}
		if( !trouve ) addRow( newInte );
	}
	
	//Retriving Data from database
	public void updateRowFromDatabase( String inteRef ) throws Exception{
		Intervention newInte = InterventionMgt.getIntervention( inteRef );
		updateRow( newInte );
	}

	public void deleteRow( String ref ){
		for (int i=0;i < listInterventions.size(); i++) {
			Intervention inte = listInterventions.get(i);
			if( inte.getRef().equals(ref) ){
				listInterventions.remove(i);
				nbInterventions = listInterventions.size();
				break;
			}
		}
	}

	/**
	 * Sort the List according to its Model
	 * 
	 * @param columnsModel the columns model sorted by priority
	 */
	public void defaultSortColumns(List columnsModel) {
		List colToSort = new ArrayList();
		for (Iterator it = columnsModel.iterator(); it.hasNext();) {
			GridColumnModel columnModel = (GridColumnModel) it.next();
			if (columnModel.getSortAscendant()!=null) {
				colToSort.add(columnModel);
			}
		}
		//Sorting listInterventions
		sortColumns(colToSort);
	}

	/**
	 * Filter interventions according to the given criteria
	 * 
	 * @param crit criteria 
	 */
	public void setCriteria(String crit) {
		this.crit = crit;
	}

	/**
	 * Get all interventions matching the criteria.
	 */
	public void retriveListInterventions(){
		try {
			listInterventions = InterventionMgt.getInterventions( crit, critOrder );
			nbInterventions = listInterventions.size();
		} catch (Exception e) {
			e.printStackTrace();
			// the list is read again on the next call
			nbInterventions = -1;
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get a String representing the filter applied with the number of interventions
	 * 
	 * @param request
	 * @return
	 */
	public String getLibFilter(HttpServletRequest request) {		
		String strNbInte = nbInterventions==0 ? Delta.getMessage("intervention.aucune",request) : nbInterventions+"";
		String s = nbInterventions>1 ? ".s" : "";
		String libFiltre = "<b>"+Delta.getMessage("intervention.filters", request)+"&nbsp; <i>("+strNbInte+" "+
		Delta.getMessage("intervention.found"+s, request)+")</i></b>";			
		return libFiltre;
	}

	/**
	 * Retrive the intervention whose reference is equal to the passe parameter
	 * 
	 * @param ref the reference of searched intervention
	 * @return the research intervention, null if it is impossible to find it
	 */
	public Intervention retriveIntervention(String ref) {
		if( nbInterventions == -1 ) retriveListInterventions();
		for (Iterator iter = listInterventions.iterator(); iter.hasNext();) {
			Intervention inte = (Intervention) iter.next();
			if (inte.getRef().equals(ref)) {
				return inte;
			}
		}
		//didn't find it
		return null;
	}

	public List getAllRowModels() {
		if( nbInterventions == -1 ) retriveListInterventions();
		List rowsModel = new ArrayList(listInterventions.size());
		int rowNum = 0;
		for (Iterator it = listInterventions.iterator(); it.hasNext();) {
			Intervention inte = (Intervention) it.next();
			GridRowModel rowModel = convertInterventionToRow(inte, rowNum);
			rowsModel.add(rowModel);
			rowNum++;
		}
		return rowsModel;

	}

	public GridRowModel getRowForId(String id) {
		if( nbInterventions == -1 ) retriveListInterventions();
		int rowNum = 0;
		for (Iterator it = listInterventions.iterator(); it.hasNext();) {
			Intervention inte = (Intervention) it.next();
			if (inte.getRef().equals(id)) {
				return convertInterventionToRow(inte, rowNum);
			}
			rowNum++;
		}
		return null;
	}

	public List getRowModels(int firstIndex, int number) {
		if( nbInterventions == -1 ) retriveListInterventions();
		List selectedListInterventions = new ArrayList();
		for (int rowNum=firstIndex; rowNum< firstIndex+number; rowNum++) {
			selectedListInterventions.add(listInterventions.get(rowNum));
		}
		List rowsModel = new ArrayList(selectedListInterventions.size());
		int rowNum = firstIndex;
		for (Iterator it = selectedListInterventions.iterator(); it.hasNext();) {
			Intervention inte = (Intervention) it.next();
			GridRowModel rowModel = convertInterventionToRow(inte, rowNum);
			rowsModel.add(rowModel);
			rowNum++;
		}
		return rowsModel;
	}

	/**
	 * Create a Grid row from the given Intervention
	 * 
	 * @param inte intervention to convert to grid
	 * @param rowNum the row number
	 * @return the row generate from Intervention
	 */
	private GridRowModel convertInterventionToRow(Intervention inte, int rowNum) {
		List cellContent = new ArrayList(6);
		cellContent.add(new GridCellModel(inte.getRef(),null));
		cellContent.add(new GridCellModel(inte.getCate(),null));
		cellContent.add(new GridCellModel(inte.getPrio(),null));
		cellContent.add(new GridCellModel(inte.getAppl(),null));
		cellContent.add(new GridCellModel(inte.getEtat(),null));
		cellContent.add(new GridCellModel(inte.getLibe(),null));
		GridRowModel rowModel = new GridRowModel(cellContent, null, inte.getRef(), rowNum);
		return rowModel;
	}

	public int getSize() {
		return nbInterventions;
	}

	public boolean requireIteratorEvaluation() {
		return false;
	}

	public void sortColumns(List columnsModel) {
		//Construcion du critere du Order by
		String critOrder = "";
		for (int i = 0; i< columnsModel.size(); i++) {
			GridColumnModel col = (GridColumnModel)columnsModel.get(i);
			critOrder += critOrder.equals("") ? "" : ", ";
			critOrder += getPropertyForColumn(col);
			critOrder += col.getSortAscendant().booleanValue() ? " ASC" : " DESC";
		}
		this.critOrder = critOrder;
		//Retrive all interventions according to the new sort criteria
		retriveListInterventions();
	}

	/**
	 * Get the property name for the given column.<br>
	 * This property name puts in relationship the column and the Intervention field.<br>
	 * This name is used to build the sort criteria.
	 * 
	 * @param columnModel	the column name
	 * @return the property value
	 */
	public String getPropertyForColumn(GridColumnModel columnModel){
		if (columnModel.getId().equals("ref")) return "INTE_REF";
		if (columnModel.getId().equals("cate")) return "CATE_REF";
		if (columnModel.getId().equals("prio")) return "PRIO_REF";
		if (columnModel.getId().equals("appl")) return "APPL_REF";
		if (columnModel.getId().equals("etat")) return "INTE_ETAT";
		if (columnModel.getId().equals("libe")) return "INTE_LIBE";
		throw new IllegalArgumentException("colonne inconnue:"+columnModel.getId());
	}

}
