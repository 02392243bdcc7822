/*
 * Single-method callback; EventDispatcher.notifySwitch passes the on/off flag to it.
 */
package unnamed;

// 监听通知类型2,开关状态变化
public abstract interface SwitchListener {
  
  public abstract void onSwitch(boolean onOff);
}
