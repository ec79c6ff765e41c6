/*
 * Reads and writes backup bookkeeping in MongoDB through Spring Data templates: batches, per-file
 * drive records, backup images, event-hub actions, delta links and tokens, policies, devices and
 * settings. Each method picks one of two stores, either the shared database through common() or
 * the per-cloud database named databaseName_cloudId through cloud(cloudId). It builds its filter
 * with by(), which turns alternating field names and values into equality criteria. The update
 * methods move batch status through QUEUED, STARTED, PAUSED, DEFERRED and FAILED. The latestBatch
 * flag marks the current batch per user and device; updatePrevBatch clears it and
 * deleteAndCreateBatch sets it.
 */
package com.zallavia.pcbd.dao.impl;

import static org.springframework.data.domain.Sort.Direction.DESC;
import static org.springframework.data.mongodb.core.query.Criteria.where;
import static org.springframework.data.mongodb.core.query.Update.update;

import com.zallavia.pcbd.dao.MSUtilDao;
import com.zallavia.pcbd.domain.*;
import com.zallavia.pcbd.domain.BackupBatch.STATUS;
import com.pg.domain.DriveFileInfo;
import com.pg.factory.BlukryptMongoFactoryUtils;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;

public class MSUtilDaoImpl implements MSUtilDao {

  /**
   * These are plain strings stored in status, action and fileType fields. Status values elsewhere
   * come from BackupBatch.STATUS, which Spring writes as the constant's name.
   */
  private static final String DELETED = "DELETED", DEFERRED = "DEFERRED", FOLDER = "FOLDER",
      START_BACKUP = "START_BACKUP";

  /**
   * Source of both templates. It stays null until the setter runs, so each data method throws
   * NullPointerException if called before injection.
   */
  BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

