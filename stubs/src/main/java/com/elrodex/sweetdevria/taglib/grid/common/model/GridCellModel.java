/*
 * Stand-in for the sweetdevria grid's cell: its value and style.
 */
package com.elrodex.sweetdevria.taglib.grid.common.model;

public class GridCellModel {

	private Object value;
	private String style;

	public GridCellModel(Object value, String style) {
		this.value = value;
		this.style = style;
	}

	public Object getValue() { return value; }
	public String getStyle() { return style; }
}
