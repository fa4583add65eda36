/*
 * Declares system-level operations. It covers the beeper, middleware version strings, PSAM and
 * system versions, board and production tests, and sleep. It also covers on and off pairs for HID,
 * multi-touch and ADB, update steps, and device status. It ends with serial numbers, storage logs,
 * and ID, image and feature commands. All methods except the three middleware string getters
 * declare throws Exception.
 */
package com.dralero.mid.inf;

/**
 *
 * 系统模块接口
 * 
 */
public interface SystemDevInf {

	public void beeper(byte yin) throws Exception;

	/**
	 * getmwversion, getmwprotocal and getmwcompile return strings and declare no exception.
	 */
	public String getmwversion();

	public String getmwprotocal();

	public String getmwcompile();

	public byte[] getPsamNo() throws Exception;

	public byte[] getSystemVersion() throws Exception;

	public void m3BoardTest() throws Exception;

	public void m3ProduceTest() throws Exception;

	public void sleep() throws Exception;

	/**
	 * HID, multi-touch and ADB each come as an open and close pair.
	 */
	public void openHID() throws Exception;

	public void closeHID() throws Exception;

	public void openMultiTouch() throws Exception;

	public void closeMultiTouch() throws Exception;

	public void openADB() throws Exception;

	public void closeADB() throws Exception;

	public void updateDev() throws Exception;

	public void updateComplete() throws Exception;

	public void release() throws Exception;
	public byte checkDevStatus(byte status) throws Exception;

	public String readSerialNum() throws Exception;

	public byte[] readVersion() throws Exception;

	public void comTest() throws Exception;

	public void verifyID(byte[] feature) throws Exception;

	public void readImg(byte[] coef) throws Exception;

	public void eraseImg(byte[] placeNum) throws Exception;

	public void writeImg(byte[] featureNum) throws Exception;

	public void writeStorageLog(byte[] log) throws Exception;

	public byte[] readStorageLog(byte[] log_concent) throws Exception;

	/**
	 * readSerialNum and readManuSerialNum each have an overload that takes one extra byte.
	 */
	public String readSerialNum(byte ch) throws Exception;

	public String readManuSerialNum() throws Exception;

	public String readManuSerialNum(byte id) throws Exception;
}
