package app.crypto;

import android.text.TextUtils;

import app.extras.AppConfig;
import app.extras.ShareHelper;
import app.sign.SignKey;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher extends CipherBase {

    /**
     * Shared instance. Any instance reads the same cached key.
     */
    public static AesCipher instance = new AesCipher();

    @Override
    public Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    @Override
    public SecretKeySpec createKeySpec() {
        // The key text is derived once and cached in ShareHelper.aesKeyText. It is reused until
        // that field is emptied. Its UTF-8 bytes are the AES key, so their length must be 16, 24
        // or 32, or cipher init fails.
        if (TextUtils.isEmpty(ShareHelper.aesKeyText)) {
            ShareHelper.aesKeyText = SignKey.deriveKey(AppConfig.aesKey, AppConfig.aesIv);
        }
        byte[] bytes = ShareHelper.aesKeyText.getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(bytes, "AES");
    }

}
