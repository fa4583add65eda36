/*
 * Exposes a device printer through the IPrintOrignService binder stub, turning the service's own
 * parameter types into calls on the eptapi Printer. Setter calls only store settings in static
 * fields. Each print call wraps its work in a PrintEptOpt and passes it to executeEptOpt.
 * handlePrintMessage then logs in to DeviceService, starts a Printer.Progress whose doPrint
 * applies the stored settings and runs the operation, and finally logs out. Query calls log in,
 * ask a cached Printer instance, and log out. The settings are static, so they are shared by every
 * instance and carry over into every later job until a setter changes them.
 */
package com.vellerel.print.service;

import android.content.Context;
import android.os.RemoteException;

import com.vellerel.print.service.operater.PrintEptOpt;
import com.vellerel.print.service.originService.Alignment;
import com.vellerel.print.service.originService.BarCode;
import com.vellerel.print.service.originService.Format;
import com.vellerel.print.service.originService.IPrintOrignService;
import com.vellerel.print.service.originService.ImageData;
import com.vellerel.print.service.originService.MonochromeBmp;
import com.vellerel.print.service.originService.ScaleMode;
import com.vellerel.print.service.originService.SpeedMode;
import com.vellerel.print.service.util.LogUtil;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import java.io.ByteArrayInputStream;

/**
 * Binder implementation; each overridden method is one remote call from a client.
 */
public class PrintOrignServiceImpl extends IPrintOrignService.Stub {

    /**
     * Used only by login(), which hands it to DeviceService.login.
     */
    private Context mContext;
    /**
     * Printer used by the query methods, filled lazily by getInstance() or replaced by
     * setPrinterDriverName; print jobs do not use it and instead work on the Printer passed to
     * doPrint.
     */
    private Printer mPrinter;

    /**
     * Job settings read by doPrint at the start of every job. Being static, a value set through
     * one instance applies to jobs started by any instance. Null or zero values mean the matching
     * printer setter is skipped, except for gray, mode and auto-trunc, which are always applied.
     */
    private static boolean mAutoTrunc = false;
    private static Printer.Format mPrinterFormat = null;
    private static int mGray = 0;
    /**
     * Default mode value sent with setMode on every job until setMode(int) replaces it.
     */
    private static int mMode = 2;
    private static int mspace = 0;
    private static Printer.ScaleMode mScaleMode = null;
    private static Printer.SpeedMode mSpeedMode = null;
    private static boolean mUnderLine = false;

    /**
     * Only stores the context; no device login happens until a call needs the printer.
     */
    public PrintOrignServiceImpl(Context context) {
        mContext = context;
    }

    /**
     * Synchronized on this instance, so jobs submitted through it run one at a time and the login,
     * job and logout steps of two calls do not interleave.
     */
    private synchronized void executeEptOpt(final PrintEptOpt printOpt) {
        handlePrintMessage(printOpt);
    }

