/*
 * Maps one drive item from a backup run to a MongoDB record, tied to a user, device and batch,
 * with its folder path, status and byte size. MSUtilDaoImpl reads and writes it in both the shared
 * store and the per-cloud stores.
 */
package com.pg.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "DRIVE_FILE_INFO")
public class DriveFileInfo {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String itemId;

	@Field
	private String userName;

	@Field
	private String deviceUUID;

	@Field
	private String batchId;

	@Field
	private String folderPath;

	/**
	 * Free text. MSUtilDaoImpl writes DELETED here and filters on BackupBatch.STATUS.FAILED.
	 */
	@Field
	private String status;

	/**
	 * getTotalSizeByBatchId sums this value per batch; it is zero when never set.
	 */
	@Field
	private long size;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

}
