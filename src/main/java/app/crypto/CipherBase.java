/*
 * Encrypts text into a quoted Base64 string made of a random 16-byte IV followed by the
 * ciphertext, and decrypts Base64 text by reading the IV back from its first 16 bytes. Subclasses
 * supply the key spec and the Cipher, and both are created again on every call. The public String
 * methods convert between text and bytes and hand off to the private byte-level pair.
 */
package app.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherBase implements Cipherable {

    /**
     * One static generator makes the fresh IV for every encryption in every subclass.
     */
    public static Random random = new SecureRandom();

    public abstract SecretKeySpec createKeySpec();

    public abstract Cipher createCipher()
            throws NoSuchAlgorithmException, NoSuchPaddingException;

    /**
     * Encodes the text as UTF-8, encrypts it, and Base64-encodes the result without line breaks.
     * It then wraps the output in double quotes. Standard Base64 never contains a quote, so both
     * quotes are always added: "QUJD" becomes "\"QUJD\"".
     */
    public final String encrypt(String cleartext)
            throws NoSuchAlgorithmException, InvalidKeyException, IOException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        final byte[] ciphertext = encrypt(cleartext.getBytes(StandardCharsets.UTF_8));

        byte[] rawCipher = Base64.encode(ciphertext, Base64.NO_WRAP);

        String re = new String(rawCipher);
        if (!re.endsWith("\"")) {
            re = re + "\"";
        }
        if (!re.startsWith("\"")) {
            re = "\"" + re;
        }
        return re;
    }

    /**
     * Base64-decodes the input, takes the first 16 decoded bytes as the IV, and decrypts the rest.
     * Fewer than 16 decoded bytes makes IvParameterSpec throw IllegalArgumentException. The
     * plaintext bytes are turned into a String with the platform default charset.
     */
    public final String decrypt(String encrypted)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        byte[] ciphertext = encrypted.getBytes();
        byte[] encoded = Base64.decode(ciphertext, Base64.NO_WRAP);

        IvParameterSpec ivSpec = new IvParameterSpec(encoded, 0, 0x10);
        byte[] ret = decrypt(encoded, ivSpec);
        return new String(ret);
    }

    /*
        前16位是iv
     */
    private byte[] decrypt(byte[] raw, IvParameterSpec ivSpec)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        SecretKeySpec skeySpec = createKeySpec();
        Cipher cipher = createCipher();
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        // Skips the 16 IV bytes at the front, so only the ciphertext reaches the cipher.
        return cipher.doFinal(raw, 0x10, raw.length - 0x10);
    }

    /**
     * Produces IV followed by ciphertext. With AesCipher's CBC/PKCS5 cipher, 5 bytes of cleartext
     * give 16 IV bytes plus one 16-byte padded block, 32 bytes in all.
     */
    private byte[] encrypt(byte[] cleartext)
            throws IOException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {

        byte[] iv = new byte[0x10];
        random.nextBytes(iv);
        // The capacity is only a hint. Padding can make the output longer, and the stream grows to
        // fit.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(iv.length + cleartext.length);
        // The IV goes first so decrypt can read it back from offset 0.
        outputStream.write(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = createKeySpec();
        Cipher cipher = createCipher();
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(cleartext);
        outputStream.write(encrypted);

        return outputStream.toByteArray();
    }

}
