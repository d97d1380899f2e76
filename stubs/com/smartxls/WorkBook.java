/*
 * Stand-in for SmartXLS's WorkBook, which no package registry serves. It reads and writes the
 * workbook through jxl and draws no chart: each chart added with addChart is written as a cell
 * comment on the top-left cell of its box, holding its type, title, axis titles and link range.
 */
package com.smartxls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.biff.EmptyCell;
import jxl.write.Blank;
import jxl.write.WritableCell;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class WorkBook {
  private Workbook workbook;
  private int iSheet;
  private List<ChartShape> listChart = new ArrayList<ChartShape>();

  public void read(String strPath) throws Exception {
    workbook = Workbook.getWorkbook(new File(strPath));
  }

  public void setSheet(int iSheet) {
    this.iSheet = iSheet;
  }

  /**
   * The end column and row are ignored. SmartXLS sizes the chart's box by them.
   */
  public ChartShape addChart(int iFromColumn, int iFromRow, int iToColumn, int iToRow) {
    ChartShape chart = new ChartShape(iSheet, iFromColumn, iFromRow);
    listChart.add(chart);
    return chart;
  }

  public void write(String strPath) throws Exception {
    WritableWorkbook out = Workbook.createWorkbook(new File(strPath), workbook);
    try {
      for (int i = 0; i < listChart.size(); i++) {
        ChartShape chart = listChart.get(i);
        WritableSheet sheet = out.getSheet(chart.iSheet);
        WritableCell cell = sheet.getWritableCell(chart.iColumn, chart.iRow);
        if (cell instanceof EmptyCell) {
          cell = new Blank(chart.iColumn, chart.iRow);
          sheet.addCell(cell);
        }
        WritableCellFeatures features = new WritableCellFeatures();
        features.setComment(chart.getText());
        cell.setCellFeatures(features);
      }
      out.write();
    }
    finally {
      out.close();
      workbook.close();
    }
  }
}
