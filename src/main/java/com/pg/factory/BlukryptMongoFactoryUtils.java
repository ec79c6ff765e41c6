package com.pg.factory;

import com.mongodb.client.MongoClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoClientDatabaseFactory;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.convert.NoOpDbRefResolver;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;

/**
 * One MongoTemplate per database, made once: {@code <databaseName>} for the store that does not
 * depend on the cloud, {@code <databaseName>_<cloudId>} for each cloud.
 */
public class BlukryptMongoFactoryUtils {

  private final MongoClient mongoClient;
  private final String databaseName;
  /**
   * Keyed by database name. computeIfAbsent on a ConcurrentHashMap builds each template at most
   * once, even when first calls race.
   */
  private final Map<String, MongoTemplate> templates = new ConcurrentHashMap<>();

  public BlukryptMongoFactoryUtils(MongoClient mongoClient, String databaseName) {
    this.mongoClient = mongoClient;
    this.databaseName = databaseName;
  }

  public MongoTemplate getMongoTemplate() {
    return getTemplate(databaseName);
  }

  public MongoTemplate getParacloudMongoTemplate(int cloudId) {
    // Example: databaseName "backup" and cloudId 7 give database "backup_7". The id is not
    // checked, so -7 gives "backup_-7".
    return getTemplate(databaseName + "_" + cloudId);
  }

  private MongoTemplate getTemplate(String database) {
    return templates.computeIfAbsent(database, name -> {
      // A context per template, so that each database gets its indexes.
      MongoMappingContext context = new MongoMappingContext();
      context.setAutoIndexCreation(true);
      MappingMongoConverter converter = new MappingMongoConverter(NoOpDbRefResolver.INSTANCE, context);
      // The converter is built by hand, so no container calls afterPropertiesSet. It is called
      // here so the converter is initialised before first use.
      converter.afterPropertiesSet();
      return new MongoTemplate(new SimpleMongoClientDatabaseFactory(mongoClient, name), converter);
    });
  }
}
