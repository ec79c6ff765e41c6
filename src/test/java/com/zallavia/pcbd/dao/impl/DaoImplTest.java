/*
 * Runs the DAO implementations against an in-memory MongoDB server, checking each store by writing
 * through one call and reading back through another. Each test instance builds its own server,
 * client and factory, and one MSUtilDaoImpl shares that factory; JUnit Jupiter creates a new
 * instance per test method by default, so no data carries over between tests. Every numeric first
 * argument is 1, except the second cloud, 2, in the BlobFuse test.
 */
package com.zallavia.pcbd.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.pg.domain.DriveFileInfo;
import com.pg.factory.BlukryptMongoFactoryUtils;
import com.zallavia.pcbd.domain.*;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DaoImplTest {

  /**
   * Field initialisers run again for each test instance, giving every test a fresh, empty server.
   */
  MongoServer server = new MongoServer(new MemoryBackend());
  MongoClient client = MongoClients.create(server.bindAndGetConnectionString());
  /**
   * Shared by every DAO under test and also used directly below to seed data or to inspect it.
   */
  BlukryptMongoFactoryUtils factory = new BlukryptMongoFactoryUtils(client, "pcbd");
  MSUtilDaoImpl ms = new MSUtilDaoImpl();

  {
    // Runs after the field initialisers, so ms is wired to this instance's factory before any test
    // method starts.
    ms.setBlukryptMongoFactoryUtils(factory);
  }

  @AfterEach
  void stop() {
    // Closes the client first, then stops the server, releasing the port that
    // bindAndGetConnectionString bound for this test.
    client.close();
    server.shutdown();
  }

  /**
   * Both clouds get mounted set to true for component c, then cloud 1 is rewritten with a fresh
   * BlobFuse; the assertions expect cloud 1 to read false and cloud 2 to keep true.
   */
  @Test
  void blobFuseStateIsReplacedPerComponentAndKeptApartPerCloud() {
    BlobFuseDaoImpl dao = new BlobFuseDaoImpl();
    dao.setBlukryptMongoFactoryUtils(factory);
    BlobFuse mounted = new BlobFuse();
    mounted.setMounted(true);
    dao.updateblobFuseDeatils(1, mounted, "c");
    dao.updateblobFuseDeatils(2, mounted, "c");
    dao.updateblobFuseDeatils(1, new BlobFuse(), "c");
    assertFalse(dao.getblobFuseDeatils(1, "c").isMounted());
    assertTrue(dao.getblobFuseDeatils(2, "c").isMounted());
  }

  @Test
  void dnsProxyServersAndJobConfigsAreReadPerCloud() {
    // Each pass inserts one JobConfig and one empty DNSProxyServer into the template for cloud 1,
    // so two of each exist; getPublicIp must return both proxies, getJobConfig the first inserted
    // config s1, and the lookup by name s2.
    for (String name : List.of("s1", "s2")) {
      JobConfig config = new JobConfig();
      config.setServerName(name);
      factory.getParacloudMongoTemplate(1).insertAll(List.of(config, new DNSProxyServer()));
    }
    DNSResolverDaoImpl dns = new DNSResolverDaoImpl();
    dns.setBlukryptMongoFactoryUtils(factory);
    JobConfigDaoImpl jobs = new JobConfigDaoImpl();
    jobs.setBlukryptMongoFactoryUtils(factory);
    assertEquals(2, dns.getPublicIp(1).size());
    assertEquals("s1", jobs.getJobConfig(1).getServerName());
    assertEquals("s2", jobs.getJobConfigByServerName(1, "s2").getServerName());
  }

  /**
   * The policy is saved under domain d, so a listing for domain e must be empty while a lookup by
   * name p still returns it with domain d.
   */
  @Test
  void officeBackupPoliciesAreListedPerDomainAndFoundByName() {
    OfficeBackupPolicy policy = new OfficeBackupPolicy();
    policy.setPolicyName("p");
    policy.setOdbDomain("d");
    ms.saveOfficeBackupPolicy(1, policy);
    assertTrue(ms.getAllOfficeBackupPolicies(1, "e").isEmpty());
    assertEquals("d", ms.getOfficeBackupPolicyFromLocal(1, "p").getOdbDomain());
  }

  @Test
  void failedDriveFilesMoveToTheNextBatchAndAreCountedSummedAndRemoved() {
    // Two files of size 3 for user u are saved, one in batch OK with status OK and one in batch
    // FAILED with status FAILED.
    for (String status : List.of("OK", "FAILED")) {
      DriveFileInfo file = new DriveFileInfo();
      file.setUserName("u");
      file.setBatchId(status);
      file.setStatus(status);
      file.setSize(3);
      ms.saveDriveFileInfo(file);
    }
    // After this call batch OK is expected to hold both files, 2 in count and 3 + 3 = 6 in size,
    // so the FAILED file has been moved in.
    ms.getPrevBatchFailedFilesAndUpdate("OK", "u");
    assertEquals(2, ms.getTotalFilesCountByBatchId("OK", "u"));
    assertEquals(6, ms.getTotalSizeByBatchId("OK"));
    // removeFailedFile is expected to leave one of the two files in batch OK.
    ms.removeFailedFile("u");
    assertEquals(1, ms.getDriveFileInfoFromListForBatchId("OK", "u").size());
  }

  @Test
  void oneDriveBatchesKeepTaskExpiryAndState() {
    // saveBatchDetails returns the new id as a string; with 60 as its last argument the stored
    // expireAt must lie after the current time, and the full-backup flag set by
    // updateFullBkpforBatch must be read back by id and task t.
    String id = ms.saveBatchDetails(1, new ODBBackupBatch(), "t", 60);
    ms.updateFullBkpforBatch(1, id);
    ODBBackupBatch saved = ms.getODBBackupBatch(1, new ObjectId(id), "t");
    assertTrue(saved.isFullBackup() && saved.getExpireAt().after(new Date()));
    ODBBackupBatch batch = new ODBBackupBatch();
    batch.setDeviceUUID("du");
    // The inner call's result is passed to the outer call for the same u and d, and
    // getCurrentBatch then expects one batch, so creating again replaces the earlier one.
    batch = ms.deleteAndCreateBatch("u", "d", ms.deleteAndCreateBatch("u", "d", batch));
    assertEquals(1, ms.getCurrentBatch("u", "d", null).size());
    // Deferring sets only the deferred flag: isPrevBkpPaused stays false until updatePauseBkp
    // runs.
    ms.updateDeferredBkp("u", "d");
    assertTrue(ms.isPrevBkpDeferred("u", "d") && !ms.isPrevBkpPaused("u", "d"));
    ms.updatePauseBkp("u", "d");
    assertTrue(ms.isPrevBkpPaused("u", "d"));
    // Once the batch's status becomes QUEUED, getQueuedBatch is expected to find that same batch
    // through device du and user u.
    ms.updateDeferedBatchStatusInOdServer(batch.getId(), "QUEUED");
    assertEquals(batch.getId(), ms.getQueuedBatch("x", "du", "u").getId());
  }

  @Test
  void eventHubActionsAreUpdatedAndDeletedByTheSavedId() {
    EventHub eventHub = new EventHub();
    eventHub.setAction("START_BACKUP");
    // The returned ObjectId is what the update and delete calls use; removeOldEventHub runs on the
    // fresh entry, yet the listing still expects it, now with status STARTED, and it disappears
    // only after deleteEventHub with that id.
    ObjectId id = ms.saveEventHubAction(1, eventHub);
    ms.updateEventHubOdStatus(1, id);
    ms.removeOldEventHub(1);
    assertEquals("STARTED", ms.getStartBackupEventHubList(1).get(0).getStatus());
    ms.deleteEventHub(1, id);
    assertTrue(ms.getStartBackupEventHubList(1).isEmpty());
  }

  @Test
  void backupImagesAreFoundUnderFoldersAndDeletedAsNewVersions() {
    // Item id equals folder path for three images: /a, its child /a/b and the sibling /ab, which
    // shares the text prefix /a.
    for (String path : List.of("/a", "/a/b", "/ab")) {
      BackUpImage image = new BackUpImage();
      image.setItemId(path);
      image.setFolderPath(path);
      ms.saveDeletedBackupImageForMail(1, image, "OK");
    }
    // Two of the three paths are expected to count as under /a.
    assertEquals(2, ms.getALLSubChildrenByFolder(1, null, null, "/a").size());
    // The image found for item /a with status OK is saved again as a deleted version, after which
    // its last version must read as deleted.
    ms.saveDeletedBackupImage(1, ms.getBackupImageForItemId(1, null, "/a", "OK"), null);
    assertTrue(ms.isLastVersionDeletedForItemId(1, null, null, "/a"));
    // /ab must survive deleting everything under /a, leaving one entry in its own lookup.
    ms.deleteAllFilesUnderFolder(1, null, "/a", null);
    assertEquals(1, ms.getChildrenByFolder(1, null, null, "/ab").size());
  }

  @Test
  void deltaLinksAndSiteTokensAreKeptByTheirKeys() {
    // A task link is stored for u and /a between writes of old and new; the plain read expects new
    // and the task read still tasks, so the two links live under separate keys and the later plain
    // write overwrites the earlier one.
    ms.updateDeltaForPathAndUser("u", "/a", "old");
    ms.updateDeltaForPathAndUserTasks("u", "/a", "task", "tasks");
    ms.updateDeltaForPathAndUser("u", "/a", "new");
    assertEquals("new", ms.getDeltaLinkForPathAndUser("u", "/a"));
    assertEquals("tasks", ms.getDeltaLinkForPathAndUserTasks("u", "/a", "task"));
    // Two list tokens are stored under site s; deleting l1 leaves only l2 listed for the site.
    ms.updateDeltaTokenForSiteAndList("s", "l1", "t1", "d");
    ms.updateDeltaTokenForSiteAndList("s", "l2", "t2", "d");
    ms.deleteDeltaTokenForSiteAndList("s", "l1");
    assertEquals(List.of("l2"), ms.getListIdsForSiteId("s"));
  }

  @Test
  void devicesAreBlockedPerDeviceAndUnblockedPerUser() {
    Device device = new Device();
    device.setUserName("u");
    device.setDeviceUUID("du");
    // The device is saved straight into cloud 1's template, then blocked by device and unblocked
    // by user name u, and the UUID lookup is expected to follow both changes.
    factory.getParacloudMongoTemplate(1).save(device);
    ms.blockUnblockDevice(1, device, true);
    assertTrue(ms.getDeviceInfoByUUID(1, "du").isBlocked());
    ms.blockOrUnblockUser(1, "u", false);
    assertFalse(ms.getDeviceInfoByUUID(1, "du").isBlocked());
  }

  @Test
  void userPoliciesAndUsersBeforeBackupAreSavedAndDeleted() {
    // The policy's user name stays null, so save, lookup and delete all key on component path c;
    // the second lookup expecting null shows the delete took effect.
    UserPolicy policy = new UserPolicy();
    policy.setComponentPath("c");
    ms.saveUserPolicy(policy);
    assertEquals("c", ms.getUserPolicy(null, "c").getComponentPath());
    ms.deleteUserPolicy(null, "c");
    assertNull(ms.getUserPolicy(null, "c"));
    UsersWOBackup user = new UsersWOBackup();
    ms.saveUserBeforeBackup(user);
    ms.deleteUserAfterBackup(user);
    // The check reads getMongoTemplate(), the factory's template that takes no numeric argument.
    assertTrue(factory.getMongoTemplate().findAll(UsersWOBackup.class).isEmpty());
  }

  @Test
  void ewsSettingIsKeptOneACloud() {
    // Two settings saved for cloud 1 must leave t2, the later token, as the one read back.
    for (String token : List.of("t1", "t2")) {
      EWSAppSetting setting = new EWSAppSetting();
      setting.setToken(token);
      ms.saveEwsAppSetting(1, setting);
    }
    assertEquals("t2", ms.getEWSToken(1));
  }

  @Test
  void backupBatchesAreQueuedProcessedAndCompleted() {
    // A MAIL batch saved as QUEUED for u is fetched by user and device du, flagged as under
    // processing, then saved as COMPLETED with 60; after that getIncompleteBatch for u expects
    // none.
    ms.saveBatch(1, "u", "d", "du", "MAIL", "QUEUED");
    BackupBatch batch = ms.getLastBackupOnly(1, "u", "du");
    ms.updateQueueOrScanProcessing(1, "u");
    assertTrue(ms.getQueueBatchForFailedMailBox(1, "u").isUnderProcessing());
    batch.setStatus("COMPLETED");
    ms.updateBkpBatchDetails(1, batch, 60);
    assertNull(ms.getIncompleteBatch(1, "u"));
  }
}
