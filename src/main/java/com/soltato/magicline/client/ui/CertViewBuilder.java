/*
 * Builds the views used on certificate screens: plain text views, gray labels, masked PIN fields
 * and numbered notice blocks, all created on the Context given at construction. fillCertInfo
 * writes one certificate's owner, issuer, data and expiry text into an existing layout. That
 * layout is either a list cell filled from CertManager, or the current activity's own views filled
 * from intent extras. Text is enlarged when MagicLine.isTablet is set. fillCertInfo without a cell
 * and hideConfirmView both cast the context to Activity, so the builder must be made with an
 * Activity before they are used.
 */
package com.soltato.magicline.client.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltato.magicline.client.CertManager;
import com.soltato.magicline.client.MagicLine;

/**
 * CertViewBuilder 클래스는 인증서 관련 UI 뷰를 생성하고 구성하는 빌더 클래스입니다.
 *
 */
public final class CertViewBuilder {
	/**
	 * Every view made here is created on this context, and it is also searched for views when it
	 * is an Activity.
	 */
	private Context context;

	public CertViewBuilder(Context c) {
		context = c;
	}

	private void releaseContext() {
		context = null;
	}

	/**
	 * A single-line, focusable field whose text is drawn masked by the password transformation.
	 */
	private EditText createPasswordField() {
		EditText v = new EditText(context);
		v.setSingleLine(true);
		v.setFocusable(true);
		v.setTransformationMethod(PasswordTransformationMethod.getInstance());
		return v;
	}

	/**
	 * The size goes to setTextSize(float), so it is in scaled pixels; the color is a packed ARGB
	 * int.
	 */
	public final TextView createTextView(int color, int size) {
		TextView tv = new TextView(context);
		tv.setTextColor(color);
		tv.setTextSize(size);
		return tv;
	}

