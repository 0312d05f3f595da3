/*
 * Encrypts and decrypts strings with the XXTEA block cipher. Encrypt packs the UTF-8 bytes into
 * little-endian 32-bit words, adds the byte count as an extra last word, enciphers the whole array
 * in place and writes every byte as lowercase hex. Decrypt reverses these steps and uses the
 * recovered last word to trim the padding.
 */
package com.dalrorel.cultivatecommon.common.utils;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA cipher of the requests' "data" field and of the answers: UTF-8 text, 16-byte key, hex cipher text.
 */
public class XXTEA {
    private static final int DELTA = 0x9E3779B9;

    public static String Encrypt(String data, String key) {
        if (data == null || data.isEmpty()) {
            // Null or empty input gives an empty string without touching the key.
            return "";
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int[] v = toInts(bytes, true);
        encrypt(v, toInts(keyBytes(key), false));
        // Every word is written, including the length word. For example, "abc" is 3 bytes: one
        // data word plus the length word makes 8 bytes, or 16 hex digits.
        return toHex(toBytes(v, v.length * 4));
    }

    public static String Decrypt(String data, String key) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        byte[] bytes = fromHex(data);
        int[] v = toInts(bytes, false);
        decrypt(v, toInts(keyBytes(key), false));
        // After decryption the last word holds the original byte count, and toBytes keeps that
        // many bytes from the front.
        int n = v[v.length - 1];
        return new String(toBytes(v, n), StandardCharsets.UTF_8);
    }

    private static byte[] keyBytes(String key) {
        byte[] k = new byte[16];
        byte[] b = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        // Keys are cut or zero-padded to exactly 16 UTF-8 bytes, which become the four key words.
        System.arraycopy(b, 0, k, 0, Math.min(16, b.length));
        return k;
    }

    private static void encrypt(int[] v, int[] k) {
        int n = v.length;
        // The round count falls as blocks grow: 6 + 52/n gives 32 rounds for 2 words and 6 rounds
        // for 53 or more.
        int z = v[n - 1], y, sum = 0, e, p, q = 6 + 52 / n;
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[(p + 1) % n];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
        }
    }

    private static void decrypt(int[] v, int[] k) {
        int n = v.length;
        int z, y = v[0], e, p, q = 6 + 52 / n;
        // Starts from the sum that encryption ended with and steps it back. Int overflow wraps the
        // same way in both directions, so the sum reaches exactly 0 after q rounds.
        int sum = q * DELTA;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n - 1; p >= 0; p--) {
                z = v[(p + n - 1) % n];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            sum -= DELTA;
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // e and the low two bits of p select one of the four key words for each step.
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    /** Little-endian words; with the length, the byte count follows the data in the last word. */
    private static int[] toInts(byte[] b, boolean withLength) {
        int n = (b.length + 3) / 4;
        // The rounds need at least two words. With the length word added, even a one-word message
        // makes two, and Decrypt's input is padded to two.
        int[] v = new int[withLength ? Math.max(n, 1) + 1 : Math.max(n, 2)];
        for (int i = 0; i < b.length; i++) {
            // Byte i goes into word i/4 at bit 8 × (i mod 4).
            v[i >>> 2] |= (b[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            v[v.length - 1] = b.length;
        }
        return v;
    }

    private static byte[] toBytes(int[] v, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            // The mask removes sign extension, so the byte -1 prints as ff.
            sb.append(Character.forDigit(x >> 4 & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String s) {
        // Reads pairs of hex digits; an odd trailing digit is ignored.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
