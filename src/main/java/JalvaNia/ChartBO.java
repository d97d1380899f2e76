/*
 * Keeps one chart's settings in mutable fields; each getter returns its field and each setter
 * overwrites it without checks, so null, zero or negative values are kept as given.
 */
package JalvaNia;

import java.util.List;

/**
 * Plain holder for one chart's settings. Fields are package-private, so classes in JalvaNia can
 * read and write them without the accessors.
 */
public class ChartBO {
	int sttRsData;
	/**
	 * Only field with a starting value: stays "Left" until setStrPositionOfRs replaces it, while
	 * the others start as 0 or null.
	 */
	String strPositionOfRs = "Left";
	int width;
	int height;
	short chartType;
	String chartTitle;
	String axisTitleX;//Tieu de truc X
	String axisTitleY;//Tieu de truc Y
	/**
	 * Raw List with no element type enforced; the setter stores the caller's own reference, so
	 * later edits to that list show through getListColumnNameDBChart.
	 */
	List listColumnNameDBChart;
	String dataRanceType;
	public String getAxisTitleX() {
		return axisTitleX;
	}
	public void setAxisTitleX(String axisTitleX) {
		this.axisTitleX = axisTitleX;
	}
	public String getAxisTitleY() {
		return axisTitleY;
	}
	public void setAxisTitleY(String axisTitleY) {
		this.axisTitleY = axisTitleY;
	}
	public String getChartTitle() {
		return chartTitle;
	}
	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}
	public short getChartType() {
		return chartType;
	}
	/**
	 * Takes a short, so an int caller must cast, and a cast above 32767 wraps: 32768 becomes
	 * -32768.
	 */
	public void setChartType(short chartType) {
		this.chartType = chartType;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getStrPositionOfRs() {
		return strPositionOfRs;
	}
	public void setStrPositionOfRs(String strPositionOfRs) {
		this.strPositionOfRs = strPositionOfRs;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getSttRsData() {
		return sttRsData;
	}
	public void setSttRsData(int sttRsData) {
		this.sttRsData = sttRsData;
	}
	public void setDataRanceType(String dataRanceType){
		this.dataRanceType = dataRanceType;
	}
	public void setListColumnNameDBChart(List listColumnNameDBChart){
		this.listColumnNameDBChart = listColumnNameDBChart;
	}
	
	public String getDataRanceType(){
		return this.dataRanceType;
	}
	public List getListColumnNameDBChart(){
		return this.listColumnNameDBChart;
	}
}
