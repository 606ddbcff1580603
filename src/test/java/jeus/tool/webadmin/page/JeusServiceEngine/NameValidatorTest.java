/*
 * Checks name generation on a node parsed by JAXB from inline XML: with servlet engines engine4
 * and engineX, the proposed name is engine5, one past the highest numeric suffix, while the
 * non-numeric engineX is skipped.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.bind.JAXB;

import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;

import org.junit.Test;

public class NameValidatorTest {
	@Test
	public void generatesOnePastTheHighestNumberAndSkipsOtherSuffixes() {
		NameValidator validator = new NameValidator();
		validator.setNode(JAXB.unmarshal(new StringReader("<node><engine-container><engine-command><type>servlet</type>"
				+ "<name>engine4</name></engine-command><engine-command><type>servlet</type><name>engineX</name>"
				+ "</engine-command></engine-container></node>"), JeusNodeType.class));
		validator.setType(EngineTypeType.SERVLET);
		assertEquals("engine5", validator.generateName());
	}
}
