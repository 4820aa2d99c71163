/*
 * Encrypts and decrypts strings with AES, using the 16-byte MD5 digest of a token string as the
 * key and carrying ciphertext as lowercase hex. encrypt and decrypt must be given the same token,
 * and decrypt expects the hex that encrypt produces. Neither method throws: each returns a fixed
 * failure text on any error.
 */
package com.rentavo.jobtones.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	public static String decrypt(String evalue, String token){
		String res = "解密失败";
		// Any exception, from a non-hex digit to a wrong key or bad padding, leaves res at the
		// failure text. The bare name "AES" leaves mode and padding to the provider's default.
		try {
			//使用aes算法对内容进行解密
			String ALGORITHM = "AES";
			String seed = token;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(seed.getBytes("utf-8"));
			byte[] key = digest.digest();
			SecretKeySpec keyspec = new SecretKeySpec(key, ALGORITHM);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, keyspec);
			byte[] result = cipher.doFinal(hex2byte(evalue));
			res = new String(result);
		} catch (Exception e) {
		}
		
		return res;
	}
	
	private static String toHexString(byte[] b) {
		StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
        	// Masking with 0xFF stops sign extension: byte -1 gives "ff", and byte 10 gives "a",
        	// which is padded to "0a".
        	String hex = Integer.toHexString(b[i] & 0xFF);
        	if (hex.length() == 1) hex = '0' + hex;
            buffer.append(hex);
        }
        return buffer.toString();
	}
	
	private static byte[] hex2byte(String strhex) {  
        // Each pair of characters becomes one byte: "0aff" gives 0x0a and 0xff. A trailing odd
        // character is ignored, and a non-hex pair throws NumberFormatException.
        int l = strhex.length() / 2;  
        byte[] result = new byte[l];  
        for (int i = 0; i < l; ++i) {  
            String tmp = strhex.substring(2 * i, 2 * i + 2);  
            result[i] = (byte) (Integer.valueOf(tmp, 16) & 0xFF);  
        }  
        return result;  
    }
	
	public static String encrypt(String value, String token){
		try {
			  byte[] utf8 = value.getBytes("UTF-8");
			  
			  // 以token的MD5摘要作为AES密钥
			  byte [] raw = MessageDigest.getInstance("MD5").digest(token.getBytes("utf-8"));  
			  
			  SecretKeySpec key = new SecretKeySpec(raw, "AES");  			
			  
			  Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  			
				
			  cipher.init(Cipher.ENCRYPT_MODE, key);  					  
			  
			  // The buffer is sized by getOutputSize and then hex-encoded in full; with PKCS5
			  // padding, 5 input bytes fill one 16-byte block, giving 32 hex digits.
			  byte [] encrypted = new byte[cipher.getOutputSize(utf8.length)];      
		      
		      int ctlen = cipher.update(utf8, 0, utf8.length, encrypted, 0);
		      
		      ctlen += cipher.doFinal(encrypted, ctlen); 
			  
			return toHexString(encrypted);
		} catch (Exception e) {
			System.out.print("encrypt failed,description:"+e.getMessage());
		}
		
		return "加密失败";
	}
}
