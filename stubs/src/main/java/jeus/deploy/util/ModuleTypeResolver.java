/*
 * Stand-in for the host application server: the module type of an archive, from the deployment
 * descriptor it holds.
 */
package jeus.deploy.util;

import java.io.IOException;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;

public class ModuleTypeResolver {
	private static final ModuleType[] TYPES = { ModuleType.EAR, ModuleType.WAR, ModuleType.RAR, ModuleType.CAR,
			ModuleType.EJB };
	private static final String[] DESCRIPTORS = { "META-INF/application.xml", "WEB-INF/web.xml", "META-INF/ra.xml",
			"META-INF/application-client.xml", "META-INF/ejb-jar.xml" };

	public static ModuleType getModuleType(AbstractArchive archive) throws IOException {
		for (int i = 0; i < TYPES.length; i++) {
			if (archive.exists(DESCRIPTORS[i]))
				return TYPES[i];
		}
		throw new IOException("The archive holds no deployment descriptor of a module.");
	}

	/** The entry name of the deployment descriptor of the type. */
	public static String getDescriptor(ModuleType type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type)
				return DESCRIPTORS[i];
		}
		return null;
	}
}
