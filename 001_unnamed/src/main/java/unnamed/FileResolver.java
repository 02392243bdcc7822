/*
 * Contract for turning a Uri into a local File; implementations decide how.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public interface FileResolver
{
	public File uriToFile(Uri uri);
}
