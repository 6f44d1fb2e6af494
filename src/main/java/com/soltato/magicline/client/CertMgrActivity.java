/*
 * Runs a certificate manager screen: once runtime permissions are granted, it loads the stored
 * certificates on a background task and shows a loading dialog. It then builds a paged slide view
 * with one or two rows of page dots, or a "no certificate" panel. The screen's buttons launch
 * import, export, delete, password change, PIN reset and info screens through startConfirmActivity
 * or startActivityForResult with fixed request codes. onActivityResult maps those codes and
 * returned error codes to user messages, a retry, a list reload or finishing with an error. The
 * mainView flag (0 or 1) decides whether Back or a detail tap flips the container or closes the
 * screen.
 */
package com.soltato.magicline.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soltato.magicline.client.ui.CertItem;
import com.soltato.magicline.client.ui.CertLoadTask;
import com.soltato.magicline.client.ui.CertPagerView;
import com.soltato.magicline.client.ui.LayoutScaler;
import com.soltato.magicline.client.ui.Rotate3dAnimation;
import com.soltato.magicline.client.ui.ResourceResolver;

import java.io.File;

public class CertMgrActivity extends BaseCertActivity implements View.OnClickListener {
	CertPagerView slideView;
	private CertItem firstPageDots;
	private CertItem secondPageDots;
	public ViewGroup mContainer;
	public RelativeLayout mRelative;
	public LinearLayout mRelative_detailview;
	public FrameLayout frameLayout;
	public LinearLayout pageLayout;
	/**
	 * Reset to 0 on Back and on destroy; nothing here reads it.
	 */
	public int doubleCancel = 0;
	/**
	 * 1 once the list load has started, 0 before that and after destroy; guarded by the
	 * synchronized accessors.
	 */
	private int mainView = 0;
	private String appId = null;
	private String intranetIp = null;
	private String intranetAppId = null;
	private int intranetPort = 0;
	private String internetButtonMsg = null;
	private String intranetButtonMsg = null;
	/**
	 * Set by certSlideView; import, export, delete and password change are refused when it is 0,
	 * and import is refused at 20 or more.
	 */
	private int certCount = 0;
	private final int maxCertCount = 20;
	/**
	 * Import needs at least this many free bytes on external storage.
	 */
	private final long minFreeBytes = 4096L;
	private final int permissionRequestCode = 2000;
	/**
	 * Allows exactly one silent re-request of permissions before a denial is reported to the user.
	 */
	private int permissionRetryCount = 1;
	private RelativeLayout importLayout, exportLayout, deleteLayout, pinInitLayout, pwChangeLayout, useInfoLayout;
	private Button noCertImportButton;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Drops state left from an earlier list; slideView and certManager are set only by
		// certSlideView, so on a first start these are null.
		if(slideView != null)
			slideView.markFlipped();
		
		if(certManager != null)
			certManager.clearCerts();
		
		if(slideView != null)
			slideView.removeAllViews();
		
