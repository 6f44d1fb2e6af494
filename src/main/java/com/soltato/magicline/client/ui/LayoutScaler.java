/*
 * Sizes Android views and their layout parameters as fractions of a screen size held in static
 * fields, which setScreenSize fills before the other helpers run. A shared scaled flag decides
 * whether backgrounds, margins, heights and images are adjusted or left as they are. Each helper
 * casts the view's layout params to the parent layout type it expects and edits them in place, so
 * callers must pass views that sit in matching parents.
 */
package com.soltato.magicline.client.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltato.magicline.client.CertUtil;
import com.soltato.magicline.client.MagicLine;

public final class LayoutScaler {
	/**
	 * Stays at 480 by 800 until setScreenSize is called.
	 */
	public static int screenWidth = 480;
	private static int screenHeight = 800;

	private static int baseWidth = 480;
	
	private static int spare;
	
	/**
	 * Starts true, and only setScreenSize clears it; nothing sets it back to true.
	 */
	private static boolean scaled = true;

	// Tablets and screens matching the base width are not scaled
	public static void setScreenSize(int width, int height) {
		// On tablets the base width becomes 800, so the width check below compares against 800.
		if(MagicLine.isTablet) {
			baseWidth = 800;
			scaled = false;
		}
		
		screenWidth = width;
		screenHeight = height;
		
		if(screenWidth == baseWidth)
			scaled = false;
	}
	
	public static boolean isScaled() {
		return scaled;
	}
	
	public static void init() {
		
	}
	public static void setBackground(RelativeLayout layout, ResourceResolver resolver) {
		if(scaled)
			layout.setBackgroundResource(resolver.getDrawableId("d_bg_gt"));
	}

	public static void setLayoutWidth(RelativeLayout layout, boolean drawable) {
		// Stays 0 when drawable is false, which makes the width 0; with drawable and a 480 screen
		// it gives (int)(480 * 0.195) = 93.
		double scale = 0;
		
		if(drawable)
			scale = 0.195;
		
		if(layout != null) {
			if(drawable)
				layout.setVisibility(RelativeLayout.VISIBLE);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
			params.width = (int)(screenWidth * scale);
		}
	}

	private static void setButtonSize(Button button, int widthPercentage) {
		if(button != null) {
			int width = (int)(screenWidth * 0.5);
			int height = (int)(screenHeight * 0.08);
			double scale = 0.25;

			// 0 expects a RelativeLayout parent, giving 240 by 64 on 480 by 800; 1 expects a
			// LinearLayout parent and a quarter width; any other value changes nothing.
			switch(widthPercentage) {
			case 0:
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)button.getLayoutParams();
				relativeParams.width = width;
				relativeParams.height = height;
				break;
			case 1:
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
				params.width = (int)(screenWidth * scale);
				params.height = height;
				break;
			}

		}
	}

	public static void setGroupHeight(ViewGroup group, int type) {
		if(group != null) {
			double scale = 0.625;
			
			// On an 800 tall screen this gives 540 instead of 500.
			if(scaled)
				scale = 0.675;
			
			int height = (int)(screenHeight * scale);

			// 0 expects a LinearLayout parent and 1 a FrameLayout parent; other values change
			// nothing.
			switch(type) {
			case 0:
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)group.getLayoutParams();
				linearParams.height = height;
				break;
			case 1:
				FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)group.getLayoutParams();
				frameParams.height = height;
				break;
			}
			
		}
	}

	public static int getSpacing() {
		return (int)(screenWidth * 0.1);
	}

	public static void setImageMargins(ImageView imageView, boolean isTop) {
		if(imageView != null) {
			if(scaled) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
				// Margins are added to, not set, so each repeated call pushes the image further.
				params.bottomMargin += (int)(screenHeight * 0.05);
				imageView.invalidate();
				params.rightMargin += (int)(screenHeight * 0.01);
			}
		}
	}

	private static void setTextWidth(TextView textView) {
		if(textView != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
			params.width = (int)(screenWidth * 0.25);
		}
	}

	public static void bindLabel(ImageView imageView, TextView textView, int type, ResourceResolver resolver) {
		imageView.setBackgroundResource(resolver.getCertIconId(type, false));
		textView.setText(CertUtil.getLabelForType(type));
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		// A fixed 30 pixels that does not depend on the screen size.
		params.leftMargin = 30;
	}

	public static void setImageScaled(ImageView imageView, Resources resources, ResourceResolver resolver, String resName) {
		
		// The scaled path enlarges the bitmap by 1.2, so 100 by 50 becomes 120 by 60, and sets it
		// as the image; otherwise the resource is used unscaled as the background.
		if(scaled){
			Bitmap bgImg = BitmapFactory.decodeResource(resources, resolver.getDrawableId(resName));
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bgImg, (int)(bgImg.getWidth() * 1.2), (int)(bgImg.getHeight() * 1.2), true));
		} else {
			imageView.setBackgroundResource(resolver.getDrawableId(resName));
		}
	}
}
