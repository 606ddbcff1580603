package jeus.tool.webadmin.component;

import java.io.Serializable;

/**
 * Tabs given by their names and the message keys of their labels.
 */
public class GeneralTabModel implements ITabModel, Serializable {
	private static final long serialVersionUID = 1L;

	private final String[] labelKeys;
	private final String[] tabNames;

	public GeneralTabModel(String[] labelKeys, String[] tabNames) {
		// The arrays are held as passed, not copied; later changes to them show through.
		this.labelKeys = labelKeys;
		this.tabNames = tabNames;
	}

	/** The label key of the named tab. */
	public String getLabelKey(String tabName) {
		// The two arrays are parallel. A name that is not in tabNames gives index -1, which
		// throws.
		return labelKeys[java.util.Arrays.asList(tabNames).indexOf(tabName)];
	}

	public String[] getTabNames() {
		return tabNames;
	}
}
