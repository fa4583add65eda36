/*
 * Holds one printable text item with its formatting. Font size, bold, alignment, underline and
 * word-wrap are kept as strings. The printer code compares these strings against values such as
 * "true" or "left", and treats null, empty or the literal "null" as unset. Line height, letter
 * spacing and left margin are ints with range checks. Longer constructors fill more of the leading
 * fields and leave the rest null or at their defaults, and setters apply the same bounds to the
 * ints as the constructors do.
 */
package com.dralero.mpsdk.bean;

/**
 * 打印内容数据对象
 */
public class PrintDataObject {
	/**
	 * Parsed with Byte.parseByte by the printer code and sent as the parameter of 1B 21, so it
	 * must be a decimal number in -128..127 or left unset.
	 */
	private String fontSize;
	/**
	 * The printer code tests only for the exact string "true"; any other non-empty value is
	 * handled as not bold.
	 */
	private String isbold;
	private String iswordWrap;
	private String text;
	/**
	 * The printer code recognises "left", "center" and "right"; any other non-empty value falls
	 * back to the same bytes as left.
	 */
	private String align;
	private String isUnderline;
	private int letterSpacing = 0;	//打印字符间距 范围0-255
	/**
	 * Sent as the single parameter byte of 1B 33; the default 28 already lies inside the checked
	 * 24-255 range.
	 */
	private int lineHeight = 28;	//打印行高 范围24-255
	/**
	 * Sent as two bytes, low then high, so its upper bound of 384 goes out as 128 and 1.
	 */
	private int marginLeft = 0;		//左边距
	
	/**
	 * Text only: every string flag stays null so the printer writes its unset defaults, and the
	 * ints keep 28 line height, 0 spacing and 0 margin.
	 */
	public PrintDataObject(String text) {
		this.text = text;
		this.fontSize = null;
		this.isbold = null;
		this.align = null;
		this.isUnderline = null;
		this.iswordWrap = null;
	}

