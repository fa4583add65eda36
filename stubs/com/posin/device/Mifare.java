package com.posin.device;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubdev.DeviceFiles;

/**
 * Stand-in for the Mifare (M1) card reader of the Posin device SDK. The card on the reader is the device file
 * "posin-mifare.in" (see stubdev.DeviceFiles): while it exists a card is present. Its first line is the card's id in
 * hex; each further line is a block, "sector block data" with 16 bytes of hex data. Blocks not listed read as zeros,
 * and a sector's trailer (block 3: key A, access bits, key B) as the factory keys FFFFFFFFFFFF. A sector is read or
 * written only after loadSecKey has loaded its key A. What the app writes (blocks, values, keys) is kept in the same
 * file, so the card holds it.
 */
public class Mifare {

    public enum Device {
        RF400U
    }

    public enum KeyType {
        KeyA
    }

    private static final String CARD = "posin-mifare.in";
    private static final String TRAILER = "FFFFFFFFFFFFFF078069FFFFFFFFFFFF";

    /** The keys loaded into the reader, by sector. */
    private final Map<Integer, byte[]> keys = new HashMap<Integer, byte[]>();

    public static Mifare newInstance(Device device) {
        return new Mifare();
    }

    public void open() {
    }

    public void close() {
    }

    public void reset() {
        keys.clear();
    }

    public void detectCard() {
        card();
    }

    public byte[] getCardID() {
        return hex(card().get("id"));
    }

    public void loadSecKey(KeyType type, int sector, byte[] key) {
        card();
        keys.put(sector, key.clone());
    }

    /**
     * A real MIFARE Classic card never lets key A be read back, so a trailer reads with zeros in
     * its first six bytes; here readBlock(sector, 3) returns the stored key A as it is.
     */
    public byte[] readBlock(int sector, int block) {
        return block(auth(sector), sector, block);
    }

    /**
     * The access bits are never checked, so once key A matches, any block can be written,
     * including the manufacturer block 0 of sector 0 and the trailer; a real card enforces the
     * sector's access conditions and keeps block 0 read-only.
     */
    public void writeBlock(int sector, int block, byte[] data) {
        Map<String, String> c = auth(sector);
        c.put(sector + " " + block, text(Arrays.copyOf(data, 16)));
        save(c);
    }

    /** A value block: the value, its inverse and the value again (little-endian), then the address four times. */
    public void initValue(int sector, int block, int value) {
        byte[] d = new byte[16];
        for (int i = 0; i < 4; i++) {
            d[i] = d[i + 8] = (byte) (value >> (8 * i));
            d[i + 4] = (byte) ~d[i];
        }
        d[12] = d[14] = (byte) block;
        d[13] = d[15] = (byte) ~block;
        writeBlock(sector, block, d);
    }

    public int getValue(int sector, int block) {
        byte[] d = readBlock(sector, block);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            if (d[i] != d[i + 8] || d[i] != (byte) ~d[i + 4]) throw new IllegalStateException("not a value block");
            value |= (d[i] & 0xff) << (8 * i);
        }
        return value;
    }

    /** Writes the sector's trailer: key A, the access bits, key B. */
    public void encrypt(int sector, byte[] keyA, byte[] keyB, byte[] access) {
        Map<String, String> c = auth(sector);
        c.put(sector + " 3", text(keyA) + text(access) + text(keyB));
        save(c);
    }

    /** The card on the reader: "id", and its blocks under "sector block". */
    private static Map<String, String> card() {
        File f = new File(DeviceFiles.dir(), CARD);
        if (!f.exists()) throw new IllegalStateException("no card");
        Map<String, String> c = new LinkedHashMap<String, String>();
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                String[] p = line.trim().split("\\s+", 3);
                if (p[0].isEmpty()) continue;
                if (c.isEmpty()) c.put("id", p[0]);
                else c.put(p[0] + " " + p[1], p[2].replace(" ", ""));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (c.isEmpty()) throw new IllegalStateException("no card");
        return c;
    }

    private static void save(Map<String, String> c) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : c.entrySet())
            b.append(e.getKey().equals("id") ? "" : e.getKey() + " ").append(e.getValue()).append('\n');
        try {
            Files.write(new File(DeviceFiles.dir(), CARD).toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Map<String, String> auth(int sector) {
        Map<String, String> c = card();
        byte[] key = keys.get(sector);
        if (key == null || !Arrays.equals(key, Arrays.copyOf(block(c, sector, 3), 6)))
            throw new IllegalStateException("sector " + sector + ": authentication failed");
        return c;
    }

    private static byte[] block(Map<String, String> c, int sector, int block) {
        String d = c.get(sector + " " + block);
        return hex(d != null ? d : block == 3 ? TRAILER : "00000000000000000000000000000000");
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String text(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x & 0xff));
        return s.toString();
    }
}
