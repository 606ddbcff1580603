/*
 * Stand-in for the host application server: binding of the resource element of JEUSMain.xml.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceType {
	@XmlElement(name = "data-source")
	protected DataSourceType dataSource;

	public DataSourceType getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSourceType dataSource) {
		this.dataSource = dataSource;
	}
}
