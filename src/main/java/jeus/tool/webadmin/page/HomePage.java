package jeus.tool.webadmin.page;

/**
 * The start page: links, for the local node, to the pages of what the host runs.
 */
public abstract class HomePage extends JEUSBasePage {
}
