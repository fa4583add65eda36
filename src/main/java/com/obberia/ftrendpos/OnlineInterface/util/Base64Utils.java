package com.obberia.ftrendpos.OnlineInterface.util;

/**
 * The same Base64 as the order helper's: AESUtils here calls encode and decode through this name.
 */
public class Base64Utils extends sytadex.common.orderhelper.OHOnlineInterface.util.Base64Utils {
}
