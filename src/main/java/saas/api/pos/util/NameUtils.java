/*
 * String helpers that turn separated or dotted names into capitalized or property-style names,
 * plus the blank check used across the package.
 */
package saas.api.pos.util;

import java.util.Locale;

public class NameUtils {

	public static String getPropertyNameForLowerCaseHyphenSeparatedName(String name, String regex) {
		if (!isBlank(name)) {
			if (isBlank(regex)) {
				regex = "-";
			}
			// The separator is matched literally here but as a regex in split. "foo-bar" becomes
			// "FooBar", "foo" becomes "Foo", and empty tokens from doubled separators are dropped.
			if (name.indexOf(regex) == -1) {
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
			} else {
				StringBuilder buf = new StringBuilder();
				String[] tokens = name.split(regex);
				for (String token : tokens) {
					if (token != null && token.length() != 0) {
						buf.append(token.substring(0, 1).toUpperCase()).append(token.substring(1));
					}
				}
				name = buf.toString();
			}
		}

		return name;
	}

	public static String getPropertyName(String name) {
		int pos = name.lastIndexOf('.');
		if (pos != -1) {
			name = name.substring(pos + 1);
		}

		// Keeps the last dotted segment and lowercases its first letter unless the first two
		// letters are both uppercase: "a.b.FooBar" gives "fooBar", while "URLPath" stays as it is.
		if (name.length() <= 1 || !Character.isUpperCase(name.charAt(0)) || !Character.isUpperCase(name.charAt(1))) {
			String propertyName = name.substring(0, 1).toLowerCase(Locale.ENGLISH) + name.substring(1);
			if (propertyName.indexOf(' ') > -1) {
				propertyName = propertyName.replaceAll("\\s", "");
			}
			name = propertyName;
		}

		return name;
	}

	public static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}

}
