/*
 * Static checks on an EditText's text: whether it is non-empty, or whether the whole text matches
 * the plate pattern.
 */
package com.melleza.util;

import android.widget.EditText;

/**
 * 输入框校验
 */
public class InputValidator {

	/**
	 * 车牌号省份简称之后的部分：一个字母加5到6位字母或数字，例如A12345
	 */
	private static final String PLATE_PATTERN = "[A-Za-z][A-Za-z0-9]{5,6}";

	public static boolean isNotEmpty(EditText edit) {
		return edit.getText().length() > 0;
	}

	public static boolean isValid(EditText edit) {
		// matches needs the whole text to fit, so "A12345" passes, while "A1234" and anything with
		// a leading province character fail.
		return edit.getText().toString().matches(PLATE_PATTERN);
	}
}
