/*
 * Maps one USER_POLICY document through Spring Data, tying a user name to a component path; the
 * ObjectId key has no accessors and Spring Data sets it through field access.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "USER_POLICY")
public class UserPolicy {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String userName;

	@Field
	private String componentPath;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getComponentPath() {
		return componentPath;
	}

	public void setComponentPath(String componentPath) {
		this.componentPath = componentPath;
	}

}
