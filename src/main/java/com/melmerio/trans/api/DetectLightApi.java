/*
 * Opens and closes the detect light through one DetectLight instance that is created when the
 * class loads and shared by all callers.
 */
package com.melmerio.trans.api;

import com.landetia.sdk.DetectLight;

public class DetectLightApi
{
    static DetectLight detectLight = new DetectLight();

    public static void Close_Api()
    {
        detectLight.close();
    }

    public static void Open_Api()
    {
        detectLight.open();
    }
}
