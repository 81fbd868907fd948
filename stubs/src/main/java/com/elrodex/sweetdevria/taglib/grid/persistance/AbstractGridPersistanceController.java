/*
 * Stand-in for the sweetdevria grid's persistence controller: the application says which user
 * a request belongs to and whether one instance serves them all.
 */
package com.elrodex.sweetdevria.taglib.grid.persistance;

import java.io.Serializable;

import javax.servlet.ServletRequest;

public abstract class AbstractGridPersistanceController implements Serializable {

	protected abstract String getUserId(ServletRequest request);

	public abstract boolean uniqueInstance();
}
