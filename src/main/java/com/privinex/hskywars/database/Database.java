/*
 * Defines the storage contract: connecting and closing, creating tables, creating, checking,
 * loading and saving player data by UUID or HData, and reading top lists by type.
 */
package com.privinex.hskywars.database;

import com.privinex.hskywars.options.tops.Top;

import java.sql.Connection;
import java.util.List;
import java.util.UUID;

public interface Database {

    List<Top> getTop(String type);

    void createTables();

    void save(HData data);

    void load(HData data);

    void create(UUID uuid, String name);

    Connection getConnection();

    void close();

    boolean connect();

    boolean exist(UUID uuid);

    String table();

    String type();

}
