/*
 * Stand-in for the sweetdevria grid's data provider: the methods a grid calls on its data.
 */
package com.elrodex.sweetdevria.taglib.grid.data;

import com.elrodex.sweetdevria.taglib.grid.common.model.GridRowModel;

import java.io.Serializable;
import java.util.List;

public interface IGridDataProvider extends Serializable {

	void addRow(GridRowModel model);

	void addRow(GridRowModel model, int rowNum);

	void updateRow(GridRowModel model);

	/** @return every row, as GridRowModel */
	List getAllRowModels();

	/** @return number rows from firstIndex, as GridRowModel */
	List getRowModels(int firstIndex, int number);

	GridRowModel getRowForId(String id);

	int getSize();

	/** Sorts on the given GridColumnModel, by priority. */
	void sortColumns(List columnsModel);

	/** Sorts on those of the given GridColumnModel that have a sort direction. */
	void defaultSortColumns(List columnsModel);

	boolean requireIteratorEvaluation();
}
