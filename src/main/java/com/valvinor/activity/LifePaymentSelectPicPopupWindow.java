/*
 * Builds the bottom pop-up of payment shortcuts used by LifePaymentActivity. The constructor
 * inflates the menu layout, hides the parking-fee row when the stored isUnaudited flag is true,
 * routes the six shortcut buttons to the caller's listener, and makes the cancel button dismiss
 * the window. It then sizes the window to full width and content height, makes it focusable,
 * animated and backed by a translucent drawable, and closes it when a touch is released above the
 * panel.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valvinor.R;
import com.valvinor.utils.PrefsWrapper;

/**
 * 自定义弹出窗口
 */
public class LifePaymentSelectPicPopupWindow extends PopupWindow {

	private Button btnCancel;// 取消按钮
	private RelativeLayout rlParkingFees;
	private View mMenuView;
	private ImageButton btnElectricity;
	private ImageButton btnGas;
	private ImageButton btnWater;
	private ImageButton btnCarSpace;
	private ImageButton btnViolation;
	private ImageButton btnCommunication;

	public LifePaymentSelectPicPopupWindow(Activity context,
			OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.life_payment_alert_dialog,
				null);
		btnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		rlParkingFees = (RelativeLayout) mMenuView.findViewById(R.id.parking_fees);
		// The flag is read from a fresh PrefsWrapper on every construction, so it is re-checked
		// each time the pop-up is opened.
		if (new PrefsWrapper(context).getBoolean("isUnaudited")) {
			rlParkingFees.setVisibility(View.GONE);
		}
		btnElectricity = (ImageButton) mMenuView.findViewById(R.id.electricity);
		btnGas = (ImageButton) mMenuView.findViewById(R.id.gas);
		btnWater = (ImageButton) mMenuView.findViewById(R.id.water);
		btnCarSpace = (ImageButton) mMenuView.findViewById(R.id.parking_space);
		btnViolation = (ImageButton) mMenuView.findViewById(R.id.illegal);
		btnCommunication = (ImageButton) mMenuView.findViewById(R.id.communication);
		// 设置按钮监听
		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置按钮监听
		btnElectricity.setOnClickListener(itemsOnClick);
		btnGas.setOnClickListener(itemsOnClick);
		btnWater.setOnClickListener(itemsOnClick);
		btnCarSpace.setOnClickListener(itemsOnClick);
		btnViolation.setOnClickListener(itemsOnClick);
		btnCommunication.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xbe6e6e6e);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// y is relative to mMenuView and getTop is pop_layout's offset within its parent,
				// so a y smaller than that top lies in the translucent area above the panel; e.g.
				// top 400 with release at y 250 dismisses, while y 500 keeps it open. Only
				// ACTION_UP acts, and returning true consumes every touch on the root view.
				int height =

				mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
