/*
 * Stand-in for the host application server: its security constants.
 */
package jeus.security.util;

public class Constants {
	/** The algorithms EncryptionUtil encodes with. */
	public static final String[] DEFAULT_SUPPORT_ALGORITHM_VALUES = { "base64", "DES", "DESede", "AES", "SHA" };
}
