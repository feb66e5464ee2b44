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
	 * True as soon as any key URL has been recorded, even if only one entry exists.
	 */
	public boolean canGoBack(){
		if(urlStack!=null&&urlStack.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * The stack is never popped here. After an error the last key URL is loaded again, since error
	 * pages are never pushed. Otherwise the previous key URL is loaded, and with a single entry
	 * nothing happens.
	 */
	public void goBack(){
		if(urlStack==null||urlStack.size()==0){
			return;
		}
		if(isError){
			loadUrl(urlStack.get(urlStack.size()-1));
		}else{
			if(urlStack.size()>=2){
				loadUrl(urlStack.get(urlStack.size()-2));
			}
		}
	}
	
	public boolean isError(){
		return isError;
	}
	
	/**
	 * Not recorded in the stack. The flag stays set until the next loadKeyUrl.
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
