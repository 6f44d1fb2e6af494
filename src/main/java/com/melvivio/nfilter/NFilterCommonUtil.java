package com.melvivio.nfilter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFAESEncryptor;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Vector;

/**
 * Base of every keypad utility: the settings copied from the view settings, the key exchange, the
 * listeners, the repeated delete and the lookups of views and resources. In activity mode the
 * keypad lives in the activity's layout; in view mode (the settings hold a view) in that view.
 */
public abstract class NFilterCommonUtil {

	/**
	 * name() is passed as the resource type, so the constants stay lowercase.
	 */
	protected enum type {
		drawable, id
	}

	protected Context context;
	protected Activity activity;
	protected Resources resources;
	protected String defPackage;
	protected NFilterViewTO nFilterViewTO;
	protected NFilterIP nFilterIP;
	protected ImageButton[] keyButton;
	protected boolean backgroundClickable;
	protected boolean BackgroundClickClose;
	protected boolean viewTopLayoutable;
	protected boolean bottomDoneButtonVisible;
	protected boolean bottomReplaceButtonVisible;
	protected boolean bottomDeleteButtonVisible;
	protected HashMap<Integer, String> foregroundImageSet;
	protected String backgroundDrawableName;
	protected Vector<NFilterOnClickListener> listeners = new Vector<NFilterOnClickListener>();

