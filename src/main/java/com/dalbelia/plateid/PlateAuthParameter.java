/*
 * Groups four string settings, each starting empty, for passing together.
 */
package com.dalbelia.plateid;

public class PlateAuthParameter {

	public String sn = "";
	public String authFile = "";
	public String devCode = "";
	public String dataFile = "";
}
