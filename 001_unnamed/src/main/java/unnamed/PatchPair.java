package unnamed;

/**
 * A home menu row of two entries; newer is null for a row with a single entry.
 */
public final class PatchPair {
    public final PatchEntry older;
    public final PatchEntry newer;

    public PatchPair(PatchEntry older, PatchEntry newer) {
        this.older = older;
        this.newer = newer;
    }
}
