/*
 * Encrypts and decrypts text with AES/CBC/PKCS5Padding under one 16-byte key. init makes that key
 * with SecureRandom on first use, keeps it Base64-encoded in the private "cipher_utils"
 * preferences and caches it in a static field. Every cipher operation goes through run, which
 * calls init first, so callers need no set-up call. encode/decode use an all-zero IV, so equal
 * input gives equal output. encrypt prepends a fresh random IV to the ciphertext and decrypt
 * splits it off again. Any failure is logged and returns an empty string.
 */
package com.taltalia.e.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.taltalia.base.application.ActivityRegistry;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of what the app stores and reads back itself, with an AES key made once per
 * installation. encode/decode give the same text for the same input (usable as keys);
 * encrypt/decrypt use a random IV.
 */
public class CipherUtils {
    /**
     * Null until init has run once in this process; after that it holds the decoded installation
     * key.
     */
    private static byte[] key;

    /**
     * synchronized so concurrent first calls create and store a single key; every later call
     * returns at the null check.
     */
    public static synchronized void init() {
        if (key != null) return;
        SharedPreferences sp = ActivityRegistry.getContext().getSharedPreferences("cipher_utils", Context.MODE_PRIVATE);
        String stored = sp.getString("k", null);
        // No stored value means a new random key is generated and written. apply() persists it in
        // the background, while the in-memory copy is used at once.
        if (stored == null) {
            byte[] fresh = new byte[16];
            new SecureRandom().nextBytes(fresh);
            stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
            sp.edit().putString("k", stored).apply();
        }
        key = Base64.decode(stored, Base64.NO_WRAP);
    }

    /**
     * Creates a fresh Cipher on each call, so no cipher state is shared between threads. iv must
     * be 16 bytes, the AES block size.
     */
    private static byte[] run(int mode, byte[] iv, byte[] data) throws Exception {
        init();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * The IV is fixed, so for this installation's key the same text always yields the same Base64
     * string. A null text throws inside the try and also ends in "".
     */
    public static String encode(String text) {
        try {
            return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, new byte[16], text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    public static String decode(String text) {
        // Null or empty input returns "" without touching the cipher. Bad Base64, a wrong key or
        // bad padding are caught and also give "".
        if (TextUtils.isEmpty(text)) return "";
        try {
            return new String(run(Cipher.DECRYPT_MODE, new byte[16], Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    public static String encrypt(String text) {
        try {
            // The result is the 16-byte IV followed by the ciphertext, Base64 without line breaks.
            // Example: a 5-byte text pads to one 16-byte block, giving 32 bytes before encoding.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = run(Cipher.ENCRYPT_MODE, iv, text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            // Reverses encrypt's layout. Input shorter than 16 bytes makes a copy throw, which is
            // caught and returns "".
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            byte[] body = new byte[in.length - 16];
            System.arraycopy(in, 16, body, 0, body.length);
            return new String(run(Cipher.DECRYPT_MODE, iv, body), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    /**
     * Key of the local database, derived from the installation key.
     */
    public static StringBuffer getKey() {
        // Built on encode, so the result stays the same for as long as the stored installation key
        // does; each call returns a new StringBuffer.
        init();
        return new StringBuffer(encode("database"));
    }

    /**
     * The SDK configuration the app starts with: none of its own, so the SDK keeps its defaults.
     */
    public static String getDefaultConfig() {
        return "";
    }
}
