/*
 * Builds and runs a certificate form chosen by the confirm type extra: electronic signature (2),
 * import finished (4), deletion (6), password change (8), HSM initialisation (9), storing into the
 * HSM (16), HSM PIN setup (17) and export (18). Touching an input field records it in focusedView
 * and opens secure input. onActivityResult then stores the returned secret in currentPin, newPin
 * or confirmPin by field slot and shows the masked text in the field. The confirm handler checks
 * lengths and matches, then starts a CertificateTask on the thread-pool executor under a progress
 * dialog. Back, cancel and manage exits go through finishWithResult.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltato.dstoolkit.License;
import com.soltato.magicline.client.ui.CertViewBuilder;
import com.soltato.magicline.client.ui.LayoutParamsFactory;
import com.soltato.magicline.client.ui.LayoutScaler;
import com.soltato.magicline.client.ui.ResourceResolver;
import com.soltato.magicline.client.ui.SeparatorViewFactory;
import com.soltato.magicline.client.ui.UiMessages;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSCallback;

/**
 * The activity is its own click and touch listener. onClick dispatches on which of the home,
 * cancel, manage or confirm buttons fired, and onTouch dispatches on which input field was
 * pressed.
 */
public class ConfirmActivity extends BaseCertActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Holds -1 only until onCreate reads KEY_CONFIRMTYPE. A missing extra yields 0, which falls to
	 * the default branch, so no form is built.
	 */
	int confirmType = -1;
	/**
	 * Read from KEY_CERTINDEX, 0 when the extra is absent.
	 */
	int certIndex = -1;
	private Context appContext = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	/**
	 * One field per secret the form asks for. Slots 0, 1 and 2 feed currentPin, newPin and
	 * confirmPin through applyPinInput. It stays null for forms with no input, and both the
	 * styling loop and onDestroy check for that.
	 */
	EditText[] inputFields = null;
	/**
	 * The field pressed last. applyPinInput uses it to decide which slot a secure-input result
	 * belongs to.
	 */
	private View focusedView = null;
	/**
	 * Data to sign, read only for type 2 from KEY_SIGN_TOBESIGNDATA.
	 */
	byte[] toBeSignedData = null;
	String subjectDn = null;
	/**
	 * Signature results that finishWithResult returns for a successful type 2, both as raw values
	 * and as the Base64 string fields.
	 */
	byte[] signedData = null;
	byte[] certificate = null;
	byte[] vidRandom = null;
	String subjectDnBase64 = null;
	String signedDataBase64 = null;
	String certificateBase64 = null;
	String vidRandomBase64 = null;
	int pendingState = 0;
	/**
	 * Read for type 2 from KEY_SIGN_TRYCOUNT, 0 by default.
	 */
	int signTryCount = 0;
	/**
	 * Read for type 2 from KEY_SIGN_CERTDELETE, false by default.
	 */
	boolean certDeleteRequested = false;
	
	/**
	 * Base drawable name of the confirm button. setConfirmBackground appends _gt to it on scaled
	 * layouts.
	 */
	private final String confirmButtonImage = "d_confirm_b";

	/**
	 * Key material for type 16, read from KEY_SIGNCERT, KEY_SIGNPRI, KEY_KMCERT and KEY_KMPRI.
	 * Each one is null when its extra is absent.
	 */
	byte[] signCertificate = null;
	byte[] signPrivateKey = null;
	byte[] kmCertificate = null;
	byte[] kmPrivateKey = null;

	private final int minInputLength = 1;
	/**
	 * Input must stay below this length: 255 characters pass and 256 are rejected.
	 */
	private final int maxInputLength = 256;
	/**
	 * Lower bound for the new and repeated password in type 8, so a 7-character entry is rejected.
	 */
	private final int minPinLength = 8;
	/**
	 * Secret values from secure input, kept apart from the masked text shown in the fields. The
	 * confirm handler turns them into key bytes, and onDestroy drops them.
	 */
	private String currentPin = null;
	private String newPin = null;
	private String confirmPin = null;
	
	/**
	 * When set, it is finalized and cleared by finishWithResult.
	 */
	MagicMRS magicMrs = null;
	/**
	 * Set to this activity in onCreate. It is the context for the connectivity service and for the
	 * isFinishing check in setAlertDialog.
	 */
	Context hostActivity = null;
	/**
	 * The reason code isNetworkAvailable leaves when it returns false: 607, 608 or 609.
	 */
	int errorCode = -1;
	
	/**
	 * Called by MagicMRS with the export result (see ConfirmMrsCallback).
	 */
	MagicMRSCallback magicMrsCallback = new ConfirmMrsCallback(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		hostActivity = this;

		// The view lookups below expect this layout to provide confirm_input, title_iv,
		// img_small_auth, pkitype and confirm1.
		initScreen("d_main_confirm", flag);

		confirmType = intent.getIntExtra("KEY_CONFIRMTYPE", 0);

		// Together these two checks leave only the signature form on a tablet free to rotate.
		// Every other case is locked to portrait.
		if(confirmType != 2)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}


		if(MagicLine.isTablet == false){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		cacheDisplaySize();

		// The home button starts hidden. Forms that offer a way back make it visible again with
		// the back drawable.
		homeButton.setVisibility(View.INVISIBLE);
		homeButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);

		RelativeLayout cert_list_main = (RelativeLayout)findViewById(viewFactory.getViewId("cert_list_main"));
		cert_list_main.setBackgroundResource(viewFactory.getDrawableId("d_cert_list_bg"));

		appContext = (Context)getApplicationContext();
		passwordPad = new CertViewBuilder(this);

		// Certificate details are filled in for every form except HSM initialisation.
		if(confirmType != 9) {
			passwordPad.fillCertInfo(-1, null, intent, viewFactory, null, UiMessages.colorTextGray, UiMessages.colorTextGray);
		}

		LinearLayout linerLayout = (LinearLayout)findViewById(viewFactory.getViewId("confirm_input"));
		LinearLayout.LayoutParams linerParams = null;

		dialogHelper = new LayoutParamsFactory();
		SeparatorViewFactory separator = new SeparatorViewFactory(appContext);

		ImageView titleIv = (ImageView)findViewById(viewFactory.getViewId("title_iv"));
		ImageView smallAuthImage = (ImageView)findViewById(viewFactory.getViewId("img_small_auth"));
		TextView pkitype = (TextView)findViewById(viewFactory.getViewId("pkitype"));

		certIndex = intent.getIntExtra("KEY_CERTINDEX", 0);
		int certPkiType = intent.getIntExtra("KEY_CERTPKITYPE", 0);

		// confirm1 is the confirm button for every form except deletion, which reassigns it as the
		// cancel button.
		confirmButton = (Button)findViewById(viewFactory.getViewId("confirm1"));


		// On tablets the forms use text size 28 and wider margins. Phones use sizes between 13 and
		// 17 and mostly zero side margins.
		final boolean addBlank = MagicLine.isTablet;


		// Most cases set titleId, the title and contant prompt arrays, and an inputFields array
		// sized to the number of secrets the form asks for.
		switch(confirmType) {
		case 2:
		{
			// electronic signature
			toBeSignedData = intent.getByteArrayExtra("KEY_SIGN_TOBESIGNDATA");
			titleId = viewFactory.getDrawableId("d_title_11");

			signTryCount = intent.getIntExtra("KEY_SIGN_TRYCOUNT", 0);
			certDeleteRequested = intent.getBooleanExtra("KEY_SIGN_CERTDELETE", false);


			title = new String[1];
			contant = new String[1];
			inputFields = new EditText[1];

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			// Only the three caller packages listed below get a visible manage button. Tapping it
			// ends the screen with error code 7172.
			final String caller = getCallingPackage();

			if ( caller.equals("com.sds.BizAppLauncher")
					|| caller.equals("kr.go.mobile.mobp.mff")
					|| caller.equals("kr.go.mobile.mobp.iff")) {
				manageButton.setVisibility(View.VISIBLE);
				manageButton.setBackgroundResource(viewFactory.getDrawableId("d_manage"));
			}
			else {
				manageButton.setVisibility(View.INVISIBLE);
			}

			TextView signGuide = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
				signGuide = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 30);
				signGuide = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			signGuide.setGravity(Gravity.CENTER);

			title[0] = "인증서 비밀번호를 입력하세요.";
			contant[0] = "인증서 비밀번호";
			signGuide.setText(title[0]);
			linerLayout.addView(signGuide, linerParams);

			TextView pinLabel = null;

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 20, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 5, 0, 5);
				pinLabel = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 20, 30, 70);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 5, 30, 5);
				pinLabel = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(pinLabel, linerParams);
			// This single field feeds currentPin, which the confirm handler turns into the key
			// bytes for the signing task.
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			if (addBlank == false) {
				linerLayout.addView(inputFields[0]);
			}
			else {
				linerLayout.addView(inputFields[0], linerParams);
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 4:
		{
			// import finished
			titleId = viewFactory.getDrawableId("d_title_03");

			// No back button here. Both confirm and the back key end this form with RESULT_OK.
			homeButton.setVisibility(View.INVISIBLE);

			TextView importGuide1 = null;
			TextView importGuide2 = null;

			if(addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				importGuide1 = passwordPad.createTextView(UiMessages.colorTextGray, 17);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 10);
				importGuide1 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			importGuide1.setGravity(Gravity.CENTER_HORIZONTAL);
			importGuide1.setText("인증서 가져오기를 완료 하였습니다.");
			linerLayout.addView(importGuide1, linerParams);

			if(addBlank == false) {
				importGuide2 = passwordPad.createTextView(UiMessages.colorTextGray, 14);
			}
			else {
				importGuide2 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			importGuide2.setGravity(Gravity.CENTER_HORIZONTAL);
			importGuide2.setText("인증서가 정상적으로 저장 되었습니다.");
			if(addBlank == true) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
			}
			linerLayout.addView(importGuide2, linerParams);

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 20, 0, 70);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 40, 30, 70);
			}

			ImageView welcomeImg = new ImageView(appContext);
			LayoutScaler.setImageScaled(welcomeImg, getResources(), viewFactory, "d_import02");
			welcomeImg.setBackgroundResource(viewFactory.getDrawableId("d_import02"));

			if(addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 20, 0, 80);
				linerLayout.addView(welcomeImg, linerParams);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 20, 30, 80);
				linerLayout.addView(welcomeImg, linerParams);
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 6:
		{
			// certificate deletion
			title = new String[1];
			contant = new String[1];

			titleId = viewFactory.getDrawableId("d_title_04");
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			TextView deleteGuide = null;

			if (addBlank == false) {
				deleteGuide = passwordPad.createTextView(UiMessages.colorTextGray, 16);
				deleteGuide.setGravity(Gravity.CENTER);
			}
			else {
				deleteGuide = passwordPad.createTextView(UiMessages.colorTextGray, 28);
				deleteGuide.setGravity(Gravity.LEFT);
			}

			title[0] = "해당 인증서를 삭제 하실 수 있습니다. 인증서를 삭제하여도 PC의 인증서는 계속 사용하실 수 있습니다.";
			contant[0] = "인증서 비밀번호";

			if (addBlank == false) {
				deleteGuide.setText(title[0]);
				linerLayout.addView(deleteGuide);
			}
			else {
				linerLayout.addView(deleteGuide, LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 30));
			}

			// When memoryType is 1, a PIN field is added and the confirm handler demands exactly 8
			// characters. Otherwise deletion is confirmed through a yes/no dialog with no input.
			if (memoryType == 1) {
				inputFields = new EditText[1];
				inputFields[0] = passwordPad.createPinField();
				inputFields[0].setOnTouchListener(this);
				linerLayout.addView(inputFields[0]);
			}

			// This separator uses the same margins on phone and tablet, unlike the separators in
			// most other cases.
			separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 10, 0, 150);
			// Deletion uses both buttons: confirm2 becomes the delete button and confirm1 is
			// reused as cancel. handleBackAction answers the cancel with error 604.
			confirmButton = (Button)findViewById(viewFactory.getViewId("confirm2"));
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton = (Button)findViewById(viewFactory.getViewId("confirm1"));
			cancelButton.setOnClickListener(this);

			if(LayoutScaler.isScaled()) {
				confirmButton.setBackgroundResource(viewFactory.getDrawableId("d_certdelete_b_gt"));
				cancelButton.setBackgroundResource(viewFactory.getDrawableId("d_cancle_b_gt"));
			}
			else {
				confirmButton.setBackgroundResource(viewFactory.getDrawableId("d_certdelete_b"));
				cancelButton.setBackgroundResource(viewFactory.getDrawableId("d_cancle_b"));
			}
		}
		break;

		case 8:
		{
			// certificate password change
			title = new String[3];
			contant = new String[3];
			inputFields = new EditText[3];

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			// On a display exactly 768 wide or 1024 tall, the form's top margin is set to 0. Other
			// sizes keep the layout's margin.
			if(displayWidth == 768 || displayHeight == 1024){
				LinearLayout.LayoutParams formParams = (LinearLayout.LayoutParams)linerLayout.getLayoutParams();
				formParams.topMargin = 0;
				linerLayout.setLayoutParams(formParams);
			}

			titleId = viewFactory.getDrawableId("d_title_05");

			// This text is rendered through Html.fromHtml, so the font tag turns the bracketed
			// leading word red.
			title[0] = "<font color=red>[주의]</font> 비밀번호 유출 및 각종 해킹에 대비하여 비밀번호에 특수문자(!@#$%^*등)을 포함하여 8자리 이상 설정하실 것을 권고합니다.";
			title[1] = "변경할 인증서 비밀번호를 입력해 주세요.";
			title[2] = "변경할 인증서 비밀번호를 다시 입력해 주세요.";
			contant[0] = "현재 비밀번호";
			contant[1] = "변경할 비밀번호";
			contant[2] = "변경할 비밀번호 확인";

			TextView importantNoti = null;

			if (addBlank == false) {
				importantNoti = passwordPad.createTextView(UiMessages.colorTextGray, 13);
				importantNoti.setGravity(Gravity.LEFT);
				importantNoti.setText(Html.fromHtml(title[0]));
				linerLayout.addView(importantNoti);
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);

				// Fields 0, 1 and 2 take the current, new and repeated new password. They match
				// the currentPin, newPin and confirmPin slots in applyPinInput.
				for (int i = 0; i < 3; i++) {
					linerLayout.addView(passwordPad.createDefaultLabel(contant[i]));
					inputFields[i] = passwordPad.createPinField();
					inputFields[i].setOnTouchListener(this);
					linerLayout.addView(inputFields[i]);
				}
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 15, 30, 15);
				importantNoti = passwordPad.createTextView(UiMessages.colorTextGray, 28);
				importantNoti.setGravity(Gravity.LEFT);
				importantNoti.setText(Html.fromHtml(title[0]));
				linerLayout.addView(importantNoti, linerParams);
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 0, 30, 20);

				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 5, 30, 5);

				for (int i = 0; i < 3; i++) {
					linerLayout.addView(passwordPad.createLabel(contant[i], 28), linerParams);
					inputFields[i] = passwordPad.createPinField();
					inputFields[i].setOnTouchListener(this);
					linerLayout.addView(inputFields[i], linerParams);
				}
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 9:
		{
			// HSM initialisation
			titleId = viewFactory.getDrawableId("d_title_07");

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			// For this type the confirm button always opens a yes/no dialog rather than submitting
			// input directly.
			passwordPad.hideConfirmView(viewFactory);

			title = new String[2];
			title[0] = "HSM(보안토큰)을 초기화 합니다.";
			title[1] = "아래 유의사항을 확인 후 초기화를 하시기 바랍니다.";

			TextView pinInit_1 = null;
			TextView pinInit_2 = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 30, 0, 15);
				pinInit_1 = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 15);
				pinInit_1 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			pinInit_1.setGravity(Gravity.CENTER);
			pinInit_1.setText(title[0]);
			linerLayout.addView(pinInit_1, linerParams);

			if (addBlank == false) {
				pinInit_2 = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				pinInit_2 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			pinInit_2.setGravity(Gravity.LEFT);
			pinInit_2.setText(title[1]);
			linerLayout.addView(pinInit_2);

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 70, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 70, 30, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 10, 30, 10);
			}

			passwordPad.addNoticeSection(linerLayout);

			// The PIN field is added only when memoryType is 1. Otherwise inputFields stays null.
			if (memoryType == 1) {
				contant = new String[1];
				contant[0] = "PIN 번호";
				inputFields = new EditText[1];
				inputFields[0] = passwordPad.createPinField();
				inputFields[0].setOnTouchListener(this);
				linerLayout.addView(inputFields[0], linerParams);
			}

			confirmButton.setBackgroundResource(viewFactory.getDrawableId("d_confirm_b_gt"));
			setConfirmBackground("d_pininit_b");
		}
		break;

		case 16:
		{
			// storing a certificate into the HSM
			titleId = viewFactory.getDrawableId("d_title_03");

			// All four key-material extras are read up front. The task started from onClick
			// receives only the PIN entered below.
			signCertificate = intent.getByteArrayExtra("KEY_SIGNCERT");
			signPrivateKey = intent.getByteArrayExtra("KEY_SIGNPRI");
			kmCertificate = intent.getByteArrayExtra("KEY_KMCERT");
			kmPrivateKey = intent.getByteArrayExtra("KEY_KMPRI");

			title = new String[1];
			contant = new String[1];
			inputFields = new EditText[1];

			TextView storeGuide = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 40, 0, 40);
				storeGuide = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 40, 30, 40);
				storeGuide = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			storeGuide.setGravity(Gravity.CENTER);

			title[0] = "HSM에 인증서 저장을 위해 PIN번호가 필요합니다. PIN 번호를 입력해 주세요.";
			contant[0] = "PIN 번호";
			storeGuide.setText(title[0]);
			linerLayout.addView(storeGuide, linerParams);

			TextView pinLabel = null;

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 15, 0, 15);
				pinLabel = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 5, 30, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 15, 30, 15);
				pinLabel = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(pinLabel, linerParams);
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			linerLayout.addView(inputFields[0], linerParams);

			TextView storeWarning = null;

			if (addBlank == false) {
				storeWarning = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				storeWarning = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			// Warns in red that five wrong PIN entries erase the token's data.
			storeWarning.setText(Html.fromHtml("<font color=red>[주의]</font> 5회 입력 오류시 HSM의 데이터가 삭제 됩니다."));
			linerLayout.addView(storeWarning);

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 17:
		{
			// HSM PIN setup
			title = new String[2];
			contant = new String[2];
			// Two fields, the PIN and its repeat. applyPinInput stores them in currentPin and
			// newPin, so the type 17 confirm handler compares those two.
			inputFields = new EditText[2];

			titleId = viewFactory.getDrawableId("d_title_02");

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			passwordPad.hideConfirmView(viewFactory);

			title[0] = "HSM(보안토큰)으로 인증센터를 이용 하려면 PIN번호 설정이 필요 합니다.";
			contant[0] = "PIN 번호 입력";
			contant[1] = "PIN 번호 확인";

			TextView topTitle = null;
			TextView newPinGuide = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
				topTitle = passwordPad.createTextView(UiMessages.colorTextGray, 15);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 10, 30, 10);
				topTitle = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			topTitle.setGravity(Gravity.LEFT);
			topTitle.setText(title[0]);
			linerLayout.addView(topTitle, linerParams);


			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 5, 30, 5);
			}

			passwordPad.addWarningSection(linerLayout);

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10);
				newPinGuide = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 5, 30, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 0, 30, 10);
				newPinGuide = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(newPinGuide);
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			linerLayout.addView(inputFields[0], linerParams);

			linerLayout.addView(addBlank == false ? passwordPad.createDefaultLabel(contant[1])
					: passwordPad.createLabel(contant[1], 28), linerParams);
			inputFields[1] = passwordPad.createPinField();
			inputFields[1].setOnTouchListener(this);
			linerLayout.addView(inputFields[1], linerParams);

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 18:
		{
			// certificate export
			titleId = viewFactory.getDrawableId("d_title_13");

			// Same single-password form as the signature case, with the export title.
			// handleBackAction gives it its own error code, 501.
			title = new String[1];
			contant = new String[1];
			inputFields = new EditText[1];

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			TextView changePinGuide_title = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
				changePinGuide_title = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 30);
				changePinGuide_title = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			changePinGuide_title.setGravity(Gravity.CENTER);
			title[0] = "인증서 비밀번호를 입력하세요.";
			contant[0] = "인증서 비밀번호";

			changePinGuide_title.setText(title[0]);
			linerLayout.addView(changePinGuide_title, linerParams);

			TextView changePinGuide = null;

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 20, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 5, 0, 5);
				changePinGuide = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 20, 30, 70);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 5, 30, 5);
				changePinGuide = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(changePinGuide, linerParams);
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			if (addBlank == false) {
				linerLayout.addView(inputFields[0]);
			}
			else {
				linerLayout.addView(inputFields[0], linerParams);
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		default:
			// onClick has no confirm branch for unknown types, so pressing confirm on such a
			// screen does nothing.
			break;
		}
		// In the default branch confirmButton still holds confirm1 and gets the listener.
		// inputFields stays null for types 4 and unknown types, and for 6 and 9 unless memoryType
		// is 1, so the styling loop is skipped for them.
		if(confirmButton != null) {
			confirmButton.setOnClickListener(this);
		}

		if(inputFields != null) {
			int fieldLength = inputFields.length;

			for(int i = 0; i < fieldLength; i++) {
				inputFields[i].setBackgroundResource(viewFactory.getDrawableId("d_input_field_w"));
				inputFields[i].setTextColor(Color.BLACK);
				inputFields[i].setCursorVisible(true);
			}
		}

		// titleId was chosen by the case above. For unknown types it keeps whatever value it
		// already held.
		titleIv.setBackgroundResource(titleId);

		// Shows the certificate's PKI type label from KEY_CERTPKITYPE, 0 when the extra is absent.
		LayoutScaler.bindLabel(smallAuthImage, pkitype, certPkiType, viewFactory);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Called again on every return to the foreground, with the current securityLevel.
		License.setInfo(getApplicationContext(), securityLevel);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops and releases certManager only if one exists.
		if (certManager != null) {
			certManager.stop();
			certManager.release();
		}
		dismissProgress();

		// Blanks the masked text in every field before the secret references are dropped below.
		if (inputFields != null) {
			for (int i=0; i<inputFields.length; i++) {
				inputFields[i].setText("");
			}
		}

		// Each stored secret is set to null, so the finished screen keeps no reference to it.
		if (currentPin != null) {
			byte[] pin = currentPin.getBytes();
			for (int j=0; j<pin.length; j++) {
				pin[j] = 0x00;
			}
			currentPin = null;
		}

		if (newPin != null) {
			byte[] pin = newPin.getBytes();
			for (int j=0; j<pin.length; j++) {
				pin[j] = 0x00;
			}
			newPin = null;
		}

		if (confirmPin != null) {
			byte[] pin = confirmPin.getBytes();
			for (int j=0; j<pin.length; j++) {
				pin[j] = 0x00;
			}
			confirmPin = null;
		}
	}

	/**
	 * Central exit. It writes the outcome onto the intent field (the one onCreate read its extras
	 * from, or getIntent() when null), finalizes magicMrs, sets the result and finishes. On
	 * RESULT_OK only type 2 adds extras: signature, certificate, random, subject DN and their
	 * Base64 forms. Any other result code adds KEY_ERRCODE, plus KEY_MRS_ERRORCODE when
	 * mrsErrorCode is not -1. Example: back on the export form gives RESULT_CANCELED with
	 * KEY_ERRCODE 501 and no MRS code.
	 */
	void finishWithResult(int resultCode, int errCode, int mrsErrorCode) {

		if (intent == null) {
			intent = getIntent();
		}

		if (resultCode == RESULT_OK) {

			if (confirmType == 2) {

				intent.putExtra("KEY_SIGN_SIGNEDDATA", signedData);
				intent.putExtra("KEY_SIGN_CERTIFICATE", certificate);
				intent.putExtra("KEY_SIGN_VIDRANDOM", vidRandom);
				intent.putExtra("KEY_SIGN_SUBJECTDN", subjectDn);

				intent.putExtra("KEY_SIGN_CERTIFICATE_TOBASE64", certificateBase64);
				intent.putExtra("KEY_SIGN_SIGNEDDATA_TOBASE64", signedDataBase64);
				intent.putExtra("KEY_SIGN_VIDRANDOM_TOBASE64", vidRandomBase64);
				intent.putExtra("KEY_SIGN_SUBJECTDN_TOBASE64", subjectDnBase64);
			}
		}
		else {
			intent.putExtra("KEY_ERRCODE", errCode);

			// -1 means there is no MRS code, so that extra is left out.
			if (mrsErrorCode != -1) {
				intent.putExtra("KEY_MRS_ERRORCODE", mrsErrorCode);
			}
		}

		// Cleared after finalizing, so a repeated call finds it null and skips this step.
		if (magicMrs != null) {
			magicMrs.finalizeMagicMRS();
			magicMrs = null;
		}

		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Shorthand for an exit that carries no MRS code, passing -1.
	 */
	void finishWithError(int resultCode, int errCode) {

		finishWithResult(resultCode, errCode, -1);
	}

	/**
	 * Builds the same per-type form as onCreate for the given type and reads the same extras. It
	 * does not set orientation or fill certificate info. Unlike onCreate, its deletion and HSM
	 * initialisation cases add no PIN field whatever memoryType is, so inputFields keeps its
	 * previous value for them.
	 */
	private void buildLayout(int confirmType) {

		LinearLayout linerLayout = (LinearLayout)findViewById(viewFactory.getViewId("confirm_input"));
		LinearLayout.LayoutParams linerParams = null;

		dialogHelper = new LayoutParamsFactory();
		SeparatorViewFactory separator = new SeparatorViewFactory(appContext);

		ImageView titleIv = (ImageView)findViewById(viewFactory.getViewId("title_iv"));
		ImageView smallAuthImage = (ImageView)findViewById(viewFactory.getViewId("img_small_auth"));
		TextView pkitype = (TextView)findViewById(viewFactory.getViewId("pkitype"));

		certIndex = intent.getIntExtra("KEY_CERTINDEX", 0);
		int certPkiType = intent.getIntExtra("KEY_CERTPKITYPE", 0);

		confirmButton = (Button)findViewById(viewFactory.getViewId("confirm1"));


		final boolean addBlank = MagicLine.isTablet;


		switch(confirmType) {
		case 2:
		{
			// electronic signature
			toBeSignedData = intent.getByteArrayExtra("KEY_SIGN_TOBESIGNDATA");
			titleId = viewFactory.getDrawableId("d_title_11");

			signTryCount = intent.getIntExtra("KEY_SIGN_TRYCOUNT", 0);
			certDeleteRequested = intent.getBooleanExtra("KEY_SIGN_CERTDELETE", false);

			title = new String[1];
			contant = new String[1];
			inputFields = new EditText[1];

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			// Same caller check as in onCreate: the manage button shows only for the three listed
			// packages.
			final String caller = getCallingPackage();

			if ( caller.equals("com.sds.BizAppLauncher")
					|| caller.equals("kr.go.mobile.mobp.mff")
					|| caller.equals("kr.go.mobile.mobp.iff")) {
				manageButton.setVisibility(View.VISIBLE);
				manageButton.setBackgroundResource(viewFactory.getDrawableId("d_manage"));
			}
			else {
				manageButton.setVisibility(View.INVISIBLE);
			}

			TextView signGuide = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
				signGuide = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 30);
				signGuide = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			signGuide.setGravity(Gravity.CENTER);

			title[0] = "인증서 비밀번호를 입력하세요.";
			contant[0] = "인증서 비밀번호";
			signGuide.setText(title[0]);
			linerLayout.addView(signGuide, linerParams);

			TextView pinLabel = null;

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 20, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 5, 0, 5);
				pinLabel = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 20, 30, 70);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 5, 30, 5);
				pinLabel = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(pinLabel, linerParams);
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			if (addBlank == false) {
				linerLayout.addView(inputFields[0]);
			}
			else {
				linerLayout.addView(inputFields[0], linerParams);
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 4:
		{
			// import finished
			titleId = viewFactory.getDrawableId("d_title_03");

			homeButton.setVisibility(View.INVISIBLE);

			TextView importGuide1 = null;
			TextView importGuide2 = null;

			if(addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
				importGuide1 = passwordPad.createTextView(UiMessages.colorTextGray, 17);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 10);
				importGuide1 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			importGuide1.setGravity(Gravity.CENTER_HORIZONTAL);
			importGuide1.setText("인증서 가져오기를 완료 하였습니다.");
			linerLayout.addView(importGuide1, linerParams);

			if(addBlank == false) {
				importGuide2 = passwordPad.createTextView(UiMessages.colorTextGray, 14);
			}
			else {
				importGuide2 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			importGuide2.setGravity(Gravity.CENTER_HORIZONTAL);
			importGuide2.setText("인증서가 정상적으로 저장 되었습니다.");
			if(addBlank == true) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
			}
			linerLayout.addView(importGuide2, linerParams);

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 20, 0, 70);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 40, 30, 70);
			}

			ImageView welcomeImg = new ImageView(appContext);
			LayoutScaler.setImageScaled(welcomeImg, getResources(), viewFactory, "d_import02");
			welcomeImg.setBackgroundResource(viewFactory.getDrawableId("d_import02"));

			if(addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 20, 0, 80);
				linerLayout.addView(welcomeImg, linerParams);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 20, 30, 80);
				linerLayout.addView(welcomeImg, linerParams);
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 6:
		{
			// certificate deletion
			title = new String[1];
			contant = new String[1];

			titleId = viewFactory.getDrawableId("d_title_04");
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			TextView deleteGuide = null;

			if (addBlank == false) {
				deleteGuide = passwordPad.createTextView(UiMessages.colorTextGray, 16);
				deleteGuide.setGravity(Gravity.CENTER);
			}
			else {
				deleteGuide = passwordPad.createTextView(UiMessages.colorTextGray, 28);
				deleteGuide.setGravity(Gravity.LEFT);
			}

			title[0] = "해당 인증서를 삭제 하실 수 있습니다. 인증서를 삭제하여도 PC의 인증서는 계속 사용하실 수 있습니다.";
			contant[0] = "인증서 비밀번호";

			if (addBlank == false) {
				deleteGuide.setText(title[0]);
				linerLayout.addView(deleteGuide);
			}
			else {
				linerLayout.addView(deleteGuide, LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 30));
			}

			separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 10, 0, 150);
			// As in onCreate, confirm2 becomes the delete button and confirm1 becomes cancel.
			confirmButton = (Button)findViewById(viewFactory.getViewId("confirm2"));
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton = (Button)findViewById(viewFactory.getViewId("confirm1"));
			cancelButton.setOnClickListener(this);

			if(LayoutScaler.isScaled()) {
				confirmButton.setBackgroundResource(viewFactory.getDrawableId("d_certdelete_b_gt"));
				cancelButton.setBackgroundResource(viewFactory.getDrawableId("d_cancle_b_gt"));
			}
			else {
				confirmButton.setBackgroundResource(viewFactory.getDrawableId("d_certdelete_b"));
				cancelButton.setBackgroundResource(viewFactory.getDrawableId("d_cancle_b"));
			}
		}
		break;

		case 8:
		{
			// certificate password change
			title = new String[3];
			contant = new String[3];
			inputFields = new EditText[3];

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			if(displayWidth == 768 || displayHeight == 1024){
				LinearLayout.LayoutParams formParams = (LinearLayout.LayoutParams)linerLayout.getLayoutParams();
				formParams.topMargin = 0;
				linerLayout.setLayoutParams(formParams);
			}

			titleId = viewFactory.getDrawableId("d_title_05");

			title[0] = "<font color=red>[주의]</font> 비밀번호 유출 및 각종 해킹에 대비하여 비밀번호에 특수문자(!@#$%^*등)을 포함하여 8자리 이상 설정하실 것을 권고합니다.";
			title[1] = "변경할 인증서 비밀번호를 입력해 주세요.";
			title[2] = "변경할 인증서 비밀번호를 다시 입력해 주세요.";
			contant[0] = "현재 비밀번호";
			contant[1] = "변경할 비밀번호";
			contant[2] = "변경할 비밀번호 확인";

			TextView importantNoti = null;

			if (addBlank == false) {
				importantNoti = passwordPad.createTextView(UiMessages.colorTextGray, 13);
				importantNoti.setGravity(Gravity.LEFT);
				importantNoti.setText(Html.fromHtml(title[0]));
				linerLayout.addView(importantNoti);
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);

				for (int i = 0; i < 3; i++) {
					linerLayout.addView(passwordPad.createDefaultLabel(contant[i]));
					inputFields[i] = passwordPad.createPinField();
					inputFields[i].setOnTouchListener(this);
					linerLayout.addView(inputFields[i]);
				}
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 15, 30, 15);
				importantNoti = passwordPad.createTextView(UiMessages.colorTextGray, 28);
				importantNoti.setGravity(Gravity.LEFT);
				importantNoti.setText(Html.fromHtml(title[0]));
				linerLayout.addView(importantNoti, linerParams);
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 0, 30, 20);

				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 5, 30, 5);

				for (int i = 0; i < 3; i++) {
					linerLayout.addView(passwordPad.createLabel(contant[i], 28), linerParams);
					inputFields[i] = passwordPad.createPinField();
					inputFields[i].setOnTouchListener(this);
					linerLayout.addView(inputFields[i], linerParams);
				}
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 9:
		{
			// HSM initialisation
			titleId = viewFactory.getDrawableId("d_title_07");

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			passwordPad.hideConfirmView(viewFactory);

			title = new String[2];
			title[0] = "HSM(보안토큰)을 초기화 합니다.";
			title[1] = "아래 유의사항을 확인 후 초기화를 하시기 바랍니다.";

			TextView pinInit_1 = null;
			TextView pinInit_2 = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 30, 0, 15);
				pinInit_1 = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 15);
				pinInit_1 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			pinInit_1.setGravity(Gravity.CENTER);
			pinInit_1.setText(title[0]);
			linerLayout.addView(pinInit_1, linerParams);

			if (addBlank == false) {
				pinInit_2 = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				pinInit_2 = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			pinInit_2.setGravity(Gravity.LEFT);
			pinInit_2.setText(title[1]);
			linerLayout.addView(pinInit_2);

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 70, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 70, 30, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 10, 30, 10);
			}

			passwordPad.addNoticeSection(linerLayout);

			confirmButton.setBackgroundResource(viewFactory.getDrawableId("d_confirm_b_gt"));
			setConfirmBackground("d_pininit_b");
		}
		break;

		case 16:
		{
			// storing a certificate into the HSM
			titleId = viewFactory.getDrawableId("d_title_03");

			signCertificate = intent.getByteArrayExtra("KEY_SIGNCERT");
			signPrivateKey = intent.getByteArrayExtra("KEY_SIGNPRI");
			kmCertificate = intent.getByteArrayExtra("KEY_KMCERT");
			kmPrivateKey = intent.getByteArrayExtra("KEY_KMPRI");

			title = new String[1];
			contant = new String[1];
			inputFields = new EditText[1];

			TextView storeGuide = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 40, 0, 40);
				storeGuide = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 40, 30, 40);
				storeGuide = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			storeGuide.setGravity(Gravity.CENTER);

			title[0] = "HSM에 인증서 저장을 위해 PIN번호가 필요합니다. PIN 번호를 입력해 주세요.";
			contant[0] = "PIN 번호";
			storeGuide.setText(title[0]);
			linerLayout.addView(storeGuide, linerParams);

			TextView pinLabel = null;

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 15, 0, 15);
				pinLabel = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 5, 30, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 15, 30, 15);
				pinLabel = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(pinLabel, linerParams);
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			linerLayout.addView(inputFields[0], linerParams);

			TextView storeWarning = null;

			if (addBlank == false) {
				storeWarning = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				storeWarning = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			storeWarning.setText(Html.fromHtml("<font color=red>[주의]</font> 5회 입력 오류시 HSM의 데이터가 삭제 됩니다."));
			linerLayout.addView(storeWarning);

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 17:
		{
			// HSM PIN setup
			title = new String[2];
			contant = new String[2];
			inputFields = new EditText[2];

			titleId = viewFactory.getDrawableId("d_title_02");

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			passwordPad.hideConfirmView(viewFactory);

			title[0] = "HSM(보안토큰)으로 인증센터를 이용 하려면 PIN번호 설정이 필요 합니다.";
			contant[0] = "PIN 번호 입력";
			contant[1] = "PIN 번호 확인";

			TextView topTitle = null;
			TextView newPinGuide = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
				topTitle = passwordPad.createTextView(UiMessages.colorTextGray, 15);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 10, 30, 10);
				topTitle = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			topTitle.setGravity(Gravity.LEFT);
			topTitle.setText(title[0]);
			linerLayout.addView(topTitle, linerParams);


			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 5, 30, 5);
			}

			passwordPad.addWarningSection(linerLayout);

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 5, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10);
				newPinGuide = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 5, 30, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 0, 30, 10);
				newPinGuide = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(newPinGuide);
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			linerLayout.addView(inputFields[0], linerParams);

			linerLayout.addView(addBlank == false ? passwordPad.createDefaultLabel(contant[1])
					: passwordPad.createLabel(contant[1], 28), linerParams);
			inputFields[1] = passwordPad.createPinField();
			inputFields[1].setOnTouchListener(this);
			linerLayout.addView(inputFields[1], linerParams);

			setConfirmBackground(confirmButtonImage);
		}
		break;

		case 18:
		{
			// certificate export
			titleId = viewFactory.getDrawableId("d_title_13");

			title = new String[1];
			contant = new String[1];
			inputFields = new EditText[1];

			homeButton.setVisibility(View.VISIBLE);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));

			TextView changePinGuide_title = null;

			if (addBlank == false) {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10);
				changePinGuide_title = passwordPad.createTextView(UiMessages.colorTextGray, 16);
			}
			else {
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 30, 30, 30);
				changePinGuide_title = passwordPad.createTextView(UiMessages.colorTextGray, 28);
			}
			changePinGuide_title.setGravity(Gravity.CENTER);
			title[0] = "인증서 비밀번호를 입력하세요.";
			contant[0] = "인증서 비밀번호";

			changePinGuide_title.setText(title[0]);
			linerLayout.addView(changePinGuide_title, linerParams);

			TextView changePinGuide = null;

			if (addBlank == false) {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 0, 20, 0, 5);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 5, 0, 5);
				changePinGuide = passwordPad.createDefaultLabel(contant[0]);
			}
			else {
				separator.addSeparator(linerLayout, viewFactory, dialogHelper, 30, 20, 30, 70);
				linerParams = LayoutParamsFactory.createLayoutParams
						(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 30, 5, 30, 5);
				changePinGuide = passwordPad.createLabel(contant[0], 28);
			}
			linerLayout.addView(changePinGuide, linerParams);
			inputFields[0] = passwordPad.createPinField();
			inputFields[0].setOnTouchListener(this);
			if (addBlank == false) {
				linerLayout.addView(inputFields[0]);
			}
			else {
				linerLayout.addView(inputFields[0], linerParams);
			}

			setConfirmBackground(confirmButtonImage);
		}
		break;

		default:
			break;
		}
		// As at the end of onCreate, the listener goes on whichever button the chosen case left in
		// confirmButton.
		if(confirmButton != null) {
			confirmButton.setOnClickListener(this);
		}

		if(inputFields != null) {
			int fieldLength = inputFields.length;

			for(int i = 0; i < fieldLength; i++) {
				inputFields[i].setBackgroundResource(viewFactory.getDrawableId("d_input_field_w"));
				inputFields[i].setTextColor(Color.BLACK);
				inputFields[i].setCursorVisible(true);
			}
		}

		titleIv.setBackgroundResource(titleId);

		LayoutScaler.bindLabel(smallAuthImage, pkitype, certPkiType, viewFactory);

	}

	/**
	 * Maps a back or cancel to a result by type. Export ends RESULT_CANCELED with error 501,
	 * import finished ends RESULT_OK with code 0, and every other type ends RESULT_CANCELED with
	 * 604.
	 */
	private void handleBackAction() {

		if(confirmType == 18) {
			finishWithResult(Activity.RESULT_CANCELED, 501, -1);
		}
		else if(confirmType == 4) {
			finishWithResult(Activity.RESULT_OK, 0, -1);
		}
		else {
			finishWithResult(Activity.RESULT_CANCELED, 604, -1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The super call still runs afterwards, so the default back handling also applies after
		// finishWithResult.
		if(keyCode == KeyEvent.KEYCODE_BACK) {

			handleBackAction();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dispatches first on the clicked view. For the confirm button it dispatches again on
	 * confirmType to check input and then either start a CertificateTask, show a dialog or finish.
	 */
	@Override
	public void onClick(View view) {

		if(homeButton == view || cancelButton == view) {
			handleBackAction();
		}
		else if(manageButton == view) {
			// The manage button, shown only to the listed callers on the signature form, ends the
			// screen with error 7172.
			finishWithResult(Activity.RESULT_CANCELED, 7172, -1);
		}
		else if(confirmButton == view) {
			byte[] currentPinData = null;
			byte[] newPinData = null;

			// Import finished has nothing to check and returns RESULT_OK.
			if(confirmType == 4) {
				finishWithResult(Activity.RESULT_OK, 0, -1);
			}
			else if(confirmType == 6) {

				// Without memoryType 1 there is no input. The delete runs only after the user
				// accepts the type 1 dialog.
				if (memoryType != 1) {
					setAlertDialog("해당 인증서를 삭제 하시겠습니까?", 1);
					return ;
				}

				String pwd = inputFields[0].getEditableText().toString();
				// The key bytes come from the secure-input value, not from the field. The field
				// only shows the masked form, and the length check below uses that field text.
				byte[] pin = toKeyBytes(currentPin);

				// Requires exactly 8 characters: 7 or 9 both show the PIN error, and
				// showInputError clears the field.
				if (pwd.length() != 8) {
					showInputError(inputFields[0], "PIN 번호는 8자리를 입력 하셔야 합니다.");
					return;
				}

				showMessage("인증서 삭제를 중입니다.\n잠시만 기다려 주세요.");

				// Uses the one-key task constructor. The password change case passes two keys.
				CertificateTask task = new CertificateTask(this, getApplicationContext(), pin);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if(confirmType == 8) {

				if(progressDialog != null) {
					progressDialog.dismiss();
				}

				String pwCurrent = inputFields[0].getEditableText().toString();
				String pwNew = inputFields[1].getEditableText().toString();
				String pwConfirm = inputFields[2].getEditableText().toString();

				// With memoryType 1 the password-change form does nothing on confirm.
				if ((pwCurrent == null) || (pwNew == null) || (pwConfirm == null)
						|| (memoryType == 1)) {
					return;
				}

				// The current password must be 1 to 255 characters, and the new and repeated
				// passwords 8 to 255. Checking stops at the first failure, which clears only that
				// field.
				if (pwCurrent.length() <= 0) {
					showInputError(inputFields[0], "인증서 비밀번호가 입력되지 않았습니다.");
					return ;
				} else if (pwCurrent.length() >= maxInputLength) {
					showInputError
							(inputFields[0], "인증서 비밀번호가 입력 제한 길이를 초과하였습니다. 다시 입력해주세요.");
					return ;
				}

				if (pwNew.length() <= 0) {
					showInputError(inputFields[1], "인증서 비밀번호가 입력되지 않았습니다.");
					return ;
				} else if (pwNew.length() < minPinLength) {
					showInputError(inputFields[1], "8 자리 이상 입력 하셔야 합니다.");
					return ;
				} else if (pwNew.length() >= maxInputLength) {
					showInputError
							(inputFields[1], "인증서 비밀번호가 입력 제한 길이를 초과하였습니다. 다시 입력해주세요.");
					return ;
				}

				if (pwConfirm.length() <= 0) {
					showInputError(inputFields[2], "인증서 비밀번호가 입력되지 않았습니다.");
					return ;
				} else if (pwConfirm.length() < minPinLength) {
					showInputError(inputFields[2], "8 자리 이상 입력 하셔야 합니다.");
					return ;
				} else if (pwConfirm.length() >= maxInputLength) {
					showInputError
							(inputFields[2], "인증서 비밀번호가 입력 제한 길이를 초과하였습니다. 다시 입력해주세요.");
					return ;
				}
						
				// The checks above looked at the masked field text. The bytes compared and sent
				// come from the secure-input values that applyPinInput stored.
				currentPinData = toKeyBytes(currentPin);
				newPinData = toKeyBytes(newPin);
				byte[] confirmPinData = toKeyBytes(confirmPin);

				// A mismatch between new and repeat is reported before the same-as-current check,
				// and the task starts only when new differs from current. Example: current
				// abcd1234 with new and repeat both x1y2z3w4 starts the change, while a new value
				// equal to abcd1234 shows the reuse alert.
				if(bytesEqual(newPinData, confirmPinData) == false) {
					setAlertDialog("변경할 인증서 비밀번호가 일치 하지 않습니다. 다시 입력해주세요.", 2);
				}
				else {
					
					if (bytesEqual(newPinData, currentPinData) == true) {
						setAlertDialog
								("기존 인증서 비밀번호와 일치 합니다. 다시 입력해주세요.", 2);
					} else {
						showMessage("인증서 비밀번호를 변경 중입니다.\n잠시만 기다려 주세요.");

						CertificateTask task = new CertificateTask
								(this, getApplicationContext(), currentPinData, newPinData);
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}

				// Only the repeat copy is zeroed. The current and new arrays are left untouched
				// because they may have been handed to the task.
				for (int i = 0; i < confirmPinData.length; i++) {
					confirmPinData[i] = 0x00;
				}											
			}
			else if(confirmType == 2 || confirmType == 16 || confirmType == 18) {
				
				// Signature, HSM storage and export share this single-field check. Without
				// memoryType 1 the password must be 1 to 255 characters; with memoryType 1 it must
				// be exactly 8.
				boolean passwordCheck = true;				
				String pwd = inputFields[0].getEditableText().toString();
				
				if (pwd != null) {
					if (memoryType != 1) {
						if (pwd.length() <= 0) {
							showInputError(inputFields[0], "인증서 비밀번호가 입력되지 않았습니다.");
							passwordCheck = false;
						} else if (pwd.length() >= maxInputLength) {
							showInputError
									(inputFields[0], "인증서 비밀번호가 입력 제한 길이를 초과하였습니다. 다시 입력해주세요.");
							passwordCheck = false;
						}						
					} else {
						if (pwd.length() != 8) {
							showInputError(inputFields[0], "PIN 번호는 8자리를 입력 하셔야 합니다.");
							passwordCheck = false;
						}
					}

					if(passwordCheck == true){
						currentPinData = toKeyBytes(currentPin);

						String progressMessage;
						// Only the progress text differs per type. The same one-key task
						// constructor follows.
						if(confirmType == 2) {

							if(progressDialog != null) {
								progressDialog.dismiss();
							}
							progressMessage = "전자 서명 중입니다.\n잠시만 기다려 주세요.";
						}
						else if(confirmType == 16) {
							progressMessage = "인증서를 저장 중입니다.\n잠시만 기다려 주세요.";
						}
						else if(confirmType == 18) {
							progressMessage = "인증서 내보내기 중입니다.\n잠시만 기다려 주세요.";
						}
						else {
							progressMessage = null;
						}
						showMessage(progressMessage);
						
						CertificateTask task = new CertificateTask(this, getApplicationContext(), currentPinData);
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}	
					
					// The stored secret is dropped whether or not the check passed, so a rejected
					// entry has to be typed again through secure input.
					currentPin = null;
				}				
			}
			else if(confirmType == 9) {
				// Initialisation asks first. Accepting runs the type 1 listener that
				// setAlertDialog chooses by memoryType.
				setAlertDialog("HSM(보안토큰)을 초기화 하시겠습니까?", 1);
			}
			else if(confirmType == 17) {

				// HSM PIN setup: both fields take the 8-digit PIN, and the two must match before
				// the task changes the default PIN to it.
				for (int i = 0; i < 2; i++) {
					if (inputFields[i].getEditableText().toString().length() != 8) {
						showInputError(inputFields[i], "PIN 번호는 8자리를 입력 하셔야 합니다.");
						return;
					}
				}

				// Field 0 is stored in currentPin and field 1 in newPin, so these two arrays hold
				// the PIN and its repeat. On a match only the first goes to the task.
				currentPinData = toKeyBytes(currentPin);
				byte[] confirmPinData = toKeyBytes(newPin);

				if(bytesEqual(currentPinData, confirmPinData) == false) {
					setAlertDialog("PIN 번호가 일치 하지 않습니다. 다시 입력해주세요.", 2);
				}
				else {
					showMessage("PIN 번호를 설정 중입니다.\n잠시만 기다려 주세요.");

					CertificateTask task = new CertificateTask(this, getApplicationContext(), currentPinData);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				// The repeat copy is zeroed. currentPinData may already belong to the running
				// task.
				for (int i = 0; i < confirmPinData.length; i++) {
					confirmPinData[i] = 0x00;
				}
			}
		}
	}

	/**
	 * Compares lengths first, then byte by byte, returning false at the first difference. {1,2,3}
	 * against {1,2} fails on length, and {1,2,3} against {1,9,3} fails at index 1. Both arrays
	 * must be non-null.
	 */
	private static boolean bytesEqual(byte[] lhs, byte[] rhs) {

		if (lhs.length != rhs.length) {
			return false;
		}

		for (int i = 0; i < lhs.length; i++) {
			if (lhs[i] != rhs[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes its values as parameters and runs the same steps as the end of the type 8 branch in
	 * onClick. It converts the three strings, reports a repeat mismatch first, then a new password
	 * equal to the current one, and otherwise starts the two-key CertificateTask. Its parameters
	 * shadow the fields of the same names.
	 */
	private void checkAndChangePin(String currentPin, String newPin, String confirmPin) {

		byte[] currentPinData = toKeyBytes(currentPin);
		byte[] newPinData = toKeyBytes(newPin);
		byte[] confirmPinData = toKeyBytes(confirmPin);

		if(bytesEqual(newPinData, confirmPinData) == false) {
			setAlertDialog("변경할 인증서 비밀번호가 일치 하지 않습니다. 다시 입력해주세요.", 2);
		}
		else {

			if (bytesEqual(newPinData, currentPinData)) {
                setAlertDialog
						("기존 인증서 비밀번호와 일치 합니다. 다시 입력해주세요.", 2);

            } else {

                showMessage("인증서 비밀번호를 변경 중입니다.\n잠시만 기다려 주세요.");

                CertificateTask task = new CertificateTask
                        (this, getApplicationContext(), currentPinData, newPinData);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
		}

		// Zeroes only the repeat bytes. The other two arrays may be held by the task.
		for (int i = 0; i < confirmPinData.length; i++) {
			confirmPinData[i] = 0x00;
		}
	}

	/**
	 * DialogType values: 1 confirms a deletion and then runs the task, 2 shows the message and only
	 * dismisses, 3 ends the screen with the retry-over error (ConfirmErrorListener), and any other
	 * value (0, a success) ends the screen with RESULT_OK (ConfirmCancelListener).
	 */
	public void setAlertDialog(String Message, int DialogType)
	{
		final int DIALOGTYPE_DELETECERT = 1;
		final int DIALOGTYPE_ERROR = 2;
		final int DIALOGTYPE_RETRYCOUNT = 3;
		AlertDialog.Builder alertDialogBuilder = null;

		// An activity embedded in a parent builds the dialog on that parent, otherwise on itself.
		Activity parentActivity = this.getParent();

		if(parentActivity == null) {
			alertDialogBuilder = new AlertDialog.Builder(this); 
		}
		else {
			alertDialogBuilder = new AlertDialog.Builder(parentActivity); 
		}

		// Every branch calls setCancelable(false), so the back key cannot close the alert and one
		// of its buttons must be pressed.
		if (DialogType == DIALOGTYPE_RETRYCOUNT) {
			DialogInterface.OnClickListener okListener = new ConfirmErrorListener(this, Message);
			
			alertDialogBuilder.setMessage(ResourceResolver.fromHtmlText(Message))
					.setCancelable(false)
					.setPositiveButton(ResourceResolver.fromHtmlText("확인"), okListener);
		}
		else if (DialogType == DIALOGTYPE_DELETECERT) {
			// With memoryType 1, accepting re-reads the field, checks for the 8-character PIN and
			// starts the one-key task. With any other memoryType, ConfirmResetListener handles the
			// accept.
			DialogInterface.OnClickListener okListener = (memoryType != 1) ? new ConfirmResetListener(this) : new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					String pwd = inputFields[0].getEditableText().toString();
					// The key bytes are taken before the length check, in the same order as in
					// onClick.
					byte[] pin = toKeyBytes(currentPin);

					if (memoryType == 1) {
						if (pwd.length() != 8) {
							showInputError(inputFields[0], "PIN 번호는 8자리를 입력 하셔야 합니다.");
							return;
						}
					}
					
					showMessage("인증서 삭제를 중입니다.\n잠시만 기다려 주세요.");

					CertificateTask task = new CertificateTask(ConfirmActivity.this, getApplicationContext(), pin);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			};

			// The negative button has no listener, so it only closes the alert.
			alertDialogBuilder.setMessage(ResourceResolver.fromHtmlText(Message))
					.setCancelable(false)
					.setNegativeButton(ResourceResolver.fromHtmlText("취소"), null)
					.setPositiveButton(ResourceResolver.fromHtmlText("확인"), okListener);
		}
		else if (DialogType == DIALOGTYPE_ERROR) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			};

			alertDialogBuilder.setMessage(ResourceResolver.fromHtmlText(Message))
					.setCancelable(false)
					.setPositiveButton(ResourceResolver.fromHtmlText("확인"), listener);
		}
		else {
			DialogInterface.OnClickListener listener = new ConfirmCancelListener(this);

			alertDialogBuilder.setMessage(ResourceResolver.fromHtmlText(Message))
					.setCancelable(false)
					.setPositiveButton(ResourceResolver.fromHtmlText("확인"), listener);

		}
		// Removes any progress dialog before the alert appears.
		dismissProgress();

		// Skipped while the activity is finishing, so no alert is attached to a closing window.
		if(((Activity)hostActivity).isFinishing() == false) {
			alertDialogBuilder.show();
		}
	}

	/**
	 * Reacts only to ACTION_DOWN on one of the input fields. It records the field as focusedView
	 * and launches secure input with the prompt and label from title and contant at the same
	 * index. It returns false, so the touch still reaches the field's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// On one-field forms only slot 0 can match here, because only the created fields carry
			// this listener.
			if(v == inputFields[0]) {
				focusedView = v;

				startSecureInput(v, keySecurity, this.confirmType, title[0], contant[0]);
			}
			else if(v == inputFields[1]) {
				focusedView = v;

				startSecureInput(v, keySecurity, this.confirmType, title[1], contant[1]);
			}
			else if(v == inputFields[2]) {
				focusedView = v;

				startSecureInput(v, keySecurity, this.confirmType, title[2], contant[2]);
			}
		}
		return false;
	}

	/**
	 * Receives the secure-input result. On RESULT_OK with data, the secret and its masked form go
	 * to the focused slot through applyPinInput.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK && data != null) {
			String password = getPassword(data);
			String maskedPassword = getMaskedPassword(data);

			applyPinInput(password, maskedPassword);

			// Signature and export submit as soon as input returns, by running onClick with
			// confirm1, which is their confirm button.
			if((confirmType == 2) || (confirmType == 18)) {

				Button confirmButton = (Button)findViewById(viewFactory.getViewId("confirm1"));
				onClick(confirmButton);
			}
		}
		else if(resultCode == RESULT_CANCELED) {
			// Empty strings clear both the stored secret and the shown text for the focused field.
			// Any other result, or RESULT_OK without data, leaves the field as it was.
			applyPinInput("", "");
		}
	}

	/**
	 * Posts to a new Handler on the calling thread, so the dialog work runs on a later pass of
	 * that thread's loop. The first call creates a progress dialog, and later calls only swap its
	 * message while progressDialog stays non-null.
	 */
	void showMessage(final String message) {

		handler = new Handler();
		handler.post(new Runnable() {

			public void run() {

				if(progressDialog == null) {
					// Indeterminate and cancelable, per the two true arguments.
					progressDialog = ProgressDialog.show(ConfirmActivity.this, null, message, true, true);
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel
								(DialogInterface dialog) {

							// Cancelling the progress dialog ends the screen as a cancel. The
							// resulting onDestroy stops certManager and wipes PIN state.
							handleBackAction();
						}
					});
				}
				else {
					progressDialog.setMessage(message);
				}
			}
		});
	}

	/**
	 * Returns true when the active network is an allowed type that is connected or connecting. On
	 * false, errorCode holds the reason, and the last assignment wins. Example: with network 3 and
	 * no active connection of either type, errorCode is set to 608, then 609, then 607 because
	 * network is 3. With network 1 and mobile active, the result is false with 608.
	 */
	final boolean isNetworkAvailable() {

		try {
			ConnectivityManager connManager =
					(ConnectivityManager)hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// getActiveNetworkInfo can return null when nothing is connected. The getType call
			// below then throws, and the catch sets 607.
			NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();    

			// bit 1: Wi-Fi allowed, bit 2: mobile network allowed
			if((network & 1) != 0) {

				if(((activeNetwork.getType() == ConnectivityManager.TYPE_WIFI &&
						activeNetwork.isConnectedOrConnecting()) == true)) {

					return true;
				}
				else {
					errorCode = 608;
				}
			}

			if((network & 2) != 0) {

				if(((activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE &&
						activeNetwork.isConnectedOrConnecting()) == true)) {

					return true;
				}
				else {
					errorCode = 609;
				}
			}

			// Only these two values of network replace the per-type codes with 607. Any other
			// value keeps 608 or 609.
			if(network == 65535 || network == 3) {
				errorCode = 607;
			}
		}
		catch(Exception e) {
			errorCode = 607;
		}
		return false;
	}

	/**
	 * Focuses the offending field, clears its masked text and shows a dismiss-only alert (type 2).
	 * The stored secret for that slot is left as it was.
	 */
	private void showInputError(EditText input, String message) {

		input.requestFocus();
		input.setText("");
		setAlertDialog(message, 2);
	}

	/**
	 * Stores the secret in the PIN field for the focused slot (0 currentPin, 1 newPin, 2
	 * confirmPin) and shows the masked text in that input field.
	 */
	private void applyPinInput(String pinString, String passString) {

		if(focusedView == inputFields[0]) {
			if(inputFields[0] != null) {
				currentPin = pinString;
				inputFields[0].setText(passString);
			}
		}
		else if(focusedView == inputFields[1]) {
			if(inputFields[1] != null) {
				newPin = pinString;
				inputFields[1].setText(passString);
			}
		}
		else if(focusedView == inputFields[2]) {
			if(inputFields[2] != null) {
				confirmPin = pinString;
				inputFields[2].setText(passString);
			}
		}
	}

	/**
	 * Appends _gt to the drawable name on scaled layouts, so d_confirm_b becomes d_confirm_b_gt.
	 * confirmButton must already be assigned.
	 */
	private void setConfirmBackground(String drawable) {
		if( LayoutScaler.isScaled() ) {
			confirmButton.setBackgroundResource(viewFactory.getDrawableId(drawable+"_gt"));
		}
		else {
			confirmButton.setBackgroundResource(viewFactory.getDrawableId(drawable));
		}
	}

	/**
	 * Only delegates to the superclass. Nothing on this screen is rebuilt on a configuration
	 * change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
