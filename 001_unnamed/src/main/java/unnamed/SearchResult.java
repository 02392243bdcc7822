/*
 * Holds the server's total count for a search together with the parsed entries.
 */
package unnamed;

import java.util.List;

public final class SearchResult {
	public int total;
	public List list;
}
