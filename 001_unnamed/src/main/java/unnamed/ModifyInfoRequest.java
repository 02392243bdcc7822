/*
 * Supplies the action name modifyInfo to the inherited ProtocolActivateInfo request logic.
 */
package unnamed;

public final class ModifyInfoRequest extends ProtocolActivateInfo {
  @Override
  protected final String getActionName() {
    return "modifyInfo";
  }
}
