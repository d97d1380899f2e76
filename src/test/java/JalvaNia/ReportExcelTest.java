/*
 * Checks ReportExcel on the five SALES rows: where the title, header and rows are placed,
 * threshold colouring, splitting by row limit into sheets or into files zipped together, separate
 * sheets per result set, merged header groups, and exact number values. The report helper sets one
 * result set with its title, column-name and type lists and leaves writing to each test.
 * zipEntries and assertTwoGroupHeader are shared with the group-sum tests.
 */
package JalvaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jxl.NumberCell;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Colour;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportExcelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ReportExcel report(String strFileName) throws Exception {
		ReportExcel report = new ReportExcel();
		report.setStrFolder(tmp.getRoot().getPath() + File.separator);
		report.setStrFileName(strFileName);
		report.setStrTitle("Sales");
		report.setStrSubTitle("All rows");
		report.setListOfListColumnTitle(Arrays.asList(TestData.TITLES));
		report.setListOfListColumnNameDB(Arrays.asList(TestData.NAMES));
		report.setListOfListColumnType(Arrays.asList(TestData.TYPES));
		report.setListRsData(Arrays.asList(TestData.sales()));
		return report;
	}

	@Test
	public void writesTitleHeaderAndTypedRows() throws Exception {
		String strPath = report("flat.xls").createReport();
		assertEquals(tmp.getRoot().getPath() + File.separator + "flat.xls", strPath);
		Sheet sheet = TestData.read(strPath).getSheet(0);
		// Title on row 1, subtitle on row 3, the STT header on row 5, and data from row 7,
		// numbered 1 to 5 in column 0 through row 11.
		assertEquals("Sales", sheet.getCell(0, 1).getContents());
		assertEquals("All rows", sheet.getCell(0, 3).getContents());
		assertEquals("STT", sheet.getCell(0, 5).getContents());
		assertEquals("Amount", sheet.getCell(5, 5).getContents());
		assertEquals(1.0, ((NumberCell) sheet.getCell(0, 7)).getValue(), 0);
		assertEquals(5.0, ((NumberCell) sheet.getCell(0, 11)).getValue(), 0);
		// Sorting by REGION then CITY puts HaiPhong (3, 4.0) first.
		assertEquals("HaiPhong", sheet.getCell(2, 7).getContents());
		assertEquals(3.0, ((NumberCell) sheet.getCell(4, 7)).getValue(), 0);
		assertEquals(4.0, ((NumberCell) sheet.getCell(5, 7)).getValue(), 0);
	}

	@Test
	public void thresholdMarksValuesAtOrAboveInRed() throws Exception {
		ReportExcel report = report("threshold.xls");
		ThresholdBO thresholdBO = new ThresholdBO();
		thresholdBO.setListColumThreshold(Arrays.asList("QTY", "AMOUNT"));
		// One threshold per listed column, matched by position; the second is not a number.
		thresholdBO.setListThresholdValue(Arrays.asList("10", "not a number"));
		report.setListThreshold(Arrays.asList(thresholdBO));
		Sheet sheet = TestData.read(report.createReport()).getSheet(0);
		// QTY 3, 10, 5, 20, 8 from row 7 on
		assertEquals(Colour.BLACK, sheet.getCell(4, 7).getCellFormat().getFont().getColour());
		// A value equal to the threshold counts: QTY 10 on row 8 is red.
		assertEquals(Colour.RED, sheet.getCell(4, 8).getCellFormat().getFont().getColour());
		assertEquals(Colour.RED, sheet.getCell(4, 10).getCellFormat().getFont().getColour());
		// AMOUNT 30.0 stays black, so the non-numeric threshold marks nothing and does not fail
		// the report.
		assertEquals(Colour.BLACK, sheet.getCell(5, 10).getCellFormat().getFont().getColour());
	}

	@Test
	public void rowLimitGoesOnToNumberedSheets() throws Exception {
		ReportExcel report = report("split.xls");
		report.setSheetName("Part");
		// The test expects two data rows per sheet: rows 7 and 8 on each, so five rows make sheets
		// of 2, 2 and 1, named Part, Part2 and Part3.
		report.setMaxRow(9);
		Workbook workbook = TestData.read(report.createReport());
		assertEquals(Arrays.asList("Part", "Part2", "Part3"), Arrays.asList(workbook.getSheetNames()));
		Sheet sheet = workbook.getSheet(1);
		assertEquals("Region", sheet.getCell(1, 5).getContents());
		// Numbering runs on across sheets, so Part2 starts at 3 and repeats the header on row 5.
		assertEquals(3.0, ((NumberCell) sheet.getCell(0, 7)).getValue(), 0);
		assertEquals("Saigon", workbook.getSheet(2).getCell(2, 7).getContents());
	}

	@Test
	public void rowLimitInFileModeReturnsAZip() throws Exception {
		ReportExcel report = report("part.xls");
		report.setStrFileOrSheet("File");
		report.setMaxRow(9);
		tmp.newFile("other.xls");
		String strPath = report.createReport();
		assertTrue(strPath.endsWith("part.xls.zip"));
		// The parts are named by inserting -2, -3 before the extension, and other.xls, made
		// earlier, is left out of the zip.
		assertEquals(Arrays.asList("part.xls", "part-2.xls", "part-3.xls"), zipEntries(strPath));
	}

	/**
	 * Returns the entry names in the order the zip stores them; used by the group-sum tests too.
	 */
	static List zipEntries(String strPath) throws Exception {
		List listName = new ArrayList();
		ZipInputStream in = new ZipInputStream(new FileInputStream(strPath));
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
			listName.add(entry.getName());
		}
		in.close();
		return listName;
	}

	@Test
	public void laterResultSetStartsItsOwnSheet() throws Exception {
		ReportExcel report = report("sheets.xls");
		report.setListOfListColumnTitle(Arrays.asList(TestData.TITLES, Arrays.asList("City")));
		report.setListOfListColumnNameDB(Arrays.asList(TestData.NAMES, Arrays.asList("CITY")));
		report.setListOfListColumnType(Arrays.asList(TestData.TYPES, Arrays.asList("String")));
		report.setListRsData(Arrays.asList(TestData.sales(), TestData.query("SELECT DISTINCT CITY FROM SALES ORDER BY CITY")));
		// Puts the second result set on sheet 1, which takes the second name in listSheetName.
		report.setListNumSheetOfRS(Arrays.asList(0, 1));
		report.setListSheetName(Arrays.asList("Sales", "Cities"));
		Workbook workbook = TestData.read(report.createReport());
		assertEquals(Arrays.asList("Sales", "Cities"), Arrays.asList(workbook.getSheetNames()));
		assertEquals("City", workbook.getSheet(1).getCell(1, 5).getContents());
		// The three distinct cities sort as HaiPhong, Hanoi, Saigon from row 7, so Saigon lands on
		// row 9.
		assertEquals("Saigon", workbook.getSheet(1).getCell(1, 9).getContents());
	}

	/**
	 * Group titles sit on row 5 with column titles under them on row 6, while Product, which is in
	 * no group, keeps its title on row 5.
	 */
	static void assertTwoGroupHeader(Sheet sheet) {
		assertEquals("Place", sheet.getCell(1, 5).getContents());
		assertEquals("Money", sheet.getCell(4, 5).getContents());
		assertEquals(Arrays.asList("Region", "City", "Product", "Qty", "Amount"), Arrays.asList(sheet.getCell(1, 6).getContents(),
				sheet.getCell(2, 6).getContents(), sheet.getCell(3, 5).getContents(), sheet.getCell(4, 6).getContents(), sheet.getCell(5, 6).getContents()));
		List listMerged = new ArrayList();
		for (Range range : sheet.getMergedCells()) {
			// Writes each merged range as
			// topLeftColumn,topLeftRow-bottomRightColumn,bottomRightRow, so 3,5-3,7 is Product
			// merged down rows 5 to 7.
			listMerged.add(range.getTopLeft().getColumn() + "," + range.getTopLeft().getRow() + "-" + range.getBottomRight().getColumn() + "," + range.getBottomRight().getRow());
		}
		// containsAll only needs these ranges to be present; other merged ranges may exist as
		// well.
		assertTrue(listMerged.toString(), listMerged.containsAll(Arrays.asList("1,5-2,5", "4,5-5,5", "3,5-3,7", "1,6-1,7", "5,6-5,7")));
	}

	@Test
	public void twoColumnTitleGroupsShareTheHeader() throws Exception {
		ReportExcel report = report("titles.xls");
		report.setListOfListColumnTitleMerge(Arrays.asList(Arrays.asList(
				Arrays.asList("Place", 1, 2), Arrays.asList("Money", 4, 5))));
		assertTwoGroupHeader(TestData.read(report.createReport()).getSheet(0));
	}

	@Test
	public void numbersKeepTheirDigits() throws Exception {
		ReportExcel report = report("digits.xls");
		report.setListOfListColumnTitle(Arrays.asList(Arrays.asList("N", "D")));
		report.setListOfListColumnNameDB(Arrays.asList(Arrays.asList("N", "D")));
		report.setListOfListColumnType(Arrays.asList(Arrays.asList("Number", "Double")));
		report.setListRsData(Arrays.asList(TestData.query("SELECT 123456789 AS N, 12.3 AS D")));
		Sheet sheet = TestData.read(report.createReport()).getSheet(0);
		// Zero tolerance: the nine-digit integer and 12.3 must come back exactly.
		assertEquals(123456789.0, ((NumberCell) sheet.getCell(1, 7)).getValue(), 0);
		assertEquals(12.3, ((NumberCell) sheet.getCell(2, 7)).getValue(), 0);
	}
}
