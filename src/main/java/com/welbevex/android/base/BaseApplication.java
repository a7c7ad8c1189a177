/*
 * Runs once per process start: it starts location monitoring through the shared BDLocationUtils
 * instance, keeps it for callers of getLocationClient, and installs the crash handler. onTerminate
 * stops the monitoring it started.
 */
package com.welbevex.android.base;

import android.app.Application;

import com.welbevex.android.location.BDLocationUtils;
import com.welbevex.android.util.CrashHandler;

public class BaseApplication extends Application {
	 private BDLocationUtils mLocationClient;
     @Override  
     public void onCreate()  
     {  
         super.onCreate();  
         
         // 初始化百度定位
         mLocationClient = BDLocationUtils.getInstance(this);
         mLocationClient.startMonitor();
         
        // 注册Crash异常处理器  
        CrashHandler crashHandler = CrashHandler.getInstance();  
        // Uses the application context so the handler is not bound to any activity.
        crashHandler.init(getApplicationContext());
     } 
     
     
     public BDLocationUtils getLocationClient(){
    	 return mLocationClient;
     }
     
     @Override
     public void onTerminate()
     {
             super.onTerminate();             
             mLocationClient.stopMonitor();
     }
}
