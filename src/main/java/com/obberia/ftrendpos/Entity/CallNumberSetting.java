/*
 * Holds one call-number (叫号) setting as plain mutable state: a long type code, an int use flag,
 * content text, an int number, an IP string and display-bar text. Nothing is checked or derived,
 * so callers either pass all six values to the full constructor or start empty and use the
 * setters.
 */
package com.obberia.ftrendpos.Entity;

/**
 * 叫号设置
 */
public class CallNumberSetting {
    //编码ID
    private long sound_type;
    //是否使用1为使用0为不使用
    private int sound_chcek;
    //评语
    private String sound_content;
    private int sound_number;
    //IP
    private String sound_ip;
    //显示条内容
    private String sound_show_content;

    /**
     * Leaves every field at its Java default, so the numbers are 0 and the three strings are null
     * until set.
     */
    public CallNumberSetting() {
    }

    /**
     * Copies each argument straight into its field without checks, so null texts stay null and the
     * flag is kept even if it is neither 1 nor 0.
     */
    public CallNumberSetting(long sound_type, int sound_chcek, String sound_content, int sound_number, String sound_ip, String sound_show_content) {
        this.sound_type = sound_type;
        this.sound_chcek = sound_chcek;
        this.sound_content = sound_content;
        this.sound_number = sound_number;
        this.sound_ip = sound_ip;
        this.sound_show_content = sound_show_content;
    }
    public long getSound_type() {
        return sound_type;
    }

    public void setSound_type(long sound_type) {
        this.sound_type = sound_type;
    }

    /**
     * Returns the raw int; the field comment gives 1 as in use and 0 as not, but no other value is
     * rejected.
     */
    public int getSound_chcek() {
        return sound_chcek;
    }

    public void setSound_chcek(int sound_chcek) {
        this.sound_chcek = sound_chcek;
    }

    public String getSound_content() {
        return sound_content;
    }

    public void setSound_content(String sound_content) {
        this.sound_content = sound_content;
    }

    public int getSound_number() {
        return sound_number;
    }

    public void setSound_number(int sound_number) {
        this.sound_number = sound_number;
    }

    public String getSound_ip() {
        return sound_ip;
    }

    public void setSound_ip(String sound_ip) {
        this.sound_ip = sound_ip;
    }

    public String getSound_show_content() {
        return sound_show_content;
    }

    public void setSound_show_content(String sound_show_content) {
        this.sound_show_content = sound_show_content;
    }

}
