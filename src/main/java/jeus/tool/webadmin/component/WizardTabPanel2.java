package jeus.tool.webadmin.component;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IComponent;

/**
 * The steps of a wizard page. Each step is a Block of the page, named in the parameter steps; the
 * panel shows every step's title and opens the block of the active one. The active step and the
 * furthest step reached are kept for the visit, and a step up to the furthest reached opens from
 * its title.
 */
public abstract class WizardTabPanel2 extends BaseComponent {
	/** The ids of the step blocks, comma-separated. */
	public abstract String getSteps();

	/** The titles of the steps, comma-separated. */
	public abstract String getTitles();

	public abstract int getStep();

	public abstract void setStep(int step);

	public abstract int getMaxStep();

	public abstract void setMaxStep(int maxStep);

	public abstract int getIndex();

	/**
	 * Opens the given step, which then counts as reached; a negative step keeps the open one.
	 */
	public void setActiveStep(int step) {
		// A negative value means no change, so callers can pass -1.
		if (step < 0)
			return;
		setStep(step);
		// maxStep only grows, so going back to an earlier step keeps later steps reachable.
		if (step > getMaxStep())
			setMaxStep(step);
	}

	public String[] getStepIds() {
		// Spaces around the commas are dropped: "a , b" gives a and b.
		return getSteps().split("\\s*,\\s*");
	}

	public String getTitle() {
		// Titles match the steps by position, so both lists need the same count and order.
		return getTitles().split("\\s*,\\s*")[getIndex()];
	}

	public IComponent getStepBlock() {
		return getContainer().getComponent(getStepIds()[getIndex()]);
	}

	public boolean isReachable() {
		// Neither the open step nor a step beyond the furthest reached is offered as a link.
		return getIndex() != getStep() && getIndex() <= getMaxStep();
	}

	public void selectStep(int step) {
		// A step past the furthest reached is ignored, so steps cannot be skipped ahead; maxStep
		// is unchanged.
		if (step <= getMaxStep())
			setStep(step);
	}
}
