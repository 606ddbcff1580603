/*
 * Stand-in for the host application server: deep copies of binding objects, made by a JAXB round trip.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMResult;

class BindingCopy {
	@SuppressWarnings("unchecked")
	static <T> T copy(T value) {
		try {
			Class<T> type = (Class<T>) value.getClass();
			JAXBContext context = JAXBContext.newInstance(type);
			DOMResult result = new DOMResult();
			context.createMarshaller().marshal(new JAXBElement<T>(new QName("copy"), type, value), result);
			return context.createUnmarshaller().unmarshal(result.getNode().getFirstChild(), type).getValue();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
