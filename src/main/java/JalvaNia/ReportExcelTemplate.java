package JalvaNia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.ResultSet;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Get report tu file excel mau 
 */
public class ReportExcelTemplate
{
	private ExcelReportUtil style = new ExcelReportUtil();
	String strFolder;
	String strFileName;
	String tempFile;
	List<java.sql.ResultSet> listRs;
	List<PositionBO> listPosition;
	/**
	 * Fills a copy of the template workbook with rows from each result set and writes it as
	 * strFolder+strFileName, returning that path. The template file itself is only read.
	 */
	public String createReport() throws Exception{
        WritableWorkbook out = null;
        WritableSheet sheet = null;
        ByteArrayOutputStream outputStream = null;
        Workbook workbook = null;
        try{
        	// Failure to create the folder or purge old files is only printed, so the report still
        	// gets built; setOutputFile will then fail if the folder is absent.
        	try{
                //Tao thu muc luu file tam thoi
                FileUtil.forceFolderExist(strFolder);
                //Xoa cac file tam cu
                FileUtil.deleteOldFile(strFolder,"*.xls",180000);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A null or empty template path is rejected before jxl tries to open it.
            if(tempFile == null||"".equals(tempFile)){
            	throw new Exception("File khong mo duoc file excel tempplate");
            }
            workbook = Workbook.getWorkbook(new File(tempFile));
            outputStream = new ByteArrayOutputStream();
            //Tao outputstream tu file excel mau
            out = Workbook.createWorkbook(outputStream,workbook);
            //Duyet 
        	if(listRs!=null&&listRs.size()>0){
        		// listPosition is read by the same index, so it must hold at least as many entries
        		// as listRs, in the same order.
        		for(int i = 0;i<listRs.size();i++){
        			java.sql.ResultSet rsDataDetail = listRs.get(i);
        			PositionBO positionBO = listPosition.get(i);
        			sheet = out.getSheet(positionBO.getSheet());
        			String dataType = positionBO.getDataType();
        			//Default vi tri bat dau cua cot
                    int k = 1;
                    //Dinh vi tri bat dau ghi data
        			
                    int iRowIndex = positionBO.getFromRow();
                    while (rsDataDetail.next()) {
                        // k is the 1-based result set column and restarts for every row, so column
                        // fromColumn takes column 1, fromColumn+1 takes column 2, and so on.
                        k = 1;
                        //Tu vi tri from cho den vi tri to
                        for (int j = positionBO.getFromColumn(); j <= positionBO.getToColumn(); j++) {
                        	//Ghi data vao cac cot trong vung
                        	if (dataType == null || "".equals(dataType)) {
	                        	// With no data type, every value is written as text.
	                        	sheet.addCell(new Label(j, iRowIndex,
                                        rsDataDetail.getString(k), style.STRING_DATA_CELL[0]));
	                        } else {
		                        //Kiem tra xac dinh kieu du lieu cot de format cho dung
		                        if ("Number".equals(dataType) || "Int".equals(dataType) || "Integer".equals(dataType)) {
		                            // Numeric types parse the string as a double, so a non-numeric
		                            // value throws and aborts the whole report; SQL NULL becomes
		                            // an empty text cell.
		                            if (rsDataDetail.getString(k) != null) {
		                                sheet.addCell(new jxl.write.Number(j, iRowIndex, Double.parseDouble(rsDataDetail.getString(k)), style.INTEGER_DATA_CELL[0]));
		                            } else {
		                                sheet.addCell(new Label(j, iRowIndex, "", style.STRING_DATA_CELL[0]));
		                            }
		                        } else if ("Double".equals(dataType)) {
		                            if (rsDataDetail.getString(k) != null) {
		                                sheet.addCell(new jxl.write.Number(j, iRowIndex, Double.parseDouble(rsDataDetail.getString(k)), style.DOUBLE[0]));
		                            } else {
		                                sheet.addCell(new Label(j, iRowIndex, "", style.STRING_DATA_CELL[0]));
		                            }
		                        } else if ("Float".equals(dataType)) {
		                            if (rsDataDetail.getString(k) != null) {
		                                sheet.addCell(new jxl.write.Number(j, iRowIndex, Float.parseFloat(rsDataDetail.getString(k)), style.FLOAT_DATA_CELL[0]));
		                            } else {
		                                sheet.addCell(new Label(j, iRowIndex, "", style.STRING_DATA_CELL[0]));
		                            }
		                        } else {
		                            sheet.addCell(new Label(j, iRowIndex,
		                                    rsDataDetail.getString(k), style.STRING_DATA_CELL[0]));
		                        }
                        	}
                            k++;
                        }
                        // Rows past toRow are never read; e.g. fromRow 5 and toRow 9 keep at most
                        // 5 rows.
                        iRowIndex++;
                        //ngat vong lap khi ghi het vi tri max cho phep
                        if(iRowIndex>positionBO.getToRow()){
                        	break;
                        }
                    }
        		}
        	}
            // strFolder is joined to strFileName with no separator, so it must end with one.
            out.setOutputFile(new File(strFolder+strFileName));
            //write data vao file ho
            out.write();
            // Tra ve ten file
            return strFolder+strFileName;
        } catch (Exception e){
        	e.printStackTrace();
        	// The exception is rethrown after printing, so the caller still sees the failure.
        	throw e;
        } finally {
            // Both workbooks are closed on success and on failure; the result sets are left open.
            if (workbook != null) {
                workbook.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
	public void setStrFolder(String strFolder) {
        this.strFolder = strFolder;
    }
	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}
	public void setTempFile(String tempFile) {
		this.tempFile = tempFile;
	}
	public void setListPosition(List<PositionBO> listPosition) {
		this.listPosition = listPosition;
	}
	public void setListRs(List<java.sql.ResultSet> listRs) {
		this.listRs = listRs;
	}
	
}
