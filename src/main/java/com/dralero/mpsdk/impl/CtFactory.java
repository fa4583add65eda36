package com.dralero.mpsdk.impl;

import com.dralero.mpsdk.inf.IPrintDev;

/**
 * 外设工厂类
 */
public class CtFactory {

	/**
	 * 获取打印机设备
	 * 
	 * @return-打印机设备对象
	 * @throws Exception
	 *             设备不可用、SDK异常
	 */
	public static IPrintDev getPrintDev() throws Exception {
		return new PrintDevImpl();
	}

	/**
	 * 获取jar版本号
	 * 
	 * @return-jar版本号
	 */
	public static String getJarVer() {
		return "1.0.0";
	}

}
