/*
 * Decrypts Base64 text with AES in CBC mode with PKCS7 padding. The key is derived from a
 * passphrase through MD5, and the IV is taken from the raw bytes of a string.
 */
package cn.com.dormetra.util;

import android.util.Base64;

import com.telvilix.mhsdk.util.SundryUtil;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private final Cipher cipher;
    private final SecretKeySpec secretKey;
    private AlgorithmParameterSpec iv;

    public AESUtil(String key, String ivs) throws Exception {
        // Md5加密key, 取前8字节转成16位小写十六进制作为密钥
        byte[] bytesMd5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        // From the 16-byte MD5 digest, 8 bytes are kept; these become 16 lowercase hex characters,
        // whose 16 bytes form a 128-bit AES key.
        byte[] k = Arrays.copyOfRange(bytesMd5, 0, 8);

        key = SundryUtil.bytesToHexUpper(k).toLowerCase(Locale.getDefault());

        //algoritmo/modo/padding
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        secretKey = new SecretKeySpec(key.getBytes(), "AES");
        // For CBC the IV string must encode to exactly 16 bytes in the default charset, or
        // cipher.init in decrypt throws.
        iv = createIv(ivs);
    }

    public AlgorithmParameterSpec createIv(String ivStr) {
        final byte[] b = ivStr.getBytes();
        return new IvParameterSpec(b);
    }

    public String decrypt(String text) throws Exception {
        // The cipher is re-initialised on each call, so every decrypt starts from the same IV.
        // Malformed Base64 or a wrong key makes the decode or doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] realResult = Base64.decode(text, Base64.DEFAULT);
        String result = new String(cipher.doFinal(realResult), "UTF-8");
        return result;
    }
}
