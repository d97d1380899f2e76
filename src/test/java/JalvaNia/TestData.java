/*
 * Gives the tests one lazily opened in-memory H2 database holding SALES with five rows, runs each
 * query on a fresh Statement, and opens written reports with jxl. sales() returns the rows ordered
 * by REGION then CITY, which is the order the report tests count rows in.
 */
package JalvaNia;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;

/**
 * The callers' side in the tests: an in-memory H2 database with the SALES table, and the written
 * reports read back with jxl.
 */
class TestData {
	/**
	 * Parallel lists: the same position names one column's title, database name and type.
	 */
	static final List TITLES = Arrays.asList("Region", "City", "Product", "Qty", "Amount");
	static final List NAMES = Arrays.asList("REGION", "CITY", "PRODUCT", "QTY", "AMOUNT");
	static final List TYPES = Arrays.asList("String", "String", "String", "Number", "Double");
	private static Connection conn;

	static ResultSet query(String strSql) throws Exception {
		// conn is null only before the first call, so the table is created and filled once per JVM
		// and later calls reuse it.
		if (conn == null) {
			// DB_CLOSE_DELAY=-1 keeps H2's in-memory database for the life of the JVM instead of
			// dropping it when connections close.
			conn = DriverManager.getConnection("jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
			conn.createStatement().execute("CREATE TABLE SALES(REGION VARCHAR(20), CITY VARCHAR(20),"
					+ " PRODUCT VARCHAR(20), QTY INT, AMOUNT DOUBLE)");
			conn.createStatement().execute("INSERT INTO SALES VALUES ('North','Hanoi','Pen',10,12.5),"
					+ " ('North','Hanoi','Ink',5,7.25), ('North','HaiPhong','Pen',3,4.0),"
					+ " ('South','Saigon','Pen',20,30.0), ('South','Saigon','Ink',8,9.5)");
		}
		return conn.createStatement().executeQuery(strSql);
	}

	static ResultSet sales() throws Exception {
		return query("SELECT * FROM SALES ORDER BY REGION, CITY");
	}

	static Workbook read(String strPath) throws Exception {
		return Workbook.getWorkbook(new File(strPath));
	}
}
