package com.soltato.magicline.client;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltato.magicline.client.ui.SeparatorViewFactory;
import com.soltato.magicline.client.ui.StorageProgressTimer;
import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSCallback;
import com.soltato.magicmrs.MagicMRSResult;

/**
 * Imports a certificate from another device through the MagicMRS relay (by QR code or by auth
 * code), stores it, and shows the "import finished" confirmation. Ends with RESULT_OK, or with
 * RESULT_CANCELED and KEY_ERRCODE / KEY_MRS_ERRORCODE.
 */
public class CertImportActivity extends BaseCertActivity implements MagicMRSCallback {
	private MagicMRS magicMrs = null;
	private StorageProgressTimer sessionTimer = null;
	private ProgressBar sessionBar = null;
	private TextView sessionText = null;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initScreen("d_transparent_view", flag);

		// The network is checked before any view is built or relay session opened. On failure the
		// relay error is -1.
		int networkError = checkNetwork();
		if (networkError != 0) {
			finishWithResult(Activity.RESULT_CANCELED, networkError, -1);
			return;
		}

		// 세션 남은 시간 표시
		LinearLayout sessionLayout = new LinearLayout(this);
		sessionLayout.setOrientation(LinearLayout.VERTICAL);
		sessionBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		sessionText = new TextView(this);
		sessionLayout.addView(sessionBar);
		sessionLayout.addView(sessionText);
		addContentView(sessionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The static display info is cleared so that startSessionTimer waits for this session's
		// value, not one left from an earlier session.
		MagicMRS.mrsDisplayInfo = null;
		magicMrs = new MagicMRS(this, this);
		magicMrs.initializeMagicMRS();
		magicMrs.setURL(ip, String.valueOf(port));
		if (importTypeQr) {
			magicMrs.importCertificateWithQRCode(importScreenOn);
		} else {
			magicMrs.importCertificateWithAuthCode(importScreenOn);
		}
		mainHandler.post(startSessionTimer);
	}

	/** Starts the countdown once the relay has answered the first request with the session time. */
	private final Runnable startSessionTimer = new Runnable() {
		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			// Polls every 500 ms until the relay sets the display info. It stops once the screen
			// is finishing, and onDestroy removes it.
			if (MagicMRS.mrsDisplayInfo == null) {
				mainHandler.postDelayed(this, 500);
				return;
			}
			int seconds = MagicMRS.mrsDisplayInfo.getSessionTime();
			sessionBar.setMax(seconds);
			sessionBar.setProgress(seconds);
			sessionTimer = new StorageProgressTimer(CertImportActivity.this, sessionBar, sessionText, seconds);
			sessionTimer.startTimer();
		}
	};

	/**
	 * 0 when the active network is one that KEY_NETWORK allows (bit 1 Wi-Fi, bit 2 mobile), else
	 * 608 (Wi-Fi only), 609 (mobile only) or 607.
	 */
	private int checkNetwork() {
		// With no active network, active is null. The resulting exception is caught and reported
		// as 607.
		int code = MagicLineType.MAGICLINE_NETWORK_ERROR;
		try {
			NetworkInfo active = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// A Wi-Fi miss sets 608. If mobile is also allowed and missing, 609 replaces it.
			// Allowing both resets the code to 607.
			if ((network & MagicLineType.VALUE_NETWORK_WIFI) != 0) {
				if (active.getType() == ConnectivityManager.TYPE_WIFI && active.isConnectedOrConnecting()) {
					return 0;
				}
				code = MagicLineType.MAGICLINE_NETWORK_ERROR_WIFI;
			}
			if ((network & MagicLineType.VALUE_NETWORK_3G) != 0) {
				if (active.getType() == ConnectivityManager.TYPE_MOBILE && active.isConnectedOrConnecting()) {
					return 0;
				}
				code = MagicLineType.MAGICLINE_NETWORK_ERROR_3G;
			}
			if (network == MagicLineType.VALUE_NETWORK_ALL || network == 3) {
				code = MagicLineType.MAGICLINE_NETWORK_ERROR;
			}
		} catch (Exception e) {
			code = MagicLineType.MAGICLINE_NETWORK_ERROR;
		}
		return code;
	}

	/** MagicMRS calls this on a worker thread; the result is handled on the UI thread. */
	public void MRSCallbackResult(final int callbackCode, final MagicMRSResult result, final MRSCertificate cert) {
		// getErrorCode is read on the UI thread, so result must not be null.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				importFinished(callbackCode, result.getErrorCode(), cert);
			}
		});
	}

	/** mode is the callback code (2 QR, 3 auth code), which mapErrorCode tells apart. */
	private void importFinished(int mode, int mrsErrorCode, MRSCertificate cert) {
		// The countdown stops on both success and failure.
		if (sessionTimer != null) {
			sessionTimer.stopTimer(true);
		}
		// A missing certificate counts as failure even when the relay code is 0.
		if (mrsErrorCode != 0 || cert == null) {
			finishWithResult(Activity.RESULT_CANCELED, SeparatorViewFactory.mapErrorCode(mode, mrsErrorCode), mrsErrorCode);
			return;
		}
		try {
			// The store is opened with the current storage state and released before the
			// confirmation screen opens.
			certManager = new CertManager(this);
			certManager.open(StorageProgressTimer.getStorageState(certManager.useDefaultMode()), certDomain);
			certManager.writeCertAndKey(cert.getSignCert(), cert.getSignPri(), cert.getKmCert(), cert.getKmPri());
			certManager.release();
			certManager = null;
		} catch (Exception e) {
			certManager = null;
			// Reports the move error. The relay code here is always 0.
			finishWithResult(Activity.RESULT_CANCELED, MagicLineType.MAGICLINE_CERTMOVE_FAIL, mrsErrorCode);
			return;
		}
		// 가져오기 완료 화면 (ConfirmActivity type 4), its OK ends this screen
		startConfirmActivity(new Intent(this, ConfirmActivity.class), 0, MagicLineType.VALUE_CERTIMPORT_SUCCESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the return from the confirmation screen ends with RESULT_OK, whatever result that
		// screen gives.
		if (requestCode == MagicLineType.VALUE_CERTIMPORT_SUCCESS) {
			finishWithResult(Activity.RESULT_OK, 0, -1);
		}
	}

	private void finishWithResult(int resultCode, int errCode, int mrsErrorCode) {
		// Error extras are set only on failure. A relay code of -1 means the relay gave no error.
		if (resultCode != Activity.RESULT_OK) {
			intent.putExtra(MagicLineType.KEY_ERRCODE, errCode);
			intent.putExtra("KEY_MRS_ERRORCODE", mrsErrorCode);
		}
		// magicMrs is set to null so that onDestroy does not finalize the session a second time.
		if (magicMrs != null) {
			magicMrs.finalizeMagicMRS();
			magicMrs = null;
		}
		setResult(resultCode, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removing the poll keeps it from touching views after the screen is destroyed.
		mainHandler.removeCallbacks(startSessionTimer);
		if (sessionTimer != null) {
			sessionTimer.stopTimer(true);
		}
		// A relay session left open would send the next screen's results here.
		if (magicMrs != null) {
			magicMrs.finalizeMagicMRS();
			magicMrs = null;
		}
		super.onDestroy();
	}
}
