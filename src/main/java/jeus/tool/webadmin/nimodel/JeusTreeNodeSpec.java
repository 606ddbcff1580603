package jeus.tool.webadmin.nimodel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The tree of the console's object names: the child types of each type and the page that shows an
 * object of a type. It is read from JeusTreeNodeSpec.properties beside this class, where
 * "&lt;type&gt;.children" lists the child types, comma-separated, and "&lt;type&gt;.page" names the page.
 */
public class JeusTreeNodeSpec {
	private final Properties properties = new Properties();

	public JeusTreeNodeSpec() throws Exception {
		InputStream in = JeusTreeNodeSpec.class.getResourceAsStream("JeusTreeNodeSpec.properties");
		try {
			// Properties.load reads the stream as ISO-8859-1, with escapes for other characters.
			properties.load(in);
		} finally {
			in.close();
		}
	}

	/** The child types of the type, in the order of the spec; none if the spec names none. */
	public List<TypePair> getChildren(TypePair type) {
		List<TypePair> children = new ArrayList<TypePair>();
		// The key is built from TypePair.toString: type X with jeusType Y reads "X.Y.children".
		String value = properties.getProperty(type + ".children");
		if (value != null) {
			// Entries are trimmed, so "a, b.c" gives type a and type b with jeusType c.
			for (String child : value.split(","))
				children.add(TypePair.valueOf(child.trim()));
		}
		return children;
	}

	/** The page that shows an object of the type, or null. */
	public String getPage(TypePair type) {
		// Uses the same key form as getChildren, ending in ".page".
		return properties.getProperty(type + ".page");
	}
}
