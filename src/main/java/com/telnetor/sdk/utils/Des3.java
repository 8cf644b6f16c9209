/*
 * Encrypts and decrypts text with triple DES in CBC mode and PKCS5 padding, carrying the
 * ciphertext as Base64 text. Both methods build the key from the same fixed bytes and use the same
 * fixed IV, so encode's output can be read back by decode. Any key, cipher or padding failure is
 * thrown to the caller unchanged.
 */
package com.telnetor.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3 {

	public static String decode(String inputText) throws UnsupportedEncodingException, 
	InvalidAlgorithmParameterException, 
	InvalidKeyException, 
	NoSuchAlgorithmException, 
	InvalidKeySpecException, 
	BadPaddingException, 
	IllegalBlockSizeException, 
	NoSuchPaddingException{

        final String Algorithm = "desede"; //定义 加密算法
		byte [] keyBuffer = "DES3_KEY_PLACEHOLDER_000000000000".getBytes();
		// DESedeKeySpec uses the first 24 bytes of the buffer as the triple-DES key and throws
		// InvalidKeyException if fewer are given.
		DESedeKeySpec keySpec = new DESedeKeySpec(keyBuffer);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
		SecretKey key = keyFactory.generateSecret(keySpec);
		Cipher decoder = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// The IV is 8 bytes, one DES block, which CBC mode requires; it must match the IV used in
		// encode.
		decoder.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("01234567".getBytes()));
		
		// Reverses encode: Base64 text, then ciphertext bytes, then a UTF-8 string. Input not
		// encrypted with this key and IV usually fails here with BadPaddingException.
		byte [] ret = decoder.doFinal(Base64.decode(inputText));
		
		return new String(ret, "utf-8");
	}
	
	public static String encode(String inputText) throws UnsupportedEncodingException, 
	InvalidAlgorithmParameterException, 
	InvalidKeyException, 
	NoSuchAlgorithmException, 
	InvalidKeySpecException, 
	BadPaddingException, 
	IllegalBlockSizeException, 
	NoSuchPaddingException {

        final String Algorithm = "desede"; //定义 加密算法
		byte[] keyBuffer = "DES3_KEY_PLACEHOLDER_000000000000".getBytes();
		DESedeKeySpec keySpec = new DESedeKeySpec(keyBuffer);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
		SecretKey key = keyFactory.generateSecret(keySpec);

		Cipher encoder = Cipher.getInstance("desede/CBC/PKCS5Padding");
		encoder.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("01234567".getBytes()));
		
		// PKCS5 padding always adds 1 to 8 bytes: a 5-byte input becomes one 8-byte block, and an
		// 8-byte input becomes 16 bytes.
		byte [] ret = encoder.doFinal(inputText.getBytes("utf-8"));
		
		return Base64.encode(ret);
	}
}
