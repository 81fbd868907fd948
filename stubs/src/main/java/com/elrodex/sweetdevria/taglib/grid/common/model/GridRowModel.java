/*
 * Stand-in for the sweetdevria grid's row: its cells, style, id and number.
 */
package com.elrodex.sweetdevria.taglib.grid.common.model;

import java.util.List;

public class GridRowModel {

	private List cells;
	private String style;
	private String id;
	private int rowNum;

	public GridRowModel(List cells, String style, String id, int rowNum) {
		this.cells = cells;
		this.style = style;
		this.id = id;
		this.rowNum = rowNum;
	}

	public List getCells() { return cells; }
	public String getStyle() { return style; }
	public String getId() { return id; }
	public int getRowNum() { return rowNum; }
}
