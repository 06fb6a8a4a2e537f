/*
 * Wraps RSA with PKCS#1 padding behind static state: one public key, one private key and one
 * Cipher, shared by every caller. One of the init methods must run first to set the key fields and
 * the cipher; encrypt uses the public key and decrypt uses the private key. encryptToString cuts
 * the input into 117-byte blocks, encrypts each block, encodes it with CodecUtils and joins the
 * results with "|". decryptString and decryptHexString split on "|", keep the last 172 characters
 * of each token, then decode and decrypt it and concatenate the text.
 */
package com.weltetia.common.o;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.StringTokenizer;

import javax.crypto.Cipher;

public class RsaCipher {

	/** RSA public key's exponent */
	public static final String publicExponent   		  = "65537";
	public static final String defaultPublicModulus 	  = "";
	public static final String defaultPrivateModulus      = "";
	
	/** RSA Key: public key/private key */
	private static PublicKey  publicKey;
	private static PrivateKey privateKey;
	
	/** RSA Cipher */
	private static Cipher  cipher;

	/** Prefix and Suffix for RSA Key Code */
	private static final String keyPrefix = "";
	
	private static final String keySuffix = "";
	
	private static final int blockSize = 117;
	
	/**
	 * StringTokenizer treats this as a delimiter character, so the decrypt methods skip empty
	 * tokens between adjacent separators.
	 */
	private static final String separator = "|";
	
	public static RsaCipher getInstance() {
		return instance;
	}

	/**
	 * Created eagerly; it carries no state, because every field and method is static.
	 */
	private static RsaCipher instance = new RsaCipher();
	
	private RsaCipher() {}

