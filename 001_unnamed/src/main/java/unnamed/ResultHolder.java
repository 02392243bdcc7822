/*
 * A plain mutable holder of public result fields, with no behavior.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResultHolder {
    public ArrayList list;
    public HashMap params;
    public Object target;
    public Object result;
    public HashMap extras;
}
