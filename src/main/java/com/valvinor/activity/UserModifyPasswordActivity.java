/*
 * Lets the signed-in user change their password. Clicking submit first runs PasswordVerify on the
 * UI thread. Only when the three fields pass does it start ModifyPasswordTask, which shows a
 * progress dialog and passes both passwords through DES.encode. It then sends them with the user
 * id to UserApi.modifyPassword and shows the server's message as a toast. Invalid input stops at a
 * toast and never reaches the network.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.DES;

/**
 * 修改密码
 */
public class UserModifyPasswordActivity extends Activity {
	
	private ImageButton imbtnBack;
	private EditText etOldPassword,etNewPassword,etAgainPassword;
	private Button btnSubmit;
	@Override
	public void onCreate(Bundle savedInstanceStance){
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_modify_password);
		
		findView();
		setListener();
	}
	
	private void findView(){
		imbtnBack=(ImageButton)findViewById(R.id.return_button);
		etOldPassword=(EditText)findViewById(R.id.old_password);
		etNewPassword=(EditText)findViewById(R.id.new_password);
		etAgainPassword=(EditText)findViewById(R.id.again_password);
		btnSubmit=(Button)findViewById(R.id.submit_btn);
	}
	
	private void setListener(){
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// PasswordVerify shows its own toast on failure, so nothing more is done here when
				// it returns false.
				if(PasswordVerify()){
					modifyPassword();
				}
				
			}
		});
	}
	   /**
	    * matches() must cover the whole string: "abc123" passes with 6 characters, "abc12" fails
	    * with 5, and "abc_123" fails on the underscore. A 17-character input also fails.
	    */
	   private boolean checkPaswd(String passwd) {  
	        return passwd.matches("^[a-zA-Z0-9]{6,16}$");  
	    } 
	
	   /**
	    * Checks run in order and stop at the first failure, each with its own toast: all three
	    * fields are non-blank, then the new password passes checkPaswd, then the confirmation
	    * equals it exactly. The old password is only checked for being non-blank, not for format.
	    */
	   private boolean PasswordVerify(){
		   String OldPassword=etOldPassword.getText().toString();
		   String NewPassword=etNewPassword.getText().toString();
		   String AgainPassword=etAgainPassword.getText().toString();
		   boolean valid=false;
		   // Blankness is judged on trimmed text, but the later checks use the untrimmed strings.
		   // So a new password of "   " gets past this test and is then rejected by the pattern.
		   if(OldPassword.trim().length()>0&&NewPassword.trim().length()>0&&AgainPassword.trim().length()>0){
			   if(checkPaswd(NewPassword))
			   {
				   if(NewPassword.equals(AgainPassword)){
					   valid=true;
				   }
				   else {
					   Toast.makeText(UserModifyPasswordActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			}
			   }
			   else{
				   Toast.makeText(UserModifyPasswordActivity.this, "请输入6-16位的新密码！", Toast.LENGTH_SHORT).show();
				   
			   }
		   }
		   else {
			Toast.makeText(UserModifyPasswordActivity.this, "请填写完整信息！", Toast.LENGTH_SHORT).show();
		}
		return valid;
		   			
	   }
	private void modifyPassword() {
		ModifyPasswordTask task = new ModifyPasswordTask();
		task.execute();
	}

	class ModifyPasswordTask extends AsyncTask<String, String, RequestResult> {
		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			dialogStyle = ProgressDialogStyle
					.createDialog(UserModifyPasswordActivity.this);
			dialogStyle.setMessage("正在修改");
			dialogStyle.show();
		}

		@Override
		protected RequestResult doInBackground(String... arg0) {
			// Both fields are read again here rather than taken from PasswordVerify, so they carry
			// whatever the fields hold when the task runs.
			String oldPassword=DES.encode(etOldPassword.getText().toString());
			String newPassword=DES.encode(etNewPassword.getText().toString());
			RequestResult result = null;
			UserApi api=new UserApi();
			// The request is keyed by the stored user's id and sends only the old and new values.
			// The confirmation field is used only locally.
			result=api.modifyPassword(App.getUser(UserModifyPasswordActivity.this).getUserId(), oldPassword, newPassword);
			return result;
		}

		@Override
		protected void onPostExecute(final RequestResult result) {
			// Both branches toast the server's own message, so the wording for success and failure
			// comes from the API. The screen stays open after success.
			if (result.isCorrect()) {
				Toast.makeText(UserModifyPasswordActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();	
			} else {
				Toast.makeText(UserModifyPasswordActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
			}
			dialogStyle.dismiss();
		}

	}

}
