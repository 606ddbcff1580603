package jeus.tool.webadmin.component;

/**
 * The tabs of a tabbed panel.
 */
public interface ITabModel {
	/**
	 * GeneralTabModel looks up each label key by one of these names.
	 */
	String[] getTabNames();
}
