/*
 * Stand-in for the host application server: encoding of stored secrets. The ciphers use the key
 * in config/security.key under the host's home, made at first use.
 */
package jeus.security.util;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jeus.util.JeusBootstrapProperties;

public class EncryptionUtil {
	/**
	 * Encodes the value with the algorithm and marks the result with it, as "{AES}..." (Base64 of
	 * the bytes). No value, or one already marked with a supported algorithm, is returned as it is.
	 */
	public static String encode(String algorithm, String value) throws Exception {
		if (value == null)
			return null;
		for (String known : Constants.DEFAULT_SUPPORT_ALGORITHM_VALUES) {
			if (value.startsWith("{" + known + "}"))
				return value;
		}
		byte[] bytes = value.getBytes("UTF-8");
		if (algorithm.equals("SHA")) {
			bytes = MessageDigest.getInstance("SHA").digest(bytes);
		} else if (!algorithm.equals("base64")) {
			int length = algorithm.equals("DES") ? 8 : algorithm.equals("AES") ? 16 : 24;
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(getKey(), length), algorithm));
			bytes = cipher.doFinal(bytes);
		}
		return "{" + algorithm + "}" + java.util.Base64.getEncoder().encodeToString(bytes);
	}

	private static synchronized byte[] getKey() throws Exception {
		File file = new File(JeusBootstrapProperties.JEUS_HOME, "config/security.key");
		if (!file.exists()) {
			byte[] key = new byte[24];
			new SecureRandom().nextBytes(key);
			Files.write(file.toPath(), key);
		}
		return Files.readAllBytes(file.toPath());
	}
}
