/*
 * Read-only snapshot of one database entry, captured with its MBean name. Unlike DatabaseView it
 * holds no bound flag and never appends the Oracle driver type to the type label.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.DatabaseType;

public class DuplicatedDatabaseView implements Serializable {
    private ObjectName objectName;
    private String exportName;
    private String vendor;
    private String className;
    private String datasourceType;

    private String dataSourceId;

    public ObjectName getObjectName() {
        return objectName;
    }

    public String getExportName() {
        return exportName;
    }

    public String getVendor() {
        return vendor;
    }

    public String getClassName() {
        return className;
    }

    public String getDatasourceType() {
        return datasourceType;
    }

    /**
     * Shows the export name when the entry has no data source id.
     */
    public String getDataSourceId() {
        return dataSourceId == null ? exportName : dataSourceId;
    }

    /**
     * Vendor and data source type must be set on the entry, since value() is called on each.
     */
    public DuplicatedDatabaseView(ObjectName objectName, DatabaseType database) {
        this.objectName = objectName;
        this.exportName = database.getExportName();
        this.vendor = database.getVendor().value();
        this.datasourceType = database.getDataSourceType().value();
        this.className = database.getDataSourceClassName();
        this.dataSourceId = database.getDataSourceId();
    }
}
