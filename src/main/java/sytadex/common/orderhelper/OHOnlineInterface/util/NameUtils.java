/*
 * String helpers: one appends fixed request parameters to a URL, two reshape names, and isBlank
 * treats null and whitespace-only text alike.
 */
package sytadex.common.orderhelper.OHOnlineInterface.util;

import java.util.Locale;
import java.util.Map;

public class NameUtils {
    /**
     * Appends straight onto url with no separator, so url must already end with ? or &. Values go
     * in as given, and a missing key appears as the text null.
     */
    public static String urlFactory(String url, Map<String, String> parm) {
        String appName = parm.get("appName");
        String controllerName = parm.get("controllerName");
        String actionName = parm.get("actionName");
        String paramsJson = parm.get("paramsJson");
        url = url + "appName=" + appName + "&controllerName=" + controllerName + "&actionName=" + actionName + "&paramsJson=" + paramsJson;
        return url;
    }

    /**
     * Capitalises each part and joins the parts; separator defaults to - and split treats it as a
     * regex. Example: order-status gives OrderStatus, and a--b gives AB because empty parts are
     * skipped. Blank names come back unchanged.
     */
    public static String getPropertyNameForLowerCaseHyphenSeparatedName(String name, String separator) {
        if (!isBlank(name)) {
            if (isBlank(separator)) {
                separator = "-";
            }

            if (name.indexOf(separator) == -1) {
                name = name.substring(0, 1).toUpperCase() + name.substring(1);
            } else {
                StringBuilder buf = new StringBuilder();
                String[] tokens = name.split(separator);

                for (String str : tokens) {
                    if (str != null && str.length() != 0) {
                        buf.append(str.substring(0, 1).toUpperCase()).append(str.substring(1));
                    }
                }

                name = buf.toString();
            }
        }

        return name;
    }

    /**
     * Keeps the text after the last char code 46, then lowercases the first letter unless the
     * first two are both uppercase. So PosConfig gives posConfig, while URL stays URL.
     */
    public static String getPropertyName(String name) {
        int pos = name.lastIndexOf(46);
        if (pos != -1) {
            name = name.substring(pos + 1);
        }

        if (name.length() <= 1 || !Character.isUpperCase(name.charAt(0)) || !Character.isUpperCase(name.charAt(1))) {
            String propertyName = name.substring(0, 1).toLowerCase(Locale.ENGLISH) + name.substring(1);
            if (propertyName.indexOf(32) > -1) {
                propertyName = propertyName.replaceAll("\\s", "");
            }

            name = propertyName;
        }

        return name;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