	public PrintDataObject(String text, String fontSize) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = null;
		this.align = null;
		this.isUnderline = null;
		this.iswordWrap = null;
	}

	public PrintDataObject(String text, String fontSize, String isbold) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = isbold;
		this.align = null;
		this.isUnderline = null;
		this.iswordWrap = null;
	}
	public PrintDataObject(String text, String fontSize, String isbold,String align) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = isbold;
		this.align = align;
		this.isUnderline = null;
		this.iswordWrap = null;
	}
	public PrintDataObject(String text, String fontSize, String isbold,String align,String isUnderLine) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = isbold;
		this.align = align;
		this.isUnderline = isUnderLine;
		this.iswordWrap = null;
	}
	 
	/**
	 * Sets all six string fields and leaves the three ints at their field defaults.
	 */
	public PrintDataObject(String text, String fontSize, String idbold,String align,String isUnderLine,String iswordWrap) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = idbold;
		this.align = align;
		this.isUnderline = isUnderLine;
		this.iswordWrap = iswordWrap;
	}
	
	public PrintDataObject(String text, String fontSize, String idbold,String align,String isUnderLine,String iswordWrap, int lineHeight) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = idbold;
		this.align = align;
		this.isUnderline = isUnderLine;
		this.iswordWrap = iswordWrap;
		if(letterSpacing < 0 || letterSpacing > 255) 
			throw new IllegalArgumentException("打印字符间距必须为0到255之间的正整数");
		this.lineHeight = lineHeight;
	}
	
	/**
	 * Both ranges are checked before either int field is assigned; line height is tested first, so
	 * when both are out of range the exception reports line height.
	 */
	public PrintDataObject(String text, String fontSize, String idbold,String align,String isUnderLine,String iswordWrap, int lineHeight, int letterSpacing) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = idbold;
		this.align = align;
		this.isUnderline = isUnderLine;
		this.iswordWrap = iswordWrap;
		if(lineHeight < 24 || lineHeight > 255) 
			throw new IllegalArgumentException("打印行高必须为24到255之间的正整数");
		if(letterSpacing < 0 || letterSpacing > 255) 
			throw new IllegalArgumentException("打印字符间距必须为0到255之间的正整数");
		this.lineHeight = lineHeight;
		this.letterSpacing = letterSpacing;
	}
	
	/**
	 * Adds the left margin, bounded to 0-384 like setMarginLeft; all three checks run before any
	 * int field is assigned.
	 */
	public PrintDataObject(String text, String fontSize, String idbold,String align,String isUnderLine,String iswordWrap, int lineHeight, int letterSpacing, int marginLeft ) {
		this.text = text;
		this.fontSize = fontSize;
		this.isbold = idbold;
		this.align = align;
		this.isUnderline = isUnderLine;
		this.iswordWrap = iswordWrap;
		if(lineHeight < 24 || lineHeight > 255) 
			throw new IllegalArgumentException("打印行高必须为24到255之间的正整数");
		if(letterSpacing < 0 || letterSpacing > 255) 
			throw new IllegalArgumentException("打印字符间距必须为0到255之间的正整数");
		if(marginLeft < 0 || marginLeft > 384) 
			throw new IllegalArgumentException("左边距参数非法，必须为0~384之间的整数");
		this.lineHeight = lineHeight;
		this.letterSpacing = letterSpacing;
		this.marginLeft = marginLeft;
	}
	


	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getIsbold() {
		return isbold;
	}

	public void setIsbold(String isbold) {
		this.isbold = isbold;
	}

	public String getIswordWrap() {
		return iswordWrap;
	}

	public void setIswordWrap(String iswordWrap) {
		this.iswordWrap = iswordWrap;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}
	
	/**
	 * 获得是否有下划线
	 * @return 是否有下划线
	 */
	public String getIsUnderline() {
		return isUnderline;
	}

	/**
	 * 设置是否有下划线
	 * @param isUnderline true-带下划线,false-不带下划线
	 */
	public void setIsUnderline(String isUnderline) {
		this.isUnderline = isUnderline;
	}

	/**
	 * 获得打印字符间距
	 * @return 打印字符间距
	 */
	public int getLetterSpacing() {
		return letterSpacing;
	}

	/**
	 * 设置打印字符间距
	 * @param letterSpacing 0<=letterSpacing<=255
	 * @throws IllegalArgumentException
	 */
	public void setLetterSpacing(int letterSpacing) {
		// The bound keeps the value within one byte, since the printer code casts it straight to
		// byte.
		if(letterSpacing < 0 || letterSpacing > 255) 
			throw new IllegalArgumentException("打印字符间距必须为0到255之间的正整数");
		this.letterSpacing = letterSpacing;
	}

	/**
	 * 获得打印行高
	 * @return 打印行高
	 */
	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * 设置打印行高
	 * @param lineHeight 24<=lineHeight<=255
	 * @throws IllegalArgumentException
	 */
	public void setLineHeight(int lineHeight) {
		// Same 24-255 bound as the longer constructors, so both ways of setting the line height
		// agree.
		if(lineHeight < 24 || lineHeight > 255) 
			throw new IllegalArgumentException("打印行高必须为24到255之间的正整数");
		this.lineHeight = lineHeight;
	}
	
	/**
	 * 获取左边距
	 * @return 左边距
	 */
	public int getMarginLeft() {
		return marginLeft;
	}

	/**
	 * 设置打印字左边距
	 * @param marginLeft 0<=marginLeft<=384
	 * @throws IllegalArgumentException
	 */
	public void setMarginLeft(int marginLeft) {
		// Values above 255 are allowed because the printer code splits the margin into two bytes,
		// e.g. 300 becomes 44 and 1.
		if(marginLeft < 0 || marginLeft > 384) 
			throw new IllegalArgumentException("左边距参数非法，必须为0~384之间的整数");
		this.marginLeft = marginLeft;
	}
	

}
