/*
 * Writes a list of JDBC result sets into an .xls workbook with the jxl API. For each result set it
 * writes a title block, a column header and numbered data rows and, when configured, nested group
 * lines with subtotals, merged runs of repeated values, threshold-styled cells and a SUM row.
 * Input comes through the setters into fields, and createReport reads them in one pass, moving a
 * single row cursor, iRowIndex, past each block it writes. At the row limit the report goes on in
 * a new sheet or, when strFileOrSheet is "File", in a new numbered file. Chart anchors and ranges
 * recorded during the write are used to add charts with com.smartxls WorkBook, saved under a
 * "C"-prefixed name.
 */
package JalvaNia;

import com.smartxls.ChartShape;
import com.smartxls.WorkBook;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.format.PageOrientation;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Holds the report settings in package-private fields filled by the setters. createReport is the
 * entry point and needs at least strFolder and strFileName, plus, for each non-null result set,
 * its entries in listOfListColumnTitle and listOfListColumnNameDB. fillTitle, getMinInList and
 * getColumnNameFromSTT are helpers it calls while writing.
 */
public class ReportChart {

  // khai bao style
  private ExcelReportUtil style = new ExcelReportUtil();

  /**
   * strFolder and strFileName are joined by plain string concatenation, so strFolder needs its
   * trailing separator, e.g. "out/" plus "report.xls". Only strFileOrSheet equal to "File" (exact,
   * case-sensitive) splits overflow into new files; null or any other value splits into new
   * sheets. strTitle is the fallback title when listStrTitle is empty, and strSubTitle goes under
   * every title.
   */
  String strFolder, strFileName, strTitle, strSubTitle, strFileOrSheet;
  /**
   * Lists indexed by result-set position ii. listOfListColumnTitle holds each set's header texts,
   * whose count sets how many data columns are written. listOfListColumnNameDB holds the column
   * labels read from the ResultSet by name, listOfListColumnType the per-column type names, and
   * listRsDataTitle an optional caption. listRsData holds the ResultSet objects themselves, while
   * listColumnSize is one list of widths shared by every result set.
   */
  List listOfListColumnTitle, listOfListColumnNameDB, listRsData, listOfListColumnType, listColumnSize, listRsDataTitle;
  /**
   * Each GroupAndSumBO names the result set it belongs to through getSttRsData; createReport uses
   * the first one that matches for that set's grouping, summed and merged columns.
   */
  List <GroupAndSumBO> listColumnGroupAndSum;
  /**
   * Each ThresholdBO names its result set through getSttRsData and gives parallel lists of column
   * names and threshold values; only the first match per result set is used.
   */
  List <ThresholdBO> listThreshold;
  /**
   * A data row is moved to a new sheet or file once the cursor reaches maxRow or 65536 minus the
   * group depth, so values above 65536 change nothing; 65536 is the row limit of an .xls sheet.
   */
  int maxRow = 65536;
  /**
   * Base sheet name for the first sheet when listSheetName is empty, and the prefix of the names
   * given to overflow sheets and files.
   */
  String sheetName = "Sheet";
  /**
   * Each non-empty value adds a header line in fillTitle: strCoporationName and strNationalName
   * share the first line, strCompanyName and strDeclarationName the next.
   */
  String strCoporationName, strCompanyName, strNationalName, strDeclarationName;
  /**
   * Per result set, a list of title groups, each a list of group text, first sheet column and last
   * sheet column; a non-empty list adds one header row above the column titles.
   */
  List listOfListColumnTitleMerge;
  /**
   * listNumSheetOfRS gives each result set a sheet number read with Integer.parseInt; a number
   * larger than the previous entry starts a new sheet, and the chart pass uses it as the sheet
   * index. listSheetName and listStrTitle give each result set its sheet name and title.
   */
  List listNumSheetOfRS, listSheetName, listStrTitle;
  /**
   * Charts to add. Each names its result set through getSttRsData and its placement through
   * getStrPositionOfRs, which is compared with "Top" and "Bottom"; any other value places the
   * chart to the right of the table.
   */
  List <ChartBO> listChart;
  /**
   * Lists parallel to listChart, created in createReport: the 0-based row where each chart is
   * anchored, the row of its table header, and the range text passed to the chart.
   */
  List listRowIndexChart, listRowIndexChartStart, listLinkRangeChart;

