/*
 * Robolectric tests for network helpers: the HTTPS upgrade decision and its saved switch, the
 * domain alias table and suffix rewrite, header parameter parsing, charset lookup, path joining,
 * gzip, the encrypted registration payload, and RSA encryption in blocks. Some of this state is
 * shared between tests (the HttpsUpgradeHelper singleton, the static DomainConfig.domainSuffix,
 * shared preferences), so tests set what they rely on and restore the static suffix afterwards.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.valdevia.activity.NewMapActivity;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void httpsUpgradeDecisionAndSavedSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the http scheme is swapped; a URL that already uses https comes back unchanged.
        assertEquals("https://a.example/p?q=1", HttpsUpgradeHelper.toHttpsUrl("http://a.example/p?q=1"));
        assertEquals("https://b.example", HttpsUpgradeHelper.toHttpsUrl("https://b.example"));

        // The start reads the switch (never saved: on); the app targets SDK 34 on an API 35 device.
        Robolectric.buildActivity(NewMapActivity.class).setup();
        assertEquals(34, HttpsUpgradeHelper.getInstance().config.targetSdk);
        assertTrue(HttpsUpgradeHelper.getInstance().isSupported());
        assertTrue(PushManager.getInstance(context).httpsEnabled);
        HttpsUpgradeHelper helper = new HttpsUpgradeHelper();
        helper.loadState(context);
        // With the switch on, the result follows the argument: false gives false and true gives
        // true.
        helper.config.targetSdk = 26;
        assertFalse(helper.shouldUseHttps(false));
        assertTrue(helper.shouldUseHttps(true));

        // setEnabled saves the switch, so a new helper that calls loadState sees enabledByDefault
        // false, and then even false gives true.
        helper.setEnabled(context, false);
        HttpsUpgradeHelper reloaded = new HttpsUpgradeHelper();
        reloaded.config.targetSdk = 26;
        reloaded.loadState(context);
        assertFalse(reloaded.config.enabledByDefault);
        assertTrue(reloaded.shouldUseHttps(false));
        HttpsUpgradeHelper.saveHttpsEnabled(context, true);
        // The switch is stored under key "a3" in the preferences named SP_NAME.
        assertTrue(context.getSharedPreferences(HttpsUpgradeHelper.SP_NAME, 0).getBoolean("a3", false));
    }

    @Test
    public void domainAliasTableAndRewrite() {
        // The table maps an alias to its main domain, and unknown names resolve to themselves.
        DomainAliasMapper mapper = new DomainAliasMapper();
        mapper.addAlias("main.example", "alias.example");
        // A second main domain for an alias that is already taken leaves the first mapping in
        // place.
        mapper.addAlias("other.example", "alias.example");
        assertEquals("main.example", mapper.resolveAlias("alias.example"));
        assertEquals("unknown.example", mapper.resolveAlias("unknown.example"));
        // updateAlias drops the old alias, which then resolves to itself, and maps the new alias
        // to the same main domain.
        mapper.updateAlias("main.example", "alias.example", "alias2.example");
        assertEquals("alias.example", mapper.resolveAlias("alias.example"));
        assertEquals("main.example", mapper.resolveAlias("alias2.example"));
        mapper.removeAlias("alias2.example");
        assertEquals("alias2.example", mapper.resolveAlias("alias2.example"));
        mapper.addAlias("main.example", "a3.example");
        mapper.clearAliases();
        // clearAliases empties the map, including the mapping just added.
        assertTrue(mapper.aliases.isEmpty());

        // The suffix is static and read by rewriteDomain; the finally block puts it back so other
        // tests are not affected.
        DomainConfig.domainSuffix = "old-domain.example";
        try {
            // A host that ends in the suffix keeps its first label "api" and takes
            // "new-domain.test" from the reference URL's host; path and scheme stay the same.
            assertEquals("https://api.new-domain.test/x",
                    mapper.rewriteDomain("https://api.old-domain.example/x", "https://m.new-domain.test/y"));
            assertEquals("https://api.elsewhere.test/x",
                    mapper.rewriteDomain("https://api.elsewhere.test/x", "https://m.new-domain.test/y"));
            // An alias is resolved first and the suffix swap applies to its target.
            mapper.addAlias("https://api.old-domain.example/x", "https://alias.test/x");
            assertEquals("https://api.new-domain.test/x",
                    mapper.rewriteDomain("https://alias.test/x", "https://m.new-domain.test/y"));
        } finally {
            DomainConfig.domainSuffix = "";
        }
    }

    @Test
    public void headerAndParameterParsing() {
        // A capacity of 8 is smaller than the text, so append has to grow the buffer.
        CharBuffer buffer = new CharBuffer(8);
        // As Java text this is a="1;2";b; c = "x\"y"; d, with four parameters separated by ';'.
        buffer.append("a=\"1;2\";b; c = \"x\\\"y\"; d");
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        char[] separators = {';'};
        // One cursor is shared by all calls, so each parse starts just past the separator the
        // previous one consumed.
        NameValuePair first = HeaderParser.INSTANCE.parseNameValue(buffer, cursor, separators);
        assertEquals("a", first.getName());
        // A ';' inside quotes does not split, and the surrounding quotes are removed.
        assertEquals("1;2", first.getValue());
        NameValuePair flag = HeaderParser.INSTANCE.parseNameValue(buffer, cursor, separators);
        assertEquals("b", flag.getName());
        // A name with no '=' gives a null value.
        assertNull(flag.getValue());
        NameValuePair escaped = HeaderParser.INSTANCE.parseNameValue(buffer, cursor, separators);
        assertEquals("c", escaped.getName());
        // Spaces around '=' are dropped, and an escaped quote keeps its backslash in the value.
        assertEquals("x\\\"y", escaped.getValue());
        assertEquals("d", HeaderParser.INSTANCE.parseNameValue(buffer, cursor, separators).getName());
        // After the last pair the cursor sits at the buffer's end.
        assertEquals(buffer.length(), cursor.getPos());

        // Repeated names collect their values in order, only the first '=' splits (so "2=3" stays
        // whole), and a bare name gives a null value.
        ParameterMap map = ParameterMap.parse("a=1; b=\"x\"; a=2=3; flag");
        assertEquals(Arrays.asList("1", "2=3"), map.get("a"));
        assertEquals("x", map.getFirst("b"));
        assertEquals(Collections.singletonList((String) null), map.get("flag"));
        // The iterator gives both values of "a" before reaching "b".
        Iterator<KeyValueEntry> entries = map.iterator();
        assertEquals("a", entries.next().getKey());
        assertEquals("2=3", entries.next().getValue());

        Map<String, List<String>> headers = Collections.singletonMap("Content-Type",
                Arrays.asList("text/plain", "text/html; charset=gbk"));
        // The charset is found in the second Content-Type value, and a lowercase header name is
        // not matched, which leaves the UTF-8 default.
        assertEquals("gbk", CharsetUtils.getCharset(headers));
        assertEquals("UTF-8", CharsetUtils.getCharset(Collections.singletonMap("content-type",
                Collections.singletonList("text/html; charset=gbk"))));
        // The parts are joined with exactly one slash, and a null first part gives the second part
        // alone.
        assertEquals("a/b", PathUtils.joinPath("a/", "/b"));
        assertEquals("a/b", PathUtils.joinPath("a", "b"));
        assertEquals("b", PathUtils.joinPath(null, "b"));
    }

    @Test
    public void gzipRoundTripAndNonGzipInput() throws Exception {
        byte[] data = new byte[5000];
        Arrays.fill(data, (byte) 'z');
        // 5000 identical bytes compress to fewer than 100 bytes.
        byte[] zipped = GzipUtil.gzip(data);
        assertTrue(zipped.length < 100);
        assertArrayEquals(data, GzipUtil.gunzip(zipped));
        try {
            // Input without a gzip header gives an IOException.
            GzipUtil.gunzip("plain text".getBytes());
            fail();
        } catch (IOException expected) {
            // not gzip
        }
    }

    @Test
    public void registrationPayloadIsBuiltOnceAndEncrypted() throws Exception {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        CreateRequestBody request = new CreateRequestBody(app);
        byte[] payload = request.getEntityBytes();
        // The payload is built once and the same array comes back on every call.
        assertSame(payload, request.getEntityBytes());

        // The key is applied to a copy so that the cached payload stays as it was.
        byte[] copy = payload.clone();
        // The key is applied by XOR, so applying it again takes it off.
        DeviceInfoUtils.applyKey(copy, "YWDR1a2R2WEd0M3RXdHRocg==".getBytes());
        // The decryptor from ServiceLocator takes off the remaining encryption, which leaves UTF-8
        // JSON.
        byte[] json = ServiceLocator.get(Decryptor.class).decrypt(copy);
        JSONObject body = new JSONObject(new String(json, "UTF-8"));
        assertEquals("create", body.getString("method"));
        assertEquals(app.getPackageName(), body.getString("package_name"));
        assertEquals("4.3.9.1", body.getString("sdk_version"));
        assertEquals(DeviceInfoUtils.getUuid(app), body.getString("uuid"));
        assertEquals(request.tokenOne, body.getString("t1"));
    }

    @Test
    public void rsaEncryptsWithBase64PublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte blocks, and PKCS#1 v1.5 padding leaves 128 − 11 = 117
        // plaintext bytes in each.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        StringBuilder text = new StringBuilder();
        // 250 ASCII letters cycling from a to z, so 250 UTF-8 bytes.
        for (int i = 0; i < 250; i++) {
            text.append((char) ('a' + i % 26));
        }

        byte[] encrypted = RsaEncryptor.encryptWithPublicKey(text.toString(), key);
        // 250 bytes go as blocks of 117, 117 and 16, each 128 bytes once encrypted.
        assertEquals(3 * 128, encrypted.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        StringBuilder decrypted = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Each 128-byte block is decrypted on its own, and the plain pieces are joined in
            // order.
            decrypted.append(new String(cipher.doFinal(encrypted, i * 128, 128), "UTF-8"));
        }
        assertEquals(text.toString(), decrypted.toString());
        // A key that is not a valid public key gives null rather than an exception.
        assertNull(RsaEncryptor.encryptWithPublicKey("x", "bm90IGEga2V5"));
    }
}
