/*
 * Maps one component's mount flag and last update time to a BLOB_FUSE_DETAILS document.
 * BlobFuseDaoImpl finds the record by componentName and replaces it whole, inserting it when none
 * exists.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "BLOB_FUSE_DETAILS")
public class BlobFuse {

	@Id
	@Field
	private ObjectId id;

	@Field
	private boolean mounted;

	@Field
	private long lastUpdatedTimestamp;

	/**
	 * Query key for both reads and upserts. The DAO overwrites it with its componentName argument
	 * before saving.
	 */
	@Field
	private String componentName;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public boolean isMounted() {
		return mounted;
	}

	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}

	public long getLastUpdatedTimestamp() {
		return lastUpdatedTimestamp;
	}

	public void setLastUpdatedTimestamp(long lastUpdatedTimestamp) {
		this.lastUpdatedTimestamp = lastUpdatedTimestamp;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

}
