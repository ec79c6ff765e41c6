/*
 * Maps one OFFICE_BACKUP_POLICY document through Spring Data, pairing a policy name with a domain
 * string; the ObjectId key has no accessors and is set through field access.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "OFFICE_BACKUP_POLICY")
public class OfficeBackupPolicy {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String policyName;

	@Field
	private String odbDomain;

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getOdbDomain() {
		return odbDomain;
	}

	public void setOdbDomain(String odbDomain) {
		this.odbDomain = odbDomain;
	}

}
