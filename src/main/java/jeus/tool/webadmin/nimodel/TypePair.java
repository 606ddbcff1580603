package jeus.tool.webadmin.nimodel;

import javax.management.ObjectName;

/**
 * The type of an object name: its j2eeType and jeusType keys (jeusType may be absent).
 */
public class TypePair {
	private final String j2eeType;
	private final String jeusType;

	public TypePair(String j2eeType, String jeusType) {
		this.j2eeType = j2eeType;
		this.jeusType = jeusType;
	}

	public TypePair(ObjectName name) {
		this(name.getKeyProperty("j2eeType"), name.getKeyProperty("jeusType"));
	}

	public String getJ2eeType() {
		return j2eeType;
	}

	public String getJeusType() {
		return jeusType;
	}

	/**
	 * The type as the spec writes it: j2eeType, then a dot and the jeusType if there is one.
	 */
	public static TypePair valueOf(String value) {
		// Split at the first dot, so "a.b.c" gives j2eeType a and jeusType b.c.
		int dot = value.indexOf('.');
		return dot < 0 ? new TypePair(value, null) : new TypePair(value.substring(0, dot), value.substring(dot + 1));
	}

	public String toString() {
		// Writes the form valueOf reads; JeusTreeNodeSpec builds its keys from this.
		return jeusType == null ? j2eeType : j2eeType + "." + jeusType;
	}
}
