/*
 * Read-only snapshot of one database entry for display, taken from a DatabaseType at construction
 * together with its MBean name and a caller-supplied bound flag. Only copies of the display
 * strings are kept, so later edits to the entry do not show here.
 */
package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.DatabaseType;
import jeus.xml.binding.jeusDD.VendorType;

public class DatabaseView implements Serializable {
    private ObjectName objectName;
    private String exportName;
    private String vendor;
    private String className;
    private boolean binded;
    private String datasourceType;

    private String dataSourceId;

    public boolean isBinded() {
        return binded;
    }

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
     * Falls back to the export name when the entry has no data source id.
     */
    public String getDataSourceId() {
        return dataSourceId == null ? exportName : dataSourceId;
    }

    /**
     * Vendor and data source type must be set on the entry, since value() is called on each.
     */
    public DatabaseView(ObjectName objectName, DatabaseType database, boolean binded) {
        dataSourceId = database.getDataSourceId();
        this.objectName = objectName;
        this.exportName = database.getExportName();
        this.vendor = database.getVendor().value();
        this.datasourceType = database.getDataSourceType().value();
        // For Oracle entries with a non-empty driver type, the type label gains that driver: a
        // type value "T" with driver "thin" becomes "T - thin".
        if (database.getVendor().equals(VendorType.ORACLE)) {
            String driverType = database.getDriverType();
            if (driverType != null && driverType.length() != 0) {
                datasourceType += " - " + driverType;
            }
        }
        this.className = database.getDataSourceClassName();
        this.binded = binded;
    }
}
