package stubs.aes;

import com.dortefen.aes.Exec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's native library "com_dortefen_aes_ExecV3_0_0" (Android-only native code, not to be had on the
 * JVM) where the job detail needs it: the phone pair of Exec. The stand-in's own cipher, not the library's: AES under a
 * key of the stand-in's, so the backend stand-in encrypts a job's number and the app decrypts it; loading the library
 * does nothing. Robolectric uses it for Exec (robolectric.properties names it).
 */
@Implements(Exec.class)
public class PhoneCipher {

    private static final SecretKeySpec KEY = new SecretKeySpec("stand-in phones!".getBytes(), "AES");

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] decryptPhoneData(byte[] data, int len) {
        return run(Cipher.DECRYPT_MODE, data, len);
    }

    @Implementation
    protected static byte[] encryptPhoneData(byte[] data, int len) {
        return run(Cipher.ENCRYPT_MODE, data, len);
    }

    private static byte[] run(int mode, byte[] data, int len) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data, 0, len);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
