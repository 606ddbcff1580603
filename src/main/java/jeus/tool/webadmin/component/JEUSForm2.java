/*
 * Before the form renders, each error renderer of its validation delegate is written into a div of
 * class error. setFail records a throwable in that same delegate, so it shows in that list on the
 * next render.
 */
package jeus.tool.webadmin.component;

import java.util.Iterator;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRender;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.form.Form;
import org.apache.tapestry.valid.IValidationDelegate;

/**
 * The console's form: it shows its errors above itself, and takes the failure of its
 * listener as an error.
 */
public abstract class JEUSForm2 extends Form {
	public boolean hasFieldErrors() {
		return getDelegate().getHasErrors();
	}

	public void setFail(Throwable fail) {
		IValidationDelegate delegate = getDelegate();
		// With no current component, the record below is a form-level error instead of one tied to
		// the last field.
		delegate.setFormComponent(null);
		delegate.record(fail.getMessage() != null ? fail.getMessage() : fail.toString(), null);
	}

	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle) {
		// On the rewind pass nothing reaches the client, so errors are written only while
		// rendering.
		if (!cycle.isRewinding()) {
			for (Iterator i = getDelegate().getErrorRenderers().iterator(); i.hasNext();) {
				writer.begin("div");
				writer.attribute("class", "error");
				((IRender) i.next()).render(writer, cycle);
				writer.end();
			}
		}
		super.renderComponent(writer, cycle);
	}
}
