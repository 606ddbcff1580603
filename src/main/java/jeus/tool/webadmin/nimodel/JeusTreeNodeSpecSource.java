package jeus.tool.webadmin.nimodel;

/**
 * Holds the tree spec, read once.
 */
public class JeusTreeNodeSpecSource {
	private JeusTreeNodeSpec spec;

	public synchronized JeusTreeNodeSpec getSpec() throws Exception {
		// Read on the first call; a failed read stores nothing and is tried again next call.
		if (spec == null)
			spec = new JeusTreeNodeSpec();
		return spec;
	}
}
