package net.galbemex.syy.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a string with SHA-256 or SHA-512 and returns the digest as lowercase hex. Both public
 * methods delegate to one private helper, which returns null for null or empty text or an
 * unavailable algorithm.
 */
public class Encrypt {
    public static String SHA256(String text) {
        return SHA(text, "SHA-256");
    }

    public static String SHA512(String text) {
        return SHA(text, "SHA-512");
    }

    private static String SHA(String text, String algorithm) {
        if (text != null && text.length() > 0)
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                // getBytes() uses the platform default charset.
                digest.update(text.getBytes());
                byte[] messageDigest = digest.digest();
                // Create Hex String
                StringBuffer hexString = new StringBuffer();
                // 字节数组转换为 十六进制 数
                for (int i = 0; i < messageDigest.length; i++) {
                    // Masking keeps negative bytes positive, and single digits are padded, so 0x0A
                    // becomes "0a" and SHA-256 yields 64 characters.
                    String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                    if (shaHex.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(shaHex);
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        return null;
    }
}
