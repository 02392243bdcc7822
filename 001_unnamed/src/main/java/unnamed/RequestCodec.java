package unnamed;

public abstract interface RequestCodec {
	/**
	 * The argument is the Pair2 an ApiClient returns; the request classes here cast it
	 * directly.
	 */
	public abstract Pair2 parseResponse(Object paramChttpResponse);

	public abstract String buildRequest(Object... reEmpty);
}
