/*
 * Keys read from the app-update response JSON: the "data" object holds the download url, the
 * update message and the version code.
 */
package com.welbevex.android.component.update;

public class Constants {

    /**
     * apk更新请求api共有部分中对应的数据块
     */
    public final static String APK_DATA_OBJECT = "data";

    /**
     * apk更新请求api中对应json格式参数中的下载地址部分
     */
    public final static String APK_DOWNLOAD_URL = "url";

    /**
     * apk更新请求api中对应json格式参数中的更新内容部分
     */
    public final static String APK_UPDATE_CONTENT = "message";

    /**
     * apk更新请求api中对应json格式参数中的更新版本号部分
     */
    public final static String APK_VERSION_CODE = "version";
}
