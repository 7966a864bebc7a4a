/*
 * Exposes a single accessor, DB, that returns the SQLite database manager.
 */
package com.zenmelio.interfaces.services;

import com.zenmelio.database.SQLiteDatabaseManager;

public interface ISQLiteDatabase {

	SQLiteDatabaseManager DB();

}
