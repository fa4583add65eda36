/*
 * Plain holder of string values with one getter and one setter per field, with no parsing,
 * validation or defaults. Every field stays null until its setter is called, and setters store the
 * value exactly as passed.
 */
package com.vellara;

/**
 * Getters return the stored reference unchanged, including null for unset fields.
 */
public class Tlvbean {

	private String VERSION;
	private String TRCODE;
	private String SAASID;
	private String NUMID;
	private String USERID;
	private String PAYMENTPLATFORM;
	private String SERVEICETYPE;
	private String OUT_TRADE_NO;
	private String TRADE_NO;
	private String SUBJECT;
	private String PRODUCT_CODE;
	private String TOTAL_FEE;
	private String OUT_REQUEST_NO;
	private String DYNAMIC_ID_TYPE;
	private String DYNAMIC_ID;
	private String GOODS_TAG;
	private String QR_CODE;
	private String OPERATOR_ID;
	private String COUPONS;
	private String RETMSG;
	private String RETCODE;
	private String TRANSTIME;
	private String F1;
	private String F1B;
	private String F2;
	private String F2B;

	public String getCOUPONS() {
		return COUPONS;
	}

	public void setCOUPONS(String cOUPONS) {
		COUPONS = cOUPONS;
	}

	public String getOPERATOR_ID() {
		return OPERATOR_ID;
	}

	public void setOPERATOR_ID(String oPERATOR_ID) {
		OPERATOR_ID = oPERATOR_ID;
	}

	public String getQR_CODE() {
		return QR_CODE;
	}

	public void setQR_CODE(String qR_CODE) {
		QR_CODE = qR_CODE;
	}

	public String getGOODS_TAG() {
		return GOODS_TAG;
	}

	public void setGOODS_TAG(String gOODS_TAG) {
		GOODS_TAG = gOODS_TAG;
	}

	public String getRETCODE() {
		return RETCODE;
	}

	public void setRETCODE(String rETCODE) {
		RETCODE = rETCODE;
	}

	public String getRETMSG() {
		return RETMSG;
	}

	public void setRETMSG(String rETMSG) {
		RETMSG = rETMSG;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public String getTRCODE() {
		return TRCODE;
	}

	public void setTRCODE(String tRCODE) {
		TRCODE = tRCODE;
	}

	public String getSAASID() {
		return SAASID;
	}

	public void setSAASID(String sAASID) {
		SAASID = sAASID;
	}

	public String getNUMID() {
		return NUMID;
	}

	public void setNUMID(String nUMID) {
		NUMID = nUMID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	public String getPAYMENTPLATFORM() {
		return PAYMENTPLATFORM;
	}

	public void setPAYMENTPLATFORM(String pAYMENTPLATFORM) {
		PAYMENTPLATFORM = pAYMENTPLATFORM;
	}

	public String getSERVEICETYPE() {
		return SERVEICETYPE;
	}

	public void setSERVEICETYPE(String sERVEICETYPE) {
		SERVEICETYPE = sERVEICETYPE;
	}

	public String getOUT_TRADE_NO() {
		return OUT_TRADE_NO;
	}

	public void setOUT_TRADE_NO(String oUT_TRADE_NO) {
		OUT_TRADE_NO = oUT_TRADE_NO;
	}

	public String getSUBJECT() {
		return SUBJECT;
	}

	public void setSUBJECT(String sUBJECT) {
		SUBJECT = sUBJECT;
	}

	public String getPRODUCT_CODE() {
		return PRODUCT_CODE;
	}

	public void setPRODUCT_CODE(String pRODUCT_CODE) {
		PRODUCT_CODE = pRODUCT_CODE;
	}

	public String getTOTAL_FEE() {
		return TOTAL_FEE;
	}

	public void setTOTAL_FEE(String tOTAL_FEE) {
		TOTAL_FEE = tOTAL_FEE;
	}

	public String getDYNAMIC_ID_TYPE() {
		return DYNAMIC_ID_TYPE;
	}

	public void setDYNAMIC_ID_TYPE(String dYNAMIC_ID_TYPE) {
		DYNAMIC_ID_TYPE = dYNAMIC_ID_TYPE;
	}

	public String getDYNAMIC_ID() {
		return DYNAMIC_ID;
	}

	public void setDYNAMIC_ID(String dYNAMIC_ID) {
		DYNAMIC_ID = dYNAMIC_ID;
	}

	public String getOUT_REQUEST_NO() {
		return OUT_REQUEST_NO;
	}

	public void setOUT_REQUEST_NO(String oUT_REQUEST_NO) {
		OUT_REQUEST_NO = oUT_REQUEST_NO;
	}

	public String getTRADE_NO() {
		return TRADE_NO;
	}

	public void setTRADE_NO(String tRADE_NO) {
		TRADE_NO = tRADE_NO;
	}

	public String getTRANSTIME() {
		return TRANSTIME;
	}

	public void setTRANSTIME(String tRANSTIME) {
		TRANSTIME = tRANSTIME;
	}

	public String getF1() {
		return F1;
	}

	public void setF1(String f1) {
		F1 = f1;
	}

	public String getF1B() {
		return F1B;
	}

	public void setF1B(String f1b) {
		F1B = f1b;
	}

	public String getF2() {
		return F2;
	}

	public void setF2(String f2) {
		F2 = f2;
	}

	public String getF2B() {
		return F2B;
	}

	public void setF2B(String f2b) {
		F2B = f2b;
	}

}