  /**
   * Writes every result set in listRsData and returns the path the caller should use: the
   * "C"-prefixed chart copy when listChart is non-empty, otherwise strFolder plus strFileName.
   * Each ResultSet is read forward to its end with next(). Any exception closes the open jxl
   * workbook and is rethrown.
   */
  public String createReport() throws Exception {
    WritableWorkbook out = null;
    WritableSheet sheet = null;
    GroupAndSumBO groupAndSumBO;
    ThresholdBO thresholdBO;
    ChartBO chartBO;
    try {
      int iRowIndex = 0, iNumSheet = 0;
      String strSubSheetName = sheetName;
      try {
        // FileUtil prepares the folder and removes older .xls files, with an age argument of 3000
        // * 60; a failure here is only printed, so the report is still written.
        FileUtil.forceFolderExist(strFolder);
        FileUtil.deleteOldFile(strFolder, "*.xls", 3000 * 60);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // Number of the file being written; overflow files take numbers from 2 upward.
      int countFile = 1;
      out = Workbook.createWorkbook(new File(strFolder + strFileName));
      if (listSheetName != null && listSheetName.size() > 0) {
        strSubSheetName = String.valueOf(listSheetName.get(0));
      }
      // The first sheet takes the first entry of listSheetName when that list has any, else
      // sheetName.
      out.createSheet(strSubSheetName, 0);
      sheet = out.getSheet(0);
      // fillTitle only advances its own copy of the row index, so the caller moves the cursor
      // itself: 5 rows plus one per header line shown. Example: with all four header names set,
      // the lines use rows 0 and 1, row 2 is empty, the title takes rows 3 and 4, the subtitle row
      // 5, and the cursor goes to 5 + 1 + 1 = 7.
      fillTitle(sheet, iRowIndex, 0);
      iRowIndex = iRowIndex + 5;

      if ( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName))) {
        iRowIndex++;
      }
      if ( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName))) {
        iRowIndex++;
      }
      
      // Placeholders give each chart a slot so later code can set(i, ...) by the chart's index; a
      // chart whose result set is null or unmatched keeps row 0 and an empty range.
      if (listChart != null && listChart.size() > 0){
        listRowIndexChart = new ArrayList();
        listLinkRangeChart = new ArrayList();
        listRowIndexChartStart = new ArrayList();
        for (int i = 0; i < listChart.size() ; i++){
          listRowIndexChart.add(0);
          listRowIndexChartStart.add(0);
          listLinkRangeChart.add("");
        }
      }
      // soTT numbers the data rows of one result set from 1. addThreshold is 0 or 1 and picks the
      // plain or highlighted style for a data cell.
      int soTT = 0, addThreshold = 0;

      if (listRsData != null && listRsData.size() > 0) {
        for (int ii = 0; ii < listRsData.size(); ii++) {
          // set lai gia tri
          soTT = 0;
          // Per-result-set state, rebuilt for each ii: levelGroup is the number of nested grouping
          // columns, with level 0 outermost, and iStr decides how far group and SUM labels span.
          int levelGroup = 0;
          boolean isGroup = false, isMerge = false;
          List listColumnSum = null;
          List listColumnGroup = null;
          List listColumGroupMerge = null;
          List listMergeName = null;
          List listMergeIndex = null;
          List listSum = null;
          List listSumGroup = null;
          List listGroupName = null;
          List listGroupIndex = null;
          List listSheetGroupIndex = null;
          List listColumThreshold = null;
          List listThresholdValue = null;
          List listColumnTitleMerge = null;
          int iStr = 0;
          // A null entry is skipped entirely: no header, no rows and no spacing row are written
          // for it.
          ResultSet rsDataDetail = (ResultSet) listRsData.get(ii);
          if (rsDataDetail != null) {
            List listColumnType = new ArrayList();
            List listColumnTitle = new ArrayList();
            List listColumnNameDB = new ArrayList();
            // A new sheet is only started for a later result set when its entry in
            // listNumSheetOfRS is larger than the previous result set's entry; otherwise the
            // result set is written below the previous one on the same sheet.
            if (ii >= 1 && (listNumSheetOfRS != null && listNumSheetOfRS.size() > 0)
                && Integer.parseInt(String.valueOf(listNumSheetOfRS.get(ii))) > Integer.parseInt(String.valueOf(listNumSheetOfRS.get(ii - 1)))) {
              iNumSheet++;
              if (listSheetName != null && listSheetName.size() > 0) {
                strSubSheetName = String.valueOf(listSheetName.get(ii));
              }
              out.createSheet(strSubSheetName, iNumSheet);
              sheet = out.getSheet(iNumSheet);
              // A new sheet starts with a fresh cursor and its own title block, using this result
              // set's entry in listStrTitle.
              iRowIndex = 0;
              fillTitle(sheet, iRowIndex, ii);
              iRowIndex = iRowIndex + 5;
              if ( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName))) {
                iRowIndex++;
              }
              if ( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName))) {
                iRowIndex++;
              }
              if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                iRowIndex++;
              }
            }

            // The titles list decides the column count; listOfListColumnNameDB.get(ii) must hold
            // at least as many names, since column i reads name i.
            listColumnTitle = (List) listOfListColumnTitle.get(ii);
            // A type list is used only when listOfListColumnType has a non-null entry for ii;
            // otherwise nulls fill the list so listColumnType.get(i) still works for each column.
            if (listOfListColumnType != null && listOfListColumnType.size() > 0 && listOfListColumnType.get(ii) != null) {
              listColumnType = (List) listOfListColumnType.get(ii);
            }
            else {
              // Without a type list no column has a type, and its sums take the default type
              for (int i = 0; i < ((List) listOfListColumnNameDB.get(ii)).size(); i++) {
                listColumnType.add(null);
              }
            }
            listColumnNameDB = (List) listOfListColumnNameDB.get(ii);
            // Threshold columns and values come from the first ThresholdBO for this result set;
            // without one, listColumThreshold stays null and every data cell gets style index 0.
            if (listThreshold != null && listThreshold.size() > 0) {
              thresholdBO = new ThresholdBO();
              for (int ff = 0; ff < listThreshold.size(); ff++) {
                thresholdBO = listThreshold.get(ff);
                if (thresholdBO.getSttRsData() == ii) {
                  listColumThreshold = thresholdBO.getListColumThreshold();
                  listThresholdValue = thresholdBO.getListThresholdValue();
                  break;
                }
              }
            }
            // The title-group list is used only when listOfListColumnTitleMerge is long enough to
            // hold index ii.
            if (listOfListColumnTitleMerge != null && listOfListColumnTitleMerge.size() > ii) {
              listColumnTitleMerge = (List) listOfListColumnTitleMerge.get(ii);
            }

            // isGroup turns true only when a GroupAndSumBO names this result set; otherwise
            // groupAndSumBO may hold another set's entry, but it is not read.
            if (listColumnGroupAndSum != null && listColumnGroupAndSum.size() > 0) {
              groupAndSumBO = new GroupAndSumBO();
              for (int gg = 0; gg < listColumnGroupAndSum.size(); gg++) {
                groupAndSumBO = listColumnGroupAndSum.get(gg);
                if (groupAndSumBO.getSttRsData() == ii) {
                  isGroup = true;
                  break;
                }
              }
              if (isGroup) {
                listColumnSum = groupAndSumBO.getListColumSum();
                listColumnGroup = groupAndSumBO.getListColumGroup();
                if (listColumnGroup != null && listColumnGroup.size() > 0) {
                  // Each grouping column is one nesting level. With two grouping columns, a change
                  // in the first opens new lines for both levels, and a change only in the second
                  // opens a line for the second.
                  levelGroup = listColumnGroup.size();
                }

                // bo sung phan gop nhom cho mot so cot
                listColumGroupMerge = groupAndSumBO.getListColumGroupMerge();
                // listMergeName and listMergeIndex run parallel to listColumGroupMerge: for each
                // merged column, the value of the open run ("" when none is open) and the row
                // where that run began.
                if (listColumGroupMerge != null && listColumGroupMerge.size() > 0) {
                  isMerge = true;
                  // gia tri dang merge cua tung cot
                  listMergeName = new ArrayList();
                  // chi dong cua o merge dang merge
                  listMergeIndex = new ArrayList();
                  for (int g = 0; g < listColumGroupMerge.size(); g++) {
                    listMergeName.add("");
                    listMergeIndex.add(iRowIndex);
                  }
                }

                if (listColumnSum != null && listColumnSum.size() > 0) {
                  // listSum keeps one grand total per summed column, starting at Integer 0 and
                  // replaced by a Float or Double as values are added. iStr, from getMinInList, is
                  // the lowest position of a summed column among the DB names, capped at 2.
                  listSum = new ArrayList();
                  for (int i = 0; i < listColumnSum.size(); i++) {
                    listSum.add(0);
                  }
                  // tim cot co index be nhat
                  iStr = getMinInList(listColumnSum, listColumnNameDB);
                }
                // Per level, listGroupName is the open group's value ("" when none) and
                // listGroupIndex the row of its group line. listSheetGroupIndex, kept only in
                // sheet mode, holds the sheet of that line; listSumGroup holds the level's running
                // subtotals.
                if (levelGroup > 0) {
                  listGroupName = new ArrayList();
                  listGroupIndex = new ArrayList();
                  if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                    listSheetGroupIndex = new ArrayList();
                  }
                  if (listColumnSum != null && listColumnSum.size() > 0) {
                    listSumGroup = new ArrayList();
                  }
                  for (int i = 0; i < levelGroup; i++) {
                    listGroupName.add("");
                    listGroupIndex.add(0);
                    if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                      listSheetGroupIndex.add(0);
                    }
                    if (listColumnSum != null && listColumnSum.size() > 0) {
                      List listSumSub = new ArrayList();
                      for (int j = 0; j < listColumnSum.size(); j++) {
                        listSumSub.add(0);
                      }
                      listSumGroup.add(listSumSub);
                    }
                  }
                }
              }
            }

            if (listRsDataTitle != null && listRsDataTitle.size() > 0 && listRsDataTitle.get(ii) != null) {
              // The caption spans two rows from column 0 to the column of the last title; e.g. 5
              // titles merge columns 0 to 5.
              sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex + 1);
              sheet.addCell(new Label(0, iRowIndex, String.valueOf(listRsDataTitle.get(ii)), style.LABEL_CELL[1]));
              iRowIndex++;
              iRowIndex++;
            }

            // iGroup is 1 when a title-group row sits above the column titles, pushing them down
            // one row.
            int iGroup = 0;
            //tieu de
            // Build header column
            if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
              iGroup = 1;
              for (int i = 0; i < listColumnTitleMerge.size(); i++) {
                List listGroup = (List) listColumnTitleMerge.get(i);

                // Each group entry is (text, first sheet column, last sheet column). Column 0
                // holds the row number, so DB column i sits in sheet column i + 1.
                sheet.mergeCells(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex,
                    Integer.parseInt(String.valueOf(listGroup.get(2))), iRowIndex);
                sheet.setRowView(iRowIndex, 600);
                sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex,
                    String.valueOf(listGroup.get(0)), style.HEADER_COL[0]));
              }
            }

            // Records chart rows before the header is written. "Top" and side charts anchor at the
            // cursor's current row, and "Top" then moves the header down by the chart height plus
            // one spacing row. The header row is stored as the start of the data range. The break
            // means only the first chart naming this result set is handled.
            if (listChart != null && listChart.size() > 0) {
              for (int i = 0; i < listChart.size() ; i++){
                chartBO = listChart.get(i);
                if (chartBO.getSttRsData() == ii){
                  if (!chartBO.getStrPositionOfRs().equals("Bottom")){
                    listRowIndexChart.set(i, iRowIndex);    
                  }
                  if (chartBO.getStrPositionOfRs().equals("Top")){
                    iRowIndex = iRowIndex + chartBO.getHeight() + 1;    
                  }
                  listRowIndexChartStart.set(i, iRowIndex);
                  break;
                }
              }
            }

            // The "STT" header in column 0 spans the two title rows, or three when the title-group
            // row is present.
            sheet.mergeCells(0, iRowIndex, 0, iRowIndex + 1 + iGroup);
            sheet.addCell(new Label(0, iRowIndex, "STT", style.HEADER_COL[0]));
            sheet.setColumnView(0, 7);
            // Writes each title in sheet column i + 1 and sets that column's width.
            for (int i = 0; i < listColumnTitle.size(); i++) {
              int iGroup1 = iGroup;
              if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                for (int i2 = 0; i2 < listColumnTitleMerge.size(); i2++) {
                  List listGroup = (List) listColumnTitleMerge.get(i2);
                  // A column lies outside the merged title groups when no group's start and end
                  // hold its sheet column, i + 1. Its title then spans all three header rows. The
                  // loop stops at the first group that contains the column.
                  if (Integer.parseInt(String.valueOf(listGroup.get(1))) <= (i + 1)
                      && (i + 1) <= Integer.parseInt(String.valueOf(listGroup.get(2)))) {
                    iGroup1 = 0;
                    break;
                  }
                }
              }
              // iGroup1 stays 1 only when groups exist and this column lies outside all of them;
              // its title then spans three rows from the group row. Every other title spans the
              // two rows beneath it, or rows iRowIndex and iRowIndex + 1 when there are no groups.
              if (iGroup1 == 1) {
                sheet.mergeCells(i + 1, iRowIndex, i + 1, iRowIndex + 2);
                sheet.addCell(new Label(i + 1, iRowIndex, String.valueOf(listColumnTitle.get(i)), style.HEADER_COL[0]));
              }
              else {
                sheet.mergeCells(i + 1, iRowIndex + iGroup, i + 1, iRowIndex + 1 + iGroup);
                sheet.addCell(new Label(i + 1, iRowIndex + iGroup, String.valueOf(listColumnTitle.get(i)),
                    style.HEADER_COL[0]));
              }
              // Width comes from listColumnSize entry i when the list has one, else 30.
              if (listColumnSize != null && listColumnSize.size() >= (i + 1)) {
                sheet.setColumnView(i + 1, Integer.parseInt(String.valueOf(listColumnSize.get(i))));
              }
              else {
                sheet.setColumnView(i + 1, 30);
              }
              // The title row's height is set once per column, always to the same row.
              sheet.setRowView(iRowIndex + iGroup, 600);
            }
            // Moves the cursor to the first data row: past two title rows, plus the group row when
            // present.
            iRowIndex++;
            iRowIndex++;
            if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
              iRowIndex++;
            }
            // intRowNum counts rows read from this ResultSet; the value 1 marks the first row,
            // where merge runs begin without closing anything.
            int intRowNum = 0;
            // isFillNomal turns false for a merged column, whose cell is not written row by row.
            boolean isFillNomal = true;
            while (rsDataDetail.next()) {
              intRowNum++;

              // Checked before the current row is written, so the row that reaches the limit
              // becomes the first row on the new page. Example: maxRow 65536 with two group levels
              // splits when the cursor reaches 65534.
              if (iRowIndex >= maxRow || iRowIndex >= (65536 - levelGroup)) {
                //fill noi dung cot group va merge
                // merge cot group ngoai khi tach file

                if (isMerge) {
                  // Before the page ends, each merged column's open run is merged from its start
                  // row down to the last written row and labelled with its value at the top.
                  for (int d = 0; d < listColumGroupMerge.size(); d++) {
                    int iiiColumn = 0;
                    for (int iii = 0; iii < listColumnNameDB.size(); iii++) {
                      if (listColumnNameDB.get(iii).equals(listColumGroupMerge.get(d))) {
                        iiiColumn = iii;
                        break;
                      }
                    }
                    // merge theo dung chi so quy dinh
                    sheet.mergeCells(iiiColumn + 1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                        iiiColumn + 1, iRowIndex - 1);
                    sheet.addCell(new Label(1 + iiiColumn, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                        String.valueOf(listMergeName.get(d)), style.STRING_DATA_CELL[0]));
                    // No run is open on the new page until its first data row starts one.
                    listMergeName.set(d, "");
                  }
                }

              // fill rieng cho tung group,
              if ( (strFileOrSheet != null && "File".equals(strFileOrSheet))) {
                // tung trang chua noi dung hoan chinh

                for (int k = 0; k < levelGroup; k++) {
                  //in luon group
                  // neu co group
                  if (listColumnSum != null && listColumnSum.size() > 0) {
                    // Each summed column is found by its name's position f among the DB names; a
                    // name not found falls back to position 0.
                    for (int h = 0; h < listColumnSum.size(); h++) {
                      String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                      int iSTTColumn = 0;
                      for (int f = 0; f < listColumnNameDB.size(); f++) {
                        if (strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f)))) {
                          iSTTColumn = f;
                          break;
                        }
                      }
                      // In file mode listSheetGroupIndex is null, so iSheetIndex stays iNumSheet
                      // and every open group's partial subtotals go into its group line on the
                      // current sheet before the file closes.
                      int iSheetIndex = iNumSheet;
                      if (listSheetGroupIndex != null && listSheetGroupIndex.size() > k) {
                        iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k)));
                      }
                      if (iSheetIndex == iNumSheet) {
                        // neu cung trang thi add cell, neu khac trang cu thi lay ra de them vao
                        if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                          if (k == 1) {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                    .parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))), style.HEADER_ROW2[2]));
                          }
                          else if (k == 2) {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                    .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW3[2]));
                          }
                          else {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                    .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW[2]));
                          }
                        }
                        else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                          if (k == 1) {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                    .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW2[3]));
                          }
                          else if (k == 2) {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                    .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW3[3]));
                          }
                          else {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                    .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW[3]));
                          }
                        }
                        else {
                          if (k == 1) {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                    .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                style.HEADER_ROW2[1]));
                          }
                          else if (k == 2) {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                    .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                style.HEADER_ROW3[1]));
                          }
                          else {
                            sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                                Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                    .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW[1]));
                          }
                        }
                      }
                      else {
                        // Branch for a group line on an earlier sheet: the subtotal is written
                        // into that sheet through out.getSheet(iSheetIndex).
                        if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                          if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                            if (k == 1) {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW2[2]));
                            }
                            else if (k == 2) {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW3[2]));
                            }
                            else {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW[2]));
                            }
                          }
                          else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                            if (k == 1) {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Double.parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW2[3]));
                            }
                            else if (k == 2) {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Double.parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW3[3]));
                            }
                            else {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Double.parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW[3]));
                            }
                          }
                          else {
                            if (k == 1) {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Integer.parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW2[1]));
                            }
                            else if (k == 2) {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Integer.parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW3[1]));
                            }
                            else {
                              out.getSheet(iSheetIndex).addCell(
                                  new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                      Integer.parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                      style.HEADER_ROW[1]));
                            }
                          }
                        }
                      }
                    }
                  }
                  // The open groups start again in the new file, with their own group lines
                  listGroupName.set(k, "");
                }
                iRowIndex++;

                // The finished part is written and closed before the next file opens; out is then
                // reassigned, so the final write at the end goes to the newest file.
                if (out != null) {
                  out.write();
                }
                out.close();
                out = null;
                sheet = null;
                // countFile now numbers the file about to be created.
                countFile++;

                // The new file starts with one sheet, so the sheet counter returns to 0.
                iNumSheet = 0;
                // The split file name is built from strFileName without its extension plus "-"
                // and the file count. Example: "report.xls" with countFile 2 becomes
                // "report-2.xls".
                int iDot = strFileName.lastIndexOf(".");
                if (iDot < 0) {
                  iDot = strFileName.length();
                }
                out = Workbook.createWorkbook(new File(strFolder + strFileName.substring(0, iDot) + "-"
                    + String.valueOf(countFile) + ".xls"));
                // The new file's first sheet is strSubSheetName followed by the file number, e.g.
                // "Sheet2".
                out.createSheet(strSubSheetName + countFile, 0);
                sheet = out.getSheet(0);
                iRowIndex = 0;
                // New style objects are built for the new workbook instead of reusing those of the
                // closed one.
                style = new ExcelReportUtil();
                // The title, caption and header block are rebuilt for the new file, as at the
                // start of a result set.
                fillTitle(sheet, iRowIndex, ii);
                // A split file advances 5 rows past the title, as the first sheet and new sheets do.
                iRowIndex = iRowIndex + 5;
                if ( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName))) {
                  iRowIndex++;
                }
                if ( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName))) {
                  iRowIndex++;
                }
                if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                  iRowIndex++;
                }
                if (listRsDataTitle != null && listRsDataTitle.size() > 0 && listRsDataTitle.get(ii) != null) {
                  sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex + 1);
                  sheet.addCell(new Label(0, iRowIndex, String.valueOf(listRsDataTitle.get(ii)),
                      style.LABEL_CELL[1]));
                  iRowIndex++;
                  iRowIndex++;
                }

                //tieu de
                iGroup = 0;
                // Build header column
                if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                  iGroup = 1;
                  for (int i = 0; i < listColumnTitleMerge.size(); i++) {
                    List listGroup = (List) listColumnTitleMerge.get(i);

                    sheet.mergeCells(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex,
                        Integer.parseInt(String.valueOf(listGroup.get(2))), iRowIndex);
                    sheet.setRowView(iRowIndex, 600);
                    sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex,
                        String.valueOf(listGroup.get(0)), style.HEADER_COL[0]));
                  }
                }

                sheet.mergeCells(0, iRowIndex, 0, iRowIndex + 1 + iGroup);
                sheet.addCell(new Label(0, iRowIndex, "STT", style.HEADER_COL[0]));
                sheet.setColumnView(0, 7);
                for (int i = 0; i < listColumnTitle.size(); i++) {
                  int iGroup1 = iGroup;
                  if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                    for (int i2 = 0; i2 < listColumnTitleMerge.size(); i2++) {
                      List listGroup = (List) listColumnTitleMerge.get(i2);
                      if (Integer.parseInt(String.valueOf(listGroup.get(1))) <= (i + 1)
                          && (i + 1) <= Integer.parseInt(String.valueOf(listGroup.get(2)))) {
                        iGroup1 = 0;
                        break;
                      }
                    }
                  }
                  if (iGroup1 == 1) {
                    sheet.mergeCells(i + 1, iRowIndex, i + 1, iRowIndex + 2);
                    sheet.addCell(new Label(i + 1, iRowIndex, String.valueOf(listColumnTitle.get(i)),
                        style.HEADER_COL[0]));
                  }
                  else {
                    sheet.mergeCells(i + 1, iRowIndex + iGroup, i + 1, iRowIndex + 1 + iGroup);
                    sheet.addCell(new Label(i + 1, iRowIndex + iGroup, String.valueOf(listColumnTitle.get(i)),
                        style.HEADER_COL[0]));
                  }
                  if (listColumnSize != null && listColumnSize.size() >= (i + 1)) {
                    sheet.setColumnView(i + 1, Integer.parseInt(String.valueOf(listColumnSize.get(i))));
                  }
                  else {
                    sheet.setColumnView(i + 1, 30);
                  }
                }
                // Because every level's name was reset, the next row reopens all group lines here
                // with zeroed subtotals; listSum is never reset, so the SUM row, written in the
                // last file, counts every row of the result set.
                iRowIndex++;
                iRowIndex++;
                if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                  iRowIndex++;
                }
              }
              else {
                // Sheet mode: a new sheet named strSubSheetName plus its 1-based number, e.g.
                // "Sheet2" for index 1, gets its own title block and header. Open groups stay open
                // and their lines remain on earlier sheets, where listSheetGroupIndex lets later
                // subtotals reach them.
                iNumSheet++;
                out.createSheet(strSubSheetName + String.valueOf(iNumSheet + 1), iNumSheet);
                sheet = out.getSheet(iNumSheet);
                iRowIndex = 0;
                fillTitle(sheet, iRowIndex, ii);
                iRowIndex = iRowIndex + 5;
                if ( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName))) {
                  iRowIndex++;
                }
                if ( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName))) {
                  iRowIndex++;
                }
                if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                  iRowIndex++;
                }
                if (listRsDataTitle != null && listRsDataTitle.size() > 0 && listRsDataTitle.get(ii) != null) {
                  sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex + 1);
                  sheet.addCell(new Label(0, iRowIndex, String.valueOf(listRsDataTitle.get(ii)),
                      style.LABEL_CELL[1]));
                  iRowIndex++;
                  iRowIndex++;
                }

                //tieu de
                iGroup = 0;
                // Build header column
                if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                  iGroup = 1;
                  for (int i = 0; i < listColumnTitleMerge.size(); i++) {
                    List listGroup = (List) listColumnTitleMerge.get(i);

                    sheet.mergeCells(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex,
                        Integer.parseInt(String.valueOf(listGroup.get(2))), iRowIndex);
                    sheet.setRowView(iRowIndex, 600);
                    sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex,
                        String.valueOf(listGroup.get(0)), style.HEADER_COL[0]));
                  }
                }

                sheet.mergeCells(0, iRowIndex, 0, iRowIndex + 1 + iGroup);
                sheet.addCell(new Label(0, iRowIndex, "STT", style.HEADER_COL[0]));
                sheet.setColumnView(0, 7);
                for (int i = 0; i < listColumnTitle.size(); i++) {
                  int iGroup1 = iGroup;
                  if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                    for (int i2 = 0; i2 < listColumnTitleMerge.size(); i2++) {
                      List listGroup = (List) listColumnTitleMerge.get(i2);
                      if (Integer.parseInt(String.valueOf(listGroup.get(1))) <= (i + 1)
                          && (i + 1) <= Integer.parseInt(String.valueOf(listGroup.get(2)))) {
                        iGroup1 = 0;
                        break;
                      }
                    }
                  }
                  if (iGroup1 == 1) {
                    sheet.mergeCells(i + 1, iRowIndex, i + 1, iRowIndex + 2);
                    sheet.addCell(new Label(i + 1, iRowIndex, String.valueOf(listColumnTitle.get(i)),
                        style.HEADER_COL[0]));
                  }
                  else {
                    sheet.mergeCells(i + 1, iRowIndex + iGroup, i + 1, iRowIndex + 1 + iGroup);
                    sheet.addCell(new Label(i + 1, iRowIndex + iGroup, String.valueOf(listColumnTitle.get(i)),
                        style.HEADER_COL[0]));
                  }
                  if (listColumnSize != null && listColumnSize.size() >= (i + 1)) {
                    sheet.setColumnView(i + 1, Integer.parseInt(String.valueOf(listColumnSize.get(i))));
                  }
                  else {
                    sheet.setColumnView(i + 1, 30);
                  }
                }
                iRowIndex++;
                iRowIndex++;
                if (listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
                  iRowIndex++;
                }

              }

            }
            // For each level in order, a group line is written when no group is open at that level
            // or the row's value in that grouping column differs from the open one.
            if (levelGroup > 0) {
              // countCong counts the levels that change in this row, so countCong == 1 marks the
              // outermost changed level.
              int countCong = 0;
              for (int k = 0; k < levelGroup; k++) {
                if (String.valueOf(listGroupName.get(k)).equals("")
                    || !String.valueOf(listGroupName.get(k)).equals(
                        rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))))) {
                  countCong++;
                  String strSpace = "";
                  // Indent grows with depth: two spaces for level 0 plus six per deeper level, so
                  // level 2 gets 2 + 6 + 6 = 14 spaces.
                  for (int m = 0; m < (k + 1); m++) {
                    if (m == 0) {
                      strSpace += "  ";
                    }
                    else {
                      strSpace += "      ";
                    }
                  }
                  // With iStr above 0, the label stops short by the number of summed columns; e.g.
                  // 6 titles and 2 summed columns merge columns 0 to 4. With iStr 0 it spans
                  // columns 0 to 6.
                  if (iStr > 0) {
                    sheet.mergeCells(0, iRowIndex, listColumnTitle.size() - listColumnSum.size(), iRowIndex);
                  }
                  else {
                    sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex);
                  }
                  // The same level-to-style choice as for subtotals, with index 0 for the label
                  // text.
                  if (k == 1) {
                    sheet.addCell(new Label(0, iRowIndex,
                        strSpace + rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))),
                        style.HEADER_ROW2[0]));
                  }
                  else if (k == 2) {
                    sheet.addCell(new Label(0, iRowIndex,
                        strSpace + rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))),
                        style.HEADER_ROW3[0]));
                  }
                  else {
                    sheet.addCell(new Label(0, iRowIndex,
                        strSpace + rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))),
                        style.HEADER_ROW[0]));
                  }

                  // Closing a group that had a value: its subtotals are written to its recorded
                  // group line, then each deeper level's subtotals too, since their groups close
                  // with it.
                  if (!String.valueOf(listGroupName.get(k)).equals("")) {
                    // doi group ngoai cung thi dong cac o dang merge
                    if (countCong == 1 && isMerge) {
                      // Merge runs are closed once per row, at the outermost changed level; runs
                      // with no value are skipped, and each new run's start is set to this group
                      // line's row.
                      for (int d = 0; d < listColumGroupMerge.size(); d++) {
                        if ("".equals(String.valueOf(listMergeName.get(d)))) {
                          continue;
                        }
                        int iiiColumn = 0;
                        for (int iii = 0; iii < listColumnNameDB.size(); iii++) {
                          if (listColumnNameDB.get(iii).equals(listColumGroupMerge.get(d))) {
                            iiiColumn = iii;
                            break;
                          }
                        }
                        // merge theo dung chi so quy dinh
                        sheet.mergeCells(iiiColumn + 1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                            iiiColumn + 1, iRowIndex - 1);
                        sheet.addCell(new Label(1 + iiiColumn, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                            String.valueOf(listMergeName.get(d)), style.STRING_DATA_CELL[0]));
                        listMergeName.set(d, "");
                        listMergeIndex.set(d, iRowIndex);
                      }
                    }
                      //in luon group
                      // neu co group
                      if (listColumnSum != null && listColumnSum.size() > 0) {
                        for (int h = 0; h < listColumnSum.size(); h++) {
                          String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                          int iSheetIndex = iNumSheet;
                          int iSTTColumn = 0;
                          for (int f = 0; f < listColumnNameDB.size(); f++) {
                            if (strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f)))) {
                              iSTTColumn = f;
                              break;
                            }
                          }

                          if (listSheetGroupIndex != null && listSheetGroupIndex.size() > k) {
                            iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k)));
                          }
                          // iSheetIndex differs from iNumSheet only in sheet mode, when the group
                          // line was written before a sheet split.
                          if (iSheetIndex == iNumSheet) {
                            // neu cung trang thi add cell, neu khac trang cu thi lay ra de them vao
                            if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                              if (k == 1) {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                    .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW2[2]));
                              }
                              else if (k == 2) {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                    .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW3[2]));
                              }
                              else {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                    .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW[2]));
                              }

                            }
                            else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                              if (k == 1) {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                    .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW2[3]));
                              }
                              else if (k == 2) {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                    .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW3[3]));
                              }
                              else {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                    .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW[3]));
                              }
                            }
                            else {
                              if (k == 1) {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                    .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW2[1]));
                              }
                              else if (k == 2) {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                    .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW3[1]));
                              }
                              else {
                                sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                    .parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                    .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                    style.HEADER_ROW[1]));
                              }
                            }
                          }
                          else {
                            if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                              if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                                if (k == 1) {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                          Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                          style.HEADER_ROW2[2]));
                                }
                                else if (k == 2) {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                          Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                          style.HEADER_ROW3[2]));
                                }
                                else {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                          Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                          style.HEADER_ROW[2]));
                                }
                              }
                              else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                                if (k == 1) {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                          .get(k))), Double.parseDouble(String.valueOf(((List) listSumGroup.get(k))
                                          .get(h))), style.HEADER_ROW2[3]));
                                }
                                else if (k == 2) {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                          .get(k))), Double.parseDouble(String.valueOf(((List) listSumGroup.get(k))
                                          .get(h))), style.HEADER_ROW3[3]));
                                }
                                else {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                          .get(k))), Double.parseDouble(String.valueOf(((List) listSumGroup.get(k))
                                          .get(h))), style.HEADER_ROW[3]));
                                }
                              }
                              else {
                                if (k == 1) {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                          .get(k))), Integer.parseInt(String.valueOf(((List) listSumGroup.get(k))
                                          .get(h))), style.HEADER_ROW2[1]));
                                }
                                else if (k == 2) {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                          .get(k))), Integer.parseInt(String.valueOf(((List) listSumGroup.get(k))
                                          .get(h))), style.HEADER_ROW3[1]));
                                }
                                else {
                                  out.getSheet(iSheetIndex).addCell(
                                      new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                          .get(k))), Integer.parseInt(String.valueOf(((List) listSumGroup.get(k))
                                          .get(h))), style.HEADER_ROW[1]));
                                }
                              }
                            }
                          }
                        }

                      }

                      // Deeper levels close with their parent; their names are reset to "" below,
                      // so at their own turn in this loop the check above fails and their
                      // subtotals are written only here.
                      if (k < (levelGroup - 1)) {
                        //set lai cac group ở bậc sau
                        for (int k1 = k + 1; k1 < levelGroup; k1++) {
                          //in luon group
                          // neu co group
                          if (listColumnSum != null && listColumnSum.size() > 0) {
                            for (int h = 0; h < listColumnSum.size(); h++) {
                              String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                              int iSTTColumn = 0;
                              for (int f = 0; f < listColumnNameDB.size(); f++) {
                                if (strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f)))) {
                                  iSTTColumn = f;
                                  break;
                                }
                              }
                              int iSheetIndex = iNumSheet;
                              if (listSheetGroupIndex != null && listSheetGroupIndex.size() > k1) {
                                iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k1)));
                              }
                              if (iSheetIndex == iNumSheet) {
                                // neu cung trang thi add cell, neu khac trang cu thi lay ra de them vao
                                if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                                  if (k1 == 1) {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Float
                                        .parseFloat(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW2[2]));
                                  }
                                  else if (k1 == 2) {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Float
                                        .parseFloat(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW3[2]));
                                  }
                                  else {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Float
                                        .parseFloat(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW[2]));
                                  }

                                }
                                else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                                  if (k1 == 1) {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Double
                                        .parseDouble(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW2[3]));
                                  }
                                  else if (k1 == 2) {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Double
                                        .parseDouble(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW3[3]));
                                  }
                                  else {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Double
                                        .parseDouble(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW[3]));
                                  }
                                }
                                else {
                                  if (k1 == 1) {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Integer
                                        .parseInt(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW2[1]));
                                  }
                                  else if (k1 == 2) {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Integer
                                        .parseInt(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW3[1]));
                                  }
                                  else {
                                    sheet.addCell(new jxl.write.Number(iSTTColumn + 1, Integer
                                        .parseInt(String.valueOf(listGroupIndex.get(k1))), Integer
                                        .parseInt(String.valueOf(((List) listSumGroup.get(k1)).get(h))),
                                        style.HEADER_ROW[1]));
                                  }
                                }
                              }
                              else {
                                if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                                  if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                                    if (k1 == 1) {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Float.parseFloat(String
                                              .valueOf(((List) listSumGroup.get(k1)).get(h))), style.HEADER_ROW2[2]));
                                    }
                                    else if (k1 == 2) {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Float.parseFloat(String
                                              .valueOf(((List) listSumGroup.get(k1)).get(h))), style.HEADER_ROW3[2]));
                                    }
                                    else {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Float.parseFloat(String
                                              .valueOf(((List) listSumGroup.get(k1)).get(h))), style.HEADER_ROW[2]));
                                    }
                                  }
                                  else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                                    if (k1 == 1) {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Double.parseDouble(String.valueOf(((List) listSumGroup.get(k1))
                                              .get(h))), style.HEADER_ROW2[3]));
                                    }
                                    else if (k1 == 2) {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Double.parseDouble(String.valueOf(((List) listSumGroup.get(k1))
                                              .get(h))), style.HEADER_ROW3[3]));
                                    }
                                    else {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Double.parseDouble(String.valueOf(((List) listSumGroup.get(k1))
                                              .get(h))), style.HEADER_ROW[3]));
                                    }
                                  }
                                  else {
                                    if (k1 == 1) {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Integer.parseInt(String.valueOf(((List) listSumGroup.get(k1))
                                              .get(h))), style.HEADER_ROW2[1]));
                                    }
                                    else if (k1 == 2) {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Integer.parseInt(String.valueOf(((List) listSumGroup.get(k1))
                                              .get(h))), style.HEADER_ROW3[1]));
                                    }
                                    else {
                                      out.getSheet(iSheetIndex).addCell(
                                          new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex
                                              .get(k1))), Integer.parseInt(String.valueOf(((List) listSumGroup.get(k1))
                                              .get(h))), style.HEADER_ROW[1]));
                                    }
                                  }
                                }
                              }
                            }

                          }
                        }

                      }
                  }
                  //set lai cac cot group
                  listGroupIndex.set(k, iRowIndex);
                  // Records the new group: the row of its line, its sheet in sheet mode, its
                  // value, and zeroed subtotals.
                  if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                    listSheetGroupIndex.set(k, iNumSheet);
                  }
                  listGroupName.set(k, rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))));
                  if (listColumnSum != null && listColumnSum.size() > 0) {
                    List listSumSub = (List) listSumGroup.get(k);

                    for (int l = 0; l < listColumnSum.size(); l++) {
                      listSumSub.set(l, 0);
                    }
                    listSumGroup.set(k, listSumSub);
                  }

                  //set lai group
                  if (k < (levelGroup - 1)) {
                    //set lai cac group ở bậc sau
                    for (int k1 = k + 1; k1 < levelGroup; k1++) {
                      // Deeper levels get this row as a placeholder and an empty name, so the next
                      // turns of the level loop open their own lines below this one.
                      listGroupIndex.set(k1, iRowIndex);
                      if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                        listSheetGroupIndex.set(k1, iNumSheet);
                      }
                      listGroupName.set(k1, "");
                      if (listColumnSum != null && listColumnSum.size() > 0) {
                        List listSumSub = (List) listSumGroup.get(k1);
                        for (int l = 0; l < listColumnSum.size(); l++) {
                          listSumSub.set(l, 0);
                        }
                        listSumGroup.set(k1, listSumSub);
                      }
                    }

                  }
                  // Each group line takes one sheet row above the data row.
                  iRowIndex++;
                }

              }
            }
            // Adds the row's summed columns to the grand totals and to every level's subtotals.
            // This runs after the group lines, so the row counts in the groups just opened.
            // Example: a Float column with values "1.5" and "2" goes 0 → 1.5 → 3.5.
            if (listColumnSum != null && listColumnSum.size() > 0) {
              for (int j = 0; j < listColumnSum.size(); j++) {
                String strColumGroupName = String.valueOf(listColumnSum.get(j));
                int iSTTColumnType = 0;
                for (int f = 0; f < listColumnNameDB.size(); f++) {
                  if (strColumGroupName.equals(String.valueOf(listColumnNameDB.get(f)))) {
                    iSTTColumnType = f;
                    break;
                  }
                }

                // Null values add nothing; a value that does not parse under its column's type
                // throws NumberFormatException, which ends createReport through its outer catch.
                if (rsDataDetail.getString(strColumGroupName) != null) {
                  if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumnType)))) {
                    listSum.set(j, Float.parseFloat(String.valueOf(listSum.get(j)))
                        + Float.parseFloat(rsDataDetail.getString(strColumGroupName)));
                    //set lai tong sup tổng của các group
                    for (int l = 0; l < levelGroup; l++) {
                      List listSumSub = (List) listSumGroup.get(l);

                      listSumSub.set(j, Float.parseFloat(String.valueOf(listSumSub.get(j)))
                          + Float.parseFloat(rsDataDetail.getString(strColumGroupName)));
                      listSumGroup.set(l, listSumSub);
                    }
                  }
                  else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumnType)))) {
                    listSum.set(j, Double.parseDouble(String.valueOf(listSum.get(j)))
                        + Double.parseDouble(rsDataDetail.getString(strColumGroupName)));
                    //set lai tong sup tổng của các group
                    for (int l = 0; l < levelGroup; l++) {
                      List listSumSub = (List) listSumGroup.get(l);

                      listSumSub.set(j, Double.parseDouble(String.valueOf(listSumSub.get(j)))
                          + Double.parseDouble(rsDataDetail.getString(strColumGroupName)));
                      listSumGroup.set(l, listSumSub);
                    }

                  }
                  else {
                    // Any other type, including a null type, is summed as int with
                    // Integer.parseInt.
                    listSum.set(j, Integer.parseInt(String.valueOf(listSum.get(j)))
                        + Integer.parseInt(rsDataDetail.getString(strColumGroupName)));
                    //set lai tong sup tổng của các group
                    for (int l = 0; l < levelGroup; l++) {
                      List listSumSub = (List) listSumGroup.get(l);

                      listSumSub.set(j, Integer.parseInt(String.valueOf(listSumSub.get(j)))
                          + Integer.parseInt(rsDataDetail.getString(strColumGroupName)));
                      listSumGroup.set(l, listSumSub);
                    }
                  }
                }
              }
            }
            // The row number in column 0 counts data rows only, not group lines.
            soTT++;
            sheet.addCell(new jxl.write.Number(0, iRowIndex, soTT, style.STRING_DATA_CELL[6]));
            // Each title's column reads the DB name at the same position and writes to sheet
            // column i + 1.
            for (int i = 0; i < listColumnTitle.size(); i++) {

              // Xem xet kieu du lieu
              isFillNomal = true;
              // A merged column writes nothing here; its cell is filled when its run closes,
              // merged over all rows that shared the value.
              if (isMerge) {
                // gop cot
                for (int d = 0; d < listColumGroupMerge.size(); d++) {
                  if (listColumnNameDB.get(i).equals(listColumGroupMerge.get(d))) {
                    isFillNomal = false;
                    // gop cot
                    if (intRowNum != 1) {
                      // A run with no value open, as after a split or a group change, starts at
                      // this row.
                      if (listMergeName.get(d) == null || "".equals(String.valueOf(listMergeName.get(d)))) {
                        listMergeName.set(d,
                            rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))));
                        listMergeIndex.set(d, iRowIndex);
                      }
                      else {
                        // A changed value closes the run: rows from its start to the row above are
                        // merged and labelled, then a new run starts here. Example: "X" on rows 10
                        // to 12 and "Y" on row 13 merges rows 10 to 12 under "X".
                        if (!String.valueOf(listMergeName.get(d)).equals(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))))) {
                          // merge theo dung chi so quy dinh
                          sheet.mergeCells(i + 1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))), i + 1,
                              iRowIndex - 1);

                          sheet.addCell(new Label(1 + i, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                              String.valueOf(listMergeName.get(d)), style.STRING_DATA_CELL[0]));
                          listMergeName.set(d, rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))));
                          listMergeIndex.set(d, iRowIndex);
                        }

                      }
                    }
                    else {
                      // dong dau
                      listMergeName.set(d, rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))));
                      // The first row of the result set opens each merged column's run.
                      listMergeIndex.set(d, iRowIndex);
                    }

                    break;
                  }
                }

              }
              if (isFillNomal) {
                // dung format thong thuong
                addThreshold = 0;
                // Every threshold entry for this column whose value the cell reaches or passes
                // sets addThreshold to 1; e.g. value "85" with threshold "80" selects style index
                // 1. A parse failure is printed and leaves that entry unmatched.
                if (listColumThreshold != null && listColumThreshold.size() > 0) {
                  for (int jjj = 0; jjj < listColumThreshold.size(); jjj++) {
                    try {
                      if (String.valueOf(listColumThreshold.get(jjj)).equals(
                          String.valueOf(listColumnNameDB.get(i)))
                          && rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null
                          && Float.parseFloat(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))) >= Float.parseFloat(String.valueOf(listThresholdValue.get(jjj)))) {
                        addThreshold = 1;
                      }
                    }
                    catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                }

                // A type applies only when the list has entry i and it is not null; other columns
                // are written as text.
                if (listColumnType != null && listColumnType.size() >= (i + 1)
                    && listColumnType.get(i) != null) {
                  // "Number", "Int" and "Integer" columns and "Double" columns are parsed with
                  // Double.parseDouble, "Float" columns with Float.parseFloat.
                  if ("Number".equals(String.valueOf(listColumnType.get(i))) || "Int".equals(String.valueOf(listColumnType.get(i))) || "Integer".equals(String.valueOf(listColumnType.get(i)))) {

                    // A SQL NULL, for which getString returns null, is written as a Label with
                    // null text instead of a number.
                    if (rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null) {
                      sheet.addCell(new jxl.write.Number(1 + i, iRowIndex,
                          Double.parseDouble(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))),
                          style.INTEGER_DATA_CELL[addThreshold]));
                    }
                    else {
                      sheet.addCell(new Label(1 + i, iRowIndex,
                          rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))),
                          style.STRING_DATA_CELL[0]));
                    }
                  }
                  else if ("Double".equals(String.valueOf(listColumnType.get(i)))) {
                    if (rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null) {
                      sheet.addCell(new jxl.write.Number(1 + i, iRowIndex,
                          Double.parseDouble(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))),
                          style.DOUBLE[addThreshold]));
                    }
                    else {
                      sheet.addCell(new Label(1 + i, iRowIndex,
                          rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))),
                          style.STRING_DATA_CELL[0]));
                    }
                  }
                  else if ("Float".equals(String.valueOf(listColumnType.get(i)))) {
                    if (rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null) {
                      sheet.addCell(new jxl.write.Number(1 + i, iRowIndex,
                          Float.parseFloat(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))),
                          style.FLOAT_DATA_CELL[addThreshold]));
                    }
                    else {
                      sheet.addCell(new Label(1 + i, iRowIndex,
                          rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))),
                          style.STRING_DATA_CELL[0]));
                    }
                  }
                  else {
                    // Type names not matched above write the value as text.
                    sheet.addCell(new Label(1 + i, iRowIndex,
                        rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))),
                        style.STRING_DATA_CELL[0]));
                  }
                }

                else {
                  sheet.addCell(new Label(1 + i, iRowIndex,
                      rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))),
                      style.STRING_DATA_CELL[0]));
                }
              }
            }

            // The cursor moves to the next data row after all columns are written.
            iRowIndex++;

          }
          // dong ket thuc lan cuoi cung fill cho merge
          if (isMerge && intRowNum > 0) {
            // After the last row, each merged column's open run is merged down to the last data
            // row; nothing runs when the ResultSet had no rows.
            for (int d = 0; d < listColumGroupMerge.size(); d++) {
              int iiiColumn = 0;
              for (int iii = 0; iii < listColumnNameDB.size(); iii++) {
                if (listColumnNameDB.get(iii).equals(listColumGroupMerge.get(d))) {
                  iiiColumn = iii;
                  break;
                }
              }
              // merge theo dung chi so quy dinh
              sheet.mergeCells(iiiColumn + 1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                  iiiColumn + 1, iRowIndex - 1);
              sheet.addCell(new Label(1 + iiiColumn, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                      String.valueOf(listMergeName.get(d)), style.STRING_DATA_CELL[0]));
              listMergeName.set(d, "");
              listMergeIndex.set(d, iRowIndex);
            }
          }
          // Open groups see no value change at the end, so the subtotals of every level are
          // written here into their recorded group lines.
          if (intRowNum > 0) {
            //cong dong cuoi cung cac group
            for (int k = 0; k < levelGroup; k++) {
              if (listColumnSum != null && listColumnSum.size() > 0) {
                for (int h = 0; h < listColumnSum.size(); h++) {
                  String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                  int iSTTColumn = 0;
                  for (int f = 0; f < listColumnNameDB.size(); f++) {
                    if (strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f)))) {
                      iSTTColumn = f;
                      break;
                    }
                  }
                  int iSheetIndex = iNumSheet;
                  if (listSheetGroupIndex != null && listSheetGroupIndex.size() > k) {
                    iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k)));
                  }
                  if (iSheetIndex == iNumSheet) {
                    // neu cung trang thi add cell, neu khac trang cu thi lay ra de them vao
                    if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                      if (k == 1) {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW2[2]));
                      }
                      else if (k == 2) {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW3[2]));
                      }
                      else {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float
                                .parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW[2]));
                      }
                    }
                    else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                      if (k == 1) {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW2[3]));
                      }
                      else if (k == 2) {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW3[3]));
                      }
                      else {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double
                                .parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW[3]));
                      }
                    }
                    else {
                      if (k == 1) {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                            style.HEADER_ROW2[1]));
                      }
                      else if (k == 2) {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                            style.HEADER_ROW3[1]));
                      }
                      else {
                        sheet.addCell(new jxl.write.Number(iSTTColumn + 1,
                            Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer
                                .parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))), style.HEADER_ROW[1]));
                      }

                    }
                  }
                  else {
                    if (strFileOrSheet == null || !"File".equals(strFileOrSheet)) {
                      if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                        if (k == 1) {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW2[2]));
                        }
                        else if (k == 2) {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW3[2]));
                        }
                        else {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Float.parseFloat(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW[2]));
                        }
                      }
                      else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumn)))) {
                        if (k == 1) {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Double.parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW2[3]));
                        }
                        else if (k == 2) {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Double.parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW3[3]));
                        }
                        else {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Double.parseDouble(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW[3]));
                        }
                      }
                      else {
                        if (k == 1) {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Integer.parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW2[1]));
                        }
                        else if (k == 2) {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Integer.parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW3[1]));
                        }
                        else {
                          out.getSheet(iSheetIndex).addCell(
                              new jxl.write.Number(iSTTColumn + 1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))),
                                  Integer.parseInt(String.valueOf(((List) listSumGroup.get(k)).get(h))),
                                  style.HEADER_ROW[1]));
                        }
                      }
                    }
                  }
                }
              }
            }
          }
          // The SUM row sits right after the last data row; its label spans by the same iStr rule
          // as group labels, and each total goes in its summed column's sheet column.
          if (listColumnSum != null && listColumnSum.size() > 0) {
            if (iStr > 0) {
              sheet.mergeCells(0, iRowIndex, listColumnTitle.size() - listColumnSum.size(), iRowIndex);
            }
            else {
              sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex);
            }
            sheet.addCell(new Label(0, iRowIndex, "SUM", style.HEADER_COL[0]));
            for (int j = 0; j < listColumnSum.size(); j++) {
              String strColumNameDB = String.valueOf(listColumnSum.get(j));
              int iSTTColumnType = 0;
              for (int f = 0; f < listColumnNameDB.size(); f++) {
                if (strColumNameDB.equals(String.valueOf(listColumnNameDB.get(f)))) {
                  iSTTColumnType = f;
                  break;
                }
              }
              // The row height is set once per summed column, always to the same row.
              sheet.setRowView(iRowIndex, 600);
              // TOTAL_CELL index 6 takes a Float total, 7 a Double total and 0 any other type.
              if ("Float".equals(String.valueOf(listColumnType.get(iSTTColumnType)))) {
                sheet.addCell(new jxl.write.Number(iSTTColumnType + 1, iRowIndex, Float
                    .parseFloat(String.valueOf(listSum.get(j))), style.TOTAL_CELL[6]));
              }
              else if ("Double".equals(String.valueOf(listColumnType.get(iSTTColumnType)))) {
                sheet.addCell(new jxl.write.Number(iSTTColumnType + 1, iRowIndex, Double
                    .parseDouble(String.valueOf(listSum.get(j))), style.TOTAL_CELL[7]));
              }
              else {
                sheet.addCell(new jxl.write.Number(iSTTColumnType + 1, iRowIndex, Integer
                    .parseInt(String.valueOf(listSum.get(j))), style.TOTAL_CELL[0]));
              }
            }
          }
          // Moves past the SUM row, or past one empty row when there are no sums.
          iRowIndex++;
          
          //add chart
          if (listChart != null && listChart.size() > 0) {
            for (int i = 0; i < listChart.size() ; i++){
              chartBO = listChart.get(i);
              if (chartBO.getSttRsData() == ii){
                // A "Bottom" chart anchors on the row after the table, and the cursor then skips
                // its height plus one row.
                if (chartBO.getStrPositionOfRs().equals("Bottom")){
                  listRowIndexChart.set(i, iRowIndex);    
                }            
                  //set range
                  String strLink = "";                  
                  // The data range joins, with commas, an absolute reference per requested DB
                  // column found here, from the header row to the last data row. Example: header
                  // at 0-based row 7, data on rows 9 to 18 and the column at position 0: after the
                  // SUM row the cursor is 20, giving "<sheet>!$B$8:$B$19". Names not present are
                  // skipped.
                  List listColumnNameDBChart = chartBO.getListColumnNameDBChart();                  
                  for (int j = 0; j < listColumnNameDBChart.size() ; j++){
                      for(int k = 0; k < listColumnNameDB.size() ; k++){
                          if (String.valueOf(listColumnNameDBChart.get(j)).equals( String.valueOf(listColumnNameDB.get(k)))){
                              // tim thay k = chi so cot
                              //bo sung sheet vao link
                              if (j == 0){
                                  // The sheet part is strSubSheetName, the name in force when this
                                  // result set was written.
                                  strLink += strSubSheetName 
                                  + "!$" + getColumnNameFromSTT(k+1) + "$"  + String.valueOf(Integer.parseInt(String.valueOf(listRowIndexChartStart.get(i))) + 1) + ":$" 
                                  + getColumnNameFromSTT(k+1) + "$" + String.valueOf(iRowIndex - 1);
                              }else{
                                  strLink += "," + strSubSheetName 
                                  + "!$" + getColumnNameFromSTT(k+1) + "$"  + String.valueOf(Integer.parseInt(String.valueOf(listRowIndexChartStart.get(i))) + 1) + ":$" 
                                  + getColumnNameFromSTT(k+1) + "$" + String.valueOf(iRowIndex - 1);
                              }
                              break;
                          }
                      }
                  }
                  listLinkRangeChart.set(i, strLink);                  
                  
                if (chartBO.getStrPositionOfRs().equals("Bottom")){
                  iRowIndex = iRowIndex + chartBO.getHeight() + 1;    
                }
                  
                break;
              }
            }
          }
          // One empty row separates result sets.
          iRowIndex++;
          }
        }
      }
      // The jxl workbook is written and closed before the chart pass reads the same file.
      if (out != null) {
        out.write();
      }
      out.close();

      sheet = null;
      out = null;

      if (listChart != null && listChart.size() > 0) {
        // Chart pass: reads the file at strFolder + strFileName, selects each chart's sheet and
        // places it at the rows recorded during the write.
        WorkBook workBook = new WorkBook();
        try {
          //fill chart
          strSubSheetName = sheetName;
          iNumSheet = 0;
          workBook.read(strFolder + strFileName);
          for (int i = 0; i < listChart.size() ; i++) {
            chartBO = listChart.get(i);
            List listColumnTitle = (List) listOfListColumnTitle.get(chartBO.getSttRsData());
            // The sheet index is the listNumSheetOfRS entry of the chart's result set; without
            // that list it stays 0.
            if (listNumSheetOfRS != null && listNumSheetOfRS.size() > 0) {
              iNumSheet = Integer.parseInt(String.valueOf(listNumSheetOfRS.get(chartBO.getSttRsData())));
            }
            workBook.setSheet(iNumSheet);
            if (listSheetName != null && listSheetName.size() > 0) {
              strSubSheetName = String.valueOf(listSheetName.get(chartBO.getSttRsData()));
            }

            ChartShape chart;

            // "Top" and "Bottom" charts span columns 1 to 1 + width; others start two columns
            // right of the last title, e.g. 5 titles and width 6 give columns 7 to 13. Rows run
            // from the recorded anchor down by the chart height.
            if (chartBO.getStrPositionOfRs().equals("Top") || chartBO.getStrPositionOfRs().equals("Bottom")){
              chart = workBook.addChart(1, Integer.parseInt(String.valueOf(listRowIndexChart.get(i))), 1 + chartBO.getWidth(), Integer.parseInt(String.valueOf(listRowIndexChart.get(i)))  + chartBO.getHeight());  
            }else{
              chart = workBook.addChart(listColumnTitle.size() + 2, Integer.parseInt(String.valueOf(listRowIndexChart.get(i))), listColumnTitle.size() + 2 + chartBO.getWidth(), Integer.parseInt(String.valueOf(listRowIndexChart.get(i)))  + chartBO.getHeight());
            }

            // The chart type, axis titles and title come from ChartBO as given.
            chart.setChartType(chartBO.getChartType());
            chart.setLinkRange(String.valueOf(listLinkRangeChart.get(i)), false);
            // The range text is printed to standard output.
            System.out.print(String.valueOf(listLinkRangeChart.get(i)));
            // Axis 0 takes getAxisTitleX and axis 1 getAxisTitleY.
            chart.setAxisTitle((short) 0, 0, chartBO.getAxisTitleX());
            chart.setAxisTitle((short) 1, 0, chartBO.getAxisTitleY());

            chart.setTitle(chartBO.getChartTitle());
          }

          // The result is a separate file with "C" before the file name in the same folder; the
          // jxl file stays as written.
          workBook.write(strFolder + "C" + strFileName);
        }
        catch (Exception ex) {
          // Chart errors are printed and rethrown; the outer catch prints them again and rethrows.
          ex.printStackTrace();
          throw ex;
        }
        return strFolder + "C"+ strFileName;
      }else{
      // In file mode this is the first file's path; the numbered files sit beside it.
      return strFolder + strFileName;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      // The workbook left open by the failure is closed, so its file is released.
      if (out != null) {
        out.close();
      }
      throw e;
    }
  }

  /**
   * Writes a sheet's title block from row iRowIndex and sets landscape page setup with 0.5
   * margins. The row index is a local copy, so callers advance their cursor by the same amounts
   * themselves. Layout: optional header lines, an empty row, the title over two rows, then the
   * subtitle.
   */
  public void fillTitle(WritableSheet sheet, int iRowIndex, int sttRS) throws Exception {
    sheet.setPageSetup(PageOrientation.LANDSCAPE, 0.5, 0.5);
    // MERGE CELL
    if (strCoporationName != null && !"".equals(strCoporationName)) {
      sheet.mergeCells(0, iRowIndex, 2, iRowIndex);
      sheet.addCell(new Label(0, iRowIndex, strCoporationName, style.LABEL_CELL[0]));
    }
    if (strNationalName != null && !"".equals(strNationalName)) {
      sheet.mergeCells(4, iRowIndex, 7, iRowIndex);
      sheet.addCell(new Label(4, iRowIndex, strNationalName, style.LABEL_CELL[0]));
    }
    // A header line takes a row only when at least one of its two names is non-empty.
    if ( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName))) {
      iRowIndex++;
    }

    if (strCompanyName != null && !"".equals(strCompanyName)) {
      sheet.mergeCells(0, iRowIndex, 2, iRowIndex);
      sheet.addCell(new Label(0, iRowIndex, strCompanyName, style.LABEL_CELL[0]));
    }
    if (strDeclarationName != null && !"".equals(strDeclarationName)) {
      sheet.mergeCells(4, iRowIndex, 7, iRowIndex);
      sheet.addCell(new Label(4, iRowIndex, strDeclarationName, style.LABEL_CELL[0]));
    }
    if ( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName))) {
      iRowIndex++;
    }
    // One empty row before the title.
    iRowIndex++;
    // Title and subtitle span columns 0 to countMerge, the first result set's title count (8
    // without title lists), whatever sttRS is; e.g. 5 titles give columns 0 to 5.
    int countMerge = 8;
    if (listOfListColumnTitle != null && listOfListColumnTitle.size() > 0) {
      countMerge = ((List) listOfListColumnTitle.get(0)).size();
    }

    // When listStrTitle is non-empty it needs an entry at sttRS; otherwise strTitle is used.
    if (sttRS >= 0 && listStrTitle != null && listStrTitle.size() > 0) {
      sheet.addCell(new Label(0, iRowIndex, String.valueOf(listStrTitle.get(sttRS)), style.TITLE_CELL[0]));
    }
    else {
      sheet.addCell(new Label(0, iRowIndex, strTitle, style.TITLE_CELL[0]));
    }
    sheet.mergeCells(0, iRowIndex, countMerge, iRowIndex + 1);
    sheet.setRowView(iRowIndex, 250);
    iRowIndex++;
    iRowIndex++;

    // Sub Title
    sheet.mergeCells(0, iRowIndex, countMerge, iRowIndex);
    // The subtitle fills one row; a null strSubTitle gives a Label with null text.
    sheet.addCell(new Label(0, iRowIndex, strSubTitle, style.LABEL_CELL[0]));

    iRowIndex++;
    iRowIndex++;
  }

  /**
   * Returns the lowest position in listColumnNameDB of any name in listArray, never more than 2; a
   * name not found counts as position 0. Example: names at positions 4 and 3 give 2, at 1 and 5
   * give 1, and an empty listArray gives 2. Names are compared through String.valueOf.
   */
  public int getMinInList(List listArray, List listColumnNameDB) {
    int iStr = 2;
    for (int i = 0; i < listArray.size(); i++) {
      int sttColumName = 0;
      for (int j = 0; j < listColumnNameDB.size(); j++) {
        if (String.valueOf(listArray.get(i)).equals(String.valueOf(listColumnNameDB.get(j)))) {
          sttColumName = j;
          break;
        }
      }
      if (iStr > sttColumName) {
        iStr = sttColumName;
      }
    }
    return iStr;
  }

  /**
   * Only the exact value "File" selects splitting into files.
   */
  public void setStrFileOrSheet(String strFileOrSheet) {
    this.strFileOrSheet = strFileOrSheet;
  }

  public void setStrSubTitle(String strSubTitle) {
    this.strSubTitle = strSubTitle;
  }

  public void setStrTitle(String strTitle) {
    this.strTitle = strTitle;
  }

  /**
   * The effective limit is never above 65536 minus the group depth.
   */
  public void setMaxRow(int maxRow) {
    this.maxRow = maxRow;
  }

  /**
   * Base for sheet names and for the names of overflow sheets.
   */
  public void setSheetName(String sheetName) {
    this.sheetName = sheetName;
  }

  public void setListColumnSize(List listColumnSize) {
    this.listColumnSize = listColumnSize;
  }

  /**
   * Joined to the file name without a separator, so include the trailing one.
   */
  public void setStrFolder(String strFolder) {
    this.strFolder = strFolder;
  }

  /**
   * A name without a dot gets the number after the whole name, e.g. "report" becomes
   * "report-2.xls".
   */
  public void setStrFileName(String strFileName) {
    this.strFileName = strFileName;
  }

  public void setStrCompanyName(String strCompanyName) {
    this.strCompanyName = strCompanyName;
  }

  public void setStrCoporationName(String strCoporationName) {
    this.strCoporationName = strCoporationName;
  }

  public void setStrDeclarationName(String strDeclarationName) {
    this.strDeclarationName = strDeclarationName;
  }

  public void setStrNationalName(String strNationalName) {
    this.strNationalName = strNationalName;
  }

  public void setListOfListColumnNameDB(List listOfListColumnNameDB) {
    this.listOfListColumnNameDB = listOfListColumnNameDB;
  }

  public void setListOfListColumnTitle(List listOfListColumnTitle) {
    this.listOfListColumnTitle = listOfListColumnTitle;
  }

  /**
   * One list of type names per result set; a null entry makes every column text with integer sums.
   */
  public void setListOfListColumnType(List listOfListColumnType) {
    this.listOfListColumnType = listOfListColumnType;
  }

  /**
   * Each ResultSet is read forward once with next(); this class does not close them.
   */
  public void setListRsData(List listRsData) {
    this.listRsData = listRsData;
  }

  /**
   * A null entry writes no caption for that result set.
   */
  public void setListRsDataTitle(List listRsDataTitle) {
    this.listRsDataTitle = listRsDataTitle;
  }

  public void setListColumnGroupAndSum(List <GroupAndSumBO> listColumnGroupAndSum) {
    this.listColumnGroupAndSum = listColumnGroupAndSum;
  }

  public void setListThreshold(List <ThresholdBO> listThreshold) {
    this.listThreshold = listThreshold;
  }

  /**
   * One list of title groups per result set, each (text, first sheet column, last sheet column).
   */
  public void setListOfListColumnTitleMerge(List listOfListColumnTitleMerge) {
    this.listOfListColumnTitleMerge = listOfListColumnTitleMerge;
  }

  /**
   * One sheet number per result set; equal consecutive numbers keep result sets on one sheet.
   */
  public void setListNumSheetOfRS(List listNumSheetOfRS) {
    this.listNumSheetOfRS = listNumSheetOfRS;
  }

  /**
   * One name per result set, read by position ii.
   */
  public void setListSheetName(List listSheetName) {
    this.listSheetName = listSheetName; 
  }

  /**
   * Each ChartBO's result-set index must match a position in listRsData.
   */
  public void setListChart(List <ChartBO> listChart) {
    this.listChart = listChart;
  }

  /**
   * One title per result set; fillTitle reads it by index.
   */
  public void setListStrTitle(List listStrTitle) {
    this.listStrTitle = listStrTitle;
  }
  
  /**
   * Maps 0 to 24 to the letters A to Y and any other value, 25 and above or negative, to "Z".
   * createReport passes position k + 1, so DB column 0 becomes "B", matching its sheet column.
   */
  public String getColumnNameFromSTT(int stt) {
        if (stt == 0) {
            return "A";
        } else if (stt == 1) {
            return "B";
        } else if (stt == 2) {
            return "C";
        } else if (stt == 3) {
            return "D";
        } else if (stt == 4) {
            return "E";
        } else if (stt == 5) {
            return "F";
        } else if (stt == 6) {
            return "G";
        } else if (stt == 7) {
            return "H";
        } else if (stt == 8) {
            return "I";
        } else if (stt == 9) {
            return "J";
        } else if (stt == 10) {
            return "K";
        } else if (stt == 11) {
            return "L";
        } else if (stt == 12) {
            return "M";
        } else if (stt == 13) {
            return "N";
        } else if (stt == 14) {
            return "O";
        } else if (stt == 15) {
            return "P";
        } else if (stt == 16) {
            return "Q";
        } else if (stt == 17) {
            return "R";
        } else if (stt == 18) {
            return "S";
        } else if (stt == 19) {
            return "T";
        } else if (stt == 20) {
            return "U";
        } else if (stt == 21) {
            return "V";
        } else if (stt == 22) {
            return "W";
        } else if (stt == 23) {
            return "X";
        } else if (stt == 24) {
            return "Y";
        } else {
            return "Z";
        }
    }
}
