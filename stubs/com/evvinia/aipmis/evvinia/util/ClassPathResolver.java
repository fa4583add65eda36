package com.evvinia.aipmis.evvinia.util;

import java.net.URL;

/**
 * Stand-in for the evvinia SDK's class-path helper: the file path of a resource on the class path
 * of the given class, or the bare name when it is not there.
 */
public class ClassPathResolver {

    public static String resolvePath(Class<?> cls, String name) {
        URL url = cls.getClassLoader() == null ? null : cls.getClassLoader().getResource(name);
        return url == null ? name : url.getPath();
    }
}
