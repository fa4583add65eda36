/*
 * Tracks transfer state for one database table named by table_name. The upload side holds a flag,
 * the last upload time and a local timestamp; the download side holds a flag, the last download
 * time and a server timestamp. The seven-argument constructor fills everything except id, which
 * stays 0 until setId is called, so an object built that way has no key yet.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 数据库数据传输基础信息表
 *
 */

public class STransferInfo {

    private int id;
    private String table_name;
    /**
     * The upload and download flags are ints, and nothing here limits their values.
     */
    private int is_upload;
    private String last_upload_at;
    /**
     * The local timestamp is a long, while server_timestamp is kept as text. The two cannot be
     * compared directly without converting one of them.
     */
    private long local_timestamp;

    private int is_download;
    private String last_download_at;
    private String server_timestamp;

    public STransferInfo() {

    }

    /**
     * Parameter types run String, int, String, long, int, String, String. Passing last_upload_at
     * and last_download_at in each other's places still compiles.
     */
    public STransferInfo(String table_name, int is_upload, String last_upload_at, long local_timestamp, int is_download, String last_download_at, String server_timestamp) {
        this.table_name = table_name;
        this.is_upload = is_upload;
        this.last_upload_at = last_upload_at;
        this.local_timestamp = local_timestamp;
        this.is_download = is_download;
        this.last_download_at = last_download_at;
        this.server_timestamp = server_timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public String getLast_upload_at() {
        return last_upload_at;
    }

    public void setLast_upload_at(String last_upload_at) {
        this.last_upload_at = last_upload_at;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public String getLast_download_at() {
        return last_download_at;
    }

    public void setLast_download_at(String last_download_at) {
        this.last_download_at = last_download_at;
    }

    /**
     * Returns the local timestamp as the long that was stored. It is 0 if the field was never set.
     */
    public long getLocal_timestamp() {
        return local_timestamp;
    }

    public void setLocal_timestamp(long local_timestamp) {
        this.local_timestamp = local_timestamp;
    }

    /**
     * Returns the server timestamp as text, exactly as it was stored.
     */
    public String getServer_timestamp() {
        return server_timestamp;
    }

    public void setServer_timestamp(String server_timestamp) {
        this.server_timestamp = server_timestamp;
    }
}
