package com.welravo.app.view;

/**
 * 项目中数据
 */
public class AbAppData {

	/** 默认是否开启调试模式. */
    public static boolean DEBUG = false;

    //开启系统性能监测
    public static boolean mMonitorOpened = false;
    //监测开始时间
    public static long startLogTimeInMillis = 0;
        
}
