/*
 * Shows an information image under a title, using a different image when LayoutScaler reports a
 * scaled layout. The screen closes itself when the home button, drawn as a back arrow, is tapped,
 * and it sets no result.
 */
package com.soltato.magicline.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soltato.magicline.client.ui.LayoutScaler;

public class InfomationActivity extends BaseCertActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cacheDisplaySize();
		initScreen("d_main_infomation",flag);
					
		titleImage.setBackgroundResource(viewFactory.getDrawableId("d_title_08"));
		homeButton.setBackgroundResource(viewFactory.getDrawableId("d_back"));		
		
		ImageView tempView = (ImageView)findViewById(viewFactory.getViewId("infomation"));
		
		if(LayoutScaler.isScaled()) {
			tempView.setBackgroundResource(viewFactory.getDrawableId("d_gt_infomation"));
		}
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfomationActivity.this.finish();
			}
		});
	}

}
