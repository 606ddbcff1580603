package jeus.tool.webadmin.component;

import org.apache.tapestry.AbstractComponent;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;

/**
 * Renders the message of the Explosive that Dynamite laid or carried to this page.
 */
public abstract class ExplosiveMessage extends AbstractComponent {
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle) {
		// Nothing is taken during a rewind, so the message is still there for the render pass that
		// follows.
		Explosive explosive = cycle.isRewinding() ? null : Dynamite.take(cycle);
		if (explosive == null)
			return;
		writer.begin("div");
		writer.attribute("class", "message");
		writer.print(explosive.getMessage());
		writer.end();
	}
}