	/**
	 *
	 * @param index               인증서 목록 인덱스
	 * @param cellContainerLayout 인증서 뷰 레이아웃
	 * @param activityIntent      detailedview 인텐트
	 * @param resolver            리소스 resolver
	 * @param certManager 인증서 매니저
	 * @param textColor           기본 텍스트 색상
	 * @param ownerColor          사용자 텍스트 색상
	 */
	public final void fillCertInfo(int index, View cellContainerLayout,
								   Intent activityIntent, ResourceResolver resolver,
								   CertManager certManager, int textColor, int ownerColor) {
		TextView pkiTypeTextView = null;
		TextView ownerTextView = null;
		TextView issuerTextView = null;
		TextView oidTextView = null;
		TextView expDateTextView = null;
		TextView colon_issuerTextView = null;
		TextView colon_oidTextView = null;
		TextView colon_expDateTextView = null;
		TextView title_cn_issuerTextView = null;
		TextView title_oidTextView = null;
		TextView title_expDateTextView = null;

		String owner = null;
		String issuer = null;
		String oid = null;
		String expDate = null;

		// A non-null cell means a list item: views are looked up inside it and the data comes from
		// certManager at index. Otherwise the data comes from the intent extras and the views come
		// from the activity's layout.
		if (cellContainerLayout != null) {
			pkiTypeTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("pkitype"));
			ownerTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("certsubject"));
			issuerTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("certissuer"));
			oidTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("certoid"));
			expDateTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("certexpireDate"));
			colon_issuerTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("colon_certissuer"));
			colon_oidTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("colon_certoid"));
			colon_expDateTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("colon_certexpireDate"));
			title_cn_issuerTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("title_certissuer"));
			title_oidTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("title_certoid"));
			title_expDateTextView = (TextView) cellContainerLayout.findViewById(resolver.getViewId("title_certexpireDate"));

			ImageView ivSmallCertType = (ImageView) cellContainerLayout.findViewById(resolver.getViewId("img_small_auth"));

			// The certificate type selects the small icon and the type label shown in the cell.
			int certType = certManager.getCertType(index);
			new LayoutScaler();
			LayoutScaler.bindLabel(ivSmallCertType, pkiTypeTextView, certType, resolver);

			owner = certManager.getOwnerName(index);
			issuer = certManager.getShortSubject(index);
			oid = certManager.getCertData(index);
			expDate = certManager.getValidTo(index);
			// Only the first ten characters of the expiry text are kept, and a shorter string
			// throws StringIndexOutOfBoundsException. The intent branch shows its extra unchanged.
			expDate = expDate.substring(0, 10);
		} else {
			owner = activityIntent.getStringExtra("KEY_CERTUSER");
			issuer = activityIntent.getStringExtra("KEY_CERTISSUER");
			oid = activityIntent.getStringExtra("KEY_CERTOID");
			expDate = activityIntent.getStringExtra("KEY_EXPIRETO");

			// The context must be an Activity here, or the cast throws ClassCastException.
			Activity ctx = (Activity) context;
			pkiTypeTextView = (TextView) ctx.findViewById(resolver.getViewId("pkitype"));
			ownerTextView = (TextView) ctx.findViewById(resolver.getViewId("certsubject"));
			issuerTextView = (TextView) ctx.findViewById(resolver.getViewId("certissuer"));
			oidTextView = (TextView) ctx.findViewById(resolver.getViewId("certoid"));
			expDateTextView = (TextView) ctx.findViewById(resolver.getViewId("certexpireDate"));
			colon_issuerTextView = (TextView) ctx.findViewById(resolver.getViewId("colon_certissuer"));
			colon_oidTextView = (TextView) ctx.findViewById(resolver.getViewId("colon_certoid"));
			colon_expDateTextView = (TextView) ctx.findViewById(resolver.getViewId("colon_certexpireDate"));
			title_cn_issuerTextView = (TextView) ctx.findViewById(resolver.getViewId("title_certissuer"));
			title_oidTextView = (TextView) ctx.findViewById(resolver.getViewId("title_certoid"));
			title_expDateTextView = (TextView) ctx.findViewById(resolver.getViewId("title_certexpireDate"));
		}
		// Each of these views must exist in the searched layout, because a null from findViewById
		// makes the calls below throw NullPointerException.
		pkiTypeTextView.setTextColor(textColor);
		ownerTextView.setText(owner);
		// Only the owner name gets ownerColor; the type label, titles, colons and values all use
		// textColor.
		ownerTextView.setTextColor(ownerColor);
		issuerTextView.setText(issuer);
		issuerTextView.setTextColor(textColor);
		oidTextView.setText(oid);
		oidTextView.setTextColor(textColor);
		expDateTextView.setText(expDate);
		expDateTextView.setTextColor(textColor);

		title_cn_issuerTextView.setTextColor(textColor);
		title_oidTextView.setTextColor(textColor);
		title_expDateTextView.setTextColor(textColor);
		colon_issuerTextView.setTextColor(textColor);
		colon_oidTextView.setTextColor(textColor);
		colon_expDateTextView.setTextColor(textColor);
		// On tablets all eleven text views are raised to 25 sp.
		if (MagicLine.isTablet) {
			pkiTypeTextView.setTextSize(25);
			ownerTextView.setTextSize(25);
			issuerTextView.setTextSize(25);
			oidTextView.setTextSize(25);
			expDateTextView.setTextSize(25);

			title_cn_issuerTextView.setTextSize(25);
			title_oidTextView.setTextSize(25);
			title_expDateTextView.setTextSize(25);
			colon_issuerTextView.setTextSize(25);
			colon_oidTextView.setTextSize(25);
			colon_expDateTextView.setTextSize(25);
		}
	}

	public final TextView createLabel(String text, int size) {
		// Gray text with left gravity, so wrapped lines start at the left edge.
		TextView tv = createTextView(UiMessages.colorTextGray, size);
		tv.setGravity(Gravity.LEFT);
		tv.setText(text);
		tv.setGravity(Gravity.LEFT);
		return tv;
	}

	public final TextView createDefaultLabel(String text) {
		// 15 sp is the default label size.
		return createLabel(text, 15);
	}

	public final EditText createPinField() {
		EditText et = createPasswordField();

		// inputType="none"
		et.setInputType(EditorInfo.TYPE_NULL);

		if (MagicLine.isTablet) {
			et.setTextSize(30);
		}

		// Masking is set again after setInputType, because changing the input type of a
		// single-line field can replace its transformation and show the text in the clear.
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		return et;
	}

	public final void hideConfirmView(ResourceResolver resolver) {
		LinearLayout confirmView = (LinearLayout) ((Activity) context).findViewById(resolver.getViewId("confirm_view"));
		// Height 0 with weight 0 collapses the confirm view. The cast requires its parent to be a
		// LinearLayout, so that its layout params are LinearLayout.LayoutParams.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) confirmView.getLayoutParams();
		lp.height = 0;
		lp.weight = 0.0f;
	}

	public final void addWarningSection(LinearLayout tl) {
		// A red header at 14 sp comes first, then one row per message holding a gray number and
		// the message text.
		TextView headerTv = createTextView(Color.RED, 14);
		headerTv.setGravity(Gravity.LEFT);
		headerTv.setText("[\uc8fc\uc758]");
		tl.addView(headerTv);
		String[] warningMessages = {"\ube44\ubc00\ubc88\ud638 \uc720\ucd9c \ubc0f \uac01\uc885 \ud574\ud0b9\uc5d0 \ub300\ube44\ud558\uc5ec \ube44\ubc00\ubc88\ud638\uc5d0 \ud2b9\uc218\ubb38\uc790(!@#$%^&*\ub4f1)\uc744 \ud3ec\ud568\ud558\uc5ec \uc124\uc815\ud558\uc2e4 \uac83\uc744 \uad8c\uace0 \ud569\ub2c8\ub2e4.",
				"HSM\uc758 PIN\ubc88\ud638\ub294 8\uc790\ub9ac\ub9cc \uc124\uc815\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.",
				"5\ud68c \uc785\ub825 \uc624\ub958\uc2dc HSM\uc758 \ub370\uc774\ud130\uac00 \uc0ad\uc81c \ub429\ub2c8\ub2e4."};
		// i runs from 1 to 3 to print the numbers "1. " to "3. " while reading warningMessages[i -
		// 1]. The bound must match the array length, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 1; i < 4; i++) {
			LinearLayout rowLayout = new LinearLayout(context);
			// 0 is LinearLayout.HORIZONTAL, which keeps the number and the text on one line.
			rowLayout.setOrientation(0);
			TextView indexText = createTextView(UiMessages.colorTextGray, 14);
			indexText.setText(i + ". ");
			rowLayout.addView(indexText);
			TextView warningText = createTextView(UiMessages.colorTextGray, 14);
			warningText.setText(warningMessages[i - 1]);
			rowLayout.addView(warningText);
			tl.addView(rowLayout);
		}
	}

	public final void addNoticeSection(LinearLayout tl) {
		// Same layout as the warning section, but at 15 sp and with two rows.
		TextView headerTv = createTextView(Color.RED, 15);
		headerTv.setGravity(Gravity.LEFT);
		headerTv.setText("\uc720\uc758\uc0ac\ud56d");
		tl.addView(headerTv);
		String[] noticeMessages = {"\ucd08\uae30\ud654\ub97c \ud558\uc2dc\uba74 \ubcf4\uc548\ud1a0\ud070\uc5d0 \uc800\uc7a5\ub418\uc5b4 \uc788\ub294 \ubaa8\ub4e0 \uc778\uc99d\uc11c\uac00 \uc0ad\uc81c \ub429\ub2c8\ub2e4.",
				"\ucd08\uae30\ud654 \uc774\ud6c4 PIN \ubc88\ud638 \uc124\uc815\uc774 \ud544\uc694\ud569\ub2c8\ub2e4."};
		for (int i = 1; i < 3; i++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(0);
			TextView indexText = createTextView(UiMessages.colorTextGray, 15);
			indexText.setText(i + ". ");
			rowLayout.addView(indexText);
			TextView noticeText = createTextView(UiMessages.colorTextGray, 15);
			noticeText.setText(noticeMessages[i - 1]);
			rowLayout.addView(noticeText);
			tl.addView(rowLayout);
		}
	}
}
