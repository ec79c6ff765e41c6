/*
 * Reads job configuration from one cloud's database, either the first record found or the one for
 * a given server. The factory must be injected first.
 */
package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.JobConfigDao;
import com.zallavia.pcbd.domain.JobConfig;
import com.pg.factory.BlukryptMongoFactoryUtils;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

public class JobConfigDaoImpl implements JobConfigDao {

  BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

  public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
    this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
  }

  @Override
  public JobConfig getJobConfig(int cloudId) {
    // An empty query returns whichever record MongoDB yields first, or null when none exists.
    return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findOne(new Query(), JobConfig.class);
  }

  @Override
  public JobConfig getJobConfigByServerName(int cloudId, String serverName) {
    // Matches serverName exactly; a null name matches records that lack the field.
    return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId)
        .findOne(new Query(Criteria.where("serverName").is(serverName)), JobConfig.class);
  }
}
