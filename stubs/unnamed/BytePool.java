// Stand-in for the byte array pool StreamToFileEncoder borrows from: Glide's ArrayPool.
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

interface BytePool extends ArrayPool {
}
