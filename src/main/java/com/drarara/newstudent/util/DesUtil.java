/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding. The key is given
 * as Base64 text, and ciphertext travels as Base64. Both directions build the same all-zero IV, so
 * decrypt reads back text from encrypt under the same key.
 */
package com.drarara.newstudent.util;

import cn.hutool.core.codec.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

/**
 * 3DES加密工具类
 */
public class DesUtil {

    private final static String algorithm = "DESede";
    private final static String fullAlg = "DESede/CBC/PKCS5Padding";

    public static String encrypt(String encryptSrc, String desKey) throws Exception {
        /** Get Cipher Instance for 加密/解密 */
        final byte[] text = encryptSrc.getBytes();
        final byte[] keyData = Base64.decode(desKey);
        String algorithm = DesUtil.algorithm;
        String fullAlg = algorithm + "/CBC/PKCS5Padding";
        Cipher blockSizeCipher = Cipher.getInstance(fullAlg);
        int blockSize = blockSizeCipher.getBlockSize();
        // A new byte array already holds zeros; the loop keeps the 8-byte IV at that value, and
        // decrypt must use exactly the same IV.
        byte[] iv = new byte[blockSize];
        for (int i=0;i<iv.length;i++){
            iv[i]=0;
        }
        Cipher cipher = Cipher.getInstance(fullAlg);
        // substringBefore yields "DESede", the key algorithm name without mode and padding.
        SecretKey secretKey = new SecretKeySpec(keyData, StringUtils.substringBefore(fullAlg, "/"));
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        byte[] cipherBytes;
        // PKCS5 always adds padding: 5 bytes of text become 8, and 8 bytes become 16.
        cipherBytes = cipher.doFinal(text);
        String cipherString = Base64.encode(cipherBytes);
        return cipherString;
    }

    public static String decrypt(String decryptSrc, String desKey) throws Exception {
        /** Get Cipher Instance for 加密/解密 */
        final byte[] keyData = Base64.decode(desKey);
        String algorithm = DesUtil.algorithm;
        String fullAlg = algorithm + "/CBC/PKCS5Padding";
        Cipher blockSizeCipher = Cipher.getInstance(fullAlg);
        int blockSize = blockSizeCipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        for (int i=0;i<iv.length;i++){
            iv[i]=0;
        }

        Cipher cipher = Cipher.getInstance(fullAlg);
        SecretKey secretKey = new SecretKeySpec(keyData , StringUtils.substringBefore(fullAlg, "/"));
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

        // The source is Base64-decoded first; a wrong key or damaged text ends in an exception
        // thrown to the caller.
        byte[] resultBytes = cipher.doFinal(Base64.decode(decryptSrc));
        String cipherString = new String(resultBytes);
        return cipherString;
    }

    public static void main(String[] args) throws Exception {
        String encryptedText="igP1av3LWr3OYa8+nIIOBHHwHxmkLedRVrBvnrRF8iEV+3aRsP3+irTi/qM/RM5R2hnxSnyv93GncmQDEt8xSz2iZBXjBop0GQizkiShaXc1anumI2cdn7WmuKegcmF4sZYOp27cNW6IrnW/Mo5qDzmCXQ01Hge0v6T1LQ/Yzt/tpP/fXOOqfSruOW1moClu3gJRGmo5ZvXo46WO5fwbF4Ut2E3d5rNNV6Tn45CIn9Y=";
        System.out.println(DesUtil.decrypt(encryptedText,"YOUR_DES_KEY"));
    }
}
