/*
 * Drives a printer device obtained from DeviceFactory. Each printing or status method opens the
 * device, does its work with a 30 ms pause, and closes it afterwards. Text printing turns a list
 * of PrintDataObject items into one byte stream of control sequences and text before a single
 * print call. Device exceptions carry an event id, which getPrintReason turns into a message.
 * print, printBarCode and printBmp rethrow that message as IllegalStateException, while
 * getPrintState maps it to a status number.
 */
package com.dralero.mpsdk.impl;

import android.graphics.Bitmap;

import com.dralero.mid.exception.DraleroApiException.IndicationException;
import com.dralero.mid.exception.DraleroApiException.PrinterException;
import com.dralero.mid.imp.socketimp.DeviceFactory;
import com.dralero.mid.inf.PrinterDevInf;
import com.dralero.mpsdk.bean.PrintDataObject;
import com.dralero.mpsdk.inf.IPrintDev;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 打印机设备类
 */
class PrintDevImpl implements IPrintDev {

	/**
	 * Makes open and close no-ops when repeated; close resets it so the next operation opens
	 * again.
	 */
	private boolean isOpen = false;
	/**
	 * Replaced with a fresh device on every open and set to null on close, so it is used only
	 * between those two calls.
	 */
	private PrinterDevInf printDev = null;

	/**
	 * 初始化打印机
	 * 
	 * @throws Exception
	 */
	public PrintDevImpl() throws Exception {

		printDev = DeviceFactory.getPrinterDev();
	}

	private void open() throws Exception {
		if (!isOpen) {
			// Fetched again because close nulls the field.
			printDev = DeviceFactory.getPrinterDev();
			printDev.open();
			isOpen = true;
		}
	}

	private void close() throws Exception {
		if (isOpen) {
			printDev.close();
			isOpen = false;
			printDev = null;
		}
	}

	/**
	 * 走纸
	 * 
	 * @param count 0-255
	 * @throws Exception
	 */
	@Override
	public void spitPaper(int count) throws Exception {
		// The count is sent as one byte, hence 0-255; an out-of-range value throws before the
		// device is opened.
		if (count < 0 || count > 255) {
			throw new IllegalArgumentException("");
		} else {
			open();
			// Feed command 1B 4A with the count as its one parameter byte.
			printDev.sendCmd(new byte[] { 0x1b, 0x4a, (byte) count });
			Thread.sleep(30);
			close();
		}
	}

