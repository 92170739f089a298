/*
 * Dialog button listener that keeps the PlateActivity passed to its constructor in a final field.
 */
package com.melleza.plate_reg;

import android.content.DialogInterface;

class PlateDialogClickListener implements DialogInterface.OnClickListener 
{
	final PlateActivity plateActivity;
	
	PlateDialogClickListener(PlateActivity activity)		//构造函数
	{
		plateActivity=activity;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		
	}		
}
