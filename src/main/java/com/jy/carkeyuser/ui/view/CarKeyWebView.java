package com.jy.carkeyuser.ui.view;

import android.content.Context;
import android.webkit.WebView;

import java.util.Stack;

public class CarKeyWebView extends WebView{

	private Stack<String> urlStack;
	private boolean isError;
	public CarKeyWebView(Context context) {
		super(context);
	}
	
	/**
	 * True when a previous key URL exists, or after an error while any key URL has been recorded.
	 */
	public boolean canGoBack(){
		if(urlStack!=null&&(urlStack.size()>1||(isError&&urlStack.size()>0))){
			return true;
		}
		return false;
	}
	
	/**
	 * After an error the last key URL is loaded again and the error flag is cleared, since error
	 * pages are never pushed. Otherwise the current key URL is popped and the previous one is
	 * loaded, and with a single entry nothing happens.
	 */
	public void goBack(){
		if(urlStack==null||urlStack.size()==0){
			return;
		}
		if(isError){
			isError=false;
			loadUrl(urlStack.get(urlStack.size()-1));
		}else{
			if(urlStack.size()>=2){
				urlStack.pop();
				loadUrl(urlStack.peek());
			}
		}
	}
	
	public boolean isError(){
		return isError;
	}
	
	/**
	 * Not recorded in the stack. The flag stays set until the next loadKeyUrl or goBack.
	 */
	public void loadErrorUrl(String url){
		isError=true;
		loadUrl(url);
	}
	
	public void loadKeyUrl(String url){
		if(urlStack==null){
			urlStack=new Stack<String>();
		}
		urlStack.add(url);
		isError=false;
		loadUrl(url);
	}
	
}
