/*
 * Checks that a data source's JNDI name is not already bound on any of the same target containers
 * by another configured data source. validate reads the edited entry's id and export name, from
 * this request's parameters or from preset values, and derives its JNDI name. It then scans the
 * database entries and then the cluster data source entries of the bound JeusSystemType, skipping
 * the entry being edited. The first shared container raises a ValidatorException, and nothing is
 * checked until setJeusSystem has been called.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.ClusterDsType;
import jeus.xml.binding.jeusDD.DataSourceType;
import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;
import org.apache.tapestry.web.WebRequest;

public class DataSourceTargetValidator extends JEUSBaseValidator {
    /**
     * Configuration tree searched for conflicts; while it is null, validate returns without
     * checking.
     */
    private JeusSystemType jeusSystem;

    /**
     * When a form component is set, its submitted request parameter is used instead of
     * _dataSourceIdValue; _exportName and _exportNameValue pair up the same way.
     */
    private IFormComponent _dataSourceId;
    private String _dataSourceIdValue;
    private IFormComponent _exportName;
    private String _exportNameValue;

    public void setJeusSystem(JeusSystemType jeusSystem) {
        this.jeusSystem = jeusSystem;
    }

    public void setDataSourceId(IFormComponent dataSourceId) {
        _dataSourceId = dataSourceId;
    }

    public void setDataSourceIdValue(String dataSourceId) {
        _dataSourceIdValue = dataSourceId;
    }

    public void setExportName(IFormComponent exportName) {
        _exportName = exportName;
    }

    public void setExportNameValue(String exportName) {
        _exportNameValue = exportName;
    }

    /**
     * Returning true lets Tapestry call validate even when the field value is null; validate then
     * treats null as no targets chosen.
     */
    public boolean getAcceptsNull() {
        return true;
    }

    /**
     * Substitutes freshly created objects when the resource or data source section is absent, so
     * the scans in validate need no null checks; the new objects are not attached to jeusSystem.
     */
    private DataSourceType getDataSourceType() {
        ObjectFactory objFact = new ObjectFactory();

        ResourceType resource = jeusSystem.getResource();
        if (resource == null) {
            resource = objFact.createResourceType();
        }

        DataSourceType datasource = resource.getDataSource();
        if (datasource == null) {
            datasource = objFact.createDataSourceType();
        }
        return datasource;
    }

    /**
     * Reads the component's posted value by its id, so the check sees what was just entered in the
     * sibling field; the result may be null if the parameter was not sent.
     */
    private String getValue(WebRequest request, IFormComponent component, String defaultValue) {
        if (component == null)
            return defaultValue;
        return request.getParameterValue(component.getId());
    }

    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
        if (jeusSystem == null)
            return;

        WebRequest request = field.getPage().getEngine().getInfrastructure().getRequest();

        String dataSourceId = getValue(request, _dataSourceId, _dataSourceIdValue);
        String exportName = getValue(request, _exportName, _exportNameValue);
        String jndiName = getJNDIName(exportName, dataSourceId);

        // Nothing is checked when both the export name and the id are null or empty, or when no
        // target list was given.
        if (!isNull(jndiName) && object != null) {
            // The field value is expected to be a list of container-name strings.
            List dataSourceTarget = (List)object;

            if (dataSourceTarget.isEmpty()) {
                return;
            }

            DataSourceType datasource = getDataSourceType();

            List<DatabaseType> dbList = datasource.getDatabase();
            Iterator<DatabaseType> iter = dbList.iterator();
            while (iter.hasNext()) {
                DatabaseType db = iter.next();
                // Skipping the entry itself keeps an edited data source from conflicting with its
                // own stored targets.
                if (isSame(dataSourceId, exportName, db))
                    continue;

                String duplicatedContainerName = getDuplicateJNDI(jndiName, dataSourceTarget, db);
                if (!isNull(duplicatedContainerName)) {
                    throw new ValidatorException(buildMessage(messages, "%dsc.duplicate.jndiname.samecontainer.failed", null, new Object[] { jndiName, duplicatedContainerName }));
                }
            }

            List<ClusterDsType> cdbList = datasource.getClusterDs();
            Iterator<ClusterDsType> cIter = cdbList.iterator();
            while (cIter.hasNext()) {
                ClusterDsType db = cIter.next();
                if (isSame(dataSourceId, exportName, db))
                    continue;

                String duplicatedContainerName = getDuplicateJNDI(jndiName, dataSourceTarget, db);
                if (!isNull(duplicatedContainerName)) {
                    throw new ValidatorException(buildMessage(messages, "%dsc.duplicate.jndiname.samecontainer.failed", null, new Object[] { jndiName, duplicatedContainerName }));
                }
            }
        }
    }

    /**
     * With an id, entries match on id alone. Without one, they match only if the other entry also
     * lacks an id and both share a non-null export name: (null, "jdbc/a") matches (null, "jdbc/a")
     * but not ("ds1", "jdbc/a").
     */
    private boolean isSame(String dataSourceId, String exportName, String t_dataSourceId, String t_exportName) {
        if (dataSourceId == null) {
            return t_dataSourceId == null && (exportName != null && exportName.equals(t_exportName));
        }
        return dataSourceId.equals(t_dataSourceId);
    }

    private boolean isSame(String dataSourceId, String exportName, DatabaseType db) {
        return isSame(dataSourceId, exportName, db.getDataSourceId(), db.getExportName());
    }

    private boolean isSame(String dataSourceId, String exportName, ClusterDsType db) {
        return isSame(dataSourceId, exportName, db.getDataSourceId(), db.getExportName());
    }

    /**
     * The export name wins unless it is null or empty: ("", "ds1") gives "ds1", while ("jdbc/a",
     * "ds1") gives "jdbc/a".
     */
    private String getJNDIName(String exportName, String dataSourceId) {
        return isNull(exportName) ? dataSourceId : exportName;
    }

    private String getDuplicateJNDI(String jndiName, List<String> dataSourceTarget, DatabaseType db) {
        return getDuplicateJNDI(jndiName, dataSourceTarget,
                db.getExportName(),
                db.getDataSourceId(),
                db.getDataSourceTarget());
    }

    private String getDuplicateJNDI(String jndiName, List<String> dataSourceTarget, ClusterDsType db) {
        return getDuplicateJNDI(jndiName, dataSourceTarget,
                db.getExportName(),
                db.getDataSourceId(),
                db.getDataSourceTarget());
    }

    /**
     * Only when both JNDI names are equal, returns the first container, in the submitted list's
     * order, that the other entry also targets; targets [c1, c2] against [c2] give "c2", otherwise
     * null. jndiName is non-null here because validate checked it.
     */
    private String getDuplicateJNDI(String jndiName, List<String> dataSourceTarget,
                                    String exportName, String dataSourceId,
                                    List<String> t_dataSourceTarget) {
        String t_jndiName = getJNDIName(exportName, dataSourceId);
        if (jndiName.equals(t_jndiName)) {
            Iterator<String> iter = dataSourceTarget.iterator();
            while (iter.hasNext()) {
                String containerName = iter.next();
                if (t_dataSourceTarget.contains(containerName))
                    return containerName;
            }
        }
        return null;
    }

    /**
     * Treats null and the empty string alike.
     */
    private boolean isNull(Object object) {
        return object == null || object.equals("");
    }
}
