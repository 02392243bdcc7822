package unnamed;

public abstract interface RequestCodec {
	/**
	 * The argument is the ObjectPair an ApiClient returns; the request classes here cast it
	 * directly.
	 */
	public abstract ObjectPair parseResponse(Object paramChttpResponse);

	public abstract String buildRequest(Object... reEmpty);
}
