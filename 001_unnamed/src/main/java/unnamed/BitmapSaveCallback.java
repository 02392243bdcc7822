/*
 * Receives a loaded bitmap and writes it as a JPEG to the file chosen at construction, then
 * recycles the bitmap. A null bitmap is ignored, and write errors are only printed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.elraria.nmarket.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapSaveCallback
  implements ImageCallback
{

  final SplashActivity activity;
  private final File outputFile;

  public BitmapSaveCallback(SplashActivity splashactivity, File file)
  {
    activity = splashactivity;
    outputFile = file;
  }

  @Override
  public final void onImageLoaded(Bitmap bitmap)
  {
    if (bitmap != null)
    {
      FileOutputStream fileoutputstream = null;
      try
      {
        fileoutputstream = new FileOutputStream(outputFile);
        android.graphics.Bitmap.CompressFormat compressformat = android.graphics.Bitmap.CompressFormat.JPEG;
        // Quality 80 is on the 0 to 100 scale. The stream is flushed before closing so the
        // compressed bytes reach the file.
        bitmap.compress(compressformat, 80, fileoutputstream);
        fileoutputstream.flush();
        fileoutputstream.close();
        // Recycling happens only after a successful write, so on an exception the bitmap stays
        // usable.
        bitmap.recycle();
        return;
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
        return;
      }
      finally
      {
        if (fileoutputstream != null)
        {
          try
          {
            fileoutputstream.close();
          }
          catch (Exception closeexception)
          {
            closeexception.printStackTrace();
          }
        }
      }
    }
  }
}
