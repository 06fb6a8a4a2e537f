/*
 * Encrypts and decrypts strings with AES under a key derived from a password string, carrying
 * ciphertext as uppercase hexadecimal text. encrypt runs key derivation, encryption and hex
 * encoding in turn, and decrypt runs key derivation, hex decoding and decryption. Both log any
 * failure and return null instead of throwing. Text and passwords become bytes with the platform
 * default charset. Both ends need that same charset and the same key-derivation branch for a
 * ciphertext to decrypt.
 */
package com.weltetia.common.utils;

import android.os.Build;
import android.util.Log;

import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class HexAesUtils {

	private static final int JELLY_BEAN_MR1_SDK = 17;
	private static final String HEX_CHARS = "0123456789ABCDEF";
	/**
	 * A fixed PBKDF2 salt, so one password always derives the same key on that branch.
	 */
	private static final byte[] KEY_SALT = "HexAesUtils".getBytes();

	public static String encrypt(String key, String content) {
		String result = null;

		try {
			result = bytesToHex(encryptBytes(generateAesKey(key.getBytes()), content.getBytes()));
		} catch (Throwable e) {
			Log.w("HexAesUtils", "encrypt failed", e);
		}

		return result;
	}

	public static String decrypt(String key, String content) {
		String result = null;

		try {
			
			byte[] decrypted= decryptBytes(generateAesKey(key.getBytes()), hexToBytes(content));		
			result= new String(decrypted);
		} catch (Throwable e) {
			Log.w("HexAesUtils", "decrypt failed", e);
		}

		return result;
	}

	/**
	 * Returns 16 key bytes. On SDK 17 or later without a provider named Crypto, PBKDF2 runs 1000
	 * iterations over the password. In other cases a SHA1PRNG seeded with the password drives AES
	 * key generation, taken from the Crypto provider from SDK 17 on.
	 */
	private static byte[] generateAesKey(byte[] entropy) throws Exception {
		if (Build.VERSION.SDK_INT >= JELLY_BEAN_MR1_SDK && Security.getProvider("Crypto") == null) {
			// Current Android has no "Crypto" provider, and its SHA1PRNG ignores the seed: there the key
			// comes from the password by PBKDF2.
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(new String(entropy).toCharArray(), KEY_SALT, 1000, 128)).getEncoded();
		}
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		SecureRandom random = Build.VERSION.SDK_INT >= JELLY_BEAN_MR1_SDK ? SecureRandom
				.getInstance("SHA1PRNG", "Crypto") : SecureRandom.getInstance("SHA1PRNG");
		random.setSeed(entropy);
		keyGenerator.init(128, random);
		return keyGenerator.generateKey().getEncoded();
	}

	private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// "AES" leaves mode and padding to the provider's default, so encryptBytes and
		// decryptBytes must ask for the same transformation.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}

	public static String hexEncode(String text) {
		return bytesToHex(text.getBytes());
	}

	public static String hexDecodeToString(String text){
		return new String(hexToBytes(text));
	}
	
	/**
	 * Reads two characters per byte, so an odd trailing character is dropped: "0AF" gives one
	 * byte, 0x0A. "FF" parses to 255 and is narrowed to the byte -1.
	 */
	public static byte[] hexToBytes(String hexString) {
        int len = hexString.length() / 2;
        byte[] resultBytes = new byte[len];
        for (int i = 0; i < len; i++)
             resultBytes[i] = Integer.valueOf(
                     hexString.substring(2 * i, 2 * i + 2),16).byteValue();
        return resultBytes;

	}		

   /**
    * A null array gives an empty string.
    */
   public static String bytesToHex(byte[] bytes) {
        if(bytes != null){
	    final StringBuffer buffer = new StringBuffer(bytes.length * 2);
	    for (int i = 0; i < bytes.length; i++) {
                appendHexByte(buffer, bytes[i]);
            }
	    return buffer.toString();
    }else{
        	return "";
        }
    }
    
    /**
     * The mask after the shift clears sign extension: byte -1 gives 15 for both nibbles, so it is
     * written as "FF".
     */
    private static void appendHexByte(StringBuffer buffer, byte value) {
	    buffer.append(HEX_CHARS.charAt(value >> 4 & 0xF)).append(HEX_CHARS.charAt(value & 0xF));
    }			
	
}
