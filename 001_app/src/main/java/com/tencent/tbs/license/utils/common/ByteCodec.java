package com.tencent.tbs.license.utils.common;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the licence server's response and the licence file.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static String bytesToString(byte[] bytes) {
        // Always UTF-8, whatever the platform default charset.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Big-endian int of the first four bytes. */
    public static int toInt(byte[] bytes) {
        // e.g. 00 00 01 02 gives 258. The 0xff masks stop sign extension, and a first byte of 0x80
        // or more gives a negative int.
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    /** Throws when fewer than length bytes follow offset. */
    public static byte[] subBytes(byte[] data, int offset, int length) {
        // Negative offsets and lengths are refused as well.
        if (offset < 0 || length < 0 || offset + length > data.length) {
            throw new IndexOutOfBoundsException("offset " + offset + " length " + length + " of " + data.length);
        }
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }
}
