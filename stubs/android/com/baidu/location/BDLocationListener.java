/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
 * Only what the app calls: the listener a LocationClient reports fixes to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
