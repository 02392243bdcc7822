/*
 * States of the trend screen, passed to TrendActivity.applyState by ordinal.
 */
package unnamed;

public enum TrendAction
{
	QUICKSCAN,
	FULLSCAN,
	UPDATE,
	CANCEL,
	ENTER_MANAGER,
	SAFE,
	DANGEROUS,
	CANCEL_ANTIVIRUS,  //此状态表示是当添加的空的列表，没有应用存在；
	START_TREND,
	UPDATE_SUCCESS;
}
