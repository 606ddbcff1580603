/*
 * Stand-in for the host application server: binding of the pool sizes of a connection pool.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class OldPoolingType {
	protected Integer min;
	protected Integer max;
	protected Integer step;
	protected Long period;

	public boolean isSetMin() {
		return min != null;
	}

	public Integer getMin() {
		return min;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public int getDefaultMin() {
		return 2;
	}

	public boolean isSetMax() {
		return max != null;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	public int getDefaultMax() {
		return 30;
	}

	public boolean isSetStep() {
		return step != null;
	}

	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	public int getDefaultStep() {
		return 1;
	}

	public boolean isSetPeriod() {
		return period != null;
	}

	public Long getPeriod() {
		return period;
	}

	public void setPeriod(Long period) {
		this.period = period;
	}

	public long getDefaultPeriod() {
		return 600000;
	}

	/** Sets each unset size to its default. */
	public void fillDefault() {
		if (min == null)
			min = getDefaultMin();
		if (max == null)
			max = getDefaultMax();
		if (step == null)
			step = getDefaultStep();
		if (period == null)
			period = getDefaultPeriod();
	}
}
