/*
 * MongoDB record in DNS_PROXY_SERVER holding one public IP string; DNSResolverDaoImpl returns all
 * of them for a cloud.
 */
package com.zallavia.pcbd.domain;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Document(collection = "DNS_PROXY_SERVER")
public class DNSProxyServer {

	@Id
	@Field
	private ObjectId id;

	@Field
	private String publicIp;

	public String getPublicIp() {
		return publicIp;
	}

	public void setPublicIp(String publicIp) {
		this.publicIp = publicIp;
	}

}
