package com.soltato.magicline.client;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.soltato.magicline.client.ui.CertLoadTask;

/**
 * Invisible first step of signing (2) and export (18). It counts the stored certificates in the
 * background, then opens CertSignActivity for the choice and hands its result back to the caller.
 */
public class CertCountActivity extends BaseCertActivity {
	private int confirmType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initScreen("d_transparent_view", flag);
		confirmType = intent.getIntExtra(MagicLineType.KEY_CONFIRMTYPE, 0);
		// The task reports back through certCountView.
		new CertLoadTask(this, certDomain, viewFactory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Callback of CertLoadTask. memType is the storage state (3 mounted, 5 shared, 0 none) that
	 * replaces the KEY_MEMORYTYPE of the caller, so the later screens open the same store.
	 */
	public void certCountView(int count, int certDomain, int memType, CertManager cm, String err) {
		// err carries the numeric error code as text and is returned to the caller as KEY_ERRCODE.
		if (err != null) {
			finishWithError(Integer.parseInt(err));
			return;
		}
		// With no certificates, the error depends on the flow: 18 (export) gets the move error,
		// anything else the signing error.
		if (count <= 0) {
			finishWithError(confirmType == 18 ? MagicLineType.MAGICLINE_CERTMOVE_EMPTY_CERT : MagicLineType.MAGICLINE_SIGN_EMPTY_CERT);
			return;
		}
		Intent signIntent = new Intent(this, CertSignActivity.class);
		signIntent.putExtras(intent);
		signIntent.putExtra("CertCount", count);
		signIntent.putExtra("StringError", err);
		signIntent.putExtra(MagicLineType.KEY_MEMORYTYPE, memType);
		// The request code is confirmType. onActivityResult does not check it.
		startActivityForResult(signIntent, confirmType);
	}

	private void finishWithError(int errCode) {
		intent.putExtra(MagicLineType.KEY_ERRCODE, errCode);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CertSignActivity's result code and data go back to the caller unchanged, including null
		// data.
		setResult(resultCode, data);
		finish();
	}
}
