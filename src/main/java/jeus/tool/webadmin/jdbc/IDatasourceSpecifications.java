package jeus.tool.webadmin.jdbc;

import java.util.List;

/**
 * The data source specifications, grouped by DBMS.
 */
public interface IDatasourceSpecifications {
	/**
	 * Each DBMS once, in the order it first appears.
	 */
	String[] getDbmsList();

	/** The specifications of the DBMS, each an IDatasourceSpecification. */
	List getSpecificationsByDbms(String dbms);

	/** The specification of the id, or null. */
	IDatasourceSpecification getSpecification(String id);
}
