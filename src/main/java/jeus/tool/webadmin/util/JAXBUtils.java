package jeus.tool.webadmin.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlTransient;

import com.sun.xml.bind.api.impl.NameConverter;

/**
 * Helpers for the descriptor binding classes.
 */
public class JAXBUtils {
	/**
	 * The Java name that the binding gives an XML name: as in its getter and setter
	 * (data-source-id gives DataSourceId), or else as a variable (dataSourceId).
	 */
	public static String convert(String xmlName, boolean property) {
		// Uses the JAXB reference implementation's standard converter.
		return property ? NameConverter.standard.toPropertyName(xmlName) : NameConverter.standard
				.toVariableName(xmlName);
	}

	/**
	 * Clears, in the binding object and every binding object it holds, the state that binds it to
	 * where it was read from (its XmlTransient fields), so it is written as a fresh descriptor.
	 */
	public static void unsetBindings(Object binding) {
		// A JAXBElement is unwrapped and its value processed.
		if (binding instanceof JAXBElement)
			binding = ((JAXBElement<?>) binding).getValue();
		// Each item of a list of child elements is processed in turn.
		if (binding instanceof Collection) {
			for (Object item : (Collection<?>) binding)
				unsetBindings(item);
			return;
		}
		// Only classes of the jeus.xml.binding packages are walked; strings, numbers and other
		// values are left alone.
		if (binding == null || !binding.getClass().getName().startsWith("jeus.xml.binding."))
			return;
		// Supertypes are walked up to Object, because inherited fields are declared there.
		for (Class<?> type = binding.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Static fields are shared by all instances, and primitives cannot hold null.
				if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive())
					continue;
				try {
					field.setAccessible(true);
					// The object graph must be acyclic; a cycle recurses until the stack
					// overflows.
					if (field.isAnnotationPresent(XmlTransient.class))
						field.set(binding, null);
					else
						unsetBindings(field.get(binding));
				} catch (IllegalAccessException e) {
					// Wrapped as unchecked because setAccessible above already opened the field.
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