	/**
	 * 获取打印机状态:</br>
	 * 打印机无响应=1,</br>
	 * 打印机过热=2,</br>
	 * 打印头高温=4,</br>
	 * 打印机内存不足=7,</br>
	 * 其它=8</br>
	 * 
	 * @return 打印机状态
	 */
	@Override
	public int getPrintState() {
		// Each test below overwrites printState when it matches, so the last matching test decides
		// the result; stateMsg is compared with the exact texts getPrintReason returns.
		int printState = 0;
		String stateMsg = "";
		try {
			open();
			Thread.sleep(30);
			printDev.getPrintState();
			stateMsg = "";
		} catch (Exception e) {
			e.printStackTrace();
			// Only the two device exception types carry an event id; any other exception leaves
			// stateMsg as it was initialised.
			if (e instanceof IndicationException) {
				int eventid = ((IndicationException) e).getEventId();
				stateMsg = getPrintReason(eventid);
			} else if (e instanceof PrinterException) {
				int code = ((PrinterException) e).getEventId();
				stateMsg = getPrintReason(code);
			}
		} finally {
			// Errors from close are caught here as well, so the status query itself never throws.
			try {
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if ("打印机无响应".equals(stateMsg)) {
			printState = 1;
		}
		if ("打印机过热,请稍后再试".equals(stateMsg)) {
			printState = 2;
		}
		if ("".equals(stateMsg)) {
			printState = 3;
		}
		if ("打印头高温,请稍后再试".equals(stateMsg)) {
			printState = 4;
		}
		if ("".equals(stateMsg)) {
			printState = 5;
		}
		if ("".equals(stateMsg)) {
			printState = 6;
		}
		if ("打印机内存不足".equals(stateMsg)) {
			printState = 7;
		}
		if ("".equals(stateMsg)) {
			printState = 8;
		}
		return printState;
	}

	// 根据打印对象获得打印的数据
	private synchronized byte[] getPrintData(List<PrintDataObject> printList)
			throws IOException {
		// A null list yields an empty array; otherwise each item's control bytes, text and
		// optional wrap are appended in list order.
		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		if (printList != null) {
			for (PrintDataObject printObj : printList) {
				String text = printObj.getText();
				// Null, empty and the literal "null" all print as no text.
				if (text == null || text.equals("") || text.equals("null")) {
					text = "";
				}
				String fontSize = printObj.getFontSize();
				String isBold = printObj.getIsbold();
				String align = printObj.getAlign();
				String isUnderLine = printObj.getIsUnderline();
				String isWordWrap = printObj.getIswordWrap();
				// 设置字体大小
				if (isEmpty(fontSize) || "null".equals(fontSize)) {
					byte[] body = new byte[] { (byte) 0x1B, (byte) 0x21, 0x00 };
					outPutStream.write(body);
				} else {
					// Byte.parseByte throws NumberFormatException for non-numeric or out-of-range
					// text such as "200", which aborts the whole list and reaches print's catch.
					byte font = Byte.parseByte(fontSize);
					byte[] body = new byte[] { (byte) 0x1B, (byte) 0x21, font };
					outPutStream.write(body);
				}
				// 设置加粗
				if (isEmpty(isBold) || "null".equals(isBold)) { // default -- no
																// bold
					byte[] body = new byte[] { (byte) 0x1B, (byte) 0x45, 0x00 };
					outPutStream.write(body);
				} else {
					if ("true".equals(isBold)) {
						byte[] body = new byte[] {};
						outPutStream.write(body);
					} else { // -- no bold
						byte[] body = new byte[] { (byte) 0x1B, (byte) 0x45, 0x00 };
						outPutStream.write(body);
					}
				}

				// 设置对齐方式
				if (isEmpty(align) || "null".equals(align)) { // 默认居左
					byte[] body = new byte[] { (byte) 0x1B, (byte) 0x61, 0x00 };// by
																			// default
																			// is
																			// left
					outPutStream.write(body);
				} else {
					// Unknown alignment strings fall back to the same 1B 61 00 bytes as unset.
					if ("left".equals(align) || "center".equals(align)
							|| "right".equals(align)) {
						if ("left".equals(align)) {
							byte[] body = new byte[] { (byte) 0x1B, (byte) 0x61, 0x00 };// 居左
							outPutStream.write(body);
						}
						if ("center".equals(align)) {
							byte[] body = new byte[] {};// 居中
							outPutStream.write(body);
						}
						if ("right".equals(align)) {
							byte[] body = new byte[] {};// 居右
							outPutStream.write(body);
						}
					} else {
							byte[] body = new byte[] { (byte) 0x1B, (byte) 0x61, 0x00 };// 居左
							outPutStream.write(body);
					}
				}
				// 设置下划线
				if (isEmpty(isUnderLine) || "null".equals(isUnderLine)) {
					// default -- no under line
					byte[] body = new byte[] {(byte)0x1B, (byte)0x2D, 0x00};
					outPutStream.write(body);
				} else {
					if ("true".equals(isUnderLine)) {
						byte[] body = new byte[] {};
						outPutStream.write(body);
					} else {// -- no under line
						byte[] body = new byte[] {(byte)0x1B, (byte)0x2D, 0x00}; 
						outPutStream.write(body);
					}
				}

				// 设置行高 1B 33 ch
				byte[] bodylineHeight = new byte[] { (byte) 0x1B, (byte) 0x33,
						(byte) printObj.getLineHeight() };
				// The cast keeps the low 8 bits, e.g. the default 28 becomes 0x1C.
				outPutStream.write(bodylineHeight);

				// 设置字符间距 1B20 ch
				byte[] bodyLetterSpacing = new byte[] { (byte) 0x1B,
						(byte) 0x20, (byte) printObj.getLetterSpacing() };
				outPutStream.write(bodyLetterSpacing);

				// 设置左边距  1D 4C nL nH
				byte[] bodylineLeftMargin = new byte[] { (byte)0x1D,
						(byte)0x4C, (byte) (printObj.getMarginLeft() % 256), (byte) (printObj.getMarginLeft() / 256) };
				// nL is margin % 256 and nH is margin / 256, e.g. 300 gives 44 and 1.
				outPutStream.write(bodylineLeftMargin); 

				// 打印内容
				outPutStream.write(text.getBytes(""));

				// An unset value or "true" calls wirteWordWrap; any other value, such as "false",
				// appends nothing after the text.
				if (isEmpty(isWordWrap) || "null".equals(isWordWrap)) {
					wirteWordWrap(outPutStream);
				} else {
					if ("true".equals(isWordWrap)) {
						wirteWordWrap(outPutStream);
					}
				}
			}
		}
		byte[] printData = outPutStream.toByteArray();
		outPutStream.close();
		return printData;
	}

	// 写入换行
	private void wirteWordWrap(ByteArrayOutputStream outPutStream)
			throws IOException {
		byte[] body = new byte[] {};
		outPutStream.write(body);
	}

	// 对空判断
	public boolean isEmpty(String s) {
		// Does not treat the string "null" as empty; callers test for that separately.
		return (s == null || "".equals(s));
	}

	/**
	 * 打印
	 * 
	 * @param lstPrintData 打印对象列表
	 * @throws Exception
	 */
	@Override
	public void print(List<PrintDataObject> lstPrintData) throws Exception {
		// Rejected before the try, so the device is never opened for a null list; an empty list is
		// accepted and yields an empty byte array.
		if (lstPrintData == null) {
			throw new IllegalArgumentException("打印参数不能为空");
		}
		String returnMsg = null;
		try {
			open();
			// 构造打印数据
			byte[] bytes = getPrintData(lstPrintData);

			// Set on every print because open fetches a new device object each time.
			printDev.setWaitingTimeout(10000);
			printDev.print(bytes);

			Thread.sleep(30);
		} catch (Exception e) {
			// Device exceptions become IllegalStateException carrying the getPrintReason text; the
			// finally block still closes the device.
			e.printStackTrace();
			if (e instanceof IndicationException) {
				int eventid = ((IndicationException) e).getEventId();
				returnMsg = getPrintReason(eventid);
				throw new IllegalStateException(returnMsg);
			} else if (e instanceof PrinterException) {
				int code = ((PrinterException) e).getEventId();
				returnMsg = getPrintReason(code);
				throw new IllegalStateException(returnMsg);
			}
			throw new IllegalStateException("");
		} finally {
			close();
		}
	}

	/**
	 * 打印条码
	 * 
	 * @params BarCode-条码 String类型
	 * @throws Exception
	 */
	@Override
	public void printBarCode(String BarCode) throws Exception {
		// Null and empty codes are rejected before the device is opened.
		if (isEmpty(BarCode)) {
			throw new IllegalArgumentException("条码打印参数不能为空");
		}
		String returnMsg = null;
		try {
			open();
			// 构造打印数据
			byte[] bytes = BarCode.getBytes("");
			printDev.printBarCode(bytes);
			Thread.sleep(30);
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof IndicationException) {
				int eventid = ((IndicationException) e).getEventId();
				returnMsg = getPrintReason(eventid);
				throw new IllegalStateException(returnMsg);
			} else if (e instanceof PrinterException) {
				int code = ((PrinterException) e).getEventId();
				returnMsg = getPrintReason(code);
				throw new IllegalStateException(returnMsg);
			}
			throw new IllegalStateException("");
		} finally {
			close();
		}
	}

	/**
	 * 打印图像
	 * 
	 * @params bmpData-Bitmap类型位图
	 * @throws Exception
	 */
	@Override
	public void printBmp(Bitmap bmpData) throws Exception {
		if (bmpData == null) {
			throw new IllegalArgumentException("条码打印参数不能为空");
		}
		String returnMsg = null;
		try {
			open();
			printDev.printBMP(bmpData);
			Thread.sleep(30);
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof IndicationException) {
				int eventid = ((IndicationException) e).getEventId();
				returnMsg = getPrintReason(eventid);
				throw new IllegalStateException(returnMsg);
			} else if (e instanceof PrinterException) {
				int code = ((PrinterException) e).getEventId();
				returnMsg = getPrintReason(code);
				throw new IllegalStateException(returnMsg);
			}
			throw new IllegalStateException("");
		} finally {
			close();
		}
	}

	/**
	 * 获取打印错误状态
	 * 
	 * @params status 状态位
	 */
	private synchronized String getPrintReason(int status) {
		String message = null;
		// Bits are tested from low to high and each match overwrites message, so the highest
		// tested bit wins: status 0x09 sets 0x01 and 0x08 and yields the overheat text. Bit 0x02
		// is not tested.
		if ((status & 0x01) != 0) {
			message = "打印机无响应";
		}
		if ((status & 0x04) != 0) {
			message = "";
		}
		if ((status & 0x08) != 0) {
			message = "打印机过热,请稍后再试";
		}
		if ((status & 0x10) != 0) {
			message = "打印头高温,请稍后再试";
		}
		if ((status & 0x20) != 0) {

			message = "";
		}
		if ((status & 0x40) != 0) {

			message = "";
		}
		if ((status & 0x80) != 0) {
			message = "打印机内存不足";
		}
		// No tested bit set leaves message null, which is replaced here so callers never receive
		// null.
		if (message == null) {
			message = "";
		}
		return message;
	}

}
