/*
 * Computes MD5 digests as lower-case hex: getFileMD5 streams a file from disk, and md5 hashes a
 * byte array already in memory. Both return 32 characters, so their results can be compared
 * directly for the same content.
 */
package com.jalvotec.library.socketconnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

    //  获取文件的md5
    public static String getFileMD5(File file) {
        // A missing path or a directory returns null before any digest is made.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // It reads up to 1024 bytes at a time and feeds in only the len bytes actually read,
            // so a short last chunk adds no leftover bytes from the previous pass.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            // Any failure, on open or on read, also gives null, so callers cannot tell an I/O
            // error from a non-file.
            return null;
        }
        // BigInteger drops leading zeros, so the hex is padded to 32 digits, as md5() gives.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    public static String md5(byte[] message) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(message);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int i = b & 0xFF;
                // Bytes below 16 get a leading zero, e.g. 0x0a becomes 0a rather than a, which
                // keeps two digits per byte.
                if (i < 0x10) builder.append('0');
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this line is not expected to be
            // reached.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
    }
}
