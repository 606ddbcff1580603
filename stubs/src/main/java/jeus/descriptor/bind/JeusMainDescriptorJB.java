/*
 * Stand-in for the host application server: the JEUSMain.xml descriptor of a node under the host's home.
 */
package jeus.descriptor.bind;

import java.io.File;

import javax.xml.bind.JAXBContext;

import jeus.util.JeusBootstrapProperties;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class JeusMainDescriptorJB {
	private final JeusSystemType jeusSystem;

	private JeusMainDescriptorJB(JeusSystemType jeusSystem) {
		this.jeusSystem = jeusSystem;
	}

	public static File getFile(String node) {
		return new File(JeusBootstrapProperties.JEUS_HOME, "config/" + node + "/JEUSMain.xml");
	}

	public static JeusMainDescriptorJB getJeusMainDescriptor(String node) throws Exception {
		JAXBContext context = JAXBContext.newInstance(JeusSystemType.class);
		return new JeusMainDescriptorJB((JeusSystemType) context.createUnmarshaller().unmarshal(getFile(node)));
	}

	/** Writes the node's JEUSMain.xml. */
	public static void write(String node, JeusSystemType jeusSystem) throws Exception {
		javax.xml.bind.Marshaller marshaller = JAXBContext.newInstance(JeusSystemType.class).createMarshaller();
		marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(jeusSystem, getFile(node));
	}

	public JeusSystemType getJeusSystem() {
		return jeusSystem;
	}
}
