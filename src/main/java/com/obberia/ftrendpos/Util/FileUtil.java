/*
 * Adds copy, zip, text-edit and size helpers on top of the order helper's FileUtil. All byte
 * copying goes through copy, which moves 4096 bytes at a time and leaves closing to its callers.
 * CopyAssets and replaceTxtByStr print their errors and return, while zipFolder throws them.
 */
package com.obberia.ftrendpos.Util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers; getFilesByPath and getSDPath are the order helper's.
 */
public class FileUtil extends sytadex.common.orderhelper.FileUtil {

    /**
     * 文件大小，文件不存在时为 0
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * 把 assets 下的目录 assetDir 整个复制到 dir
     */
    public static void CopyAssets(Context context, String assetDir, String dir) {
        try {
            String[] files = context.getAssets().list(assetDir);
            new File(dir).mkdirs();
            for (String name : files) {
                String asset = assetDir + "/" + name;
                String[] children = context.getAssets().list(asset);
                // An asset with children is treated as a directory and copied recursively; any
                // failure ends this level's loop and leaves the files already copied in place.
                if (children != null && children.length > 0) {
                    CopyAssets(context, asset, dir + "/" + name);
                    continue;
                }
                InputStream in = context.getAssets().open(asset);
                OutputStream out = new FileOutputStream(new File(dir, name));
                copy(in, out);
                out.close();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文本文件中以 key 开头的行的下一行替换为 value
     */
    public static void replaceTxtByStr(String path, String key, String value) {
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            boolean replaceNext = false;
            while ((line = br.readLine()) != null) {
                // The flag is set after the append, so only the line after a match changes: lines
                // a, k=1, old with key k become a, k=1, value.
                sb.append(replaceNext ? value : line).append("\n");
                // A replaced line is still tested with its old text, so it can mark the following
                // line too.
                replaceNext = line.startsWith(key);
            }
            br.close();
            // Opened only after the whole file is read, since opening truncates it; every line is
            // written back ending in \n.
            OutputStream out = new FileOutputStream(path);
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把目录 srcPath 下的文件压缩为 zipPath
     */
    public static void zipFolder(String srcPath, String zipPath) throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
        // Entries are named relative to srcPath, such as sub/a.txt; directories add only a prefix,
        // so empty ones are left out.
        zipFile(zos, new File(srcPath), "");
        zos.close();
    }

    private static void zipFile(ZipOutputStream zos, File file, String name) throws Exception {
        File[] children = file.listFiles();
        // If the path is not a directory or can't be listed, nothing is added, so the zip can end
        // up empty.
        if (children == null) {
            return;
        }
        for (File child : children) {
            String entry = name + child.getName();
            if (child.isDirectory()) {
                zipFile(zos, child, entry + "/");
            } else {
                zos.putNextEntry(new ZipEntry(entry));
                InputStream in = new FileInputStream(child);
                copy(in, zos);
                in.close();
                zos.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
