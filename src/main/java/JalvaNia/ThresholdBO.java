/*
 * Mutable holder for an int and two untyped lists, set and read through plain getters and setters
 * with no checks, so callers share the very list objects they pass in.
 */
package JalvaNia;

import java.util.List;

/**
 * Luu thong tin cau hinh doi tuong cau hinh nguong
 */
public class ThresholdBO {
	/**
	 * Stays 0 until the setter is called.
	 */
	int sttRsData;
	/**
	 * Raw List, so element types are not checked when compiling; a reader must cast each item.
	 */
	List listColumThreshold;
	List listThresholdValue;

	public List getListColumThreshold() {
		return listColumThreshold;
	}

	public void setListColumThreshold(List listColumThreshold) {
		this.listColumThreshold = listColumThreshold;
	}

	public List getListThresholdValue() {
		return listThresholdValue;
	}

	public void setListThresholdValue(List listThresholdValue) {
		this.listThresholdValue = listThresholdValue;
	}

	public int getSttRsData() {
		return sttRsData;
	}

	public void setSttRsData(int sttRsData) {
		this.sttRsData = sttRsData;
	}

}
