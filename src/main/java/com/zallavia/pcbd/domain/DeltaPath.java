/*
 * Maps one DELTA_PATH document in MongoDB through Spring Data, tying a user name and a path to a
 * delta link and a task value; every @Field here names no other key, so each value is stored under
 * its Java name.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "DELTA_PATH")
public class DeltaPath {

	/**
	 * Mapped to _id through Spring Data's field access, since no getter or setter exposes it.
	 */
	@Id
	@Field
	private ObjectId id;

	@Field
	private String userName;

	@Field
	private String path;

	@Field
	private String task;

	@Field
	private String deltaLink;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getDeltaLink() {
		return deltaLink;
	}

	public void setDeltaLink(String deltaLink) {
		this.deltaLink = deltaLink;
	}

}
