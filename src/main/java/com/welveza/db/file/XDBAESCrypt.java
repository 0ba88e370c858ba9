package com.welveza.db.file;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * AES encryption of log text. The key is made once a process and never leaves it.
 */
public class XDBAESCrypt {
	private static SecretKey m_Key = null;

	/**
	 * Null when the text cannot be encrypted.
	 */
	public static synchronized byte[] xdbEncryptor(String szText) {
		try {
			if (m_Key == null) {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(128);
				m_Key = generator.generateKey();
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, m_Key);
			return cipher.doFinal(szText.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
