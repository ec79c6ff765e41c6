/*
 * MongoDB record for AUDIT_HISTORY holding only its generated id; MSUtilDaoImpl saves it per
 * cloud.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "AUDIT_HISTORY")
public class AuditHistory {

	@Id
	@Field
	private ObjectId id;

}
