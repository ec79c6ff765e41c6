/*
 * Reads a cloud's job configuration, either overall or for one server name.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.JobConfig;

public interface JobConfigDao {

  public JobConfig getJobConfig(int cloudId);

  public JobConfig getJobConfigByServerName(int cloudId, String serverName);
}
