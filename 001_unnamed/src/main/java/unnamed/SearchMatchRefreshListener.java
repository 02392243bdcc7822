package unnamed;

final class SearchMatchRefreshListener implements DataChangeListener {
	SearchMatchRefreshListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onUpdate() {
		// matchAdapter is set only by handler message 2. Before the first result arrives it is
		// null.
		owner.matchAdapter.notifyDataSetChanged();
	}
}
