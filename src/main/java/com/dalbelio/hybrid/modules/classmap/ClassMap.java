/*
 * Invokes a named public method on the registered BaseUtils handler by reflection and reports the
 * outcome to the page. With blank params it looks up a no-argument method; otherwise it looks up
 * one taking a single String and passes params unchanged. A non-void return goes back through
 * toString, while void or null returns become an empty result.
 */
package com.dalbelio.hybrid.modules.classmap;

import android.app.Activity;
import android.webkit.WebView;

import com.dalbelio.hybrid.HybridManager;
import com.dalbelio.hybrid.HybridUtils;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassMap {
	
	private WebView webView;
	private Activity activity; 
	
	public ClassMap(Activity activity,WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	
	public void handle(HyCallEntity hyCallEntity,String classMapName) {
		// A missing method name answers NOTEXIST without any lookup.
		if(hyCallEntity.getMethod() == null){
			HybridUtils.HyCallBack(activity, HybridCode.NOTEXIST, hyCallEntity,webView);
			return ;
		}
		try {
			Method method;
			String result = null;
			try {
				if(hyCallEntity.getParams()==null || hyCallEntity.getParams().trim().equals("")) {
					// getMethod sees only public methods, inherited ones included; an unknown name
					// or wrong signature throws NoSuchMethodException, which the outer catch
					// answers as NOTEXIST.
					method = HybridManager.getInstance().getClassMap(classMapName).getClass().getMethod(hyCallEntity.getMethod());
					if(method.getReturnType().getName().equals("void")) {
						result = "";
						method.invoke(HybridManager.getInstance().getClassMap(classMapName));
					}else {
						Object ret = method.invoke(HybridManager.getInstance().getClassMap(classMapName));
						result = ret == null ? null : ret.toString();
					}
				}else {
					method = HybridManager.getInstance().getClassMap(classMapName).getClass().getMethod(hyCallEntity.getMethod(), new Class[]{String.class});
					if(method.getReturnType().getName().equals("void")) {
						result = "";
						method.invoke(HybridManager.getInstance().getClassMap(classMapName),hyCallEntity.getParams());
					}else {
						Object ret = method.invoke(HybridManager.getInstance().getClassMap(classMapName),hyCallEntity.getParams());
						result = ret == null ? null : ret.toString();
					}
				}		
			} catch (IllegalAccessException e) {
				HybridUtils.HyCallBack(activity, HybridCode.FAIL, hyCallEntity,webView);
				e.printStackTrace();
				return ;
			} 
			catch (InvocationTargetException e) {
				HybridUtils.HyCallBack(activity, HybridCode.FAIL, hyCallEntity,webView);
				e.printStackTrace();
				return;
				
			}	
			if(result == null) {
				result = "";
			}
			HybridUtils.HyCallBack_OK(activity, hyCallEntity,result, webView);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			HybridUtils.HyCallBack(activity, HybridCode.NOTEXIST, hyCallEntity,webView);
		}
	}
}
