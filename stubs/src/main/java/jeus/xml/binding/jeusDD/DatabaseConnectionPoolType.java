/*
 * Stand-in for the host application server: binding of the connection pool of a database.
 */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DatabaseConnectionPoolType {
	protected OldPoolingType pooling;
	@XmlElement(name = "wait-free-connection")
	protected WaitFreeConnectionType waitFreeConnection;
	@XmlElement(name = "connection-trace")
	protected JdbcConnectionTraceType connectionTrace;
	@XmlElement(name = "check-query")
	protected String checkQuery;
	@XmlElement(name = "check-query-class")
	protected String checkQueryClass;
	@XmlElement(name = "check-query-period")
	protected Long checkQueryPeriod;
	@XmlElement(name = "check-query-timeout")
	protected Long checkQueryTimeout;
	@XmlElement(name = "check-query-retrial-count")
	protected Integer checkQueryRetrialCount;
	@XmlElement(name = "non-validation-interval")
	protected Long nonValidationInterval;
	@XmlElement(name = "destroy-policy-on-check-query")
	protected DestroyPolicyOnCheckQueryType destroyPolicyOnCheckQuery;
	@XmlElement(name = "max-use-count")
	protected Integer maxUseCount;
	@XmlElement(name = "stmt-caching-size")
	protected Integer stmtCachingSize;
	@XmlElement(name = "stmt-fetch-size")
	protected Integer stmtFetchSize;
	@XmlElement(name = "keep-connection-handle-open")
	protected Boolean keepConnectionHandleOpen;
	@XmlElement(name = "use-sql-trace")
	protected Boolean useSqlTrace;
	@XmlElement(name = "init-sql")
	protected String initSql;
	@XmlElement(name = "delegation-datasource")
	protected String delegationDatasource;
	@XmlElement(name = "delegation-dba")
	protected String delegationDba;

	public boolean isSetPooling() {
		return pooling != null;
	}

	public OldPoolingType getPooling() {
		return pooling;
	}

	public void setPooling(OldPoolingType pooling) {
		this.pooling = pooling;
	}

	public boolean isSetWaitFreeConnection() {
		return waitFreeConnection != null;
	}

	public WaitFreeConnectionType getWaitFreeConnection() {
		return waitFreeConnection;
	}

	public void setWaitFreeConnection(WaitFreeConnectionType waitFreeConnection) {
		this.waitFreeConnection = waitFreeConnection;
	}

	public JdbcConnectionTraceType getConnectionTrace() {
		return connectionTrace;
	}

	public void setConnectionTrace(JdbcConnectionTraceType connectionTrace) {
		this.connectionTrace = connectionTrace;
	}

	public boolean isSetCheckQuery() {
		return checkQuery != null;
	}

	public String getCheckQuery() {
		return checkQuery;
	}

	public void setCheckQuery(String checkQuery) {
		this.checkQuery = checkQuery;
	}

	public boolean isSetCheckQueryClass() {
		return checkQueryClass != null;
	}

	public String getCheckQueryClass() {
		return checkQueryClass;
	}

	public void setCheckQueryClass(String checkQueryClass) {
		this.checkQueryClass = checkQueryClass;
	}

	public boolean isSetCheckQueryPeriod() {
		return checkQueryPeriod != null;
	}

	public Long getCheckQueryPeriod() {
		return checkQueryPeriod;
	}

	public void setCheckQueryPeriod(Long checkQueryPeriod) {
		this.checkQueryPeriod = checkQueryPeriod;
	}

	public long getDefaultCheckQueryPeriod() {
		return 0;
	}

	public boolean isSetCheckQueryTimeout() {
		return checkQueryTimeout != null;
	}

	public Long getCheckQueryTimeout() {
		return checkQueryTimeout;
	}

	public void setCheckQueryTimeout(Long checkQueryTimeout) {
		this.checkQueryTimeout = checkQueryTimeout;
	}

	public long getDefaultCheckQueryTimeout() {
		return 0;
	}

	public boolean isSetCheckQueryRetrialCount() {
		return checkQueryRetrialCount != null;
	}

	public Integer getCheckQueryRetrialCount() {
		return checkQueryRetrialCount;
	}

	public void setCheckQueryRetrialCount(Integer checkQueryRetrialCount) {
		this.checkQueryRetrialCount = checkQueryRetrialCount;
	}

	public int getDefaultCheckQueryRetrialCount() {
		return 1;
	}

	public boolean isSetNonValidationInterval() {
		return nonValidationInterval != null;
	}

	public Long getNonValidationInterval() {
		return nonValidationInterval;
	}

	public void setNonValidationInterval(Long nonValidationInterval) {
		this.nonValidationInterval = nonValidationInterval;
	}

	public long getDefaultNonValidationInterval() {
		return 0;
	}

	public boolean isSetDestroyPolicyOnCheckQuery() {
		return destroyPolicyOnCheckQuery != null;
	}

	public DestroyPolicyOnCheckQueryType getDestroyPolicyOnCheckQuery() {
		return destroyPolicyOnCheckQuery;
	}

	public DestroyPolicyOnCheckQueryType getDefaultDestroyPolicyOnCheckQuery() {
		return DestroyPolicyOnCheckQueryType.FAILED_CONNECTION_ONLY;
	}

	public boolean isSetMaxUseCount() {
		return maxUseCount != null;
	}

	public Integer getMaxUseCount() {
		return maxUseCount;
	}

	public void setMaxUseCount(Integer maxUseCount) {
		this.maxUseCount = maxUseCount;
	}

	public int getDefaultMaxUseCount() {
		return 0;
	}

	public boolean isSetStmtCachingSize() {
		return stmtCachingSize != null;
	}

	public Integer getStmtCachingSize() {
		return stmtCachingSize;
	}

	public void setStmtCachingSize(Integer stmtCachingSize) {
		this.stmtCachingSize = stmtCachingSize;
	}

	public int getDefaultStmtCachingSize() {
		return 0;
	}

	public boolean isSetStmtFetchSize() {
		return stmtFetchSize != null;
	}

	public Integer getStmtFetchSize() {
		return stmtFetchSize;
	}

	public void setStmtFetchSize(Integer stmtFetchSize) {
		this.stmtFetchSize = stmtFetchSize;
	}

	public int getDefaultStmtFetchSize() {
		return 0;
	}

	public boolean isSetKeepConnectionHandleOpen() {
		return keepConnectionHandleOpen != null;
	}

	public Boolean isKeepConnectionHandleOpen() {
		return keepConnectionHandleOpen;
	}

	public void setKeepConnectionHandleOpen(Boolean keepConnectionHandleOpen) {
		this.keepConnectionHandleOpen = keepConnectionHandleOpen;
	}

	public boolean getDefaultKeepConnectionHandleOpen() {
		return false;
	}

	public boolean isSetUseSqlTrace() {
		return useSqlTrace != null;
	}

	public Boolean isUseSqlTrace() {
		return useSqlTrace;
	}

	public void setUseSqlTrace(Boolean useSqlTrace) {
		this.useSqlTrace = useSqlTrace;
	}

	public boolean getDefaultUseSqlTrace() {
		return false;
	}

	public boolean isSetInitSql() {
		return initSql != null;
	}

	public String getInitSql() {
		return initSql;
	}

	public void setInitSql(String initSql) {
		this.initSql = initSql;
	}

	public boolean isSetDelegationDatasource() {
		return delegationDatasource != null;
	}

	public String getDelegationDatasource() {
		return delegationDatasource;
	}

	public void setDelegationDatasource(String delegationDatasource) {
		this.delegationDatasource = delegationDatasource;
	}

	public String getDelegationDba() {
		return delegationDba;
	}

	public void setDelegationDba(String delegationDba) {
		this.delegationDba = delegationDba;
	}
}
