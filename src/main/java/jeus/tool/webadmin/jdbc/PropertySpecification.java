package jeus.tool.webadmin.jdbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One property of a data source specification. A property that is not additional is an element of
 * the database entry, named as in the descriptor (e.g. server-name); an additional one becomes a
 * property entry with its name and type. The constraint value is the property's value in a new
 * entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PropertySpecification {
	/**
	 * Name and type are null when their attribute is missing.
	 */
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String type;
	/**
	 * A missing required, fixed or additional attribute reads as false.
	 */
	@XmlAttribute
	private boolean required;
	@XmlAttribute
	private boolean fixed;
	@XmlAttribute
	private boolean additional;
	/**
	 * Bound to the XML attribute "value", not to the field's name.
	 */
	@XmlAttribute(name = "value")
	private String constraintValue;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isFixed() {
		return fixed;
	}

	public boolean isAdditional() {
		return additional;
	}

	public String getConstraintValue() {
		return constraintValue;
	}
}
