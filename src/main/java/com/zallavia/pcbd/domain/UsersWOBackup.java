/*
 * Maps one USERS_WO_BACKUP document through Spring Data; besides its ObjectId key it holds only a
 * user name.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "USERS_WO_BACKUP")
public class UsersWOBackup {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
