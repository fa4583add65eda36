/*
 * Passes each static call's arguments straight to an overload in lIIIIIlIIlIlIlll and returns that
 * overload's result unchanged where there is one. The class keeps no state of its own. The target
 * overload is chosen by argument types, so calls that share a target name go to different methods.
 */
package com.melmerio.trans.api;

import com.melmerio.tools.lIIIIIlIIlIlIlll;

import java.io.InputStream;

public class PrinterApi
{

    public static void PrnAlignSet_Api(int align)
    {
        lIIIIIlIIlIlIlll._$2(align);
    }

    /**
     * Calls the no-argument _$2, not the int overload used by PrnAlignSet_Api.
     */
    public static void PrnClrBuff_Api()
    {
        lIIIIIlIIlIlIlll._$2();
    }

    public static void PrnFontSet_Api(int Chinese, int Latin)
    {
        lIIIIIlIIlIlIlll._$1(Chinese, Latin);
    }

    public static void PrnHTSet_Api(int Space)
    {
        lIIIIIlIIlIlIlll._$3(Space);
    }

    public static void PrnLineSpaceSet_Api(int LineSpace)
    {
        lIIIIIlIIlIlIlll._$4(LineSpace);
    }

    public static int PrnStatus_Api()
    {
        return lIIIIIlIIlIlIlll._$3();
    }

    public static int PrnLogo_Api(InputStream path)
    {
        return lIIIIIlIIlIlIlll._$1(path);
    }

    public static int PrnLogo_Api(byte[] source, int width)
    {
        return lIIIIIlIIlIlIlll._$1(source, width);
    }

    public static int PrnSetGray_Api(int Gray)
    {
        return lIIIIIlIIlIlIlll._$1(Gray);
    }

    public static int PrnStart_Api()
    {
        return lIIIIIlIIlIlIlll._$1();
    }

    /**
     * The short argument selects a _$1(short) overload if lIIIIIlIIlIlIlll declares one. Otherwise
     * it widens to the same _$1(int) that PrnSetGray_Api calls.
     */
    public static int PrnStep_Api(short nStep_Par)
    {
        return lIIIIIlIIlIlIlll._$1(nStep_Par);
    }

    public static int PrnStr_Api(String pszText)
    {
        return lIIIIIlIIlIlIlll._$1(pszText);
    }


}
