/*
 * Holds a database's version, file name and set of tables.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class DatabaseConfig {

	private int version = 0;
	private String name = "database";
	/**
	 * The constructor copies the given tables into this set, so later changes to the caller's set
	 * are not seen here; a null argument leaves the set empty.
	 */
	private Set tables = new HashSet();

	public int getVersion() {
		return this.version;
	}

	public String getName() {
		return this.name;
	}

	public Set getTables() {
		return this.tables;
	}

	public DatabaseConfig(int version, String name, Set tables) {
		this.version = version;
		this.name = name;
		if (tables != null) {
			this.tables.addAll(tables);
		}
	}
}
