/*
 * Maps one SITE_DELTA_PATH document through Spring Data, keeping a delta token for a pair of site
 * id and list id together with a domain string, keyed by site and list rather than by user and
 * path as DeltaPath is.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "SITE_DELTA_PATH")
public class SiteDeltaPath {

	/**
	 * Held only for the _id mapping; no accessor reads or writes it.
	 */
	@Id
	@Field
	private ObjectId id;

	@Field
	private String siteId;

	@Field
	private String listId;

	@Field
	private String deltaToken;

	@Field
	private String odbDomain;

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getListId() {
		return listId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public String getDeltaToken() {
		return deltaToken;
	}

	public void setDeltaToken(String deltaToken) {
		this.deltaToken = deltaToken;
	}

	public String getOdbDomain() {
		return odbDomain;
	}

	public void setOdbDomain(String odbDomain) {
		this.odbDomain = odbDomain;
	}

}
