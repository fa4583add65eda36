package com.dralero.mid.inf;

/**
 * Stand-in for a device interface of the dralero device middleware. DeviceFactory only names it
 * as the type of an implementation it loads by class name; no member of it is called.
 */
public interface PINPadGlobalNorKeyUtilInf {
}
