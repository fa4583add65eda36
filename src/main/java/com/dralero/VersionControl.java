/*
 * Holds a fixed client-version flag set to false and a helper that always throws
 * UnSupportInterfaceException.
 */
package com.dralero;

import com.dralero.mid.exception.UnSupportInterfaceException;

public class VersionControl {

    // 标志新老版本之间的区分
    public final static boolean isOldClient = false;

    // 始终抛出接口不支持异常
    public static void throwInterfaceException() throws Exception {
        throw new UnSupportInterfaceException();
    }

}
