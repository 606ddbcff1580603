/*
 * Stand-in for the host application server: the manager of the local node, answering from the
 * MBeans registered for the node and the files under the home.
 */
package jeus.management.j2ee;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import jeus.deploy.ModuleInfo;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.management.j2ee.servlet.ContextGroupMo;
import jeus.descriptor.bind.JeusMainDescriptorJB;
import jeus.server.Host;
import jeus.util.JeusBootstrapProperties;
import jeus.util.VirtualDNS;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;

public class JEUSManager implements JEUSManagerMBean {
	private final MBeanServer server;
	private final String node;

	JEUSManager(MBeanServer server, String node) {
		this.server = server;
		this.node = node;
	}

	public static void register(MBeanServer server, JeusSystemType system) throws Exception {
		String node = VirtualDNS.LOCAL_VIRTUALNAME;
		server.registerMBean(new StandardMBean(new JEUSManager(server, node), JEUSManagerMBean.class),
				Host.name(node, "j2eeType", "JeusManager", "name", node));
		ContextGroupMo.register(server, node, system);
	}

	public static File appHome() {
		return new File(JeusBootstrapProperties.JEUS_HOME, "webhome/app_home");
	}

	private static File backupHome() {
		return new File(JeusBootstrapProperties.JEUS_HOME, "webhome/app_backup_home");
	}

	public static File resolve(String path) {
		if (path.startsWith("abs:"))
			return new File(path.substring(4));
		if (path.startsWith("web:"))
			return new File(JeusBootstrapProperties.JEUS_HOME, "webhome/" + path.substring(4));
		return new File(path);
	}

	public static void copy(File src, File dest) throws IOException {
		dest.getParentFile().mkdirs();
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public String[] getNodesFromDescriptor() throws Exception {
		List<String> names = new ArrayList<String>();
		for (JeusNodeType jeusNode : JeusMainDescriptorJB.getJeusMainDescriptor(node).getJeusSystem().getNode())
			names.add(jeusNode.getName());
		return names.toArray(new String[names.size()]);
	}

	public String[] getj2eeServers() {
		ObjectName[] names = getj2eeServerNames();
		String[] result = new String[names.length];
		for (int i = 0; i < names.length; i++)
			result[i] = names[i].getCanonicalName();
		return result;
	}

	public ObjectName[] getj2eeServerNames() {
		try {
			Set<ObjectName> names = server.queryNames(new ObjectName("JEUS:j2eeType=J2EEServer,JeusManager=" + node
					+ ",*"), null);
			return names.toArray(new ObjectName[names.size()]);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String getAppHome() {
		return appHome().getAbsolutePath();
	}

	public FileView getjeusHome() {
		return new FileView(new File(JeusBootstrapProperties.JEUS_HOME).getAbsoluteFile());
	}

	public FileView getFileInfo(String path) throws FileNotFoundException {
		File file = resolve(path);
		if (!file.exists())
			throw new FileNotFoundException(file.getPath());
		return new FileView(file);
	}

	private static ModuleType typeOf(File file) throws IOException {
		AbstractArchive archive = JarArchiveFactory.openArchiveStatic(file);
		try {
			return ModuleTypeResolver.getModuleType(archive);
		} finally {
			archive.close();
		}
	}

	public ModuleInfo getModuleInfo(String path) throws IOException {
		File file = resolve(path).getAbsoluteFile();
		ModuleInfo info = new ModuleInfo();
		info.setModuleType(typeOf(file));
		String name = file.getName();
		info.setModuleName(name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
		info.setModulePath(file.getPath());
		info.setDistributedType(file.isDirectory() ? "EXPLODED" : "ARCHIVED");
		return info;
	}

	public ApplicationType getApplicationType(String path) throws IOException {
		File file = resolve(path).getAbsoluteFile();
		ModuleType type = typeOf(file);
		ObjectFactory factory = new ObjectFactory();
		ApplicationType application = factory.createApplicationType();
		application.getNameAndPathAndDeploymentType().add(factory.createApplicationTypePath(file.getPath()));
		application.getNameAndPathAndDeploymentType().add(
				factory.createApplicationTypeDeploymentType(DeploymentTypeType.values()[type.getValue()]));
		return application;
	}

	public void ftp(String srcPath, String destNode, String destPath) throws IOException {
		File src = resolve(srcPath);
		File dir = destPath == null ? appHome() : resolve(destPath);
		copy(src, new File(dir, src.getName()));
	}

	public void backupModule(String name, String path, String content) {
		try {
			File src = resolve(path);
			String id = typeOf(src).getValue() + "__" + System.currentTimeMillis() + "__" + src.getName();
			copy(src, new File(backupHome(), name + "/" + id + "/" + src.getName()));
			Files.write(new File(backupHome(), name + "/" + id + ".content").toPath(),
					(content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public List<String> listBackupModules() {
		List<String> entries = new ArrayList<String>();
		String[] names = backupHome().list();
		if (names != null)
			java.util.Arrays.sort(names);
		for (int i = 0; names != null && i < names.length; i++) {
			File[] versions = new File(backupHome(), names[i]).listFiles();
			if (versions != null)
				java.util.Arrays.sort(versions);
			for (int j = 0; versions != null && j < versions.length; j++) {
				if (!versions[j].isDirectory())
					continue;
				try {
					File note = new File(versions[j].getPath() + ".content");
					String content = note.exists() ? new String(Files.readAllBytes(note.toPath()),
							StandardCharsets.UTF_8) : "";
					entries.add(names[i] + "::" + versions[j].getName() + "::" + content);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return entries;
	}

	public void removeBackupModule(String name, String backupId) {
		File version = new File(backupHome(), name + "/" + backupId);
		File[] files = version.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		version.delete();
		new File(version.getPath() + ".content").delete();
		new File(backupHome(), name).delete();
	}
}
