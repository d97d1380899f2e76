/*
 * Runs every report type once against a small in-memory H2 table and prints the path each
 * createReport returns. It fills SALES with five rows, then writes a flat report, a report with
 * REGION and CITY subtotals, the same grouping with a chart below the table, and finally a report
 * that fills a template workbook the method first writes itself with jxl. Each report gets its own
 * fresh ResultSet from a new Statement. A forward-only result set, the JDBC default, can be read
 * through only once.
 */
package JalvaNia;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;

/**
 * The caller's part: an in-memory H2 table, then each report once into target/reports/.
 */
public class ReportExample {
	public static void main(String[] args) throws Exception {
		String strFolder = "target/reports/";
		new File(strFolder).mkdirs();
		// The in-memory database lives only while this connection is open; closing it at the end
		// drops the table.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:example");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE SALES(REGION VARCHAR(20), CITY VARCHAR(20), PRODUCT VARCHAR(20), QTY INT, AMOUNT DOUBLE)");
		st.execute("INSERT INTO SALES VALUES ('North','Hanoi','Pen',10,12.5), ('North','Hanoi','Ink',5,7.25),"
				+ " ('North','HaiPhong','Pen',3,4.0), ('South','Saigon','Pen',20,30.0), ('South','Saigon','Ink',8,9.5)");
		// The grouped reports below group on REGION and then CITY, so the rows are sorted the same
		// way, which keeps each group's rows together.
		String strSql = "SELECT * FROM SALES ORDER BY REGION, CITY";
		// Title, column name and type lists are parallel: the same position describes one column
		// in all three.
		List listTitle = Arrays.asList("Region", "City", "Product", "Qty", "Amount");
		List listNameDB = Arrays.asList("REGION", "CITY", "PRODUCT", "QTY", "AMOUNT");
		List listType = Arrays.asList("String", "String", "String", "Number", "Double");

		ReportExcel report = new ReportExcel();
		report.setStrFolder(strFolder);
		report.setStrFileName("sales.xls");
		report.setStrTitle("Sales");
		report.setStrSubTitle("All rows");
		// Each setter takes a list of such lists, one inner list per result set; here there is
		// just one.
		report.setListOfListColumnTitle(Arrays.asList(listTitle));
		report.setListOfListColumnNameDB(Arrays.asList(listNameDB));
		report.setListOfListColumnType(Arrays.asList(listType));
		report.setListRsData(Arrays.asList(conn.createStatement().executeQuery(strSql)));
		System.out.println(report.createReport());

		// Shared by the group-sum and chart reports: subtotal lines for each REGION and for each
		// CITY inside it, summing QTY and AMOUNT.
		GroupAndSumBO groupAndSumBO = new GroupAndSumBO();
		groupAndSumBO.setListColumGroup(Arrays.asList("REGION", "CITY"));
		groupAndSumBO.setListColumSum(Arrays.asList("QTY", "AMOUNT"));
		ReportExcelGroupSum groupSum = new ReportExcelGroupSum();
		groupSum.setStrFolder(strFolder);
		groupSum.setStrFileName("sales-group.xls");
		groupSum.setStrTitle("Sales by region and city");
		groupSum.setStrSubTitle("Subtotals");
		groupSum.setListOfListColumnTitle(Arrays.asList(listTitle));
		groupSum.setListOfListColumnNameDB(Arrays.asList(listNameDB));
		groupSum.setListOfListColumnType(Arrays.asList(listType));
		groupSum.setListColumnGroupAndSum(Arrays.asList(groupAndSumBO));
		groupSum.setListRsData(Arrays.asList(conn.createStatement().executeQuery(strSql)));
		System.out.println(groupSum.createReport());

		ChartBO chartBO = new ChartBO();
		chartBO.setStrPositionOfRs("Bottom");
		chartBO.setWidth(6);
		chartBO.setHeight(15);
		chartBO.setChartType((short) 1);
		chartBO.setChartTitle("Sales");
		chartBO.setAxisTitleX("Row");
		chartBO.setAxisTitleY("Value");
		chartBO.setListColumnNameDBChart(Arrays.asList("QTY", "AMOUNT"));
		ReportChart chart = new ReportChart();
		chart.setStrFolder(strFolder);
		chart.setStrFileName("sales-chart.xls");
		chart.setStrTitle("Sales chart");
		chart.setStrSubTitle("Qty and amount");
		chart.setListOfListColumnTitle(Arrays.asList(listTitle));
		chart.setListOfListColumnNameDB(Arrays.asList(listNameDB));
		chart.setListOfListColumnType(Arrays.asList(listType));
		chart.setListColumnGroupAndSum(Arrays.asList(groupAndSumBO));
		chart.setListChart(Arrays.asList(chartBO));
		chart.setListRsData(Arrays.asList(conn.createStatement().executeQuery(strSql)));
		System.out.println(chart.createReport());

		// The template: a title row, and the data written from row 2 on
		WritableWorkbook template = Workbook.createWorkbook(new File(strFolder + "template.xls"));
		template.createSheet("Sales", 0).addCell(new Label(0, 0, "Product sales"));
		template.write();
		template.close();
		// Columns 0 to 2 take the three selected columns CITY, PRODUCT and QTY, and rows 2 to 10
		// give room for the five rows; dataType is never set, so it stays null.
		PositionBO positionBO = new PositionBO();
		positionBO.setFromRow(2);
		positionBO.setToRow(10);
		positionBO.setFromColumn(0);
		positionBO.setToColumn(2);
		ReportExcelTemplate fromTemplate = new ReportExcelTemplate();
		fromTemplate.setStrFolder(strFolder);
		fromTemplate.setStrFileName("sales-template.xls");
		fromTemplate.setTempFile(strFolder + "template.xls");
		fromTemplate.setListPosition(Arrays.asList(positionBO));
		fromTemplate.setListRs(Arrays.asList(conn.createStatement().executeQuery("SELECT CITY, PRODUCT, QTY FROM SALES ORDER BY CITY")));
		System.out.println(fromTemplate.createReport());
		// Drops the in-memory database, since this is its only connection.
		conn.close();
	}
}
