/*
 * Writes database query results into an Excel .xls workbook through the jxl library, and zips the
 * files when the rows overflow into more than one. A caller sets the fields through the setters
 * and then calls createReport. createReport prepares the folder and opens the workbook, and
 * fillTitle writes the page header on each new sheet. Each ResultSet then gets a header block
 * followed by one numbered row per record. The row counter, the current sheet and the shared
 * format holder excelRU decide where every cell goes, and they are reset whenever a new sheet or
 * file is started.
 */
package JalvaNia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.Workbook;
import jxl.format.PageOrientation;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReportExcel {
	/**
	 * Supplies the cell formats (LABEL_CELL, HEADER_COL, TITLE_CELL and the data-cell arrays) by
	 * style index, for both createReport and fillTitle. A fresh instance is made for each overflow
	 * file.
	 */
	private ExcelReportUtil excelRU = new ExcelReportUtil();
	/**
	 * Joined to file names by plain string concatenation, so it needs a trailing path separator
	 * for the files to be written inside this folder.
	 */
	String strFolder;
	String strFileName;
	String strTitle;
	String strSubTitle;
	/**
	 * Only the exact, case-sensitive value "File" splits overflowing rows into new files and zips
	 * them. Any other value, null included, adds extra sheets to the same workbook.
	 */
	String strFileOrSheet;
	/**
	 * Holds one list of column titles per result set. The size of each inner list sets that set's
	 * data column count, and the size of entry 0 also sets how wide fillTitle merges the title.
	 */
	List listOfListColumnTitle;
	/**
	 * Holds one list of ResultSet column labels per result set, matched by index to the titles:
	 * label i fills column i+1.
	 */
	List listOfListColumnNameDB;
	List listRsData;
	/**
	 * When this list is non-empty, get(ii) is called for every result set, so it needs an entry
	 * (possibly null) at each index.
	 */
	List listOfListColumnType;
	/**
	 * Holds one width per data column, shared by all result sets. A column beyond the end of this
	 * list gets width 30.
	 */
	List listColumnSize;
	/**
	 * Holds an optional caption per result set, merged over two rows above that set's header. When
	 * non-empty, it needs an entry at each result-set index.
	 */
	List listRsDataTitle;
	/**
	 * The split point for rows on one sheet. The loop also checks 65536, the row limit of the .xls
	 * format, so setting a larger value here has no effect beyond that limit.
	 */
	int maxRow = 65536;
	String sheetName = "Sheet";
	String strCoporationName;
	String strCompanyName;
	String strNationalName;
	String strDeclarationName;
	/**
	 * Holds one list of column groups per result set. Each group is a list of [caption, first
	 * column, last column], where column 0 is the STT column.
	 */
	List listOfListColumnTitleMerge;
	/**
	 * The first ThresholdBO whose getSttRsData equals a result set's index supplies that set's
	 * threshold columns and values.
	 */
	List<ThresholdBO> listThreshold;
	/**
	 * Holds a sheet number per result set. A set opens a new sheet only when its number is greater
	 * than the previous set's.
	 */
	List listNumSheetOfRS;
	/**
	 * Sheet names indexed by result set. Entry 0 names the first sheet, and entry ii names the
	 * sheet opened for result set ii.
	 */
	List listSheetName;
	
	
	/**
	 * Builds the .xls report from each ResultSet in listRsData and returns the path of the file
	 * written. In "File" mode with more than one part, it returns a zip of all its parts
	 * instead. listOfListColumnTitle and listOfListColumnNameDB must hold one entry for every
	 * result set, because they are read without a null or size check.
	 */
	public String createReport() throws Exception {
		WritableWorkbook out = null;
		WritableSheet sheet = null;
		try {
			// iRowIndex is the next free row on the current sheet, and iNumSheet is the current
			// sheet's position in the open workbook.
			int iRowIndex = 0;
			int iNumSheet = 0;
			String strSubSheetName = this.sheetName;
			// Failures while preparing the folder are only printed, and the report goes on to
			// create the workbook.
			try {
				/*create folder*/
				FileUtil.forceFolderExist(strFolder);
				/*auto delete file*/
				FileUtil.deleteOldFile(strFolder, "*.xls", 3*60*1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			out = Workbook.createWorkbook(new File(strFolder + strFileName));
			
			if(listSheetName != null && listSheetName.size() > 0) {
				strSubSheetName = String.valueOf(listSheetName.get(0));
			}
			out.createSheet(strSubSheetName, 0);
			
			sheet = out.getSheet(0);
			int countFile = 1;
			// The names of this report's files, the first one and each part split off it
			List listFile = new ArrayList();
			listFile.add(strFileName);
			
			// fillTitle gets the row by value, so the header height is added here. With no
			// optional lines the table starts at row 5, and with both optional lines it starts at
			// row 7.
			fillTitle(sheet, iRowIndex);
			iRowIndex = iRowIndex + 5;
			if( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName)) ) {
				iRowIndex++;
			}
			if( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName)) ) {
				iRowIndex++;
			}
			// soTT numbers the records of one result set. addThreshold is 0 or 1 and picks the
			// plain or the highlighted style from the numeric format arrays.
			int soTT = 0, addThreshold = 0;
			if(listRsData != null && listRsData.size() > 0) {
				for(int ii = 0; ii < listRsData.size(); ii++) {
					soTT =0;
					// These are declared inside the loop so that groups and thresholds from one
					// result set never carry over to the next.
					List listColumnTitleMerge = null;
					List listColumThreshold = null;
					List listThresholdValue = null;
					ResultSet rsDataDetail = (ResultSet) listRsData.get(ii);
					if(rsDataDetail != null) {
						List listColumnType = new ArrayList(), listColumnTitle = new ArrayList(), listColumnNameDB = new ArrayList();
						
						// The first result set always goes on sheet 0. A later set opens a new
						// sheet only when its entry in listNumSheetOfRS is greater than the
						// previous set's entry. Otherwise it continues below the previous set on
						// the same sheet.
						if(ii >= 1) {
							if(listNumSheetOfRS != null && listNumSheetOfRS.size() > 0) {
								// Entries are read through String.valueOf, so either Integer or
								// String values parse. An entry must exist at both ii and ii-1.
								if(Integer.parseInt(String.valueOf(listNumSheetOfRS.get(ii))) > Integer.parseInt(String.valueOf(listNumSheetOfRS.get(ii - 1)))) {
									iNumSheet ++;
									if(listSheetName != null && listSheetName.size() > 0) {
										strSubSheetName = String.valueOf(listSheetName.get(ii));
									}
									out.createSheet(strSubSheetName, iNumSheet);
									sheet = out.getSheet(iNumSheet);
									iRowIndex = 0;
									fillTitle(sheet, iRowIndex);
									iRowIndex = iRowIndex + 5;
									if( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName)) ) {
										iRowIndex++;
									}
									if( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName)) ) {
										iRowIndex++;
									}
									if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
										iRowIndex++;
									}
								}
							}
							
						}
						
						// Without a matching ThresholdBO, listColumThreshold stays null and no
						// cell of this set is highlighted.
						if(listThreshold != null && listThreshold.size() > 0) {
							ThresholdBO thresholdBO = new ThresholdBO();
							for(int ff = 0; ff < listThreshold.size(); ff++) {
								thresholdBO = listThreshold.get(ff);
								if(thresholdBO.getSttRsData() == ii) {
									listColumThreshold = thresholdBO.getListColumThreshold();
									listThresholdValue = thresholdBO.getListThresholdValue();
									break;
								}
							}
						}

						if(listOfListColumnTitleMerge != null) {
							if(listOfListColumnTitleMerge.size() > ii) {
								listColumnTitleMerge = (List) listOfListColumnTitleMerge.get(ii);
							}
						}
						// Read without a null or size check, so a missing entry throws and aborts
						// the report.
						listColumnTitle = (List) listOfListColumnTitle.get(ii);
						
						// If this set has no type list, listColumnType stays an empty list and
						// every column is written as text.
						if(listOfListColumnType != null && listOfListColumnType.size() > 0) {
							if(listOfListColumnType.get(ii) != null) {
								listColumnType = (List) listOfListColumnType.get(ii);
							}
						}
						listColumnNameDB  = (List)listOfListColumnNameDB.get(ii);
						if(listRsDataTitle!=null && listRsDataTitle.size()>0) {
							if(listRsDataTitle.get(ii) != null) {
								// The caption spans column 0 through column
								// listColumnTitle.size(), which covers STT plus every data column.
								sheet.mergeCells(0,iRowIndex,listColumnTitle.size(),iRowIndex+1);
								sheet.addCell(new Label(0,iRowIndex,String.valueOf(listRsDataTitle.get(ii)),excelRU.LABEL_CELL[1]));
								iRowIndex++;
								iRowIndex++;
							}
						}
						
						// iGroup is 1 when a group row exists. It pushes the ungrouped-column rule
						// into effect and moves grouped titles down one row.
						int iGroup =0;
						if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
							iGroup = 1;
							for(int i =0;i<listColumnTitleMerge.size();i++){
								List listGroup = (List)listColumnTitleMerge.get(i);
								// Group columns count STT as column 0, so data column i sits at
								// sheet column i+1. A group [caption, 2, 4] covers data columns 1
								// to 3.
								sheet.mergeCells( Integer.parseInt(String.valueOf(listGroup.get(1))) ,iRowIndex, Integer.parseInt(String.valueOf(listGroup.get(2))) ,iRowIndex);
								sheet.setRowView(iRowIndex,600);
								sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex, String.valueOf(listGroup.get(0)), excelRU.HEADER_COL[0]));
							}
						}
						// STT spans two header rows, or three when a group row is present.
						sheet.mergeCells(0,iRowIndex,0,iRowIndex+1+iGroup);
						sheet.addCell(new Label(0,iRowIndex,"STT",excelRU.HEADER_COL[0]));
						sheet.setColumnView(0, 7);
						for(int i = 0; i < listColumnTitle.size(); i++) {
							int iGroup1 = iGroup;
							// If no group holds column i+1, its title is merged from the top over
							// three rows. Otherwise it sits under the group row and spans two rows.
							if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
								for(int j =0;j<listColumnTitleMerge.size();j++){
									List listGroup = (List)listColumnTitleMerge.get(j);
									// Example: with a group [caption, 2, 4], i=0 finds no group,
									// so column 1 spans rows r..r+2. Data columns with i=1..3 fall
									// in the group, so columns 2 to 4 span rows r+1..r+2.
									if((Integer.parseInt(String.valueOf(listGroup.get(1)))<= i+1) && ( (i+1)<= Integer.parseInt(String.valueOf(listGroup.get(2)))  )){
										iGroup1 = 0;
										break;
									}
								}
							}
							if(iGroup1 == 1) {
								sheet.mergeCells(i+1,iRowIndex,i+1,iRowIndex +2);
								sheet.addCell(new Label(i+1,iRowIndex,String.valueOf(listColumnTitle.get(i)),excelRU.HEADER_COL[0]));
							}
							else {
								sheet.mergeCells(i+1,iRowIndex + iGroup,i+1,iRowIndex+1+iGroup);
								sheet.addCell(new Label(i+1,iRowIndex +iGroup ,String.valueOf(listColumnTitle.get(i)),excelRU.HEADER_COL[0]));
							}
							
							// listColumnSize.get(i) is the width of sheet column i+1.
							if(listColumnSize != null && listColumnSize.size() >= (i+1)){
								sheet.setColumnView(i+1,Integer.parseInt(String.valueOf(listColumnSize.get(i))));
							}
							else{
								sheet.setColumnView(i+1,30);
							}
						}
						// Moves past the header, which is two rows tall, or three with a group
						// row, so the first record starts right below it.
						iRowIndex++;
						iRowIndex++;
						if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
							iRowIndex++;
						}
						// The ResultSet is read forward once. Each record becomes one row, and the
						// split check runs before the row is written.
						while(rsDataDetail.next()) {
							if((iRowIndex >=maxRow) || (iRowIndex >= 65536 ))
							{
								// "File" mode closes the current workbook and continues in a new
								// file named by putting "-<n>.xls" in place of the extension of
								// strFileName, or after a name without one. For example,
								// "rep.xls" becomes "rep-2.xls".
								if(strFileOrSheet != null && "File".equals(strFileOrSheet)) {
									iRowIndex++;
									if(out != null)
										out.write(); 
									// The workbook must be written before close, otherwise the
									// rows already added to this part are lost.
									out.close();
									out = null;
									sheet=null;
									countFile++;
									iNumSheet = 0;
									int iDot = strFileName.lastIndexOf(".");
									if(iDot < 0)
										iDot = strFileName.length();
									listFile.add(strFileName.substring(0, iDot) + "-" + String.valueOf(countFile) + ".xls");
									// listFile.get(countFile - 1) is the name just added, so each
									// part file is also recorded for zipping.
									out = Workbook.createWorkbook(new File(strFolder + listFile.get(countFile - 1)));
									// The sheet of part n is named with the current sheet name
									// plus n, for example "Sheet2" for the second file.
									out.createSheet(strSubSheetName + countFile, 0);
									sheet = out.getSheet(0);
									iRowIndex = 0;
									// The current result set's header is repeated, so rows that
									// continue in the new file still sit under column titles.
									excelRU = new ExcelReportUtil();
									fillTitle(sheet, iRowIndex);
									// The table header starts at row 5 plus the optional lines,
									// as on the first sheet.
									iRowIndex += 5;
									if( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName)) ) {
										iRowIndex++;
									}
									if( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName)) ) {
										iRowIndex++;
									}
									if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
										iRowIndex++;
									}
									if(listRsDataTitle!=null && listRsDataTitle.size()>0) {
										if(listRsDataTitle.get(ii) != null) {
											sheet.mergeCells(0,iRowIndex,listColumnTitle.size(),iRowIndex+1);
											sheet.addCell(new Label(0,iRowIndex,String.valueOf(listRsDataTitle.get(ii)),excelRU.LABEL_CELL[1]));
											iRowIndex++;
											iRowIndex++;
										}
									}
									
									iGroup =0;
									if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
										iGroup = 1;
										for(int i =0;i<listColumnTitleMerge.size();i++){
											List listGroup = (List)listColumnTitleMerge.get(i);
											sheet.mergeCells( Integer.parseInt(String.valueOf(listGroup.get(1))) ,iRowIndex, Integer.parseInt(String.valueOf(listGroup.get(2))) ,iRowIndex);
											sheet.setRowView(iRowIndex,600);
											sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex, String.valueOf(listGroup.get(0)), excelRU.HEADER_COL[0]));
										}
									}
									sheet.mergeCells(0,iRowIndex,0,iRowIndex+1+iGroup);
									sheet.addCell(new Label(0,iRowIndex,"STT",excelRU.HEADER_COL[0]));
									sheet.setColumnView(0, 7);
									for(int i =0;i< listColumnTitle.size();i++) {
										
										int iGroup1 = iGroup;
										if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
											for(int j =0;j<listColumnTitleMerge.size();j++){
												List listGroup = (List)listColumnTitleMerge.get(j);
												if((Integer.parseInt(String.valueOf(listGroup.get(1)))<= i+1) && ( (i+1)<= Integer.parseInt(String.valueOf(listGroup.get(2)))  )){
													iGroup1 = 0;
													break;
												}
											}
										}
										if(iGroup1 == 1){
											sheet.mergeCells(i+1,iRowIndex,i+1,iRowIndex +2);
											sheet.addCell(new Label(i+1,iRowIndex,String.valueOf(listColumnTitle.get(i)),excelRU.HEADER_COL[0]));
										}
										else{
											sheet.mergeCells(i+1,iRowIndex + iGroup,i+1,iRowIndex+1+iGroup);
											sheet.addCell(new Label(i+1,iRowIndex +iGroup ,String.valueOf(listColumnTitle.get(i)),excelRU.HEADER_COL[0]));
										}
										if(listColumnSize != null && listColumnSize.size() >= (i+1)){
											sheet.setColumnView(i+1,Integer.parseInt(String.valueOf(listColumnSize.get(i))));
										}
										else{
											sheet.setColumnView(i+1,30);
										}
									}
									iRowIndex++;
									iRowIndex++;
									
									if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
										iRowIndex++;
									}
									
								}
								else {
									iNumSheet ++;
									// The new sheet is named with the current sheet name plus its
									// 1-based position, so the second sheet of "Sheet" becomes
									// "Sheet2".
									out.createSheet(strSubSheetName + String.valueOf(iNumSheet + 1), iNumSheet);
									sheet  = out.getSheet(iNumSheet);
									iRowIndex=0;
									fillTitle(sheet, iRowIndex);
									iRowIndex = iRowIndex + 5;
									if( (strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName)) ) {
										iRowIndex++;
									}
									if( (strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName)) ) {
										iRowIndex++;
									}
									if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
										iRowIndex++;
									}
									if(listRsDataTitle != null && listRsDataTitle.size() > 0) {
										if(listRsDataTitle.get(ii) != null) {
											sheet.mergeCells(0,iRowIndex,listColumnTitle.size(),iRowIndex + 1);
											sheet.addCell(new Label(0,iRowIndex,String.valueOf(listRsDataTitle.get(ii)),excelRU.LABEL_CELL[1]));
											iRowIndex++;
											iRowIndex++;
										}
									}
									
									iGroup =0;
									if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
										iGroup = 1;
										for(int i = 0; i < listColumnTitleMerge.size(); i++){
											List listGroup = (List)listColumnTitleMerge.get(i);
											sheet.mergeCells( Integer.parseInt(String.valueOf(listGroup.get(1))) , iRowIndex, Integer.parseInt(String.valueOf(listGroup.get(2))) ,iRowIndex);
											sheet.setRowView(iRowIndex, 600);
											sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex, String.valueOf(listGroup.get(0)), excelRU.HEADER_COL[0]));
										}
									}
									sheet.mergeCells(0, iRowIndex, 0, iRowIndex + 1 + iGroup);
									sheet.addCell(new Label(0, iRowIndex, "STT", excelRU.HEADER_COL[0]));
									sheet.setColumnView(0, 7);
									for(int i =0;i<listColumnTitle.size();i++){
										int iGroup1 = iGroup;
										if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
											for(int j=0;j<listColumnTitleMerge.size();j++){
												List listGroup = (List)listColumnTitleMerge.get(j);
												if((Integer.parseInt(String.valueOf(listGroup.get(1)))<= i+1) && ( (i+1)<= Integer.parseInt(String.valueOf(listGroup.get(2)))  )){
													iGroup1 = 0;
													break;
												}
											}
										}
										if(iGroup1 == 1){
											sheet.mergeCells(i+1,iRowIndex,i+1,iRowIndex +2);
											sheet.addCell(new Label(i+1,iRowIndex,String.valueOf(listColumnTitle.get(i)),excelRU.HEADER_COL[0]));
										}
										else{
											sheet.mergeCells(i+1,iRowIndex + iGroup,i+1,iRowIndex+1+iGroup);
											sheet.addCell(new Label(i+1,iRowIndex +iGroup ,String.valueOf(listColumnTitle.get(i)),excelRU.HEADER_COL[0]));
										}
										if(listColumnSize != null && listColumnSize.size() >= (i+1)){
											sheet.setColumnView(i+1,Integer.parseInt(String.valueOf(listColumnSize.get(i))));
										}
										else{
											sheet.setColumnView(i+1,30);
										}
									}
									iRowIndex++;
									iRowIndex++;
									
									if(listColumnTitleMerge != null && listColumnTitleMerge.size() > 0) {
										iRowIndex++;
									}
								}
							}
							
							// soTT is reset only per result set, so numbering continues across
							// overflow sheets and files instead of restarting at 1.
							soTT++;
							sheet.addCell(new jxl.write.Number(0, iRowIndex, soTT, excelRU.STRING_DATA_CELL[6]));
							
							for(int i = 0; i < listColumnTitle.size(); i++) {
								// addThreshold is reset per column, so a highlight applies only to
								// the cell whose own value reached the threshold.
								addThreshold = 0;
								if(listColumThreshold != null && listColumThreshold.size() > 0) {
									for(int jjj = 0; jjj < listColumThreshold.size(); jjj++) {
										try {
											// listThresholdValue is matched to listColumThreshold
											// by index. Example: column "AMT" with threshold "50"
											// and a value of "72.5" gives 72.5 >= 50, so
											// addThreshold becomes 1. A parse failure is printed
											// and leaves the cell unhighlighted.
											if(String.valueOf(listColumThreshold.get(jjj)).equals(String.valueOf(listColumnNameDB.get(i)))) {
												if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null) {
													if(Float.parseFloat(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))) >= Float.parseFloat(String.valueOf(listThresholdValue.get(jjj)))) {
														addThreshold = 1;
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								// Types "Number", "Int" and "Integer" use the integer format,
								// "Double" and "Float" use their own formats, and any other or
								// missing type is written as text. "Float" values are parsed as
								// float, the other numeric types as double. A SQL NULL is written
								// as a text cell in the plain format.
								if(listColumnType != null && listColumnType.size() >= (i+1) && listColumnType.get(i) != null){
									// A non-numeric string in a numeric column makes
									// Double.parseDouble throw. That exception is not caught here,
									// so it reaches the outer catch and aborts the report.
									if("Number".equals(String.valueOf(listColumnType.get(i))) || "Int".equals(String.valueOf(listColumnType.get(i))) || "Integer".equals(String.valueOf(listColumnType.get(i)))){
										if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null){
											sheet.addCell(new jxl.write.Number(1+i,iRowIndex,Double.parseDouble(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))), excelRU.INTEGER_DATA_CELL[addThreshold]));
										}
										else{
											// Text cells always use STRING_DATA_CELL[0], so a
											// threshold hit does not change their style.
											sheet.addCell(new Label(1+i,iRowIndex,rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))), excelRU.STRING_DATA_CELL[0]));
										}
									}
									else if("Double".equals(String.valueOf(listColumnType.get(i)))){
										if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null){
											sheet.addCell(new jxl.write.Number(1+i,iRowIndex,Double.parseDouble(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))), excelRU.DOUBLE[addThreshold]));
										}
										else{
											sheet.addCell(new Label(1+i,iRowIndex,rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))), excelRU.STRING_DATA_CELL[0]));
										}
									}
									else if("Float".equals(String.valueOf(listColumnType.get(i)))){
										if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))) != null){
											sheet.addCell(new jxl.write.Number(1+i,iRowIndex,Float.parseFloat(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))), excelRU.FLOAT_DATA_CELL[addThreshold]));
										}
										else{
											sheet.addCell(new Label(1+i,iRowIndex,rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))), excelRU.STRING_DATA_CELL[0]));
										}
									}
									else {
										sheet.addCell(new Label(1+i,iRowIndex,rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))), excelRU.STRING_DATA_CELL[0]));
									}
								} else {
									sheet.addCell(new Label(1+i,iRowIndex,rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))), excelRU.STRING_DATA_CELL[0]));
								}
							}
							iRowIndex++;
						}
						// Leaves one blank row before the next result set when it continues on the
						// same sheet.
						iRowIndex++;
					}
				}
			}			
			
			iRowIndex++;
			// The final write flushes every sheet of the last open workbook to its file.
			if(out != null)
				out.write(); 
			out.close();
			sheet  = null;
			out = null;
			// In sheet mode, or when no split happened, the path of the single .xls file is
			// returned.
			if(strFileOrSheet != null && "File".equals(strFileOrSheet)) {
				// countFile > 1 means rows overflowed into extra files. Each file of this report
				// is added to the zip, using its bare name as the entry name.
				if(countFile > 1) {
					/*zip file log*/
					try {
						File inFolder = new File(strFolder);
						// Each part is copied into the zip in chunks of up to 1000 bytes.
						byte[] data = new byte[1000];
						String files[] = (String[]) listFile.toArray(new String[0]);
						// The zip is named after the first file with ".zip" appended, so "rep.xls"
						// gives "rep.xls.zip". The .xls parts are not removed here.
						File zipFile = new File(strFolder + strFileName + ".zip");
						ZipOutputStream outZip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
						BufferedInputStream in = null;
						for(int i=0; i<files.length; i++) {
							in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + "/" + files[i]),1000);
							outZip.putNextEntry(new ZipEntry(files[i]));
							int count;
							while((count = in.read(data, 0, 1000)) != -1) {
								outZip.write(data, 0, count);
							}
							outZip.closeEntry();
							in.close();
						}
						outZip.flush();
						outZip.close();
						return strFolder  + strFileName + ".zip";
					}
					catch(Exception e){
						e.printStackTrace();
						throw e;
					}
				} else {
					return strFolder + strFileName;
				}
			}
			else{
				return strFolder + strFileName;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			// The workbook left open by the failure is closed, so its file is released.
			if(out != null)
				out.close();
			throw e;
		}
	}
	
	/**
	 * Writes the page header starting at iRowIndex on a landscape page. Because the row index is a
	 * local copy, the caller must advance its own counter by the same amount.
	 */
	public void fillTitle(WritableSheet sheet, int iRowIndex) throws Exception{
		sheet.setPageSetup(PageOrientation.LANDSCAPE, 0.5, 0.5);
		// The corporation name fills columns 0 to 2 and the national name fills columns 4 to 7 of
		// the same row. The row advances if either one is present.
		if(strCoporationName != null && !"".equals(strCoporationName)){
			sheet.mergeCells(0,iRowIndex,2,iRowIndex);
			sheet.addCell(new Label(0,iRowIndex,strCoporationName, excelRU.LABEL_CELL[0]  ));
		}
		if(strNationalName != null && !"".equals(strNationalName)){
			sheet.mergeCells(4,iRowIndex,7,iRowIndex);
			sheet.addCell(new Label(4,iRowIndex,strNationalName, excelRU.LABEL_CELL[0]  ));
		}
		if((strCoporationName != null && !"".equals(strCoporationName)) || (strNationalName != null && !"".equals(strNationalName))){
			iRowIndex++;
		}
		if(strCompanyName != null && !"".equals(strCompanyName)){
			sheet.mergeCells(0,iRowIndex,2,iRowIndex);
			sheet.addCell(new Label(0,iRowIndex,strCompanyName, excelRU.LABEL_CELL[0]  ));
		}
		if(strDeclarationName != null && !"".equals(strDeclarationName)){
			sheet.mergeCells(4,iRowIndex,7,iRowIndex);
			sheet.addCell(new Label(4,iRowIndex,strDeclarationName, excelRU.LABEL_CELL[0]  ));
		}
		if((strCompanyName != null && !"".equals(strCompanyName)) || (strDeclarationName != null && !"".equals(strDeclarationName))){
			iRowIndex++;
		}
		
		// Leaves one blank row above the title.
		iRowIndex++;
		// The title spans column 0 through countMerge: STT plus every column of the first result
		// set, or 9 columns when no titles are set.
		int countMerge = 8;
		if( listOfListColumnTitle != null && listOfListColumnTitle.size() > 0 ) {
			countMerge = ((List)listOfListColumnTitle.get(0)).size();
		}
		sheet.addCell(new Label(0,iRowIndex,strTitle,excelRU.TITLE_CELL[0]));
		// The title takes two merged rows and the subtitle one more, so with no optional lines the
		// rows used are 1-2 for the title and 3 for the subtitle, and row 4 stays blank.
		sheet.mergeCells(0,iRowIndex,countMerge,iRowIndex+1);
		sheet.setRowView(iRowIndex,250);
		iRowIndex++;
		iRowIndex++;
		sheet.mergeCells(0,iRowIndex,countMerge,iRowIndex);
		sheet.addCell(new Label(0,iRowIndex,strSubTitle,excelRU.LABEL_CELL[0]));
		iRowIndex++;
		iRowIndex++;
	}
	
	/**
	 * Returns the smallest integer in the list, but the search starts at 2, so the result is never
	 * above 2. For example, [5, 3] gives 2, [4, 1, 3] gives 1, and an empty list gives 2.
	 */
	public int getMinInList(List listArray){
		int iStr = 2;
		for(int i =0;i<listArray.size();i++){
			// Each entry is parsed from String.valueOf, so a non-numeric or null entry throws
			// NumberFormatException.
			if(iStr >Integer.parseInt(String.valueOf(listArray.get(i)))){
				iStr = Integer.parseInt(String.valueOf(listArray.get(i)));
			}
		}
		return iStr;
	}

	/**
	 * The value is compared case-sensitively with "File" when rows overflow and when the result is
	 * returned.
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
	 * Only row indexes below both this value and 65536 stay on one sheet.
	 */
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public void setListColumnSize(List listColumnSize) {
		this.listColumnSize = listColumnSize;
	}

	public void setStrFolder(String strFolder) {
		this.strFolder = strFolder;
	}

	/**
	 * Used as is for the first file, as the base for the "-<n>.xls" part names, and as the prefix
	 * of the zip name.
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

	public void setListOfListColumnType(List listOfListColumnType) {
		this.listOfListColumnType = listOfListColumnType;
	}

	public void setListRsData(List listRsData) {
		this.listRsData = listRsData;
	}

	public void setListRsDataTitle(List listRsDataTitle) {
		this.listRsDataTitle = listRsDataTitle;
	}

	public void setListOfListColumnTitleMerge(List listOfListColumnTitleMerge) {
		this.listOfListColumnTitleMerge = listOfListColumnTitleMerge;
	}

	/**
	 * Entries are searched by getSttRsData for each result set, and the first match wins.
	 */
	public void setListThreshold(List<ThresholdBO> listThreshold) {
		this.listThreshold = listThreshold;
	}

	/**
	 * When set, each ResultSet needs an entry here, and the entries should not decrease from one
	 * set to the next for a new sheet to open.
	 */
	public void setListNumSheetOfRS(List listNumSheetOfRS) {
		this.listNumSheetOfRS = listNumSheetOfRS;
	}

	/**
	 * Read at index 0 for the first sheet and at index ii whenever result set ii opens a new
	 * sheet.
	 */
	public void setListSheetName(List listSheetName) {
		this.listSheetName = listSheetName;
	}
}
