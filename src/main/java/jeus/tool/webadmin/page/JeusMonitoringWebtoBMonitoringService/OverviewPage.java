/*
 * Lists the WebtoB listeners configured for servlet engines across all nodes and lets the user
 * connect to or disconnect from each one. initMonitor reads the system config for the visit's
 * node, keeps only SERVLET engine commands, reads each engine's web config and wraps every WebtoB
 * listener in a WebtoBView keyed by its toString. activateExternalPage and refresh install that
 * map into the injected WebtoBMonitor state, which connect, disconnect and refresh look views up
 * in. The port used to connect is read from a cookie named by the same key.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.util.VirtualDNS;
import jeus.util.properties.JeusNetPropertyValues;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;
import jeus.xml.binding.jeusDD.WebtobListenerType;
import jeus.xml.binding.util.JeusBindingInterface;

import ognl.Ognl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.services.CookieSource;

public abstract class OverviewPage extends JAXBBasePage {
	private static final Log logger = LogFactory.getLog(OverviewPage.class);

	@InjectState("WebtoBMonitor")
	public abstract WebtoBMonitor getMonitor();

	@InjectObject("infrastructure:cookieSource")
	public abstract CookieSource getCookieSource();

	public abstract WebtoBView getWebtoB();

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		// The map is rebuilt on every external activation and replaces whatever the monitor held,
		// including views that were connected.
		getMonitor().setMonitor(initMonitor());
	}

	/**
	 * 보여줄 웹투비 모니터를 모두 초기화 한다.
	 * 
	 * @return
	 */
	public Map<String, WebtoBView> initMonitor() {
		// Keys are view.toString(), so two listeners whose views print the same keep only the last
		// one put.
		Map<String, WebtoBView> monitors = new Hashtable<String, WebtoBView>();

		try {
			String node = getVisit().getNodeName();
			// If this read or the node walk throws, the outer catch prints the trace and the
			// method returns what was collected so far, possibly an empty map.
			JeusSystemType jeusSystem = (JeusSystemType) getJaxbSource().getInstance(node,
					"config://" + node + "/JEUSMain.xml");

			for (JeusNodeType nodeType : jeusSystem.getNode()) {
				String nodeName = nodeType.getName();

				for (EngineContainerType engineContainer : nodeType.getEngineContainer()) {
					// 서블릿 타입 엔진만 찾는다.
					@SuppressWarnings("unchecked")
					List<EngineCommandType> engineCommands = (List<EngineCommandType>) Ognl.getValue(
							"engineCommand.{? #this.type == @jeus.xml.binding.jeusDD.EngineTypeType@SERVLET}", engineContainer);

					// engineCommands holds only entries whose type equals EngineTypeType.SERVLET,
					// picked by the OGNL selection above, so other engine types are never opened.
					for (EngineCommandType engineCommand : engineCommands) {
						String commandName = engineCommand.getName();

						// Any exception while reading or walking one engine's web config skips
						// only that engine; entries it already put into the map stay.
						try {
							// 엔진의 이름을 활용해서 web의 설정인 MainXML 을 읽어들인다.
							WebContainerType webContainer = (WebContainerType) getJaxbSource().getInstance(
									nodeName,
									"config://" + nodeName + "/" + nodeName + "_servlet_" + commandName + "/WEBMain.xml");
									
							for (ContextGroupType contextGroup : webContainer.getContextGroup()) {
								WebserverConnectionType webserverConnection = contextGroup.getWebserverConnection();
								List<JeusBindingInterface> listeners = webserverConnection
										.getWebtobListenerOrHttpListenerOrTcpListener();

								// The list mixes WebtoB, HTTP and TCP listeners, and only WebtoB
								// ones become views.
								for (int i = 0, length = listeners.size(); i < length; i++) {
									Object temp = listeners.get(i);

									// 웹투비 리스너만 찾아낸다.
									if (temp instanceof WebtobListenerType) {
										WebtobListenerType listener = (WebtobListenerType) temp;
										String name = listener.getListenerId();
										long port = listener.getPort();
										String address = null;
										
										// An explicitly set address takes precedence over the
										// default address.
										if (listener.isSetWebtobAddress())
											address = listener.getWebtobAddress();
										else
											address = listener.getDefaultWebtobAddress();

										// 0.0.0.0 , * 같은 경우 자기 자신을 의미하기 때문에 ip 또는
										// hostname 을 얻어낸다.
										if (address == null || JeusNetPropertyValues.isLocalhost(address)) {
											// A null or local address is replaced by the address
											// resolved from the node's host name, so views from
											// different nodes do not all point at one wildcard
											// address.
											address = JeusNetPropertyValues.getByName(VirtualDNS.getHostName(nodeName)).getHostAddress();
										}
										WebtoBView view = new WebtoBView(name, address, port);
										monitors.put(view.toString(), view);
									}
								}
							}
						} catch (Exception e1) {
							continue;
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return monitors;
	}

	/**
	 * WebtoB 의 WSR 과 연결한다.
	 * 
	 * @param key
	 * @param cycle
	 */
	public void connect(String key, IRequestCycle cycle) {
		WebtoBView wtb = getMonitor().get(key);

		if (wtb != null) {
			// The port comes from a cookie whose name is the view key; a missing or non-numeric
			// value makes parseInt throw NumberFormatException, giving the error03 message.
			String portValue = getCookieSource().readCookieValue(key);

			try {
				int port = Integer.parseInt(portValue);

				// A parsed port of zero or below is sent down the same error03 path as an
				// unparseable value.
				if (port < 1) {
					throw new NumberFormatException();
				}

				wtb.connect(port);
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("wtbmo.common.success"));
				Dynamite.lay(cycle, explosive);
			} catch (NumberFormatException e) {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("wtbmo.common.error03"));
				Dynamite.lay(cycle, explosive);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("wtbmo.common.error02"));
				Dynamite.lay(cycle, explosive);
				return;
			}
		}
	}

	/**
	 * WebtoB 의 WSR 과 연결을 끊는다.
	 * 
	 * @param key
	 * @param cycle
	 */
	public void disconnect(String key, IRequestCycle cycle) {
		// An unknown key is ignored, and no message is shown either way.
		WebtoBView wtb = getMonitor().get(key);

		if (wtb != null) {
			wtb.disconnect();
		}
	}

	/**
	 * 목록을 다시 초기화 시킨다. 리스트는 변화 되었을 수 있기 때문에 이전 상태와 연결상태를 복원 시킨다.
	 * 
	 * @param cycle
	 */
	public void refresh(IRequestCycle cycle) {
		WebtoBMonitor monitor = getMonitor();
		List<String> olds = new ArrayList<String>();

		// Keys of connected views are saved first, because disconnecting and replacing the map
		// loses that state.
		for (WebtoBView wtb : monitor.getList()) {
			if (wtb.isConnected()) {
				olds.add(wtb.toString());
			}
		}

		monitor.disconnect();
		monitor.setMonitor(initMonitor());

		for (String old : olds) {

			// Only a new view whose key matches a saved key is reconnected, with the port from its
			// cookie; a port of zero or below is skipped, and a failure is logged at debug level
			// and does not stop the remaining keys.
			for (WebtoBView nwtb : monitor.getList()) {
				if (old.equals(nwtb.toString())) {
					try {
						String portValue = getCookieSource().readCookieValue(old);
						int port = Integer.parseInt(portValue);

						if (port > 0) {
							nwtb.connect(port);
						}
					} catch (Exception e) {
						logger.debug("refresh", e);
					}
					break;
				}
			}
		}
	}
}
