/*
 * Evaluates an OGNL expression against a root object to read a value or assign one, and rethrows
 * OgnlException as HiveMind's unchecked ApplicationRuntimeException so callers need no throws
 * clause.
 */
package jeus.tool.webadmin.util;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.hivemind.ApplicationRuntimeException;

/**
 * Reads and writes the properties of an object by OGNL expression.
 */
public class OgnlUtils {
	public static Object get(String expression, Object root) {
		try {
			return Ognl.getValue(expression, root);
		} catch (OgnlException e) {
			throw new ApplicationRuntimeException(e);
		}
	}

	public static void set(String expression, Object root, Object value) {
		try {
			Ognl.setValue(expression, root, value);
		} catch (OgnlException e) {
			throw new ApplicationRuntimeException(e);
		}
	}
}
