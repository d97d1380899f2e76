package JalvaNia;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

/**
 * Builds eight parallel style slots for each kind of cell. The meaning of each index comes only
 * from the special cases in the constructor, so callers must pick the slot by number.
 */
public class ExcelReportUtil {

	/**
	 * Sets the length of every style array. Raising it above 8 would not, on its own, break the
	 * fixed writes to indexes 1 through 7 below, but lowering it under 8 would throw
	 * ArrayIndexOutOfBounds at TOTAL_CELL[7].
	 */
	private static int miStyleCount = 8;// so luong khoi mau du lieu;

	public WritableCellFormat[] TITLE_CELL = new WritableCellFormat[miStyleCount];// khoi tieu de
	public WritableCellFormat[] HEADER_ROW = new WritableCellFormat[miStyleCount];// hang tieu de cot
	public WritableCellFormat[] HEADER_ROW2 = new WritableCellFormat[miStyleCount];// hang tieu de cot
	public WritableCellFormat[] HEADER_ROW3 = new WritableCellFormat[miStyleCount];// hang tieu de cot
	public WritableCellFormat[] HEADER_COL = new WritableCellFormat[miStyleCount];// tieu de cot

	public WritableCellFormat[] TOTAL_CELL = new WritableCellFormat[miStyleCount];// khoi tinh tong cho du lieu
	public WritableCellFormat[] LABEL_CELL = new WritableCellFormat[miStyleCount];// khoi cho nhom du lieu
	public WritableCellFormat[] STRING_DATA_CELL = new WritableCellFormat[miStyleCount];// khoi cho Xau ky tu
	public WritableCellFormat[] INTEGER_DATA_CELL = new WritableCellFormat[miStyleCount];// khoi cho so nguyen
	public WritableCellFormat[] FLOAT_DATA_CELL = new WritableCellFormat[miStyleCount];// khoi cho so thuc
	public WritableCellFormat[] DOUBLE = new WritableCellFormat[miStyleCount];// khoi cho so thuc
	public WritableCellFormat[] DATE_DATA_CELL = new WritableCellFormat[miStyleCount];// khoi cho ngay
	public WritableCellFormat[] TIME_DATA_CELL = new WritableCellFormat[miStyleCount];// khoi cho thoi gian
	public WritableCellFormat[] DATE_TIME_DATA_CELL = new WritableCellFormat[miStyleCount];// khoi cho ngay - gio


