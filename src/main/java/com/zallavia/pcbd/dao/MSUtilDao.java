/*
 * Declares the persistence contract for backup bookkeeping: office backup policies, drive file
 * records, backup batches, event hub actions, backup images, delta links and site delta tokens,
 * devices, user policies and mail settings. Most operations take a cloud id alongside user, device
 * or item keys, while a second group is keyed only by user, device name, path or batch id and
 * takes no cloud id. Batches are addressed either by ObjectId or by user, device and other values.
 * Several lookups come as overloads that add one more argument, such as a timestamp or a domain.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.AuditHistory;
import com.zallavia.pcbd.domain.BackUpImage;
import com.zallavia.pcbd.domain.BackupBatch;
import com.zallavia.pcbd.domain.DeltaPath;
import com.zallavia.pcbd.domain.Device;
import com.zallavia.pcbd.domain.EWSAppSetting;
import com.zallavia.pcbd.domain.EventHub;
import com.zallavia.pcbd.domain.FolderFileInfo;
import com.zallavia.pcbd.domain.ODBBackupBatch;
import com.zallavia.pcbd.domain.OfficeBackupPolicy;
import com.zallavia.pcbd.domain.SiteDeltaPath;
import com.zallavia.pcbd.domain.UserPolicy;
import com.zallavia.pcbd.domain.UsersWOBackup;
import com.pg.domain.DriveFileInfo;

import java.util.List;

import org.bson.types.ObjectId;

public interface MSUtilDao {

	/**
	 * Shares its parameter list with getAllOfficeBackupPoliciesForBluKrypt, so the signature alone
	 * does not tell the two lookups apart.
	 */
	public List<OfficeBackupPolicy> getAllOfficeBackupPolicies(int cloudId, String odbDomain);

	/**
	 * Unlike the other save methods here, this one returns a boolean outcome that callers can
	 * branch on.
	 */
	public boolean saveDriveItem(int cloudId, DriveFileInfo driveFileInfo);
	
	public void saveDeletedDriveItem(int cloudId, String itemId);

	public List<DriveFileInfo> getDriveFileInfoList();

	public void deleteDriveInfo(String user, String fileInfoId);

	/**
	 * Takes the same arguments as updateBatchDetails but returns a String, so only this one hands
	 * a value back to the caller; expireAfterSeconds is a count of seconds.
	 */
	public String saveBatchDetails(int cloudId, ODBBackupBatch batch, String taskId, long expireAfterSeconds);

	/**
	 * Removes a batch by its ObjectId. The user narrows which copy is removed.
	 */
	public void deleteBatchFromOdServer(ObjectId batchId, String user);

	/**
	 * Overloaded with getBatchList(String, int): an int second argument selects the cloud-id
	 * variant and a boolean selects this one, so a literal such as 1 or true decides which is
	 * called.
	 */
	public List<ODBBackupBatch> getBatchList(String userNamewithoutDomain, boolean latestBatch);

	public List<DriveFileInfo> getDriveFileInfoFromListForBatchId(String batchId, String user);

	public void updateBatchDetails(int cloudId, ODBBackupBatch batch, String taskId, long expireAfterSeconds);

	/**
	 * Overloaded with getStartBackupEventHubList(int), which drops the domain argument.
	 */
	public List<EventHub> getStartBackupEventHubList(int cloudId, String odbDomain);

	public void deleteActionBasedOnBackupBatchStatus(int cloudId, String odbDomain, String status);

	public List<EventHub> getEventHubForDeviceUUID(int cloudId, String deviceUUID);

	public BackUpImage getBackupImageForItemId(int cloudId, String user, String id, String status);

	/**
	 * Same lookup as the four-argument overload plus a timestamp, passed as a String rather than a
	 * long.
	 */
	public BackUpImage getBackupImageForItemId(int cloudId, String user, String id, String status, String timestamp);
	
	public BackUpImage getBackupImageForItemIdForCP(int cloudId, String user, String id, String status);

	/**
	 * Takes a snapshot timestamp in the position where the other getBackupImageForItemId variants
	 * take a status.
	 */
	public BackUpImage getBackupImageForItemIdConversion(int cloudId, String user, String id, String snapShotTimestamp);

	public void saveDeletedBackupImage(int cloudId, BackUpImage backupImage, String user);

	/**
	 * The second argument is a task id, while updateDeferedBatchStatusInOdServer and
	 * updateLicenseExpiredBatchStatusInOdServer have the same shape but take a status string
	 * there.
	 */
	public void updateBatchStatusInOdServer(ObjectId batchId, String taskId);

	public void updateEventHubOdStatus(int cloudId, ObjectId eventHubId);

	/**
	 * Read side of updatePauseBkp; both take a user and a device name, in that order.
	 */
	public boolean isPrevBkpPaused(String user, String deviceName);

	public void updatePauseBkp(String remUser, String deviceName);

	public long getThreadSize(int cloudId, String threadId);

	/**
	 * Same parameters as getALLSubChildrenByFolder; the two differ only by name, so pick by name
	 * with care.
	 */
	public List<BackUpImage> getChildrenByFolder(int cloudId, String user, String deviceUUID, String folderPath);

	public void saveOfficeBackupPolicy(int cloudId, OfficeBackupPolicy policy);

	public OfficeBackupPolicy getOfficeBackupPolicyFromLocal(int cloudId, String odbName);

	public BackUpImage getBackupImageFolderForItemId(int cloudId, String user, String itemId);

	public void saveFolderItem(FolderFileInfo folder);

	public String getFolderItemId(String user, String folderPath);
	
	public List<ODBBackupBatch> getCurrentBatch(String user, String deviceName, String jobType);

	/**
	 * Read side of updateDeltaForPathAndUser; both take a user and a path, and the Tasks variants
	 * add a task argument.
	 */
	public String getDeltaLinkForPathAndUser(String user, String path);
	
	public String getDeltaLinkForPathAndUserTasks(String name, String path, String task);

	public void updateDeltaForPathAndUser(String user, String compPath, String deltaLink);
	
	public void updateDeltaForPathAndUserTasks(String firstName, String compPath, String selectedTask, String deltaLink);

	/**
	 * Returns an ObjectId, the type that deleteEventHub(int, ObjectId) and updateEventHubOdStatus
	 * accept.
	 */
	public ObjectId saveEventHubAction(int cloudId, EventHub eventHub);

	public void saveStatisticToDatabase(int cloudId, AuditHistory auditHistory);

	public void saveEwsAppSetting(int cloudId, EWSAppSetting ewsAppSetting);

	public EWSAppSetting getEwsAppSettingDetail(int cloudId);

	public void deleteBackupImageForItemId(int cloudId, String user, String id);
	
	/**
	 * Counts come back as long; getTotalSizeByBatchId and getTotalFilesCountByDeviceUUID also
	 * return long.
	 */
	public long getTotalFilesCountByBatchId(String batchId, String user);

	public List<DriveFileInfo> getOneDriveFileInfoFromListForBatchId(int cloudId, String batchId, String user);
	
	public void updateDeferedBatchStatusInOdServer(ObjectId batchId, String status);

	/**
	 * Read side of updateDeferredBkp; both take a user and a device name.
	 */
	public boolean isPrevBkpDeferred(String user, String deviceName);

	public void updateDeferredBkp(String firstName, String deviceName);

	public long getTotaFailedlFilesFromPrevBackup(String user);

	public void removeFailedFile(String user);

	/**
	 * Cloud-id overload of getBatchList; see the boolean variant for how Java chooses between
	 * them.
	 */
	public List<ODBBackupBatch> getBatchList(String userNamewithoutDomain, int cloudId);

	public long getTotalSizeByBatchId(String batchId);

	public void saveDriveFileInfo(DriveFileInfo driveFileInfo);

	public List<DriveFileInfo> getPrevBatchFailedFiles(String user);

	public List<EventHub> getStartBackupEventHubListForBlukrypt(int cloudId);

	public void removeOldEventHub(int cloudId);

	/**
	 * Overloaded with deleteEventHub(int, String, String), which takes a user and a device UUID
	 * instead of an ObjectId.
	 */
	public void deleteEventHub(int cloudId, ObjectId id);

	public void updateEventHubTime(int cloudId, String userNamewithoutDomain);

	public List<DeltaPath> getAllDeltaLinkUser(String userNamewithoutDomain);

	/**
	 * The only folder lookup here that also takes a version id.
	 */
	public BackUpImage getBackupImageFolder(int cloudId, String userName, String deviceUUID, String folderPath, String versionId);
	
	public BackUpImage getBackupImageFolderForItemIdForModified(int cloudId, String user, String id);
	
	public void saveDeletedBackupImageForMail(int cloudId, BackUpImage backupImage, String status);
	
	public void updateLicenseExpiredBatchStatusInOdServer(ObjectId batchId, String status);

	public void deleteMailsForPath(int cloudId, String userName, String deviceUUID, String folderPath);

	public BackUpImage getDeletedBkpImageforPathandFile(int cloudId, String userName, String folderPath, String fileType, String fileName);
	  
	public void updatePrevBatch(String firstName, String deviceName);

	/**
	 * Overload that selects the batches to delete by user, device and timestamp instead of an
	 * ObjectId.
	 */
	public void deleteBatchFromOdServer(String user, long timestamp, String deviceName);
	
	public void deleteAllFilesUnderFolder(int cloudId, String name, String folderPath, String versionId);
	
	public void deletedeltPathForUser(String odbDomain, String compPath);
	
	public void updateOverViewStatus(int cloudId, String name, int status);

	/**
	 * Site delta tokens are addressed by site id and list id together; getDeltaTokenForSite takes
	 * only the site id and returns a list.
	 */
	public SiteDeltaPath getDeltaTokenForSiteAndList(String siteId, String listId);

	/**
	 * The write side takes two more arguments than the read side: the token and the domain.
	 */
	public void updateDeltaTokenForSiteAndList(String siteId, String listId, String odtoken, String odbDomain);

	public BackupBatch getLastBackupOnly(int cloudId, String name, String deviceUUID);

	public void getPrevBatchFailedFilesAndUpdate(String batchId, String userNamewithoutDomain);

	public List<String> getListIdsForSiteId(String siteId);

	public void deleteDeltaTokenForSiteAndList(String siteId, String listId);

	public List<BackUpImage> getALLSubChildrenByFolder(int cloudId, String user, String deviceUUID, String folderPath);
	
	public Device getDeviceInfoByUUID(int cloudId, String deviceUUID);
	
	public void blockUnblockDevice(int cloudId, Device device, boolean flag);

	public void blockOrUnblockUser(int cloudId, String userName, boolean flag);

	public List<SiteDeltaPath> getDeltaTokenForSite(String siteId);

	public UserPolicy getUserPolicy(String user, String componentPath);

	public void saveUserPolicy(UserPolicy userPolicy);

	public void deleteUserPolicy(String user, String componentPath);
	
	public DriveFileInfo getFileInfoForBatch(String batchId, String folderPath);

	public void deleteUserAfterBackup(UsersWOBackup user);

	public void saveUserBeforeBackup(UsersWOBackup user);

	public String getEWSToken(int cloudId);

	public void deleteOldBatchAndFiles(String user, String deviceName, String batchId);

	/**
	 * Adds a device UUID and a version id to the per-item lookups above.
	 */
	public BackUpImage getBackupImageForItemIdAndVersionId(int cloudId, String user, String deviceUUID, String itemId,
			String versionId);

	public void saveBatch(int cloudId, String user, String deviceName, String deviceUUID, String jobType, String status);
	
	public void checkAndDeleteCPFile(int cloudId, String user, String deviceUUID, String itemId, BackUpImage backupImage,
			String status);

	/**
	 * Takes a BackupBatch, while updateBatchDetails takes an ODBBackupBatch plus a task id.
	 */
	public void updateBkpBatchDetails(int cloudId, BackupBatch batchDetails, long expireAfterSeconds);

	public long getTotalFilesCountByDeviceUUID(String deviceUUID);

	public ODBBackupBatch getQueuedBatch(String name, String deviceUUID, String firstName);

	public void updateMsgBatchStatus(ObjectId batchId, String errorCode);

	public List<EventHub> getStartBackupEventHubList(int cloudId);

	public List<OfficeBackupPolicy> getAllOfficeBackupPoliciesForBluKrypt(int cloudId, String odbDomain);

	public void updateOverViewStatusScan(int cloudId, String user, String status);

	public List<EventHub> getFailedStartEventHubList(int cloudId, String user);

	/**
	 * List form of getIncompleteBatch, which returns a single batch for the same cloud and user.
	 */
	public List<BackupBatch> getAllIncompleteBatch(int cloudId, String user);

	public BackupBatch getIncompleteBatch(int cloudId, String user);

	public void updateBatchQueue(int cloudId, ObjectId id);

	public void updateAllIncompleteBatchQueueStatus(int cloudId, String user);

	public void deleteEventHub(int cloudId, String user, String deviceUUID);

	public void updateQueueOrScanProcessing(int cloudId, String user);

	/**
	 * Looks a batch up by ObjectId together with a task id within one cloud.
	 */
	public ODBBackupBatch getODBBackupBatch(int cloudId, ObjectId batchId, String taskId);

	public void updateFullBkpforBatch(int cloudId, String batchId);

	public BackUpImage getBackupImageForItemIdWOStatus(int cloudId, String user, String id, String status);

	public BackupBatch getQueueBatchForFailedMailBox(int cloudId, String userName);

	public void updateBkpBatchDetailsEndTime(int cloudId, BackupBatch batch);

	public boolean isLastVersionDeletedForItemId(int cloudId, String contextUserName, String contextDeviceName,
			String mailMessageId);

	/**
	 * Returns an ODBBackupBatch that callers use in place of the one they passed in.
	 */
	public ODBBackupBatch deleteAndCreateBatch(String name, String deviceName, ODBBackupBatch batch);

	public void checkBatchExistsOrNot(BackupBatch previousBatch, String contextDeviceName);

}
