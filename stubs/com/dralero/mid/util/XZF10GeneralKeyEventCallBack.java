package com.dralero.mid.util;

/**
 * Stand-in for a PIN pad callback of the dralero device middleware. The PIN pad interfaces only
 * take it as a parameter type; no member of it is called.
 */
public interface XZF10GeneralKeyEventCallBack {
}
