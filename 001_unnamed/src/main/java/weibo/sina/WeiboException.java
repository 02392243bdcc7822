/*
 * Checked exception that can carry an integer status code alongside the usual message and cause.
 */
package weibo.sina;

public class WeiboException  extends Exception{
	public WeiboException( ) {
		super( );
	}
	public WeiboException( String msg, Exception cause ) {
		super( msg, cause );
	}
	public WeiboException( String msg ) {
		super( msg );
	}
	public WeiboException( Exception cause ) {
		super( cause );
	}
	/**
	 * Stays -1 unless a statusCode constructor or setStatusCode sets it, so -1 means no code was
	 * given.
	 */
	private int statusCode = -1;
	public int getStatusCode( ) {
		return statusCode;
	}
	public WeiboException( String msg, int statusCode ) {
		super( msg );
		this.statusCode = statusCode;
	}
	public WeiboException( String msg, Exception cause, int statusCode ) {
		super( msg, cause );
		this.statusCode = statusCode;
	}
	/**
	 * Message and cause stay null here.
	 */
	public WeiboException( int statusCode ) {
		this.statusCode = statusCode;
	}
	public void setStatusCode( int statusCode ) {
		this.statusCode = statusCode;
	}

	/**
	 * These overloads take causes that are not Exceptions; an Exception argument resolves to the
	 * more specific overloads above.
	 */
	public WeiboException( String msg, Throwable cause  ) {
		super( msg, cause  );
	}
	public WeiboException ( Throwable cause ) {
		super( cause );
	}
	private static final long serialVersionUID = 475022994858770424L;
}
