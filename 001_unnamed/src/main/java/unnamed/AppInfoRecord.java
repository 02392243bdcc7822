package unnamed;

import java.util.List;

/**
 * One market event (an "activity") and the app it promotes, as the activity protocols read it.
 * The fields are shared with the app detail's event link: versionCode holds the event id, rank its
 * type and title its title.
 */
public class AppInfoRecord {
    public int versionCode;
    public int categoryId;
    public boolean isFree;
    public int rank;
    public String title;
    public String description;
    public String author;
    public double rating;
    public String category;
    public String summary;
    public String previewUrl;
    public int reviewCount;
    public String packageName;
    public String iconUrl;
    public String screenshotUrl;
    public int minSdk;
    public String developer;
    public int targetSdk;
    public int sizeLevel;
    public String website;
    public long fileSize;
    public long updateTime;
    public long downloadCount;
    public boolean isNew;
    public List permissions;
}
