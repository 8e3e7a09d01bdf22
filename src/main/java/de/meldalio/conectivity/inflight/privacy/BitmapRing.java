/*
 * Hands out page bitmaps from a fixed array of 2*radius+1 slots, picked by page index modulo the
 * slot count. Each bitmap is created on first use at the configured size and config, and it is
 * cleared to transparent on every request. recycleAll frees all bitmaps and empties the slots, so
 * later requests allocate new ones.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Reuses a fixed number of bitmaps, one slot per page around the current one. */
public class BitmapRing {

  private final Bitmap[] bitmaps;
  private final int slotCount;
  private final int width;
  private final int height;
  private final Bitmap.Config config;

  public BitmapRing(final PdfRenderConfig renderConfig) {
    slotCount = (renderConfig.getRadius() * 2) + 1;
    width = renderConfig.getWidth();
    height = renderConfig.getHeight();
    config = renderConfig.getConfig();
    bitmaps = new Bitmap[slotCount];
  }

  public void recycleAll() {
    for (int i = 0; i < slotCount; i++) {
      if (bitmaps[i] != null) {
        bitmaps[i].recycle();
        bitmaps[i] = null;
      }
    }
  }

  public Bitmap getBitmap(final int pageIndex) {
    // With radius 1 there are 3 slots, so pages 0, 3 and 6 share slot 0 and each request
    // overwrites what the previous page drew there.
    final int slot = pageIndex % slotCount;
    if (bitmaps[slot] == null) {
      final Bitmap bmp = Bitmap.createBitmap(width, height, config);
      bitmaps[slot] = bmp;
    }
    bitmaps[slot].eraseColor(Color.TRANSPARENT);
    return bitmaps[slot];
  }

}
