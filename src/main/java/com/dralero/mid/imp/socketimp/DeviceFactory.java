/*
 * Looks up device implementation classes by fully qualified name at run time, creates instances,
 * and returns them typed as the matching interface, so callers depend only on the interfaces. Most
 * getters load the class with Class.forName and call its no-argument constructor through
 * Class.newInstance, so each call yields a new object. getPSAMCardDev, getLcdManager and
 * getTextToSppechDev build through a byte constructor or a getInstance method instead. Getters
 * declared to throw Exception turn any caught failure into the private
 * UnsupportInterfaceException; the others print a stack trace and return null, so their callers
 * must check for null.
 */
package com.dralero.mid.imp.socketimp;

import android.content.Context;

import com.dralero.mid.inf.AutoCheckInf;
import com.dralero.mid.inf.CashierSysInf;
import com.dralero.mid.inf.EnMagCardDevInf;
import com.dralero.mid.inf.ExternalPINPadInf;
import com.dralero.mid.inf.HsM1CardInf;
import com.dralero.mid.inf.ICCardDevInf;
import com.dralero.mid.inf.ICCardFinancialAppCmdInf;
import com.dralero.mid.inf.ICCardFinancialKernelCmdInf;
import com.dralero.mid.inf.ICCardLoadToKernelRequstCmdInf;
import com.dralero.mid.inf.IdCardReader;
import com.dralero.mid.inf.KeyEventInf;
import com.dralero.mid.inf.LcdManager;
import com.dralero.mid.inf.MagCardDevInf;
import com.dralero.mid.inf.MifareDevInf;
import com.dralero.mid.inf.ModemInf;
import com.dralero.mid.inf.OledDevInf;
import com.dralero.mid.inf.OneCardSolutionInf;
import com.dralero.mid.inf.PINPadDevInf;
import com.dralero.mid.inf.PINPadGlobalNorKeyUtilInf;
import com.dralero.mid.inf.PINPadNorKeyDevInf;
import com.dralero.mid.inf.PSAMDevinf;
import com.dralero.mid.inf.PrinterDevInf;
import com.dralero.mid.inf.RFIDDevInf;
import com.dralero.mid.inf.ScreenTouchListener;
import com.dralero.mid.inf.SerialPort7Inf;
import com.dralero.mid.inf.SerialPortInf;
import com.dralero.mid.inf.ShellMoniter;
import com.dralero.mid.inf.SystemDevInf;
import com.dralero.mid.inf.SystemUtilInf;
import com.dralero.mid.inf.TextToSpeechInf;
import com.dralero.mid.inf.UpdateM3Inf;
import com.dralero.mid.inf.UpdateUtil;
import com.dralero.mid.inf.VFDCustomDisplayDevInf;
import com.dralero.mid.inf.XZF10PINPadInf;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DeviceFactory {

	public static MagCardDevInf getMagCardDev() throws Exception {
		try {
			// The cast to Class<MagCardDevInf> is not checked when made. If the loaded class lacks
			// the interface, the cast the compiler places on newInstance's result throws
			// ClassCastException inside the try, and that is reported as unsupported.
			@SuppressWarnings("unchecked")
     		Class<MagCardDevInf> magCardClass = (Class<MagCardDevInf>) Class.forName("com.dralero.mid.imp.socketimp.MagCardDevSocketImp");
            // Class.newInstance needs an accessible no-argument constructor; without one it throws
            // InstantiationException or IllegalAccessException, which the catch turns into
            // unsupported. Any checked exception the constructor raises is rethrown and lands in
            // the same catch.
            return magCardClass.newInstance();
		} catch (Exception e) {
			// UnsupportInterfaceException carries neither message nor cause, so a missing class, a
			// failing constructor and a wrong type all look the same to the caller. Errors such as
			// ExceptionInInitializerError are not Exceptions and pass through this catch.
			throw new UnsupportInterfaceException();
		}
	}
	
	
	public static  EnMagCardDevInf getEnMagCardDev() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<EnMagCardDevInf> magCardClass = (Class<EnMagCardDevInf>) Class.forName("com.dralero.mid.imp.socketimp.EnMagCardDevSocketImp");
			return magCardClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	public static ICCardDevInf getICCardDev() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<ICCardDevInf> icCardClass = (Class<ICCardDevInf>) Class.forName(
					"com.dralero.mid.imp.socketimp.ICCardDevSocketImp");
			return icCardClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}
	
	/**
	 * The byte argument goes unchanged to the implementation's constructor; this is the only
	 * throwing getter that takes a parameter.
	 */
	public static PSAMDevinf getPSAMCardDev(byte PSAMDevID) throws Exception {
		try {
			@SuppressWarnings("unchecked")
     		Class<PSAMDevinf> psamCardClass = (Class<PSAMDevinf>) Class.forName(
					"com.dralero.mid.imp.socketimp.PSAMDevSocketImp");
            // getConstructor finds only a public constructor whose single parameter is the
            // primitive byte. The boxed Byte passed to newInstance is unwrapped for that call.
            Constructor<PSAMDevinf> constructor = psamCardClass.getConstructor(byte.class);
            return constructor.newInstance(PSAMDevID);
		} catch (Exception e) {
           // Unlike the other throwing getters, this prints the underlying failure before
           // replacing it, since the thrown exception keeps no cause.
           e.printStackTrace();
			throw new UnsupportInterfaceException();
		}
	}

	public static PINPadDevInf getPINPadDev() throws Exception {
		try {
			// Class.forName with one argument also initializes the class, so SystemDevSocketImp
			// must load before the PIN pad class is tried. If it is absent, the getter throws even
			// when the PIN pad class itself exists.
			Class.forName("com.dralero.mid.imp.socketimp.SystemDevSocketImp");
			@SuppressWarnings("unchecked")
     		Class<PINPadDevInf> pinPadClass = (Class<PINPadDevInf>) Class.forName(
					"com.dralero.mid.imp.socketimp.PinPadDevSocketImp");
            return pinPadClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	public static PINPadNorKeyDevInf getPINPadNorKeyDev() throws Exception {
		try {
			@SuppressWarnings("unchecked")
     		Class<PINPadNorKeyDevInf> pinPadNkClass = (Class<PINPadNorKeyDevInf>) Class.forName("com.dralero.mid.imp.socketimp.PINPadNorKeyDevSocketImp");
            return pinPadNkClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * 获取外置密码键盘接口
	 * @return
	 * @throws Exception
	 */
	public static ExternalPINPadInf getExternalPINPadDev() throws Exception{
		try {
			// Both prerequisite classes must load and initialize, in this order, before the
			// external PIN pad is created; if either fails, the interface is reported as
			// unsupported.
			Class.forName("com.dralero.dev_manager.SerialPort7Native");
			Class.forName("com.dralero.mid.imp.socketimp.SystemDevSocketImp");
			@SuppressWarnings("unchecked")
			Class<ExternalPINPadInf> externalPINPadClass = (Class<ExternalPINPadInf>) Class.forName("com.dralero.mid.imp.socketimp.ExternalPINPadDevSocketImp");
			return externalPINPadClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}
	
	/**
	 * 获取外置密码键盘接口
	 * @return
	 * @throws Exception
	 */
	public static XZF10PINPadInf getXZF10PINPadDev() throws Exception{
		try {
			@SuppressWarnings("unchecked")
			Class<XZF10PINPadInf> externalPINPadClass = (Class<XZF10PINPadInf>) Class.forName("com.dralero.mid.imp.socketimp.XZF10PINPadDevSocketImp");
			return externalPINPadClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 *
	 * @return 获取打印机接口
	 * @throws Exception
	 */
	public static PrinterDevInf getPrinterDev() throws Exception {
		try {
			@SuppressWarnings("unchecked")
     		Class<PrinterDevInf> printerClass = (Class<PrinterDevInf>) Class
					.forName("com.dralero.mid.imp.socketimp.PrinterDevSocketImp");
            return printerClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * @return 获取非接触式CPU卡接口
	 * @throws Exception
	 */
	public static RFIDDevInf getRFIDDev() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<RFIDDevInf> mifarOneClass = (Class<RFIDDevInf>) Class.forName("com.dralero.mid.imp.socketimp.RFIDDevSocketImp");
            return mifarOneClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * @return 获取非接触式mifare one 接口
	 * @throws Exception
	 */
	public static MifareDevInf getMifrareDev() throws Exception {
		try {
			// Loads and initializes RFIDDevSocketImp first, so the Mifare getter fails as
			// unsupported whenever that class is absent.
			Class.forName("com.dralero.mid.imp.socketimp.RFIDDevSocketImp");
			@SuppressWarnings("unchecked")
			Class<MifareDevInf> mifarOneClass = (Class<MifareDevInf>) Class
					.forName("com.dralero.mid.imp.socketimp.MifareDevSocketImp");
            return mifarOneClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * @return 获取系统接口
	 * @throws Exception
	 */
	public static SystemDevInf getSystemDev() throws Exception {
			// Each call returns a separate SystemDevSocketImp object; nothing here caches or
			// shares instances between calls.
			try {
				@SuppressWarnings("unchecked")
				Class<SystemDevInf> sysDevClass = (Class<SystemDevInf>) Class
						.forName("com.dralero.mid.imp.socketimp.SystemDevSocketImp");
				return sysDevClass.newInstance();
			} catch (Exception e) {
				throw new UnsupportInterfaceException();
			}
	}

	/**
	 * @return 获取shell操作接口
	 * @throws Exception
	 */
	public static ShellMoniter getShellMoniter() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<ShellMoniter> deClass = (Class<ShellMoniter>) Class
					.forName("com.dralero.mid.imp.socketimp.ShellmoniterImp");
            return deClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * @return 获取收银系统接口
	 * @throws Exception
	 */
	public static CashierSysInf getCashierSystem() throws Exception {
		try {
			@SuppressWarnings("unchecked")
     		Class<CashierSysInf> casShierClass = (Class<CashierSysInf>) Class
					.forName("com.dralero.mid.imp.socketimp.CashierSysImp");
            return casShierClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * @return 获取客显接口
	 * @throws Exception
	 */
	public static VFDCustomDisplayDevInf getCustomDisplayDev()
			throws Exception {
		try {
			// The customer display depends on SerialPort2Native loading first;
			// getOneCardSolutionDev has the same prerequisite.
			Class.forName("com.dralero.dev_manager.SerialPort2Native");
			@SuppressWarnings("unchecked")
     		Class<VFDCustomDisplayDevInf> deClass = (Class<VFDCustomDisplayDevInf>) Class
					.forName("com.dralero.mid.imp.socketimp.VFDCustomDisplayImp");
            return deClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * @return 获取keyevent接口
	 * @throws Exception
	 */
	public static KeyEventInf getKeyEventInf() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<KeyEventInf> deClass = (Class<KeyEventInf>) Class
					.forName("com.dralero.mid.imp.socketimp.KeyEventSocketImp");
			return deClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	/**
	 * @return 获取屏幕触摸接口
	 * @throws Exception
	 */
	public static ScreenTouchListener getScreenTouchListener() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<ScreenTouchListener> screenTouchListenerClass = (Class<ScreenTouchListener>) Class
					.forName("com.dralero.mid.imp.socketimp.ScreenOnTouchListsnerSocketImp");
            return screenTouchListenerClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}


	/**
	 * @return 获取串口7接口
	 * @throws Exception
	 */
	public static SerialPort7Inf getSerialPort7Inf() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<SerialPort7Inf> deClass = (Class<SerialPort7Inf>) Class
					.forName("com.dralero.mid.imp.socketimp.SerialPoart7Imp");
			return deClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}
	
	/**
     * 获取IC卡金融模块（应用协议）
     * @return
     * @throws Exception
     */
    public static ICCardFinancialAppCmdInf getICCardFinancialAppDev() throws Exception {
        try {
            @SuppressWarnings("unchecked")
            Class<ICCardFinancialAppCmdInf> icCardFinAppClass = (Class<ICCardFinancialAppCmdInf>) Class
                    .forName("com.dralero.mid.imp.socketimp.ICCardFinancialAppCmdImp");
            return icCardFinAppClass.newInstance();
        } catch (Exception e) {
            throw new UnsupportInterfaceException();
        }
    }
    
    /**
     * 获取IC卡金融模块（金融算法内核）接口
     * @return
     * @throws Exception
     */
    public static ICCardFinancialKernelCmdInf getICCardFinancialKernelDev() throws Exception {
        try {
            @SuppressWarnings("unchecked")
            Class<ICCardFinancialKernelCmdInf> icCardFinKernelClass = (Class<ICCardFinancialKernelCmdInf>) Class
                    .forName("com.dralero.mid.imp.socketimp.ICCardFinancialKernelCmdImp");
            return icCardFinKernelClass.newInstance();
        } catch (Exception e) {
            throw new UnsupportInterfaceException();
        }
    }

    /**
     * 获取IC卡金融模块下载公钥接口
     * @return
     * @throws Exception
     */
    public static ICCardLoadToKernelRequstCmdInf getICCardLoadToKernelRequstCmdInf() throws Exception {
		try {
			@SuppressWarnings("unchecked")
			Class<ICCardLoadToKernelRequstCmdInf> icCardFinKernelClass = (Class<ICCardLoadToKernelRequstCmdInf>) Class
					.forName("com.dralero.mid.imp.socketimp.ICCardLoadToKernelRequstCmdImp");
			return icCardFinKernelClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

    /**
     * @return 获取串口接口
     * @throws Exception
     */
    public static SerialPortInf getSerialPortDev() throws Exception {
        try {
            @SuppressWarnings("unchecked")
     		Class<SerialPortInf> deClass = (Class<SerialPortInf>) Class
					.forName("com.dralero.mid.imp.socketimp.SerialPortSocketImp");
            return deClass.newInstance();
        } catch (Exception e) {
            throw new UnsupportInterfaceException();
        }
    }
    
    /**
     * Does not declare Exception. On failure it prints the trace of a new, empty
     * UnsupportInterfaceException and returns null, so callers must null-check.
     */
    public static LcdManager getLcdManager(Context context){
		LcdManager manager = null;
		
		try {
			// ShellmoniterImp and LcdManagerImp are loaded and initialized before getInstance
			// runs. LcdManagerImp is then named directly in code, so this getter also needs that
			// class present at compile time.
			Class.forName("com.dralero.mid.imp.socketimp.ShellmoniterImp");
			Class.forName("com.dralero.mid.imp.socketimp.LcdManagerImp");
			manager = LcdManagerImp.getInstance(context);
		} catch (Exception e) {
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
		return manager;
	}
    
    
    public static UpdateUtil getUpdateMid2Util(){
    	UpdateUtil util = null;
    	try {
			Class<?> clz = Class.forName("com.dralero.mid.imp.socketimp.UpdateUtilImp");
			// The explicit cast sits inside the try, so a class that does not implement UpdateUtil
			// yields null rather than an escaping ClassCastException.
			util = (UpdateUtil) clz.newInstance();
		} catch (Exception e) {
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
    	return util;
    }
    
    public static UpdateM3Inf getUpdateM3Inf() throws Exception{
    	try {
			// Same lookup as getUpdateMid2Util, but declared to throw, so failure surfaces as
			// UnsupportInterfaceException instead of null.
			Class<?> clz = Class.forName("com.dralero.mid.imp.socketimp.UpdateM3Imp");
			return (UpdateM3Inf) clz.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
    }

	/**
	 * @return 一卡通接口
	 * @throws Exception
	 */
	public static OneCardSolutionInf getOneCardSolutionDev() throws Exception {
		try {
			// SerialPort2Native must load and initialize before the one-card implementation is
			// created.
			Class.forName("com.dralero.dev_manager.SerialPort2Native");
			@SuppressWarnings("unchecked")
			Class<OneCardSolutionInf> oneCardSolutionClass = (Class<OneCardSolutionInf>) Class
					.forName("com.dralero.mid.imp.socketimp.OneCardSolutionImp");
			return oneCardSolutionClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}

	public static AutoCheckInf getAutoCheck()throws Exception{
		try {
			@SuppressWarnings("unchecked")
			Class<AutoCheckInf> autoCheckClass = (Class<AutoCheckInf>) Class
					.forName("com.dralero.mid.imp.socketimp.AutoCheckImp");
			return autoCheckClass.newInstance();
		} catch (Exception e) {
			throw new UnsupportInterfaceException();
		}
	}


	public static OledDevInf getOledDev(){
		OledDevInf oledDevInf = null;
		try {
			// The null-returning getters from here on share this pattern: print a placeholder
			// trace that says nothing about the cause, then return null.
			Class<?> clz = Class.forName("com.dralero.mid.imp.socketimp.OledDevImp");
			oledDevInf = (OledDevInf) clz.newInstance();
		} catch (Exception e) {
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
    	return oledDevInf;
	}


	/**
	 * Same null-on-failure contract as getOledDev; callers must check the result before use.
	 */
	public static IdCardReader getIdCardDev(){
		IdCardReader idCardReader = null;
		try {
			Class<?> clz = Class.forName("com.dralero.mid.imp.socketimp.IdCardReaderImp");
			idCardReader = (IdCardReader) clz.newInstance();
		} catch (Exception e) {
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}

    	return idCardReader;
	}

	/**
	 * Returns null instead of throwing when the modem implementation cannot be loaded, created or
	 * cast to ModemInf.
	 */
	public static ModemInf getModemDev() {
		ModemInf modemInf = null;
		try {
			Class<?> clz = Class.forName("com.dralero.mid.imp.socketimp.ModemImp");
			modemInf = (ModemInf) clz.newInstance();
		} catch (Exception e) {
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
		return modemInf;
	}

	public static SystemUtilInf getSystemUtil() {
		SystemUtilInf systemUtilInf = null;
		try {
			@SuppressWarnings("unchecked")
			Class<SystemUtilInf> systemUtilImpClz = (Class<SystemUtilInf>) Class.forName("com.dralero.mid.imp.socketimp.SystemUtilImp");
			systemUtilInf = systemUtilImpClz.newInstance();
		} catch (Exception e) {
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
		return systemUtilInf;
	}

	public static TextToSpeechInf getTextToSppechDev(Context context) {
		TextToSpeechInf tts = null;
		try {
			Class<?> ttsImpClz = Class.forName("com.dralero.mid.imp.socketimp.TextToSpeachImp");
			// getMethod finds only a public method named getInstance that takes exactly a Context.
			// invoke passes null as the target, which succeeds only for a static method; otherwise
			// the NullPointerException is caught and null is returned.
			Method getInsMthod = ttsImpClz.getMethod("getInstance",Context.class);
			// An exception thrown inside getInstance arrives wrapped in InvocationTargetException,
			// and a returned object of another type fails the cast; both are caught below.
			tts = (TextToSpeechInf) getInsMthod.invoke(null, context);
		} catch (Exception e) {
			// Prints the real failure before the placeholder, so the log shows why speech is
			// unavailable; getHsM1Card and getPINPadGlobalNkeyUtil do the same.
			e.printStackTrace();
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
    	
    	return tts;
	}

	public static HsM1CardInf getHsM1Card(){
		HsM1CardInf  hsM1CardInf = null;
		try {
			@SuppressWarnings("unchecked")
			Class<HsM1CardInf> hsM1CardInfClass = (Class<HsM1CardInf>) Class.forName("com.dralero.mid.imp.socketimp.HsM1CardImp");
			hsM1CardInf = hsM1CardInfClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
    	return hsM1CardInf;
	}

	/**
	 * 获取统一密码键盘工具类
	 * @return
	 */
	public static PINPadGlobalNorKeyUtilInf getPINPadGlobalNkeyUtil(){
		// Returns null when PINPadGlobalNorKeyUtil cannot be created; unlike the PIN pad getters,
		// this one loads no prerequisite class.
		PINPadGlobalNorKeyUtilInf pinPadGlobalNorKeyUtilInf = null;
		try {
			@SuppressWarnings("unchecked")
			Class<PINPadGlobalNorKeyUtilInf> pinPadGlobalNorKeyUtilInfClass = (Class<PINPadGlobalNorKeyUtilInf>) Class.forName("com.dralero.mid.imp.socketimp.PINPadGlobalNorKeyUtil");
			pinPadGlobalNorKeyUtilInf = pinPadGlobalNorKeyUtilInfClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			new DeviceFactory.UnsupportInterfaceException().printStackTrace();
		}
		return pinPadGlobalNorKeyUtilInf;
	}
    
    
	/**
	 * Private, so outside code can catch it only as Exception, not by this type; it has no message
	 * or cause.
	 */
	private static class UnsupportInterfaceException extends Exception{
	}

}
