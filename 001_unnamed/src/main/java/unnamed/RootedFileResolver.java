package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Maps the encoded path of a content Uri, <code>/root/path</code>, to a file under the root
 * registered in {@link #roots}. Paths are resolved to their canonical form so that they cannot
 * step outside their root.
 */
public final class RootedFileResolver implements FileResolver {
   private final String authority;
   public final HashMap roots = new HashMap();

   public RootedFileResolver(String authority) {
      this.authority = authority;
   }

   @Override
   public final File uriToFile(Uri uri) {
      // Expects "/root/rest". If there is no second slash, indexOf gives -1 and substring throws.
      String pathString = uri.getEncodedPath();
      int splitIndex = pathString.indexOf('/', 1);
      String rootName = Uri.decode(pathString.substring(1, splitIndex));
      String subPath = Uri.decode(pathString.substring(splitIndex + 1));
      File basePath = (File) roots.get(rootName);
      if (basePath == null) {
         throw new IllegalArgumentException("Unable to find configured root for " + uri);
      } else {
         File targetFile = new File(basePath, subPath);

         try {
            // Resolving to the canonical path removes "." and ".." parts and follows links. The
            // root check then sees the real location.
            targetFile = targetFile.getCanonicalFile();
         } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + targetFile);
         }

         // A sibling directory sharing the root's name as prefix is not inside the root
         String rootPath = basePath.getPath();
         String targetPath = targetFile.getPath();
         if (!targetPath.equals(rootPath) && !targetPath
               .startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator)) {
            throw new SecurityException("Resolved path jumped beyond configured root");
         } else {
            return targetFile;
         }
      }
   }
}
