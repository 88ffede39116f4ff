/*
 * Copies an input stream into a file through a pooled buffer for Glide's cache, returning whether
 * the whole copy succeeded.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes {@link InputStream} data to cache files.
 */
public class StreamToFileEncoder implements Encoder<InputStream> {
	private final ArrayPool bytePool;

	public StreamToFileEncoder(ArrayPool byteArrayPool) {
		this.bytePool = byteArrayPool;
	}

	@Override
	public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
		// Borrows a standard-size buffer from the pool. The finally block returns it on every path.
		byte[] buffer = bytePool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
		boolean success = false;
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int read;
			while ((read = data.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			// Closed inside the try so that a failure while flushing counts as an error. The
			// second close in finally then does nothing, since the FileOutputStream is already
			// closed.
			os.close();

			success = true;
		} catch (IOException e) {
			if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
				Log.d("StreamEncoder", "Could not write the stream to " + file, e);
			}
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// Do nothing.
				}
			}
			bytePool.put(buffer);
		}

		return success;
	}
}
