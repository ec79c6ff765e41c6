/*
 * Maps one JOB_CONFIG document through Spring Data; besides its ObjectId key, which has no
 * accessors, it carries only a server name.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "JOB_CONFIG")
public class JobConfig {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String serverName;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

}
