/*
 * Stand-in for the host application server: binding of a context group of WEBMain.xml.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ContextGroupType {
	@XmlElement(name = "webserver-connection")
	protected WebserverConnectionType webserverConnection;

	public WebserverConnectionType getWebserverConnection() {
		return webserverConnection;
	}
}
