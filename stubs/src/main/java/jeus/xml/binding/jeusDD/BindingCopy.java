/*
 * Stand-in for the host application server: deep copies of binding objects, made by a JAXB round trip.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.util.JAXBResult;
import javax.xml.bind.util.JAXBSource;
import javax.xml.namespace.QName;
import javax.xml.transform.TransformerFactory;

class BindingCopy {
	@SuppressWarnings("unchecked")
	static <T> T copy(T value) {
		try {
			Class<T> type = (Class<T>) value.getClass();
			JAXBContext context = JAXBContext.newInstance(type);
			JAXBElement<T> element = new JAXBElement<T>(new QName("copy"), type, value);
			JAXBResult result = new JAXBResult(context.createUnmarshaller());
			TransformerFactory.newInstance().newTransformer().transform(new JAXBSource(context, element), result);
			Object copy = result.getResult();
			return copy instanceof JAXBElement ? ((JAXBElement<T>) copy).getValue() : (T) copy;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
