package app.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rentetro.ex.R;
import com.rentetro.ex.DalnovoPopup;
import com.rentetro.ex.Dalnovo_main;

import java.net.URISyntaxException;

public class BrowserWebClient extends WebViewClient {

	private Activity popupContext;
	public final Dalnovo_main owner;
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains(XorStrings.xorDecode(""))) {
			owner.finish();		
			return false;
		}else if (url.contains(XorStrings.xorDecode(""))) {
			owner.exitApp();	
			return false;
        }else if (url.contains(XorStrings.xorDecode(""))) {
			Intent intent_appdownloadhelper = new Intent(popupContext, DalnovoPopup.class);
			intent_appdownloadhelper.putExtra(XorStrings.xorDecode(""), url);
			owner.startActivity(intent_appdownloadhelper);
			return true;
        }else if (url.contains(XorStrings.xorDecode(""))) {
        	if (hasAppInstalled()) {
	        	String[] temp = url.split(XorStrings.xorDecode(""));
	        	String part1 = "";
	        	String part2 = "";        	
	        	if(temp.length>2) {
	        		part1 = temp[temp.length-2];
	        		part2 = temp[temp.length-1];
	        	}
	        	StringBuilder sb = new StringBuilder();
	        	sb.insert(0,  XorStrings.xorDecode(""));
	        	sb.append(part1).append(XorStrings.xorDecode("")).append(part2);
	        	String naverUrl = sb.toString();
	        	Intent it = new Intent(XorStrings.xorDecode(""), Uri.parse(naverUrl));
				owner.startActivity(it);
			}else{
				//앱이 설치되지 않은 상황에 대해서는, 실제 페이지 오픈을 시도토록 한다.
				Intent it = new Intent(XorStrings.xorDecode(""), Uri.parse(url));
				owner.startActivity(it);
			}
			return true;   
		}else if (url.contains(XorStrings.xorDecode(""))) {
			Intent it = new Intent(XorStrings.xorDecode(""), Uri.parse(url));
			owner.startActivity(it);
			return true;
		}else if (url.contains(XorStrings.xorDecode(""))) {
			Intent intent = null;
			try {
				intent = Intent.parseUri(url,  Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				PackageManager packman = owner.getPackageManager();
				if (packman.getLaunchIntentForPackage(intent.getPackage()) != null) {    			
					owner.startActivity(intent);
				} else {    			
				    Intent fallbackIntent = new Intent(XorStrings.xorDecode(""));
				    StringBuilder sb = new StringBuilder();
				    sb.insert(0,  XorStrings.xorDecode(""));
				    sb.append(intent.getPackage());
				    fallbackIntent.setData(Uri.parse(sb.toString()));
					owner.startActivity(fallbackIntent);				  
				}
				return true;
			} catch (URISyntaxException ex) {
				Toast.makeText(owner.getBaseContext(), XorStrings.xorDecode(""), Toast.LENGTH_LONG).show();
			}
			return true;
		}else{
			for (int i = 0; i < urlPatterns.length; i++) {		
				if (url.contains(urlPatterns[i])) {
					try {
						Intent it = new Intent(XorStrings.xorDecode(""), Uri.parse(url));					
						owner.startActivity(it);
					} catch (ActivityNotFoundException e) {
			            Toast.makeText(owner.getBaseContext(), XorStrings.xorDecode(""), Toast.LENGTH_LONG).show();				
						String packageName = null;						
						if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						} else if (url.contains(XorStrings.xorDecode(""))) {
							packageName = XorStrings.xorDecode("");
						}						
						try {
							if (packageName != null) {
								Intent mintent = new Intent(XorStrings.xorDecode(""));
								StringBuilder sb = new StringBuilder();
								sb.insert(0,  XorStrings.xorDecode(""));
								sb.append(packageName);
								mintent.setData(Uri.parse(sb.toString()));
								owner.startActivity(mintent);
							}else{
								Toast.makeText(owner.getBaseContext(), XorStrings.xorDecode(""), Toast.LENGTH_LONG).show();
							}
						} catch (android.content.ActivityNotFoundException anfe) {
							Toast.makeText(owner.getBaseContext(), XorStrings.xorDecode(""), Toast.LENGTH_LONG).show();
						}                 
					}
					return true;
				}
			}
		}	
		return false;
    } 
    
    //강제로 스토어 링크나 스킴을 이용해서 호출할때 설치되어 있는지 확인
    public boolean hasAppInstalled() {    	        
        PackageManager pm = owner.context.getPackageManager();        
        try {
            PackageInfo info = pm.getPackageInfo(XorStrings.xorDecode(""), PackageManager.GET_SIGNATURES);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }        
        return false;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    	if(url.contains(XorStrings.xorDecode(""))) {
    		Dalnovo_main.getWebView(owner).clearHistory();
		}	    	
    	if(url.contains(XorStrings.xorDecode("")) || url.contains(XorStrings.xorDecode(""))) {
    		Dalnovo_main.getHomeButton(owner).setBackgroundResource(R.drawable.menu_bt_home);
    		Dalnovo_main.getUseButton(owner).setBackgroundResource(R.drawable.menu_bt_use_on);
    		Dalnovo_main.getIsoButton(owner).setBackgroundResource(R.drawable.menu_bt_iso);
    		Dalnovo_main.getWebView(owner).setVisibility(View.VISIBLE);    		
    	}else{
    		Dalnovo_main.getHomeButton(owner).setBackgroundResource(R.drawable.menu_bt_home_on);
    		Dalnovo_main.getUseButton(owner).setBackgroundResource(R.drawable.menu_bt_use);
    		Dalnovo_main.getIsoButton(owner).setBackgroundResource(R.drawable.menu_bt_iso);    		    		
    		Dalnovo_main.getWebView(owner).setVisibility(View.VISIBLE);    		
    	}
    }    
	
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    	handler.cancel();
    }
    
	public String[] urlPatterns = { XorStrings.xorDecode("") , XorStrings.xorDecode("") , XorStrings.xorDecode("") , XorStrings.xorDecode("") , XorStrings.xorDecode("") , XorStrings.xorDecode("") , XorStrings.xorDecode("")
		,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("")
		,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("") ,XorStrings.xorDecode("")
	};	
	
	public BrowserWebClient(Dalnovo_main owner , Activity popupctx) {
		super();
		this.owner = owner;
		popupContext = popupctx;
	}
}