	public ExcelReportUtil()
	{
		// Tao cac kieu chu
		WritableFont fntData =  new WritableFont(WritableFont.ARIAL,10,WritableFont.NO_BOLD,false);
		WritableFont fntDataRed =  new WritableFont(WritableFont.ARIAL,10,WritableFont.NO_BOLD,false);
		WritableFont fntHeader = new WritableFont(WritableFont.ARIAL,10,WritableFont.BOLD,false);
		WritableFont fntTitle = new WritableFont(WritableFont.ARIAL,18,WritableFont.BOLD,false);
		WritableFont fntLabel = new WritableFont(WritableFont.ARIAL,10,WritableFont.BOLD,false);

		try {
			// setColour can throw a checked WriteException. On failure the red font falls back to
			// the same look as fntData.
			fntDataRed.setColour(Colour.RED);
		} catch (WriteException ex) {
			ex.printStackTrace();
		}
		// Tao cac dinh dang so cho cac kieu du lieu

		NumberFormat fmtInteger = new NumberFormat("#,##0");
		NumberFormat fmtFloat = new NumberFormat("###0.00");
		NumberFormat fmtDouble = new NumberFormat("###0.0#################");
		DateFormat fmtDate =
				new DateFormat("dd/mm/yyyy");// định dạng dữ liệu ngày ở đây cho dữ liệu ngày đang ở dạng dd/mm/yyyy
		DateFormat fmtTime =
				new DateFormat("hh:mm:ss");// định dạng dữ liệu giờ ở đây cho dữ liệu ngày đang ở dạng hh:mm:ss
		DateFormat fmtDateTime =
				new DateFormat("dd/mm/yyyy hh:mm:ss");// định dạng dữ liệu ngày_giờ ở đây cho dữ liệu ngày giờ đang ở dạng dd/mm/yyyy hh:mm:ss

		for (int iIndex =0; iIndex<miStyleCount; iIndex++)
		{
			// Tao cac kieu phu hop voi cac khoi
			TITLE_CELL[iIndex] = new WritableCellFormat(fntTitle);
			HEADER_ROW[iIndex] = new WritableCellFormat(fntHeader);
			HEADER_ROW2[iIndex] = new WritableCellFormat(fntHeader);
			HEADER_ROW3[iIndex] = new WritableCellFormat(fntHeader);
			HEADER_COL[iIndex] = new WritableCellFormat(fntHeader);
			// Neu dinh tinh tong mac dinh la so
			// Dac biet khoi thu 7 hien thi số thực 2 chữ số sau dấu .
			TOTAL_CELL[iIndex] = new WritableCellFormat(fntHeader, fmtInteger);
			// Slot 6 shows 1234.5 as 1234.50, and slot 7 shows up to 18 decimals. Each is built
			// on its own pass, so the wrap set below stays on it.
			if (iIndex == 6)
			{
				TOTAL_CELL[6] = new WritableCellFormat(fntHeader, fmtFloat);
			}
			if (iIndex == 7)
			{
				TOTAL_CELL[7] = new WritableCellFormat(fntHeader, fmtDouble);
			}
			LABEL_CELL[iIndex] = new WritableCellFormat(fntLabel);
			STRING_DATA_CELL[iIndex] = new WritableCellFormat(fntData);
			// Slot 1 of the numeric formats uses the red font. Every other slot uses the plain
			// data font.
			if (iIndex == 1)
			{
				INTEGER_DATA_CELL[iIndex] = new WritableCellFormat(fntDataRed, fmtInteger);
				FLOAT_DATA_CELL[iIndex] = new WritableCellFormat(fntDataRed, fmtFloat);
				DOUBLE[iIndex] = new WritableCellFormat(fntDataRed, fmtDouble);
			}
			else
			{
				INTEGER_DATA_CELL[iIndex] = new WritableCellFormat(fntData, fmtInteger);
				FLOAT_DATA_CELL[iIndex] = new WritableCellFormat(fntData, fmtFloat);
				DOUBLE[iIndex] = new WritableCellFormat(fntData, fmtDouble);
			}
			DATE_DATA_CELL[iIndex] = new WritableCellFormat(fntData, fmtDate);
			TIME_DATA_CELL[iIndex] = new WritableCellFormat(fntData, fmtTime);
			DATE_TIME_DATA_CELL[iIndex] = new WritableCellFormat(fntData, fmtDateTime);
			// Each format object is created new in this pass, so this block can only style the
			// objects made just above.
			try
			{
				// Xuống dòng tự động
				TITLE_CELL[iIndex].setWrap(true);
				HEADER_ROW[iIndex].setWrap(true);
				HEADER_ROW2[iIndex].setWrap(true);
				HEADER_ROW3[iIndex].setWrap(true);
				HEADER_COL[iIndex].setWrap(true);
				TOTAL_CELL[iIndex].setWrap(true);
				LABEL_CELL[iIndex].setWrap(true);
				TITLE_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				HEADER_ROW[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				HEADER_ROW2[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				HEADER_ROW3[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				HEADER_COL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				TOTAL_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				LABEL_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				STRING_DATA_CELL[iIndex].setWrap(true);
				INTEGER_DATA_CELL[iIndex].setWrap(true);
				FLOAT_DATA_CELL[iIndex].setWrap(true);
				DOUBLE[iIndex].setWrap(true);
				DATE_DATA_CELL[iIndex].setWrap(true);
				TIME_DATA_CELL[iIndex].setWrap(true);
				DATE_TIME_DATA_CELL[iIndex].setWrap(true);
				STRING_DATA_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				INTEGER_DATA_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				FLOAT_DATA_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				DOUBLE[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				DATE_DATA_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				TIME_DATA_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
				DATE_TIME_DATA_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		try
		{
			for (int iIndex =0; iIndex < miStyleCount; iIndex++)
			{
				//------------------------mau nen
				HEADER_ROW[iIndex].setBackground(Colour.YELLOW);
				HEADER_ROW2[iIndex].setBackground(Colour.LIGHT_GREEN);
				HEADER_ROW3[iIndex].setBackground(Colour.LIGHT_TURQUOISE);
				HEADER_COL[iIndex].setBackground(Colour.PALE_BLUE);
				// Total slots 3 and 4 keep no background. Every other total slot gets pale blue.
				if (iIndex != 3)
				{
					if(iIndex != 4){
						TOTAL_CELL[iIndex].setBackground(Colour.PALE_BLUE);
					}
				}
				//canh cell title
				TITLE_CELL[iIndex].setAlignment(Alignment.CENTRE);
				//canh cho total
				TOTAL_CELL[iIndex].setAlignment(Alignment.RIGHT);
				HEADER_COL[iIndex].setAlignment(Alignment.CENTRE);
				//canh hang header
				HEADER_ROW[iIndex].setAlignment(Alignment.LEFT);
				HEADER_ROW2[iIndex].setAlignment(Alignment.LEFT);
				HEADER_ROW3[iIndex].setAlignment(Alignment.LEFT);
				if (iIndex == 1)
				{
					LABEL_CELL[iIndex].setAlignment(Alignment.LEFT);
				}
				else
				{
					LABEL_CELL[iIndex].setAlignment(Alignment.CENTRE);
				}
				//canh cho cac ban title
				TITLE_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE) ;
				//canh cho cac ban total
				TOTAL_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE) ;
				//canh cho cac ban header col
				HEADER_COL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE) ;
				//canh cho cac ban Row
				HEADER_ROW[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE) ;
				HEADER_ROW2[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE) ;
				HEADER_ROW3[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE) ;
				LABEL_CELL[iIndex].setVerticalAlignment(VerticalAlignment.CENTRE) ;

				INTEGER_DATA_CELL[iIndex].setAlignment(Alignment.RIGHT); // khoi so nguyen
			
				FLOAT_DATA_CELL[iIndex].setAlignment(Alignment.RIGHT); // khoi so thuc
				DOUBLE[iIndex].setAlignment(Alignment.RIGHT); // khoi so thực
				DATE_DATA_CELL[iIndex].setAlignment(Alignment.RIGHT); // khoi ngay
				TIME_DATA_CELL[iIndex].setAlignment(Alignment.RIGHT); // khoi thoi gian
				DATE_TIME_DATA_CELL[iIndex].setAlignment(Alignment.RIGHT);
				//bao quanh tat ca cac canh
				HEADER_ROW[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);
				HEADER_ROW2[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);
				HEADER_ROW3[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);
				HEADER_COL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);
				TOTAL_CELL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);


				STRING_DATA_CELL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);

				INTEGER_DATA_CELL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);

				FLOAT_DATA_CELL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);
				DOUBLE[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);
				DATE_DATA_CELL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);

