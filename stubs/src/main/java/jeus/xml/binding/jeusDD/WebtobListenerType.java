/*
 * Stand-in for the host application server: binding of a web server listener of a context group.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import jeus.xml.binding.util.JeusBindingInterface;

@XmlAccessorType(XmlAccessType.FIELD)
public class WebtobListenerType implements JeusBindingInterface {
	@XmlElement(name = "listener-id")
	protected String listenerId;
	protected int port;
	@XmlElement(name = "webtob-address")
	protected String webtobAddress;

	public String getListenerId() {
		return listenerId;
	}

	public int getPort() {
		return port;
	}

	public boolean isSetWebtobAddress() {
		return webtobAddress != null;
	}

	public String getWebtobAddress() {
		return webtobAddress;
	}

	/** The web server's address when none is set: this machine. */
	public String getDefaultWebtobAddress() {
		return "localhost";
	}
}
