/*
 * JAXB reads each datasource element of the root into a Specification and sets its fields
 * directly. The DBMS list keeps the order in which each DBMS is first seen. Lookups by DBMS and by
 * id scan the whole list: by DBMS they return all matches, by id only the first.
 */
package jeus.tool.webadmin.jdbc;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The specifications of the data file datasource-specifications.xml, in its order; a DBMS is
 * listed where its first specification is.
 */
@XmlRootElement(name = "datasource-specifications")
@XmlAccessorType(XmlAccessType.FIELD)
public class DatasourceSpecifications implements IDatasourceSpecifications {
	@XmlElement(name = "datasource")
	private List<Specification> specifications = new ArrayList<Specification>();

	public String[] getDbmsList() {
		// A LinkedHashSet drops duplicates and keeps insertion order, so specifications with the
		// DBMS values a, b, a give [a, b].
		Set<String> dbmses = new LinkedHashSet<String>();
		for (Specification spec : specifications)
			dbmses.add(spec.dbms);
		return dbmses.toArray(new String[dbmses.size()]);
	}

	public List getSpecificationsByDbms(String dbms) {
		List<IDatasourceSpecification> list = new ArrayList<IDatasourceSpecification>();
		for (Specification spec : specifications) {
			// The match is exact and case-sensitive, and an unknown DBMS gives an empty list.
			if (spec.dbms.equals(dbms))
				list.add(spec);
		}
		return list;
	}

	public IDatasourceSpecification getSpecification(String id) {
		for (Specification spec : specifications) {
			// When two specifications share an id, the one earlier in the file wins. No match
			// gives null.
			if (spec.id.equals(id))
				return spec;
		}
		return null;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	static class Specification implements IDatasourceSpecification {
		@XmlAttribute
		private String dbms;
		@XmlAttribute
		private String id;
		@XmlAttribute
		private String label;
		@XmlAttribute
		private String vendor;
		/**
		 * Each property element inside a datasource becomes a PropertySpecification, in file
		 * order.
		 */
		@XmlElement(name = "property")
		private List<PropertySpecification> properties = new ArrayList<PropertySpecification>();

		public String getId() {
			return id;
		}

		public String getLabel() {
			return label;
		}

		public String getVendor() {
			return vendor;
		}

		public String[] getPropertyNames() {
			String[] names = new String[properties.size()];
			// The names follow the order of the property elements in the file.
			for (int i = 0; i < names.length; i++)
				names[i] = properties.get(i).getName();
			return names;
		}

		public PropertySpecification getPropertySpecification(String name) {
			for (PropertySpecification property : properties) {
				if (property.getName().equals(name))
					return property;
			}
			return null;
		}
	}
}
