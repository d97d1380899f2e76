/*
 * Stand-in for SmartXLS's ChartShape, which no package registry serves. It only keeps the chart's
 * settings; WorkBook.write writes them as a cell comment where the chart's box starts.
 */
package com.smartxls;

public class ChartShape {
  int iSheet, iColumn, iRow;
  private short chartType;
  private String strLinkRange, strTitle, strAxisTitleX, strAxisTitleY;

  ChartShape(int iSheet, int iColumn, int iRow) {
    this.iSheet = iSheet;
    this.iColumn = iColumn;
    this.iRow = iRow;
  }

  public void setChartType(short chartType) {
    this.chartType = chartType;
  }

  /**
   * isRow is ignored here. SmartXLS uses it for series direction.
   */
  public void setLinkRange(String strLinkRange, boolean isRow) {
    this.strLinkRange = strLinkRange;
  }

  /**
   * Axis 0 is the X axis, any other the Y axis.
   */
  public void setAxisTitle(short axis, int index, String strAxisTitle) {
    if (axis == 0) {
      strAxisTitleX = strAxisTitle;
    }
    else {
      strAxisTitleY = strAxisTitle;
    }
  }

  public void setTitle(String strTitle) {
    this.strTitle = strTitle;
  }

  String getText() {
    return "Chart type: " + chartType + "\nTitle: " + strTitle + "\nX axis: " + strAxisTitleX
        + "\nY axis: " + strAxisTitleY + "\nRange: " + strLinkRange;
  }
}
