/*
 * Backs the page that lists a server's configured message destinations and handles its delete and
 * bind actions. The list joins two sources: the child object names from the tree builder and the
 * destination entries in the JAXB configuration, keeping only names found in both. For live MBeans
 * it also reads statistics over the visit's MBean server connection. Deleting removes the
 * destination from the running resource when one is registered, then from the configuration, which
 * is marshalled back; binding adds a configured destination to the running resource. Results and
 * failures reach the user through Dynamite messages or the form's failure state.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.jms.server.mbean.stats.JMSDestinationStats;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.JmsServerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;

public abstract class OverviewPage extends JAXBBasePage {
    @InjectState("JeusTreeNodeBuilder")
    public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getRequestStateObject();

    public List<DestinationView> getDestinations() throws Exception {
        List<DestinationView> destinations = new ArrayList<DestinationView>();

		try {
			TypePair destType =	new TypePair("JeusService", "JMSDestinationResource");
			Set destSet = getTreeNodeBuilder().getChildren(getObjectName(), destType, getVisit().getMBeanServerConnection(), getJaxbSource());

            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			JmsServerType jmsServer = (JmsServerType) getJaxbInstance();
            // Each object name's name key is matched against the configuration. An object name
            // with no configured entry is left out, so exists is true for every view that is
            // added.
            for (Iterator idn = destSet.iterator(); idn.hasNext();) {
                ObjectName objectName = (ObjectName) idn.next();
                String name = objectName.getKeyProperty("name");
                DestinationType dn = findDestination(jmsServer, name);

                if (dn == null)
                    continue;

                boolean exists = false;

                // The export name falls back to the destination name when the configuration gives
                // none.
                String exportName = name;

                if (dn != null) {
                    if (dn.getExportName() != null) {
                        exportName = dn.getExportName();
                    }
                    exists = true;
                }

                String type = dn.getType().value();
                // Object names in the XML domain get a view without statistics and with bindable
                // false. Every other domain is queried for its stats attribute and marked
                // bindable.
                boolean xmlDomain = objectName.getDomain().equals("XML");
                DestinationView view = null;
                if (!xmlDomain) {
                    JMSDestinationStats stats = (JMSDestinationStats) msFacade
                            .getAttribute(objectName, "stats");

					if (type.equalsIgnoreCase("topic")) {
                        view = new DestinationView(objectName, name, exportName, type, stats,
                                exists, !xmlDomain, null,null);
                    } else {
						// Only non-topic destinations are asked for these two attributes. Topics
						// pass null, which the view's getters would return for them anyway.
						Integer remainingPendingMessageCount = (Integer) msFacade.getAttribute(objectName, "RemainingPendingMessages");
						Integer waitingAckMessageCount = (Integer) msFacade.getAttribute(objectName, "WaitingAckMessages");
                        view = new DestinationView(objectName, name,exportName, type, stats,
                                exists, !xmlDomain, remainingPendingMessageCount ,waitingAckMessageCount);
                    }
                } else {
                    view = new DestinationView(objectName, name, exportName, type,
                            exists, !xmlDomain);
                }
                destinations.add(view);
            }

        } catch (Throwable e) {
            // The destinations read so far are listed, with the reason the rest could not be read.
            Explosive explosive = new Explosive();
            explosive.setMessage(e.toString());
            Dynamite.lay(getRequestCycle(), explosive);
        }

        return destinations;
    }

    /**
     * Scans the configured destinations in order and returns the first whose name equals
     * targetName exactly, case included, or null when none does.
     */
    private DestinationType findDestination(JmsServerType jmsServer,
            String targetName) {
        List dnList = jmsServer.getDestination();
        for (Iterator idn = dnList.iterator(); idn.hasNext();) {
            DestinationType dn = (DestinationType) idn.next();
            String name = dn.getName();
            if (targetName.equals(name))
                return dn;
        }
        return null;
    }

    public void onDelete(IRequestCycle cycle) {
        // Expects exactly two listener parameters, the destination name and a Boolean binding
        // flag. Any other shape returns without acting or showing a message.
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 2)
            return;

        String name = params[0].toString();
        boolean isBinding = (Boolean) params[1];

        JEUSForm2 form = (JEUSForm2) getComponent("form");
        try {
            // For a bound destination, the running resource is changed first, and only when the
            // engine name pattern matches at least one MBean. A failure there jumps to the catch,
            // so the configuration below is left untouched.
            if (isBinding ) {
            	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            	ObjectName pattern = new ObjectName(JMXUtils.getJmsEngineNamePattern(getObjectName()));
            	
            	Set result = msFacade.queryNames(pattern, null);
            	
            	if (result.size() > 0) {
            		ObjectName jmsName = JMXUtils.getJMSResourceName(getObjectName(), getJaxbSource());
            		
            		JMSResourceMBean mbean = (JMSResourceMBean) JMXUtility.getProxy(
                            msFacade, 
                            jmsName, 
                            JMSResourceMBean.class, 
                            false);
            		
            		mbean.removeDestination(name);
            	}
            }
                

            JmsServerType jmsServer = (JmsServerType) getJaxbInstance();

            List dnList = jmsServer.getDestination();
            // Removes the first configured entry with that name and marshals the configuration.
            // The loop breaks right after the removal, so the iterator is never advanced over the
            // changed list.
            for (Iterator idn = dnList.iterator(); idn.hasNext();) {
                DestinationType dn = (DestinationType) idn.next();
                if (dn.getName().equals(name)) {
                    dnList.remove(dn);
                    
                    super.marshallJaxbInstance(cycle);
                    
                    break;
                }
            }
            
            // The success message and tree refresh are sent even when no configured entry matched
            // the name.
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle,
                    "common.message.remove.success", name));
            explosive.addRefresh("nodetreePane");
            Dynamite.lay(cycle, explosive);

        } catch (LockException e) {
            // Rethrown so it propagates out of the listener instead of being shown on the form.
            throw e;
        } catch (Exception e) {
            form.setFail(e);
            return;
        }
    }
   

    public void onBind(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length == 0)
            return;

        JEUSForm2 form = (JEUSForm2) getComponent("form");
        try {
            String name = params[0].toString();

            // The name comes from the first listener parameter. The configured entry found for it
            // is handed to the running resource through a JMSResourceMBean proxy.
            DestinationType dest = findDestination(
                    (JmsServerType) getJaxbInstance(), name);

            MBeanServerConnection msFacade = getVisit()
                    .getMBeanServerConnection();

            ObjectName jmsName = JMXUtils.getJMSResourceName(
                    getObjectName(),
                    getJaxbSource());

            JMSResourceMBean mbean = (JMSResourceMBean) JMXUtility.getProxy(
                    msFacade, jmsName, JMSResourceMBean.class, false);

            ObjectName bindedName = mbean.addDestination(dest);
            Explosive explosive = new Explosive();
            // A null object name returned by addDestination is reported with the exception message
            // and no tree refresh. Otherwise a success message is shown and the tree pane is
            // refreshed.
            if (bindedName == null) {
                explosive.setMessage(WebUtils.getMessage(cycle,
                        "common.exception.0024", name));
            } else {
                explosive.setMessage(WebUtils.getMessage(cycle,
                        "common.message.bind.success", name));
                explosive.addRefresh("nodetreePane");
            }

            // Returns to this page for the same object name. A RedirectException from here is
            // rethrown below, so the generic handler does not turn it into a form failure.
            Dynamite.redirect(cycle, explosive, getPageName(), getObjectName()
                    .getCanonicalName());
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            form.setFail(e);
            return;
        }
    }
}
