/*
 * Mutable holder for the page bitmap width and height and the number of pages kept on each side of
 * the current one, all read by BitmapRing, which derives 2*radius+1 slots from the radius. The
 * bitmap config is fixed at ARGB_8888, 4 bytes per pixel. Width, height and radius are 0 until
 * set.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.graphics.Bitmap;

public class PdfRenderConfig {

  private static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
  private int width, height, radius;
  private final Bitmap.Config config = DEFAULT_CONFIG;

  public void setHeight(final int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public void setRadius(final int radius) {
    this.radius = radius;
  }

  public int getRadius() {
    return radius;
  }

  public Bitmap.Config getConfig() {
    return config;
  }

  public void setWidth(final int width) {
    this.width = width;
  }

  public int getWidth() {
    return width;
  }
}
