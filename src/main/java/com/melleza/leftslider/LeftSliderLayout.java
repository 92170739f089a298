/*
 * open moves the second child right by the first child's current width through translationX, and
 * close moves it back to 0. Both record the new state and tell the listener whether sliding is
 * enabled. The listener may be null.
 */
package com.melleza.leftslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左侧滑动菜单布局：第一个子视图为菜单，第二个子视图为主内容。
 * 打开时主内容向右滑开菜单的宽度，露出菜单；关闭时滑回原位。
 */
public class LeftSliderLayout extends FrameLayout {

	private SlideTouchListener listener;
	private boolean open = false;

	public LeftSliderLayout(Context context) {
		super(context);
	}

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLeftSliderLayoutListener(SlideTouchListener listener) {
		this.listener = listener;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isClosed() {
		return !open;
	}

	public void open() {
		// getWidth is 0 before the first layout pass, so opening that early moves nothing.
		slide(true, getChildAt(0).getWidth());
	}

	public void close() {
		slide(false, 0);
	}

	private void slide(boolean toOpen, int offset) {
		open = toOpen;
		View content = getChildAt(1);
		content.setTranslationX(offset);
		if (listener != null) {
			listener.setSlidingEnabled(toOpen);
		}
	}
}
