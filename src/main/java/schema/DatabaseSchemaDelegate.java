/*
 * Creates, drops and checks eight related tables: contractors and their category links, unions and
 * their list items, workflows, a workflows_bag table keyed by workflow handle, and the category
 * and union links for workflows. createAllTables sends CREATE TABLE and CREATE INDEX statements
 * through ApduDocumentHelper.executeSql and stores an identity string in room_master_table, and
 * dropAllTables removes the same eight data tables. onValidateSchema builds the expected shape of
 * each table in memory and compares it with what AppUtils3.readTableInfo reads back from the live
 * connection. The column, foreign-key and index descriptions in onValidateSchema must stay in step
 * with the SQL in createAllTables, because any difference makes validation fail. onOpen turns on
 * foreign-key enforcement before handing the connection to the database object.
 */
package schema;

import delegate.CandidateState;

import idpoint.datasource_storage.database.Database_Impl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import app.room.BitUtils;

import app.util5.ApduDocumentHelper;
import app.util5.MapValueExtractorsKt;
import app.util5.AppUtils3;

import app.list.SurfaceHelpersKt;

import store.StoreProvider;


/**
 * Creates, drops and validates the tables of the storage database.
 */
public final class DatabaseSchemaDelegate extends CandidateState {
    /**
     * Database object given at construction; onOpen passes each opened connection to its onCreate.
     */
    public final Database_Impl database;

    /**
     * The first string passed to the superclass is the same value that createAllTables writes into
     * room_master_table, so changing one without the other leaves the stored identity and the
     * constructor value out of step.
     */
    public DatabaseSchemaDelegate(Database_Impl impl) {
        super(1, "c83fb05cab3f9e65cfbeae3f115d80b7", "df6754b7dd0c8d11838e9998d5609294");
        this.database = impl;
    }

