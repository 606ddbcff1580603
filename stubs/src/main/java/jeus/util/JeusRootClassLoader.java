/*
 * Stand-in for the host application server: the class loader of the host's own classes.
 */
package jeus.util;

public class JeusRootClassLoader {
	public static ClassLoader loader = JeusRootClassLoader.class.getClassLoader();
}
