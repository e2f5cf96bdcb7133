/*
 * Tests single SDK pieces without the app's flow: the RC4 hex codec, versioned and salted payload
 * keys, parsing of account and user answers, SdkSettings.reset, named preference files, the
 * stack-trace and JSON formatters, AppUtil's emptiness rule and its manifest reader. Each test
 * calls the piece directly and asserts on its return, running under Robolectric so the Android and
 * org.json classes and the application context are there. The manifest values read at the end come
 * from the test application.
 */
package weltatra.superniu.android.niusdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.PayloadUtil;
import weltatra.superniu.android.niusdklib.device.PrefsManager;
import weltatra.superniu.android.niusdklib.device.Rc4HexCodec;
import weltatra.superniu.android.niusdklib.model.AccountResult;
import weltatra.superniu.android.niusdklib.model.UserInfoResult;
import weltatra.superniu.android.niusdklib.net.log.JsonFormatter;
import weltatra.superniu.android.niusdklib.stacktrace.StackTraceFormatter;

/** The rules the SDK's jobs rest on: codecs, payload keys, answer parsing, settings, formatters. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void rc4HexRoundTripsAnyTextAsUpperCaseHex() {
        // Covers plain ASCII, a hex-looking string and multi-byte characters; each must come back
        // unchanged, and its cipher must be upper-case hex only and differ from the input.
        for (String text : new String[]{"demo", "e10adc3949ba59abbe56e057f20f883e", "玩家ÿ€"}) {
            String cipher = Rc4HexCodec.encrypt(text);
            assertTrue(cipher, cipher.matches("[0-9A-F]+"));
            assertNotEquals(text, cipher);
            assertEquals(text, Rc4HexCodec.decrypt(cipher));
        }
    }

    @Test
    public void payloadKeysCarryTheirVersionAndSaltAndRefuseAnyOther() {
        // A key starts with its version, here "0", followed by the encoded payload.
        String key = PayloadUtil.buildKey("{\"result\":1}");
        assertEquals("0eyJyZXN1bHQiOjF9", key);
        assertEquals(1, PayloadUtil.parseJsonPayload("0", 0, key).optInt("result"));
        // A key read with another version than the one it was built with gives null.
        assertNull(PayloadUtil.parseKey("1", 0, key));
        // With an empty version and a salt of 1, the leading character is passed over and the same
        // JSON comes back.
        assertEquals("{\"result\":1}", PayloadUtil.parseKey("", 1, key));
        String salted = PayloadUtil.buildSaltedKey("2", 5, "payload");
        // The salted key's length is the version's 1 plus the salt's 5, and 12 more characters
        // carry the 7-character payload.
        assertEquals(1 + 5 + 12, salted.length());
        assertEquals("payload", PayloadUtil.parseKey("2", 5, salted));
        assertNull(PayloadUtil.buildKey(""));
        // "0abc" has only three characters after its version, fewer than the five of the salt, and
        // parseKey answers null.
        assertNull(PayloadUtil.parseKey("0", 5, "0abc"));
        // parseJsonPayload gives null for a key whose payload doesn't parse as JSON.
        assertNull(PayloadUtil.parseJsonPayload("0", 0, "0bm90IGpzb24="));
    }

    @Test
    public void accountAnswersReadRealNameAndAgeFromEitherFlag() throws Exception {
        // isBindCard "1" is enough for real-name status, and userAge is then read as 17.
        AccountResult bound = new AccountResult(new JSONObject("{\"result\":1,\"isBindCard\":\"1\",\"userAge\":\"17\"}"));
        assertTrue(bound.isSuccess());
        assertTrue(bound.isRealNameVerified());
        assertEquals(17, bound.getUserAge());
        // is_real_user "1" also counts as real name, but with isBindCard "0" the age reads 0 even
        // though userAge is 30.
        AccountResult real = new AccountResult(new JSONObject("{\"result\":1,\"is_real_user\":\"1\",\"isBindCard\":\"0\",\"userAge\":\"30\"}"));
        assertTrue(real.isRealNameVerified());
        assertEquals(0, real.getUserAge());
        // A failed answer gives defaults: not verified, age 0, an empty notify URL, and desc as
        // its description.
        AccountResult none = new AccountResult(new JSONObject("{\"result\":0,\"desc\":\"签名错误\"}"));
        assertFalse(none.isSuccess());
        assertFalse(none.isRealNameVerified());
        assertEquals(0, none.getUserAge());
        assertEquals("", none.getNotifyUrl());
        assertEquals("签名错误", none.getResultDesc());
        // A null userAge reads as age 0 rather than failing.
        assertEquals(0, new AccountResult(new JSONObject("{\"result\":1,\"isBindCard\":\"1\",\"userAge\":null}")).getUserAge());
    }

    @Test
    public void userAnswersToleratesAMissingOrBadAge() throws Exception {
        // An age that isn't a number reads as 0; the verify flags are still read.
        UserInfoResult user = new UserInfoResult(new JSONObject("{\"result\":1,\"verify\":\"1\",\"isidverify\":\"1\",\"age\":\"x\"}"));
        assertTrue(user.isSuccess());
        assertTrue(user.isIdVerified());
        assertEquals(0, user.getAge());
        assertEquals(0, new UserInfoResult(new JSONObject("{\"isidverify\":\"0\"}")).getAge());
        // The age is read even when the answer has no result field.
        assertEquals(19, new UserInfoResult(new JSONObject("{\"age\":\"19\"}")).getAge());
    }

    @Test
    public void resetKeepsTheAppAndChannelButForgetsTheUserAndRole() {
        SdkSettings settings = SdkSettings.getInstance();
        settings.setAppId(1001);
        settings.setAppKey("key");
        settings.setChannelName("uc");
        settings.setDefaultChannel("uc");
        settings.setPayEnabled(true);
        settings.setSplashEnabled(false);
        settings.setUserId("uc1");
        settings.setRoleName("Hero");
        // After reset the app id, key, channel and pay switch remain, the splash switch is back to
        // true though it was set false, and the user id and role name are null.
        SdkSettings.reset();
        SdkSettings after = SdkSettings.getInstance();
        assertEquals(1001, after.getAppId());
        assertEquals("key", after.getAppKey());
        assertEquals("uc", after.getChannelName());
        assertTrue(after.getPayEnabled());
        assertTrue(after.getSplashEnabled());
        assertNull(after.getUserId());
        assertNull(after.getRoleName());
        // With an empty channel and no default channel, getChannelName falls back to "nnwl".
        after.setChannelName("");
        after.setDefaultChannel(null);
        assertEquals("nnwl", after.getChannelName());
    }

    @Test
    public void aNamedPreferencesFileLeavesTheDefaultOneToItsHolder() {
        // The default instance is taken before the named file is written to, and it must still
        // write and read its own file afterwards.
        PrefsManager defaults = PrefsManager.getDefaultInstance();
        PrefsManager.getInstance("other").putString("NNGAME_MIIT_MDID", "other");
        defaults.putString("NNGAME_MIIT_MDID", "oaid");
        assertEquals("oaid", PrefsManager.getDefaultInstance().getString("NNGAME_MIIT_MDID", ""));
        assertEquals("other", PrefsManager.getInstance("other").getString("NNGAME_MIIT_MDID", ""));
    }

    @Test
    public void stackTracesPutTheRootCauseFirstAndStopAtACycle() {
        // The trace text starts with the root cause, lists the wrapping exception after " Caused
        // by:", and keeps frame lines starting with a tab and "at".
        Exception root = new ArithmeticException("root");
        IllegalStateException top = new IllegalStateException("top", root);
        String text = StackTraceFormatter.chainToString(top);
        assertTrue(text, text.startsWith("java.lang.ArithmeticException: root"));
        assertTrue(text.indexOf(" Caused by: java.lang.IllegalStateException: top") > 0);
        assertTrue(text.contains("\tat " + SdkRulesTest.class.getName()));

        IllegalArgumentException a = new IllegalArgumentException("a");
        IllegalStateException b = new IllegalStateException("b", a);
        // a and b are now each other's cause, so formatting must stop at the repeat; from a it
        // starts with b and names a once as cause.
        a.initCause(b);
        String cyclic = StackTraceFormatter.chainToString(a);
        assertTrue(cyclic, cyclic.startsWith("java.lang.IllegalStateException: b"));
        assertTrue(cyclic.contains("Caused by: java.lang.IllegalArgumentException: a"));
    }

    @Test
    public void jsonIsIndentedByDepth() {
        // Each nesting level adds one tab: "a"'s list items sit two tabs in, and the empty object
        // "b" still gets an inner line of two tabs.
        assertEquals("{\n\t\"a\":[\n\t\t1,\n\t\t2\n\t],\n\t\"b\":{\n\t\t\n\t}\n}", JsonFormatter.format("{\"a\":[1,2],\"b\":{}}"));
    }

    @Test
    public void emptinessDependsOnTheKindOfValue() {
        assertTrue(AppUtil.isEmpty(null));
        assertTrue(AppUtil.isEmpty(""));
        assertFalse(AppUtil.isEmpty(" "));
        // Date(0), Integer.MIN_VALUE and Long.MIN_VALUE count as empty, but the integer 0 does
        // not.
        assertTrue(AppUtil.isEmpty(new Date(0)));
        assertTrue(AppUtil.isEmpty(Integer.MIN_VALUE));
        assertFalse(AppUtil.isEmpty(0));
        assertTrue(AppUtil.isEmpty(Long.MIN_VALUE));
        assertTrue(AppUtil.isEmpty(new ArrayList<String>()));
        assertTrue(AppUtil.isEmpty(new HashMap<String, String>()));
        assertTrue(AppUtil.isEmpty(new JSONObject()));
        // A StringBuilder holding text is not empty.
        assertFalse(AppUtil.isEmpty(new StringBuilder("x")));
    }

    @Test
    public void metaDataLosesItsNnwlPrefixAndAMissingNameIsEmpty() {
        // Values come from the test application's manifest meta-data, and a name that isn't there
        // gives "" rather than null.
        assertEquals("1001", AppUtil.getMetaData(RuntimeEnvironment.getApplication(), "NNGAME_APP_ID"));
        assertEquals("uc", AppUtil.getMetaData(RuntimeEnvironment.getApplication(), "NNGAME_CHANNEL"));
        assertEquals("", AppUtil.getMetaData(RuntimeEnvironment.getApplication(), "NO_SUCH_NAME"));
    }
}
