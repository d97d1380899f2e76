/*
 * Writes one or more JDBC result sets into an .xls workbook through jxl. Each set becomes a table
 * with a sequence-number column, optional merged column-group headings, nested group rows whose
 * subtotals are filled in when the group closes, vertical merging of repeated values, threshold
 * highlighting and a closing SUM row. createReport drives the whole run: it opens the workbook,
 * calls fillTitle for the page heading on each new sheet, then streams each result set row by row,
 * while per-set lists hold the open group values, their rows and sheets, running subtotals and
 * open merge runs. When a page reaches maxRow or the .xls row limit, the table continues on a new
 * sheet, or, when strFileOrSheet is "File", in a new numbered workbook, and the workbooks are then
 * zipped together. The setters supply the inputs that createReport and fillTitle read, and
 * createReport returns the path of the written .xls or .zip.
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

/**
 * Xuat bao cao excel co columngroup,columnsum
 */
public class ReportExcelGroupSum {
    //Doi tuong style, su dung de dinh dang GUI, mac dinh khong can thiet lap khi su dung
    private ExcelReportUtil style = new ExcelReportUtil();
    //Thu muc chua file. ten file 
    String strFolder,strFileName;
    //Tieu de chinh,tieu de phu
    String strTitle,strSubTitle;
    //Khi vuot so dong: sang file khac (File) hay sang sheet khac (kieu khac), mac dinh sang sheet khac
    String strFileOrSheet;
    //List tieu de ten cot, ten cot, kieu du lieu
    List listOfListColumnTitle,listOfListColumnNameDB,listRsData,listOfListColumnType,listColumnSize,
    //Tieu de phu cho resultset
    listRsDataTitle;
    //Danh sach cac group, co su dung hay khong
    List<GroupAndSumBO> listColumnGroupAndSum;
    //Danh sach cac threshold, co su dung hay khong
    List<ThresholdBO> listThreshold;
    //So dong trong 1 sheet
    int maxRow = 65536;
    //Ten Sheet
    String sheetName= "Sheet",
    //Tieu de cong ty,quoc hieu,bieu mau
     strCoporationName,strCompanyName,strNationalName,strDeclarationName;
    //Nhom cot
    List listOfListColumnTitleMerge,
    //Nhung rs nao thuoc 1 sheet nao.Mang cac sheet
    listNumSheetOfRS,listSheetName;
    /**
     * Tao bao cao tu tham tri truyen vao
     */
    public String createReport() throws Exception
    {
        // out is the workbook currently being written. It is replaced when the report spills into
        // a new file, and the outer catch closes whatever workbook it still holds, so a failure
        // does not leave that file open.
        WritableWorkbook out = null;
        // sheet points at the sheet that receives the current data rows. Group subtotals that
        // belong to an earlier sheet of the same workbook are written through out.getSheet
        // instead.
        WritableSheet sheet = null;
        try{
            // iRowIndex is the next free row on the current sheet. Each writer below puts its
            // cells at this row and then advances it, so the heading, column titles, group rows,
            // data rows and SUM row stack in the order they are written.
            int iRowIndex=0;
            // iNumSheet is the zero-based index of the current sheet in the current workbook. It
            // is compared with the sheet recorded for each open group to decide whether that
            // group's subtotals go to sheet or to an earlier sheet.
            int iNumSheet = 0;
            //tu dong tao sheet theo tu sheet1,sheet2... khi khong truyen vao listSheetName
            String strSubSheetName = sheetName;
            // The folder step has its own try, so a failure there is only printed, and the report
            // still goes on to create its workbook under strFolder.
            try
            {
                //tao thu muc luu file
                FileUtil.forceFolderExist(strFolder);
                //xoa file cu
                FileUtil.deleteOldFile(strFolder, "*.xls", 180000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            //Tao ten file
            int countFile=1;
            //Ten cac file cua bao cao nay, file dau va cac file tach ra
            List listFile=new ArrayList();
            // listFile collects the bare names of the workbooks this run writes: first the
            // requested name, then one per file split. The final zip reads exactly these names and
            // no other file in the folder.
            listFile.add(strFileName);
            // strFolder and strFileName are joined with no separator, so strFolder must end with
            // one. For example, "out/" and "report.xls" give "out/report.xls".
            out = Workbook.createWorkbook(new File(strFolder+strFileName));
            // A non-empty listSheetName names the first sheet after its first entry. Otherwise
            // sheetName is used, which is "Sheet" unless a setter changed it.
            if(listSheetName!=null&&listSheetName.size()>0)
            {
                strSubSheetName = String.valueOf(listSheetName.get(0));
            }
            //File,Sheet
            out.createSheet(strSubSheetName, 0);
            sheet = out.getSheet(0);
            //Tao title cho sheet
            fillTitle(sheet,iRowIndex);
            //Bo qua cac dong tieu de
            iRowIndex += 5;
            // fillTitle works on its own copy of the row index, so the caller recounts the rows it
            // used: five fixed rows (blank, two for the title, subtitle, blank) plus one for each
            // name pair that is present. With all four names set, the table starts at row 7: 0
            // corporation/national, 1 company/declaration, 2 blank, 3-4 title, 5 subtitle, 6
            // blank.
            if((strCompanyName!=null&&!"".equals(strCompanyName))||(strDeclarationName!=null&&!"".equals(strDeclarationName)))
            {
                iRowIndex ++;
            }
            if((strCoporationName!=null&&!"".equals(strCoporationName))||(strNationalName!=null&&!"".equals(strNationalName)))
            {
                iRowIndex ++;
            }
            // soTT is the sequence number shown in column 0 and restarts for every result set.
            // addThreshold indexes the style arrays of numeric cells: 0 for a normal cell, 1 for a
            // value at or above its threshold.
            int soTT = 0,addThreshold = 0;
            // A null or empty listRsData yields a workbook that holds only the title block on its
            // first sheet.
            if(listRsData!=null&&listRsData.size()>0)
            {
                // ii indexes every per-set list (titles, DB names, types, set titles, sheet
                // numbers, sheet names, merge headings). Each list that is read with get(ii) must
                // therefore have an entry at that position.
                for(int ii=0;ii<listRsData.size();ii++){
                    //dem lai so thu tu cho moi rs
                    soTT = 0;
                    //bien xac dinh xem co phai la group khong,cap
                    boolean isGroup = false,isMerge = false;
                    // levelGroup is the number of nested group columns for this set. A value of 0
                    // disables group rows and subtotals, and it also sets how many rows the
                    // page-split check keeps free.
                    int levelGroup = 0;
                    //Cac cot cong,cot nhom,nhom cot
                    List listColumnSum = null,listColumnGroup = null,listColumGroupMerge = null,
                    //ten cac cot la nhom cua merge,dong cua su trong dong nhom, thu tu ten cot
                    listMergeName = null,listMergeIndex = null,
                    //tong cong,tong cong cap cong cua 1 nhom,ten cua cot nhom,dong nhom,sheet nhom
                    listSum = null,listSumGroup = null,listGroupName = null,listGroupIndex = null,listSheetGroupIndex=null,
                    //cot nhay do,gia tri nham threshold
                    listColumThreshold = null,listThresholdValue=null,
                    //Nhom cot
                    listColumnTitleMerge=null;
                    // iStr keeps getMinInList's result. It decides how wide the group labels and
                    // the SUM label are merged.
                    int iStr=0;
                    //Doi tuong resultset
                    ResultSet rsDataDetail = (ResultSet)listRsData.get(ii);
                    if(rsDataDetail!=null)
                    {
                        // Fresh lists are made for each set. The title and DB-name lists are then
                        // replaced by the caller's lists. The type list keeps its fresh instance
                        // only when no types are given for this set.
                        List listColumnType=new ArrayList();
                        List listColumnTitle=new ArrayList();
                        List listColumnNameDB=new ArrayList();
                        //Neu rs thuoc sheet khac, tao sheet khac
                        if(ii>=1&&listNumSheetOfRS!=null&&listNumSheetOfRS.size()>0&& Integer.parseInt(String.valueOf(listNumSheetOfRS.get(ii)))>Integer.parseInt(String.valueOf(listNumSheetOfRS.get(ii-1))))
                        {
                            iNumSheet ++;
                            if(listSheetName!=null&&listSheetName.size()>0)
                            {
                                // The sheet name is read at the result set's position ii, not at
                                // the new sheet's index, so listSheetName is laid out per result
                                // set.
                                strSubSheetName = String.valueOf(listSheetName.get(ii));
                            }
                            out.createSheet(strSubSheetName, iNumSheet);
                            sheet = out.getSheet(iNumSheet);
                            // Row counting restarts at 0 on the fresh sheet, and the same title
                            // block as on the first sheet is written above the set.
                            iRowIndex = 0;
                            //Tao lai tieu de cho sheet, do sang sheet moi
                            fillTitle(sheet,iRowIndex);
                            iRowIndex += 5;
                            if((strCompanyName!=null&&!"".equals(strCompanyName))||(strDeclarationName!=null&&!"".equals(strDeclarationName)))
                            {
                                iRowIndex ++;
                            }
                            if((strCoporationName!=null&&!"".equals(strCoporationName))||(strNationalName!=null&&!"".equals(strNationalName)))
                            {
                                iRowIndex ++;
                            }
                            if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                            {
                                iRowIndex ++;
                            }
                            
                        }
                        //Ten cot hien tai
                        listColumnTitle   =(List)listOfListColumnTitle.get(ii);
                        //Kieu cua cot
                        if(listOfListColumnType!=null&&listOfListColumnType.size()>0&&listOfListColumnType.get(ii)!=null)
                        {
                            // Type entries line up with the DB column names by position. The names
                            // that change the output are "Number", "Int", "Integer", "Double" and
                            // "Float"; any other entry is written as text and summed as an
                            // integer.
                            listColumnType    =(List)listOfListColumnType.get(ii);
                        }
                        else
                        {
                            // Without a type list no column has a type, and its sums take the
                            // default type
                            for(int i=0;i<((List)listOfListColumnNameDB.get(ii)).size();i++){
                                // One null per DB column keeps the positional get(i) and
                                // get(iSTTColumn) calls below in range.
                                listColumnType.add(null);
                            }
                        }
                        //Ten cot DB
                        listColumnNameDB  =(List)listOfListColumnNameDB.get(ii);
                        //Gan gia tri threshold cho listColumThreshold,listThresholdValue
                        if(listThreshold!=null&&listThreshold.size()>0){
                            ThresholdBO thresholdBO=new ThresholdBO();
                            // Only the first ThresholdBO whose getSttRsData equals ii is used. Its
                            // column list and value list are paired by position: column jjj is
                            // highlighted at or above value jjj.
                            for(int ff=0;ff<listThreshold.size();ff++){
                                thresholdBO=listThreshold.get(ff);
                                if(thresholdBO.getSttRsData()==ii)
                                {
                                    listColumThreshold  = thresholdBO.getListColumThreshold();
                                    listThresholdValue  = thresholdBO.getListThresholdValue();
                                    break;
                                }
                            }
                        }
                        //gan gia tri cho mang cac nhom cot
                        if(listOfListColumnTitleMerge!=null&&listOfListColumnTitleMerge.size()>ii)
                        {
                            // Each merge heading is a list [label, first sheet column, last sheet
                            // column]. Sheet columns count from 0, where column 0 holds STT, so
                            // data column i is sheet column i+1.
                            listColumnTitleMerge=(List)listOfListColumnTitleMerge.get(ii);
                        }
                        //gan gia tri cho listColumnSum,listColumnGroup,listColumGroupMerge neu co
                        if(listColumnGroupAndSum!=null&&listColumnGroupAndSum.size()>0){
                            GroupAndSumBO groupAndSumBO=new GroupAndSumBO();
                            // The search stops at the first GroupAndSumBO for this set. If none
                            // matches, isGroup stays false, and the object left in groupAndSumBO
                            // is never read.
                            for(int gg=0;gg<listColumnGroupAndSum.size();gg++){
                                groupAndSumBO=listColumnGroupAndSum.get(gg);
                                if(groupAndSumBO.getSttRsData()==ii)
                                {
                                    isGroup=true;
                                    break;
                                }
                            }
                            if(isGroup)
                            {
                              listColumnSum     = groupAndSumBO.getListColumSum();
                              listColumnGroup   = groupAndSumBO.getListColumGroup();
                                if(listColumnGroup!=null&&listColumnGroup.size()>0)
                                {
                                    // Entry 0 of listColumnGroup is the outermost group. A group
                                    // closes as soon as a record's value differs from the open
                                    // one, so rows that are not ordered by these columns give
                                    // repeated group rows for the same value.
                                    levelGroup = listColumnGroup.size();
                                }
                              //danh sach cot nhom merge chung dong
                              listColumGroupMerge=groupAndSumBO.getListColumGroupMerge();
                                if(listColumGroupMerge!=null&&listColumGroupMerge.size()>0)
                                {
                                    //Co su dung nhom merge,gan rong cho mang danh sach cac dong dau tien khi them moi dong moi, neu thay doi ISMerge su quan tam
                                    isMerge = true;
                                    // listMergeName holds the value of the open run for each merge
                                    // column, and listMergeIndex holds the row where that run
                                    // started. An empty string means no run is open.
                                    listMergeName   = new ArrayList();
                                    listMergeIndex  = new ArrayList();
                                    for(int g=0;g<listColumGroupMerge.size();g++)
                                    {
                                        listMergeName.add("");
                                        listMergeIndex.add(iRowIndex);
                                    }
                                }
                                //gan khoi tri cho danh sach tong cua nhom cha lon nhat
                                if(listColumnSum!=null&&listColumnSum.size()>0){
                                    // listSum holds the grand total of each sum column for the SUM
                                    // row. Entries start as Integer 0 and turn into Float or
                                    // Double after the first addition; the
                                    // String.valueOf-then-parse reads handle either form.
                                    listSum     =  new ArrayList();
                                    for(int i=0;i<listColumnSum.size();i++){
                                        listSum.add(0);
                                    }
                                    // Example: with DB columns [name, code, qty, price] and sum
                                    // columns [qty, price], positions 2 and 3 give iStr = 2. A sum
                                    // column at position 0 gives iStr = 0, and the labels then
                                    // span the full table width.
                                    iStr = getMinInList(listColumnSum, listColumnNameDB);
                                    
                                }
                                //khoi tri gia tri cho ten cho gia tri va chi so cho tung nhom
                                if(levelGroup>0){
                                    // For each level k: listGroupName[k] is the open group's value
                                    // ("" when none), listGroupIndex[k] is the row of its group
                                    // row, listSheetGroupIndex[k] is the sheet holding that row,
                                    // and listSumGroup[k] holds its running subtotals per sum
                                    // column.
                                    listGroupName   =  new ArrayList();
                                    listGroupIndex  =  new ArrayList();
                                    // In file mode no sheet list is kept. A file split writes
                                    // every open subtotal before closing the old workbook, so each
                                    // later subtotal lands on the current sheet.
                                    if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                    {
                                        listSheetGroupIndex=  new ArrayList();
                                    }
                                    if(listColumnSum!=null&&listColumnSum.size()>0)
                                    {
                                        listSumGroup    =  new ArrayList();
                                    }
                                    for(int i=0;i<levelGroup;i++){
                                        listGroupName.add("");
                                        listGroupIndex.add(0);
                                        if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                        {
                                            listSheetGroupIndex.add(0);
                                        }
                                        if(listColumnSum!=null&&listColumnSum.size()>0)
                                        {
                                            List listSumSub=new ArrayList();
                                            for(int j=0;j<listColumnSum.size();j++){
                                                listSumSub.add(0);
                                            }
                                            listSumGroup.add(listSumSub);  
                                        }
                                      }
                                }
                              }
                        }
                        //gan tieu de cua rs neu co
                        if(listRsDataTitle!=null&&listRsDataTitle.size()>0&&listRsDataTitle.get(ii)!=null)
                        {
                            // The set title spans two rows, from column 0 across every data
                            // column.
                            sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex+1);
                            sheet.addCell(new Label(0,iRowIndex,String.valueOf(listRsDataTitle.get(ii)),style.LABEL_CELL[1]));
                            iRowIndex++;
                            iRowIndex++;
                        }
                        //Neu co tieu de merge, tao tieu de merge
                        int iGroup = 0;
                        // iGroup is 1 when a merge heading row sits above the column titles.
                        // Titles of grouped columns then move down one row, under their heading.
                        if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                        {
                            iGroup = 1;
                            for(int i=0;i<listColumnTitleMerge.size();i++){
                                List listGroup=(List)listColumnTitleMerge.get(i);
                                // Each heading is merged from its first to its last sheet column
                                // on the heading row. All headings share this row, and its height
                                // is set once per heading.
                                sheet.mergeCells(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex, Integer.parseInt(String.valueOf(listGroup.get(2))), iRowIndex);
                                sheet.setRowView(iRowIndex, 600);
                                sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex,String.valueOf(listGroup.get(0)),style.HEADER_COL[0]));
                            }
                        }
                        //Do bang co group, sum nen tieu de bang STT bay xuong 1 o
                        sheet.mergeCells(0, iRowIndex, 0, iRowIndex+1+iGroup);
                        sheet.addCell(new Label(0,iRowIndex,"STT",style.HEADER_COL[0]));
                        sheet.setColumnView(0,7);
                        for(int i=0;i<listColumnTitle.size();i++){
                            // iGroup1 starts as iGroup and drops to 0 for a column inside some
                            // heading's span. Example: with a heading over sheet columns 2 to 4,
                            // data column i=1 (sheet column 2) gets its title on the second and
                            // third header rows. Data column i=0 (sheet column 1) spans all three
                            // rows.
                            int iGroup1=iGroup;
                            //kiem tra xem co merge khong
                            if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)for(int i2=0;i2<listColumnTitleMerge.size();i2++){
                                List listGroup=(List)listColumnTitleMerge.get(i2);
                                // A column that no listed group's [first, last] sheet-column span
                                // holds is ungrouped. Its title then spans all three header rows.
                                if(Integer.parseInt(String.valueOf(listGroup.get(1)))<=i+1&&i+1<=Integer.parseInt(String.valueOf(listGroup.get(2)))){
                                    iGroup1=0;
                                    break;
                                }
                            }
                            if(iGroup1==1){
                                sheet.mergeCells(i+1, iRowIndex, i+1, iRowIndex+2);
                                sheet.addCell(new Label(i+1,iRowIndex,String.valueOf(listColumnTitle.get(i)),style.HEADER_COL[0]));
                            }
                            else{
                                sheet.mergeCells(i+1, iRowIndex+iGroup, i+1, iRowIndex+1+iGroup);
                                sheet.addCell(new Label(i+1,iRowIndex+iGroup,String.valueOf(listColumnTitle.get(i)),style.HEADER_COL[0]));
                            }
                            // listColumnSize gives one width per data column, applied to sheet
                            // column i+1. Columns past its end, or every column when it is null,
                            // get width 30.
                            if(listColumnSize!=null&&listColumnSize.size()>=i+1){
                                sheet.setColumnView(i+1,Integer.parseInt(String.valueOf(listColumnSize.get(i))));
                            }
                            else{
                                sheet.setColumnView(i+1,30);
                            }
                          // Row height 600 goes to the row that holds the non-grouped titles.
                          // Repeating the call for each column has the same effect as one call.
                          sheet.setRowView(iRowIndex+iGroup, 600);
                        }
                        //up row
                        iRowIndex++;
                        iRowIndex++;
                        if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                        {
                            iRowIndex++;
                        }
                        //dem xem rs co du lieu hay khong, co dong nao khong
                        int intRowNum = 0;
                        // isFillNomal is reset for every column. It is false for a column that
                        // belongs to a merge run, whose cell is written later as one merged block
                        // when the run ends.
                        boolean isFillNomal = true;
                        // Each result set is read forward once, to its end. The method neither
                        // rewinds nor closes it.
                        while(rsDataDetail.next())
                        { 
                             intRowNum ++;
                            // The check runs before the record writes anything. 65536 is the row
                            // limit of an .xls sheet, and levelGroup rows are kept free because
                            // one record can first add a group row per level. Example: with
                            // levelGroup 2 the split happens at row 65534. A record starting at
                            // 65533 can write group rows 65533 and 65534 and its data at 65535,
                            // the last row a sheet holds.
                            if(iRowIndex>=maxRow||iRowIndex>=65536-(levelGroup))
                            {
                                //Do vuot qua so dong trong 1 sheet, ghi lai cac nhom cot dang merge truoc khi sang trang moi
                                if(isMerge)
                                {
                                    // A merged area lives in a single sheet, so each run still
                                    // open is closed at the page's last written row, iRowIndex-1,
                                    // and its value is written once at the run's first row.
                                    for(int d=0;d<listColumGroupMerge.size();d++)
                                    {
                                        int iiiColumn = 0;
                                        for(int iii=0;iii<listColumnNameDB.size();iii++)
                                        {
                                            // The merge column's sheet position is found by
                                            // matching its name among the DB columns. A name that
                                            // is not found falls back to position 0, which is
                                            // sheet column 1.
                                            if(listColumnNameDB.get(iii).equals(listColumGroupMerge.get(d)))
                                            {
                                                iiiColumn = iii;
                                                break;
                                            }
                                        }
                                        sheet.mergeCells(iiiColumn+1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),iiiColumn+1, iRowIndex-1);
                                        sheet.addCell(new Label(1+iiiColumn,Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                                        String.valueOf(listMergeName.get(d)),style.STRING_DATA_CELL[0]));
                                        // No run is open on the new page until its first data
                                        // row starts one.
                                        listMergeName.set(d, "");
                                    }
                                }
                                //Ghi tong cua tung cap truoc khi sang file khac
                                if(strFileOrSheet!=null&&"File".equals(strFileOrSheet))
                                {
                                    // In file mode every open group's subtotals are written now,
                                    // into its group row on the current sheet, because the old
                                    // workbook is about to close and cannot be reached later. The
                                    // level picks the style family: HEADER_ROW2 for level 1,
                                    // HEADER_ROW3 for level 2, HEADER_ROW for any other level. The
                                    // array index picks the number form: 1 integer, 2 Float, 3
                                    // Double.
                                    for(int k=0;k<levelGroup;k++)
                                    {
                                        if(listColumnSum!=null&&listColumnSum.size()>0)
                                        {
                                            for(int h=0;h<listColumnSum.size();h++)
                                            {
                                                String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                                                //tim vi tri cot
                                                int iSTTColumn =0;
                                                for(int f=0;f<listColumnNameDB.size();f++)
                                                {
                                                    if(strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f))))
                                                    {
                                                        iSTTColumn = f;
                                                        break;
                                                    }
                                                }
                                                //Xem xem trong sheet chi dinh
                                                int iSheetIndex = iNumSheet;
                                                if(listSheetGroupIndex!=null&&listSheetGroupIndex.size()>k)
                                                {
                                                    iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k)));
                                                }
                                                //dong do xay ra tren sheet hien tai hay khong
                                                if(iSheetIndex == iNumSheet)
                                                {
                                                    //cot tong kieu so thuc
                                                    if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                    {
                                                        if(k==1)
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[2]));
                                                        }
                                                        else if(k==2)
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[2]));
                                                        }
                                                        else
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[2]));
                                                        }
                                                    }
                                                    //cot tong Kieu Double
                                                    else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                    {
                                                         if(k==1)
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[3]));
                                                        }
                                                        else if(k==2)
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[3]));
                                                        }
                                                        else
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[3]));
                                                        }
                                                    } 
                                                    //cot tong kieu default
                                                    else
                                                    {
                                                        if(k==1)
                                                        {
                                                                // Default-typed subtotals are read back with
                                                                // Integer.parseInt. This works because their
                                                                // accumulation also used integer parsing.
                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[1]));
                                                        }
                                                        else if(k==2)
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[1]));
                                                        }
                                                        else
                                                        {
                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[1]));
                                                        }
                                                        
                                                    }
                                                }
                                                //Neu yeu cau khac file
                                                else if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                                {
                                                    //cot tong kieu so thuc
                                                    if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                    {
                                                        if(k==1)
                                                        {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[2]));
                                                        }
                                                        else if(k==2)
                                                        {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[2]));
                                                        }
                                                        else
                                                        {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[2]));
                                                        }
                                                    }
                                                    //cot tong Kieu Double
                                                    else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                    {
                                                         if(k==1)
                                                        {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[3]));
                                                        }
                                                        else if(k==2)
                                                        {
                                                             out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[3]));
                                                        }
                                                        else
                                                        {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[3]));
                                                        }
                                                    }
                                                    //cot tong kieu default
                                                    else
                                                    {
                                                        if(k==1)
                                                        {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[1]));
                                                        }
                                                        else if(k==2)
                                                        {
                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[1]));
                                                        }
                                                        else
                                                        {
                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[1]));
                                                        }
                                                        
                                                    }
                                                }
                                            }
                                        }
                                        // The open groups start again in the new file, with their own group lines
                                        listGroupName.set(k, "");
                                    }
                                    //Tang so dong va khoi tri lai cho check ve do dai dong
                                    iRowIndex ++;
                                    if(out!=null){
                                        // write must come before close: write puts every sheet of
                                        // the workbook into its file, and close then releases the
                                        // file. After this the old workbook is no longer used.
                                        out.write();
                                    }
                                    out.close();
                                    out = null;
                                    sheet = null;

                                    //qua 1 file khac noi
                                    countFile++;
                                     //dua so sheet ve 0 
                                    iNumSheet=0;
                                    //ten file moi them so thu tu file
                                    int iDot = strFileName.lastIndexOf(".");
                                    if(iDot<0)
                                    {
                                        iDot = strFileName.length();
                                    }
                                    listFile.add(strFileName.substring(0, iDot)+"-"+String.valueOf(countFile)+".xls");
                                    // listFile.get(countFile-1) is the name just added, because
                                    // the list holds one name per file in creation order.
                                    out = Workbook.createWorkbook(new File(strFolder+listFile.get(countFile-1)));
                                    //tao sheet moi
                                    out.createSheet(strSubSheetName+countFile,0);
                                    sheet = out.getSheet(0);

                                    //Tao lai dong ban dau tien cho merge,do qua file khac
                                    iRowIndex=0;
                                    //Reset all setting 
                                    style= new ExcelReportUtil();
                                    // The new file repeats the full title block, and the row count
                                    // below repeats the same five-plus-names arithmetic as on the
                                    // first sheet.
                                    fillTitle(sheet, iRowIndex);
                                    // As on the first sheet, the header starts 5 rows down plus
                                    // the optional name rows.
                                    iRowIndex += 5;
                                    if((strCompanyName!=null&&!"".equals(strCompanyName))||(strDeclarationName!=null&&!"".equals(strDeclarationName)))
                                    {
                                        iRowIndex ++;
                                    }
                                    if((strCoporationName!=null&&!"".equals(strCoporationName))||(strNationalName!=null&&!"".equals(strNationalName)))
                                    {
                                        iRowIndex ++;
                                    }

                                     if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                                    {
                                        iRowIndex ++;
                                    }
                            // The set title, merge headings, STT and column titles are rebuilt
                            // here exactly as at the start of the set, so each continuation file
                            // can be read on its own.
                            if(listRsDataTitle!=null&&listRsDataTitle.size()>0&&listRsDataTitle.get(ii)!=null)
                            {
                                            sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex+1);
                                            sheet.addCell(new Label(0,iRowIndex,String.valueOf(listRsDataTitle.get(ii)),style.LABEL_CELL[1]));
                                            iRowIndex++;
                                            iRowIndex++;
                            }
                                    iGroup = 0;
                                    if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                                    {
                                        iGroup = 1;
                                        for(int i=0;i<listColumnTitleMerge.size();i++){
                                            List listGroup=(List)listColumnTitleMerge.get(i);
                                            sheet.mergeCells(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex, Integer.parseInt(String.valueOf(listGroup.get(2))), iRowIndex);
                                            sheet.setRowView(iRowIndex, 600);
                                            sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))),iRowIndex,String.valueOf(listGroup.get(0)),style.HEADER_COL[0]));
                                        }
                                    }
                                    sheet.mergeCells(0, iRowIndex, 0, iRowIndex+1+iGroup);
                                    sheet.addCell(new Label(0,iRowIndex,"STT",style.HEADER_COL[0]));
                                    sheet.setColumnView(0,7);
                                    for(int i=0;i<listColumnTitle.size();i++){
                                            int iGroup1=iGroup;
                                            if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)for(int i2=0;i2<listColumnTitleMerge.size();i2++){
                                                List listGroup=(List)listColumnTitleMerge.get(i2);
                                                if(Integer.parseInt(String.valueOf(listGroup.get(1)))<=i+1&&i+1<=Integer.parseInt(String.valueOf(listGroup.get(2)))){
                                                    iGroup1=0;
                                                    break;
                                                }
                                            }
                                            if(iGroup1==1){
                                                sheet.mergeCells(i+1, iRowIndex, i+1, iRowIndex+2);
                                                sheet.addCell(new Label(i+1,iRowIndex,String.valueOf(listColumnTitle.get(i)),style.HEADER_COL[0]));
                                            }
                                            else {
                                                sheet.mergeCells(i+1, iRowIndex+iGroup, i+1, iRowIndex+1+iGroup);
                                                sheet.addCell(new Label(i+1,iRowIndex+iGroup,String.valueOf(listColumnTitle.get(i)),style.HEADER_COL[0]));
                                            }
                                            if(listColumnSize!=null&&listColumnSize.size()>=i+1){
                                                sheet.setColumnView(i+1,Integer.parseInt(String.valueOf(listColumnSize.get(i))));
                                            }
                                            else{
                                                sheet.setColumnView(i+1,30);
                                            }
                                    }
                                    //up row
                                    iRowIndex++;
                                    iRowIndex++;
                                     if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                                    {
                                        iRowIndex++;
                                    }
                                }
                                //qua 1 sheet khac
                                else
                                {
                                    //qua sheet khac
													iNumSheet++;
                                    // In sheet mode the continuation sheet is named after the
                                    // prefix and its one-based number, for example "Sheet3" for
                                    // index 2. Open groups keep their recorded sheet index, so
                                    // their subtotals still go back to the earlier sheet that
                                    // holds their group row.
                                    out.createSheet(strSubSheetName+String.valueOf(iNumSheet+1),iNumSheet);
                                    sheet = out.getSheet(iNumSheet);
                                    //Tao lai dong ban dau tien cho merge,do qua sheet khac
                                    iRowIndex=0;
                                    // The continuation sheet gets the same title block and rebuilt
                                    // header as the first page of the set, and the row count
                                    // restarts from 0.
                                    fillTitle(sheet, iRowIndex);
                                    iRowIndex += 5;
                                    if((strCompanyName!=null&&!"".equals(strCompanyName))||(strDeclarationName!=null&&!"".equals(strDeclarationName)))
                                    {
                                        iRowIndex ++;
                                    }
                                    if((strCoporationName!=null&&!"".equals(strCoporationName))||(strNationalName!=null&&!"".equals(strNationalName)))
                                    {
                                        iRowIndex ++;
                                    }

                                     if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                                    {
                                        iRowIndex ++;
                                    }
                            if(listRsDataTitle!=null&&listRsDataTitle.size()>0&&listRsDataTitle.get(ii)!=null)
                            {
                                            sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex+1);
                                            sheet.addCell(new Label(0,iRowIndex,String.valueOf(listRsDataTitle.get(ii)),style.LABEL_CELL[1]));
                                            iRowIndex++;
                                            iRowIndex++;
                            }
                                    iGroup = 0;
                                    if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                                    {
                                        iGroup = 1;
                                        for(int i=0;i<listColumnTitleMerge.size();i++){
                                            List listGroup=(List)listColumnTitleMerge.get(i);
                                            sheet.mergeCells(Integer.parseInt(String.valueOf(listGroup.get(1))), iRowIndex, Integer.parseInt(String.valueOf(listGroup.get(2))), iRowIndex);
                                            sheet.setRowView(iRowIndex, 600);
                                            sheet.addCell(new Label(Integer.parseInt(String.valueOf(listGroup.get(1))),iRowIndex,String.valueOf(listGroup.get(0)),style.HEADER_COL[0]));
                                        }
                                    }
                                    sheet.mergeCells(0, iRowIndex, 0, iRowIndex+1+iGroup);
                                    sheet.addCell(new Label(0,iRowIndex,"STT",style.HEADER_COL[0]));
                                    sheet.setColumnView(0,7);
                                    for(int i=0;i<listColumnTitle.size();i++){
                                            int iGroup1=iGroup;
                                            if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)for(int i2=0;i2<listColumnTitleMerge.size();i2++){
                                                List listGroup=(List)listColumnTitleMerge.get(i2);
                                                if(Integer.parseInt(String.valueOf(listGroup.get(1)))<=i+1&&i+1<=Integer.parseInt(String.valueOf(listGroup.get(2)))){
                                                    iGroup1=0;
                                                    break;
                                                }
                                            }
                                            if(iGroup1==1){
                                                sheet.mergeCells(i+1, iRowIndex, i+1, iRowIndex+2);
                                                sheet.addCell(new Label(i+1,iRowIndex,String.valueOf(listColumnTitle.get(i)),style.HEADER_COL[0]));
                                            }
                                            else {
                                                sheet.mergeCells(i+1, iRowIndex+iGroup, i+1, iRowIndex+1+iGroup);
                                                sheet.addCell(new Label(i+1,iRowIndex+iGroup,String.valueOf(listColumnTitle.get(i)),style.HEADER_COL[0]));
                                            }
                                            if(listColumnSize!=null&&listColumnSize.size()>=i+1){
                                                sheet.setColumnView(i+1,Integer.parseInt(String.valueOf(listColumnSize.get(i))));
                                            }
                                            else{
                                                sheet.setColumnView(i+1,30);
                                            }
                                    }
                                    //up row
                                    iRowIndex++;
                                    iRowIndex++;
                                     if(listColumnTitleMerge!=null&&listColumnTitleMerge.size()>0)
                                    {
                                        iRowIndex++;
                                    }
                                    
                                }
                            }
													// Group rows are produced before the record's own
													// data row. Levels are checked from the outermost
													// inward, so a change at level k opens new groups at
													// k and at every deeper level.
													if(levelGroup>0)
                            {
                          // countCong counts the levels whose group changed for this record. Only
                          // the first change (countCong == 1) closes the merge runs, so runs are
                          // closed once per record, above its first new group row.
                          int countCong = 0;
                          for(int k=0;k<levelGroup;k++){
                             // A level opens a new group when nothing is open ("") or when the
                             // record's value differs from the open one. A change at an outer
                             // level sets every deeper name to "", so those deeper levels also
                             // open new groups later in this same loop.
                             if(String.valueOf(listGroupName.get(k)).equals("")||!String.valueOf(listGroupName.get(k)).equals(rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))))){
                                    countCong++;
                                  // The indent grows with depth: two spaces at level 0, eight at
                                  // level 1, fourteen at level 2, and six more for each further
                                  // level.
                                  String strSpace = "";
                                  for(int m=0;m<k+1;m++)
                                  {
                                      if(m==0)
                                      {
                                      strSpace = strSpace + "  ";
                                      }
                                      else
                                      {
                                      strSpace = strSpace + "      ";
                                      }
                                  }
                                // When iStr > 0, the label is merged only up to column (titles −
                                // sums). This leaves the last listColumnSum.size() sheet columns
                                // free for subtotals, which fits when the sum columns are the
                                // rightmost data columns. Example: 6 titles and 2 sums merge sheet
                                // columns 0 to 4, leaving 5 and 6 for the subtotals.
                                if(iStr>0){
                                    sheet.mergeCells(0, iRowIndex, listColumnTitle.size()-listColumnSum.size(), iRowIndex);
                                }
                                else{
                                    sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex);
                                }
                                // The label style depends on the level: HEADER_ROW2 for level 1,
                                // HEADER_ROW3 for level 2, HEADER_ROW for level 0 and for any
                                // level deeper than 2.
                                if(k==1)
                                {
                                    sheet.addCell(new Label(0,iRowIndex,strSpace+rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))),style.HEADER_ROW2[0]));
                                    
                                }
                                //Muc thong ke thu 3
                                else if(k==2)
                                {
                                    sheet.addCell(new Label(0,iRowIndex,strSpace+rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))),style.HEADER_ROW3[0]));
                                    
                                }
                                else
                                {
                                    sheet.addCell(new Label(0,iRowIndex,strSpace+rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))),style.HEADER_ROW[0]));
                                }
                                // Closing work happens only when a group was really open at this
                                // level. A level holding "" (first record, after a file split, or
                                // just reset by an outer change) has nothing to merge or total.
                                if(!String.valueOf(listGroupName.get(k)).equals(""))
                                {
                                //Merge cot trong merge cot
                                if(countCong==1&&isMerge)
                                {
                                    for(int d=0;d<listColumGroupMerge.size();d++)
                                    {
                                        // Merge columns with no open run are skipped, so nothing
                                        // is merged for them.
                                        if("".equals(String.valueOf(listMergeName.get(d))))
                                        {
                                            continue;
                                        }
                                        int iiiColumn = 0;
                                        for(int iii=0;iii<listColumnNameDB.size();iii++)
                                        {
                                            if(listColumnNameDB.get(iii).equals(listColumGroupMerge.get(d)))
                                            {
                                                iiiColumn = iii;
                                                break;
                                            }
                                        }
                                        sheet.mergeCells(iiiColumn+1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),iiiColumn+1, iRowIndex-1);
                                        sheet.addCell(new Label(1+iiiColumn,Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                                        String.valueOf(listMergeName.get(d)),style.STRING_DATA_CELL[0]));
                                        listMergeName.set(d, "");
                                        listMergeIndex.set(d, iRowIndex);
                                        
                                    }
                                }
                                //add cong theo cap
                                if(listColumnSum!=null&&listColumnSum.size()>0)
                                {
                                    for(int h=0;h<listColumnSum.size();h++)
                                    {
                                        String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                                        //tim vi tri cot
                                        //Xem xem trong sheet chi dinh
                                        int iSheetIndex = iNumSheet;
                                        int iSTTColumn =0;
                                        for(int f=0;f<listColumnNameDB.size();f++)
                                        {
                                            if(strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f))))
                                            {
                                                iSTTColumn = f;
                                                break;
                                            }
                                        }
                                        // In sheet mode the group row may lie on an earlier sheet
                                        // after a page split. Its recorded sheet index then routes
                                        // the write through out.getSheet.
                                        if(listSheetGroupIndex!=null&&listSheetGroupIndex.size()>k)
                                        {
                                            iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k)));
                                        }
                                        //dong do xay ra tren sheet hien tai hay khong
                                        if(iSheetIndex == iNumSheet)
                                        {
                                            //cot tong kieu so thuc
                                            if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                            {
                                                if(k==1)
                                                {
                                                    sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[2]));
                                                }
                                                else if(k==2)
                                                {
                                                    sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[2]));
                                                }
                                                else
                                                {
                                                    sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[2]));
                                                }
                                            }
                                         //cot tong Kieu Double
                                        else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                        {
                                             if(k==1)
                                            {
                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[3]));
                                            }
                                            else if(k==2)
                                            {
                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[3]));
                                            }
                                            else
                                            {
                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[3]));
                                            }
                                        } 
                                        //cot tong kieu default
                                        else
                                        {
                                                if(k==1)
                                            {
                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[1]));
                                            }
                                            else if(k==2)
                                            {
                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[1]));
                                            }
                                                    else
                                            {
                                                    sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[1]));
                                                }
                                        }
                                        }
                                        //Khong phai thuoc sheet hien tai
                                        else if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                        {
                                            //cot tong kieu so thuc
                                            if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                            {
                                                if(k==1)
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[2]));
                                                }
                                                else if(k==2)
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[2]));
                                                }
                                                else
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[2]));
                                                }
                                            }
                                            //cot tong Kieu Double
                                            else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                            {
                                                 if(k==1)
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[3]));
                                                }
                                                else if(k==2)
                                                {
                                                     out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[3]));
                                                }
                                                else
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[3]));
                                                }
                                            } 
                                            //cot tong kieu default
                                            else
                                            {
                                                if(k==1)
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[1]));
                                                }
                                                else if(k==2)
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[1]));
                                                }
                                                else
                                                {
                                                    out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[1]));
                                                }
                                                }
                                    }
                                }
                                }
                                    // When an outer group closes, every deeper group closes with
                                    // it. Their subtotals are written here, before the reset below
                                    // sets them to zero and marks those levels empty.
                                    if(k<(levelGroup-1)){
                                                for(int k1=k+1;k1<levelGroup;k1++){
                                                        if(listColumnSum!=null&&listColumnSum.size()>0)
                                                        {
                                                                for(int h=0;h<listColumnSum.size();h++)
                                                                {
                                                                        String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                                                                        //tim vi tri cot
                                                                        int iSTTColumn =0;
                                                                        for(int f=0;f<listColumnNameDB.size();f++){
                                                                                if(strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f)))){
                                                                                        iSTTColumn = f;
                                                                                        break;
                                                                                }
                                                                        }
                                                                        //Xem xem trong sheet chi dinh
                                                                        int iSheetIndex = iNumSheet;
                                                                        if(listSheetGroupIndex!=null&&listSheetGroupIndex.size()>k1)
                                                                        {
                                                                                iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k1)));
                                                                        }
                                                                        //dong do xay ra tren sheet hien tai hay khong
                                                                        if(iSheetIndex == iNumSheet)
                                                                        {
                                                                                //cot tong kieu so thuc
                                                                                if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                                                {
                                                                                        if(k1==1)
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW2[2]));
                                                                                        }
                                                                                        else if(k1==2)
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW3[2]));
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW[2]));
                                                                                        }
                                                                                }
                                                                                //cot tong Kieu Double
                                                                                else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                                                {
                                                                                         if(k1==1)
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW2[3]));
                                                                                        }
                                                                                        else if(k1==2)
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW3[3]));
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW[3]));
                                                                                        }
                                                                                } 
                                                                                //cot tong kieu default
                                                                                else
                                                                                {
                                                                                        if(k1==1)
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW2[1]));
                                                                                        }
                                                                                        else if(k1==2)
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW3[1]));
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW[1]));
                                                                                        }
                                                                                }
                                                                        }
                                                                        //Khong phai thuoc sheet hien tai
                                                                        else if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                                                        {
                                                                                //cot tong kieu so thuc
                                                                                if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                                                {
                                                                                        if(k1==1)
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW2[2]));
                                                                                        }
                                                                                        else if(k1==2)
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW3[2]));
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW[2]));
                                                                                        }
                                                                                }
                                                                                //cot tong Kieu Double
                                                                                else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                                                {
                                                                                         if(k1==1)
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW2[3]));
                                                                                        }
                                                                                        else if(k1==2)
                                                                                        {
                                                                                                 out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW3[3]));
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW[3]));
                                                                                        }
                                                                                } 
                                                                                //cot tong kieu default
                                                                                else
                                                                                {
                                                                                        if(k1==1)
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW2[1]));
                                                                                        }
                                                                                        else if(k1==2)
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW3[1]));
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k1))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k1)).get(h))),style.HEADER_ROW[1]));
                                                                                        }
                                                                                }
                                                                                
                                                                        }
                                                                }
                                                        }
                                                }
                                        }

                                }
                                // The new group's row is the current row. Its subtotals start from
                                // zero and grow as records are added, and are written back when
                                // the group closes or the set ends.
                                listGroupIndex.set(k, iRowIndex);
                                if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                {
                                    listSheetGroupIndex.set(k, iNumSheet);
                                }
                                listGroupName.set(k, rsDataDetail.getString(String.valueOf(listColumnGroup.get(k))));
                                if(listColumnSum!=null&&listColumnSum.size()>0){
                                List listSumSub=(List)listSumGroup.get(k);
                                for(int l=0;l<listColumnSum.size();l++){
                                        listSumSub.set(l, 0);
                                }
                                listSumGroup.set(k,listSumSub);
                                }
                                // Deeper levels get a placeholder row, an empty name and zeroed
                                // subtotals. The empty name makes the following iterations of this
                                // same record open a group row for each of them.
                                if(k<(levelGroup-1)){
                                    for(int k1=k+1;k1<levelGroup;k1++){
                                        listGroupIndex.set(k1, iRowIndex);
                                        if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                        {
                                            listSheetGroupIndex.set(k1, iNumSheet);
                                        }
                                        listGroupName.set(k1, "");
                                         if(listColumnSum!=null&&listColumnSum.size()>0){
                                            List listSumSub=(List)listSumGroup.get(k1);
                                            for(int l=0;l<listColumnSum.size();l++){
                                                listSumSub.set(l, 0);
                                            }
                                            listSumGroup.set(k1,listSumSub);
                                        }
                                    }
                                }
                                    // Each group row takes a row of its own, so a record that
                                    // changes two levels is preceded by two new group rows.
                                    iRowIndex++;
                        }
                          }
                            }
                            // Sums are added after the group rows, so a record counts toward the
                            // groups it has just opened. Null values are skipped. Each value is
                            // added both to the grand total and to the subtotal of every level.
                            if(listColumnSum!=null&&listColumnSum.size()>0){
                                //cong tong
                                for(int j=0;j<listColumnSum.size();j++){
                                        //ten cot tinh tong
                                        String strColumGroupName = String.valueOf(listColumnSum.get(j));
                                        int iSTTColumnType = 0;
                                        for(int f=0;f<listColumnNameDB.size();f++){
                                                if(strColumGroupName.equals(String.valueOf(listColumnNameDB.get(f)))){
                                                    iSTTColumnType = f;
                                                    break;
                                                }
                                        }
                                        //cong tong vao columnsum
                                        if(rsDataDetail.getString(strColumGroupName)!=null)
                                        {
                                                //tong kieu so thuc
                                                if("Float".equals(String.valueOf(listColumnType.get(iSTTColumnType))))
                                                {
                                                    // Float sums add the parsed text to the running
                                                    // value. For example, a running 1.5 plus "2.25"
                                                    // stores 3.75.
                                                    listSum.set(j, Float.parseFloat(String.valueOf(listSum.get(j)))+Float.parseFloat(rsDataDetail.getString(strColumGroupName)));
                                                    for(int l=0;l<levelGroup;l++){
                                                        List listSumSub=(List)listSumGroup.get(l);
                                                        listSumSub.set(j, Float.parseFloat(String.valueOf(listSumSub.get(j)))+Float.parseFloat(rsDataDetail.getString(strColumGroupName)));
                                                        listSumGroup.set(l,listSumSub);
                                                    }
                                                }
                                                 //tong kieu Double
                                                else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumnType))))
                                                {
                                                    // Double sums follow the same steps as Float, with
                                                    // the value parsed by Double.parseDouble.
                                                    listSum.set(j, Double.parseDouble(String.valueOf(listSum.get(j)))+Double.parseDouble(rsDataDetail.getString(strColumGroupName)));
                                                    for(int l=0;l<levelGroup;l++){
                                                        List listSumSub=(List)listSumGroup.get(l);
                                                        listSumSub.set(j, Double.parseDouble(String.valueOf(listSumSub.get(j)))+Double.parseDouble(rsDataDetail.getString(strColumGroupName)));
                                                        listSumGroup.set(l,listSumSub);
                                                    }
                                                }
                                                else
                                                {
                                                    // Default-typed sum columns are added with
                                                    // Integer.parseInt. Text that is not a whole number
                                                    // throws NumberFormatException, which reaches the
                                                    // outer catch; the open workbook is closed there and
                                                    // the exception is rethrown.
                                                    listSum.set(j, Integer.parseInt(String.valueOf(listSum.get(j)))+Integer.parseInt(rsDataDetail.getString(strColumGroupName)));
                                                    for(int l=0;l<levelGroup;l++){
                                                        List listSumSub=(List)listSumGroup.get(l);
                                                        listSumSub.set(j, Integer.parseInt(String.valueOf(listSumSub.get(j)))+Integer.parseInt(rsDataDetail.getString(strColumGroupName)));
                                                        listSumGroup.set(l,listSumSub);
                                                    }
                                                }
                                        }
                                }
                            }

                            //dem so thu tu hang
                            soTT++;
                            // The sequence number is written as a number, not as text, into column
                            // 0 of the data row.
                            sheet.addCell(new jxl.write.Number(0,iRowIndex,soTT,style.STRING_DATA_CELL[6]));
                            //ghi du lieu tung cot
                              for(int i=0;i<listColumnTitle.size();i++){
                                  isFillNomal = true;
                                  if(isMerge)
                                  {
                                        for(int d=0;d<listColumGroupMerge.size();d++)
                                        {
                                            // A column listed as a merge column is held back from
                                            // normal writing. Its value extends or ends the open
                                            // run instead.
                                            if(listColumnNameDB.get(i).equals(listColumGroupMerge.get(d)))
                                            {
                                                    isFillNomal = false;
                                                    //Neu la dong dau tien, hoac oTrong
                                                    if(intRowNum==1||listMergeName.get(d)==null||"".equals(String.valueOf(listMergeName.get(d))))
                                                    {
                                                        listMergeName.set(d, rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))); 
                                                        listMergeIndex.set(d, iRowIndex);
                                                    }
                                                    else
                                                    {
                                                        //Neu cuoi dong khac dau
                                                        if(!String.valueOf(listMergeName.get(d)).equals(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))))
                                                        {
                                                            sheet.mergeCells(i+1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))), i+1, iRowIndex-1);
                                                            sheet.addCell(new Label(1+i, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),String.valueOf(listMergeName.get(d)),style.STRING_DATA_CELL[0]));
                                                            listMergeName.set(d, rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))); 
                                                            listMergeIndex.set(d, iRowIndex);
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                      
                                  }
                                  if(isFillNomal)
                                  {
                                        //Kiem tra co phai do chu nhay do
                                        addThreshold = 0;
                                        // addThreshold becomes 1 if any threshold listed for this
                                        // column is met; later entries cannot set it back to 0.
                                        // Values that fail to parse as float are printed and
                                        // treated as below the threshold.
                                        if(listColumThreshold!=null&&listColumThreshold.size()>0){
                                                for(int jjj=0;jjj<listColumThreshold.size();jjj++){
                                                        try {
                                                                //cot nam trong danh sach threshold va gia tri lon hon hoac bang nguong
                                                                if(String.valueOf(listColumThreshold.get(jjj)).equals(String.valueOf(listColumnNameDB.get(i)))
                                                                &&rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))!=null
                                                                &&Float.parseFloat(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))))>=Float.parseFloat(String.valueOf(listThresholdValue.get(jjj))))
                                                                {
                                                                        addThreshold=1;
                                                                }
                                                        }
                                                        catch (Exception e) {
                                                                e.printStackTrace();
                                                        }
                                                }
                                        }
                                     // The highlight index only affects the numeric types. Text
                                     // columns use STRING_DATA_CELL[0] whatever the threshold
                                     // result.
                                     if(listColumnType!=null&&listColumnType.size()>=i+1&&listColumnType.get(i)!=null){
                                    if("Number".equals(String.valueOf(listColumnType.get(i)))||"Int".equals(String.valueOf(listColumnType.get(i)))||"Integer".equals(String.valueOf(listColumnType.get(i))))
									//update so kieu int, ngay tam la so int integer
									{
                                        // getString is checked first because JDBC getInt returns 0
                                        // for SQL NULL. This keeps a NULL as an empty cell instead
                                        // of a 0.
                                        if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))!=null)
                                        {
                                            sheet.addCell(new jxl.write.Number(1+i,iRowIndex, rsDataDetail.getInt(String.valueOf(listColumnNameDB.get(i))),style.INTEGER_DATA_CELL[addThreshold]));
                                        }
                                        else
                                        {
                                            sheet.addCell(new Label(1+i,iRowIndex,"",style.STRING_DATA_CELL[0]));
                                        }
									}
									else if("Double".equals(String.valueOf(listColumnType.get(i))))
									{
                                        if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))!=null){
                                            sheet.addCell(new jxl.write.Number(1+i,iRowIndex, rsDataDetail.getDouble(String.valueOf(listColumnNameDB.get(i))),style.DOUBLE[addThreshold]));
                                        }
                                        else
                                        {
                                            sheet.addCell(new Label(1+i,iRowIndex,"",style.STRING_DATA_CELL[0]));
                                        }
									}
									else if("Float".equals(String.valueOf(listColumnType.get(i))))
									{
                                        if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))!=null){
										sheet.addCell(new jxl.write.Number(1+i,iRowIndex,rsDataDetail.getFloat(String.valueOf(listColumnNameDB.get(i))),style.FLOAT_DATA_CELL[addThreshold]));
                                        }
                                        else
                                        {
                                            sheet.addCell(new Label(1+i,iRowIndex,"",style.STRING_DATA_CELL[0]));
                                        }
									}
									else
									{
										if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))!=null)
                                        sheet.addCell(new Label(1+i,iRowIndex,rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))),style.STRING_DATA_CELL[0]));
                                        else
                                        {
                                            sheet.addCell(new Label(1+i,iRowIndex,"",style.STRING_DATA_CELL[0]));
                                            
                                        }
									}
								}
								else{
									// With no type given for this column, the value is written as
									// text, and a null value becomes an empty cell.
									if(rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i)))!=null)
                                    sheet.addCell(new Label(1+i,iRowIndex,rsDataDetail.getString(String.valueOf(listColumnNameDB.get(i))),style.STRING_DATA_CELL[0]));
                                                                    else
                                        {
                                        sheet.addCell(new Label(1+i,iRowIndex,"",style.STRING_DATA_CELL[0]));
                                        }
						}
                                  }

                            }
                            // The row index moves on after each record, so the next group row or
                            // data row goes below it.
                            iRowIndex++;
			}
                         // After the last record, open runs end at the last data row. An empty set
                         // is skipped because no run was ever started.
                         if(isMerge&&intRowNum>0)
                          {
                              for(int d=0;d<listColumGroupMerge.size();d++)
                              {
                                  int iiiColumn = 0;
                                  for(int iii=0;iii<listColumnNameDB.size();iii++)
                                  {
                                      if(listColumnNameDB.get(iii).equals(listColumGroupMerge.get(d)))
                                      {
                                          iiiColumn = iii;
                                          break;
                                      }
                                  }
                                  sheet.mergeCells(iiiColumn+1, Integer.parseInt(String.valueOf(listMergeIndex.get(d))),iiiColumn+1, iRowIndex-1);
                                  sheet.addCell(new Label(1+iiiColumn,Integer.parseInt(String.valueOf(listMergeIndex.get(d))),
                                  String.valueOf(listMergeName.get(d)),style.STRING_DATA_CELL[0]));
                                  listMergeName.set(d, "");
                                  listMergeIndex.set(d, iRowIndex);
                                  
                           }     
                        }
                        // At the end of the set, every open group's final subtotals are written to
                        // its group row, which in sheet mode may lie on an earlier sheet.
                        if(intRowNum>0){
                            for(int k=0;k<levelGroup;k++)
                            {
                                    if(listColumnSum!=null&&listColumnSum.size()>0)
                                    {
                                            for(int h=0;h<listColumnSum.size();h++)
                                            {
                                                    String strColumnNameDB = String.valueOf(listColumnSum.get(h));
                                                    //tim vi tri cot
                                                    int iSTTColumn =0;
                                                    for(int f=0;f<listColumnNameDB.size();f++)
                                                    {
                                                        if(strColumnNameDB.equals(String.valueOf(listColumnNameDB.get(f))))
                                                        {
                                                            iSTTColumn = f;
                                                            break;
                                                        }
                                                    }
                                                    //Xem xem trong sheet chi dinh
                                                    int iSheetIndex = iNumSheet;
                                                    if(listSheetGroupIndex!=null&&listSheetGroupIndex.size()>k)
                                                    {
                                                        iSheetIndex = Integer.parseInt(String.valueOf(listSheetGroupIndex.get(k)));
                                                    }
                                                    //dong do xay ra tren sheet hien tai hay khong
                                                    if(iSheetIndex == iNumSheet)
                                                    {
                                                        //cot tong kieu so thuc
                                                        if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                        {
                                                            if(k==1)
                                                            {
                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[2]));
                                                            }
                                                            else if(k==2)
                                                            {
                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[2]));
                                                            }
                                                            else
                                                            {
                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[2]));
                                                            }
                                                        }
                                                    //cot tong Kieu Double
                                                else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                    {
                                                         if(k==1)
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[3]));
                                                        }
                                                        else if(k==2)
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[3]));
                                                        }
                                                        else
                                                        {
                                                            sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[3]));
                                                        }
                                                    } 
                                            //cot tong kieu default
                                                    else
                                                    {
                                                        if(k==1)
                                                        {
                                                                sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[1]));
                                                            }
                                                            else if(k==2)
                                                            {
                                                        sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[1]));
                                                            }
                                                    else
                                                    {
                                                        sheet.addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[1]));
                                                            }
                                                    }
                                                    }
                                                    //Khong phai thuoc sheet hien tai
                                                    else if(strFileOrSheet==null||!"File".equals(strFileOrSheet))
                                                    {
                                                    //cot tong kieu so thuc
                                                    if("Float".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                                    {
                                                            if(k==1)
                                                            {
                                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[2]));
                                                            }
                                                            else if(k==2)
                                                            {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[2]));
                                                            }
                                                            else
                                                            {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Float.parseFloat(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[2]));
                                                            }
                                                    }
                                            //cot tong Kieu Double
                                        else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumn))))
                                        {
                                            if(k==1)
                                                {
                                                out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[3]));
                                            }
                                            else if(k==2)
                                            {
                                             out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[3]));
                                            }
                                            else
                                            {
                                             out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Double.parseDouble(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[3]));
                                            }
                                        } 
                                        //cot tong kieu default
                                                    else
                                                    {
                                                    if(k==1)
                                                    {
                                                        out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW2[1]));
                                                    }
                                                    else if(k==2)
                                                    {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW3[1]));
                                                    }
                                                    else
                                                    {
                                                            out.getSheet(iSheetIndex).addCell(new jxl.write.Number(iSTTColumn+1, Integer.parseInt(String.valueOf(listGroupIndex.get(k))), Integer.parseInt(String.valueOf(((List)listSumGroup.get(k)).get(h))),style.HEADER_ROW[1]));
                                                    }
                                                    }
                                                    }
                                            }
                                    }
                            }
                        }
                        // The SUM row is written even when the set had no records; its totals are
                        // then all zero.
                        if(listColumnSum!=null&&listColumnSum.size()>0)
                        {
                            // The SUM label uses the same width rule as the group labels, so the
                            // totals sit in the sum columns to its right.
                            if(iStr>0){
                                sheet.mergeCells(0, iRowIndex, listColumnTitle.size()-listColumnSum.size(), iRowIndex);
                            }
                            else{
                                sheet.mergeCells(0, iRowIndex, listColumnTitle.size(), iRowIndex);
                            }
                                sheet.addCell(new Label(0,iRowIndex,"SUM",style.HEADER_COL[0]));
                                for(int j=0;j<listColumnSum.size();j++){
                                        String strColumNameDB = String.valueOf(listColumnSum.get(j));
                                        int iSTTColumnType = 0;
                                        for(int f=0;f<listColumnNameDB.size();f++)
                                        {
                                                if(strColumNameDB.equals(String.valueOf(listColumnNameDB.get(f)))){
                                                        iSTTColumnType = f;
                                                        break;
                                                }
                                        }
                                        // Row height 600 is set on the SUM row; it is repeated
                                        // once per sum column with the same effect.
                                        sheet.setRowView(iRowIndex, 600);
                                        //cot tong kieu so thuc
                                        if("Float".equals(String.valueOf(listColumnType.get(iSTTColumnType))))
                                        {
                                                // Totals use TOTAL_CELL index 6 for Float, 7 for
                                                // Double and 0 for the default integer form.
                                                sheet.addCell(new jxl.write.Number(iSTTColumnType+1, iRowIndex, Float.parseFloat(String.valueOf(listSum.get(j))),style.TOTAL_CELL[6]));
                                        }
                                        //cot tong kieu double
                                        else if("Double".equals(String.valueOf(listColumnType.get(iSTTColumnType))))
                                        {
                                                        sheet.addCell(new jxl.write.Number(iSTTColumnType+1, iRowIndex, Double.parseDouble(String.valueOf(listSum.get(j))),style.TOTAL_CELL[7]));
                                        }
                                        //cot tong default
                                        else
                                        {
                                        sheet.addCell(new jxl.write.Number(iSTTColumnType+1, iRowIndex, Integer.parseInt(String.valueOf(listSum.get(j))),style.TOTAL_CELL[0]));
                                        }
                                }
                        }
                        // Two increments leave one blank row between consecutive sets on the same
                        // sheet.
                        iRowIndex++;
                        iRowIndex++;
                    }
                }
            }
            // The workbook written here is the last one opened, which after file splits is the
            // highest-numbered file.
            if(out!=null){
            out.write();
            }
            out.close();
            sheet = null;
            out = null;
            //Neu yeu cau xuat tat ca file, su dung phan nen             
            if(strFileOrSheet!=null&&"File".equals(strFileOrSheet)&&countFile>1){
                    // The files of this run go into the zip, and no other file of strFolder.
                    try {
                            //Tao file zip                
                            File inFolder=new File(strFolder);
                            // Each file is copied into the archive in chunks of up to 1000 bytes
                            // through this one shared buffer.
                            int BUFFER = 1000;
                            byte data[] = new byte[BUFFER];
                            // The names come from listFile in creation order, so the archive holds
                            // the first file and then each split file.
                            String files[] = (String[])listFile.toArray(new String[0]);
                            // The archive name is the full first file name plus ".zip", for
                            // example "report.xls.zip" in strFolder.
                            File zipFile = new File(strFolder+strFileName+".zip");
                            ZipOutputStream outZip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));	
                            BufferedInputStream in = null;			
                            for (int i=0; i<files.length; i++) {
                                    in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + "/" + files[i]), BUFFER);			
                                    // Entry names are bare file names, so the archive has no
                                    // folder levels.
                                    outZip.putNextEntry(new ZipEntry(files[i]));
                                    int count;			    
                                    while((count = in.read(data,0,BUFFER)) != -1){
                                            outZip.write(data, 0, count);
                                    }			    
                                    outZip.closeEntry();
                                    in.close();
                            }				
                            outZip.flush();
                            outZip.close();
                            // The zip path is returned. The separate .xls files stay in strFolder
                            // beside it.
                            return strFolder+strFileName+".zip";
                    }
                    catch (Exception e) {
                            e.printStackTrace();
                            // The zip error is printed and rethrown, so the caller gets no path
                            // and sees the failure.
                            throw e;
                    }			
            }			
            // This path is returned for sheet mode, and in file mode when the report fit in a
            // single file.
            return strFolder+strFileName;
        }catch (Exception e) {
                e.printStackTrace();
                // The workbook left open by the failure is closed, so its file is released.
                if(out!=null){
                    out.close();
                }
			throw e;
		}
    }
    /**
     * Writes the page heading at iRowIndex on the given sheet. The first row holds the corporation
     * name (columns 0-2) and the national name (columns 4-7); the second row holds the company and
     * declaration names in the same places; then come a blank row, the title merged over two rows,
     * and the subtitle. Each name row is used only when one of its pair is non-empty. Because
     * iRowIndex is passed by value, the caller recounts the rows used: five plus one per name row
     * present. The sheet is also set to landscape.
     */
    public void fillTitle(WritableSheet sheet,int iRowIndex)throws Exception
    {
		//tao cac tieu de cong ty ,quoc hieu
        // Landscape with 0.5-inch header and footer margins.
        sheet.setPageSetup(PageOrientation.LANDSCAPE, 0.5, 0.5);
		// An empty string counts as absent, just like null, for each of the four names.
		if(strCoporationName!=null&&!"".equals(strCoporationName)){
			sheet.mergeCells(0, iRowIndex, 2, iRowIndex);
			sheet.addCell(new Label(0,iRowIndex,strCoporationName,style.LABEL_CELL[0]));
		}                                                             
		if(strNationalName!=null&&!"".equals(strNationalName)){
			sheet.mergeCells(4, iRowIndex, 7, iRowIndex);
			sheet.addCell(new Label(4,iRowIndex,strNationalName,style.LABEL_CELL[0]));
		}
		if((strCoporationName!=null&&!"".equals(strCoporationName))||(strNationalName!=null&&!"".equals(strNationalName)))
		{
			iRowIndex ++;
		}
		if(strCompanyName!=null&&!"".equals(strCompanyName)){
			sheet.mergeCells(0, iRowIndex, 2, iRowIndex);
			sheet.addCell(new Label(0,iRowIndex,strCompanyName,style.LABEL_CELL[0]));
		}
		if(strDeclarationName!=null&&!"".equals(strDeclarationName)){
			sheet.mergeCells(4, iRowIndex, 7, iRowIndex);
			sheet.addCell(new Label(4,iRowIndex,strDeclarationName,style.LABEL_CELL[0]));
		}
		if((strCompanyName!=null&&!"".equals(strCompanyName))||(strDeclarationName!=null&&!"".equals(strDeclarationName)))
		{
			iRowIndex ++;
		}
		//Mot dong trong
		iRowIndex++;
                // The title spans columns 0 to countMerge, which is STT plus one column for each
                // title of the first result set. For example, 5 titles merge columns 0-5. With no
                // title lists the span is 0-8. Sets on other sheets with other widths still use
                // the first set's count.
                int countMerge=8;
                //So cot merge theo so cot cua rs dau tien
                if(listOfListColumnTitle!=null&&listOfListColumnTitle.size()>0)
                {
                    countMerge=((List)listOfListColumnTitle.get(0)).size();
                }
    	//Tieu de chinh
	 	sheet.addCell(new Label(0,iRowIndex,strTitle,style.TITLE_CELL[0]));
	 	sheet.mergeCells(0, iRowIndex, countMerge, iRowIndex+1);
		// The title's first row gets height 250. The second merged row keeps its default height.
		sheet.setRowView(iRowIndex, 250);
		//up new row
		iRowIndex++;
		iRowIndex++;
		//Tieu de phu cho bang bieu
	  	sheet.mergeCells(0, iRowIndex, countMerge, iRowIndex);
		sheet.addCell(new Label(0,iRowIndex,strSubTitle,style.LABEL_CELL[0]));
		//up row
		iRowIndex++;
		iRowIndex++;
    }	
    /**
     * Returns the smallest position of the named columns among listColumnNameDB, capped at 2. A
     * name that is not found counts as position 0, and an empty listArray returns 2. Example:
     * positions 3 and 5 give 2, position 1 gives 1. Callers only test whether the result is above
     * 0, meaning that no sum column sits at DB position 0.
     */
    public int getMinInList(List listArray,List listColumnNameDB)
    {
        int iStr=2;
        for(int i=0;i<listArray.size();i++){
            int sttColumName=0;
            for(int j=0;j<listColumnNameDB.size();j++){
                if(String.valueOf(listArray.get(i)).equals(String.valueOf(listColumnNameDB.get(j)))){
                    sttColumName=j;
                    break;
                }
            }
            if(iStr>sttColumName)
            {
                iStr=sttColumName;
            }
        }
        return iStr;
    }
    /**
     * Exactly "File" splits a long table into numbered workbooks, which are then zipped. Any other
     * value, including null, continues on new sheets of the same workbook and keeps sheet indexes
     * for subtotals.
     */
    public void setStrFileOrSheet(String strFileOrSheet) {
        this.strFileOrSheet = strFileOrSheet;
    }

    /**
     * The subtitle is written under the title on every sheet and in every file this run creates.
     */
    public void setStrSubTitle(String strSubTitle) {
        this.strSubTitle = strSubTitle;
    }

    /**
     * The title is written at the top of every sheet and every file, merged over two rows and
     * across the first set's columns.
     */
    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    /**
     * The page-split row. The split also happens at 65536 minus the number of group levels, so a
     * higher value has no further effect. Example: maxRow 1000 starts a new page when a record
     * would begin at row 1000.
     */
    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    /**
     * Names the first sheet when listSheetName is empty. It is also the prefix for overflow sheet
     * names.
     */
    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    /**
     * One width per data column, read through String.valueOf and parsed as an integer, applied to
     * sheet column i+1.
     */
    public void setListColumnSize(List listColumnSize) {
        this.listColumnSize = listColumnSize;
    }

    /**
     * Joined directly with file names, so it must end with a path separator. The workbooks and the
     * zip are written in this folder.
     */
    public void setStrFolder(String strFolder) {
        this.strFolder = strFolder;
    }

    /**
     * Besides naming the first workbook, this name is the base for split names such as
     * "report-2.xls" and for the zip name "report.xls.zip".
     */
    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    /**
     * The company name shares the second heading row with the declaration name; a null or empty
     * value counts as absent.
     */
    public void setStrCompanyName(String strCompanyName) {
        this.strCompanyName = strCompanyName;
    }

    /**
     * The corporation name shares the first heading row with the national name; if both are
     * absent, that row is not used.
     */
    public void setStrCoporationName(String strCoporationName) {
        this.strCoporationName = strCoporationName;
    }

    /**
     * The declaration name is placed in columns 4-7 of the company row.
     */
    public void setStrDeclarationName(String strDeclarationName) {
        this.strDeclarationName = strDeclarationName;
    }

    /**
     * The national name is placed in columns 4-7 of the corporation row.
     */
    public void setStrNationalName(String strNationalName) {
        this.strNationalName = strNationalName;
    }

    /**
     * One list of DB column labels per result set, used as labels for getString, getInt, getDouble
     * and getFloat, and matched by name against the group, sum, merge and threshold columns.
     */
    public void setListOfListColumnNameDB(List listOfListColumnNameDB) {
        this.listOfListColumnNameDB = listOfListColumnNameDB;
    }

    /**
     * One title list per result set. The size of the first list also sets the width of the title
     * merge on every sheet.
     */
    public void setListOfListColumnTitle(List listOfListColumnTitle) {
        this.listOfListColumnTitle = listOfListColumnTitle;
    }

    /**
     * One type list per result set. A null list, or a null entry for a set, makes every column
     * text and every sum an integer.
     */
    public void setListOfListColumnType(List listOfListColumnType) {
        this.listOfListColumnType = listOfListColumnType;
    }

    /**
     * createReport reads each ResultSet forward to its end, in list order. A null element is
     * skipped.
     */
    public void setListRsData(List listRsData) {
        this.listRsData = listRsData;
    }

    /**
     * One optional title per result set, written above its table over two rows. A null entry means
     * no title.
     */
    public void setListRsDataTitle(List listRsDataTitle) {
        this.listRsDataTitle = listRsDataTitle;
    }

    /**
     * For each result set, the first GroupAndSumBO whose getSttRsData equals the set's index
     * supplies its group, sum and merge columns.
     */
    public void setListColumnGroupAndSum(List<GroupAndSumBO> listColumnGroupAndSum) {
        this.listColumnGroupAndSum = listColumnGroupAndSum;
    }

    /**
     * For each result set, the first ThresholdBO whose getSttRsData equals the set's index
     * supplies its highlighted columns and their limits.
     */
    public void setListThreshold(List<ThresholdBO> listThreshold) {
        this.listThreshold = listThreshold;
    }

    /**
     * One list of headings per result set. Each heading is [label, first sheet column, last sheet
     * column].
     */
    public void setListOfListColumnTitleMerge(List listOfListColumnTitleMerge) {
        this.listOfListColumnTitleMerge = listOfListColumnTitleMerge;
    }

    /**
     * One sheet number per result set. A number greater than the previous set's number starts a
     * new sheet.
     */
    public void setListNumSheetOfRS(List listNumSheetOfRS) {
        this.listNumSheetOfRS = listNumSheetOfRS;
    }

    /**
     * Sheet names are indexed by result-set position. Entry 0 names the first sheet, and a set
     * that starts a new sheet takes the name at its own position.
     */
    public void setListSheetName(List listSheetName) {
        this.listSheetName = listSheetName;
    }
}
