/*
 * Stand-in for the host application server: the deployment commands. Distribute reads the module
 * and registers its MBean under each target container (or, for a permanent target, writes the
 * application into the node's JEUSMain.xml); start starts the module MBeans; undeploy removes them.
 * Each failure is told to the progress listeners with its cause.
 */
package jeus.deploy.command;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.List;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilderFactory;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.ObjectNameTarget;
import jeus.deploy.PermanentTarget;
import jeus.deploy.PermanentTargetModuleID;
import jeus.deploy.TargetModuleIDImpl;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.status.JeusProgressObject;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.descriptor.bind.JeusMainDescriptorJB;
import jeus.management.JMXUtility;
import jeus.management.j2ee.J2EEDeployedObjectMBean;
import jeus.server.Host;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class DeploymentCommander {
	/** The j2eeType of each module type, by its value (EAR, EJB, CAR, RAR, WAR). */
	private static final String[] J2EE_TYPES = { "J2EEApplication", "EJBModule", "AppClientModule",
			"ResourceAdapterModule", "WebModule" };

	public void distribute(ObjectNameTarget[] targets, ApplicationType application, MBeanServerConnection connection,
			JeusProgressObject progress, boolean flag) {
		for (ObjectNameTarget target : targets) {
			try {
				if (target instanceof PermanentTarget)
					progress.addResult(distributePermanent((PermanentTarget) target, application));
				else
					progress.addResult(distribute(target, application, connection));
			} catch (Exception e) {
				progress.fail(CommandType.DISTRIBUTE, target, null, e);
			}
		}
	}

	private TargetModuleID distribute(ObjectNameTarget target, ApplicationType application,
			MBeanServerConnection connection) throws Exception {
		File file = locate(target, application, connection);
		AbstractArchive archive = JarArchiveFactory.openArchiveStatic(file);
		ModuleType type;
		try {
			type = ModuleTypeResolver.getModuleType(archive);
			InputStream descriptor = archive.getEntry(ModuleTypeResolver.getDescriptor(type));
			try {
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor);
			} finally {
				descriptor.close();
			}
		} finally {
			archive.close();
		}
		ObjectName name = Host.name(target.getObjectName().getKeyProperty("JeusManager"), "j2eeType",
				J2EE_TYPES[type.getValue()], "name", JeusDeploymentManager.getNameFromPath(application), "J2EEServer",
				target.getName());
		ManagementFactory.getPlatformMBeanServer().registerMBean(
				new StandardMBean(new DeployedObject(application), J2EEDeployedObjectMBean.class), name);
		return new TargetModuleIDImpl(name, target);
	}

	/** The module file: the path, under the absolute path or else one of the container's application paths. */
	private static File locate(ObjectNameTarget target, ApplicationType application, MBeanServerConnection connection)
			throws Exception {
		String path = null;
		for (JAXBElement<?> element : application.getNameAndPathAndDeploymentType()) {
			if (element.getName().getLocalPart().equals("path"))
				path = (String) element.getValue();
		}
		if (path == null)
			return new File(application.getAbsolutePath());
		if (new File(path).isAbsolute())
			return new File(path);
		if (application.getAbsolutePath() != null)
			return new File(application.getAbsolutePath(), path);
		for (Object appPath : (List<?>) connection.getAttribute(target.getObjectName(), "AppPaths")) {
			File file = new File(appPath.toString(), path);
			if (file.exists())
				return file;
		}
		throw new FileNotFoundException(path);
	}

	private TargetModuleID distributePermanent(PermanentTarget target, ApplicationType application) throws Exception {
		String node = target.getName();
		JeusSystemType jeusSystem = JeusMainDescriptorJB.getJeusMainDescriptor(node).getJeusSystem();
		String name = JeusDeploymentManager.getNameFromPath(application);
		for (ApplicationType existing : jeusSystem.getApplication()) {
			if (JeusDeploymentManager.getNamesFromPaths(existing).contains(name))
				throw new IllegalStateException("The application already exists in JEUSMain.xml : " + name);
		}
		jeusSystem.getApplication().add(application.cloneApplicationType());
		JeusMainDescriptorJB.write(node, jeusSystem);
		return new PermanentTargetModuleID(target, name);
	}

	public void start(TargetModuleID[] ids, MBeanServerConnection connection, JeusProgressObject progress) {
		for (TargetModuleID id : ids) {
			try {
				((J2EEDeployedObjectMBean) JMXUtility.getProxy(connection, new ObjectName(id.getModuleID()),
						J2EEDeployedObjectMBean.class, false)).start();
				progress.addResult(id);
			} catch (Exception e) {
				progress.fail(CommandType.START, (ObjectNameTarget) id.getTarget(), id, e);
			}
		}
	}

	public void undeploy(TargetModuleID[] ids, MBeanServerConnection connection, JeusProgressObject progress) {
		for (TargetModuleID id : ids) {
			try {
				connection.unregisterMBean(new ObjectName(id.getModuleID()));
				progress.addResult(id);
			} catch (Exception e) {
				progress.fail(CommandType.UNDEPLOY, (ObjectNameTarget) id.getTarget(), id, e);
			}
		}
	}

	static class DeployedObject implements J2EEDeployedObjectMBean {
		private final ApplicationType application;

		DeployedObject(ApplicationType application) {
			this.application = application;
		}

		public ApplicationType getApplicationType() {
			return application;
		}

		/** The stand-in runs no module: starting one only needs its MBean. */
		public void start() {
		}
	}
}
