/*
 * Records a mount state for one component in one cloud through BlobFuseDaoImpl and reads it back,
 * against an in-memory MongoDB server whose data is gone once the program ends.
 */
package com.zallavia.pcbd;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.pg.factory.BlukryptMongoFactoryUtils;
import com.zallavia.pcbd.dao.impl.BlobFuseDaoImpl;
import com.zallavia.pcbd.domain.BlobFuse;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

// Arguments: cloud id, component, mounted (true or false).
public class Example {

  public static void main(String[] args) {
    MongoServer server = new MongoServer(new MemoryBackend());
    // The client is closed by try-with-resources before the finally block shuts the server down.
    try (MongoClient client = MongoClients.create(server.bindAndGetConnectionString())) {
      BlobFuseDaoImpl blobFuseDao = new BlobFuseDaoImpl();
      blobFuseDao.setBlukryptMongoFactoryUtils(new BlukryptMongoFactoryUtils(client, "pcbd"));
      // A first argument that is not an integer throws NumberFormatException here.
      int cloudId = Integer.parseInt(args[0]);
      BlobFuse blobFuse = new BlobFuse();
      // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
      // records false.
      blobFuse.setMounted(Boolean.parseBoolean(args[2]));
      blobFuseDao.updateblobFuseDeatils(cloudId, blobFuse, args[1]);
      System.out.println(args[1] + " in cloud " + cloudId + ": mounted="
          + blobFuseDao.getblobFuseDeatils(cloudId, args[1]).isMounted());
    } finally {
      server.shutdown();
    }
  }
}
