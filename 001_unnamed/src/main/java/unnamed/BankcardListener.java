/*
 * Single-method callback that is handed a BankcardInfo object.
 */
package unnamed;

import com.elraria.nmarket.entity.BankcardInfo;

// 监听通知类型,银行卡数据变化
public abstract interface BankcardListener {
  
  public abstract void onBankcardInfo(BankcardInfo bankcardInfo);
}
