/*
 * Stand-in for the host application server: factory of the descriptor binding objects, and the
 * declarations of the elements held as JAXBElement.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	public ResourceType createResourceType() {
		return new ResourceType();
	}

	public DataSourceType createDataSourceType() {
		return new DataSourceType();
	}

	public DatabaseType createDatabaseType() {
		return new DatabaseType();
	}

	public DatabaseConnectionPoolType createDatabaseConnectionPoolType() {
		return new DatabaseConnectionPoolType();
	}

	public OldPoolingType createOldPoolingType() {
		return new OldPoolingType();
	}

	public WaitFreeConnectionType createWaitFreeConnectionType() {
		return new WaitFreeConnectionType();
	}

	public JdbcConnectionTraceType createJdbcConnectionTraceType() {
		return new JdbcConnectionTraceType();
	}

	public TypePropertyType createTypePropertyType() {
		return new TypePropertyType();
	}

	public ApplicationType createApplicationType() {
		return new ApplicationType();
	}

	public AutoDeployType createAutoDeployType() {
		return new AutoDeployType();
	}

	public SecurityPermissionType createSecurityPermissionType() {
		return new SecurityPermissionType();
	}

	public DeploymentTargetType createDeploymentTargetType() {
		return new DeploymentTargetType();
	}

	public AllTargetsType createAllTargetsType() {
		return new AllTargetsType();
	}

	public AppTargetType createAppTargetType() {
		return new AppTargetType();
	}

	@XmlElementDecl(name = "name", scope = ApplicationType.class)
	public JAXBElement<String> createApplicationTypeName(String value) {
		return new JAXBElement<String>(new QName("name"), String.class, ApplicationType.class, value);
	}

	@XmlElementDecl(name = "path", scope = ApplicationType.class)
	public JAXBElement<String> createApplicationTypePath(String value) {
		return new JAXBElement<String>(new QName("path"), String.class, ApplicationType.class, value);
	}

	@XmlElementDecl(name = "deployment-type", scope = ApplicationType.class)
	public JAXBElement<DeploymentTypeType> createApplicationTypeDeploymentType(DeploymentTypeType value) {
		return new JAXBElement<DeploymentTypeType>(new QName("deployment-type"), DeploymentTypeType.class,
				ApplicationType.class, value);
	}
}
