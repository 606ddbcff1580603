package jeus.tool.webadmin.page.FolderApplicationModule;

import jeus.tool.webadmin.component.ITabModel;
import jeus.xml.binding.jeusDD.ApplicationType;

import org.apache.tapestry.IRequestCycle;

/**
 * The components of an application whose options are edited. A module deployed on its own is its
 * only component.
 */
public class ModuleTabModel implements ITabModel {
	private final ApplicationType application;

	public ModuleTabModel(ApplicationType application, IRequestCycle cycle) {
		this.application = application;
	}

	/**
	 * The application binding itself stands for the one component, so the edited options are those
	 * of this object.
	 */
	public Object getComponentType() {
		return application;
	}

	/** None: the one component is edited without tabs. */
	public String[] getTabNames() {
		return new String[0];
	}
}