	/**
	 * Message 0 deletes one character and comes again after 100 ms, until the delete key's
	 * ACTION_UP removes it.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				remove();
				// Re-posts itself; only removeMessages(0) stops it, which reset and removeListener
				// also call.
				sendEmptyMessageDelayed(0, 100);
			}
		}
	};

	public NFilterCommonUtil(Context context, NFilterViewTO nFilterViewTO) {
		this(context, context.getPackageName(), nFilterViewTO);
	}

	public NFilterCommonUtil(Context context, String packageName, NFilterViewTO nFilterViewTO) {
		this.context = context;
		// Null when the context is not an Activity; close and findViewById then rely on the keypad
		// view.
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.resources = context.getResources();
		this.defPackage = packageName;
		this.nFilterViewTO = nFilterViewTO;
		this.backgroundClickable = nFilterViewTO.isBackgroundClickable();
		this.BackgroundClickClose = nFilterViewTO.isBackgroundClickClose();
		this.viewTopLayoutable = nFilterViewTO.isViewTopLayoutable();
		this.bottomDoneButtonVisible = nFilterViewTO.isBottomDoneButtonVisible();
		this.bottomReplaceButtonVisible = nFilterViewTO.isBottomReplaceButtonVisible();
		this.bottomDeleteButtonVisible = nFilterViewTO.isBottomDeleteButtonVisible();
		this.foregroundImageSet = nFilterViewTO.getForegroundImageSet();
		this.backgroundDrawableName = nFilterViewTO.getBackgroundDrawableName();
	}

	public abstract boolean getResource(DisplaySizeManager displaySizeManager);

	protected abstract void remove();

	public abstract void resetData();

	public abstract void resetWithViewClear();

	public void configurationChanged(DisplaySizeManager displaySizeManager) {
	}

	/**
	 * The keypad activity (it listens itself) and the listener that the host set in view mode.
	 */
	public void nFilterAddListener() {
		// The contains checks keep a listener from being added twice by repeated calls.
		if (context instanceof NFilterOnClickListener && !listeners.contains(context)) {
			listeners.add((NFilterOnClickListener) context);
		}
		NFilterOnClickListener listener = nFilterViewTO.getnFilterOnClickListener();
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void resetWithOutViewClear() {
		mHandler.removeMessages(0);
	}

	public void removeListener() {
		mHandler.removeMessages(0);
		listeners.removeAllElements();
	}

	/**
	 * Runs the key exchange once: with the key fetched from the XML URL, else with the server key
	 * given, else with a key of its own. False, after close, when it fails.
	 */
	protected boolean init_nsafer() {
		// Done once per utility; nFilterIP is set only after success, so a failure is retried on
		// the next call.
		if (nFilterIP != null) {
			return true;
		}
		NFilterIP ip = new NFilterIP(activity);
		String xmlUrl = nFilterViewTO.getServerXMLPublickKey();
		if (xmlUrl != null && !xmlUrl.equals("")) {
			// Any failure to fetch or use the XML key is reported as INTERNET_PERMISSION_DENIED.
			if (!ip.ECDHProtocol(xmlUrl)) {
				close(NFilter.INTERNET_PERMISSION_DENIED);
				return false;
			}
		} else if (nFilterViewTO.getServerPublickKey() != null) {
			ip.setServerPublicKey(new String(nFilterViewTO.getServerPublickKey()));
		} else {
			// With no server key given, it makes a key of its own.
			ip.ECDHProtocol();
		}
		try {
			// An invalid key shows up as a RuntimeException here.
			ip.Rensponder();
		} catch (RuntimeException e) {
			close(NFilter.PUBLIC_KEY_IS_INVALID);
			return false;
		}
		nFilterIP = ip;
		return true;
	}

	/**
	 * Ends the keypad with an error code: the activity returns RESULT_CANCELED with the code, a
	 * keypad view is hidden and its listeners get the code.
	 */
	protected void close(int errorCode) {
		View view = nFilterViewTO.getView();
		// Activity mode: the result carries the code, and the listeners are not called.
		if (view == null && activity != null) {
			Intent intent = activity.getIntent();
			intent.putExtra(NFilter.NFILTER_ACTIVITY_RUN_FAILED_INFO, errorCode);
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
			return;
		}
		if (view != null) {
			// View mode, or no view and no activity: the listeners still get the close.
			view.setVisibility(View.GONE);
		}
		for (int i = 0; i < listeners.size(); i++) {
			NFilterTO to = new NFilterTO();
			to.setFocus(NFilter.CLOSEFOCUS);
			to.setErrorCode(errorCode);
			listeners.elementAt(i).onNFilterClick(to);
		}
	}

	protected View findViewById(int id) {
		// 0 is what getIdentifier gives for an unknown or empty name.
		if (id == 0) {
			return null;
		}
		View view = nFilterViewTO.getView();
		if (view != null) {
			// View mode searches only inside the keypad view.
			return view.findViewById(id);
		}
		return activity == null ? null : activity.findViewById(id);
	}

	protected View findViewById(String idName) {
		return findViewById(getIdentifier(idName, type.id));
	}

	/**
	 * 0 for a name that is null or empty (the drawable sets default to empty slots).
	 */
	protected int getIdentifier(String name, type resourceType) {
		if (name == null || name.equals("")) {
			return 0;
		}
		return resources.getIdentifier(name, resourceType.name(), defPackage);
	}

	/**
	 * A random key in [0, count), lit instead of the one touched.
	 */
	protected int getFakeIndex(int count, int realIndex) {
		return new SecureRandom().nextInt(count);
	}

	protected byte[] getOnlyDigit(String s) {
		ByteArrayOutputStream digits = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			// E.g. "12-34a" gives the bytes '1', '2', '3', '4'.
			if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
				digits.write(s.charAt(i));
			}
		}
		return digits.toByteArray();
	}

	protected String readFromClipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
		// Only the first item is read; a non-text item gives null.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return null;
		}
		return clip.getItemAt(0).getText().toString();
	}

	protected void resetView(View view) {
		if (view == null) {
			return;
		}
		view.setOnClickListener(null);
		view.setOnTouchListener(null);
		view.setOnLongClickListener(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		view.setBackground(null);
	}

	/**
	 * The AES key of the AES result: the MD5 of the secret code made from the 72-character server
	 * public key.
	 */
	protected byte[] AESKeyGenerator(String serverPublicKey) {
		NFAESEncryptor encryptor = NFAESEncryptor.getInstance();
		return encryptor.hexToByteArray(encryptor.generatorMD5(
				encryptor.generatorNFilterSecretCode(encryptor.splitPubKey(serverPublicKey))));
	}

	/**
	 * The height of the top function row: weight fifths of a key's height.
	 */
	protected int funKeyTOPHeight(DisplaySizeManager displaySizeManager, int weight, int index) {
		// Integer division: a button height of 150 and a weight of 2 give 60.
		return displaySizeManager.getBtnHeight() * weight / 5;
	}
}