				TIME_DATA_CELL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);

				DATE_TIME_DATA_CELL[iIndex].setBorder(Border.ALL, BorderLineStyle.THIN);
			}

			// These run after the loop, so they override the RIGHT alignment the loop gave these
			// total slots.
			TOTAL_CELL[1].setAlignment(Alignment.LEFT);
			TOTAL_CELL[4].setAlignment(Alignment.LEFT);
			TOTAL_CELL[2].setAlignment(Alignment.CENTRE);



			HEADER_ROW[0].setAlignment(Alignment.LEFT);
			HEADER_ROW2[0].setAlignment(Alignment.LEFT);
			HEADER_ROW3[0].setAlignment(Alignment.LEFT);

			HEADER_COL[1].setAlignment(Alignment.LEFT);
			

			// Header slots 1 to 3 are replaced by number formats, which keep only the font, so
			// alignment, background and border are set again on the new objects. The wrap and
			// vertical centring from the loops are not kept for them.
			HEADER_ROW[1] = new WritableCellFormat(fntHeader, fmtInteger);
			HEADER_ROW[1].setAlignment(Alignment.RIGHT);
			HEADER_ROW[2] = new WritableCellFormat(fntHeader, fmtFloat);
			HEADER_ROW[2].setAlignment(Alignment.RIGHT);
			HEADER_ROW[3] = new WritableCellFormat(fntHeader, fmtDouble);
			HEADER_ROW[3].setAlignment(Alignment.RIGHT);
			

			HEADER_ROW2[1] = new WritableCellFormat(fntHeader, fmtInteger);
			HEADER_ROW2[1].setAlignment(Alignment.RIGHT);
			HEADER_ROW2[2] = new WritableCellFormat(fntHeader, fmtFloat);
			HEADER_ROW2[2].setAlignment(Alignment.RIGHT);
			HEADER_ROW2[3] = new WritableCellFormat(fntHeader, fmtDouble);
			HEADER_ROW2[3].setAlignment(Alignment.RIGHT);

			
			HEADER_ROW3[1] = new WritableCellFormat(fntHeader, fmtInteger);
			HEADER_ROW3[1].setAlignment(Alignment.RIGHT);
			HEADER_ROW3[2] = new WritableCellFormat(fntHeader, fmtFloat);
			HEADER_ROW3[2].setAlignment(Alignment.RIGHT);
			HEADER_ROW3[3] = new WritableCellFormat(fntHeader, fmtDouble);
			HEADER_ROW3[3].setAlignment(Alignment.RIGHT);


			// Mau nen
			HEADER_ROW[1].setBackground(Colour.YELLOW);
			HEADER_ROW[2].setBackground(Colour.YELLOW);
			HEADER_ROW[3].setBackground(Colour.YELLOW);
			// Vien
			HEADER_ROW[1].setBorder(Border.ALL, BorderLineStyle.THIN);
			HEADER_ROW[2].setBorder(Border.ALL, BorderLineStyle.THIN);
			HEADER_ROW[3].setBorder(Border.ALL, BorderLineStyle.THIN);

			// Mau nen
			HEADER_ROW2[1].setBackground(Colour.LIGHT_GREEN);
			HEADER_ROW2[2].setBackground(Colour.LIGHT_GREEN);
			HEADER_ROW2[3].setBackground(Colour.LIGHT_GREEN);
			// Vien
			HEADER_ROW2[1].setBorder(Border.ALL, BorderLineStyle.THIN);
			HEADER_ROW2[2].setBorder(Border.ALL, BorderLineStyle.THIN);
			HEADER_ROW2[3].setBorder(Border.ALL, BorderLineStyle.THIN);

			// Mau nen
			HEADER_ROW3[1].setBackground(Colour.LIGHT_TURQUOISE);
			HEADER_ROW3[2].setBackground(Colour.LIGHT_TURQUOISE);
			HEADER_ROW3[3].setBackground(Colour.LIGHT_TURQUOISE);
			// Vien
			HEADER_ROW3[1].setBorder(Border.ALL, BorderLineStyle.THIN);
			HEADER_ROW3[2].setBorder(Border.ALL, BorderLineStyle.THIN);
			HEADER_ROW3[3].setBorder(Border.ALL, BorderLineStyle.THIN);



			// String slots 1 to 7 are replaced after the loops, so only the settings in these
			// blocks apply. Wrap is no longer set for them, and slot 0 alone keeps the loop
			// styling.
			STRING_DATA_CELL[1] = new WritableCellFormat(fntData);
			STRING_DATA_CELL[1].setAlignment(Alignment.LEFT);
			STRING_DATA_CELL[1].setVerticalAlignment(VerticalAlignment.CENTRE);
			STRING_DATA_CELL[1].setBorder(Border.ALL, BorderLineStyle.THIN);

			STRING_DATA_CELL[2] = new WritableCellFormat(fntHeader);
			STRING_DATA_CELL[2].setAlignment(Alignment.LEFT);
			STRING_DATA_CELL[2].setVerticalAlignment(VerticalAlignment.CENTRE);
			// Slots 2, 4 and 5 pass Border.NONE, so no edge is drawn. Slots 2 and 5 also use the
			// bold header font.
			STRING_DATA_CELL[2].setBorder(Border.NONE, BorderLineStyle.THIN);



			STRING_DATA_CELL[3] = new WritableCellFormat(fntData);
			STRING_DATA_CELL[3].setAlignment(Alignment.RIGHT);
			STRING_DATA_CELL[3].setVerticalAlignment(VerticalAlignment.CENTRE);
			STRING_DATA_CELL[3].setBorder(Border.ALL, BorderLineStyle.THIN);

			STRING_DATA_CELL[4] = new WritableCellFormat(fntData);
			STRING_DATA_CELL[4].setAlignment(Alignment.LEFT);
			STRING_DATA_CELL[4].setVerticalAlignment(VerticalAlignment.CENTRE);
			STRING_DATA_CELL[4].setBorder(Border.NONE, BorderLineStyle.THIN);

			STRING_DATA_CELL[5] = new WritableCellFormat(fntHeader);
			STRING_DATA_CELL[5].setAlignment(Alignment.LEFT);
			STRING_DATA_CELL[5].setVerticalAlignment(VerticalAlignment.CENTRE);
			STRING_DATA_CELL[5].setBorder(Border.NONE, BorderLineStyle.THIN);



			STRING_DATA_CELL[6] = new WritableCellFormat(fntData);
			STRING_DATA_CELL[6].setAlignment(Alignment.CENTRE);
			STRING_DATA_CELL[6].setVerticalAlignment(VerticalAlignment.CENTRE);
			STRING_DATA_CELL[6].setBorder(Border.ALL, BorderLineStyle.THIN);



			STRING_DATA_CELL[7] = new WritableCellFormat(fntData);
			STRING_DATA_CELL[7].setAlignment(Alignment.RIGHT);
			STRING_DATA_CELL[7].setVerticalAlignment(VerticalAlignment.CENTRE);
			STRING_DATA_CELL[7].setBorder(Border.ALL, BorderLineStyle.THIN);


			// Slot 4 is the only float format without visible edges.
			FLOAT_DATA_CELL[4].setBorder(Border.NONE, BorderLineStyle.THIN); // Khong tao border


		}
		catch(Exception e)
		{
		}
	}
}
