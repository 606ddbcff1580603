/*
 * Stand-in for the host application server: its bootstrap settings, read from system properties.
 */
package jeus.util;

public class JeusBootstrapProperties {
	/** Home of the host (system property jeus.home). */
	public static final String JEUS_HOME = System.getProperty("jeus.home");
}