    /**
     * Every statement uses IF NOT EXISTS, so on a database that already holds some of these tables
     * only the missing tables and indexes are created, and existing tables keep their rows and
     * their current definitions.
     */
    @Override
    public final void createAllTables(StoreProvider connection) {
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `contractors` (`id` TEXT NOT NULL, `status` TEXT NOT NULL, `status_time` INTEGER, `name` TEXT, `inn` TEXT, `kpp` TEXT, `ogrn` TEXT, `operator` TEXT, `roaming_guid` TEXT, `address` TEXT, `employees` TEXT NOT NULL, PRIMARY KEY(`id`))");
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `contractors_category_item` (`category` TEXT NOT NULL, `contractor_id` TEXT NOT NULL, `list_order` INTEGER NOT NULL, PRIMARY KEY(`category`, `contractor_id`), FOREIGN KEY(`contractor_id`) REFERENCES `contractors`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_contractors_category_item_category` ON `contractors_category_item` (`category`)");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_contractors_category_item_contractor_id` ON `contractors_category_item` (`contractor_id`)");
        // unions declares a foreign key to workflows, which is created further down; SQLite
        // accepts a reference to a table that does not exist yet and checks it only when rows are
        // written, so this order works.
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `unions` (`handle` INTEGER NOT NULL, `title` TEXT, `update_time` INTEGER, `workflows_life_loaded_items` INTEGER NOT NULL, `workflows_life_all_loads` INTEGER NOT NULL, `workflows_life_reload_time` INTEGER NOT NULL, `actual_workflow_handle` INTEGER, PRIMARY KEY(`handle`), FOREIGN KEY(`actual_workflow_handle`) REFERENCES `workflows`(`handle`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_unions_actual_workflow_handle` ON `unions` (`actual_workflow_handle`)");
        // The primary key is union_handle alone, so each union can appear at most once in this
        // table, and deleting a union removes its row through the cascade.
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `unions_item` (`union_handle` INTEGER NOT NULL, `list_order` INTEGER NOT NULL, PRIMARY KEY(`union_handle`), FOREIGN KEY(`union_handle`) REFERENCES `unions`(`handle`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_unions_item_union_handle` ON `unions_item` (`union_handle`)");
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `workflows` (`handle` INTEGER NOT NULL, `type` TEXT NOT NULL, `role` TEXT NOT NULL, `title` TEXT, `state` TEXT NOT NULL, `state_message` TEXT, `certificate_name` TEXT, `certificate_state` TEXT NOT NULL, `certificate_validity_period` INTEGER, `certificate_variant` TEXT NOT NULL, `contractor_name` TEXT, `time` INTEGER, PRIMARY KEY(`handle`))");
        // workflows_bag declares no foreign key, so deleting a workflow does not remove its row
        // here through SQLite.
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `workflows_bag` (`workflow_handle` INTEGER NOT NULL, `create_time` INTEGER, `update_time` INTEGER, `union_title` TEXT, `error` TEXT, `error_message` TEXT, `certificate` TEXT, `documents` TEXT, `documents_archive` TEXT, PRIMARY KEY(`workflow_handle`))");
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `workflows_category_item` (`category` TEXT NOT NULL, `workflow_handle` INTEGER NOT NULL, `list_order` INTEGER NOT NULL, `list_time` INTEGER, PRIMARY KEY(`category`, `workflow_handle`), FOREIGN KEY(`workflow_handle`) REFERENCES `workflows`(`handle`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_workflows_category_item_category` ON `workflows_category_item` (`category`)");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_workflows_category_item_workflow_handle` ON `workflows_category_item` (`workflow_handle`)");
        // Only workflow_handle references another table; union_handle is indexed but carries no
        // foreign key, so deleting a union does not cascade into these rows.
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS `workflows_union_item` (`union_handle` INTEGER NOT NULL, `workflow_handle` INTEGER NOT NULL, `list_order` INTEGER NOT NULL, PRIMARY KEY(`union_handle`, `workflow_handle`), FOREIGN KEY(`workflow_handle`) REFERENCES `workflows`(`handle`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_workflows_union_item_union_handle` ON `workflows_union_item` (`union_handle`)");
        ApduDocumentHelper.executeSql(connection, "CREATE INDEX IF NOT EXISTS `index_workflows_union_item_workflow_handle` ON `workflows_union_item` (`workflow_handle`)");
        // INSERT OR REPLACE keeps a single row with id 42, overwriting it rather than failing or
        // adding a second row when this method runs again on the same database.
        ApduDocumentHelper.executeSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ApduDocumentHelper.executeSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c83fb05cab3f9e65cfbeae3f115d80b7')");
    }

    /**
     * Drops only the eight data tables; SQLite removes each table's indexes along with the table,
     * and room_master_table is left in place with its identity row.
     */
    @Override
    public final void dropAllTables(StoreProvider connection) {
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `contractors`");
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `contractors_category_item`");
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `unions`");
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `unions_item`");
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `workflows`");
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `workflows_bag`");
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `workflows_category_item`");
        ApduDocumentHelper.executeSql(connection, "DROP TABLE IF EXISTS `workflows_union_item`");
    }

    /**
     * Left empty, so nothing beyond the statements in createAllTables runs for this hook.
     */
    @Override
    public final void onCreate(StoreProvider connection) {
    }

    @Override
    public final void onOpen(StoreProvider connection) {
        ApduDocumentHelper.executeSql(connection, "PRAGMA foreign_keys = ON");
        this.database.onCreate(connection);
    }

    @Override
    public final void onPreMigrate(StoreProvider connection) {
    }

    /**
     * The only post-migration step is handing the connection to
     * MapValueExtractorsKt.dropFtsSyncTriggers.
     */
    @Override
    public final void onPostMigrate(StoreProvider connection) {
        MapValueExtractorsKt.dropFtsSyncTriggers(connection);
    }

    /**
     * Checks the tables in the same order as createAllTables and stops at the first table whose
     * expected TableSchema does not equal the one read from the connection. The result is
     * BitUtils(true, null) only when all eight tables match. For example, if the live contractors
     * table lacked the employees column, the first comparison fails and the result is false with a
     * message naming contractors, and no later table is read.
     */
    @Override
    public final BitUtils onValidateSchema(StoreProvider connection) {
        // Holds the schema read for the last table, workflows_union_item, so the final success
        // check and the final failure message can both use it.
        TableSchema readTableInfo;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The arguments follow the SQL: the boolean is true exactly for NOT NULL columns, and the
        // integer after it is the column's position in the primary key, or 0 when the column is
        // not part of the key. For example, id is TEXT NOT NULL and the only key column, giving
        // true and 1, while status_time is nullable and not a key column, giving false and 0.
        linkedHashMap.put("id", new TableColumn("id", "TEXT", true, 1, null, 1));
        linkedHashMap.put("status", new TableColumn("status", "TEXT", true, 0, null, 1));
        linkedHashMap.put("status_time", new TableColumn("status_time", "INTEGER", false, 0, null, 1));
        linkedHashMap.put("name", new TableColumn("name", "TEXT", false, 0, null, 1));
        linkedHashMap.put("inn", new TableColumn("inn", "TEXT", false, 0, null, 1));
        linkedHashMap.put("kpp", new TableColumn("kpp", "TEXT", false, 0, null, 1));
        linkedHashMap.put("ogrn", new TableColumn("ogrn", "TEXT", false, 0, null, 1));
        linkedHashMap.put("operator", new TableColumn("operator", "TEXT", false, 0, null, 1));
        linkedHashMap.put("roaming_guid", new TableColumn("roaming_guid", "TEXT", false, 0, null, 1));
        linkedHashMap.put("address", new TableColumn("address", "TEXT", false, 0, null, 1));
        linkedHashMap.put("employees", new TableColumn("employees", "TEXT", true, 0, null, 1));
        // contractors declares no foreign keys and no indexes in createAllTables, so both expected
        // sets are empty.
        TableSchema tableInfo = new TableSchema("contractors", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        TableSchema readTableInfo2 = AppUtils3.readTableInfo(connection, "contractors");
        // On a mismatch the message gives the table name and an entity class name, followed by the
        // expected and the found descriptions, so the log shows both shapes side by side.
        if (!tableInfo.equals(readTableInfo2)) {
            return new BitUtils(false, "contractors(idpoint.datasource_storage.database.entity.Contractor).\n Expected:\n" + tableInfo + "\n Found:\n" + readTableInfo2);
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        linkedHashMap2.put("category", new TableColumn("category", "TEXT", true, 1, null, 1));
        // category gets key position 1 and contractor_id position 2, following their order in
        // PRIMARY KEY(category, contractor_id).
        linkedHashMap2.put("contractor_id", new TableColumn("contractor_id", "TEXT", true, 2, null, 1));
        linkedHashMap2.put("list_order", new TableColumn("list_order", "INTEGER", true, 0, null, 1));
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // The arguments mirror ON DELETE CASCADE ON UPDATE NO ACTION: the referenced table, the
        // delete action, the update action, then the local and referenced column lists, each
        // holding a single column here.
        linkedHashSet.add(new ForeignKeyDef("contractors", "CASCADE", "NO ACTION", SurfaceHelpersKt.wrapSingle("contractor_id"), SurfaceHelpersKt.wrapSingle("id")));
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        // Both indexes cover one ascending column each, and their names are spelled exactly as in
        // the CREATE INDEX statements of createAllTables.
        linkedHashSet2.add(new IndexInfo("index_contractors_category_item_category", false, SurfaceHelpersKt.wrapSingle("category"), SurfaceHelpersKt.wrapSingle("ASC")));
        linkedHashSet2.add(new IndexInfo("index_contractors_category_item_contractor_id", false, SurfaceHelpersKt.wrapSingle("contractor_id"), SurfaceHelpersKt.wrapSingle("ASC")));
        TableSchema tableInfo2 = new TableSchema("contractors_category_item", linkedHashMap2, linkedHashSet, linkedHashSet2);
        TableSchema readTableInfo3 = AppUtils3.readTableInfo(connection, "contractors_category_item");
        if (!tableInfo2.equals(readTableInfo3)) {
            return new BitUtils(false, "contractors_category_item(idpoint.datasource_storage.database.entity.ContractorCategoryItem).\n Expected:\n" + tableInfo2 + "\n Found:\n" + readTableInfo3);
        }
        LinkedHashMap linkedHashMap3 = new LinkedHashMap();
        linkedHashMap3.put("handle", new TableColumn("handle", "INTEGER", true, 1, null, 1));
        linkedHashMap3.put("title", new TableColumn("title", "TEXT", false, 0, null, 1));
        linkedHashMap3.put("update_time", new TableColumn("update_time", "INTEGER", false, 0, null, 1));
        linkedHashMap3.put("workflows_life_loaded_items", new TableColumn("workflows_life_loaded_items", "INTEGER", true, 0, null, 1));
        linkedHashMap3.put("workflows_life_all_loads", new TableColumn("workflows_life_all_loads", "INTEGER", true, 0, null, 1));
        linkedHashMap3.put("workflows_life_reload_time", new TableColumn("workflows_life_reload_time", "INTEGER", true, 0, null, 1));
        // actual_workflow_handle is nullable (false), which the SET NULL delete rule below relies
        // on, since deleting the referenced workflow writes NULL into this column.
        linkedHashMap3.put("actual_workflow_handle", new TableColumn("actual_workflow_handle", "INTEGER", false, 0, null, 1));
        LinkedHashSet linkedHashSet3 = new LinkedHashSet();
        // SET NULL corresponds to ON DELETE SET NULL in the unions CREATE TABLE statement, and the
        // local column actual_workflow_handle points to handle in workflows.
        linkedHashSet3.add(new ForeignKeyDef("workflows", "SET NULL", "NO ACTION", SurfaceHelpersKt.wrapSingle("actual_workflow_handle"), SurfaceHelpersKt.wrapSingle("handle")));
        LinkedHashSet linkedHashSet4 = new LinkedHashSet();
        linkedHashSet4.add(new IndexInfo("index_unions_actual_workflow_handle", false, SurfaceHelpersKt.wrapSingle("actual_workflow_handle"), SurfaceHelpersKt.wrapSingle("ASC")));
        TableSchema tableInfo3 = new TableSchema("unions", linkedHashMap3, linkedHashSet3, linkedHashSet4);
        TableSchema readTableInfo4 = AppUtils3.readTableInfo(connection, "unions");
        if (!tableInfo3.equals(readTableInfo4)) {
            return new BitUtils(false, "unions(idpoint.datasource_storage.database.entity.Union).\n Expected:\n" + tableInfo3 + "\n Found:\n" + readTableInfo4);
        }
        LinkedHashMap linkedHashMap4 = new LinkedHashMap();
        linkedHashMap4.put("union_handle", new TableColumn("union_handle", "INTEGER", true, 1, null, 1));
        linkedHashMap4.put("list_order", new TableColumn("list_order", "INTEGER", true, 0, null, 1));
        LinkedHashSet linkedHashSet5 = new LinkedHashSet();
        // A deleted union removes its unions_item row through CASCADE, matching the CREATE TABLE
        // clause on union_handle.
        linkedHashSet5.add(new ForeignKeyDef("unions", "CASCADE", "NO ACTION", SurfaceHelpersKt.wrapSingle("union_handle"), SurfaceHelpersKt.wrapSingle("handle")));
        LinkedHashSet linkedHashSet6 = new LinkedHashSet();
        linkedHashSet6.add(new IndexInfo("index_unions_item_union_handle", false, SurfaceHelpersKt.wrapSingle("union_handle"), SurfaceHelpersKt.wrapSingle("ASC")));
        TableSchema tableInfo4 = new TableSchema("unions_item", linkedHashMap4, linkedHashSet5, linkedHashSet6);
        TableSchema readTableInfo5 = AppUtils3.readTableInfo(connection, "unions_item");
        if (!tableInfo4.equals(readTableInfo5)) {
            return new BitUtils(false, "unions_item(idpoint.datasource_storage.database.entity.UnionItem).\n Expected:\n" + tableInfo4 + "\n Found:\n" + readTableInfo5);
        }
        LinkedHashMap linkedHashMap5 = new LinkedHashMap();
        linkedHashMap5.put("handle", new TableColumn("handle", "INTEGER", true, 1, null, 1));
        linkedHashMap5.put("type", new TableColumn("type", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("role", new TableColumn("role", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("title", new TableColumn("title", "TEXT", false, 0, null, 1));
        linkedHashMap5.put("state", new TableColumn("state", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("state_message", new TableColumn("state_message", "TEXT", false, 0, null, 1));
        linkedHashMap5.put("certificate_name", new TableColumn("certificate_name", "TEXT", false, 0, null, 1));
        linkedHashMap5.put("certificate_state", new TableColumn("certificate_state", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("certificate_validity_period", new TableColumn("certificate_validity_period", "INTEGER", false, 0, null, 1));
        linkedHashMap5.put("certificate_variant", new TableColumn("certificate_variant", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("contractor_name", new TableColumn("contractor_name", "TEXT", false, 0, null, 1));
        linkedHashMap5.put("time", new TableColumn("time", "INTEGER", false, 0, null, 1));
        // workflows is referenced by other tables but declares no foreign keys or indexes of its
        // own, so both sets are empty.
        TableSchema tableInfo5 = new TableSchema("workflows", linkedHashMap5, new LinkedHashSet(), new LinkedHashSet());
        TableSchema readTableInfo6 = AppUtils3.readTableInfo(connection, "workflows");
        if (!tableInfo5.equals(readTableInfo6)) {
            return new BitUtils(false, "workflows(idpoint.datasource_storage.database.entity.Workflow).\n Expected:\n" + tableInfo5 + "\n Found:\n" + readTableInfo6);
        }
        LinkedHashMap linkedHashMap6 = new LinkedHashMap();
        linkedHashMap6.put("workflow_handle", new TableColumn("workflow_handle", "INTEGER", true, 1, null, 1));
        linkedHashMap6.put("create_time", new TableColumn("create_time", "INTEGER", false, 0, null, 1));
        linkedHashMap6.put("update_time", new TableColumn("update_time", "INTEGER", false, 0, null, 1));
        linkedHashMap6.put("union_title", new TableColumn("union_title", "TEXT", false, 0, null, 1));
        linkedHashMap6.put("error", new TableColumn("error", "TEXT", false, 0, null, 1));
        linkedHashMap6.put("error_message", new TableColumn("error_message", "TEXT", false, 0, null, 1));
        linkedHashMap6.put("certificate", new TableColumn("certificate", "TEXT", false, 0, null, 1));
        linkedHashMap6.put("documents", new TableColumn("documents", "TEXT", false, 0, null, 1));
        linkedHashMap6.put("documents_archive", new TableColumn("documents_archive", "TEXT", false, 0, null, 1));
        // workflows_bag has only its single-column key and no foreign keys or indexes, so both
        // sets are empty.
        TableSchema tableInfo6 = new TableSchema("workflows_bag", linkedHashMap6, new LinkedHashSet(), new LinkedHashSet());
        TableSchema readTableInfo7 = AppUtils3.readTableInfo(connection, "workflows_bag");
        if (!tableInfo6.equals(readTableInfo7)) {
            return new BitUtils(false, "workflows_bag(idpoint.datasource_storage.database.entity.WorkflowBag).\n Expected:\n" + tableInfo6 + "\n Found:\n" + readTableInfo7);
        }
        LinkedHashMap linkedHashMap7 = new LinkedHashMap();
        linkedHashMap7.put("category", new TableColumn("category", "TEXT", true, 1, null, 1));
        linkedHashMap7.put("workflow_handle", new TableColumn("workflow_handle", "INTEGER", true, 2, null, 1));
        linkedHashMap7.put("list_order", new TableColumn("list_order", "INTEGER", true, 0, null, 1));
        // list_time is the only nullable column in this table, matching `list_time` INTEGER
        // without NOT NULL in the SQL.
        linkedHashMap7.put("list_time", new TableColumn("list_time", "INTEGER", false, 0, null, 1));
        LinkedHashSet linkedHashSet7 = new LinkedHashSet();
        linkedHashSet7.add(new ForeignKeyDef("workflows", "CASCADE", "NO ACTION", SurfaceHelpersKt.wrapSingle("workflow_handle"), SurfaceHelpersKt.wrapSingle("handle")));
        LinkedHashSet linkedHashSet8 = new LinkedHashSet();
        linkedHashSet8.add(new IndexInfo("index_workflows_category_item_category", false, SurfaceHelpersKt.wrapSingle("category"), SurfaceHelpersKt.wrapSingle("ASC")));
        linkedHashSet8.add(new IndexInfo("index_workflows_category_item_workflow_handle", false, SurfaceHelpersKt.wrapSingle("workflow_handle"), SurfaceHelpersKt.wrapSingle("ASC")));
        TableSchema tableInfo7 = new TableSchema("workflows_category_item", linkedHashMap7, linkedHashSet7, linkedHashSet8);
        TableSchema readTableInfo8 = AppUtils3.readTableInfo(connection, "workflows_category_item");
        if (!tableInfo7.equals(readTableInfo8)) {
            return new BitUtils(false, "workflows_category_item(idpoint.datasource_storage.database.entity.WorkflowCategoryItem).\n Expected:\n" + tableInfo7 + "\n Found:\n" + readTableInfo8);
        }
        LinkedHashMap linkedHashMap8 = new LinkedHashMap();
        // union_handle and workflow_handle get key positions 1 and 2, following PRIMARY
        // KEY(union_handle, workflow_handle).
        linkedHashMap8.put("union_handle", new TableColumn("union_handle", "INTEGER", true, 1, null, 1));
        linkedHashMap8.put("workflow_handle", new TableColumn("workflow_handle", "INTEGER", true, 2, null, 1));
        linkedHashMap8.put("list_order", new TableColumn("list_order", "INTEGER", true, 0, null, 1));
        LinkedHashSet linkedHashSet9 = new LinkedHashSet();
        // Only workflow_handle has an expected foreign key, matching the CREATE TABLE statement,
        // which declares no reference for union_handle.
        linkedHashSet9.add(new ForeignKeyDef("workflows", "CASCADE", "NO ACTION", SurfaceHelpersKt.wrapSingle("workflow_handle"), SurfaceHelpersKt.wrapSingle("handle")));
        LinkedHashSet linkedHashSet10 = new LinkedHashSet();
        linkedHashSet10.add(new IndexInfo("index_workflows_union_item_union_handle", false, SurfaceHelpersKt.wrapSingle("union_handle"), SurfaceHelpersKt.wrapSingle("ASC")));
        linkedHashSet10.add(new IndexInfo("index_workflows_union_item_workflow_handle", false, SurfaceHelpersKt.wrapSingle("workflow_handle"), SurfaceHelpersKt.wrapSingle("ASC")));
        TableSchema tableInfo8 = new TableSchema("workflows_union_item", linkedHashMap8, linkedHashSet9, linkedHashSet10);
        readTableInfo = AppUtils3.readTableInfo(connection, "workflows_union_item");
        // Reaching this comparison means the seven earlier tables all matched, so a match here
        // returns success with a null message.
        if (tableInfo8.equals(readTableInfo)) {
            return new BitUtils(true, null);
        }
        // The last table fails like the others, with its name, an entity class name and both the
        // expected and the found descriptions in the message.
        return new BitUtils(false, "workflows_union_item(idpoint.datasource_storage.database.entity.WorkflowUnionItem).\n Expected:\n" + tableInfo8 + "\n Found:\n" + readTableInfo);
    }
}
