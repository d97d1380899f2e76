/*
 * Checks ReportChart on the five SALES rows, grouped by REGION with QTY and AMOUNT summed and one
 * chart over both columns. The chart helper builds the report, and chartSheet writes it, checks
 * the returned path and reads back sheet 0. There each chart shows up as a cell comment on the
 * top-left cell of its box, holding its title and link range. The tests compare a chart placed
 * below the table with one placed above it, and check the title of a split sheet.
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

public class ReportChartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ReportChart chart(String strPosition) throws Exception {
		GroupAndSumBO groupAndSumBO = new GroupAndSumBO();
		groupAndSumBO.setListColumGroup(Arrays.asList("REGION"));
		groupAndSumBO.setListColumSum(Arrays.asList("QTY", "AMOUNT"));
		ChartBO chartBO = new ChartBO();
		chartBO.setStrPositionOfRs(strPosition);
		chartBO.setWidth(5);
		chartBO.setHeight(10);
		chartBO.setChartTitle("Sales");
		chartBO.setListColumnNameDBChart(Arrays.asList("QTY", "AMOUNT"));
		ReportChart report = new ReportChart();
		String strFolder = tmp.getRoot().getPath() + File.separator;
		report.setStrFolder(strFolder);
		report.setStrFileName("chart.xls");
		report.setStrTitle("Sales");
		report.setListOfListColumnTitle(Arrays.asList(TestData.TITLES));
		report.setListOfListColumnNameDB(Arrays.asList(TestData.NAMES));
		report.setListOfListColumnType(Arrays.asList(TestData.TYPES));
		report.setListColumnGroupAndSum(Arrays.asList(groupAndSumBO));
		report.setListChart(Arrays.asList(chartBO));
		report.setListRsData(Arrays.asList(TestData.sales()));
		return report;
	}

	private Sheet chartSheet(String strPosition) throws Exception {
		String strPath = chart(strPosition).createReport();
		// The written file stays in the given folder, but its name gets a leading C, so chart.xls
		// comes back as Cchart.xls.
		assertEquals(tmp.getRoot().getPath() + File.separator + "Cchart.xls", strPath);
		return TestData.read(strPath).getSheet(0);
	}

	@Test
	public void bottomChartLinksTheTableBelowTheSumRow() throws Exception {
		Sheet sheet = chartSheet("Bottom");
		assertEquals("North", sheet.getCell(0, 7).getContents().trim());
		assertEquals("SUM", sheet.getCell(0, 14).getContents());
		// 46 = 3 + 10 + 5 + 20 + 8, the QTY total, in column 4.
		assertEquals(46.0, ((NumberCell) sheet.getCell(4, 14)).getValue(), 0);
		// The chart box starts in column 1 of row 15, right under the SUM row.
		String strComment = sheet.getCell(1, 15).getCellFeatures().getComment();
		assertTrue(strComment, strComment.contains("Sales"));
		// The ranges are one-based A1 references: E and F are zero-based columns 4 and 5 (Qty and
		// Amount), and rows 6 to 14 are zero-based rows 5 to 13, from the header down to the last
		// line before SUM.
		assertTrue(strComment, strComment.contains("Sheet!$E$6:$E$14,Sheet!$F$6:$F$14"));
	}

	@Test
	public void topChartPushesTheTableDown() throws Exception {
		Sheet sheet = chartSheet("Top");
		// Top puts the chart first: the STT header moves from row 5 to row 16, eleven rows down,
		// for a chart 10 high.
		assertEquals("STT", sheet.getCell(0, 16).getContents());
		// The link range moves down by the same eleven rows, so E6:E14 becomes E17:E25.
		assertTrue(sheet.getCell(1, 5).getCellFeatures().getComment().contains("Sheet!$E$17:$E$25"));
	}

	@Test
	public void splitSheetKeepsTheTitleOfItsResultSet() throws Exception {
		ReportChart report = chart("Bottom");
		// No chart here; with maxRow 10 the rows run onto a second sheet, whose row 1 must show
		// the listStrTitle entry rather than strTitle.
		report.setListChart(null);
		report.setListStrTitle(Arrays.asList("Sales 2026"));
		report.setMaxRow(10);
		Workbook workbook = TestData.read(report.createReport());
		assertEquals("Sales 2026", workbook.getSheet(1).getCell(0, 1).getContents());
	}
}
