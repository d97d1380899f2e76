/*
 * Checks ReportExcelTemplate, which copies a template workbook and writes each result set into the
 * block given by the PositionBO at the same index. One test builds a one-sheet template with jxl
 * and pairs three queries with three positions, checking clipping, null cells and number types.
 * The other expects an empty template path to be refused with a fixed message.
 */
package JalvaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import jxl.CellType;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportExcelTemplateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static PositionBO position(int fromRow, int toRow, int fromColumn, int toColumn, String dataType) {
		PositionBO positionBO = new PositionBO();
		positionBO.setFromRow(fromRow);
		positionBO.setToRow(toRow);
		positionBO.setFromColumn(fromColumn);
		positionBO.setToColumn(toColumn);
		positionBO.setDataType(dataType);
		return positionBO;
	}

	private ReportExcelTemplate report() {
		ReportExcelTemplate report = new ReportExcelTemplate();
		report.setStrFolder(tmp.getRoot().getPath() + File.separator);
		report.setStrFileName("filled.xls");
		return report;
	}

	@Test
	public void fillsEachBlockAtItsPosition() throws Exception {
		File template = new File(tmp.getRoot(), "template.xls");
		WritableWorkbook out = Workbook.createWorkbook(template);
		out.createSheet("Data", 0).addCell(new Label(0, 0, "Template title"));
		out.write();
		out.close();
		ReportExcelTemplate report = report();
		report.setTempFile(template.getPath());
		// Paired by index with the positions below: the three-row VALUES query, the city/product
		// pairs, and a single decimal.
		report.setListRs(Arrays.asList(
				TestData.query("SELECT * FROM (VALUES (123456789, 2), (NULL, 4), (5, 6))"),
				TestData.query("SELECT CITY, PRODUCT FROM SALES ORDER BY CITY, PRODUCT"), TestData.query("SELECT 123456789.25")));
		report.setListPosition(Arrays.asList(position(2, 3, 1, 2, "Number"), position(6, 7, 0, 1, ""), position(1, 1, 3, 3, "Double")));
		Sheet sheet = TestData.read(report.createReport()).getSheet(0);
		assertEquals("Template title", sheet.getCell(0, 0).getContents());
		// Rows 2 to 3 hold only the first two VALUES rows; the third row, (5, 6), is dropped, so
		// row 4 stays empty.
		assertEquals(123456789.0, ((NumberCell) sheet.getCell(1, 2)).getValue(), 0);
		assertEquals(2.0, ((NumberCell) sheet.getCell(2, 2)).getValue(), 0);
		assertEquals(CellType.LABEL, sheet.getCell(1, 3).getType());
		// A NULL in a Number block is written as an empty label, not as a number.
		assertEquals("", sheet.getCell(1, 3).getContents());
		assertEquals(4.0, ((NumberCell) sheet.getCell(2, 3)).getValue(), 0);
		assertEquals(CellType.EMPTY, sheet.getCell(1, 4).getType());
		assertEquals("HaiPhong", sheet.getCell(0, 6).getContents());
		assertEquals("Ink", sheet.getCell(1, 7).getContents());
		// Of the five city/product pairs, only HaiPhong/Pen and Hanoi/Ink fit rows 6 to 7, so the
		// sheet ends after row 7.
		assertEquals(8, sheet.getRows());
		// The Double block keeps the .25 of 123456789.25 with no rounding.
		assertEquals(123456789.25, ((NumberCell) sheet.getCell(3, 1)).getValue(), 0);
	}

	@Test
	public void emptyTemplatePathIsRefused() throws Exception {
		ReportExcelTemplate report = report();
		report.setTempFile("");
		try {
			report.createReport();
			fail();
		} catch (Exception e) {
			assertEquals("File khong mo duoc file excel tempplate", e.getMessage());
		}
	}
}
