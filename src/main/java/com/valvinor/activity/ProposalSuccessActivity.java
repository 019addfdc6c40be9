/*
 * Shows a confirmation screen without a title bar after a complaint or suggestion is submitted.
 * onCreate inflates the layout, then findId binds the two buttons and setListener attaches their
 * handlers. That order matters because setListener dereferences the fields that findId fills. The
 * back button uses the normal back behaviour, while the other button opens the complaints screen
 * and finishes this one.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.valvinor.R;

/**
 * 投诉建议成功
 *
 */
public class ProposalSuccessActivity  extends Activity {

	// 返回按钮
	private ImageButton imbtnBack;
	// 跳转到投诉建议界面的按钮
	private Button btReturn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.proposal_success);

		// 设置控件id
		findId();

		// 设置监听事件
		setListener();
	}

	// 获取控件Id
	private void findId() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		btReturn = (Button) findViewById(R.id.proposal_btn_return);
	}

	// 添加监听事件
	private void setListener() {
		// 返回按钮
		imbtnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				ProposalSuccessActivity.this.onBackPressed();
			}
		});
		// 点击跳转到投诉建议界面
		btReturn.setOnClickListener(new OnClickListener()  {
			public void onClick(View v) {
				Intent intent = new Intent(ProposalSuccessActivity.this, ComplaintsProposalsActivity.class);
				ProposalSuccessActivity.this.startActivity(intent);
				// Finishing after the new screen starts keeps this confirmation from staying on
				// the back stack under ComplaintsProposalsActivity.
				ProposalSuccessActivity.this.finish();
			}
		});
	}
}
