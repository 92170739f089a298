/*
 * Parsed new-format license: device code and index-aligned per-product arrays.
 */
package com.dalbelia.lisence;

public class NewDateAuthFileResult
{
	public String devcode = "";

	public String[] type = null;

	public String[] duedate = null;

	public String[] sum = null;

}
