/*
 * Holds one file transfer job: the stream to read from, a target directory path, an optional name,
 * a format and an overwrite flag. readAsInputStream fills the stream from a File, and parsePath
 * normalizes path so a file name can be appended directly.
 */
package com.example.emiyajlpossdk.EmiyaHandler.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileTask {
    public InputStream inputStream;
    public String path;
    public String name = null;
    public String format;
    public Boolean overwrite = true;

    public boolean readAsInputStream(File file) {
        try {
            inputStream = new FileInputStream(file);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a missing file, inputStream keeps its previous value and the caller gets false.
            return false;
        }
    }

    /**
     * For example, "/a/b" becomes "a/b/" and "a/" stays as is; a null path is left null.
     */
    public void parsePath() {
        // 前置斜杠清除
        if (path != null && path.startsWith("/")) {
            path = path.substring(1);
        }
        // 后置斜杠校验
        if (path != null && !path.endsWith("/")) {
            path = path + "/";
        }
    }
}
