/*
 * Reads and writes the mount record for a named component within one cloud.
 */
package com.zallavia.pcbd.dao;

import com.zallavia.pcbd.domain.BlobFuse;

public interface BlobFuseDao {

  // pcbd mount

  public void updateblobFuseDeatils(int cloudId, BlobFuse blobFuseDetails, String componentName);

  public BlobFuse getblobFuseDeatils(int cloudId, String componentName);

}
