/*
 * Holds the options of a Tapestry select as two parallel lists that addOption always grows
 * together, so one index names the same option in both. The option object and the submitted value
 * are the same string, so translateValue returns its input as is, and no option is ever disabled.
 */
package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * Choices of a select, each a label and a value; from a list, each string is both.
 */
public class GeneralPropertySelectionModel implements IPropertySelectionModel {
	private final List<String> labels = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();

	public GeneralPropertySelectionModel() {
	}

	/**
	 * Each item becomes both label and value through String.valueOf, so a list [1, 2] gives
	 * options "1" and "2", and a null item gives "null".
	 */
	public GeneralPropertySelectionModel(List list) {
		for (Object item : list)
			addOption(String.valueOf(item), String.valueOf(item));
	}

	public void addOption(String label, String value) {
		labels.add(label);
		values.add(value);
	}

	public int getOptionCount() {
		return values.size();
	}

	public Object getOption(int index) {
		return values.get(index);
	}

	public String getLabel(int index) {
		return labels.get(index);
	}

	public String getValue(int index) {
		return values.get(index);
	}

	public boolean isDisabled(int index) {
		return false;
	}

	public Object translateValue(String value) {
		return value;
	}
}
