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
 * Hands the DAOs their MongoTemplates: one database for the store that does not depend on the
 * cloud, and one more for each cloud, named {@code <databaseName>_<cloudId>}. Each template is made
 * once and creates the indexes that the domain classes declare.
 */
public class BlukryptMongoFactoryUtils {

  private final MongoClient mongoClient;
  private final String databaseName;
  private final Map<String, MongoTemplate> templates = new ConcurrentHashMap<>();

  public BlukryptMongoFactoryUtils(MongoClient mongoClient, String databaseName) {
    this.mongoClient = mongoClient;
    this.databaseName = databaseName;
  }

  public MongoTemplate getParacloudMongoTemplate(int cloudId) {
    return getTemplate(databaseName + "_" + cloudId);
  }

  private MongoTemplate getTemplate(String database) {
    return templates.computeIfAbsent(database, name -> {
      // A context per template, so each database gets its own indexes.
      MongoMappingContext context = new MongoMappingContext();
      context.setAutoIndexCreation(true);
      MappingMongoConverter converter = new MappingMongoConverter(NoOpDbRefResolver.INSTANCE, context);
      converter.afterPropertiesSet();
      return new MongoTemplate(new SimpleMongoClientDatabaseFactory(mongoClient, name), converter);
    });
  }
}
