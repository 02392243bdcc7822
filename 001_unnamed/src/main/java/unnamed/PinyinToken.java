/*
 * Mutable holder of a token's type code, pinyin and text; AppListHelper.getFirstLetter reads it.
 */
package unnamed;

public final class PinyinToken
{
    public int type;
    public String pinyin;
    public String text;

    public PinyinToken()
    {
    }

    public PinyinToken(int t, String p, String txt)
    {
        type = t;
        pinyin = p;
        text = txt;
    }
}