		initScreen("d_main_certmanager", 0);
		screenHelper = new PermissionChecker();
		// 312 means every required permission is already granted
		if (screenHelper.checkPermissions(this) == 312) {
			initScreen();
		}  else {
			requestPermissions(screenHelper.getMissingPermissions(), permissionRequestCode);
		}
		
	}
	
	/**
	 * Records the screen size (from the display on tablets, through cacheDisplaySize otherwise)
	 * before loading, so layout scaling in certSlideView uses current dimensions.
	 */
	private void initScreen() {
		if(MagicLine.isTablet) { 
			LayoutScaler.setScreenSize(getWindow().getWindowManager().getDefaultDisplay().getWidth(), getWindow().getWindowManager().getDefaultDisplay().getHeight());
		} else {
			cacheDisplaySize();
		}
		loadCertList();
	}
	
	/**
	 * Reused for the first load and for reloads after import, delete or a retried import, so it
	 * first clears the previous pages and certificates.
	 */
	private void loadCertList() {
		if(slideView != null)
			slideView.markFlipped();
		
		if(certManager != null)
			certManager.clearCerts();
		
		if(slideView != null)
			slideView.removeAllViews();
		
		appId = intent.getStringExtra("KEY_APPID");
		mRelative = (RelativeLayout)findViewById(viewFactory.getViewId("rotatelayout"));
		LayoutScaler.setBackground(mRelative, viewFactory);
		mContainer = (ViewGroup)findViewById(viewFactory.getViewId("certviewlayout"));
		LayoutScaler.setGroupHeight(mContainer, 0);
		
		showLoadingDialog();
		
		this.loadResourceIds();
		// Loading runs on the shared thread pool so the UI thread stays free; certSlideView builds
		// the views and dismisses the dialog.
		new CertLoadTask(this, certDomain, viewFactory).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		
		setMainView(1);
	}
	
	private void showLoadingDialog() {
		// The dialog is posted rather than shown directly, so it appears on the next pass of the
		// handler thread's message loop, after the current lifecycle call returns.
		handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog = new ProgressDialog(CertMgrActivity.this);
				progressDialog.setProgress(0);
				progressDialog.setMessage(ResourceResolver.fromHtmlText("인증서 목록을 구성 중입니다.\n잠시만 기다려 주세요."));
				progressDialog.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(slideView != null)
			clearButtonBackgrounds();
	}

	/**
	 * Always returns RESULT_CANCELED with the error code in KEY_ERRCODE and closes; the resultCode
	 * argument does not affect the result.
	 */
	private void finishWithErrorCode(int resultCode, int errCode) {
		setResult(RESULT_CANCELED, intent);
		intent.putExtra("KEY_ERRCODE", errCode);
		finish();
	}

	public synchronized void setMainView(int mainView) {
		this.mainView = mainView;
	}

	public synchronized int getMainView() {
		return mainView;
	}
	
	/**
	 * Clears any pressed-state background left on the six action rows; null rows, before
	 * setupButtons has run, are skipped.
	 */
	private void clearButtonBackgrounds() {
		RelativeLayout layout = importLayout;
		if(layout != null) layout.setBackgroundResource(0);
		layout = deleteLayout;
		if(layout != null) layout.setBackgroundResource(0);
		layout = pinInitLayout;
		if(layout != null) layout.setBackgroundResource(0);
		layout = pwChangeLayout;
		if(layout != null) layout.setBackgroundResource(0);
		layout = useInfoLayout;
		if(layout != null) layout.setBackgroundResource(0);
		layout = exportLayout;
		if(layout != null) layout.setBackgroundResource(0);
	}
	
	@Override
	protected void onDestroy() {
		doubleCancel = 0;
		setMainView(0);
		super.onDestroy();
		finishCertAction(true);
	}

	/**
	 * With mainView 0, Back plays the flip and is consumed; otherwise it finishes with 604 and
	 * still passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getMainView() == 0) {
				startSlideAnimation(1, 0f, -90f);
				setMainView(1);
				doubleCancel = 0;
				return true;
			} else {
				finishWithErrorCode(0, 604);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the page for a finished load: storage warnings for memory types 0 and 5, an early
	 * finish if errCode parses as a number, then either the pager with page dots or the empty
	 * panel, and finally button setup and dismissal of the progress dialog.
	 */
	public void certSlideView(int certCount, int certDomain, int memoryType, CertManager certManager, CertPagerView slideView, String errCode) {
		this.memoryType = memoryType;
		this.slideView = slideView;
		this.certManager = certManager;
		this.certCount = certCount;
		switch(this.memoryType) {
			case 0: {
				showMessage("검색된 SD Card가 없습니다. 확인 후 다시 이용하세요.", true);
				break;
			}
			case 5: {
				showMessage("SD Card가 사용 중 입니다.\n확인 후 다시 이용하세요.", true);
				break;
			}
		}
		frameLayout = (FrameLayout)findViewById(viewFactory.getViewId("certslideviewlayout"));
		finishWithErrorText(errCode);
		if (pageLayout != null) 
			pageLayout.removeAllViews();
		
		if(frameLayout != null)
			frameLayout.removeAllViews();
		// Rows of dots are rebuilt each time because the count can change between loads.
		if(certCount > 0) {
			int activeRid = viewFactory.getDrawableId("d_page_dot_active");
			int dimRid = viewFactory.getDrawableId("d_page_dot_dim");
			pageLayout = (LinearLayout)findViewById(viewFactory.getViewId("pagecontrollayout"));
			// Page dots wrap onto a second line after 10 certificates
			if (certCount <= 10) {
				firstPageDots = new CertItem(this, certCount, activeRid, dimRid, 0);
				pageLayout.addView(firstPageDots);
			} else {
				// Example: 14 certificates give a first row of 10 dots and a second row of 4, with
				// 10 - 4 = 6 passed as the second row's last argument.
				int firstLineLength = 10;
				int secondLineLength = certCount - firstLineLength;
				firstPageDots = new CertItem(this, firstLineLength, activeRid, dimRid, 0);
				pageLayout.addView(firstPageDots);
				secondPageDots = new CertItem(this, secondLineLength, activeRid, dimRid, firstLineLength - secondLineLength);
				secondPageDots.setPadding(0, 10, 0, 0);
				pageLayout.addView(secondPageDots);
			}
			frameLayout.addView(slideView);
			
			// Keeps drawing caches for animation so the 3D flip on mContainer can reuse them.
			mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
			setupButtons(true);
			setButtonListeners();
			// Posted so the scroll happens after the slide view has been added, moving it one
			// screen width to the right.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					slideView.scrollTo(LayoutScaler.screenWidth, 0);
				}
			});
			
		} else {
			RelativeLayout certNoLayout = null;
			RelativeLayout.LayoutParams layoutParams = null;
			certNoLayout = (RelativeLayout)View.inflate(getApplicationContext(), viewFactory.getLayoutId("d_cert_no"), null);
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			int pad = LayoutScaler.getSpacing();
			// Example: on a scaled layout 720 px wide, padding is (int)(720 * 0.06) = 43 px on
			// each side instead of the default spacing.
			if (LayoutScaler.isScaled()) {
				pad = (int)((double)(double)LayoutScaler.screenWidth * 0.06);
			}
			layoutParams.width = LayoutScaler.screenWidth;
			certNoLayout.setPadding(pad, 0, pad, 0);
			frameLayout.addView(certNoLayout, layoutParams);
			frameLayout.invalidate();
			
			setupButtons(false);
			setButtonListeners();
		}
		
		clearButtonBackgrounds();
		finishCertAction(false);
		dismissProgress();
	}
	
	/**
	 * Maps a page index to a dot row: page 3 selects dot 3 of the first row, page 12 clears the
	 * first row and selects dot 2 of the second. Negative pages are ignored; pages of 10 or more
	 * assume secondPageDots exists, as it does only when more than 10 certificates were loaded.
	 */
	public void onSlide(int page) {
		if (page < 0) return;
		
		if (page < 10) {
			if (secondPageDots != null) secondPageDots.clearSelection();
			firstPageDots.setSelectedIndex(page);
		} else {
			firstPageDots.clearSelection();
			secondPageDots.setSelectedIndex(page - 10);
		}
	}
	
	/**
	 * Looks up every action button and its row; the empty panel's own import button is used only
	 * when there are no certificates. For memory types 3 and 4 the PIN reset row is given false in
	 * setLayoutWidth and the password button gets the d_pwchange background.
	 */
	private void setupButtons(boolean isExistentCert) {
		homeButton.setOnClickListener(this);
		if (!isExistentCert) {
			noCertImportButton = (Button)findViewById(viewFactory.getViewId("nocert_certimport"));
			noCertImportButton.setOnClickListener(this);
			if (LayoutScaler.isScaled()) {
				noCertImportButton.setBackgroundResource(viewFactory.getDrawableId("d_certimport_gt"));
			}
		}
		certImportButton = (ImageButton)findViewById(viewFactory.getViewId("certimport"));
		importLayout = (RelativeLayout)findViewById(viewFactory.getViewId("certimport_layout"));
		LayoutScaler.setLayoutWidth(importLayout, true);
		certExportButton = (ImageButton)findViewById(viewFactory.getViewId("certexport"));
		exportLayout = (RelativeLayout)findViewById(viewFactory.getViewId("certexport_layout"));
		LayoutScaler.setLayoutWidth(exportLayout, true);
		certDeleteButton = (ImageButton)findViewById(viewFactory.getViewId("certdelete"));
		deleteLayout = (RelativeLayout)findViewById(viewFactory.getViewId("certdelete_layout"));
		LayoutScaler.setLayoutWidth(deleteLayout, true);
		pinInitButton = (ImageButton)findViewById(viewFactory.getViewId("pininit"));
		pinInitLayout = (RelativeLayout)findViewById(viewFactory.getViewId("pininit_layout"));
		boolean showButton = true;
		if (memoryType == 3 || memoryType == 4)
			showButton = false;
		LayoutScaler.setLayoutWidth(pinInitLayout, showButton);
		pwChangeButton = (ImageButton)findViewById(viewFactory.getViewId("pwchange"));
		if (!showButton) {
			pwChangeButton.setBackgroundResource(viewFactory.getDrawableId("d_pwchange"));
		}
		pwChangeLayout = (RelativeLayout)findViewById(viewFactory.getViewId("pwchange_layout"));
		LayoutScaler.setLayoutWidth(pwChangeLayout, true);
		useInfoButton = (ImageButton)findViewById(viewFactory.getViewId("useinfo"));
		useInfoLayout = (RelativeLayout)findViewById(viewFactory.getViewId("useinfo_layout"));
		LayoutScaler.setLayoutWidth(useInfoLayout, true);
	}
	
	/**
	 * Must run after setupButtons, which assigns the button fields used here.
	 */
	private void setButtonListeners() {
		certImportButton.setOnClickListener(this);
		useInfoButton.setOnClickListener(this);
		pinInitButton.setOnClickListener(this);
		certExportButton.setOnClickListener(this);
		certDeleteButton.setOnClickListener(this);
		pwChangeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The current page picks which certificate delete, password change and PIN reset act on.
		int dataKeyId = (slideView != null)? slideView.getAdjustedPage() : 0;
		if (homeResId == view.getId()) {
			finishWithErrorCode(0, 604);
			return;
		}
		if (certImportResId == view.getId() || noCertImportResId == view.getId()) {
			// Import is allowed only for memory types 3 and 4; for other types the tap does
			// nothing.
			if ((memoryType != 3) && (memoryType != 4)) {
				return;
			}
			if (certCount >= maxCertCount) {
				String title = "인증서 저장은 20개까지 입니다. 다른 인증서를 삭제 후 실행하세요.";
				showMessage(title, false);
				return;
			}
			File sd = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(sd.getPath());
			long bSize = stat.getBlockSize();
			long bAvail = stat.getFreeBlocks();
			// Free space is free blocks times block size, e.g. 2 blocks of 4096 bytes give 8192,
			// which passes.
			if (bAvail*bSize >= minFreeBytes) {
				Intent importIntent = new Intent(this, CertImportActivity.class);
				intranetIp = intent.getStringExtra("KEY_IP_INTRANET");
				// Intranet settings are forwarded only when the launching intent carried an
				// intranet IP; the port defaults to 0.
				if(intranetIp != null) {
					intranetPort = intent.getIntExtra("KEY_PORT_INTRANET", 0);
					intranetAppId = intent.getStringExtra("KEY_APPID_INTRANET");
					internetButtonMsg = intent.getStringExtra("KEY_INTERNETBTNMSG");
					intranetButtonMsg = intent.getStringExtra("KEY_INTRANETBTNMSG");
					importIntent.putExtra("KEY_IP_INTRANET", intranetIp);
					importIntent.putExtra("KEY_PORT_INTRANET", intranetPort);
					importIntent.putExtra("KEY_APPID_INTRANET", intranetAppId);
					importIntent.putExtra("KEY_INTERNETBTNMSG", internetButtonMsg);
					importIntent.putExtra("KEY_INTRANETBTNMSG", intranetButtonMsg);
				}
				this.startConfirmActivity(importIntent, 0, 3);
			} else {
				String title = "인증서 저장공간이 부족합니다. 확인 후 다시 이용하세요.";
				showMessage(title, false);
				return;
			}
			return;
		}
		if (certExportResId == view.getId()) {
			if (certCount <= 0) {
				String title = "저장된 인증서가 없습니다.";
				showMessage(title, false);
				return;
			} else {
				Intent exportIntent = new Intent(this, CertCountActivity.class);
				// Export is launched with request code 18, which onActivityResult uses to pick the
				// export failure message.
				this.startConfirmActivity(exportIntent, 0, 18);
			}
			return;
		}
		if (certDeleteResId == view.getId()) {
			if (certCount <= 0) {
				String title = "저장된 인증서가 없습니다.";
				showMessage(title, false);
				return;
			} else {
				Intent deleteIntent = new Intent(this, ConfirmActivity.class);
				this.startConfirmActivity(deleteIntent, dataKeyId, 6);
			}
			return;
		}
		if (pwChangeResId == view.getId()) {
			if (certCount <= 0) {
				String title = "저장된 인증서가 없습니다.";
				showMessage(title, false);
				return;
			} else {
				Intent chgpwIntent = new Intent(this, ConfirmActivity.class);
				this.startConfirmActivity(chgpwIntent, dataKeyId, 8);
			}
			return;
		}
		if (useInfoResId == view.getId()) {
			Intent useInfoIntent = new Intent(this, InfomationActivity.class);
			startActivityForResult(useInfoIntent, 7);
			return;
		}
		if (pinInitResId == view.getId()) {
			Intent pinInitIntent = new Intent(this, ConfirmActivity.class);
			this.startConfirmActivity(pinInitIntent, dataKeyId, 9);
			return;
		}
		// Any other clicked view, such as the detail layouts registered in setDetailViewOnClick,
		// flips the container when mainView is 0.
		if (pwChangeAltResId == view.getId()) {
			return;
		} else if (getMainView() == 0) {
			startSlideAnimation(1, 0f, -90f);
			setMainView(1);
			return;
		}
	}
	
	/**
	 * Same launch as the import button but without the memory type, count or free-space checks.
	 */
	private void openCertImport() {
		Intent importIntent = new Intent(this, CertImportActivity.class);
		intranetIp = intent.getStringExtra("KEY_IP_INTRANET");
		if(intranetIp != null) {
			intranetPort = intent.getIntExtra("KEY_PORT_INTRANET", 0);
			intranetAppId = intent.getStringExtra("KEY_APPID_INTRANET");
			internetButtonMsg = intent.getStringExtra("KEY_INTERNETBTNMSG");
			intranetButtonMsg = intent.getStringExtra("KEY_INTRANETBTNMSG");
			importIntent.putExtra("KEY_IP_INTRANET", intranetIp);
			importIntent.putExtra("KEY_PORT_INTRANET", intranetPort);
			importIntent.putExtra("KEY_APPID_INTRANET", intranetAppId);
			importIntent.putExtra("KEY_INTERNETBTNMSG", internetButtonMsg);
			importIntent.putExtra("KEY_INTRANETBTNMSG", intranetButtonMsg);
		}
		this.startConfirmActivity(importIntent, 0, 3);
	}

	/**
	 * Routes taps on the detail layouts to onClick, where they reach the flip branch.
	 */
	public void setDetailViewOnClick() {
		LinearLayout linearLayout = (LinearLayout) mRelative.findViewById(viewFactory.getViewId("certdetailviewlayout"));
		LinearLayout detailedLayout = (LinearLayout) mRelative.findViewById(viewFactory.getViewId("cert_detailed"));
		linearLayout.setOnClickListener(this);
		detailedLayout.setOnClickListener(this);
	}
	
	/**
	 * Rotates mContainer about its centre from 0 to -90 degrees on the Y axis over 400 ms; e.g. a
	 * 600x800 container pivots at (300, 400). setFillAfter keeps it at the end angle, and the
	 * listener receives 1. The three arguments do not change the animation.
	 */
	private void startSlideAnimation(int mainView, float degree1, float degree2) {
		float width = mContainer.getWidth()/2.0f;
		float height = mContainer.getHeight()/2.0f;
		Rotate3dAnimation anim = new Rotate3dAnimation(0.0f, -90.0f, width, height, 310.0f, true);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new FlipAnimationListener(this, 1));
		mContainer.startAnimation(anim);
	}

	/**
	 * A null or non-numeric code leaves the screen open; only a parsable code finishes it with
	 * that value.
	 */
	private void finishWithErrorText(String errCode) {
		if (errCode != null) {
			try {
				finishWithErrorCode(0, Integer.parseInt(errCode));
			} catch (Exception e) { }
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MagicLine.getErrorCode(data);
		// Failure path: only import (3) and export (18) results produce messages; a failed retry
		// confirmation (17) closes the screen with 604, and other request codes are ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			if (requestCode != 3) {
				if (requestCode == 17) {
					finishWithErrorCode(0, 604);
					return;
				} else if (requestCode != 18) {
					return;
				}
			}
			String title = null;
			int errCode = MagicLine.getErrorCode(data);
			int MRSErrCode = 0;
			// 605 asks the user to confirm a retry; the answer comes back as request 17.
			if (errCode == 605) {
				Intent importAgainIntent = new Intent(this, ConfirmActivity.class);
				this.startConfirmActivity(importAgainIntent, 0, 17);
				return;
			} else if (errCode == 607) {
				title = "네트워크 연결이 원활하지 않습니다. 네트워크 상태를 확인하시고 다시 시도하시기 바랍니다.";
			} else if (errCode == 608) {
				title = "WIFI를 사용할수 없습니다. WIFI 상태에서만 인증서 가져오기가 실행 됩니다. 네트워크 상태를 확인하시고 다시 시도하시기 바랍니다.";
			} else if (errCode == 609) {
				title = "3G를 사용할수 없습니다. 3G 상태에서만 인증서 가져오기가 실행 됩니다. 네트워크 상태를 확인하시고 다시 시도하시기 바랍니다.";
			} else if (errCode == 504) {
				title = "저장된 인증서가 없습니다.";
			} else if (errCode == 502) {
				// 3001 is silent, 1010 shows a retry hint, and any other value falls through to
				// the generic message.
				MRSErrCode = data != null ? MagicLine.getMRSErrorCode(data) : -1;
				if (MRSErrCode == 3001) {
					return;
				} else if (MRSErrCode == 1010) {
					title = "인증서 가져오기에 실패하였습니다. 다시 시도해 보시기 바랍니다.";
				}
			} else if (errCode == 501) {
				return;
			} else if (errCode == 508) {
				return;
			}
			// Generic text is chosen by request code and the error code appended, e.g. a failed
			// import with 503 ends in "(503)".
			if (title == null) {
				if (requestCode == 3) {
					title = "인증서 가져오기에 실패하였습니다. ";
				} else if (requestCode == 18) {
					title = "인증서 내보내기에 실패하였습니다. ";
				}
				title = title + "(" + errCode + ")";
			}
			showMessage(title, false);
			return;
		}
		// Success path: import (3), delete (6) and a confirmed retry (17) reload the list, PIN
		// reset (9) opens the confirm screen, and other codes do nothing.
		if (requestCode != 3 && requestCode != 6) {
			if (requestCode == 9) {
				openConfirmScreen();
				return;
			}
			if (requestCode != 17) {
				return;
			}
		}
		loadCertList();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
		if (requestCode == permissionRequestCode) {
			// The first callback does not report denial: it lowers the retry count, asks again for
			// whatever is still missing, or builds the screen if nothing is.
			if (permissionRetryCount != 1) {
				// 312: all permissions granted, 212: at least one denied
				int result = 312;
				for (int i = 0; i < grantResult.length; i++) {
					// -1 is PackageManager.PERMISSION_DENIED; one denial is enough to show the
					// message instead of building the screen.
					if (grantResult[i] == -1) {
						result = 212;
						break;
					}
				}
				if (result == 312) {
					initScreen();
				} else {
					String msg = "앱을 사용 하기 위해서는 Permission을 허용해야 사용 가능합니다. 확인 후 이용해주시기 바랍니다.";
					showMessage(msg, true);
				}
				return;
			}
			permissionRetryCount--;
			if (screenHelper.checkPermissions(this) != 312) {
				requestPermissions(screenHelper.getMissingPermissions(), permissionRequestCode);
				return;
			}
			initScreen();
		}
	}
}
