package com.zallavia.pcbd.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.pg.factory.BlukryptMongoFactoryUtils;
import com.zallavia.pcbd.domain.BlobFuse;
import com.zallavia.pcbd.domain.DNSProxyServer;
import com.zallavia.pcbd.domain.JobConfig;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.query.Query;

class DaoImplTest {

  MongoServer server;
  MongoClient client;
  BlukryptMongoFactoryUtils factory;

  @BeforeEach
  void start() {
    server = new MongoServer(new MemoryBackend());
    client = MongoClients.create(server.bindAndGetConnectionString());
    factory = new BlukryptMongoFactoryUtils(client, "pcbd");
  }

  @AfterEach
  void stop() {
    client.close();
    server.shutdown();
  }

  @Test
  void blobFuseStateIsReplacedPerComponentAndKeptApartPerCloud() {
    BlobFuseDaoImpl dao = new BlobFuseDaoImpl();
    dao.setBlukryptMongoFactoryUtils(factory);
    dao.updateblobFuseDeatils(1, blobFuse(true), "c1");
    dao.updateblobFuseDeatils(1, blobFuse(false), "c1");
    dao.updateblobFuseDeatils(2, blobFuse(true), "c1");
    assertFalse(dao.getblobFuseDeatils(1, "c1").isMounted());
    assertEquals(1, factory.getParacloudMongoTemplate(1).count(new Query(), BlobFuse.class));
    assertTrue(dao.getblobFuseDeatils(2, "c1").isMounted());
  }

  @Test
  void dnsProxyServersOfACloudAreAllListed() {
    for (String ip : new String[] { "10.0.0.1", "10.0.0.2" }) {
      DNSProxyServer server = new DNSProxyServer();
      server.setPublicIp(ip);
      factory.getParacloudMongoTemplate(1).save(server);
    }
    DNSResolverDaoImpl dao = new DNSResolverDaoImpl();
    dao.setBlukryptMongoFactoryUtils(factory);
    assertEquals(2, dao.getPublicIp(1).size());
    assertTrue(dao.getPublicIp(2).isEmpty());
  }

  @Test
  void jobConfigIsReadForACloudAndByServerName() {
    for (String name : new String[] { "s1", "s2" }) {
      JobConfig config = new JobConfig();
      config.setServerName(name);
      factory.getParacloudMongoTemplate(1).save(config);
    }
    JobConfigDaoImpl dao = new JobConfigDaoImpl();
    dao.setBlukryptMongoFactoryUtils(factory);
    assertEquals("s1", dao.getJobConfig(1).getServerName());
    assertEquals("s2", dao.getJobConfigByServerName(1, "s2").getServerName());
    assertNull(dao.getJobConfig(2));
  }

  private static BlobFuse blobFuse(boolean mounted) {
    BlobFuse blobFuse = new BlobFuse();
    blobFuse.setMounted(mounted);
    return blobFuse;
  }
}
