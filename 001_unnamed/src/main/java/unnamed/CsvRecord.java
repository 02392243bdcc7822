package unnamed;

import android.graphics.drawable.Drawable;

import com.elraria.nmarket.entity.AppBaseInfo;

/**
 * One copycat app the server reported: the installed package (name), the real app's package (key)
 * and id (type), and the copycat's signature MD5 (extra). toString gives the comma-separated line
 * that parse reads back; it is how records are kept in preferences and intents.
 */
public final class CsvRecord {

    public String name;

    public String key;

    public int type;

    public String extra;

    /**
     * Filled from the installed package, not kept in the line.
     */
    public CharSequence label;

    public Drawable icon;

    public boolean selected;

    public boolean matches;

    public AppBaseInfo appInfo;

    public static CsvRecord parse(String line) {
        String[] fields = line.split(",", -1);
        CsvRecord record = new CsvRecord();
        record.name = fields[0];
        record.key = fields.length > 1 ? fields[1] : record.name;
        record.type = fields.length > 2 && fields[2].length() > 0 ? Integer.parseInt(fields[2]) : 0;
        record.extra = fields.length > 3 ? fields[3] : "";
        return record;
    }

    @Override
    public String toString() {
        return name + "," + key + "," + type + "," + extra;
    }
}
