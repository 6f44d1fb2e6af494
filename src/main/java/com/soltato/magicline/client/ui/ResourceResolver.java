/*
 * Looks up resource ids by name at run time, so code can refer to layouts, views and drawables by
 * string instead of generated constants. Each lookup builds a "type/name" string and asks the
 * app's Resources for it within the package name read at construction. It also maps a certificate
 * type to its large or thumbnail icon. As a static helper, it turns HTML text into styled text.
 */
package com.soltato.magicline.client.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.soltato.magicline.client.MagicLine;

import java.io.ByteArrayOutputStream;

/**
 * ResourceResolver 클래스는 Android 리소스 처리를 위한 유틸리티 클래스입니다.
 *
 */
public class ResourceResolver {
	private Context context;
	private String packageName = null;

	public ResourceResolver(Context c) {
		context = c;
		packageName = context.getPackageName();
	}

	public final void clearReferences() {
		context = null;
		packageName = null;
	}

	public final int getDrawableId(String resName) {
		return getResourceId("drawable/" + resName);
	}

	/**
	 * Types 1, 2, 4 and 8 each have a large and a thumbnail drawable; e.g. (4, false) resolves
	 * d_cert_thumb_epki. Any other type returns 0, which is not a valid resource id.
	 */
	public final int getCertIconId(int certType, boolean isLargeIcon) {
		switch (certType) {
			case 1:
				if (isLargeIcon) {
					return getDrawableId("d_main_cert_npki");
				} else {
					return getDrawableId("d_cert_thumb_npki");
				}
			case 2:
				if (isLargeIcon) {
					return getDrawableId("d_main_cert_gpki");
				} else {
					return getDrawableId("d_cert_thumb_gpki");
				}
			case 4:
				if (isLargeIcon) {
					return getDrawableId("d_main_cert_epki");
				} else {
					return getDrawableId("d_cert_thumb_epki");
				}
			case 8:
				if (isLargeIcon) {
					return getDrawableId("d_main_cert_mpki");
				} else {
					return getDrawableId("d_cert_thumb_mpki");
				}
			default:
				return 0;
		}
	}

	public final int getLayoutId(String resName) {
		return getResourceId("layout/" + resName);
	}

	public final int getViewId(String resName) {
		return getResourceId("id/" + resName);
	}

	/**
	 * getIdentifier returns 0 when no resource matches, so an unknown name yields 0. The lookup
	 * throws NullPointerException after clearReferences, or on an instance made with the
	 * no-argument constructor.
	 */
	private int getResourceId(String resName) {
		return context.getResources().getIdentifier(resName, null, packageName);
	}

	public ResourceResolver() {
	}

	private static byte[] hexToBytes(String hexStr) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		for (int i = 0; i < hexStr.length(); i += 2) {
			String byteStr = hexStr.substring(i, i + 2);
			int byteInt = Integer.parseInt(byteStr, 16);
			out.write(byteInt);
		}

		return out.toByteArray();
	}

	/**
	 * On tablets the text is wrapped in big tags so that it renders larger.
	 */
	public static Spanned fromHtmlText(String htmlText) {
		if (MagicLine.isTablet) {
			htmlText = "<big>" + htmlText + "<big>";
		}
		return Html.fromHtml(htmlText);
	}

	public static void emptyHookOne() {
	}

	public static void emptyHookTwo() {
	}

}
