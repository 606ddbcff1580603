package jeus.tool.webadmin.page.JeusServiceEngine;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineTypeType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;

/**
 * Adds an engine of one type to the engine container of the page's object name (the engine list
 * of a container), under a name that no engine of that type on the node has. The node and the
 * container are looked up as the engines page looks them up.
 */
public abstract class CreatePage extends OverviewPage {
	/**
	 * Kept because the OK submit is a later request; the engine name comes back from the form
	 * field.
	 */
	@Persist
	public abstract EngineTypeType getType();

	public abstract void setType(EngineTypeType type);

	public abstract String getEngineName();

	public abstract void setEngineName(String engineName);

	/** parameters[1] is the engine type; the name field starts with the next free name. */
	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		// The canonical name is set by super first. parameters[1] must be an engine type value, or
		// fromValue throws.
		super.activateExternalPage(parameters, cycle);
		setType(EngineTypeType.fromValue(parameters[1].toString()));
		setEngineName(((NameValidator) getBeans().getBean("nameValidator")).generateName());
	}

	public void onOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("createForm");
		// On field errors nothing is added or written.
		if (form.hasFieldErrors())
			return;
		try {
			EngineCommandType engine = new EngineCommandType();
			engine.setType(getType());
			engine.setName(getEngineName());
			// Added to this request's cached descriptor; marshallJaxbInstance writes that
			// instance.
			getEngineContainer().getEngineCommand().add(engine);
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			explosive.addRefresh("nodetreePane");
			Dynamite.redirect(cycle, explosive, "JeusServiceEngine_Overview", getCanonicalName());
		} catch (LockException e) {
			throw e;
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			// The engine stays in the cached descriptor only until pageDetached clears it at the
			// end of the request.
			form.setFail(e);
		}
	}
}
