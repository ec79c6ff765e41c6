/*
 * Maps one backed-up item version to a MongoDB record in a cloud's store, keyed by user, device,
 * item id, version and snapshot time. MSUtilDaoImpl marks deletion by inserting a copy with status
 * DELETED, so the newest record by id shows an item's current state.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "BACKUP_IMAGE")
public class BackUpImage {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String userName;

	@Field
	private String deviceUUID;

	@Field
	private String deviceName;

	@Field
	private String itemId;

	/**
	 * A second item id, searched by getBackupImageForItemIdForCP instead of itemId.
	 */
	@Field
	private String cpItemId;

	/**
	 * Holds DELETED on deletion copies; other values come from callers.
	 */
	@Field
	private String status;

	@Field
	private String snapShotTimestamp;

	/**
	 * Compared either exactly or as a path prefix followed by a slash when reading or deleting
	 * whole subtrees.
	 */
	@Field
	private String folderPath;

	@Field
	private String fileName;

	/**
	 * The value FOLDER marks folder entries.
	 */
	@Field
	private String fileType;

	@Field
	private String versionId;

	/**
	 * Groups images; getThreadSize counts the records that share it.
	 */
	@Field
	private String threadId;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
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

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getCpItemId() {
		return cpItemId;
	}

	public void setCpItemId(String cpItemId) {
		this.cpItemId = cpItemId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSnapShotTimestamp() {
		return snapShotTimestamp;
	}

	public void setSnapShotTimestamp(String snapShotTimestamp) {
		this.snapShotTimestamp = snapShotTimestamp;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

}
