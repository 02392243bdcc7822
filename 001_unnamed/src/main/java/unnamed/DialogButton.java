/*
 * Holds one dialog button's label and the event types it fires.
 */
package unnamed;

public final class DialogButton {
    public String text;
    public ApiType.EventType[] action;
    final FormDialogView owner;

    public DialogButton(FormDialogView view) {
        owner = view;
    }
}
