package unnamed;

/**
 * The user's shipping address for prizes: key the receiver's name, value the phone number, unit
 * the address and hint the QQ number.
 */
public final class KeyValueHint {
    public String key;
    public String value;
    public String unit;
    public String hint;
}
