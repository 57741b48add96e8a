package app.deposit;

import android.content.Context;
import android.util.Base64;

import com.pritador.game.three.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request protocol's cipher: AES/CBC with the key and IV of the setting {@code request_cipher}
 * ("key:iv"). Requests go out as {@code encode(encrypt(json))}; replies come back in the same form.
 */
public class Crypto {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public Crypto(Context context) {
        // The setting must hold a key and an IV split by ':'. Without a ':', setting[1] throws.
        // For AES the key must be 16, 24 or 32 bytes and the IV 16 bytes, or init fails.
        String[] setting = context.getString(R.string.request_cipher).split(":");
        this.key = new SecretKeySpec(setting[0].getBytes(), "AES");
        this.iv = new IvParameterSpec(setting[1].getBytes());
    }

    public byte[] encrypt(String text) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
    }

    /** Decrypts a Base64 reply body. */
    public byte[] decrypt(String base64) throws Exception {
        // NO_WRAP matches encode. The trim drops surrounding whitespace before decoding. A null
        // body throws here.
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64.trim(), Base64.NO_WRAP));
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private Cipher cipher(int mode) throws Exception {
        // A new Cipher is made for each call, because one instance carries CBC state between
        // doFinal calls.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher;
    }
}
