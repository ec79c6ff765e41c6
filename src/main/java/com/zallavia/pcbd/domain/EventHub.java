/*
 * Maps one EVENT_HUB document through Spring Data: an action and a status string tied to a domain,
 * a user and a device UUID, with a numeric timestamp. Its id has a getter and setter, so the key
 * of a saved entry can be read back.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "EVENT_HUB")
public class EventHub {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String action;

	@Field
	private String odbDomain;

	@Field
	private String userName;

	@Field
	private String deviceUUID;

	@Field
	private String status;

	/**
	 * A primitive long, so it is 0 until set, and an unset timestamp is still written to the
	 * document as 0 rather than left out.
	 */
	@Field
	private long timestamp;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getOdbDomain() {
		return odbDomain;
	}

	public void setOdbDomain(String odbDomain) {
		this.odbDomain = odbDomain;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
