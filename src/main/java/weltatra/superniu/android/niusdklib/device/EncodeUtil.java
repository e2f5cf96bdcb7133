/*
 * MD5 digests as hex in either letter case, UTF-8 Base64 in both directions, and two pass-throughs
 * to Rc4HexCodec and PayloadUtil.
 */
package weltatra.superniu.android.niusdklib.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * 编码工具类：MD5、Base64、本地秘钥加密
 */
public class EncodeUtil {

    /** MD5，大写十六进制 */
    public static String md5(String text) {
        return digest(text).toUpperCase();
    }

    /** MD5，小写十六进制 */
    public static String hashLowerCase(String text) {
        return digest(text).toLowerCase();
    }

    /**
     * Hashes the UTF-8 bytes and writes two lowercase hex digits per byte, so the result is always
     * 32 characters. The mask b & 0xff turns a byte of -1 into 255, which formats as "ff".
     */
    private static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeString(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeBase64(String text) {
        try {
            // Leading and trailing whitespace is trimmed before decoding. Malformed Base64 returns
            // null instead of throwing.
            return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 本地固定秘钥加密（RC4 十六进制） */
    public static String encryptWithFixedKey(String text) {
        return Rc4HexCodec.encrypt(text);
    }

    /** 提交给服务端的报文形式："0" + Base64 */
    public static String encryptWithAppKey(String text) {
        return PayloadUtil.buildKey(text);
    }
}
