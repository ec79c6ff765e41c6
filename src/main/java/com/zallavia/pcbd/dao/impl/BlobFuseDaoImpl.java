package com.zallavia.pcbd.dao.impl;

import com.zallavia.pcbd.dao.BlobFuseDao;
import com.zallavia.pcbd.domain.BlobFuse;
import com.pg.factory.BlukryptMongoFactoryUtils;

import org.springframework.data.mongodb.core.FindAndReplaceOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/**
 * Mongo access for blob-fuse details. The factory must be injected through the setter before any
 * call; otherwise the field is null.
 */
public class BlobFuseDaoImpl implements BlobFuseDao {

  BlukryptMongoFactoryUtils blukryptMongoFactoryUtils;

  /**
   * @return the blukryptMongoFactoryUtils
   */
  public BlukryptMongoFactoryUtils getBlukryptMongoFactoryUtils() {
    return blukryptMongoFactoryUtils;
  }

  /**
   * @param blukryptMongoFactoryUtils
   *          the blukryptMongoFactoryUtils to set
   */
  public void setBlukryptMongoFactoryUtils(BlukryptMongoFactoryUtils blukryptMongoFactoryUtils) {
    this.blukryptMongoFactoryUtils = blukryptMongoFactoryUtils;
  }

  /**
   * This method is used to update the blob fuse details
   */
  @Override
  public void updateblobFuseDeatils(int cloudId, BlobFuse blobFuseDetails, String componentName) {
    // The template is chosen per cloud, so the same component name in two clouds gives two
    // separate records.
    MongoTemplate mongoTemplate =
        blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);

    Query query = new Query(Criteria.where("componentName").is(componentName));
    // Sets the component name on the object so the stored document carries the name that
    // getblobFuseDeatils filters on.
    blobFuseDetails.setComponentName(componentName);
    // Replaces the component's record in this cloud, or inserts it when there is none yet.
    mongoTemplate.findAndReplace(query, blobFuseDetails, FindAndReplaceOptions.options().upsert());

  }

  /**
   * This method is used to get the blob fuse details*/

  @Override
  public BlobFuse getblobFuseDeatils(int cloudId, String componentName) {

    MongoTemplate mongoTemplate =
        blukryptMongoFactoryUtils.getParacloudMongoTemplate(cloudId);
    Query query = new Query(
    Criteria.where("componentName").is(componentName));
    // findOne returns null when no record exists for the component, and returns just one document
    // if several match.
    return mongoTemplate.findOne(query, BlobFuse.class);
  }
}
