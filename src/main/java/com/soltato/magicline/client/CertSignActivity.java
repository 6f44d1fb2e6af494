/*
 * Lists the loaded certificates for signing, hands the chosen one and the data to be signed to
 * ConfirmActivity, and passes its signed result back to the caller. onCreate reads the signing
 * extras and decides from the calling package whether the manage button is shown. It starts a
 * CertLoadTask when the static tempCertHandler is empty, then fills the list through certListView.
 * The activity's own exits go through finishWithResult, which puts either the signer values or
 * error codes into the launching intent before setResult and finish. onDestroy releases both
 * manager references and clears the static one.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltato.magicline.client.ui.CertLoadTask;
import com.soltato.magicline.client.ui.CertViewBuilder;
import com.soltato.magicline.client.ui.LayoutParamsFactory;

public class CertSignActivity extends BaseCertActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shared across instances. onCreate and refreshViews copy it into certManager and start a
	 * CertLoadTask when it is null, and onDestroy releases it and sets it back to null.
	 */
	public static CertManager tempCertHandler;
	
	/**
	 * Holds the tapped list row position, or in onClick the tapped view's id; it is -1 until the
	 * user picks something.
	 */
	private int mSelectIndex = -1;
	private byte[] mToBeSignedData = null;
	private String mSubjectDN = null;
	/**
	 * These signer values are filled from the confirm screen's result in onActivityResult and
	 * reach the result intent only on RESULT_OK.
	 */
	private byte[] mSignedData = null;
	private byte[] mSignerCert = null;
	private byte[] mSignerVIDRandom = null;
	private String mSubjectDNBase64 = null;
	private String mSignedDataBase64 = null;
	private String mSignerCertBase64 = null;
	private String mSignerVIDRandomBase64 = null;
	/**
	 * Read from KEY_CONFIRMTYPE. handleBack maps 2 to error 604 and 18 to 501; any other value
	 * makes back set no result here.
	 */
	private int mConfirmType = 0;
	private int mSignTryCount = 0;
	private boolean mSignCertDelete = false;
	private ListView listView = null;
	/**
	 * Set only when savedInstanceState is null, so after a recreation it stays null and the manage
	 * button is hidden.
	 */
	private String mCallingActivity = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cacheDisplaySize();
		
		initScreen("d_main_certsign",flag);

		listView = (ListView)findViewById(viewFactory.getViewId("listview"));		
		titleImage.setBackgroundResource(viewFactory.getDrawableId("d_title_09"));
		
		if(!MagicLine.isTablet){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		if (savedInstanceState == null) {
			// getCallingPackage returns null unless this activity was started for a result, which
			// also hides the manage button.
			mCallingActivity = this.getCallingPackage();
		}
		
		// Without a launching intent there is nothing to sign, so the screen closes with error
		// type 602.
		if (intent != null) {
			this.mToBeSignedData = intent.getByteArrayExtra("KEY_SIGN_TOBESIGNDATA");
			this.mSignTryCount = intent.getIntExtra("KEY_SIGN_TRYCOUNT", 0);
			this.mSignCertDelete = intent.getBooleanExtra("KEY_SIGN_CERTDELETE", false);
			this.mConfirmType = intent.getIntExtra("KEY_CONFIRMTYPE", 0);
			homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));
			homeButton.setOnClickListener(this);
			if (mCallingActivity != null) {
				// Only these three calling packages get the manage button, whose click ends the
				// screen with code 7172.
				if (mCallingActivity.equals("com.sds.BizAppLauncher") || mCallingActivity.equals("kr.go.mobile.mobp.mff") || mCallingActivity.equals("kr.go.mobile.mobp.iff")) {
					manageButton.setVisibility(View.VISIBLE);
					manageButton.setOnClickListener(this);				
				}
				else {
					manageButton.setVisibility(View.INVISIBLE);
				}
			}
			else {
				manageButton.setVisibility(View.INVISIBLE);
			}
			
			// Certificates are loaded in the background only when no manager is already held in
			// tempCertHandler.
			if(tempCertHandler == null){
				CertLoadTask certClist = new CertLoadTask(this,certDomain,viewFactory);
				certClist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
			}
		
			// CertCount and StringError come from the launching intent; a count of 0 makes
			// certListView close the screen with 602.
			int mEventCount = intent.getIntExtra("CertCount", 0);
			String mErrMsg = intent.getStringExtra("StringError");	
			
			certManager = tempCertHandler;
			certListView(mEventCount,certDomain,memoryType,certManager,mErrMsg);
		}
		else {
			finishWithResult(Activity.RESULT_CANCELED, 602, -1);
		}	
	
	}
	
	/**
	 * Repeats the button and list setup from onCreate without reading the signing extras again,
	 * and relies on intent being non-null.
	 */
	private void refreshViews() {
		homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));
		homeButton.setOnClickListener(this);
		if (mCallingActivity != null) {
			if (mCallingActivity.equals("com.sds.BizAppLauncher") || mCallingActivity.equals("kr.go.mobile.mobp.mff") || mCallingActivity.equals("kr.go.mobile.mobp.iff")) {
				manageButton.setVisibility(View.VISIBLE);
				manageButton.setOnClickListener(this);				
			}
			else {
				manageButton.setVisibility(View.INVISIBLE);
			}
		}
		else {
			manageButton.setVisibility(View.INVISIBLE);
		}
		
		if(tempCertHandler == null){
			CertLoadTask certClist = new CertLoadTask(this,certDomain,viewFactory);
			certClist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
		}
	
		int mEventCount = intent.getIntExtra("CertCount", 0);
		String mErrMsg = intent.getStringExtra("StringError");	
		
		certManager = tempCertHandler;
		certListView(mEventCount,certDomain,memoryType,certManager,mErrMsg);
	}
	
	/**
	 * Stores the manager, domain and memory type, then binds the certificate list, or finishes
	 * with 602 when eventCount is 0 or less. A non-null errMsg is parsed as a decimal error type
	 * and finishes the screen before the count is checked. Any exception raised while building is
	 * caught here, so updateLayout still runs.
	 */
	public void certListView(int eventCount,int certDomain,int certType,CertManager cert,String errMsg){
		certManager = cert;
		this.certDomain = certDomain;
		this.memoryType = certType;
		dialogHelper = new LayoutParamsFactory();
		
		try {
			passwordPad = new CertViewBuilder(this);
			
			if( errMsg!=null ) {
				finishWithErrorString(errMsg);
			}
			
			if (eventCount > 0) {
				CertSignListAdapter listAdapter = new CertSignListAdapter(this, this, viewFactory.getLayoutId("d_certlist_view"), cert.getCertList(), certType);
				listView.setAdapter(listAdapter);
				listView.setSelector(viewFactory.getDrawableId("d_list_selector"));
				listView.setOnItemClickListener(this);
				listView.setDivider(null);
			}
			else {			
				finishWithResult(Activity.RESULT_CANCELED, 602, -1);				
			}
		}
		catch (Exception e) {
		}
		updateLayout();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The row position becomes the selected index and is passed to startConfirmActivity with
		// the stored confirm type; only this path forwards the cert-delete flag.
		mSelectIndex = position;
		
		Intent sendIntent = new Intent(this, ConfirmActivity.class);
		sendIntent.putExtra("KEY_SIGN_TOBESIGNDATA", this.mToBeSignedData);
		sendIntent.putExtra("KEY_SIGN_TRYCOUNT", this.mSignTryCount);
		sendIntent.putExtra("KEY_SIGN_CERTDELETE", this.mSignCertDelete);
		startConfirmActivity(sendIntent, this.mSelectIndex, this.mConfirmType);
	}	

	/**
	 * Maps the confirm type to the cancel code reported to the caller. For example, type 18
	 * finishes with RESULT_CANCELED and KEY_ERRCODE 501, while type 0 does nothing here.
	 */
	private void handleBack() {
		if (this.mConfirmType == 2)
			finishWithResult(Activity.RESULT_CANCELED, 604, -1);
		else if (this.mConfirmType == 18)
			finishWithResult(Activity.RESULT_CANCELED, 501, -1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			handleBack();
		}
		// The default back handling still runs after handleBack, so for types other than 2 and 18
		// the activity closes without a result set here.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// The view id is kept as the selected index, so any other clicked view hands its id to
		// startConfirmActivity with confirm type 2.
		mSelectIndex = v.getId();
		
		if (homeResId == mSelectIndex) {
			handleBack();
		}
		else if (btnManageResId == mSelectIndex) {
			finishWithResult(Activity.RESULT_CANCELED, 7172, -1);
		}
		else {			
			Intent sendIntent = new Intent(this, ConfirmActivity.class);
			sendIntent.putExtra("KEY_SIGN_TOBESIGNDATA", this.mToBeSignedData);
			sendIntent.putExtra("KEY_SIGN_TRYCOUNT", this.mSignTryCount);
			startConfirmActivity(sendIntent, this.mSelectIndex, 2);
		}
	}	
	
	/**
	 * Reuses the launching intent as the result. On RESULT_OK it carries the certificate, signed
	 * data, VID random value and subject DN in raw and Base64 forms. On RESULT_CANCELED it carries
	 * errType and errCode; for example, finishWithResult(RESULT_CANCELED, 602, -1) returns
	 * KEY_ERRCODE 602 and KEY_MRS_ERRORCODE -1.
	 */
	private void finishWithResult(int resultOk, int errType, int errCode) {		
		if (intent == null) {
			intent = this.getIntent();
		}
		
		if (resultOk == Activity.RESULT_OK) {						
			intent.putExtra("KEY_SIGN_CERTIFICATE", this.mSignerCert);
			intent.putExtra("KEY_SIGN_SIGNEDDATA", this.mSignedData);
			intent.putExtra("KEY_SIGN_VIDRANDOM", this.mSignerVIDRandom);
			intent.putExtra("KEY_SIGN_SUBJECTDN", this.mSubjectDN);
			
			intent.putExtra("KEY_SIGN_CERTIFICATE_TOBASE64", this.mSignerCertBase64);
			intent.putExtra("KEY_SIGN_SIGNEDDATA_TOBASE64", this.mSignedDataBase64);
			intent.putExtra("KEY_SIGN_VIDRANDOM_TOBASE64", this.mSignerVIDRandomBase64);
			intent.putExtra("KEY_SIGN_SUBJECTDN_TOBASE64", this.mSubjectDNBase64);
		}
		else if (resultOk == Activity.RESULT_CANCELED) {
			intent.putExtra("KEY_ERRCODE", errType);
			intent.putExtra("KEY_MRS_ERRORCODE", errCode);
		}		
		setResult(resultOk, intent);		
		finish();
	}
	
	private void finishWithError(int resultOk, int errType) {
		finishWithResult(resultOk, errType, -1);
	}
	
	/**
	 * errMsg must hold a decimal integer such as "603", which becomes the error type; non-numeric
	 * text makes parseInt throw NumberFormatException.
	 */
	private void finishWithErrorString(String errMsg) {
		if(errMsg != null) {
			finishWithResult(Activity.RESULT_CANCELED, Integer.parseInt(errMsg), -1);
		}
	}
	
	/**
	 * Handles the confirm screen's result. On success the signer values are copied through
	 * MagicLine's getters and the screen finishes with RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		
		// A result without a data intent is ignored and this screen stays open.
		if (data == null) {
			return;
		}
		
		if (resultCode == Activity.RESULT_OK) {			
			this.mSignedData = MagicLine.getSignedData(data);
			this.mSignerCert = MagicLine.getSignerCert(data);
			this.mSignerVIDRandom = MagicLine.getSignerVIDRandom(data);
			this.mSubjectDN = MagicLine.getSignerSubjectDN(data);
			
			this.mSignedDataBase64 = MagicLine.getSignedDataBase64(data);
			this.mSignerCertBase64 = MagicLine.getSignerCertBase64(data);
			this.mSignerVIDRandomBase64 = MagicLine.getSignerVIDRandomBase64(data);
			this.mSubjectDNBase64 = MagicLine.getSignerSubjectDNBase64(data);
			
			finishWithResult(Activity.RESULT_OK, 0, -1);
		}
		else {			
			// For other errors, resultCode, KEY_ERRCODE (default 0) and KEY_MRS_ERRORCODE (default
			// -1) are passed on unchanged.
			int errorCode = data.getIntExtra("KEY_ERRCODE", 0);
			int mrsCode = data.getIntExtra("KEY_MRS_ERRORCODE", -1);
			// 604, 501 은 결과로 전달하지 않음
			if (errorCode == 604 || errorCode == 501) {} 		
			else {
				finishWithResult(resultCode, errorCode, mrsCode);			
			}
		}
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
		
		// Both references are released and cleared when certManager is set. Both are then nulled,
		// so the next onCreate sees tempCertHandler as null and starts a new CertLoadTask.
		if (certManager != null ) {
			certManager.release();
			certManager.clearCerts();
			if(tempCertHandler != null){
				tempCertHandler.release();
				tempCertHandler.clearCerts();
			}
		}
		certManager = null;
		tempCertHandler = null;
	}

	 
	/** 목록을 채운 뒤 불린다. 목록 화면은 레이아웃에서 크기가 정해지므로 더 할 일이 없다. */
	private void updateLayout() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

}
