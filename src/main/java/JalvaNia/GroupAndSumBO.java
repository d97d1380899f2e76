/*
 * Holds sttRsData and three untyped lists of columns for summing, grouping and merged grouping;
 * each setter stores the caller's reference as is, so later changes to a passed list show through
 * its getter.
 */
package JalvaNia;

import java.util.List;

public class GroupAndSumBO {
	int sttRsData;
	List listColumSum;
	List listColumGroup;
	List listColumGroupMerge;
	public List getListColumGroup() {
		return listColumGroup;
	}
	public void setListColumGroup(List listColumGroup) {
		this.listColumGroup = listColumGroup;
	}
	public List getListColumSum() {
		return listColumSum;
	}
	public void setListColumSum(List listColumSum) {
		this.listColumSum = listColumSum;
	}
	public int getSttRsData() {
		return sttRsData;
	}
	public void setSttRsData(int sttRsData) {
		this.sttRsData = sttRsData;
	}
	public List getListColumGroupMerge() {
		return listColumGroupMerge;
	}
	public void setListColumGroupMerge(List listColumGroupMerge) {
		this.listColumGroupMerge = listColumGroupMerge;
	}
}
