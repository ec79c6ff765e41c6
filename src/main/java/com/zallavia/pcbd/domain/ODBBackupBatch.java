/*
 * Adds a task id and an expiry date to the inherited BackupBatch fields and stores the result in
 * its own ODB_BACKUP_BATCH collection.
 */
package com.zallavia.pcbd.domain;

import java.util.Date;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "ODB_BACKUP_BATCH")
public class ODBBackupBatch extends BackupBatch {

	@Field
	private String taskId;

	/**
	 * With expireAfterSeconds 0 this TTL index has MongoDB delete the document once this date has
	 * passed; a document with a null date here is never expired.
	 */
	@Indexed(expireAfterSeconds = 0)
	@Field
	private Date expireAt;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Date getExpireAt() {
		return expireAt;
	}

	public void setExpireAt(Date expireAt) {
		this.expireAt = expireAt;
	}

}
