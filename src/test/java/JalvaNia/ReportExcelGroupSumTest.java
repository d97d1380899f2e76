/*
 * Checks ReportExcelGroupSum on the five SALES rows, summing QTY and AMOUNT under the group
 * columns each test passes. The report helper builds the report and leaves it unwritten, so a test
 * can set row limits, file mode or merged headers before calling createReport. assertLine reads
 * one group or SUM line: the name in column 0, and QTY and AMOUNT in columns 4 and 5. The tests
 * cover row layout, subtotals carried across sheets and files, untyped columns and shared header
 * titles.
 */
package JalvaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportExcelGroupSumTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ReportExcelGroupSum report(String strFileName, String... strGroup) throws Exception {
		GroupAndSumBO groupAndSumBO = new GroupAndSumBO();
		groupAndSumBO.setListColumGroup(Arrays.asList(strGroup));
		groupAndSumBO.setListColumSum(Arrays.asList("QTY", "AMOUNT"));
		ReportExcelGroupSum report = new ReportExcelGroupSum();
		report.setStrFolder(tmp.getRoot().getPath() + File.separator);
		report.setStrFileName(strFileName);
		report.setStrTitle("Sales");
		report.setStrSubTitle("By region");
		report.setListOfListColumnTitle(Arrays.asList(TestData.TITLES));
		report.setListOfListColumnNameDB(Arrays.asList(TestData.NAMES));
		report.setListOfListColumnType(Arrays.asList(TestData.TYPES));
		report.setListColumnGroupAndSum(Arrays.asList(groupAndSumBO));
		report.setListRsData(Arrays.asList(TestData.sales()));
		return report;
	}

	private static void assertLine(Sheet sheet, int iRow, String strName, double qty, double amount) {
		assertEquals(strName, sheet.getCell(0, iRow).getContents().trim());
		assertEquals(qty, ((NumberCell) sheet.getCell(4, iRow)).getValue(), 0);
		assertEquals(amount, ((NumberCell) sheet.getCell(5, iRow)).getValue(), 0);
	}

	@Test
	public void writesGroupLinesSubtotalsAndSum() throws Exception {
		Sheet sheet = TestData.read(report("group.xls", "REGION", "CITY").createReport()).getSheet(0);
		// From row 7: North is 18 = 3 + 10 + 5 and 23.75 = 4.0 + 12.5 + 7.25, and each city line
		// sits above its own data rows.
		assertLine(sheet, 7, "North", 18, 23.75);
		assertLine(sheet, 8, "HaiPhong", 3, 4.0);
		assertEquals("Pen", sheet.getCell(3, 9).getContents());
		assertLine(sheet, 10, "Hanoi", 15, 19.75);
		// Row numbers run on across groups: HaiPhong's one row at 9 is number 1, so Hanoi's first
		// row at 11 is number 2.
		assertEquals(2.0, ((NumberCell) sheet.getCell(0, 11)).getValue(), 0);
		assertLine(sheet, 13, "South", 28, 39.5);
		assertLine(sheet, 14, "Saigon", 28, 39.5);
		assertEquals("Ink", sheet.getCell(3, 16).getContents());
		// The grand totals, 46 and 63.25 = 23.75 + 39.5, come after South's last row at 16.
		assertLine(sheet, 17, "SUM", 46, 63.25);
	}

	@Test
	public void nestedSubtotalGoesToItsOwnSheet() throws Exception {
		ReportExcelGroupSum report = report("nested.xls", "REGION", "CITY");
		// With 10 rows per sheet, the test expects the Hanoi line, which would sit at row 10, to
		// open sheet 1 at the first data row 7.
		report.setMaxRow(10);
		Workbook workbook = TestData.read(report.createReport());
		assertLine(workbook.getSheet(0), 7, "North", 18, 23.75);
		assertLine(workbook.getSheet(1), 7, "Hanoi", 15, 19.75);
	}

	@Test
	public void integerSubtotalOnAnEarlierSheetStaysInteger() throws Exception {
		ReportExcelGroupSum report = report("integer.xls", "REGION");
		report.setMaxRow(9);
		Sheet sheet = TestData.read(report.createReport()).getSheet(0);
		// getContents gives the displayed text, so comparing with "18" checks that the Number
		// column's integer format survives the split at maxRow 9, not just the value.
		assertEquals("18", sheet.getCell(4, 7).getContents());
	}

	@Test
	public void sumWithoutColumnTypesUsesTheDefaultType() throws Exception {
		ReportExcelGroupSum report = report("untyped.xls", "REGION");
		// The field is reached directly, which works because the test shares the report's package.
		report.listColumnGroupAndSum.get(0).setListColumSum(Arrays.asList("QTY"));
		report.setListOfListColumnTitle(Arrays.asList(Arrays.asList("Region", "Qty")));
		report.setListOfListColumnNameDB(Arrays.asList(Arrays.asList("REGION", "QTY")));
		// With no type lists at all, the sums must still come out as numeric cells: 18 for North
		// and 46 on the SUM row at 14 (North 7, its rows 8 to 10, South 11, its rows 12 and 13).
		report.setListOfListColumnType(null);
		Sheet sheet = TestData.read(report.createReport()).getSheet(0);
		assertEquals(18.0, ((NumberCell) sheet.getCell(2, 7)).getValue(), 0);
		assertEquals(46.0, ((NumberCell) sheet.getCell(2, 14)).getValue(), 0);
	}

	@Test
	public void mergedColumnKeepsItsTitleOnEveryPage() throws Exception {
		ReportExcelGroupSum report = report("merge.xls", "REGION", "CITY");
		report.listColumnGroupAndSum.get(0).setListColumGroupMerge(Arrays.asList("PRODUCT"));
		report.setMaxRow(10);
		Workbook workbook = TestData.read(report.createReport());
		for (Sheet sheet : workbook.getSheets()) {
			// Each sheet that the row limit creates must repeat the merged Product title at row 5,
			// column 3.
			assertEquals("Product", sheet.getCell(3, 5).getContents());
		}
		assertEquals("Pen", workbook.getSheet(1).getCell(3, 8).getContents());
	}

	@Test
	public void continuationFileStartsItsOpenGroupsAgain() throws Exception {
		ReportExcelGroupSum report = report("g.xls", "REGION", "CITY");
		report.setStrFileOrSheet("File");
		report.setMaxRow(12);
		// One entry per result set, each holding title groups of the form title, first column,
		// last column; here Money spans columns 4 and 5.
		report.setListOfListColumnTitleMerge(Arrays.asList(Arrays.asList(Arrays.asList("Money", 4, 5))));
		// An unrelated file in the same folder; the zip must hold only the report's own parts.
		tmp.newFile("other.xls");
		String strPath = report.createReport();
		assertTrue(strPath.endsWith("g.xls.zip"));
		assertEquals(Arrays.asList("g.xls", "g-2.xls", "g-3.xls", "g-4.xls"), ReportExcelTest.zipEntries(strPath));
		Sheet sheet = TestData.read(tmp.getRoot().getPath() + File.separator + "g-2.xls").getSheet(0);
		assertEquals("Money", sheet.getCell(4, 6).getContents());
		// g-2 reopens North and Hanoi with 5 and 7.25, which is the Hanoi Ink row alone, so a
		// reopened group line totals only the rows in its own file.
		assertLine(sheet, 9, "North", 5, 7.25);
		assertLine(sheet, 10, "Hanoi", 5, 7.25);
		assertEquals("Money", TestData.read(tmp.getRoot().getPath() + File.separator + "g-3.xls").getSheet(0).getCell(4, 6).getContents());
	}

	@Test
	public void twoColumnTitleGroupsShareTheHeader() throws Exception {
		ReportExcelGroupSum report = report("titles.xls", "REGION", "CITY");
		report.setListOfListColumnTitleMerge(Arrays.asList(Arrays.asList(
				Arrays.asList("Place", 1, 2), Arrays.asList("Money", 4, 5))));
		ReportExcelTest.assertTwoGroupHeader(TestData.read(report.createReport()).getSheet(0));
	}
}
