/*
 * Scrambles strings with an RC4-style keystream built from the fixed KEY and carries the result as
 * hexadecimal text. encrypt runs rc4Process then toHex, and decrypt runs fromHex then rc4Process.
 * The same routine serves both ways because XOR with the same keystream undoes itself. rc4Process
 * rebuilds its state from KEY on each call, so calls share no state.
 */
package weltatra.superniu.android.niusdklib.device;

/**
 * <p>
 * 描述：此类作为当前项目本地的秘钥
 * 此类实现RC4算法。
 * 注意：不要将此类作为系统基本的加解密算法使用。
 */
public class Rc4HexCodec {
    private static String KEY = "tandy_fw_20120309172733";

    /**
     * RC4加密后转为16进制字符串
     */
    public static String encrypt(String plainText) {
        return toHex(rc4Process(plainText));
    }

    /**
     * 16进制字符串还原后RC4解密
     */
    public static String decrypt(String ciph) {
        return rc4Process(fromHex(ciph));
    }

    /**
     * RC4加解密（对称）
     */
    private static String rc4Process(String text) {
        int[] iS = new int[256];
        byte[] iK = new byte[256];
        String cryKey = Rc4HexCodec.KEY;

        for (int i = 0; i < 256; i++) {
            iS[i] = i;
        }

        for (short x = 0; x < 256; x++) {
            // The key's characters repeat to fill all 256 slots, each narrowed to a byte.
            iK[x] = (byte) cryKey.charAt(x % cryKey.length());
        }

        int j = 0;
        int n = 0;
        // Permutes the table using the key bytes. Both directions rebuild it the same way, so they
        // produce the same keystream.
        for (int i = 0; i < 255; i++) {
            j = (j + iS[i] + iK[i]) % 256;
            n = iS[i];
            iS[i] = iS[j];
            iS[j] = n;
        }

        char[] oText = text.toCharArray();
        char[] txt = new char[oText.length];

        int i = 0;
        j = 0;
        for (short x = 0; x < oText.length; x++) {
            // i is advanced before use, so the first keystream value comes from index 1.
            i++;
            i %= 256;
            j = (j + iS[i]) % 256;
            n = iS[i];
            iS[i] = iS[j];
            iS[j] = n;
            char iT = (char) iS[(iS[i] + iS[j]) % 256];
            char temp = oText[x];
            // Each 16-bit char is XORed with a value below 256, so only its low byte changes.
            txt[x] = (char) (temp ^ iT);
        }
        return new String(txt);
    }

    private static String toHex(String str) {
        char[] digital = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("");
        // Bytes come from the platform default charset, and each becomes two uppercase digits: -1
        // gives "FF" and 60 gives "3C".
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // 高四位
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(digital[bit]);
            // 低四位
            bit = bs[i] & 0x0f;
            sb.append(digital[bit]);
        }
        return sb.toString();
    }

    private static String fromHex(String ciph) {
        String digital = "0123456789ABCDEF";
        char[] hex2char = ciph.toCharArray();
        // This expects uppercase digits, as toHex writes them, and a trailing odd character is
        // dropped. "3C" gives 3*16+12 = 60.
        byte[] bytes = new byte[ciph.length() / 2];
        int temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = digital.indexOf(hex2char[2 * i]) * 16;
            temp += digital.indexOf(hex2char[2 * i + 1]);
            bytes[i] = (byte) (temp & 0xFF);
        }
        return new String(bytes);
    }
}