    /**
     * Returns true on failure and false on success, the reverse of a usual success flag; any
     * exception from DeviceService.login counts as failure.
     */
    private boolean login() {
        boolean isFail = true;
        try {
            DeviceService.login(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("login fail");
            return isFail;
        }
        LogUtil.e("login success");
        return false;
    }

    private void logout() {
        DeviceService.logout();
        LogUtil.e("logout");
    }

    /**
     * Calls that reach this point either get a full login, job and logout cycle, or stop early
     * without logging out when the login fails.
     */
    public void handlePrintMessage(final PrintEptOpt printOpt) {
        if (printOpt == null) {
            LogUtil.e("printOpt is null");
            return;
        }
        boolean isLoginFail = login();
        if (isLoginFail) {
            return;
        }
        // doPrint pushes every stored setting onto the printer before the operation runs, so a
        // setter called before a job affects that job. Example: setGray(3) followed by printText
        // makes doPrint call setGray(3) and then print the text.
        Printer.Progress progress = new Printer.Progress() {
            @Override
            public void doPrint(Printer printer) throws Exception {
                printer.setAutoTrunc(mAutoTrunc);
                printer.setGray(mGray);
                printer.setMode(mMode);
                // Only begins underline mode; when mUnderLine is false nothing is sent to switch
                // it off.
                if (mUnderLine) {
                    printer.startUnderline();
                }
                if (mspace > 0) {
                    printer.setPageSpace(mspace);
                }
                if (mScaleMode != null) {
                    printer.setScaleMode(mScaleMode);
                }
                if (mSpeedMode != null) {
                    printer.setSpeedMode(mSpeedMode);
                }
                if (mPrinterFormat != null) {
                    printer.setFormat(mPrinterFormat);
                }
                // A false result is logged and followed by a status read on the same printer; its
                // returned value is not used.
                boolean result = printOpt.doPrint(printer);

                if (!result) {
                    LogUtil.d("doPrint do nothing???");
                    printer.getStatus();
                }

                LogUtil.d("doPrint done:" + printOpt);
            }

            @Override
            public void onFinish(int code) {
                LogUtil.d("onFinish:" + code);
            }

            @Override
            public void onCrash() {
                LogUtil.d("onCrash");
            }
        };
        // logout runs on both the failure and the success path, so a session opened by the
        // successful login above does not stay open after start returns or throws
        // RequestException.
        try {
            progress.start();
        }catch (RequestException e) {
            e.printStackTrace();
            LogUtil.e("progress start fail");
            logout();
            return;
        }
        logout();

    }

    @Override
    public String getErrorDescription(int i) throws RemoteException {
        LogUtil.d("getErrorDescription:" + i);
        return Printer.getErrorDescription(i);
    }

    @Override
    public int getStatus() throws RemoteException {
        // Returned unchanged when getStatus throws RequestException, so callers get 0xff instead
        // of an exception.
        int status = 0xff;
        LogUtil.d("getStatus");
        // The login result is not checked; the status query is attempted either way.
        login();
        try {
            status = getInstance().getStatus();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        logout();
        return status;
    }

    /**
     * Synchronized lazy creation, so concurrent queries share one Printer. Once
     * setPrinterDriverName has set mPrinter, this returns that driver's instance.
     */
    private synchronized Printer getInstance() {
        if (mPrinter == null) {
            mPrinter = Printer.getInstance();
        }
        return mPrinter;
    }

    @Override
    public int getValidWidth() throws RemoteException {
        LogUtil.d("getValidWidth");
        login();
        // Despite the variable name, the value returned is whatever getValidWidth reports.
        int errorCode = getInstance().getValidWidth();
        logout();
        return errorCode;
    }

    @Override
    public boolean isSupportBack() throws RemoteException {
        LogUtil.d("isSupportBack");
        login();
        boolean isSupport = getInstance().isSupportBack();
        logout();
        return isSupport;
    }

    @Override
    public boolean isSupportBM() throws RemoteException {
        LogUtil.d("isSupportBM");
        login();
        boolean isSupport = getInstance().isSupportBM();
        logout();
        return isSupport;
    }

    @Override
    public boolean isSupportCutter() throws RemoteException {
        LogUtil.d("isSupportCutter");
        login();
        boolean isSupport = getInstance().isSupportCutter();
        logout();
        return isSupport;
    }

    @Override
    public void setAutoTrunc(boolean b) throws RemoteException {
        LogUtil.d("setAutoTrunc:" + b);
        // Stored only; it takes effect when the next job's doPrint calls setAutoTrunc.
        mAutoTrunc = b;
    }

    @Override
    public void setFormat(Format aFormat) throws RemoteException {
        LogUtil.d("setFormat");
        // A null argument gives a null result and leaves the earlier format in place, so a stored
        // format cannot be cleared this way.
        Printer.Format printFormat = getFormat(aFormat);
        if (printFormat != null)
        mPrinterFormat = printFormat;
    }

    /**
     * Builds a fresh Printer.Format from the service's Format. Spacing is always copied, and each
     * enum field is mapped by its same-named constant only when it is non-null; fields left null
     * keep whatever Printer.Format holds after construction. Returns null only for a null
     * argument.
     */
    private Printer.Format getFormat(Format aFormat) {
        LogUtil.d("getFormat:" + aFormat);
        if (aFormat == null) {
            return null;
        }
        Printer.Format printFormat = new Printer.Format();
        printFormat.setXSpace(aFormat.getXSpace());
        printFormat.setYSpace(aFormat.getYSpace());
        if (aFormat.getPicScale() != null) {
            switch (aFormat.getPicScale()) {
                case SC1x1:
                    printFormat.setPicScale(Printer.Format.PicScale.SC1x1);
                    break;
                case SC2x2:
                    printFormat.setPicScale(Printer.Format.PicScale.SC2x2);
                    break;
                case SC3x3:
                    printFormat.setPicScale(Printer.Format.PicScale.SC3x3);
                    break;
            }
        }


        if (aFormat.getAscScale() != null) {
            switch (aFormat.getAscScale()) {
                case SC1x1:
                    printFormat.setAscScale(Printer.Format.AscScale.SC1x1);
                    break;
                case SC2x1:
                    printFormat.setAscScale(Printer.Format.AscScale.SC2x1);
                    break;
                case SC2x1SP:
                    printFormat.setAscScale(Printer.Format.AscScale.SC2x1SP);
                    break;
                case SC1x2:
                    printFormat.setAscScale(Printer.Format.AscScale.SC1x2);
                    break;
                case SC2x2:
                    printFormat.setAscScale(Printer.Format.AscScale.SC2x2);
                    break;
                case SC1x3:
                    printFormat.setAscScale(Printer.Format.AscScale.SC1x3);
                    break;
                case SC2x3:
                    printFormat.setAscScale(Printer.Format.AscScale.SC2x3);
                    break;
                case SC3x1:
                    printFormat.setAscScale(Printer.Format.AscScale.SC3x1);
                    break;
                case SC3x2:
                    printFormat.setAscScale(Printer.Format.AscScale.SC3x2);
                    break;
                case SC3x3:
                    printFormat.setAscScale(Printer.Format.AscScale.SC3x3);
                    break;
            }
        }

        if (aFormat.getAscSize() != null) {
            switch (aFormat.getAscSize()) {
                case DOT5x7:
                    printFormat.setAscSize(Printer.Format.AscSize.DOT5x7);
                    break;
                case DOT7x7:
                    printFormat.setAscSize(Printer.Format.AscSize.DOT7x7);
                    break;
                case DOT16x8:
                    printFormat.setAscSize(Printer.Format.AscSize.DOT16x8);
                    break;
                case DOT24x12:
                    printFormat.setAscSize(Printer.Format.AscSize.DOT24x12);
                    break;
                case DOT24x8:
                    printFormat.setAscSize(Printer.Format.AscSize.DOT24x8);
                    break;
                case DOT32x12:
                    printFormat.setAscSize(Printer.Format.AscSize.DOT32x12);
                    break;
            }
        }

        if (aFormat.getHzScale() != null) {
            switch (aFormat.getHzScale()) {
                case SC1x1:
                    printFormat.setHzScale(Printer.Format.HzScale.SC1x1);
                    break;
                case SC2x1:
                    printFormat.setHzScale(Printer.Format.HzScale.SC2x1);
                    break;
                case SC1x2:
                    printFormat.setHzScale(Printer.Format.HzScale.SC1x2);
                    break;
                case SC2x2:
                    printFormat.setHzScale(Printer.Format.HzScale.SC2x2);
                    break;
                case SC1x3:
                    printFormat.setHzScale(Printer.Format.HzScale.SC1x3);
                    break;
                case SC2x3:
                    printFormat.setHzScale(Printer.Format.HzScale.SC2x3);
                    break;
                case SC3x1:
                    printFormat.setHzScale(Printer.Format.HzScale.SC3x1);
                    break;
                case SC3x2:
                    printFormat.setHzScale(Printer.Format.HzScale.SC3x2);
                    break;
                case SC3x3:
                    printFormat.setHzScale(Printer.Format.HzScale.SC3x3);
                    break;
            }
        }

        if (aFormat.getHzSize() != null) {
            switch (aFormat.getHzSize()) {
                case DOT16x16:
                    printFormat.setHzSize(Printer.Format.HzSize.DOT16x16);
                    break;
                case DOT24x24:
                    printFormat.setHzSize(Printer.Format.HzSize.DOT24x24);
                    break;
                case DOT24x16:
                    printFormat.setHzSize(Printer.Format.HzSize.DOT24x16);
                    break;
                case DOT32x24:
                    printFormat.setHzSize(Printer.Format.HzSize.DOT32x24);
                    break;
            }
        }


        return printFormat;

    }

    @Override
    public void setGray(int i) throws RemoteException {
        LogUtil.d("setGray:" + i);
        // Not range-checked here; the raw value goes to printer.setGray at the next job.
        mGray = i;
    }

    @Override
    public void setMode(int i) throws RemoteException {
        LogUtil.d("setMode:" + i);
        mMode = i;
    }

    @Override
    public void setPageSpace(int i) throws RemoteException {
        LogUtil.d("setPageSpace:" + i);
        // Only values above zero are applied; 0 or a negative value makes doPrint skip
        // setPageSpace and leave the printer's own spacing.
        mspace = i;
    }

    @Override
    public void setScaleMode
            (ScaleMode scaleMode)
            throws RemoteException {
        // A null mode or a null inner value returns early and keeps the earlier scale mode.
        if (scaleMode == null || scaleMode.getScaleModeValue() == null) {
            return;
        }
        LogUtil.d("setScaleMode:" + scaleMode.getScaleModeValue());
        switch (scaleMode.getScaleModeValue()) {
            case NORMAL:
                mScaleMode = Printer.ScaleMode.NORMAL;
                break;
            case BASE16X8:
                mScaleMode = Printer.ScaleMode.BASE16X8;
                break;
        }
    }

    @Override
    public void setSpeedMode
            (SpeedMode
                     speedMode) throws RemoteException {

        // As with the scale mode, null input keeps the earlier speed mode.
        if (speedMode == null || speedMode.getSpeedModeValue() == null) {
            return;
        }
        LogUtil.d("setSpeedMode:" + speedMode.getSpeedModeValue());

        switch (speedMode.getSpeedModeValue()) {
            case FASTMODE:
                mSpeedMode = Printer.SpeedMode.FASTMODE;
                break;
            case SLOWMODE:
                mSpeedMode = Printer.SpeedMode.SLOWMODE;
                break;
        }
    }

    @Override
    public void startUnderline() throws RemoteException {
        LogUtil.d("startUnderline");
        // Takes effect only for jobs started after this; it sends nothing to the printer now.
        mUnderLine = true;
    }

    @Override
    public void endUnderline() throws RemoteException {
        LogUtil.d("endUnderline");
        // Later jobs will not call startUnderline, but no end-underline command is sent to the
        // printer.
        mUnderLine = false;
    }

    @Override
    public void cutPaper() throws RemoteException {
        LogUtil.d("cutPaper");
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // On a printer without a cutter, the job still runs its login, settings and logout
                // steps but prints and cuts nothing.
                if (printer.isSupportCutter()) {
                    // 先走纸3行，再切纸
                    printer.feedLine(3);
                    printer.cutPaper();
                }
            }
        });

    }

    @Override
    public void feedLine(int line) throws RemoteException {
        LogUtil.d("feedLine:" + line);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // line is captured by the anonymous class, so it must be effectively final, which
                // holds because the parameter is never reassigned.
                printer.feedLine(line);
            }
        });
    }

    @Override
    public void feedPix(int pix) throws RemoteException {
        LogUtil.d("feedPix:" + pix);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                printer.feedPix(pix);
            }
        });
    }

    @Override
    public void setPrinterDriverName(String DriverPackageName)
            throws RemoteException {
        LogUtil.d("setPrinterDriverName:" + DriverPackageName);

        // Replaces the cached printer used by later queries; print jobs are unaffected because
        // they use the Printer given to doPrint.
        mPrinter = Printer.getInstance(DriverPackageName);
    }

    @Override
    public void printBarCode(final BarCode mBarCode) throws RemoteException {
        LogUtil.d("printBarCode:" + mBarCode);
        // The type picks the printBarCode overload, from barcode only (1) up to size, offsets or
        // alignment (2 to 5). Any other type submits no job and needs no login. A null mBarCode
        // throws here, before any job is created.
        switch (mBarCode.getType()) {
            case 1:
                executeEptOpt(new PrintEptOpt() {
                    @Override
                    protected void executePrint(Printer printer)
                            throws Exception {
                        printer.printBarCode(mBarCode.getBarcode());
                    }
                });
                break;
            case 2:
                executeEptOpt(new PrintEptOpt() {
                    @Override
                    protected void executePrint(Printer printer)
                            throws Exception {
                        printer.printBarCode(mBarCode.getCodeWidth(), mBarCode.getCodeHeight(),
                                mBarCode.getColumnOff(), mBarCode.getLineOff(),
                                mBarCode.getBarcode());
                    }
                });
                break;
            case 3:
                executeEptOpt(new PrintEptOpt() {
                    @Override
                    protected void executePrint(Printer printer)
                            throws Exception {
                        printer.printBarCode(mBarCode.getColumnOff(), mBarCode.getLineOff(),
                                mBarCode.getBarcode());
                    }
                });
                break;
            case 4:
                executeEptOpt(new PrintEptOpt() {
                    @Override
                    protected void executePrint(Printer printer)
                            throws Exception {
                        // The alignment is read inside the job, so getAlign() must be non-null for
                        // types 4 and 5 or the job fails when it runs.
                        Printer.Alignment alignment = getAlignment(mBarCode.getAlign().getAlignmentValue());
                        printer.printBarCode(alignment, mBarCode.getCodeWidth(),
                                mBarCode.getCodeHeight(),
                                mBarCode.getBarcode());
                    }
                });
                break;
            case 5:
                executeEptOpt(new PrintEptOpt() {
                    @Override
                    protected void executePrint(Printer printer)
                            throws Exception {
                        Printer.Alignment alignment = getAlignment(mBarCode.getAlign().getAlignmentValue());
                        printer.printBarCode(alignment, mBarCode.getBarcode());
                    }
                });
                break;
        }
    }

    /**
     * Maps the service alignment to the printer's. A null or unmatched value falls back to LEFT,
     * so getAlignment(null) gives LEFT.
     */
    private Printer.Alignment getAlignment(Alignment.AlignmentValue alignmentValue) {
        Printer.Alignment alignment = Printer.Alignment.LEFT;
        if (Alignment.AlignmentValue.LEFT == alignmentValue) {
            alignment = Printer.Alignment.LEFT;
        } else if (Alignment.AlignmentValue.RIGHT == alignmentValue) {
            alignment = Printer.Alignment.RIGHT;
        } else if (Alignment.AlignmentValue.CENTER == alignmentValue) {
            alignment = Printer.Alignment.CENTER;
        }
        return alignment;
    }

    @Override
    public void printImage(final ImageData imageData) throws RemoteException {
        LogUtil.d("printImage:" + imageData);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // The type is checked only inside the job, so an unknown type still logs in,
                // applies settings and logs out, but prints nothing. Types 4 and 5 wrap the raw
                // bytes in a stream instead of passing width and height.
                switch (imageData.getType()) {
                    case 1:
                        printer.printImage(imageData.getOffset(), imageData.getWidth(),
                                imageData.getHeight(), imageData.getImageData());
                        break;
                    case 2:
                        printer.printImage(imageData.getOffset(), imageData.getImagePath());
                        break;
                    case 3:
                        Printer.Alignment alignment = getAlignment(imageData.getAlign().getAlignmentValue());
                        printer.printImage(alignment, imageData.getImagePath());
                        break;
                    case 4:
                        printer.printImage(imageData.getOffset(), new ByteArrayInputStream(imageData.getImageData()));
                        break;
                    case 5:
                        Printer.Alignment alignView = getAlignment(imageData.getAlign().getAlignmentValue());
                        printer.printImage(alignView, new ByteArrayInputStream(imageData.getImageData()));
                        break;
                }
            }
        });

    }

    @Override
    public void printImageNew(final Alignment align, final byte[] ibyte) throws RemoteException {
        LogUtil.d("printImageNew:align:" + align + " byte:" + ibyte);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // A null align throws here while the job runs; unlike printText and printQrCode
                // there is no null branch.
                Printer.Alignment alignment = getAlignment(align.getAlignmentValue());
                printer.printImageNew(alignment, ibyte);
            }
        });
    }

    @Override
    public void println(final int offset, final String text) throws RemoteException {
        LogUtil.d("println:offset:" + offset + " text:" + text);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // Offsets of zero or below use the overload without an offset. For example, offset
                // 0 or -5 calls println(text), while offset 8 calls println(8, text).
                if (offset <= 0) {
                    printer.println(text);
                } else {
                    printer.println(offset, text);
                }
            }
        });
    }

    @Override
    public void printMid(String text) throws RemoteException {
        LogUtil.d("printMid:" + text);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                printer.printMid(text);
            }
        });
    }

    @Override
    public void printMixText(Format aFormat, final String text) throws RemoteException {
        LogUtil.d("printMixText:" + text);
        // With a null format no job is submitted and nothing prints. The stored mPrinterFormat is
        // left alone, yet doPrint still applies it before this per-call format is used.
        final Printer.Format printFormat = getFormat(aFormat);
        if (printFormat != null)
            executeEptOpt(new PrintEptOpt() {
                @Override
                protected void executePrint(Printer printer)
                        throws Exception {
                    printer.printMixText(printFormat, text);
                }
            });
    }

    @Override
    public void printMonochromeBmp(final MonochromeBmp monochromeBmp) throws RemoteException {
        LogUtil.d("printMonochromeBmp:" + monochromeBmp);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // Types 2 and 3 need a non-null factor with a non-null value, otherwise they print
                // nothing. Type 2 takes image bytes and type 3 a file path, each scaled by the
                // factor. Type 1 takes bitmap bytes and type 4 a path, neither with a factor.
                switch (monochromeBmp.getType()) {
                    case 1:
                        printer.printMonochromeBmp(monochromeBmp.getOffset(), monochromeBmp.getBmpData());
                        break;
                    case 2:
                        if (monochromeBmp.getFactor() != null && monochromeBmp.getFactor().getFactorValue() != null)
                            switch (monochromeBmp.getFactor().getFactorValue()) {
                                case BMP1X1:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP1X1, monochromeBmp.getImageData());
                                    break;
                                case BMP2X2:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP2X2, monochromeBmp.getImageData());

                                    break;
                                case BMP3X3:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP3X3, monochromeBmp.getImageData());
                                    break;

                                case BMP4X4:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP4X4, monochromeBmp.getImageData());
                                    break;
                                case BMP5X5:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP5X5, monochromeBmp.getImageData());
                                    break;
                            }
                        break;
                    case 3:
                        if (monochromeBmp.getFactor() != null && monochromeBmp.getFactor().getFactorValue() != null)
                            switch (monochromeBmp.getFactor().getFactorValue()) {
                                case BMP1X1:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP1X1, monochromeBmp.getBmpPath());
                                    break;
                                case BMP2X2:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP2X2, monochromeBmp.getBmpPath());
                                    break;
                                case BMP3X3:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP3X3, monochromeBmp.getBmpPath());
                                    break;
                                case BMP4X4:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP4X4, monochromeBmp.getBmpPath());
                                    break;
                                case BMP5X5:
                                    printer.printMonochromeBmp(monochromeBmp.getOffset(), Printer.Factor.BMP5X5, monochromeBmp.getBmpPath());
                                    break;
                            }
                        break;
                    case 4:
                        printer.printMonochromeBmp(monochromeBmp.getOffset(),
                                monochromeBmp.getBmpPath());
                        break;
                }
            }
        });
    }

    @Override
    public void printQrCode(final int offset, final Alignment align, final String printName,
                            final int eclevel, final int imageHeight) throws RemoteException {
        LogUtil.d("printQrCode:offset:" + offset + "align:" + align + "printName:" + printName +
                "eclevel:" + eclevel + "imageHeight:" + imageHeight);

        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // When align is null the offset places the code. When align is given, the offset
                // is ignored and the alignment decides placement.
                if (align == null) {
                    // A new QrCode is built from the text and the error-correction level on each
                    // call; imageHeight is passed straight through.
                    printer.printQrCode(offset, new QrCode(printName, eclevel),
                            imageHeight);
                } else {
                    Printer.Alignment alignment = getAlignment(align.getAlignmentValue());
                    printer.printQrCode(alignment, new QrCode(printName, eclevel),
                            imageHeight);
                }
            }
        });
    }

    @Override
    public void printText(final Alignment align, final String text) throws RemoteException {
        LogUtil.d("printText:" + align);
        executeEptOpt(new PrintEptOpt() {
            @Override
            protected void executePrint(Printer printer)
                    throws Exception {
                // A null align prints with the printer's default placement; otherwise it goes
                // through getAlignment, so any unmatched value prints left-aligned.
                if (align == null) {
                    printer.printText(text);
                } else {
                    Printer.Alignment alignment = getAlignment(align.getAlignmentValue());
                    printer.printText(alignment, text);
                }
            }
        });
    }

    @Override
    public void removeInstance(String packageName) throws RemoteException {
        LogUtil.d("packageName");
        // Calls the static Printer.removeInstance; the cached mPrinter is not cleared here, so
        // getInstance keeps returning it.
        Printer.removeInstance(packageName);
    }
}
