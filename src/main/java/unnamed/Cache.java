/*
 * Declares clear, flush and put-with-start-time operations plus nullable key and data getters.
 */
package unnamed;

import androidx.annotation.Nullable;

interface Cache {
  void clear();
  
  @Nullable
  String getKey();
  
  @Nullable
  byte[] getData();
  
  void flush();
  
  void put(long mediaStartTimeUs, String key);
}
