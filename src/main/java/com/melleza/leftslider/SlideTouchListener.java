package com.melleza.leftslider;

import android.view.MotionEvent;

/**
 * 触摸拦截事件
 */
public interface SlideTouchListener {

	/** 拦截触摸事件 */
	public boolean interceptTouch(MotionEvent event);

	/** 设置滑动菜单的开关 */
	public void setSlidingEnabled(boolean b);

}
