package com.zallavia.pcbd;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.pg.factory.BlukryptMongoFactoryUtils;
import com.zallavia.pcbd.dao.impl.BlobFuseDaoImpl;
import com.zallavia.pcbd.domain.BlobFuse;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Records a component's mount state in a cloud, from the arguments cloud id, component name and
 * true or false, against an in-memory stand-in for MongoDB, and prints what is read back.
 */
public class Example {

  public static void main(String[] args) {
    MongoServer server = new MongoServer(new MemoryBackend());
    try (MongoClient client = MongoClients.create(server.bindAndGetConnectionString())) {
      BlobFuseDaoImpl blobFuseDao = new BlobFuseDaoImpl();
      blobFuseDao.setBlukryptMongoFactoryUtils(new BlukryptMongoFactoryUtils(client, "pcbd"));
      int cloudId = Integer.parseInt(args[0]);
      BlobFuse blobFuse = new BlobFuse();
      blobFuse.setMounted(Boolean.parseBoolean(args[2]));
      blobFuse.setLastUpdatedTimestamp(System.currentTimeMillis());
      blobFuseDao.updateblobFuseDeatils(cloudId, blobFuse, args[1]);
      BlobFuse stored = blobFuseDao.getblobFuseDeatils(cloudId, args[1]);
      System.out.println(stored.getComponentName() + " in cloud " + cloudId + ": mounted=" + stored.isMounted()
          + ", lastUpdatedTimestamp=" + stored.getLastUpdatedTimestamp());
    } finally {
      server.shutdown();
    }
  }
}
