package app.sign;

import app.config.holder.AppConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request parameters: sorted by name, joined as name=URL-encoded value with '&', then
 * HMAC-SHA1 with this key, as lower-case hex.
 */
public class SignKey {

    /**
     * The app key from the bundled config, used while no token signature key is held.
     */
    public static final SignKey DEFAULT = new SignKey(AppConfig.loadInstance().accountAppKey);

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String key;

    public SignKey(String key) {
        this.key = key == null ? "" : key;
    }

    /**
     * Current time in milliseconds.
     */
    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 16 random hex digits.
     */
    public static String nonce() {
        return String.format("%016x", RANDOM.nextLong());
    }

    public String sign(List<Param> params) throws IOException {
        List<Param> sorted = new ArrayList<>(params);
        // Stable sort, so repeated names keep their order.
        Collections.sort(sorted, (a, b) -> a.name.compareTo(b.name));
        StringBuilder text = new StringBuilder();
        for (Param param : sorted) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.name).append('=')
                    .append(URLEncoder.encode(param.value == null ? "" : param.value, "UTF-8"));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return hex(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // An empty key cannot make a MAC key.
            throw new IOException(e);
        }
    }

    /**
     * AES key text for a key and iv pair: the first 16 hex digits of SHA-256 over both.
     */
    public static String deriveKey(String key, String iv) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            digest.update(String.valueOf(iv).getBytes(StandardCharsets.UTF_8));
            return hex(digest.digest()).substring(0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
