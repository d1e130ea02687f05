/*
 * Thin static wrappers over java.util.Base64 that turn byte arrays or UTF-8 strings into Base64
 * text without padding and back, in the standard and the URL-safe alphabet.
 */
package com.drarara.newstudent.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * base64 加解密
 */
public class Base64Util {


    /**
     * Trailing '=' is dropped, so one input byte gives two characters instead of four; the
     * decoders below still accept this unpadded text.
     */
    public static String encode(byte[] data) {
        return new String(Base64.getEncoder().withoutPadding().encode(data), StandardCharsets.UTF_8);
    }

    public static String encode(String data) {
        return new String(Base64.getEncoder().withoutPadding().encode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    public static byte[] decode(String data) {
        return Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(byte[] data) {
        return Base64.getDecoder().decode(data);
    }

    /**
     * Uses '-' and '_' where the standard alphabet has '+' and '/', so this output makes decode
     * throw and must go through urlDecode.
     */
    public static String urlEncode(byte[] data) {
        return new String(Base64.getUrlEncoder().withoutPadding().encode(data), StandardCharsets.UTF_8);
    }

    public static String urlEncode(String data) {
        return new String(Base64.getUrlEncoder().withoutPadding().encode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    public static byte[] urlDecode(String data) {
        return Base64.getUrlDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] urlDecode(byte[] data) {
        return Base64.getUrlDecoder().decode(data);
    }

}
