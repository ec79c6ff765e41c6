/*
 * Maps one backup run to a document in the BACKUP_BATCH collection, holding the user and device
 * that ran it, its start and end times, file counts and sizes, status and processing flags. Spring
 * Data reads and writes the @Field members, while the two @Transient members, the policy name and
 * policy object, live only in memory and are gone after a reload. The compound indexes cover
 * lookups by user, device and job type, and by job type and status, optionally with device type
 * and underProcessing. Renaming any of those fields changes both the stored key and what the index
 * definitions refer to.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.Transient;
import org.springframework.data.mongodb.core.index.CompoundIndex;
import org.springframework.data.mongodb.core.index.CompoundIndexes;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 
 * This Object is for maintaining the statistics of each backup process.
 *
 */

@Document(collection = "BACKUP_BATCH")
@CompoundIndexes({ @CompoundIndex(name = "userName_1_deviceName_1_jobType_1", def = "{'userName' : 1, 'deviceName':1, 'jobType':1}"),
		@CompoundIndex(name = "jobType_1_status_1", def = "{'jobType':1, 'status':1}"),
		@CompoundIndex(name = "jobType_1_status_1_deviceType_1_underProcessing",
				def = "{'jobType':1, 'status':1, 'deviceType':1, 'underProcessing':1 }") })
public class BackupBatch {

	// status is held as a plain String, so code using these constants must convert with name() and
	// valueOf(). valueOf throws IllegalArgumentException on stored text that matches none of them.
	public enum STATUS {
		STARTED, COMPLETED, FAILED, INTERRUPTED, SCANNING, QUEUED, PAUSED, WAITING_FOR_BACKUP
	};

	// Null on a new object until the document is first inserted and an ObjectId is assigned.
	@Id
	@Field
	private ObjectId id;

	// Indexed on its own and also the first key of the userName, deviceName, jobType compound
	// index.
	@Field
	@Indexed
	private String userName;

	@Field
	@Indexed
	private String deviceName;

	@Field
	@Indexed
	private String deviceUUID;

	// Start and end are primitive longs, so a document missing either key loads as 0 rather than
	// null.
	@Field
	private long batchStartTimestamp;

	@Field
	private long batchEndTimestamp;

	@Field
	private long noOfFiles;

	// Uploaded size and the file counts are Strings, while noOfFiles and the byte sizes below are
	// longs. Arithmetic on them needs parsing, and Long.parseLong throws NumberFormatException on
	// null or non-numeric text.
	@Field
	private String uploadedSize;

	@Field
	private String uploadedFiles;

	@Field
	private String totalNoOfFiles;

	@Field
	private String status;

	// Leads two of the three compound indexes, so queries filtering by jobType first can use them.
	@Field
	private String jobType;

	@Field
	private String errorCode;

	// Stored as a String, unlike the long batch timestamps, so it cannot be compared with them
	// without conversion.
	@Field
	private String crawlTimestamp; // timestamp of the backup crawl.

	@Field
	private long totalSizeToUpload; // total size of the batch.

	@Field
	private String rapidRestoreStatus;

	// Not persisted: after a batch is read back this field and oneDriveBackupPolicy are null until
	// the caller sets them again.
	@Transient
	private String odbPolicyName; // transient variable

	// Reached through getOfficeBackupPolicy and setOfficeBackupPolicy, whose names differ from the
	// field's.
	@Transient
	private OfficeBackupPolicy oneDriveBackupPolicy;

	@Field
	private long encryptedFilesSize;

	@Field
	private long deletedFilesSize;

	@Field
	private long newFilesSize;

	@Field
	private String newTotalNoOfFiles;

	@Field
	private String newAttemptedNoOfFiles;

	@Field
	private String newSuccessFulBkpNoOfFiles;

	// Defaults to false, so a batch counts as not full unless it is set explicitly.
	@Field
	private boolean isFullBackup;

	@Field
	private boolean latestBatch;

	// Indexed alone and also the third key of the jobType, status, deviceType, underProcessing
	// compound index.
	@Field
	@Indexed

	private String deviceType;

	// Last key of that compound index, so a query on jobType, status, deviceType and this flag can
	// be served by one index. It is false on a new batch.
	@Field
	@Indexed

	private boolean underProcessing; // Will be true when BackupBatch is picked by the thread to be processed

	// Independent of status. It defaults to false and has its own single-field index.
	@Field
	@Indexed

	private boolean scanCompleted; // Will be true when scanning is complete.

	public boolean isLatestBatch() {
		return latestBatch;
	}

	public void setLatestBatch(boolean latestBatch) {
		this.latestBatch = latestBatch;
	}

	public boolean isScanCompleted() {
		return scanCompleted;
	}

	public void setScanCompleted(boolean scanCompleted) {
		this.scanCompleted = scanCompleted;
	}

	/**
	 * @return the underProcessing
	 */
	public boolean isUnderProcessing() {
		return underProcessing;
	}

