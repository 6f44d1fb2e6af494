/*
 * Asks for a password in one text field and returns it to the caller. The title image and label
 * text come from the KEY_TITLERESOURCEID and KEY_LABELMESSAGE extras. Confirm returns RESULT_OK
 * with KEY_PASSWORD, while cancel and back return RESULT_CANCELED with KEY_ERRCODE 604. Each of
 * these three paths goes through finishWithResult, which hides the soft keyboard first.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltato.magicline.client.ui.LayoutScaler;
import com.soltato.magicline.client.ui.UiMessages;

public class ConfirmVKActivity extends BaseCertActivity implements View.OnClickListener {
	private TextView labelView = null;
	private EditText passwordField = null;
	private Button confirmButton, cancelButton;
	private String password = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cacheDisplaySize();
		initScreen("d_main_confirm_vk",flag);		
		// A missing KEY_TITLERESOURCEID gives 0, and setBackgroundResource(0) removes the
		// background.
		titleImage.setBackgroundResource(intent.getIntExtra("KEY_TITLERESOURCEID", 0));
		homeButton.setVisibility(View.INVISIBLE);
						
		labelView = (TextView)findViewById(viewFactory.getViewId("inputpasswordlabel"));
		labelView.setText(intent.getStringExtra("KEY_LABELMESSAGE"));
		labelView.setTextColor(UiMessages.colorTextGray);

		confirmButton = (Button) findViewById(btnOkResId);
		cancelButton = (Button) findViewById(btnCancelResId);
		
		// Alternate button images are used only when LayoutScaler reports a scaled layout.
		if(LayoutScaler.isScaled()) {
			confirmButton.setBackgroundResource(viewFactory.getDrawableId("d_confirm_gt"));
			cancelButton.setBackgroundResource(viewFactory.getDrawableId("d_cancle_gt"));
		} 
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		passwordField = (EditText)findViewById(viewFactory.getViewId("inputpassword"));
		passwordField.setBackgroundResource(viewFactory.getDrawableId("d_input_field"));
		passwordField.setTextColor(UiMessages.colorTextGray);
		
		if(MagicLine.isTablet){
			labelView.setTextSize(28);
			passwordField.setTextSize(28);
		}
	}
	
	/**
	 * The launching intent is reused as the result, so the caller receives its own extras back
	 * plus either KEY_PASSWORD or KEY_ERRCODE.
	 */
	private void finishWithResult(int resultOk, int errType) {
		if (passwordField != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
		}
				
		if (resultOk == Activity.RESULT_OK) {			
			intent.putExtra("KEY_PASSWORD", this.password);
		}
		else {			
			intent.putExtra("KEY_ERRCODE", errType);
		}

		setResult(resultOk, intent);
		finish();
	}
	
	private void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			// The default back handling still runs after this.
			finishWithResult(Activity.RESULT_CANCELED, 604);	
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {				
		if (confirmButton == v) {
			this.password = passwordField.getText().toString();
			
			// An empty field does nothing, so the screen stays open with no result until text is
			// entered.
			if (this.password != null && this.password.length() > 0) {
				finishWithResult(Activity.RESULT_OK, 0);
			}
		}
		else if (cancelButton == v) {
			finishWithResult(Activity.RESULT_CANCELED, 604);		
		}
	}
}
