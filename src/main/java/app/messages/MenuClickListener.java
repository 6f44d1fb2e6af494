package app.messages;

import android.view.View;

import com.rentetro.ex.R;
import com.rentetro.ex.Dalnovo_main;

public class MenuClickListener implements View.OnClickListener {
	
    @Override
	public void onClick(View v) {
    	int btnResourceId = v.getId();
		
		if(btnResourceId==R.id.menu_bt_home) {
			Dalnovo_main.getHomeButton(owner).setBackgroundResource(R.drawable.menu_bt_home_on);
			Dalnovo_main.getUseButton(owner).setBackgroundResource(R.drawable.menu_bt_use);
			Dalnovo_main.getIsoButton(owner).setBackgroundResource(R.drawable.menu_bt_iso);

		    Dalnovo_main.getWebView(owner).loadUrl(XorStrings.xorDecode(""));
			Dalnovo_main.getWebView(owner).setVisibility(View.VISIBLE);
		}else if(btnResourceId==R.id.menu_bt_use) {
			Dalnovo_main.getHomeButton(owner).setBackgroundResource(R.drawable.menu_bt_home);
			Dalnovo_main.getUseButton(owner).setBackgroundResource(R.drawable.menu_bt_use_on);
			Dalnovo_main.getIsoButton(owner).setBackgroundResource(R.drawable.menu_bt_iso);	    			    			    			    		
			
    		Dalnovo_main.getWebView(owner).loadUrl(XorStringDecoder.decode(""));
			Dalnovo_main.getWebView(owner).setVisibility(View.VISIBLE);
		}else if(btnResourceId==R.id.menu_bt_iso) {
			Dalnovo_main.getHomeButton(owner).setBackgroundResource(R.drawable.menu_bt_home);
			Dalnovo_main.getUseButton(owner).setBackgroundResource(R.drawable.menu_bt_use);
			Dalnovo_main.getIsoButton(owner).setBackgroundResource(R.drawable.menu_bt_iso_on);
			owner.showCertManager();
		}			    	
	}
	
	public MenuClickListener(Dalnovo_main owner) {
		super();
		this.owner = owner;
	}
	
	public final Dalnovo_main owner;
}