  public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
    return blukryptMongoFactoryUtils;
  }

  public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
    this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
  }

  /**
   * The factory returns one cached template per database, named databaseName_cloudId; with a base
   * name of backup, cloud 3 uses backup_3.
   */
  private MongoTemplate cloud(int cloudId) {
    return blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
  }

  /**
   * The shared store is the database named exactly databaseName, and it holds the records that are
   * not split by cloud.
   */
  private MongoTemplate common() {
    return blukryptMongoFactoryUtils.getMongoTemplate();
  }

  /**
   * Builds an AND of equality tests from alternating name and value arguments. For example,
   * by("userName", "u1", "status", "FAILED") matches records whose userName is u1 and whose status
   * is FAILED. No arguments give an empty query that matches every record. An odd count fails with
   * ArrayIndexOutOfBoundsException, and a non-String name fails with ClassCastException. A null
   * value matches records where the field is null or absent. Spring refuses a second criterion on
   * the same field, so each name may appear only once.
   */
  private static Query by(Object... pairs) {
    Query query = new Query();
    for (int k = 0; k < pairs.length; k += 2) {
      query.addCriteria(where((String) pairs[k]).is(pairs[k + 1]));
    }
    return query;
  }

  // The folder itself or anything below it.
  private static Query under(String folderPath, Object... pairs) {
    // Pattern.quote makes dots and other regex characters in the path literal. For /Docs the
    // pattern accepts /Docs and /Docs/a/b but not /Docs2, because anything after the path must
    // start with a slash. The pairs must not include folderPath, since it is added here.
    return by(pairs).addCriteria(where("folderPath").regex("^" + Pattern.quote(folderPath) + "(/.*)?$"));
  }

  /**
   * Converts a relative lifetime to an absolute time. 3600 seconds gives now plus 3,600,000 ms,
   * one hour ahead; zero gives now, and a negative value gives a time already past.
   */
  private static Date expireAt(long expireAfterSeconds) {
    return new Date(System.currentTimeMillis() + expireAfterSeconds * 1000);
  }

  /**
   * Filters on odbDomain only; the result is an empty list, not null, when nothing matches.
   */
  public List<OfficeBackupPolicy> getAllOfficeBackupPolicies(int cloudId, String odbDomain) {
    return cloud(cloudId).find(by("odbDomain", odbDomain), OfficeBackupPolicy.class);
  }

  public boolean saveDriveItem(int cloudId, DriveFileInfo driveFileInfo) {
    // save inserts when id is null and replaces the stored record otherwise. Only Spring's
    // DataAccessException becomes false; other runtime errors still propagate.
    try {
      cloud(cloudId).save(driveFileInfo);
      return true;
    } catch (DataAccessException e) {
      return false;
    }
  }

  public void saveDeletedDriveItem(int cloudId, String itemId) {
    // Upsert sets status DELETED on the first record with this itemId. When no record matches, it
    // creates one holding just itemId and status.
    cloud(cloudId).upsert(by("itemId", itemId), update("status", DELETED), DriveFileInfo.class);
  }

  public List<DriveFileInfo> getDriveFileInfoList() {
    // Reads the whole shared collection with no filter, so the result grows with every stored
    // file.
    return common().findAll(DriveFileInfo.class);
  }

  public void deleteDriveInfo(String user, String fileInfoId) {
    // Removes a record only when id and userName both match; nothing happens when either differs.
    common().remove(by("id", fileInfoId, "userName", user), DriveFileInfo.class);
  }

  public String saveBatchDetails(int cloudId, ODBBackupBatch batch, String taskId, long expireAfterSeconds) {
    // The task id and expiry are written into the caller's batch object before saving, so the
    // caller sees them afterwards.
    batch.setTaskId(taskId);
    batch.setExpireAt(expireAt(expireAfterSeconds));
    // Saving to the per-cloud store assigns an ObjectId when the batch has none, and that id's
    // 24-character hex string is returned.
    return cloud(cloudId).save(batch).getId().toHexString();
  }

  public void deleteBatchFromOdServer(ObjectId batchId, String user) {
    common().remove(by("id", batchId, "userName", user), ODBBackupBatch.class);
  }

  public List<ODBBackupBatch> getBatchList(String user, boolean latestBatch) {
    // latestBatch false returns the user's older batches; true returns the current ones.
    return common().find(by("userName", user, "latestBatch", latestBatch), ODBBackupBatch.class);
  }

  public List<DriveFileInfo> getDriveFileInfoFromListForBatchId(String batchId, String user) {
    return common().find(by("batchId", batchId, "userName", user), DriveFileInfo.class);
  }

  public void updateBatchDetails(int cloudId, ODBBackupBatch batch, String taskId, long expireAfterSeconds) {
    // Behaves exactly like saveBatchDetails: save replaces the record when the batch already has
    // an id, and the returned id is dropped.
    saveBatchDetails(cloudId, batch, taskId, expireAfterSeconds);
  }

  public List<EventHub> getStartBackupEventHubList(int cloudId, String odbDomain) {
    // Returns only START_BACKUP actions of this domain; the overload without odbDomain returns
    // them for all domains.
    return cloud(cloudId).find(by("action", START_BACKUP, "odbDomain", odbDomain), EventHub.class);
  }

  public void deleteActionBasedOnBackupBatchStatus(int cloudId, String odbDomain, String status) {
    // Removes every event-hub action in the domain with this status, not just the first.
    cloud(cloudId).remove(by("odbDomain", odbDomain, "status", status), EventHub.class);
  }

  public List<EventHub> getEventHubForDeviceUUID(int cloudId, String deviceUUID) {
    return cloud(cloudId).find(by("deviceUUID", deviceUUID), EventHub.class);
  }

  public BackUpImage getBackupImageForItemId(int cloudId, String user, String id, String status) {
    // findOne yields the first match or null. The overload below also narrows by
    // snapShotTimestamp.
    return cloud(cloudId).findOne(by("userName", user, "itemId", id, "status", status), BackUpImage.class);
  }

  public BackUpImage getBackupImageForItemId(int cloudId, String user, String id, String status, String timestamp) {
    return cloud(cloudId).findOne(by("userName", user, "itemId", id, "status", status, "snapShotTimestamp", timestamp),
        BackUpImage.class);
  }

  public BackUpImage getBackupImageForItemIdForCP(int cloudId, String user, String id, String status) {
    // Looks up by cpItemId instead of itemId.
    return cloud(cloudId).findOne(by("userName", user, "cpItemId", id, "status", status), BackUpImage.class);
  }

  /**
   * Has no status filter, unlike the overloads above.
   */
  public BackUpImage getBackupImageForItemIdConversion(int cloudId, String user, String id, String snapShotTimestamp) {
    return cloud(cloudId).findOne(by("userName", user, "itemId", id, "snapShotTimestamp", snapShotTimestamp),
        BackUpImage.class);
  }

  public void saveDeletedBackupImage(int cloudId, BackUpImage backupImage, String user) {
    // Stamps the user on the caller's object, then records it as a new DELETED copy.
    backupImage.setUserName(user);
    saveDeletedBackupImageForMail(cloudId, backupImage, DELETED);
  }

  public void updateBatchStatusInOdServer(ObjectId batchId, String taskId) {
    // Matches by id alone and changes only the first hit; taskId is stored alongside the STARTED
    // status.
    common().updateFirst(by("id", batchId), update("status", STATUS.STARTED).set("taskId", taskId),
        ODBBackupBatch.class);
  }

  public void updateEventHubOdStatus(int cloudId, ObjectId eventHubId) {
    cloud(cloudId).updateFirst(by("id", eventHubId), update("status", STATUS.STARTED), EventHub.class);
  }

  public boolean isPrevBkpPaused(String user, String deviceName) {
    // True when the current batch (latestBatch true) for this user and device is PAUSED.
    return common().exists(by("userName", user, "deviceName", deviceName, "latestBatch", true, "status",
        STATUS.PAUSED), ODBBackupBatch.class);
  }

  public void updatePauseBkp(String remUser, String deviceName) {
    // Pauses every current batch of the user and device, after which isPrevBkpPaused reports true.
    common().updateMulti(by("userName", remUser, "deviceName", deviceName, "latestBatch", true),
        update("status", STATUS.PAUSED), ODBBackupBatch.class);
  }

  public long getThreadSize(int cloudId, String threadId) {
    // Counts backup images sharing threadId; the count is zero when there are none.
    return cloud(cloudId).count(by("threadId", threadId), BackUpImage.class);
  }

  public List<BackUpImage> getChildrenByFolder(int cloudId, String user, String deviceUUID, String folderPath) {
    // Matches folderPath exactly; getALLSubChildrenByFolder also returns descendants.
    return cloud(cloudId).find(by("userName", user, "deviceUUID", deviceUUID, "folderPath", folderPath),
        BackUpImage.class);
  }

  public void saveOfficeBackupPolicy(int cloudId, OfficeBackupPolicy policy) {
    cloud(cloudId).save(policy);
  }

  public OfficeBackupPolicy getOfficeBackupPolicyFromLocal(int cloudId, String odbName) {
    // Matches policyName against the odbName argument.
    return cloud(cloudId).findOne(by("policyName", odbName), OfficeBackupPolicy.class);
  }

  public BackUpImage getBackupImageFolderForItemId(int cloudId, String user, String itemId) {
    // Returns only records whose fileType is FOLDER.
    return cloud(cloudId).findOne(by("userName", user, "itemId", itemId, "fileType", FOLDER), BackUpImage.class);
  }

  public void saveFolderItem(FolderFileInfo folder) {
    common().save(folder);
  }

  public String getFolderItemId(String user, String folderPath) {
    FolderFileInfo folder = common().findOne(by("userName", user, "folderPath", folderPath), FolderFileInfo.class);
    // Returns null both when no folder record exists and when the stored record has no item id.
    return folder == null ? null : folder.getItemId();
  }

  public List<ODBBackupBatch> getCurrentBatch(String user, String deviceName, String jobType) {
    return common().find(by("userName", user, "deviceName", deviceName, "latestBatch", true, "jobType", jobType),
        ODBBackupBatch.class);
  }

  public String getDeltaLinkForPathAndUser(String user, String path) {
    // A null task matches records whose task is null or absent, so this reads the link stored
    // without a task.
    return getDeltaLinkForPathAndUserTasks(user, path, null);
  }

  public String getDeltaLinkForPathAndUserTasks(String name, String path, String task) {
    // findOne returns the first of possibly several matches, or null when there is no record.
    DeltaPath deltaPath = common().findOne(by("userName", name, "path", path, "task", task), DeltaPath.class);
    return deltaPath == null ? null : deltaPath.getDeltaLink();
  }

  public void updateDeltaForPathAndUser(String user, String compPath, String deltaLink) {
    // Stores under task null, the same key that getDeltaLinkForPathAndUser reads.
    updateDeltaForPathAndUserTasks(user, compPath, null, deltaLink);
  }

  public void updateDeltaForPathAndUserTasks(String firstName, String compPath, String selectedTask, String deltaLink) {
    // Upsert is keyed by user, path and task. It replaces deltaLink on the first match, or creates
    // a record holding the three keys and the link.
    common().upsert(by("userName", firstName, "path", compPath, "task", selectedTask), update("deltaLink", deltaLink),
        DeltaPath.class);
  }

  public ObjectId saveEventHubAction(int cloudId, EventHub eventHub) {
    // The timestamp is set before saving so that removeOldEventHub can age this action out after a
    // day.
    eventHub.setTimestamp(System.currentTimeMillis());
    // Returns the ObjectId assigned on save.
    return cloud(cloudId).save(eventHub).getId();
  }

  public void saveStatisticToDatabase(int cloudId, AuditHistory auditHistory) {
    cloud(cloudId).save(auditHistory);
  }

  public void saveEwsAppSetting(int cloudId, EWSAppSetting ewsAppSetting) {
    // Reusing the stored id makes save replace the record that findOne returned instead of
    // inserting a second settings record.
    EWSAppSetting stored = getEwsAppSettingDetail(cloudId);
    if (stored != null) {
      ewsAppSetting.setId(stored.getId());
    }
    cloud(cloudId).save(ewsAppSetting);
  }

  public EWSAppSetting getEwsAppSettingDetail(int cloudId) {
    // An empty query returns the first settings record, or null when none exists.
    return cloud(cloudId).findOne(new Query(), EWSAppSetting.class);
  }

  public void deleteBackupImageForItemId(int cloudId, String user, String id) {
    cloud(cloudId).remove(by("userName", user, "itemId", id), BackUpImage.class);
  }

  public long getTotalFilesCountByBatchId(String batchId, String user) {
    return common().count(by("batchId", batchId, "userName", user), DriveFileInfo.class);
  }

  public List<DriveFileInfo> getOneDriveFileInfoFromListForBatchId(int cloudId, String batchId, String user) {
    // Uses the same filter as getDriveFileInfoFromListForBatchId but reads from the per-cloud
    // store.
    return cloud(cloudId).find(by("batchId", batchId, "userName", user), DriveFileInfo.class);
  }

  public void updateDeferedBatchStatusInOdServer(ObjectId batchId, String status) {
    // Writes the given status string as is, rather than one of the STATUS constants used
    // elsewhere.
    common().updateFirst(by("id", batchId), update("status", status), ODBBackupBatch.class);
  }

  public boolean isPrevBkpDeferred(String user, String deviceName) {
    // Mirrors isPrevBkpPaused, using the DEFERRED string.
    return common().exists(by("userName", user, "deviceName", deviceName, "latestBatch", true, "status", DEFERRED),
        ODBBackupBatch.class);
  }

  public void updateDeferredBkp(String firstName, String deviceName) {
    common().updateMulti(by("userName", firstName, "deviceName", deviceName, "latestBatch", true),
        update("status", DEFERRED), ODBBackupBatch.class);
  }

  private static Query failed(String user) {
    // Shared filter for the failed-file methods: all of the user's drive files whose status is
    // FAILED, in any batch.
    return by("userName", user, "status", STATUS.FAILED);
  }

  public long getTotaFailedlFilesFromPrevBackup(String user) {
    return common().count(failed(user), DriveFileInfo.class);
  }

  public void removeFailedFile(String user) {
    // Removes every failed file of the user, across all batches.
    common().remove(failed(user), DriveFileInfo.class);
  }

  public List<ODBBackupBatch> getBatchList(String user, int cloudId) {
    // Reads the per-cloud store with no latestBatch filter, unlike the other getBatchList
    // overload.
    return cloud(cloudId).find(by("userName", user), ODBBackupBatch.class);
  }

  public long getTotalSizeByBatchId(String batchId) {
    // Loads every matching record and sums size in memory. Sizes 100 and 250 give 350; no matches
    // give 0.
    return common().find(by("batchId", batchId), DriveFileInfo.class).stream().mapToLong(DriveFileInfo::getSize).sum();
  }

  public void saveDriveFileInfo(DriveFileInfo driveFileInfo) {
    common().save(driveFileInfo);
  }

  public List<DriveFileInfo> getPrevBatchFailedFiles(String user) {
    return common().find(failed(user), DriveFileInfo.class);
  }

  public List<EventHub> getStartBackupEventHubListForBlukrypt(int cloudId) {
    // Delegates to getStartBackupEventHubList(int), so it returns START_BACKUP actions of every
    // domain.
    return getStartBackupEventHubList(cloudId);
  }

  public void removeOldEventHub(int cloudId) {
    // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. Actions with an older timestamp are removed;
    // records without a timestamp do not match lt and stay.
    long dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
    cloud(cloudId).remove(new Query(where("timestamp").lt(dayAgo)), EventHub.class);
  }

  public void deleteEventHub(int cloudId, ObjectId id) {
    cloud(cloudId).remove(by("id", id), EventHub.class);
  }

  public void updateEventHubTime(int cloudId, String user) {
    // Resets the timestamp of all the user's actions to now, which postpones their removal by
    // removeOldEventHub for another day.
    cloud(cloudId).updateMulti(by("userName", user), update("timestamp", System.currentTimeMillis()), EventHub.class);
  }

  public List<DeltaPath> getAllDeltaLinkUser(String user) {
    return common().find(by("userName", user), DeltaPath.class);
  }

  public BackUpImage getBackupImageFolder(int cloudId, String userName, String deviceUUID, String folderPath,
      String versionId) {
    // All five fields must match, with fileType equal to FOLDER.
    return cloud(cloudId).findOne(by("userName", userName, "deviceUUID", deviceUUID, "folderPath", folderPath,
        "versionId", versionId, "fileType", FOLDER), BackUpImage.class);
  }

  public BackUpImage getBackupImageFolderForItemIdForModified(int cloudId, String user, String id) {
    // Sorting by id descending puts the newest ObjectId first, since an ObjectId begins with its
    // creation time in seconds; findOne then returns that record.
    return cloud(cloudId).findOne(by("userName", user, "itemId", id, "fileType", FOLDER).with(Sort.by(DESC, "id")),
        BackUpImage.class);
  }

  public void saveDeletedBackupImageForMail(int cloudId, BackUpImage backupImage, String status) {
    // Clearing the id makes insert add a fresh record rather than clash with the existing one, so
    // earlier versions remain. insert writes the new id back into the object.
    backupImage.setId(null);
    backupImage.setStatus(status);
    cloud(cloudId).insert(backupImage);
  }

  public void updateLicenseExpiredBatchStatusInOdServer(ObjectId batchId, String status) {
    // Performs the same update as updateDeferedBatchStatusInOdServer.
    updateDeferedBatchStatusInOdServer(batchId, status);
  }

  public void deleteMailsForPath(int cloudId, String userName, String deviceUUID, String folderPath) {
    // Removes backup images at exactly this folderPath, not those in subfolders.
    cloud(cloudId).remove(by("userName", userName, "deviceUUID", deviceUUID, "folderPath", folderPath),
        BackUpImage.class);
  }

  public BackUpImage getDeletedBkpImageforPathandFile(int cloudId, String userName, String folderPath, String fileType,
      String fileName) {
    // Returns only records already marked DELETED.
    return cloud(cloudId).findOne(by("userName", userName, "folderPath", folderPath, "fileType", fileType, "fileName",
        fileName, "status", DELETED), BackUpImage.class);
  }

  public void updatePrevBatch(String firstName, String deviceName) {
    // Clears latestBatch on every current batch of the user and device, so getCurrentBatch,
    // isPrevBkpPaused and the other latestBatch lookups stop returning them.
    common().updateMulti(by("userName", firstName, "deviceName", deviceName, "latestBatch", true),
        update("latestBatch", false), ODBBackupBatch.class);
  }

  public void deleteBatchFromOdServer(String user, long timestamp, String deviceName) {
    // Matches the batch by its start timestamp, which must equal the stored value exactly.
    common().remove(by("userName", user, "batchStartTimestamp", timestamp, "deviceName", deviceName),
        ODBBackupBatch.class);
  }

  public void deleteAllFilesUnderFolder(int cloudId, String name, String folderPath, String versionId) {
    // Removes the folder's own records and every record below it for this user and version.
    cloud(cloudId).remove(under(folderPath, "userName", name, "versionId", versionId), BackUpImage.class);
  }

  public void deletedeltPathForUser(String user, String compPath) {
    common().remove(by("userName", user, "path", compPath), DeltaPath.class);
  }

  public void updateOverViewStatus(int cloudId, String name, int status) {
    // Writes the numeric overViewStatus on every device of the user.
    cloud(cloudId).updateMulti(by("userName", name), update("overViewStatus", status), Device.class);
  }

  public SiteDeltaPath getDeltaTokenForSiteAndList(String siteId, String listId) {
    return common().findOne(by("siteId", siteId, "listId", listId), SiteDeltaPath.class);
  }

  public void updateDeltaTokenForSiteAndList(String siteId, String listId, String odtoken, String odbDomain) {
    // Upsert on siteId and listId sets deltaToken and odbDomain on the first match, or creates the
    // record.
    common().upsert(by("siteId", siteId, "listId", listId), update("deltaToken", odtoken).set("odbDomain", odbDomain),
        SiteDeltaPath.class);
  }

  public BackupBatch getLastBackupOnly(int cloudId, String name, String deviceUUID) {
    // Returns the newest batch by batchStartTimestamp for the user and device, or null.
    return cloud(cloudId).findOne(by("userName", name, "deviceUUID", deviceUUID)
        .with(Sort.by(DESC, "batchStartTimestamp")), BackupBatch.class);
  }

  public void getPrevBatchFailedFilesAndUpdate(String batchId, String user) {
    // Returns nothing. It moves all of the user's FAILED drive files onto batchId, so lookups by
    // that batch id then include them.
    common().updateMulti(failed(user), update("batchId", batchId), DriveFileInfo.class);
  }

  public List<String> getListIdsForSiteId(String siteId) {
    // Returns the distinct listId values for the site, each once.
    return common().findDistinct(by("siteId", siteId), "listId", SiteDeltaPath.class, String.class);
  }

  public void deleteDeltaTokenForSiteAndList(String siteId, String listId) {
    common().remove(by("siteId", siteId, "listId", listId), SiteDeltaPath.class);
  }

  public List<BackUpImage> getALLSubChildrenByFolder(int cloudId, String user, String deviceUUID, String folderPath) {
    // Works like getChildrenByFolder, but the path pattern also accepts every descendant path.
    return cloud(cloudId).find(under(folderPath, "userName", user, "deviceUUID", deviceUUID), BackUpImage.class);
  }

  public Device getDeviceInfoByUUID(int cloudId, String deviceUUID) {
    return cloud(cloudId).findOne(by("deviceUUID", deviceUUID), Device.class);
  }

  public void blockUnblockDevice(int cloudId, Device device, boolean flag) {
    // Reads only the device's UUID from the argument; every device record with that UUID gets the
    // flag.
    cloud(cloudId).updateMulti(by("deviceUUID", device.getDeviceUUID()), update("blocked", flag), Device.class);
  }

  public void blockOrUnblockUser(int cloudId, String userName, boolean flag) {
    // Sets blocked on all of the user's devices at once.
    cloud(cloudId).updateMulti(by("userName", userName), update("blocked", flag), Device.class);
  }

  public List<SiteDeltaPath> getDeltaTokenForSite(String siteId) {
    return common().find(by("siteId", siteId), SiteDeltaPath.class);
  }

  public UserPolicy getUserPolicy(String user, String componentPath) {
    return common().findOne(by("userName", user, "componentPath", componentPath), UserPolicy.class);
  }

  public void saveUserPolicy(UserPolicy userPolicy) {
    common().save(userPolicy);
  }

  public void deleteUserPolicy(String user, String componentPath) {
    common().remove(by("userName", user, "componentPath", componentPath), UserPolicy.class);
  }

  public DriveFileInfo getFileInfoForBatch(String batchId, String folderPath) {
    // Returns the first drive file of the batch at exactly this folderPath, or null.
    return common().findOne(by("batchId", batchId, "folderPath", folderPath), DriveFileInfo.class);
  }

  public void deleteUserAfterBackup(UsersWOBackup user) {
    // Removes every record with the user's name, not only the passed object.
    common().remove(by("userName", user.getUserName()), UsersWOBackup.class);
  }

  public void saveUserBeforeBackup(UsersWOBackup user) {
    common().save(user);
  }

  public String getEWSToken(int cloudId) {
    EWSAppSetting setting = getEwsAppSettingDetail(cloudId);
    // Returns null when no settings record exists.
    return setting == null ? null : setting.getToken();
  }

  public void deleteOldBatchAndFiles(String user, String deviceName, String batchId) {
    // The batch is removed only when id, user and device all match.
    common().remove(by("id", batchId, "userName", user, "deviceName", deviceName), ODBBackupBatch.class);
    // Files are then removed by batchId alone. The two removals are separate calls, so if this one
    // fails, the batch is already deleted.
    common().remove(by("batchId", batchId), DriveFileInfo.class);
  }

  public BackUpImage getBackupImageForItemIdAndVersionId(int cloudId, String user, String deviceUUID, String itemId,
      String versionId) {
    return cloud(cloudId).findOne(by("userName", user, "deviceUUID", deviceUUID, "itemId", itemId, "versionId",
        versionId), BackUpImage.class);
  }

  public void saveBatch(int cloudId, String user, String deviceName, String deviceUUID, String jobType, String status) {
    // A new BackupBatch has no id, so insert assigns one; the start time is now in milliseconds.
    BackupBatch batch = new BackupBatch();
    batch.setUserName(user);
    batch.setDeviceName(deviceName);
    batch.setDeviceUUID(deviceUUID);
    batch.setJobType(jobType);
    batch.setStatus(status);
    batch.setBatchStartTimestamp(System.currentTimeMillis());
    cloud(cloudId).insert(batch);
  }

  public void checkAndDeleteCPFile(int cloudId, String user, String deviceUUID, String itemId, BackUpImage backupImage,
      String status) {
    // The existence check uses the query fields, while remove deletes the passed backupImage by
    // its own id.
    if (cloud(cloudId).exists(by("userName", user, "deviceUUID", deviceUUID, "itemId", itemId, "status", status),
        BackUpImage.class)) {
      cloud(cloudId).remove(backupImage);
    }
  }

  public void updateBkpBatchDetails(int cloudId, BackupBatch batchDetails, long expireAfterSeconds) {
    // Only an ODBBackupBatch gets a refreshed expiry; other batch types are saved without one.
    if (batchDetails instanceof ODBBackupBatch odbBatch) {
      odbBatch.setExpireAt(expireAt(expireAfterSeconds));
    }
    cloud(cloudId).save(batchDetails);
  }

  public long getTotalFilesCountByDeviceUUID(String deviceUUID) {
    return common().count(by("deviceUUID", deviceUUID), DriveFileInfo.class);
  }

  public ODBBackupBatch getQueuedBatch(String name, String deviceUUID, String firstName) {
    // The batch may be stored under either of the two names, and in matches both.
    return common().findOne(by("deviceUUID", deviceUUID, "status", STATUS.QUEUED)
        .addCriteria(where("userName").in(name, firstName)), ODBBackupBatch.class);
  }

  public void updateMsgBatchStatus(ObjectId batchId, String errorCode) {
    // Marks the batch FAILED and stores the error code in a single update.
    common().updateFirst(by("id", batchId), update("status", STATUS.FAILED).set("errorCode", errorCode),
        ODBBackupBatch.class);
  }

  public List<EventHub> getStartBackupEventHubList(int cloudId) {
    return cloud(cloudId).find(by("action", START_BACKUP), EventHub.class);
  }

  public List<OfficeBackupPolicy> getAllOfficeBackupPoliciesForBluKrypt(int cloudId, String odbDomain) {
    return getAllOfficeBackupPolicies(cloudId, odbDomain);
  }

  public void updateOverViewStatusScan(int cloudId, String user, String status) {
    cloud(cloudId).updateMulti(by("userName", user), update("overViewScanStatus", status), Device.class);
  }

  public List<EventHub> getFailedStartEventHubList(int cloudId, String user) {
    return cloud(cloudId).find(by("userName", user, "action", START_BACKUP, "status", STATUS.FAILED), EventHub.class);
  }

  private static Query incomplete(String user) {
    // ne also matches records with no status field at all, so those count as incomplete.
    return by("userName", user).addCriteria(where("status").ne(STATUS.COMPLETED));
  }

  public List<BackupBatch> getAllIncompleteBatch(int cloudId, String user) {
    return cloud(cloudId).find(incomplete(user), BackupBatch.class);
  }

  public BackupBatch getIncompleteBatch(int cloudId, String user) {
    return cloud(cloudId).findOne(incomplete(user), BackupBatch.class);
  }

  public void updateBatchQueue(int cloudId, ObjectId id) {
    // Requeues one batch by id.
    cloud(cloudId).updateFirst(by("id", id), update("status", STATUS.QUEUED), BackupBatch.class);
  }

  public void updateAllIncompleteBatchQueueStatus(int cloudId, String user) {
    // Requeues every incomplete batch of the user.
    cloud(cloudId).updateMulti(incomplete(user), update("status", STATUS.QUEUED), BackupBatch.class);
  }

  public void deleteEventHub(int cloudId, String user, String deviceUUID) {
    cloud(cloudId).remove(by("userName", user, "deviceUUID", deviceUUID), EventHub.class);
  }

  public void updateQueueOrScanProcessing(int cloudId, String user) {
    // Flags every batch of the user that is QUEUED or SCANNING as under processing.
    cloud(cloudId).updateMulti(by("userName", user).addCriteria(where("status").in(STATUS.QUEUED,
        STATUS.SCANNING)), update("underProcessing", true), BackupBatch.class);
  }

  public ODBBackupBatch getODBBackupBatch(int cloudId, ObjectId batchId, String taskId) {
    // Both id and taskId must match, so a batch with a different taskId is not returned.
    return cloud(cloudId).findOne(by("id", batchId, "taskId", taskId), ODBBackupBatch.class);
  }

  public void updateFullBkpforBatch(int cloudId, String batchId) {
    // Sets isFullBackup on the first batch with this id.
    cloud(cloudId).updateFirst(by("id", batchId), update("isFullBackup", true), ODBBackupBatch.class);
  }

  public BackUpImage getBackupImageForItemIdWOStatus(int cloudId, String user, String id, String status) {
    // Matches any status except the given one.
    return cloud(cloudId).findOne(by("userName", user, "itemId", id).addCriteria(where("status").ne(status)),
        BackUpImage.class);
  }

  public BackupBatch getQueueBatchForFailedMailBox(int cloudId, String userName) {
    return cloud(cloudId).findOne(by("userName", userName, "status", STATUS.QUEUED), BackupBatch.class);
  }

  public void updateBkpBatchDetailsEndTime(int cloudId, BackupBatch batch) {
    // Uses the batch's runtime class, so the update goes to the collection mapped for that class;
    // only batchEndTimestamp changes.
    cloud(cloudId).updateFirst(by("id", batch.getId()), update("batchEndTimestamp", batch.getBatchEndTimestamp()),
        batch.getClass());
  }

  public boolean isLastVersionDeletedForItemId(int cloudId, String user, String deviceName, String itemId) {
    // Fetches the newest record by id for this item.
    BackUpImage last = cloud(cloudId).findOne(by("userName", user, "deviceName", deviceName, "itemId",
        itemId).with(Sort.by(DESC, "id")), BackUpImage.class);
    // False both when no record exists and when the newest record is not DELETED.
    return last != null && DELETED.equals(last.getStatus());
  }

  public ODBBackupBatch deleteAndCreateBatch(String name, String deviceName, ODBBackupBatch batch) {
    // Removes all batches of the user and device first, so only the inserted batch remains.
    common().remove(by("userName", name, "deviceName", deviceName), ODBBackupBatch.class);
    // A cleared id makes insert create a new record; the returned batch carries the new id and
    // latestBatch true.
    batch.setId(null);
    batch.setUserName(name);
    batch.setDeviceName(deviceName);
    batch.setLatestBatch(true);
    return common().insert(batch);
  }

  public void checkBatchExistsOrNot(BackupBatch batch, String deviceName) {
    // Checks the collection of the batch's runtime class. When any batch already exists for the
    // user and device, nothing is written and the argument's deviceName stays unchanged.
    if (!common().exists(by("userName", batch.getUserName(), "deviceName", deviceName), batch.getClass())) {
      batch.setDeviceName(deviceName);
      common().save(batch);
    }
  }
}
