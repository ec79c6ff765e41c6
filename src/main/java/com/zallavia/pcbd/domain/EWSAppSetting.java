/*
 * Maps one EWS_APP_SETTING document in MongoDB through Spring Data, holding only its ObjectId and
 * a token string; unlike several sibling classes it exposes the id through a getter and setter.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "EWS_APP_SETTING")
public class EWSAppSetting {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String token;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
