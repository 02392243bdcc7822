/*
 * Pulls the replying address out of ping output lines and stores it on the owning download task.
 */
package unnamed;

final class PingOutputParser extends ShellCommand {
	  
	  final ApkDownloadTask owner;

	  PingOutputParser(ApkDownloadTask maps, String... command) {
	    super(0, command);
	    this.owner = maps;
	  }

	  @Override 
	  public final void onPingLine(int id, String line) {
		  
		// Only the first matching line counts; once pingAddress is set, later replies are ignored.
		if (null == owner.pingAddress && line.contains("bytes from ")
					&& line.contains(": icmp")) {
				owner.pingAddress = line.substring(line.indexOf("bytes from ")
						+ "bytes from ".length(), line.indexOf(": icmp"));
			}
	  }
 }
