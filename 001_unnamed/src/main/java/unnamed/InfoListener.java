/*
 * Single-method callback handed a PocketMarketInfo; EventDispatcher.notifyInfo calls it for each
 * registered listener.
 */
package unnamed;

import com.elraria.nmarket.entity.PocketMarketInfo;

// 监听通知类型,口袋数据变化
public abstract interface InfoListener {
  
  public abstract void onInfo(PocketMarketInfo pocketMarketInfo);
}
