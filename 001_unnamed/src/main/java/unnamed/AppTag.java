/*
 * Per-slot click tag: list type code, index, and owning fragment.
 */
package unnamed;

final class AppTag {
    int position;

    int type;

    final ExcellentGamesFragment parent;

    AppTag(ExcellentGamesFragment p) {
        parent = p;
    }
}
