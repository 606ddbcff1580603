/*
 * Stand-in for the host application server: binding of the listeners by which the web servers in
 * front of a context group connect to it.
 */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

import jeus.xml.binding.util.JeusBindingInterface;

@XmlAccessorType(XmlAccessType.FIELD)
public class WebserverConnectionType {
	@XmlElements(@XmlElement(name = "webtob-listener", type = WebtobListenerType.class))
	protected List<JeusBindingInterface> webtobListenerOrHttpListenerOrTcpListener = new ArrayList<JeusBindingInterface>();

	public List<JeusBindingInterface> getWebtobListenerOrHttpListenerOrTcpListener() {
		return webtobListenerOrHttpListenerOrTcpListener;
	}
}