	/**
	 * @param underProcessing the underProcessing to set
	 */
	public void setUnderProcessing(boolean underProcessing) {
		this.underProcessing = underProcessing;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

  public boolean isFullBackup() {
		return isFullBackup;
	}

	public void setFullBackup(boolean isFullBackup) {
		this.isFullBackup = isFullBackup;
	}

	public String getNewTotalNoOfFiles() {
	    return newTotalNoOfFiles;
	  }

	  public void setNewTotalNoOfFiles(String newTotalNoOfFiles) {
	    this.newTotalNoOfFiles = newTotalNoOfFiles;
	  }

	public String getNewAttemptedNoOfFiles() {
		return newAttemptedNoOfFiles;
	}

	public void setNewAttemptedNoOfFiles(String newAttemptedNoOfFiles) {
		this.newAttemptedNoOfFiles = newAttemptedNoOfFiles;
	}

	public String getNewSuccessFulBkpNoOfFiles() {
		return newSuccessFulBkpNoOfFiles;
	}

	public void setNewSuccessFulBkpNoOfFiles(String newSuccessFulBkpNoOfFiles) {
		this.newSuccessFulBkpNoOfFiles = newSuccessFulBkpNoOfFiles;
	}

	// Returns the transient policy object, which is null after a database load until it is set
	// again.
	public OfficeBackupPolicy getOfficeBackupPolicy() {
		return oneDriveBackupPolicy;
	}

	public void setOfficeBackupPolicy(OfficeBackupPolicy oneDriveBackupPolicy) {
		this.oneDriveBackupPolicy = oneDriveBackupPolicy;
	}

	public String getOdbPolicyName() {
		return odbPolicyName;
	}

	public void setOdbPolicyName(String odbPolicyName) {
		this.odbPolicyName = odbPolicyName;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public long getBatchStartTimestamp() {
		return batchStartTimestamp;
	}

	public void setBatchStartTimestamp(long batchStartTimestamp) {
		this.batchStartTimestamp = batchStartTimestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getBatchEndTimestamp() {
		return batchEndTimestamp;
	}

	public void setBatchEndTimestamp(long batchEndTimestamp) {
		this.batchEndTimestamp = batchEndTimestamp;
	}

	public long getNoOfFiles() {
		return noOfFiles;
	}

	public void setNoOfFiles(long noOfFiles) {
		this.noOfFiles = noOfFiles;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getUploadedSize() {
		return uploadedSize;
	}

	public void setUploadedSize(String uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public String getUploadedFiles() {
		return uploadedFiles;
	}

	public void setUploadedFiles(String uploadedFiles) {
		this.uploadedFiles = uploadedFiles;
	}

	public String getTotalNoOfFiles() {
		return totalNoOfFiles;
	}

	public void setTotalNoOfFiles(String totalNoOfFiles) {
		this.totalNoOfFiles = totalNoOfFiles;
	}

	@Override
	public String toString() {
		// Only the id is printed, so log lines show no user, device or status, and the id reads
		// null before insert.
		StringBuilder sb = new StringBuilder("BackupBatch: \n");
		sb.append("\t backupBatchId\t\t").append(id);
		return sb.toString();
	}

	/**
	 * @return the crawlTimestamp
	 */
	public String getCrawlTimestamp() {
		return crawlTimestamp;
	}

	/**
	 * @param crawlTimestamp
	 *          the crawlTimestamp to set
	 */
	public void setCrawlTimestamp(String crawlTimestamp) {
		this.crawlTimestamp = crawlTimestamp;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *          the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName
	 *          the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return the deviceUUID
	 */
	public String getDeviceUUID() {
		return deviceUUID;
	}

	/**
	 * @param deviceUUID
	 *          the deviceUUID to set
	 */
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public long getTotalSizeToUpload() {
		return totalSizeToUpload;
	}

	public void setTotalSizeToUpload(long totalSizeToUpload) {
		this.totalSizeToUpload = totalSizeToUpload;
	}

	public long getEncryptedFilesSize() {
		return encryptedFilesSize;
	}

	public void setEncryptedFilesSize(long encryptedFilesSize) {
		this.encryptedFilesSize = encryptedFilesSize;
	}

	public long getDeletedFilesSize() {
		return deletedFilesSize;
	}

	public void setDeletedFilesSize(long deletedFilesSize) {
		this.deletedFilesSize = deletedFilesSize;
	}

	public long getNewFilesSize() {
		return newFilesSize;
	}

	/**
	 * @return the rapidRestoreStatus
	 */
	public String getRapidRestoreStatus() {
		return rapidRestoreStatus;
	}

	/**
	 * @param rapidRestoreStatus
	 *          the rapidRestoreStatus to set
	 */
	public void setRapidRestoreStatus(String rapidRestoreStatus) {
		this.rapidRestoreStatus = rapidRestoreStatus;
	}

	public void setNewFilesSize(long newFilesSize) {
		this.newFilesSize = newFilesSize;
	}

	
}
