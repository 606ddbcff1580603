package jeus.tool.webadmin.jdbc;

/**
 * One kind of data source of a DBMS: its vendor and the specification of each of its properties.
 */
public interface IDatasourceSpecification {
	/**
	 * The id that getSpecification looks up.
	 */
	String getId();

	String getLabel();

	/** The vendor value of the database element, e.g. oracle. */
	String getVendor();

	/**
	 * Property names in the order the specification lists them.
	 */
	String[] getPropertyNames();

	/** The specification of the named property, or null when it has none. */
	PropertySpecification getPropertySpecification(String name);
}
