/*
 * Tests the create wizard's id and target validators without a server. The descriptor comes from
 * the SYSTEM string by JAXB, and Tapestry's form component and messages are dynamic proxies. A
 * refusal surfaces as a ValidatorException whose message is the message key followed by its
 * arguments; check returns that message, or null when the value is accepted.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.form.validator.Validator;
import org.apache.tapestry.valid.ValidatorException;
import org.junit.Test;

/**
 * The rules of the create wizard's validators, on a descriptor with database a (JNDI name
 * jdbc/a), a database known by its export name jdbc/b, and cluster data source c, all in
 * container n_c1.
 */
public class JdbcCreateValidatorsTest {
	/** Interfaces answer with stubs of their own; a validation message is its key and arguments. */
	private static final InvocationHandler STUB = new InvocationHandler() {
		public Object invoke(Object proxy, Method method, Object[] args) {
			// For key K and arguments {"a"} this yields "K[a]", the form the tests compare
			// against; it assumes the third argument is an Object array.
			if (method.getName().equals("formatValidationMessage"))
				return args[0] + Arrays.toString((Object[]) args[2]);
			Class<?> type = method.getReturnType();
			// Interface results become further proxies, so chained calls on stubs get objects
			// rather than null.
			return type.isInterface() ? stub(type) : type == boolean.class ? Boolean.FALSE : null;
		}
	};

	private static <T> T stub(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, STUB));
	}

	private static final String SYSTEM = "<jeus-system><resource><data-source>"
			+ "<database><export-name>jdbc/a</export-name><data-source-id>a</data-source-id>"
			+ "<data-source-target>n_c1</data-source-target></database>"
			+ "<database><export-name>jdbc/b</export-name><data-source-target>n_c1</data-source-target></database>"
			+ "<cluster-ds><data-source-id>c</data-source-id><data-source-target>n_c1</data-source-target></cluster-ds>"
			+ "</data-source></resource></jeus-system>";

	/**
	 * Unmarshals a fresh object on each call, so one validator's changes cannot reach another.
	 */
	private static JeusSystemType system() {
		try {
			return (JeusSystemType) JAXBContext.newInstance(JeusSystemType.class).createUnmarshaller()
					.unmarshal(new StringReader(SYSTEM));
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String check(Validator validator, Object value) {
		try {
			validator.validate(stub(IFormComponent.class), stub(ValidationMessages.class), value);
			return null;
		} catch (ValidatorException e) {
			return e.getMessage();
		}
	}

	/**
	 * Validates the list of chosen containers for a new entry with the given id and export name.
	 */
	private static String target(String id, String exportName, String... containers) {
		DataSourceTargetValidator validator = new DataSourceTargetValidator();
		validator.setJeusSystem(system());
		validator.setDataSourceIdValue(id);
		validator.setExportNameValue(exportName);
		List<String> targets = Arrays.asList(containers);
		return check(validator, targets);
	}

	@Test
	public void idInUseByDatabaseOrClusterIsRefused() {
		DataSourceIdValidator validator = new DataSourceIdValidator();
		validator.setJeusSystem(system());
		assertEquals("%common.exception.0002[a]", check(validator, "a"));
		assertEquals("%common.exception.0002[c]", check(validator, "c"));
		// Ids are compared exactly: an export name, or the same id in a different case, is not a
		// clash.
		assertNull(check(validator, "jdbc/a"));
		assertNull(check(validator, "A"));
	}

	@Test
	public void jndiNameIsExportNameElseId() {
		String refused = "%dsc.duplicate.jndiname.samecontainer.failed";
		// The JNDI name is the export name when given, else the id; for example, id "jdbc/b" with
		// an empty export name clashes. The message names n_c1, where the clash is, not the first
		// listed n_c2.
		assertEquals(refused + "[jdbc/a, n_c1]", target("x", "jdbc/a", "n_c2", "n_c1"));
		assertEquals(refused + "[jdbc/b, n_c1]", target("jdbc/b", "", "n_c1"));
		assertEquals(refused + "[c, n_c1]", target("c2", "c", "n_c1"));
		assertNull(target("x", "jdbc/x", "n_c1"));
		assertNull(target("x", "jdbc/a", "n_c2"));
		// the id of an entry with an export name is not its JNDI name
		assertNull(target("z", "a", "n_c1"));
	}

	@Test
	public void editedEntryDoesNotClashWithItself() {
		// Each case pairs an existing entry's JNDI name with that entry's own id, or with no id
		// for the id-less jdbc/b entry, so it counts as that entry under edit.
		assertNull(target("a", "jdbc/a", "n_c1"));
		assertNull(target(null, "jdbc/b", "n_c1"));
		assertNull(target("c", null, "n_c1"));
	}
}
