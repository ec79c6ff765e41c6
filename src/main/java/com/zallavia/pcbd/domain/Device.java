/*
 * Maps one DEVICE document through Spring Data, keyed by user name and device UUID, holding a
 * blocked flag and two overview status values, one numeric and one textual.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "DEVICE")
public class Device {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String userName;

	@Field
	private String deviceUUID;

	/**
	 * A primitive, so a new Device, or a document read back without this key, has false here
	 * rather than null.
	 */
	@Field
	private boolean blocked;

	/**
	 * Also primitive: it is 0 when never set, whereas overViewScanStatus stays null.
	 */
	@Field
	private int overViewStatus;

	@Field
	private String overViewScanStatus;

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

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public int getOverViewStatus() {
		return overViewStatus;
	}

	public void setOverViewStatus(int overViewStatus) {
		this.overViewStatus = overViewStatus;
	}

	public String getOverViewScanStatus() {
		return overViewScanStatus;
	}

	public void setOverViewScanStatus(String overViewScanStatus) {
		this.overViewScanStatus = overViewScanStatus;
	}

}
