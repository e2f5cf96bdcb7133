/*
 * Wraps a payload string into a key made of a version prefix, an optional random salt and
 * EncodeUtil's encoding of the payload. parseKey reverses this by stripping the prefix and salt
 * before EncodeUtil.decodeBase64. buildKey uses prefix "0" with no salt, and parseJsonPayload
 * parses the decoded text as JSON.
 */
package weltatra.superniu.android.niusdklib.device;

import org.json.JSONObject;

public class PayloadUtil {
    /* package */static final String KEY_PREFIX_V1 = "0";

    public static String buildKey(String payload) {
        return buildSaltedKey(KEY_PREFIX_V1, 0, payload);
    }

    public static String buildSaltedKey(String version, int length, String payload) {
        String key = null;
        if (AppUtil.isNotEmpty(payload)) {
            // Negative lengths are clamped to 0. A null or empty payload yields null rather than a
            // key.
            int len = length > 0 ? length : 0;
            key = String.format("%s%s%s", version, len > 0 ? AppUtil.randomString(len) : "", EncodeUtil.encodeString(payload));
        }
        return key;
    }

    public static String parseKey(String version, int length, String cipher) {
        String payload = null;
        // The cipher must be longer than the salt length. With version "0", length 4 and cipher
        // "0abcdXYZ", only "XYZ" is decoded.
        if (AppUtil.isNotEmpty(cipher) && length >= 0 && cipher.length() > length) {
            if (AppUtil.isNotEmpty(version)) {
                // A cipher that does not start with the given version returns null.
                if (cipher.startsWith(version)) {
                    payload = EncodeUtil.decodeBase64(cipher.substring(version.length() + length));
                }
            } else {
                payload = EncodeUtil.decodeBase64(cipher.substring(length));
            }
        }
        return payload;
    }

    public static JSONObject parseJsonPayload(String version, int length, String cipher) {
        String jsonString = parseKey(version, length, cipher);
        // Null is returned when decoding yields nothing or the text is not valid JSON.
        if (AppUtil.isNotEmpty(jsonString)) {
            try {
                return new JSONObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
