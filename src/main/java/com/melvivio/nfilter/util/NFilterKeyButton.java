package com.melvivio.nfilter.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 키패드 버튼 UI (Button 위에 ImageView 를 겹쳐 표시)
 */
public class NFilterKeyButton extends RelativeLayout {
	private Context context;

	/**
	 * key pad button
	 * @param context
	 */
	public NFilterKeyButton(Context context) {
		super(context);
		// The context is stored before initViews because initViews builds child views with it.
		// Every constructor keeps this order.
		this.context = context;
		initViews();
	}

	/**
	 * NFilterKeyButton
	 * @param context
	 * @param attrs
	 */
	public NFilterKeyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * NFilterKeyButton
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public NFilterKeyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutParams lp_match = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Button button = new Button(context);
		button.setLayoutParams(lp_match);
		ImageView image = new ImageView(context);
		image.setLayoutParams(lp_match);
		// The button is added first and the image second, so the image draws on top. Both fill
		// this layout.
		this.addView(button);
		this.addView(image);
	}
}
