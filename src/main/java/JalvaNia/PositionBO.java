/*
 * A plain mutable holder for where one block of data goes in a template workbook, set and read
 * only through its getters and setters; the template test expects rows fromRow to toRow and
 * columns fromColumn to toColumn to be filled, both ends included.
 */
package JalvaNia;

/**
 * Vi tri ghi du lieu cua mot ResultSet trong file excel mau
 */
public class PositionBO {
	/**
	 * Sheet index; no shown caller sets it, so it keeps the int default 0.
	 */
	int sheet;
	int fromRow;
	int toRow;
	int fromColumn;
	int toColumn;
	String dataType;

	public int getSheet() {
		return sheet;
	}

	public void setSheet(int sheet) {
		this.sheet = sheet;
	}

	public int getFromRow() {
		return fromRow;
	}

	public void setFromRow(int fromRow) {
		this.fromRow = fromRow;
	}

	public int getToRow() {
		return toRow;
	}

	public void setToRow(int toRow) {
		this.toRow = toRow;
	}

	public int getFromColumn() {
		return fromColumn;
	}

	public void setFromColumn(int fromColumn) {
		this.fromColumn = fromColumn;
	}

	public int getToColumn() {
		return toColumn;
	}

	public void setToColumn(int toColumn) {
		this.toColumn = toColumn;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

}
