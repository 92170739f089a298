/*
 * SurfaceView for a camera preview. While both stored dimensions are non-zero, it sizes itself to
 * the preview size set through setPreviewSize. Otherwise it takes the largest 3:4 (width:height)
 * box that fits the space offered. setPreviewSize requests a new layout pass only when the size
 * changes, and onMeasure then reads the stored size.
 */
package com.melleza.supplyclient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 用来显示摄像头预览的SurfaceView
 */
public class PreviewFrameLayout extends SurfaceView 
{
    /**
     * This is width divided by height, used only while no explicit size is set.
     */
    private double aspectRatio = 0.75;			//宽高比  
   
    private int previewWidth =0;			//照片显示宽                                                                                              
    private int previewHeight = 0;			//照片显示高

    public PreviewFrameLayout(Context context) 
    {
        super(context);
	}

    public PreviewFrameLayout(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs,int defStyle) 
    {
        super(context, attrs, defStyle);
    }

    /**
     * This returns true and requests layout and redraw only when the size differs. Setting either
     * dimension to 0 puts measuring back into the fitted mode.
     */
    public boolean setPreviewSize(int width, int height) 
    {
		if (previewWidth != width || previewHeight != height)
		{
		    previewWidth = width;
		    previewHeight = height;
		    requestLayout();		
		    invalidate();
		    return true;
		}	
		return false;
    }

    @Override 
    protected void onMeasure(int widthSpec, int heightSpec) 
    {
		// These locals hide the fields of the same names; the fields are reached through this.
		int previewWidth=MeasureSpec.getSize(widthSpec);
		int previewHeight=MeasureSpec.getSize(heightSpec);
		if (previewWidth > 0 && previewHeight > 0)
		{
		    if (this.previewWidth == 0 || this.previewHeight == 0)
		    {
		    	float viewAspectRatio = (float)previewWidth/previewHeight;
		    
				// E.g. 600x1000 gives 0.6, below 0.75, so the height becomes 800; 900x1000 gives
				// 0.9, so the width becomes 750.
				if (viewAspectRatio < aspectRatio)
				{
				    previewHeight = (int) (previewWidth / aspectRatio); // limited by narrow width; restrict height
				}
				else if (viewAspectRatio > aspectRatio)
				{
				    previewWidth = (int) (previewHeight * aspectRatio); // limited by short height; restrict width
				}
				setMeasuredDimension(previewWidth, previewHeight);
		    }
		    else
		    {    	    
				setMeasuredDimension(this.previewWidth, this.previewHeight);
		    }
		} 
		else
		{
		    // When either spec size is 0 there is nothing to fit, so the default SurfaceView
		    // measurement is used.
		    super.onMeasure(widthSpec, heightSpec);
		}
	}
}
