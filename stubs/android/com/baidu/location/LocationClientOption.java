/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
 * The options a LocationClient is set up with.
 */
package com.baidu.location;

/**
 * Setters store each option in a package-private field; the coordinate type starts as gcj02.
 */
public class LocationClientOption {
	boolean openGps;
	/** "gcj02" (the default), "bd09ll", or anything else for the device's own WGS-84. */
	String coorType = "gcj02";
	/** Minimum time between fixes in ms. */
	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
