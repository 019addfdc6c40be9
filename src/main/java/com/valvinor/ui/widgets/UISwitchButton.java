/*
 * Sets clickable in the constructor, so taps reach CompoundButton's toggling even when the layout
 * does not set it.
 */
package com.valvinor.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态，背景随选中状态变化
 */
public class UISwitchButton extends CompoundButton {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