	public static void initDefault() {
		// A failure is printed and not rethrown, so fields assigned before it keep their new
		// values and the rest keep their old ones.
		try {
			publicKey = RsaCipher.parsePublicKey(keyPrefix + RsaCipher.defaultPublicModulus + keySuffix);
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void initPublicKey(String pubKeyModulus) {
		try {
			publicKey = RsaCipher.parsePublicKey(pubKeyModulus);
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The other init methods never set the private key, so decrypt and the decrypt-string methods
	 * need this one to have run.
	 */
	public static void initKeyPair(String priKeyModulus, String pubKeyModulus) {
		try {
			privateKey = RsaCipher.parsePrivateKey(priKeyModulus);
			publicKey = RsaCipher.parsePublicKey(pubKeyModulus);
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the key from the decimal modulus constant and exponent 65537 rather than from encoded
	 * bytes, and leaves the cached fields unchanged.
	 */
	public static PublicKey defaultPublicKey() throws Exception {
		KeyFactory keyFac = KeyFactory.getInstance("RSA");
		BigInteger publicExp = new BigInteger(RsaCipher.publicExponent, 10);
		BigInteger modulus	 = new BigInteger(RsaCipher.defaultPublicModulus, 10);
		return (RSAPublicKey) keyFac.generatePublic(new RSAPublicKeySpec(modulus, publicExp));
	}
	
	/**
	 * Decodes the key text, inverts every byte and reads the result as an
	 * X.509 encoded RSA public key.
	 */
	public static RSAPublicKey parsePublicKey(String modulus) throws Exception {
		byte[] pukModBytes = CodecUtils.decode(modulus);
		int length = pukModBytes.length;
		for (int i = 0; i < length; i++) {
			pukModBytes[i] = (byte) (pukModBytes[i] ^ 0xFF);
		}
		X509EncodedKeySpec spec = new X509EncodedKeySpec(pukModBytes);
		return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
	}
	
	public static PrivateKey parsePrivateKey(String modulus) throws Exception {
		// Unlike parsePublicKey, these decoded bytes go to the PKCS#8 spec as they are, without
		// inverting.
		byte[] prkModBytes = CodecUtils.decode(modulus);
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(prkModBytes);
		return KeyFactory.getInstance("RSA").generatePrivate(spec);
	}
	
	public static PrivateKey defaultPrivateKey() throws Exception {
		BigInteger modulus   = new BigInteger(RsaCipher.defaultPrivateModulus, 10);
		BigInteger privateExp= new BigInteger(RsaCipher.defaultPrivateModulus, 10);
		RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, privateExp);
		return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(privateKeySpec);
	}
	
	public static byte[] encrypt(byte[] plainText) {
		byte[] cipherText = null;
		try {
			// The shared cipher is set up again on every call, so a decrypt that ran before cannot
			// leave it in decrypt mode; any failure, including a cipher never set up, is printed
			// and gives null.
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			cipherText = cipher.doFinal(plainText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipherText;
	}
	
	public static byte[] decrypt(byte[] cipherText) {
		byte[] plainText = null;
		try {
			// Mirrors encrypt with the private key; a failure is printed and gives null.
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			plainText = cipher.doFinal(cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plainText;
	}
	
	/**
	 * Encrypts the source with encoding level 0.
	 */
	public static String encryptToString(byte[] sourceText) throws IOException {
		return encryptToString(sourceText, 0);
	}
	
	/**
	 * Encrypts the source in blocks of 117 bytes, encodes each encrypted block
	 * and joins them with the separator "|".
	 */
	public static String encryptToString(byte[] sourceText, int hexLevel) throws IOException {
		// This is one more than the number of whole blocks. For 250 bytes, 250/117 = 2 gives 3
		// blocks of 117, 117 and 16 bytes; for 234 bytes it also gives 3, and the last block holds
		// 0 bytes.
		int length = (int)(sourceText.length / 117) + 1;
		StringBuffer htxt = new StringBuffer();
		for (int i = 0; i < length; i++) {
			byte[] blockText = null;
			// Only the final block may be short, so its length is what remains after i full
			// blocks.
			if (i == length - 1) {
				final int tmpLength = sourceText.length - i * 117;
				blockText = new byte[tmpLength];
				
				System.arraycopy(sourceText, i * 117, blockText, 0, tmpLength);
			}
			else {
				blockText = new byte[117];
				
				System.arraycopy(sourceText,  i * 117, blockText, 0, 117);
			}
			byte[] tmpText = encrypt(blockText);
			htxt.append(CodecUtils.encode(tmpText, hexLevel)).append(separator);
		}
		// The loop runs at least once, so there is always a trailing separator to drop here.
		htxt.deleteCharAt(htxt.length()-1);
		return htxt.toString();
	}
	
	public static String decryptString(String cipherText) {
		StringTokenizer tokenizer = new StringTokenizer(cipherText, separator);
		StringBuffer plainText = new StringBuffer();
		while (tokenizer.hasMoreTokens()) {
			String token = (String) tokenizer.nextElement();
			try {
				byte[] hexText = CodecUtils.decode(lastSegment(token));
				byte[] tmpText = decrypt(hexText);
				
				// Plaintexts are joined as strings in the platform default charset; a failure in
				// any token discards earlier results and returns null.
				plainText.append(new String(tmpText));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return plainText.toString();
	}
	
	public static String decryptHexString(String cipherText, int hexLevel) {
		StringTokenizer tokenizer = new StringTokenizer(cipherText, separator);
		StringBuffer plainText = new StringBuffer();
		while (tokenizer.hasMoreTokens()) {
			String token = (String) tokenizer.nextElement();
			try {
				byte[] hexText = CodecUtils.decode(lastSegment(token), hexLevel);
				byte[] tmpText = decrypt(hexText);
				plainText.append(new String(tmpText));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return plainText.toString();
	}
	
	public static String lastSegment(String sourceText) {
		// Any text before the last 172 characters is dropped; a shorter token makes substring
		// throw StringIndexOutOfBoundsException.
		return sourceText.substring(sourceText.length() - 172, sourceText.length());
	}
}
