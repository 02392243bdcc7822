package unnamed;

import java.util.List;

public interface ResultListener
{

    /**
     * Registered through DownloadManager.addLoadListener and called with two lists.
     */
    public abstract void onChanged(List list, List list1);
}
