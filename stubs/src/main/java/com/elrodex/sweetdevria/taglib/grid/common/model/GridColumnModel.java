/*
 * Stand-in for the sweetdevria grid's column: its id and sort direction (null: not sorted).
 */
package com.elrodex.sweetdevria.taglib.grid.common.model;

public class GridColumnModel {

	private String id;
	private Boolean sortAscendant;

	public GridColumnModel(String id, Boolean sortAscendant) {
		this.id = id;
		this.sortAscendant = sortAscendant;
	}

	public String getId() { return id; }
	public Boolean getSortAscendant() { return sortAscendant; }
}
