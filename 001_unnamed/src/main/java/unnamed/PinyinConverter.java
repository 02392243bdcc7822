package unnamed;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into tokens: each Han character is a type 2 token whose text is its pinyin
 * (ICU's Han-Latin transliteration); every other run of characters is a type 1 token.
 */
public final class PinyinConverter
{
    private static PinyinConverter instance;
    private Transliterator transliterator;

    public static synchronized PinyinConverter getInstance()
    {
        if (instance == null)
        {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public ArrayList<PinyinToken> getTokens(String s)
    {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
            {
                if (run.length() > 0)
                {
                    tokens.add(new PinyinToken(1, run.toString(), run.toString()));
                    run.setLength(0);
                }
                String source = String.valueOf(c);
                tokens.add(new PinyinToken(2, source, spell(source)));
            }
            else
            {
                run.append(c);
            }
        }
        if (run.length() > 0)
        {
            tokens.add(new PinyinToken(1, run.toString(), run.toString()));
        }
        return tokens;
    }

    private synchronized String spell(String han)
    {
        if (transliterator == null)
        {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(han);
    }
}
