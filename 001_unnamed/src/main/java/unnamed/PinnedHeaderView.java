package unnamed;

/**
 * A list that pins the header of the section showing at its top. PinnedSectionAdapter keeps the
 * list it decorates under this type.
 */
public interface PinnedHeaderView {
    void updatePinnedView(int position);
}
