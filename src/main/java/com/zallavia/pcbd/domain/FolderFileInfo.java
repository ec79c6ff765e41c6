/*
 * Maps one FOLDER_FILE_INFO document through Spring Data, linking a user name and a folder path to
 * an item id; the ObjectId key has no accessors and Spring Data fills it through field access.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "FOLDER_FILE_INFO")
public class FolderFileInfo {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String userName;

	@Field
	private String folderPath;

	@Field
	private String itemId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

}
