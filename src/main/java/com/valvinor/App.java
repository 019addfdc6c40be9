/*
 * Application subclass that holds process-wide static state: the application context, the home
 * activity, a lazily created temporary map and the current user. The user is built from
 * preferences on first request and cached until setUser replaces it. Setting it to null makes the
 * next request rebuild it. onCreate also registers CrashHandler with the application context.
 */
package com.valvinor;

import android.app.Application;
import android.content.Context;

import com.valvinor.activity.HomeActivity;
import com.valvinor.model.User;
import com.valvinor.utils.PrefsWrapper;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {

	static Context context;
	static HomeActivity homeActivity;
	public static App share;
	private static User user;
	private static Map<String, Object> tempObjMap = null;

	@Override
	public void onCreate() {
		super.onCreate();
		
		share = this;
		context = getApplicationContext();
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(context);	
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
	}
	
	public static Context getAppContext() {
		return context;
	}
	
	public static User getUser(Context context) {
		if (user == null) {
			
			user = new User();
			PrefsWrapper pref = new PrefsWrapper(context);
			
			// Fills the new User from stored JSON. If nothing is stored, an empty User is still
			// cached and returned, so neither getter returns null.
			String strUser = pref.getString("2jdia8", true);
			pref.close();
			if (strUser != null && strUser.length() > 0) {
				user.fromJson(strUser);
			}
		}
		
		return user;
	}
	
	public static User getCurrentUser() {
		if (user == null) {
			
			user = new User();
			// Uses the context saved in onCreate, so this getter depends on the Application having
			// been created.
			PrefsWrapper pref = new PrefsWrapper(context);
			
			String strUser = pref.getString("2jdia8", true);
			pref.close();
			if (strUser != null && strUser.length() > 0) {
				user.fromJson(strUser);
			}
		}
		
		return user;
	}
	
	public static void setUser(User u) {
		user = u;
	}
	
	//get temporary save  
	public static Map<String, Object> getTempObjMap() {
		// Created on first request, and the same map is shared by every caller afterwards.
		if (tempObjMap == null) {
			tempObjMap = new HashMap<String, Object>();
		}
		
		return tempObjMap;
	}
	
	public static void setHomeActivity(HomeActivity homeActivity) {
		App.homeActivity = homeActivity;
	}
	
	public static HomeActivity getHomeActivity() {
		return homeActivity;
	}
}
