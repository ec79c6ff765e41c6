/*
 * Returns every proxy-server record in one cloud's database. The factory setter must run before
 * getPublicIp, which otherwise throws NullPointerException.
 */
package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.DNSResolverDao;
import com.zallavia.pcbd.domain.DNSProxyServer;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.List;

public class DNSResolverDaoImpl implements DNSResolverDao {

  BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

  public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
    this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
  }

  @Override
  public List<DNSProxyServer> getPublicIp(int cloudId) {
    // findAll gives an empty list when the collection holds nothing.
    return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId).findAll(DNSProxyServer.class);
  }
}
