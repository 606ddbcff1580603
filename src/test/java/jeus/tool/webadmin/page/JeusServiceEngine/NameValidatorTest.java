package jeus.tool.webadmin.page.JeusServiceEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

import javax.xml.bind.JAXB;

import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;

import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;
import org.junit.Test;

public class NameValidatorTest {
	private static final String NODE = "<node><name>n</name>"
			+ "<engine-container><name>c1</name><engine-command><type>servlet</type><name>engine1</name>"
			+ "</engine-command><engine-command><type>ejb</type><name>engine7</name></engine-command>"
			+ "</engine-container><engine-container><name>c2</name><engine-command><type>servlet</type>"
			+ "<name>engine4</name></engine-command><engine-command><type>servlet</type><name>engineX</name>"
			+ "</engine-command></engine-container></node>";

	/** Messages as the console's pages resolve a %key: from the application messages. */
	private static final ValidationMessages MESSAGES = new ValidationMessages() {
		public String formatValidationMessage(String message, String key, Object[] args) {
			Properties app = new Properties();
			try {
				app.load(new FileInputStream("src/main/webapp/WEB-INF/app.properties"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return MessageFormat.format(app.getProperty(message.substring(1)), args);
		}

		public Locale getLocale() {
			return Locale.ENGLISH;
		}
	};

	private static NameValidator validator(EngineTypeType type) {
		NameValidator validator = new NameValidator();
		validator.setNode(JAXB.unmarshal(new StringReader(NODE), JeusNodeType.class));
		validator.setType(type);
		return validator;
	}

	@Test
	public void generatesTheNextNameOfTheTypeOnTheNode() {
		assertEquals("engine5", validator(EngineTypeType.SERVLET).generateName());
		assertEquals("engine8", validator(EngineTypeType.EJB).generateName());
		assertEquals("engine1", validator(EngineTypeType.WS).generateName());
	}

	@Test
	public void rejectsANameThatAnEngineOfTheSameTypeUses() throws Exception {
		validator(EngineTypeType.EJB).validate(null, MESSAGES, "engine1");
		validator(EngineTypeType.SERVLET).validate(null, MESSAGES, "engine7");
		try {
			validator(EngineTypeType.SERVLET).validate(null, MESSAGES, "engine4");
			fail();
		} catch (ValidatorException e) {
			assertEquals("engine4 is already in use.", e.getMessage());
		}
	}
}
