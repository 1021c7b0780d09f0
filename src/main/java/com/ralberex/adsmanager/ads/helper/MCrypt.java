/*
 * Encrypts and decrypts text with AES in CBC mode without cipher padding, using the key and IV
 * supplied by CStr, and converts ciphertext to and from lowercase hex. Encryption pads with
 * spaces, and decryption strips every trailing space, so a text that itself ends in spaces comes
 * back without them.
 */
package com.ralberex.adsmanager.ads.helper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode, the data protocol between the library and its server. The text is padded
 * with spaces to whole 16-byte blocks, and the padding is removed again on decryption.
 */
public class MCrypt {

    private final IvParameterSpec ivSpec;
    private final SecretKeySpec keySpec;

    public MCrypt() {
        ivSpec = new IvParameterSpec(CStr.getDt2().getBytes(StandardCharsets.UTF_8));
        keySpec = new SecretKeySpec(CStr.getDt().getBytes(StandardCharsets.UTF_8), "AES");
    }

    public byte[] encrypt(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        // Rounds the byte length up to a multiple of 16: 3 bytes become 16, 16 stay 16 and 17
        // become 32, while an empty text stays at 0 bytes.
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(padded);
    }

    public byte[] decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] plain = cipher.doFinal(hexToBytes(hex));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == ' ') {
            end--;
        }
        return Arrays.copyOf(plain, end);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xff keeps a negative byte as two digits, so -1 becomes ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits make one byte. An odd trailing digit is ignored, and a non-hex pair
        // throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
