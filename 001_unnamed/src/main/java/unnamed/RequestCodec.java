package unnamed;

public abstract interface RequestCodec {
	/**
	 * The argument is the MutablePair an ApiClient returns; the request classes here cast it
	 * directly.
	 */
	public abstract MutablePair parseResponse(Object response);

	public abstract String buildRequest(Object... params);
}
