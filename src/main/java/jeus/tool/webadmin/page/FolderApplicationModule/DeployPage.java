/*
 * Drives a Tapestry wizard that deploys applications to JEUS containers and nodes. The module step
 * fills the persisted selected-module list and a map from each ModuleInfo to an ApplicationType
 * fetched from a node's JEUSManager MBean. The targets and options steps then edit the persisted
 * deployment target and those ApplicationTypes, and onDeployOk carries them out. Runtime deploys
 * distribute and start each application per node through DeploymentCommander, optionally after
 * suspending WebtoB listeners; permanent deploys either add the application to a locked
 * JEUSMain.xml being edited or distribute it to one target per node. Failure events come back
 * through handleProgressEvent, and target names are tallied into completed and failed lists for
 * the result step. Explorer and selection models are cached in instance fields and dropped in
 * pageDetached, while the wizard position lives in activeStep, which the listeners set and
 * pageBeginRender hands to the tab panel.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.ModuleInfo;
import jeus.deploy.ObjectNameTarget;
import jeus.deploy.PermanentTarget;
import jeus.deploy.PermanentTargetModuleID;
import jeus.deploy.TargetImpl;
import jeus.deploy.TargetModuleIDImpl;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.command.CommandUtils;
import jeus.deploy.command.DeploymentCommander;
import jeus.deploy.status.DeploymentStatusImpl;
import jeus.deploy.status.JeusProgressObject;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.descriptor.bind.JeusMainDescriptorJB;
import jeus.management.JMXUtility;
import jeus.management.j2ee.FileView;
import jeus.management.j2ee.J2EEServerMBean;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.management.j2ee.servlet.ContextGroupMoMBean;
import jeus.server.NodeControllerStub;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.GeneralTabModel;
import jeus.tool.webadmin.component.IFileExplorerModel;
import jeus.tool.webadmin.component.IModuleExplorerModel;
import jeus.tool.webadmin.component.IModuleExplorerSelectionModel;
import jeus.tool.webadmin.component.ITabModel;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.JeusBootstrapProperties;
import jeus.util.JeusRootClassLoader;
import jeus.util.StringUtil;
import jeus.util.VirtualDNS;
import jeus.xml.binding.jeusDD.AllTargetsType;
import jeus.xml.binding.jeusDD.AppTargetType;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.AutoDeployType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SecurityPermissionType;
import jeus.xml.binding.util.JeusBindingInterface;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IAsset;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InitialValue;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.request.IUploadFile;

@SuppressWarnings("unchecked")
public abstract class DeployPage extends JEUSBasePage implements
		ProgressListener, PageDetachListener {
	private static final Log logger = LogFactory.getLog(DeployPage.class);

	/**
	 * Built lazily by its getter from the page's node and cleared in pageDetached; the other
	 * explorer and selection-model fields below follow the same pattern, so each request rebuilds
	 * them from the persisted properties.
	 */
	private IModuleExplorerModel moduleExplorerModel;

	private IModuleExplorerModel apphomeModuleExplorerModel;

	private ITargetExplorerModel targetExplorerModel;

	private IModuleExplorerSelectionModel moduleExplorerSelectionModel;

	private IModuleExplorerSelectionModel apphomeModuleExplorerSelectionModel;

	private DistributedTargetExplorerSelectionModel targetExplorerSelectionModel;

	/**
	 * Target names filled by onDeployOk, one entry per target and application, so a name can
	 * appear more than once; null until a deploy has run in this request.
	 */
	private List<String> completedList;

	private List<String> failedList;

	/**
	 * Created lazily by handleProgressEvent on the first failed status and keyed by container
	 * name, so a later failure for the same container replaces the earlier one; stays null when
	 * nothing failed.
	 */
	private HashMap<String, DeploymentFailure> failures;

	/**
	 * Wizard step passed to the tab panel: 0 module selection, 1 targets, 2 options, 3 deploy, 4
	 * result after a deploy with failures; -1 means no listener chose a step in this request, and
	 * that value is still handed to the panel.
	 */
	private int activeStep = -1;

	private ObjectFactory objFact;

	/**
	 * Navigation flags set by the targets and options listeners within one request; pageDetached
	 * reads them into isBackToTargetSelection and then clears them.
	 */
	private boolean isDoneTargetsPrevious;

	private boolean isDoneTargetsNext;

	private boolean isDoneOptionsPrevious;

	private boolean isDoneOptionsNext;

	/**
	 * Not cleared in pageDetached, unlike the flags it is computed from, so the next request's
	 * getTargetExplorerSelectionModel can tell that targets or options navigation happened and
	 * keep the selected virtual-host list.
	 */
	private boolean isBackToTargetSelection;

	/**
	 * Persisted map from each selected module to the ApplicationType edited in the wizard;
	 * onDeployOk deploys every value, so the map and getSelectedModules are replaced together by
	 * the module-step listeners.
	 */
	@Persist
	public abstract HashMap<ModuleInfo, ApplicationType> getApplicationTypeMap();

	public abstract void setApplicationTypeMap(
			HashMap<ModuleInfo, ApplicationType> value);

	@InjectState("NodeControl")
	public abstract NodeControl getNodeControl();

	/**
	 * Runtime-deploy options: whether WebtoB listeners are suspended around the deploy, the
	 * grouping ("each", "all", "half", or anything else for one target first) and the pause in
	 * seconds after suspending.
	 */
	public abstract boolean isEnableWTBBlock();

	public abstract void setEnableWTBBlock(boolean value);

	public abstract String getWtbBlockType();

	public abstract void setWtbBlockType(String value);

	public abstract int getWTBBlockWait();

	public abstract void setWTBBlockWait(int value);

	/**
	 * Computes isBackToTargetSelection before the flags are cleared: it is true only when a
	 * listener in this request set activeStep and one of the targets-previous, targets-next or
	 * options-next flags was set. Then resets every per-request cache and flag so the next request
	 * starts from the persisted properties alone.
	 */
	public void pageDetached(PageEvent event) {
		isBackToTargetSelection = (activeStep != -1)
				&& (isDoneTargetsPrevious || isDoneTargetsNext || isDoneOptionsNext);
		moduleExplorerModel = null;
		apphomeModuleExplorerModel = null;
		targetExplorerModel = null;
		targetExplorerSelectionModel = null;
		activeStep = -1;
		completedList = null;
		failedList = null;
		failures = null;
		isDoneTargetsPrevious = false;
		isDoneTargetsNext = false;
		isDoneOptionsPrevious = false;
		isDoneOptionsNext = false;
		apphomeModuleExplorerSelectionModel = null;
		moduleExplorerSelectionModel = null;
	}

	/**
	 * The ObjectFactory creates the JAXB objects this page adds, so it has to exist before any
	 * listener or getter runs.
	 */
	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Two parameters with "New" as the second restart the wizard: the persisted application,
		// selections, map, virtual-host list and tab model are reset and the panel's maximum step
		// drops to 0.
		if (parameters.length == 2 && parameters[1].equals("New")) {
			setApplication(null);
			setAutodeploySelected(false);
			setSelectedModules(new ArrayList<ModuleInfo>());
			setApplicationTypeMap(new HashMap<ModuleInfo, ApplicationType>());
			setSelectedVhostList(new ArrayList<String>());
			setTabModel(null);

			WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
			panel.setMaxStep(0);
			activeStep = 0;
		}
		// The persisted deployment target is cleared on every external activation, including the
		// redirect onDeployOk issues after a successful deploy.
		setDeploymentTarget(null);
	}

	@Persist
	public abstract List<String> getSelectedVhostList();

	public abstract void setSelectedVhostList(List<String> value);

	/**
	 * Proxy to the JEUSManager MBean of the node named in the page's object name.
	 */
	private JEUSManagerMBean getJEUSManager()
			throws MalformedObjectNameException {
		return getJEUSManager(JMXUtils.getNodeName(getObjectName()));
	}

	/**
	 * Builds the proxy through the visit's MBean server connection for the JEUSManager object name
	 * of the given node.
	 */
	private JEUSManagerMBean getJEUSManager(String nodeName)
			throws MalformedObjectNameException {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

		return (JEUSManagerMBean) JMXUtility.getProxy(msFacade, JMXUtils
				.getJeusManagerObjectName(nodeName), JEUSManagerMBean.class,
				false);
	}

	@Persist
	public abstract void setSelectedModules(List<ModuleInfo> selectedModules);

	public abstract List<ModuleInfo> getSelectedModules();

	@Override
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);

		WizardTabPanel2 panel = (WizardTabPanel2) getComponent("wizTabPanel");
		panel.setActiveStep(activeStep);
	}

	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();

	/**
	 * Built once per request and cached in targetExplorerModel; the type of each selected module
	 * and whether any EAR contains web or EJB components are passed on to the model.
	 */
	public ITargetExplorerModel getTargetExplorerModel() throws Exception {
		if (targetExplorerModel == null) {
			WebadminVisit visit = getVisit();
			MBeanServerConnection msFacade = visit.getMBeanServerConnection();

			Set<ModuleType> moduleType = new HashSet<ModuleType>();
			for (int i = 0; i < getSelectedModules().size(); i++) {
				ModuleInfo mi = getSelectedModules().get(i);
				moduleType.add(mi.getModuleType());
			}

			// When the page's node has containers, a multi-node wizard offers the nodes named in
			// the descriptor of the web admin's own node, while a single-node wizard offers only
			// the page's node.
			if (isContainerCreated()) {
				if (isMultiNodeTarget()) {
					ObjectName waName = JMXUtils
							.getJeusManagerObjectName(visit
									.getWebAdminNodeName());
					String[] nodeNames = (String[]) msFacade.getAttribute(
							waName, "NodesFromDescriptor");

					// Only nodes that are in the cluster and reported alive by NodeControl are
					// kept, so a stopped node is never offered as a target.
					List<String> workingNodeNames = new ArrayList<String>();
					for (int i = 0; i < nodeNames.length; i++) {
						if (NodeUtils.isInCluster(msFacade, nodeNames[i])
								&& (NodeUtils.isAlive(getNodeControl(),
										nodeNames[i])))
							workingNodeNames.add(nodeNames[i]);
					}

					nodeNames = new String[workingNodeNames.size()];
					nodeNames = workingNodeNames.toArray(nodeNames);

					targetExplorerModel = new DistributedTargetExplorerModel(
							nodeNames, moduleType, isEarContainedWar(),
							isEarContainedEjb(), msFacade);
				} else {
					targetExplorerModel = new DistributedTargetExplorerModel(
							JMXUtils.getNodeName(getObjectName()), moduleType,
							isEarContainedWar(), isEarContainedEjb(), msFacade);
				}
			} else {
				// A node without containers has its targets built from its JEUSMain descriptor
				// instead, together with the JAXB source.
				String nodeName = JMXUtils.getNodeName(getObjectName());
				JeusSystemType jeusSystem = JeusMainDescriptorJB
						.getJeusMainDescriptor(nodeName).getJeusSystem();
				targetExplorerModel = new DistributedTargetExplorerModel(
						nodeName, jeusSystem, moduleType, isEarContainedWar(),
						isEarContainedEjb(), msFacade, getJaxbSource());
			}
		}
		return targetExplorerModel;
	}

	@Persist
	public abstract boolean isMultiNodeTarget();

	public abstract void setMultiNodeTarget(boolean multiNodeTarget);

	/**
	 * Checkbox setter: checking adds an empty AutoDeployType only when none is set, so existing
	 * settings survive a re-submit, and unchecking removes it. Needs a persisted application, as
	 * set by onTargetsNext in autodeploy mode or by onModifyApplication.
	 */
	public void setAutoDeployCheck(boolean check) throws JAXBException {
		ApplicationType application = getApplication();
		if (check) {
			if (!application.isSetAutoDeploy()) {
				AutoDeployType autoDeploy = objFact.createAutoDeployType();
				application.setAutoDeploy(autoDeploy);
			}
		} else {
			if (application.isSetAutoDeploy())
				application.setAutoDeploy(null);
		}
	}

	public boolean isAutoDeployCheck() {
		ApplicationType application = getApplication();
		return application.isSetAutoDeploy();
	}

	/**
	 * Returns a fresh, unattached AutoDeployType when none is set so the form can render its
	 * fields; values bound to that instance are not stored on the application.
	 */
	public AutoDeployType getAutoDeploy() throws JAXBException {
		ApplicationType application = getApplication();
		AutoDeployType autoDeploy = application.getAutoDeploy();
		if (autoDeploy == null)
			autoDeploy = objFact.createAutoDeployType();
		return autoDeploy;
	}

	/**
	 * Same add-if-absent and remove-if-present behaviour as setAutoDeployCheck, for the Java
	 * security permission element.
	 */
	public void setJavaSecurityPermissionCheck(boolean check)
			throws JAXBException {
		ApplicationType application = getApplication();
		if (check) {
			if (!application.isSetJavaSecurityPermission()) {
				SecurityPermissionType securityPermission = objFact
						.createSecurityPermissionType();
				application.setJavaSecurityPermission(securityPermission);
			}
		} else {
			if (application.isSetJavaSecurityPermission())
				application.setJavaSecurityPermission(null);
		}
	}

	public boolean isJavaSecurityPermissionCheck() {
		ApplicationType application = getApplication();
		return application.isSetJavaSecurityPermission();
	}

	/**
	 * As with getAutoDeploy, an unset permission yields a fresh instance that is not attached to
	 * the application.
	 */
	public SecurityPermissionType getJavaSecurityPermission() throws Exception {
		ApplicationType application = getApplication();
		SecurityPermissionType securityPermission = application
				.getJavaSecurityPermission();
		if (securityPermission == null)
			securityPermission = objFact.createSecurityPermissionType();
		return securityPermission;
	}

	@Persist
	public abstract DeploymentTargetType getDeploymentTarget();

	public abstract void setDeploymentTarget(DeploymentTargetType value);

	public DistributedTargetExplorerSelectionModel getTargetExplorerSelectionModel()
			throws Exception {
		if (targetExplorerSelectionModel != null)
			return targetExplorerSelectionModel;

		// A fresh arrival at the targets step clears the remembered virtual hosts; coming back
		// from options, or in the request after target or option navigation, keeps them and
		// appends the "isDoneOptionPrevious" marker to the list the selection model receives.
		if ((!isDoneOptionsPrevious) && (!isBackToTargetSelection)) {
			getSelectedVhostList().clear();
		} else {
			getSelectedVhostList().add("isDoneOptionPrevious");
		}

		// A new empty DeploymentTargetType is passed each time the model is built; onTargetsNext
		// reads the chosen targets back from the model.
		targetExplorerSelectionModel = new DistributedTargetExplorerSelectionModel(
				getTargetExplorerModel(), objFact
						.createDeploymentTargetType(),
				getSelectedVhostList(), false);
		return targetExplorerSelectionModel;
	}

	/**
	 * Lists modules under the persisted current path on the page's node, checked against the
	 * objects already deployed on any of its containers.
	 */
	public IModuleExplorerModel getModuleExplorerModel() throws Exception {
		if (moduleExplorerModel == null) {
			JEUSManagerMBean jeusManager = getJEUSManager();
			String dir = getCurrentPath();
			moduleExplorerModel = new DistributedModules(dir, jeusManager,
					getDeployedObjects());
		}

		return moduleExplorerModel;
	}

	public IModuleExplorerSelectionModel getApphomeModuleExplorerSelectionModel()
			throws Exception {
		// The module model is fetched first so its cache is filled even when the cached selection
		// model is returned.
		IModuleExplorerModel model = getApphomeModuleExplorerModel();
		if (apphomeModuleExplorerSelectionModel != null)
			return apphomeModuleExplorerSelectionModel;
		apphomeModuleExplorerSelectionModel = new DistributedModuleExplorerSelectionModel(
				model);
		return apphomeModuleExplorerSelectionModel;
	}

	public IModuleExplorerSelectionModel getModuleExplorerSelectionModel()
			throws Exception {
		IModuleExplorerModel model = getModuleExplorerModel();
		if (moduleExplorerSelectionModel != null)
			return moduleExplorerSelectionModel;
		moduleExplorerSelectionModel = new DistributedModuleExplorerSelectionModel(
				model);
		return moduleExplorerSelectionModel;
	}

	/**
	 * Same as getModuleExplorerModel but with no directory, for the application-home tab.
	 */
	public IModuleExplorerModel getApphomeModuleExplorerModel()
			throws Exception {
		if (apphomeModuleExplorerModel == null) {
			JEUSManagerMBean jeusManager = getJEUSManager();
			apphomeModuleExplorerModel = new DistributedModules(null,
					jeusManager, getDeployedObjects());
		}

		return apphomeModuleExplorerModel;
	}

	/**
	 * Union of the deployed-object names reported by every J2EE server of the page's node;
	 * Vector.contains keeps each name once, in first-seen order, at a cost that grows with the
	 * square of the count.
	 */
	private Vector<ObjectName> getDeployedObjects()
			throws MalformedObjectNameException {
		JEUSManagerMBean jeusManager = getJEUSManager();
		ObjectName[] j2eeServers = jeusManager.getj2eeServerNames();

		Vector<ObjectName> mDeployedObjects = new Vector<ObjectName>();
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		for (int i = 0; i < j2eeServers.length; i++) {
			ObjectName objName = j2eeServers[i];
			J2EEServerMBean serverMBeans = (J2EEServerMBean) JMXUtility
					.getProxy(msFacade, objName, J2EEServerMBean.class, false);

			String[] deployedObject = serverMBeans.getdeployedObjects();
			for (int j = 0; j < deployedObject.length; j++) {
				ObjectName objectName = new ObjectName(deployedObject[j]);
				if (!mDeployedObjects.contains(objectName)) {
					mDeployedObjects.add(objectName);
				}
			}
		}
		return mDeployedObjects;
	}

	/**
	 * Label keys and tab ids pair by position, so the two arrays have to stay the same length and
	 * order.
	 */
	public ITabModel getModuleTabModel() {
		return new GeneralTabModel(new String[] {
				"amd.select.existing_module_tab.label",
				"amd.select.absolute_path_tab.label",
				"amd.select.upload_tab.label", "amd.select.version_tab.label" },
				new String[] { "existing_module_tab", "absolute_path_tab",
						"upload_tab", "version_tab" });
	}

	/**
	 * Copies the posted file into JEUS_HOME/workspace under its own name and returns it. Returns
	 * null when no file or an empty one was sent, and throws FileNotFoundException when the name
	 * is blank or resolves outside that directory; callers decide whether the copy is deleted.
	 */
	private File upload(IRequestCycle cycle) throws IOException {
		IUploadFile uploadFile = getUploadFile();
		if ((uploadFile == null) || (uploadFile.getSize() == 0L)) {
			return null;
		}
		String fileName = uploadFile.getFileName();

		if ((fileName == null) || (fileName.trim().equals(""))) {
			throw new FileNotFoundException(WebUtils.getMessage(cycle,
					"common.exception.file_not_found", fileName));
		}

		BufferedOutputStream output = null;
		BufferedInputStream input = null;
		File targetFile = null;
		try {
			String targetPath = JeusBootstrapProperties.JEUS_HOME + "/"
					+ "workspace";

			File baseDir = new File(targetPath);
			targetFile = new File(baseDir, fileName);

			// Rejects names such as "../x.ear", whose canonical path leaves the workspace
			// directory, before any directory is created or file written.
			if (!isWithinDirectory(baseDir, targetFile)) {
				throw new FileNotFoundException(WebUtils.getMessage(cycle,
						"common.exception.file_not_found", fileName));
			}

			// Missing parent directories are created, which is needed when the name carries
			// subdirectories inside the workspace.
			File parent = targetFile.getParentFile();
			if ((parent != null) && (!parent.exists())) {
				parent.mkdirs();
			}

			output = new BufferedOutputStream(
					new FileOutputStream(targetFile), 65536);

			input = new BufferedInputStream(uploadFile.getStream(), 65600);

			// Copies in 64 KiB chunks until read returns -1, flushing each chunk right after it is
			// written.
			byte[] buffer = new byte[65536];
			do {
				int size = input.read(buffer);
				if (size < 0) {
					break;
				}
				output.write(buffer, 0, size);
				output.flush();
			} while (true);

			return targetFile;
		} catch (IOException e) {
			throw e;
		} finally {
			// Both streams are closed in finally with close errors ignored, so an IOException from
			// the copy itself is what reaches the caller.
			if (input != null)
				try {
					input.close();
				} catch (Exception ignored) {
				}
			if (output != null)
				try {
					output.close();
				} catch (Exception ignored) {
				}
		}
	}

	/**
	 * Appending the separator makes a sibling such as /opt/jeus/workspace2/a.war fail the prefix
	 * test against /opt/jeus/workspace/; canonical paths resolve ".." and symbolic links before
	 * the comparison.
	 */
	private static boolean isWithinDirectory(File dir, File file)
			throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	public abstract boolean isMultipart();

	public abstract void setMultipart(boolean value);

	/**
	 * Upload tab: stores the posted archive in the local workspace, sends it through the node
	 * controller of the page's node to the chosen application path, then deletes the local copy.
	 * It changes neither the wizard step nor the selection.
	 */
	public void onUploadNext(IRequestCycle cycle) {
		setMultipart(true);

		JEUSForm2 form = (JEUSForm2) getComponent("uploadForm");
		if (form.hasFieldErrors()) {
			return;
		}
		// The chosen path is normalized by FileSeperatorUtil before being joined with "/" and the
		// file name behind the "abs:" prefix.
		String uploadTargetPath = FileSeperatorUtil
				.getChangedPath(getUploadTargetPath());

		File targetFile = null;
		try {
			targetFile = upload(cycle);
		} catch (Exception e1) {
			Explosive explosive = new Explosive();
			explosive.setMessage(e1.getMessage());
			Dynamite.lay(cycle, explosive);
			return;
		}

		if (targetFile == null) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage(
					"common.message.upload.file.require"));
			Dynamite.lay(cycle, explosive);
			return;
		}

		NodeControl nc = getNodeControl();
		String targetNode = JMXUtils.getNodeName(getObjectName());
		NodeControllerStub ncStub = null;
		try {
			ncStub = nc.getNc(targetNode);
			String sourcePath = targetFile.getCanonicalPath();

			ncStub.ftp(sourcePath, "abs:" + uploadTargetPath + "/"
					+ targetFile.getName(), false);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.message.upload.success", new Object[] { targetFile
							.getName() }));
			Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			form.setFail(e);
		} finally {
			// The stub is handed back to NodeControl and the workspace copy removed whether the
			// transfer worked or not; targetFile is non-null here because the null case returned
			// above.
			if (ncStub != null) {
				nc.disconnect(targetNode, ncStub);
			}
			if (targetFile.exists())
				targetFile.delete();
		}
	}

	/**
	 * Starts browsing at the typed absolute path, or at the node's application home when none is
	 * set.
	 */
	public IFileExplorerModel getAbsolutePathFileExplorerModel()
			throws WebAdminException {
		try {
			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();
			ObjectName jmObjName = JMXUtils
					.getJeusManagerObjectName(getObjectName());
			JEUSManagerMBean jeusManager = (JEUSManagerMBean) JMXUtility
					.getProxy(msFacade, jmObjName, JEUSManagerMBean.class,
							false);

			String dir = getAbsolutePath();

			if (dir == null) {
				dir = jeusManager.getAppHome();
			}
			FileView jeusAppHome = new FileView(new File(dir));
			return new DistributedFileExplorerModel(jeusAppHome, jmObjName,
					msFacade);
		} catch (Exception e) {
			throw new WebAdminException(e);
		}
	}

	/**
	 * Absolute-path tab. Earlier selections and modified content are discarded first. In
	 * autodeploy mode the path has to be an absolute directory on the page's node; otherwise the
	 * node's JEUSManager describes the module at that path. Success moves to targets on the page's
	 * node only.
	 */
	public void onAbsolutePathNext(IRequestCycle cycle) {
		setModifiedContent(null);
		setSelectedModules(new ArrayList<ModuleInfo>());
		setApplicationTypeMap(new HashMap<ModuleInfo, ApplicationType>());
		if (isAutodeploySelected()) {
			String absolutePath = getAbsolutePath();
			if ((absolutePath == null) || (absolutePath.trim().equals(""))) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"amd.absolute.module.error"));

				String returnPage = getPage().getPageName();
				Dynamite.redirect(cycle, explosive, returnPage,
						new String[] { getObjectName().getCanonicalName() });
				return;
			}
			try {
				JEUSManagerMBean jeusManager = getJEUSManager();
				// The "abs:" prefix has JEUSManager read the path as absolute; a missing path
				// arrives as FileNotFoundException and is reported with its message.
				FileView fileView = jeusManager.getFileInfo("abs:"
						+ absolutePath);
				if ((!fileView.isAbsolute()) || (!fileView.isDirectory())) {
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle,
							"amd.absolute.autodeploy.error"));

					String returnPage = getPage().getPageName();
					Dynamite.redirect(cycle, explosive, returnPage,
							new String[] { getObjectName().getCanonicalName() });
					return;
				}

				// An empty ModuleInfo serves as the map key; onTargetsNext finds the application
				// again through getSelectedModules().get(0).
				ModuleInfo mInfo = new ModuleInfo();
				getSelectedModules().add(mInfo);

				ApplicationType application = objFact.createApplicationType();
				// Backslashes become slashes, so "C:\apps\shop" is stored as "C:/apps/shop"; name,
				// path and deployment type are then unset and check-absolute-path is turned on.
				application.setAbsolutePath(absolutePath.replace('\\', '/'));
				application.unsetNameAndPathAndDeploymentType();
				AutoDeployType autoDeploy = objFact.createAutoDeployType();
				autoDeploy.setCheckAbsolutePath(true);
				application.setAutoDeploy(autoDeploy);
				setApplication(application);
				getApplicationTypeMap().put(mInfo, application);
			}catch (FileNotFoundException fe) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.exception.file_not_found", fe.getMessage()));
				String returnPage = getPage().getPageName();
				Dynamite.redirect(cycle, explosive, returnPage,
						new String[] { getObjectName().getCanonicalName() });		
				return;
			} catch (RedirectException re) {
				throw re;
			} catch (Exception e) {
				// Any other failure is shown on the form, and the page stays at the current step.
				e.printStackTrace();
				((JEUSForm2) getComponent("absolutePathForm")).setFail(e);
				return;
			}
		} else {
			String absolutePath = getAbsolutePath();
			if ((absolutePath == null) || (absolutePath.trim().equals(""))) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"amd.absolute.module.error"));

				String returnPage = getPage().getPageName();
				Dynamite.redirect(cycle, explosive, returnPage,
						new String[] { getObjectName().getCanonicalName() });
			}
			try {
				JEUSManagerMBean jeusManager = getJEUSManager();
				// The module found at the path is added, and createApplicationType builds its
				// ApplicationType from the page's node; any failure other than a missing file
				// redirects back with the generic module error.
				ModuleInfo module = jeusManager.getModuleInfo(absolutePath);
				getSelectedModules().add(module);
				createApplicationType();
			}catch (FileNotFoundException fe) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.exception.file_not_found", fe.getMessage()));
				String returnPage = getPage().getPageName();
				Dynamite.redirect(cycle, explosive, returnPage,
						new String[] { getObjectName().getCanonicalName() });		
				return;
			} catch (Exception e) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"amd.absolute.module.error"));

				String returnPage = getPage().getPageName();
				Dynamite.redirect(cycle, explosive, returnPage,
						new String[] { getObjectName().getCanonicalName() });
				return;
			}
		}

		// Mode 0 makes transferModules return null, so deploy uses the path as given; the source
		// node is the JeusManager key of the page's object name.
		activeStep = 1;
		setTransferMode(0);
		setSourceNode(getObjectName().getKeyProperty("JeusManager"));
		setMultiNodeTarget(false);
	}

	/**
	 * Tab for modules under the current directory: each selected ModuleView supplies its
	 * ModuleInfo, and an empty selection stops with a message. Success moves to targets with
	 * transfer mode 1, so modules are copied only to nodes other than the source; targets may span
	 * several nodes and autodeploy is turned off.
	 */
	public void onModuleNext(IRequestCycle cycle) {
		setModifiedContent(null);
		setSelectedModules(new ArrayList<ModuleInfo>());
		setApplicationTypeMap(new HashMap<ModuleInfo, ApplicationType>());
		JEUSForm2 form = (JEUSForm2) getComponent("module_at_selected_dirForm");
		try {
			List modules = getModuleExplorerSelectionModel()
					.getModuleSelectedInfos();
			if (modules.size() == 0) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"amd.select.module.error"));
				Dynamite.lay(cycle, explosive);
				return;
			}
			getSelectedModules().clear();

			for (int i = 0; i < modules.size(); i++)
				getSelectedModules().add(
						((ModuleView) modules.get(i))
								.getModuleInfo());

			createApplicationType();
		} catch (Exception e) {
			form.setFail(e);
			return;
		}

		activeStep = 1;
		setTransferMode(1);
		setSourceNode(getObjectName().getKeyProperty("JeusManager"));

		setMultiNodeTarget(true);

		setAutodeploySelected(false);
	}

	/**
	 * Same flow as onModuleNext, reading the application-home selection model and reporting errors
	 * on its own form.
	 */
	public void onApphomeModuleNext(IRequestCycle cycle) {
		setModifiedContent(null);
		setSelectedModules(new ArrayList<ModuleInfo>());
		setApplicationTypeMap(new HashMap<ModuleInfo, ApplicationType>());
		JEUSForm2 form = (JEUSForm2) getComponent("module_at_apphomeForm");
		try {
			List modules = getApphomeModuleExplorerSelectionModel()
					.getModuleSelectedInfos();
			if (modules.size() == 0) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"amd.select.module.error"));
				Dynamite.lay(cycle, explosive);
				return;
			}
			getSelectedModules().clear();

			for (int i = 0; i < modules.size(); i++)
				getSelectedModules().add(
						((ModuleView) modules.get(i))
								.getModuleInfo());

			createApplicationType();
		} catch (Exception e) {
			form.setFail(e);
			return;
		}

		activeStep = 1;
		setTransferMode(1);
		setSourceNode(getObjectName().getKeyProperty("JeusManager"));

		setMultiNodeTarget(true);

		setAutodeploySelected(false);
	}

	private void createApplicationType() throws Exception {
		createApplicationType(JMXUtils.getNodeName(getObjectName()));
	}

	/**
	 * For each selected module, asks the given node's JEUSManager for an ApplicationType, puts a
	 * name element first and points its first "path" element at the module path, then maps the
	 * module to it; an entry for a module already in the map is replaced.
	 */
	private void createApplicationType(String nodeName) throws Exception {
		JEUSManagerMBean jeusManager = getJEUSManager(nodeName);
		for (ModuleInfo module : getSelectedModules()) {
			ApplicationType tempApp = jeusManager.getApplicationType(module
					.getModulePath());
			if ((module.getModuleName() != null)
					&& (!module.getModuleName().equals(""))) {
				tempApp.getNameAndPathAndDeploymentType().add(0,
						objFact.createApplicationTypeName(module.getModuleName()));
			} else {
				// Without a module name, the file name minus its last extension is used:
				// "/apps/shop.war" gives "shop", "lib.tar.gz" gives "lib.tar", and "README" stays
				// as is.
				File file = new File(module.getModulePath());
				String name = file.getName();
				if (name.lastIndexOf('.') != -1)
					name = name.substring(0, name.lastIndexOf('.'));
				tempApp.getNameAndPathAndDeploymentType().add(0,
						objFact.createApplicationTypeName(name));
			}

			// Only the first element named "path" is overwritten; other elements keep what
			// JEUSManager returned.
			List list = tempApp.getNameAndPathAndDeploymentType();
			for (int t = 0; t < list.size(); t++) {
				if ((list.get(t) instanceof JAXBElement)) {
					JAXBElement element = (JAXBElement) list.get(t);
					if (element.getName().getLocalPart().equals("path")) {
						element.setValue(module.getModulePath());
						break;
					}
				}
			}
			getApplicationTypeMap().put(module, tempApp);
		}
	}

	public List<String> getCompletedList() {
		return completedList;
	}

	public List<String> getFailedList() {
		return failedList;
	}

	public Map<String, DeploymentFailure> getFailures() {
		return failures;
	}

	public void onTargetsNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("targetsForm");

		// Set before validation, so even a rejected submit counts as target navigation in
		// pageDetached.
		isDoneTargetsNext = true;
		try {
			DeploymentTargetType deploymentTarget = getTargetExplorerSelectionModel()
					.getDeploymentTarget();
			// A null target, an unset list or an empty one keeps the user on this step with a
			// message.
			if ((deploymentTarget == null)
					|| (!deploymentTarget.isSetAllTargetsOrTarget())
					|| (deploymentTarget.getAllTargetsOrTarget().size() == 0)) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"amd.targets.error"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			setDeploymentTarget(deploymentTarget);

			// In autodeploy mode the single application from the absolute-path step is opened for
			// editing at once; otherwise none is, and the options step edits modules one at a time
			// through onModifyApplication or onModifyComponents.
			if (isAutodeploySelected())
				setApplication(getApplicationTypeMap().get(
						getSelectedModules().get(0)));
			else {
				setApplication(null);
			}
			setTabModel(null);
			setSelectedModule(null);
		} catch (Throwable e) {
			form.setFail(e);
			return;
		}

		activeStep = 2;
	}

	public void onTargetsPrevious(IRequestCycle cycle) {
		isDoneTargetsPrevious = true;
		activeStep = 0;
	}

	public void onOptionsNext(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("optionsForm");
		if (form.hasFieldErrors()) {
			return;
		}

		isDoneOptionsNext = true;
		activeStep = 3;
	}

	public void onOptionsPrevious(IRequestCycle cycle) {
		isDoneOptionsPrevious = true;
		activeStep = 1;
	}

	/**
	 * One runtime target per AppTargetType that names an engine container, in list order;
	 * node-only entries and AllTargetsType entries yield no target here.
	 */
	private ObjectNameTarget[] getDeployTargets() throws Exception {
		DeploymentTargetType deploymentTarget = getDeploymentTarget();

		Iterator iter = deploymentTarget.getAllTargetsOrTarget().iterator();
		List<TargetImpl> targetList = new ArrayList<TargetImpl>();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if ((obj instanceof AppTargetType)) {
				AppTargetType target = (AppTargetType) obj;
				if (target.isSetEngineContainerName()) {
					String container = target.getEngineContainerName();
					TargetImpl _target = new TargetImpl(JMXUtils
							.getJ2eeServerName(container));
					targetList.add(_target);
				}
			}
		}
		TargetImpl[] targets = new TargetImpl[targetList.size()];
		targets = targetList.toArray(targets);
		return targets;
	}

	// One target per node, with the leader node first.
	private ObjectNameTarget[] getPermanentDeployTargets(String leader)
			throws Exception {
		DeploymentTargetType deploymentTarget = getDeploymentTarget();

		Iterator iter = deploymentTarget.getAllTargetsOrTarget().iterator();
		List<PermanentTarget> targetList = new ArrayList<PermanentTarget>();

		// Nodes come from container names and are deduplicated, so three containers on two nodes
		// give two targets; the leader moves to index 0 whenever it appears, even after other
		// nodes.
		Set<String> nodeSet = new TreeSet<String>();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if ((obj instanceof AppTargetType)) {
				AppTargetType target = (AppTargetType) obj;
				if (target.isSetEngineContainerName()) {
					String container = target.getEngineContainerName();
					String node = StringUtil
							.getNodeNameFromContainerName(container);
					if (!nodeSet.contains(node)) {
						PermanentTarget _target = new PermanentTarget(
								JMXUtils.getJeusManagerObjectName(node));
						if (leader.equals(node))
							targetList.add(0, _target);
						else {
							targetList.add(_target);
						}
						nodeSet.add(node);
					}
				}
			}
		}
		PermanentTarget[] targets = new PermanentTarget[targetList.size()];
		targets = targetList.toArray(targets);
		return targets;
	}

	/**
	 * Builds the per-node copy of an application for distribution. The persisted application and
	 * deployment target are only cloned, never changed, so the next node starts from the full
	 * selection.
	 */
	private ApplicationType prepareForDeploy(ApplicationType app,
			String destPath, String nodeName) throws Exception {
		ApplicationType newAppType = app.cloneApplicationType();

		// The auto-deploy interval and check flag are copied explicitly from the source onto the
		// clone's auto-deploy element.
		if (newAppType.isSetAutoDeploy()) {
			AutoDeployType autoDeploy = app.getAutoDeploy();
			newAppType.getAutoDeploy().setAutoDeployCheckInterval(
					autoDeploy.getAutoDeployCheckInterval());
			// The check flag is true only when it is set to true on the source.
			newAppType.getAutoDeploy().setCheckAbsolutePath(
					autoDeploy.isSetCheckAbsolutePath() && autoDeploy.isCheckAbsolutePath());
		}

		DeploymentTargetType deploymentTarget = (DeploymentTargetType) getDeploymentTarget()
				.cloneDeploymentTargetType();

		boolean isAllTargets = false;
		List<JeusBindingInterface> targets = deploymentTarget
				.getAllTargetsOrTarget();
		int length = targets.size();
		for (int i = 0; i < length; i++) {
			JeusBindingInterface target = targets.get(i);
			if ((target instanceof AllTargetsType)) {
				isAllTargets = true;
				break;
			}
		}
		// Any AllTargetsType entry collapses the list to that single entry.
		if (isAllTargets) {
			deploymentTarget.unsetAllTargetsOrTarget();
			deploymentTarget.getAllTargetsOrTarget().add(
					objFact.createAllTargetsType());
		} else {
			// Keep only the targets that belong to the given node.
			Set<String> nodeSet = new HashSet<String>();
			// For targets [node A, container A_c1, container B_c2] and nodeName B: node A is
			// removed and remembered, A_c1 is removed because node A already has a node-level
			// entry earlier in the list, and B_c2 stays. With nodeName A only the node A entry
			// remains. Container names without an underscore after the first character are kept.
			Iterator<JeusBindingInterface> iter = targets.iterator();
			while (iter.hasNext()) {
				AppTargetType target = (AppTargetType) iter.next();
				if (target.isSetNodeName()) {
					String node = target.getNodeName();
					nodeSet.add(node);
					if (!node.equals(nodeName))
						iter.remove();
				} else if (target.isSetEngineContainerName()) {
					String container = target.getEngineContainerName();
					int index = container.indexOf("_");
					if (index > 0) {
						String node = container.substring(0, index);
						if (nodeSet.contains(node))
							iter.remove();
						else if (!node.equals(nodeName))
							iter.remove();
					}
				}
			}
		}
		newAppType.setDeploymentTarget(deploymentTarget);

		JAXBUtils.unsetBindings(newAppType);

		// A non-null destPath means transferModules copied the modules, so each path is reduced to
		// its file name, e.g. "/home/apps/shop.war" becomes "shop.war".
		if (destPath != null) {
			List<JAXBElement<?>> npd = newAppType
					.getNameAndPathAndDeploymentType();
			for (JAXBElement o : npd) {
				if (o.getName().getLocalPart().equals("path")) {
					String path = (String) o.getValue();
					File file = new File(path);
					o.setValue(file.getName());
				}
			}
		}
		newAppType.strip("application",0);
		return newAppType;
	}

	public void onDeployPrevious(IRequestCycle cycle) {
		activeStep = 2;
	}

	/**
	 * Permanent-only deploy: clears the runtime flag, then runs the same path as onDeployOk.
	 */
	public void onPermanentDeployOk(IRequestCycle cycle) {
		setPermanentDeploy(true);
		setRuntimeDeploy(false);

		onDeployOk(cycle);
	}

	// Copies the selected modules to the first application path of the
	// destination node; returns null when no copy is needed.
	private String transferModules(String destNode, int mode) throws Exception {
		// Mode 0 (absolute path) never copies, mode 1 (module tabs) copies only to a node other
		// than the source, and mode 2 (version and backup flows) copies even to the source node
		// itself.
		if (mode == 0)
			return null;
		String srcNode = getSourceNode();
		if ((mode == 1) && (srcNode.equals(destNode))) {
			return null;
		}
		MBeanServerConnection msFacade = getVisit()
				.getMBeanServerConnection();
		String[] j2eeServers = (String[]) msFacade.getAttribute(
				JMXUtils.getJeusManagerObjectName(destNode), "j2eeServers");
		// The destination is the first application path of the first of destNode's containers that
		// the persisted deployment target selects; every selected module goes to that one
		// directory.
		String[] engcons = CommandUtils.getJ2EEServerTargets(destNode,
				j2eeServers, getDeploymentTarget());
		ObjectName objName = JMXUtils.getJ2eeServerName(engcons[0]);
		List appPaths = (List) msFacade.getAttribute(objName, "AppPaths");

		String destPath = appPaths.get(0).toString();

		List<ModuleInfo> list = getSelectedModules();
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			ModuleInfo mi = (ModuleInfo) itr.next();
			transferModule(srcNode, mi.getModulePath(), destNode, destPath);
		}
		return destPath;
	}

	/**
	 * Asks the source node's JEUSManager to send the file to the destination node; destpath may be
	 * null, as onVersionCTLNext passes.
	 */
	private void transferModule(String srcnode, String srcpath,
			String destnode, String destpath) throws Exception {
		MBeanServerConnection msFacade = getVisit()
				.getMBeanServerConnection();
		JEUSManagerMBean jeusManager = (JEUSManagerMBean) JMXUtility
				.getProxy(msFacade, JMXUtils
						.getJeusManagerObjectName(srcnode),
						JEUSManagerMBean.class, false);

		jeusManager.ftp(srcpath, destnode, destpath);
	}

	/**
	 * Groups targets by the node in their object names; targets on nodes n1, n1 and n2 give two
	 * lists, of two and one, each in input order, and HashMap leaves the node order unspecified.
	 */
	private HashMap<String, List<ObjectNameTarget>> getTargetMap(
			ObjectNameTarget[] targets) {
		HashMap<String, List<ObjectNameTarget>> targetMap = new HashMap<String, List<ObjectNameTarget>>();
		int length = targets.length;
		for (int i = 0; i < length; i++) {
			ObjectNameTarget target = targets[i];
			String targetNodeName = JMXUtils.getNodeName(target
					.getObjectName());
			if (targetMap.containsKey(targetNodeName)) {
				List<ObjectNameTarget> targetList = targetMap
						.get(targetNodeName);
				targetList.add(target);
				targetMap.put(targetNodeName, targetList);
			} else {
				List<ObjectNameTarget> targetList = new ArrayList<ObjectNameTarget>();
				targetList.add(target);
				targetMap.put(targetNodeName, targetList);
			}
		}
		return targetMap;
	}

	// Suspends the WebtoB listeners of the targets' context groups during the
	// redeploy and resumes them afterwards.
	private List<TargetModuleID> redeployWithWTB(ObjectNameTarget[] targets,
			MBeanServerConnection msFacade, Map<String, String> transferPath) {
		// Holds the IDs started on all nodes; an exception anywhere is logged and whatever was
		// collected so far is returned, so the caller counts the rest as failed.
		List<TargetModuleID> result = new ArrayList<TargetModuleID>();
		String[] containerNames = new String[targets.length];
		int length = containerNames.length;
		for (int i = 0; i < length; i++) {
			containerNames[i] = targets[i].getName();
		}

		try {
			Map<ObjectName, List<String>> listenerMap = new HashMap<ObjectName, List<String>>();
			for (String containerName : containerNames) {
				// Every context group in every given container has each of its WebtoB listeners
				// suspended; only names whose suspend returned true are recorded, so only those
				// are resumed later.
				ObjectName[] ctxgroups = JMXUtility.queryMBean(msFacade,
						containerName, "JeusService", "ContextGroup", null,
						null, null);
				for (ObjectName ctxgroup : ctxgroups) {
					ContextGroupMoMBean mbean = (ContextGroupMoMBean) JMXUtility
							.getProxy(msFacade, ctxgroup,
									ContextGroupMoMBean.class, false);
					String[] listenerNames = mbean.getWebListeners();

					List<String> listenerList = new ArrayList<String>();
					for (String listenerName : listenerNames) {
						ObjectName lobj = new ObjectName(listenerName);

						if (mbean.suspendWebtobListener(lobj
								.getKeyProperty("name"))) {
							listenerList.add(lobj.getKeyProperty("name"));
							if (logger.isDebugEnabled()) {
								logger.debug("WebtobListener Suspend: "
										+ lobj.getKeyProperty("name"));
							}
						}
					}
					if (!listenerList.isEmpty()) {
						listenerMap.put(ctxgroup, listenerList);
					}
				}
			}

			try {
				// Pause after suspending, in seconds: a setting of 5 sleeps 5000 ms, while zero or
				// a negative value skips it.
				int wait = getWTBBlockWait();
				if (wait > 0) {
					Thread.sleep(wait * 1000);
				}

				// The optional undeploy covers all given targets at once, before any node is
				// deployed.
				if (isEnableUndeploy()) {
					undeploy(targets);
				}
				HashMap<String, List<ObjectNameTarget>> targetMap = getTargetMap(targets);
				Set<String> nodeNames = targetMap.keySet();
				for (String nodeName : nodeNames) {
					TargetModuleID[] successIDs = null;
					List<ObjectNameTarget> targetList = targetMap
							.get(nodeName);

					targets = targetList
							.toArray(new ObjectNameTarget[targetList.size()]);

					// transferPath is shared across calls from onDeployOk, so a node whose modules
					// were already copied to a non-null path in an earlier group reuses that path
					// instead of copying again.
					String destPath = transferPath.get(nodeName);
					if (destPath == null) {
						destPath = transferModules(nodeName, getTransferMode());
						transferPath.put(nodeName, destPath);
					}

					Collection<ApplicationType> apps = getApplicationTypeMap()
							.values();
					for (ApplicationType application : apps) {
						application = prepareForDeploy(application, destPath,
								nodeName);

						DeploymentCommander commander = new DeploymentCommander();
						JeusProgressObject po = new JeusProgressObject();
						po.addProgressListener(this);

						// The context class loader is switched to the JEUS root loader only for
						// distribute and restored in finally, even when distribute throws.
						ClassLoader currentLoader = Thread.currentThread()
								.getContextClassLoader();
						Thread.currentThread().setContextClassLoader(
								JeusRootClassLoader.loader);
						try {
							commander.distribute(targets, application, msFacade,
									po, false);
						} finally {
							Thread.currentThread().setContextClassLoader(
									currentLoader);
						}

						successIDs = po.getResultTargetModuleIDs();

						// Start runs only on the IDs that distribute reported, with a progress
						// object built from the first one.
						po = new JeusProgressObject(po);
						List<TargetModuleID> distributeSuccessIDs = new ArrayList<TargetModuleID>();
						distributeSuccessIDs.addAll(Arrays.asList(successIDs));
						commander.start(successIDs, msFacade, po);

						successIDs = po.getResultTargetModuleIDs();
						// When the number started differs from the number of targets on this node,
						// the IDs distributed but not started are undeployed; three targets, three
						// distributed and two started leave the third undeployed.
						if ((successIDs == null)
								|| (successIDs.length != targets.length)) {
							List<TargetModuleID> startFailedIDs = new ArrayList<TargetModuleID>(
									distributeSuccessIDs);
							for (int i = 0; (successIDs != null) && (i < successIDs.length); i++) {
								TargetModuleID successID = successIDs[i];
								startFailedIDs.remove(successID);
							}
							TargetModuleID[] failedIDs = startFailedIDs
									.toArray(new TargetModuleID[startFailedIDs
											.size()]);
							po = new JeusProgressObject();
							commander.undeploy(failedIDs, msFacade, po);
						}
						// The started IDs of each application on each node are added to the result.
						if (successIDs != null) {
							for (TargetModuleID tm : successIDs) {
								result.add(tm);
							}
						}
					}
				}
			} finally {
				// Listeners are resumed after every node has been deployed, and also when the redeploy
				// failed, before the exception is logged.
				Set<ObjectName> ctxgroups = listenerMap.keySet();
				Iterator iter = ctxgroups.iterator();
				while (iter.hasNext()) {
					ObjectName ctxgroup = (ObjectName) iter.next();
					List<String> listenerList = listenerMap
							.get(ctxgroup);
					ContextGroupMoMBean mbean = (ContextGroupMoMBean) JMXUtility
							.getProxy(msFacade, ctxgroup,
									ContextGroupMoMBean.class, false);
					for (String listenerName : listenerList) {
						if (mbean.resumeWebtobListener(listenerName))
							if (logger.isDebugEnabled())
								logger.debug("WebtobListener Resume: "
										+ listenerName);
					}
				}
			}
		} catch (Exception e) {
			logger.info("Redeploy failed: ", e);
		}
		return result;
	}

	/**
	 * Deploy step. Needs runtime, permanent or both; the modes run in turn and append to the same
	 * completed and failed lists. A run with no failures redirects to a fresh wizard, while any
	 * failure shows a count and moves to step 4, where getFailures holds the reasons.
	 */
	public void onDeployOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("deployForm");
		if ((!isRuntimeDeploy()) && (!isPermanentDeploy())) {
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0078"));
			Dynamite.lay(cycle, explosive);
			return;
		}
		try
		{
			try {
				TargetModuleID[] successIDs = null;
				MBeanServerConnection msFacade = getVisit()
						.getMBeanServerConnection();
				String node = JMXUtils.getNodeName(getObjectName());
				// The lists are recreated for this deploy, so counts from an earlier request are
				// not mixed in.
				completedList = new ArrayList<String>();
				failedList = new ArrayList<String>();

				if (isRuntimeDeploy()) {
					if (isEnableWTBBlock()) {
						ObjectNameTarget[] targets = getDeployTargets();
						String type = getWtbBlockType();
						Map<String, String> transferPath = new HashMap<String, String>();
						List<TargetModuleID> successList = new ArrayList<TargetModuleID>();
						// With "each", every target is its own group, so at most one container's
						// listeners are suspended at a time.
						if (type.equals("each")) {
							for (ObjectNameTarget target : targets) {
								List<TargetModuleID> result = redeployWithWTB(
										new ObjectNameTarget[] { target },
										msFacade, transferPath);
								successList.addAll(result);
							}
						} else {
							// Two groups: "all" puts every target in the first, "half" puts
							// length/2 first, so five targets give 2 then 3 and one target gives 0
							// then 1; any other type deploys one target first and the rest after.
							// Empty groups are skipped.
							int count = 0;

							if (type.equals("all"))
								count = targets.length;
							else if (type.equals("half"))
								count = targets.length / 2;
							else {
								count = 1;
							}
							ObjectNameTarget[] firstTargets = new ObjectNameTarget[count];
							ObjectNameTarget[] secondTargets = new ObjectNameTarget[targets.length
									- count];
							System.arraycopy(targets, 0, firstTargets, 0,
									firstTargets.length);
							System.arraycopy(targets, count, secondTargets, 0,
									secondTargets.length);
							List<ObjectNameTarget[]> targetList = new ArrayList<ObjectNameTarget[]>();
							targetList.add(firstTargets);
							targetList.add(secondTargets);

							for (ObjectNameTarget[] targetMIDs : targetList) {
								if (targetMIDs.length != 0) {
									List<TargetModuleID> result = redeployWithWTB(
											targetMIDs, msFacade,
											transferPath);
									successList.addAll(result);
								}
							}
						}
						successIDs = successList
								.toArray(new TargetModuleID[successList.size()]);

						// Every target starts as failed once for each application and moves to
						// completed for each returned ID that names it, so a target with no ID stays
						// failed.
						for (int n = 0; n < getApplicationTypeMap().size(); n++) {
							for (int i = 0; i < targets.length; i++) {
								failedList.add(targets[i].getName());
							}
						}

						// For two applications and targets c1, c2 the list starts as [c1, c2, c1,
						// c2]; IDs naming c1, c1 and c2 each remove one occurrence, leaving failed
						// [c2] and completed [c1, c1, c2].
						if (successIDs != null) {
							for (int i = 0; i < successIDs.length; i++) {
								TargetModuleID id = successIDs[i];
								ObjectNameTarget target = (ObjectNameTarget) id
										.getTarget();
								String targetName = target.getName();
								if (failedList.contains(targetName)) {
									failedList.remove(targetName);
									completedList.add(targetName);
								}
							}
						}
					} else {
						// Without WebtoB blocking: one optional undeploy over all targets, then
						// per node a copy of the modules and a distribute and start of each
						// application on that node's targets.
						ObjectNameTarget[] targets = getDeployTargets();
						if (isEnableUndeploy()) {
							undeploy(targets);
						}
						HashMap<String, List<ObjectNameTarget>> targetMap = getTargetMap(targets);
						Set<String> nodeNames = targetMap.keySet();
						Iterator<String> iter = nodeNames.iterator();
						while (iter.hasNext()) {
							String nodeName = iter.next();
							List<ObjectNameTarget> targetList = targetMap
									.get(nodeName);

							targets = targetList
									.toArray(new ObjectNameTarget[targetList
											.size()]);

							// The copy is worked out again for each node here; no path is shared
							// between calls as in redeployWithWTB.
							String destPath = transferModules(nodeName,
									getTransferMode());
							Collection<ApplicationType> apps = getApplicationTypeMap()
									.values();
							for (ApplicationType application : apps) {
								application = prepareForDeploy(application,
										destPath, nodeName);

								DeploymentCommander commander = new DeploymentCommander();
								JeusProgressObject po = new JeusProgressObject();
								po.addProgressListener(this);

								ClassLoader currentLoader = Thread
										.currentThread()
										.getContextClassLoader();
								Thread
										.currentThread()
										.setContextClassLoader(
												JeusRootClassLoader.loader);
								try {
									commander.distribute(targets, application,
											msFacade, po, false);
								} finally {
									Thread.currentThread()
											.setContextClassLoader(
													currentLoader);
								}
								successIDs = po.getResultTargetModuleIDs();

								po = new JeusProgressObject(po);
								List<TargetModuleID> distributeSuccessIDs = new ArrayList<TargetModuleID>();
								distributeSuccessIDs
										.addAll(Arrays.asList(successIDs));
								commander.start(successIDs, msFacade, po);

								successIDs = po.getResultTargetModuleIDs();
								if ((successIDs == null)
										|| (successIDs.length != targets.length)) {
									List<TargetModuleID> startFailedIDs = new ArrayList<TargetModuleID>(
											distributeSuccessIDs);
									for (int i = 0; (successIDs != null)
											&& (i < successIDs.length); i++) {
										TargetModuleID successID = successIDs[i];
										startFailedIDs.remove(successID);
									}
									TargetModuleID[] failedIDs = startFailedIDs
											.toArray(new TargetModuleID[startFailedIDs
													.size()]);
									po = new JeusProgressObject();
									commander.undeploy(failedIDs, msFacade, po);
								}

								// Each application is checked on this node's targets, with the IDs
								// it started.
								for (int i = 0; i < targets.length; i++) {
									failedList.add(targets[i].getName());
								}

								if (successIDs != null) {
									for (int i = 0; i < successIDs.length; i++) {
										TargetModuleID id = successIDs[i];
										ObjectNameTarget target = (ObjectNameTarget) id
												.getTarget();
										String targetName = target.getName();
										if (failedList.contains(targetName)) {
											failedList.remove(targetName);
											completedList.add(targetName);
										}
									}
								}
							}
						}
					}
				}
				if (isPermanentDeploy()) {
					// Permanent targets are one per node with the page's node placed first, then
					// regrouped by node for the loop below.
					ObjectNameTarget[] targets = getPermanentDeployTargets(node);
					HashMap<String, List<ObjectNameTarget>> targetMap = getTargetMap(targets);
					Set<String> nodeNames = targetMap.keySet();
					Iterator<String> iter = nodeNames.iterator();
					while (iter.hasNext()) {
						String nodeName = iter.next();
						List<ObjectNameTarget> targetList = targetMap
								.get(nodeName);

						targets = targetList
								.toArray(new ObjectNameTarget[targetList.size()]);

						String destPath = transferModules(nodeName,
								getTransferMode());
						Collection<ApplicationType> apps = getApplicationTypeMap()
								.values();
						for (ApplicationType application : apps) {
							application = prepareForDeploy(application,
									destPath, nodeName);
							// No ID of an earlier application counts for this one.
							successIDs = null;
							boolean deployed = false;
							// The shared Lock is synchronized on, so reading, changing and storing
							// back the locked descriptor happen as one step for requests that also
							// synchronize on it.
							if (getSettings().isUseLock()) {
								Lock lock = getLock();
								synchronized (lock) {
									WebadminVisit visit = getVisit();

									// A locked, edited JEUSMain.xml gets the application added to it.
									if ((visit.isUseLock())
											&& (lock.checkLock(visit))) {
										try {
											String key = nodeName
													+ ":"
													+ "config"
													+ "://"
													+ nodeName
													+ "/"
													+ "JEUSMain.xml";

											Object[] obj = (Object[]) lock
													.get(key);
											if (obj != null) {
												// deployed is set before the checks, so a duplicate
												// name or other error below reports a failure and
												// also skips the distribute.
												deployed = true;
												JeusSystemType clonedSystemType = ((JeusSystemType) obj[1])
														.cloneJeusSystemType();

												List<ApplicationType> applications = clonedSystemType
														.getApplication();

												String appName = JeusDeploymentManager
														.getNameFromPath(application);
												// The application is rejected with a JAXBException
												// when its name matches any name derived from an
												// existing entry's paths.
												for (ApplicationType applicationType : applications) {
													List<String> appNameList = JeusDeploymentManager
															.getNamesFromPaths(applicationType);
													if (appNameList
															.contains(appName)) {
														throw new JAXBException(
																"The application already exists in JEUSMain.xml : "
																		+ appName);
													}
												}

												// The cloned system type gets a fresh copy of the
												// application, then becomes both the JAXB source
												// instance for the node's JEUSManager and the new
												// locked entry, keeping the first element of the old
												// entry.
												application = (ApplicationType) application
														.cloneType(objFact
																.createApplicationType());

												applications.add(application);
												getJaxbSource()
														.setInstance(
																JMXUtils
																		.getJeusManagerObjectName(nodeName),
																clonedSystemType);
												lock.put(key, new Object[] { obj[0], clonedSystemType });

												// One synthetic ID for the node's first target lets
												// the tally below count it as completed.
												successIDs = new TargetModuleID[] { new PermanentTargetModuleID(
														new PermanentTarget(
																targets[0]
																		.getObjectName()),
														JeusDeploymentManager
																.getNameFromPath(application)) };
											}
										} catch (Exception e) {
											// The error becomes a failed distribute event for the
											// first target, so it shows up in getFailures like any
											// deploy failure.
											DeploymentStatusImpl status = new DeploymentStatusImpl(
													StateType.FAILED,
													CommandType.DISTRIBUTE);
											status.setFailException(e);
											status.setTarget(targets[0]);

											ProgressEvent event = new ProgressEvent(
													this, null, status);

											handleProgressEvent(event);
										}
									}
								}
							}
							// Permanent deploys only distribute; no start step follows.
							if (!deployed) {
								DeploymentCommander commander = new DeploymentCommander();
								JeusProgressObject po = new JeusProgressObject();
								po.addProgressListener(this);

								ClassLoader currentLoader = Thread
										.currentThread()
										.getContextClassLoader();
								Thread
										.currentThread()
										.setContextClassLoader(
												JeusRootClassLoader.loader);
								try {
									commander.distribute(targets, application,
											msFacade, po, false);
								} finally {
									Thread.currentThread()
											.setContextClassLoader(
													currentLoader);
								}
								successIDs = po.getResultTargetModuleIDs();
							}

							// Each application is checked on this node's target.
							for (int i = 0; i < targets.length; i++) {
								failedList.add(targets[i].getName());
							}

							if (successIDs != null) {
								for (int i = 0; i < successIDs.length; i++) {
									TargetModuleID id = successIDs[i];
									ObjectNameTarget target = (ObjectNameTarget) id
											.getTarget();
									String targetName = target.getName();
									if (failedList.contains(targetName)) {
										failedList.remove(targetName);
										completedList.add(targetName);
									}
								}
							}
						}
					}
				}
				// Completed names equal to this node, or starting with it, are turned into object
				// names; the list only decides whether the node tree pane is refreshed.
				Explosive explosive = new Explosive();
				String nodeName = JMXUtils.getNodeName(getObjectName());
				List<String> refreshList = new ArrayList<String>();
				Iterator<String> itarget = completedList.iterator();
				while (itarget.hasNext()) {
					String targetName = itarget.next();
					if (targetName.equals(nodeName)) {
						refreshList.add(JMXUtils.getJeusManagerObjectName(
								targetName).getCanonicalName());
					} else if (targetName.startsWith(nodeName)) {
						ObjectName objName = JMXUtils
								.getFolderApplicationModule(targetName);
						refreshList.add(objName.getCanonicalName());
					}

				}

				if (refreshList.size() > 0) {
					explosive.addRefresh("nodetreePane");
				}

				// Only a deploy with no failed entries backs up the module when versioning is on
				// and redirects with "New", which restarts the wizard through
				// activateExternalPage.
				if (failedList.size() == 0) {
					if (isEnabledVersion()) {
						backupModule();
					}
					explosive
							.setMessage(getMessages().getMessage(
									"amd.deploy.success"));
					Dynamite.redirect(cycle, explosive, getPageName(),
							new Object[] {
									getObjectName().getCanonicalName(), "New" });
				} else {
					explosive.setMessage(getMessages().format(
							"common.exception.0012",
							new Object[] { Integer.valueOf(failedList.size()) }));
					Dynamite.lay(cycle, explosive);

					activeStep = 4;
				}
			} catch (RedirectException re) {
				throw re;
			} catch (Exception e) {
				form.setFail(e);
			}
			return;
		}catch(RuntimeException e){
			throw e;}

	}

	/**
	 * Only valid while onModifyComponents has installed a ModuleTabModel; the component type it
	 * returns is what the OGNL-based permission accessors below read and write.
	 */
	public Object getComponent() {
		ModuleTabModel model = (ModuleTabModel) getTabModel();
		return model.getComponentType();
	}

	/**
	 * Same add-if-absent and remove-if-present behaviour as setJavaSecurityPermissionCheck, but on
	 * the component object through OGNL expressions.
	 */
	public void setSecurityPermissionCheck2(boolean check) throws JAXBException {
		Object component = getComponent();
		if (check) {
			if (!((Boolean) OgnlUtils.get("isSetJavaSecurityPermission()",
					component)).booleanValue()) {
				SecurityPermissionType securityPermission = objFact
						.createSecurityPermissionType();
				OgnlUtils.set("javaSecurityPermission", component,
						securityPermission);
			}
		} else if (((Boolean) OgnlUtils.get("isSetJavaSecurityPermission()",
				component)).booleanValue())
			OgnlUtils.set("javaSecurityPermission", component, null);
	}

	public boolean isSecurityPermissionCheck2() {
		Object component = getComponent();
		return ((Boolean) OgnlUtils.get("isSetJavaSecurityPermission()",
				component)).booleanValue();
	}

	/**
	 * An unset permission yields a fresh instance that is not attached to the component, as in
	 * getJavaSecurityPermission.
	 */
	public SecurityPermissionType getSecurityPermission() throws Exception {
		Object component = getComponent();
		SecurityPermissionType securityPermission = (SecurityPermissionType) OgnlUtils
				.get("getJavaSecurityPermission()", component);

		if (securityPermission == null)
			securityPermission = objFact.createSecurityPermissionType();
		return securityPermission;
	}

	/**
	 * True when any selected module is a WAR, or when an EAR is selected and an application has an
	 * EAR deployment type followed by a web component; false for an empty selection.
	 */
	public boolean isRenderContextGroup() {
		List<ModuleInfo> sm = getSelectedModules();
		if (sm.size() == 0) {
			return false;
		}

		Set<ModuleType> moduleTypeSet = new HashSet<ModuleType>();
		int length = sm.size();
		for (int i = 0; i < length; i++) {
			ModuleInfo mi = sm.get(i);
			moduleTypeSet.add(mi.getModuleType());
		}
		if (moduleTypeSet.contains(ModuleType.WAR))
			return true;
		if (moduleTypeSet.contains(ModuleType.EAR)) {
			return isEarContainedWar();
		}
		return false;
	}

	/**
	 * Scans each application's element list in order: a "name" element clears the EAR flag, an EAR
	 * "deployment-type" sets it, and a "web-component" seen while it is set answers true. The flag
	 * carries into the next application until a "name" element is met.
	 */
	private boolean isEarContainedWar() {
		boolean isEar = false;
		Collection<ApplicationType> apps = getApplicationTypeMap().values();
		for (ApplicationType application : apps) {
			List<JAXBElement<?>> npdList = application
					.getNameAndPathAndDeploymentType();
			Iterator<JAXBElement<?>> iter = npdList.iterator();
			while (iter.hasNext()) {
				JAXBElement<?> element = iter.next();
				String localPart = element.getName().getLocalPart();
				if (localPart.equals("name")) {
					isEar = false;
					continue;
				}
				if (localPart.equals("deployment-type")) {
					DeploymentTypeType type = (DeploymentTypeType) element
							.getValue();

					if (type.name().equals("EAR"))
						isEar = true;
					continue;
				}

				if ((isEar) && (localPart.equals("web-component")))
					return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as isEarContainedWar, looking for an "ejb-component" instead.
	 */
	private boolean isEarContainedEjb() {
		boolean isEar = false;
		Collection<ApplicationType> apps = getApplicationTypeMap().values();
		for (ApplicationType application : apps) {
			List<JAXBElement<?>> npdList = application
					.getNameAndPathAndDeploymentType();
			Iterator<JAXBElement<?>> iter = npdList.iterator();
			while (iter.hasNext()) {
				JAXBElement<?> element = iter.next();
				String localPart = element.getName().getLocalPart();
				if (localPart.equals("name")) {
					isEar = false;
					continue;
				}
				if (localPart.equals("deployment-type")) {
					DeploymentTypeType type = (DeploymentTypeType) element
							.getValue();

					if (type.name().equals("EAR"))
						isEar = true;
					continue;
				}

				if ((isEar) && (localPart.equals("ejb-component")))
					return true;
			}
		}
		return false;
	}

	/**
	 * True when the page's node reports at least one J2EE server; otherwise getTargetExplorerModel
	 * builds targets from the node's descriptor.
	 */
	public boolean isContainerCreated() throws MalformedObjectNameException {
		JEUSManagerMBean jeusManager = getJEUSManager();
		ObjectName[] j2eeServers = jeusManager.getj2eeServerNames();

		return j2eeServers.length != 0;
	}

	@Persist
	public abstract void setApplication(ApplicationType application);

	public abstract ApplicationType getApplication();

	@Persist
	public abstract void setTabModel(ITabModel value);

	public abstract ITabModel getTabModel();

	public abstract boolean isPermanentDeploy();

	public abstract void setPermanentDeploy(boolean value);

	public abstract boolean isRuntimeDeploy();

	public abstract void setRuntimeDeploy(boolean runtimeDeploy);

	public abstract IUploadFile getUploadFile();

	public abstract String getAbsolutePath();

	public abstract void setUploadTargetPath(String uploadTargetPath);

	public abstract String getUploadTargetPath();

	/**
	 * Receives events from the deploy's progress objects and is also called directly for lock-path
	 * errors; only failed statuses are kept. The target comes from the event's TargetModuleID, or
	 * from the status when there is none, and a failure with no target at all is dropped.
	 */
	public void handleProgressEvent(ProgressEvent event) {
		DeploymentStatusImpl status = (DeploymentStatusImpl) event
				.getDeploymentStatus();
		if (status.isFailed()) {
			if (failures == null)
				failures = new HashMap<String, DeploymentFailure>();

			ObjectNameTarget target = null;
			if (null != event.getTargetModuleID()) {
				target = (ObjectNameTarget) event.getTargetModuleID()
						.getTarget();
			} else {
				target = ((DeploymentStatusImpl) event.getDeploymentStatus())
						.getTarget();
			}
			if (null != target) {
				DeploymentFailure failure = new DeploymentFailure(target, event);

				failures.put(target.getName(), failure);
			}
		}
	}

	/**
	 * Upload destinations: the application paths of the first J2EE server on the page's node, or
	 * its application home when it has none, with backslashes turned into slashes.
	 */
	public IPropertySelectionModel getUploadTargetModel() throws Exception {
		MBeanServerConnection msFacade = getVisit()
				.getMBeanServerConnection();
		String destNode = JMXUtils.getNodeName(getObjectName());
		String[] j2eeServers = (String[]) msFacade.getAttribute(
				JMXUtils.getJeusManagerObjectName(destNode), "j2eeServers");
		List appPaths = null;

		if (j2eeServers.length != 0) {
			appPaths = (List) msFacade.getAttribute(
					new ObjectName(j2eeServers[0]), "AppPaths");
		} else {
			String appHome = (String) msFacade.getAttribute(
					JMXUtils.getJeusManagerObjectName(destNode), "AppHome");
			appPaths = new ArrayList();
			appPaths.add(appHome);
		}
		if (appPaths != null) {
			List<String> newAppPaths = new ArrayList<String>();
			Iterator iter = appPaths.iterator();
			while (iter.hasNext()) {
				String path = (String) iter.next();
				newAppPaths.add(path.replace('\\', '/'));
			}
			appPaths = newAppPaths;
		}

		return new GeneralPropertySelectionModel(appPaths);
	}

	/**
	 * Starts browsing at the persisted current path, or at the node's application home when none
	 * is set.
	 */
	public IFileExplorerModel getFileExplorerModel() throws WebAdminException {
		try {
			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();
			ObjectName jmObjName = JMXUtils
					.getJeusManagerObjectName(getObjectName());
			JEUSManagerMBean jeusManager = (JEUSManagerMBean) JMXUtility
					.getProxy(msFacade, jmObjName, JEUSManagerMBean.class,
							false);

			String dir = getCurrentPath();

			if (dir == null) {
				dir = jeusManager.getAppHome();
			}
			FileView jeusAppHome = new FileView(new File(dir));
			return new DistributedFileExplorerModel(jeusAppHome, jmObjName,
					msFacade);
		} catch (Exception e) {
			throw new WebAdminException(e);
		}
	}

	@Persist
	public abstract String getCurrentPath();

	public abstract void setCurrentPath(String value);

	@Persist
	public abstract void setAutodeploySelected(boolean value);

	public abstract boolean isAutodeploySelected();

	@Persist
	public abstract void setEnabledVersion(boolean enabledVersion);

	public abstract boolean isEnabledVersion();

	@Persist
	@InitialValue("true")
	public abstract void setEnabledVersionDeploy(boolean enabledVersionDeploy);

	public abstract boolean isEnabledVersionDeploy();

	@Persist
	public abstract boolean isEnableUndeploy();

	public abstract void setEnableUndeploy(boolean enableUndeploy);

	@Persist
	public abstract void setTransferMode(int transferMode);

	public abstract int getTransferMode();

	@Persist
	public abstract void setSourceNode(String sourceNode);

	public abstract String getSourceNode();

	/**
	 * Snapshot of one failure for the result step: container and object name from the target, the
	 * exception from the status, and its stack trace as text.
	 */
	public static class DeploymentFailure {
		private String containerName;
		private Exception cause;
		private ObjectName objectName;
		private String description;

		public DeploymentFailure(ObjectNameTarget target, ProgressEvent event) {
			containerName = target.getName();

			objectName = target.getObjectName();

			cause = ((DeploymentStatusImpl) event.getDeploymentStatus())
					.getFailException();
			StringWriter strwriter = new StringWriter();
			PrintWriter writer = new PrintWriter(strwriter);
			cause.printStackTrace(writer);
			writer.close();

			description = strwriter.getBuffer().toString();
			// Drop the Tapestry frames from the stack trace.
			try {
				StringBuffer buf = new StringBuffer();
				BufferedReader reader = new BufferedReader(new StringReader(
						description));

				String line;
				while ((line = reader.readLine()) != null) {
					if (line.indexOf("org.apache.tapestry") >= 0)
						continue;
					// Kept lines are rejoined with CRLF, whatever separator the stack trace used.
					buf.append(line).append("\r\n");
				}
				reader.close();
				description = buf.toString();
			} catch (IOException ignored) {
			}
		}

		public String getDescription() {
			return description;
		}

		public String getContainerName() {
			return containerName;
		}

		public Exception getCause() {
			return cause;
		}

		public ObjectName getObjectName() {
			return objectName;
		}
	}

	/**
	 * Version tab: uploads an archive into the local workspace and builds a module for it, then
	 * either continues the wizard to deploy it as a new version or, when only versioning is on,
	 * stores it as a backup on the page's node without deploying.
	 */
	public void onVersionCTLNext(IRequestCycle cycle) {
		setMultipart(true);

		JEUSForm2 form = (JEUSForm2) getComponent("versionForm");
		if (form.hasFieldErrors()) {
			return;
		}

		// At least one of versioning and version deploy has to be chosen.
		if ((!isEnabledVersion()) && (!isEnabledVersionDeploy())) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage(
					"amd.version.control.option.require"));
			Dynamite.lay(cycle, explosive);
			return;
		}

		File target = null;
		try {
			target = upload(cycle);
		} catch (Exception e1) {
			Explosive explosive = new Explosive();
			explosive.setMessage(e1.getMessage());
			Dynamite.lay(cycle, explosive);
			return;
		}

		if (target == null) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage(
					"amd.version.control.file.require"));
			Dynamite.lay(cycle, explosive);
			return;
		}

		// The module name is the file name minus its last extension, only when the dot is not the
		// first character: "shop.war" gives "shop" and ".war" stays as is.
		String moduleName = target.getName();
		int p = moduleName.lastIndexOf(".");
		if (p > 0) {
			moduleName = moduleName.substring(0, p);
		}
		AbstractArchive archive = null;
		try {
			setSelectedModules(new ArrayList<ModuleInfo>());
			setApplicationTypeMap(new HashMap<ModuleInfo, ApplicationType>());
			// The archive is opened only to resolve its module type and is closed in finally.
			archive = JarArchiveFactory.openArchiveStatic(target);
			ModuleType moduleType = ModuleTypeResolver.getModuleType(archive);

			ModuleInfo mi = new ModuleInfo();
			mi.setDeployed(false);
			mi.setModuleName(moduleName);
			mi.setDistributedType("ARCHIVED");
			mi.setModulePath(target.getCanonicalPath());
			mi.setModuleType(moduleType);
			getSelectedModules().add(mi);

			// The ApplicationType comes from the JEUSManager named by
			// VirtualDNS.LOCAL_VIRTUALNAME, which is also set as the source node below.
			createApplicationType(VirtualDNS.LOCAL_VIRTUALNAME);
		} catch (Exception e) {
			form.setFail(e);
			return;
		} finally {
			if (archive != null) {
				try {
					archive.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Transfer mode 2 makes deploy copy the uploaded file to every target node, and undeploy
		// of the current version before deploying is turned on.
		if (isEnabledVersionDeploy()) {
			activeStep = 1;

			setEnableUndeploy(true);
			setTransferMode(2);
			setSourceNode(VirtualDNS.LOCAL_VIRTUALNAME);
			setMultiNodeTarget(true);
			setAutodeploySelected(false);
		} else {
			setEnableUndeploy(true);
			setTransferMode(2);
			setSourceNode(VirtualDNS.LOCAL_VIRTUALNAME);
			setMultiNodeTarget(true);
			setAutodeploySelected(false);
			try {
				String srcNode = getSourceNode();
				String destNode = getObjectName()
						.getKeyProperty("JeusManager");
				// Backup only: the file is sent to the page's node when that node is not the
				// source, then backupModule records it; success and failure are reported as
				// messages and the step stays as it is.
				if (!srcNode.equals(destNode)) {
					transferModule(srcNode, target.getCanonicalPath(),
							destNode, null);
				}
				backupModule();
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage(
						"amd.version.control.add.module"));
				Dynamite.lay(cycle, explosive);
			} catch (Exception e) {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage(
						"amd.version.control.add.module.fail"));
				Dynamite.lay(cycle, explosive);
			}
		}
	}

	/**
	 * Undeploys the first selected module by name from the given targets before a redeploy. Its
	 * type picks the j2eeType in the query: EAR, EJB, WAR and RAR map to their own names, anything
	 * else to AppClientModule. Every error is ignored, including the exception raised when no
	 * deployed module matches, so a first deploy goes ahead.
	 */
	private void undeploy(ObjectNameTarget[] targets) {
		ModuleInfo mi = getSelectedModules().get(0);
		ModuleType moduleType = mi.getModuleType();
		String moduleTypeString;
		if (moduleType == ModuleType.EAR) {
			moduleTypeString = "J2EEApplication";
		} else {
			if (moduleType == ModuleType.EJB) {
				moduleTypeString = "EJBModule";
			} else {
				if (moduleType == ModuleType.WAR) {
					moduleTypeString = "WebModule";
				} else {
					if (moduleType == ModuleType.RAR) {
						moduleTypeString = "ResourceAdapterModule";
					} else {
						moduleTypeString = "AppClientModule";
					}
				}
			}
		}
		try {
			TargetModuleID[] targetModuleIds = getTargetModuleIDsFromModuleName(
					targets, mi.getModuleName(), moduleTypeString);

			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();

			DeploymentCommander commander = new DeploymentCommander();
			JeusProgressObject po = new JeusProgressObject();
			commander.undeploy(targetModuleIds, msFacade, po);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Backs up the first selected module through the page node's JEUSManager with any modified
	 * content. A source on the same node is referenced as "abs:" plus its path; otherwise only the
	 * file name under web:/app_home/ is used, e.g. C:\work\shop.war becomes
	 * web:/app_home/shop.war.
	 */
	private void backupModule() {
		ModuleInfo mi = getSelectedModules().get(0);
		try {
			String sourceNode = getSourceNode();
			String destNode = getObjectName().getKeyProperty("JeusManager");

			String fileName = mi.getModulePath();

			if (sourceNode.equals(destNode)) {
				fileName = "abs:" + fileName;
			} else {
				fileName = fileName.replace('\\', '/');
				fileName = fileName
						.substring(fileName.lastIndexOf('/') + 1);
				fileName = "web:/app_home/" + fileName;
			}

			JEUSManagerMBean jeusManager = getJEUSManager();

			jeusManager.backupModule(mi.getModuleName(), fileName,
					getModifiedContent());
		} catch (MalformedObjectNameException e) {
			logger.debug(e);
		}
		// The versioning flag and modified content are cleared after the call, and also when the
		// object name was malformed.
		setEnabledVersion(false);
		setModifiedContent(null);
	}

	/**
	 * Builds the module path from the deployed ApplicationType: "/apps" with "shop.war" gives
	 * "/apps/shop.war", as does "/apps/", and with no absolute path the path alone is used. Errors
	 * are logged at debug level, and the versioning flag and modified content are cleared in every
	 * case.
	 */
	private void backupModule(String moduleName, TargetModuleID targetModuleID) {
		MBeanServerConnection msFacade = getVisit()
				.getMBeanServerConnection();
		try {
			ApplicationType att = (ApplicationType) JMXUtility
					.getAttributeWithTargetModuleID(msFacade, targetModuleID,
							"ApplicationType");
			String absolutePath = att.getAbsolutePath();
			String path = null;
			List<JAXBElement<?>> npd = att.getNameAndPathAndDeploymentType();
			for (JAXBElement<?> element : npd) {
				String name = element.getName().getLocalPart();
				if (name.equals("path")) {
					path = element.getValue().toString();
					break;
				}
			}
			absolutePath = absolutePath == null ? null : absolutePath.replace(
					'\\', '/');
			path = path == null ? null : path.replace('\\', '/');
			String modulePath = null;
			if (absolutePath == null) {
				modulePath = path;
			} else if (absolutePath.endsWith("/")) {
				modulePath = absolutePath + path;
			} else {
				modulePath = absolutePath + "/" + path;
			}

			JEUSManagerMBean jeusManager = getJEUSManager();
			jeusManager.backupModule(moduleName, modulePath,
					getModifiedContent());
		} catch (Exception e) {
			logger.debug(e);
		}
		setEnabledVersion(false);
		setModifiedContent(null);
	}

	/**
	 * Queries each target's container for MBeans with the module's name and j2eeType, e.g.
	 * JEUS:name=shop,j2eeType=WebModule,J2EEServer=<container>,*, and pairs each match with its
	 * target. Throws when nothing matched on any target.
	 */
	public TargetModuleID[] getTargetModuleIDsFromModuleName(
			ObjectNameTarget[] targetList, String moduleName,
			String moduleTypeString) throws Exception {
		Vector tmpStore = new Vector();
		MBeanServerConnection msc = getVisit().getMBeanServerConnection();

		for (int i = 0; i < targetList.length; i++) {
			ObjectNameTarget target = targetList[i];
			String containerName = target.getName();
			ObjectName queryName = new ObjectName("JEUS:name=" + moduleName
					+ "," + "j2eeType" + "=" + moduleTypeString + ","
					+ "J2EEServer" + "=" + containerName + "," + "*");

			Set targetModuleList = msc.queryNames(queryName, null);

			if ((targetModuleList == null) || (targetModuleList.size() == 0)) {
				continue;
			}

			Iterator tmItr = targetModuleList.iterator();
			while (tmItr.hasNext()) {
				ObjectName itemName = (ObjectName) tmItr.next();
				tmpStore.add(new TargetModuleIDImpl(itemName, target));
			}

		}

		if (tmpStore.isEmpty()) {
			throw new Exception("There is no module to undeploy.");
		}

		return (TargetModuleID[]) tmpStore.toArray(new TargetModuleID[0]);
	}

	public List getManagedModuleList() {
		List<ManagedModuleInfo> result = null;
		try {
			JEUSManagerMBean jeusManager = getJEUSManager();
			List backupModules = jeusManager.listBackupModules();

			result = new ArrayList<ManagedModuleInfo>();
			int length = backupModules.size();
			for (int i = 0; i < length; i++) {
				// Entry format: name::type__time__file::content
				String info = (String) backupModules.get(i);
				// The limit of 3 keeps any "::" inside the content:
				// "shop::war__t1__shop.war::a::b" gives name "shop", type "war", time "t1", file
				// "shop.war" and content "a::b".
				String[] outer = info.split("::", 3);
				String moduleName = outer[0];
				String content = outer[2];

				String[] inner = outer[1].split("__", 3);
				String moduleType = inner[0];
				String time = inner[1];
				String fileName = inner[2];

				result.add(new ManagedModuleInfo(moduleName, moduleType, time,
						fileName, content));
			}
		} catch (Exception e) {
			// Any failure, including a malformed entry, yields an empty list for the page.
			result = Collections.EMPTY_LIST;
		}
		return result;
	}

	public abstract ManagedModuleInfo getManagedModule();

	/**
	 * Removes a backup by module name and by the info's string form, the same form
	 * deployManagedModule uses as the backup's directory name.
	 */
	public void removeManagedModule(IRequestCycle cycle,
			ManagedModuleInfo info) {
		try {
			JEUSManagerMBean jeusManager = getJEUSManager();
			jeusManager.removeBackupModule(info.getModuleName(), info
					.toString());
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().format(
					"common.message.remove.success",
					new Object[] { info.getModuleName() }));
			Dynamite.lay(cycle, explosive);
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
		}
	}

	public void deployManagedModule(IRequestCycle cycle,
			ManagedModuleInfo info) {
		setSelectedModules(new ArrayList<ModuleInfo>());
		setApplicationTypeMap(new HashMap<ModuleInfo, ApplicationType>());
		AbstractArchive archive = null;
		try {
			JEUSManagerMBean jeusManager = getJEUSManager();
			FileView jeusHome = jeusManager.getjeusHome();

			ModuleType moduleType = ModuleType.getModuleType(info
					.getModuleType());

			String moduleName = info.getModuleName();

			ModuleInfo mi = new ModuleInfo();
			mi.setDeployed(false);
			mi.setDistributedType("ARCHIVED");
			mi.setModuleName(moduleName);
			mi
					.setModulePath(jeusHome.getAbsolutePath()
							+ "/webhome/app_backup_home/" + moduleName + "/"
							+ info.toString() + "/" + info.getFileName());
			mi.setModuleType(moduleType);
			getSelectedModules().add(mi);

			createApplicationType();
		} catch (Exception e) {
			e.printStackTrace();
			// The wizard stays where it is, with the reason.
			Explosive explosive = new Explosive();
			explosive.setMessage(e.toString());
			Dynamite.lay(cycle, explosive);
			return;
		} finally {
			if (archive != null) {
				try {
					archive.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		activeStep = 1;

		setEnableUndeploy(true);
		setEnabledVersion(false);
		setModifiedContent(null);
		setTransferMode(2);
		setSourceNode(getObjectName().getKeyProperty("JeusManager"));
		setMultiNodeTarget(true);
	}

	@Persist
	public abstract String getModifiedContent();

	public abstract void setModifiedContent(String content);

	public abstract ModuleInfo getModule();

	/**
	 * Icon asset per module type, with "empty" for a null or unknown type.
	 */
	public IAsset getModuleImage(ModuleType moduleType) {
		if (moduleType == ModuleType.EAR)
			return getAsset("ear");
		if (moduleType == ModuleType.EJB)
			return getAsset("ejb");
		if (moduleType == ModuleType.CAR)
			return getAsset("ca");
		if (moduleType == ModuleType.RAR)
			return getAsset("ra");
		if (moduleType == ModuleType.WAR)
			return getAsset("war");
		return getAsset("empty");
	}

	/**
	 * Opens one module's ApplicationType in the application-level options form and closes any
	 * component tab model; onModifyComponents does the opposite, so only one editor is active at a
	 * time.
	 */
	public void onModifyApplication(ModuleInfo moduleInfo, IRequestCycle cycle) {
		setTabModel(null);

		setApplication(getApplicationTypeMap().get(
				moduleInfo));
		setSelectedModule(moduleInfo);
	}

	public void onModifyComponents(ModuleInfo moduleInfo, IRequestCycle cycle) {
		setApplication(null);

		setTabModel(new ModuleTabModel(getApplicationTypeMap()
				.get(moduleInfo), getRequestCycle()));
		setSelectedModule(moduleInfo);
	}

	/**
	 * Validation errors keep the editor open; otherwise both editors and the highlight are closed.
	 */
	public void onModifyOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("optionsForm");
		if (form.hasFieldErrors()) {
			return;
		}
		setApplication(null);
		setTabModel(null);
		setSelectedModule(null);
		Explosive explosive = new Explosive();
		explosive.setMessage(WebUtils.getMessage(cycle,
				"common.message.config.success"));
		Dynamite.lay(cycle, explosive);
	}

	public void onModifyCancel(IRequestCycle cycle) {
		setApplication(null);
		setTabModel(null);
		setSelectedModule(null);
		Explosive explosive = new Explosive();
		explosive.setMessage(WebUtils.getMessage(cycle,
				"common.message.cancel.success"));
		Dynamite.lay(cycle, explosive);
	}

	/**
	 * CSS class for the row of the module being edited, matched with ModuleInfo.equals.
	 */
	public String getSelectedModuleClass(ModuleInfo module) {
		ModuleInfo selectedModule = getSelectedModule();
		if ((selectedModule != null) && (selectedModule.equals(module)))
			return "selected";
		return "";
	}

	/**
	 * Text form of the module's ApplicationType from strip2, or an empty string when the module
	 * has no entry in the map.
	 */
	public String getModuleDescriptor(ModuleInfo module) {
		ApplicationType app = getApplicationTypeMap().get(
				module);

		return app == null ? "" : app.strip2();
	}
	
	@Persist
	public abstract ModuleInfo getSelectedModule();

	public abstract void setSelectedModule(ModuleInfo selectedModule);
}
