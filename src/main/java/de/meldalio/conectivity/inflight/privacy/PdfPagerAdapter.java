/*
 * Feeds a ViewPager one zoomable image per PDF page. The constructor opens a PdfRenderer, sizes
 * every page bitmap at twice the first page's dimensions, and builds a BitmapRing with radius
 * slots on each side of the current page. instantiateItem renders a page into its ring bitmap and
 * wraps the ImageView in a PhotoViewAttacher whose taps go to a no-op listener. release recycles
 * the bitmaps, closes the renderer and drops the attacher map, so the pager must stop using the
 * adapter before it is called.
 */
package de.meldalio.conectivity.inflight.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import de.meldalio.conectivity.inflight.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoViewAttacher;

import org.jetbrains.annotations.NotNull;

public class PdfPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnMatrixChangedListener {

  private final PdfRenderer renderer;
  private final LayoutInflater inflater;
  private final View.OnClickListener clickListener = NoOpClickListener.INSTANCE;
  private SparseArray<WeakReference<PhotoViewAttacher>> holders;
  private final BitmapRing bitmapRing;

  public PdfPagerAdapter(final Context context, final ParcelFileDescriptor pdf,
                         final int radius) throws IOException {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    holders = new SparseArray<>();
    // PdfRenderer throws an IOException for a file it cannot parse. A file that could not be
    // opened comes as a null descriptor.
    if (pdf == null) {
      throw new IOException("No PDF file to render");
    }
    renderer = new PdfRenderer(pdf);
    final PdfRenderer.Page firstPage = renderer.openPage(0);
    final PdfRenderConfig renderConfig = new PdfRenderConfig();
    renderConfig.setRadius(radius);
    // A 595 by 842 point page gives 1190 by 1684 bitmaps, and every later page renders into
    // bitmaps of that same size.
    renderConfig.setWidth((int) (firstPage.getWidth() * 2f));
    renderConfig.setHeight((int) (firstPage.getHeight() * 2f));
    firstPage.close();
    bitmapRing = new BitmapRing(renderConfig);
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
    final View item = inflater.inflate(R.layout.item_pdf_page, container, false);
    final ImageView imageView = item.findViewById(R.id.imageView);
    if (renderer != null && getCount() >= position) {
      final PdfRenderer.Page page = renderer.openPage(position);
      // Pages 2*radius+1 apart share one bitmap, so the number of pages the pager keeps alive must
      // fit the ring, or one page's view would show another page's content.
      final Bitmap pageBitmap = bitmapRing.getBitmap(position);
      page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
      page.close();
      final PhotoViewAttacher imageZoom = new PhotoViewAttacher(imageView);
      // Starts each page at scale 1 around the top-left corner.
      imageZoom.setScale(1f, 0f, 0f, true);
      imageZoom.setOnMatrixChangeListener(this);
      // Weak references keep this map from holding attachers, and through them views, alive after
      // the pager drops them.
      holders.put(position, new WeakReference<>(imageZoom));

      imageView.setImageBitmap(pageBitmap);
      imageZoom.setOnViewTapListener((view, x, y) -> clickListener.onClick(view));
      imageZoom.update();
      // Views are added at index 0; destroyItem removes them.
      container.addView(item, 0);
    }
    return item;
  }

  @Override
  public void onMatrixChanged(final RectF r) {

  }

  public void release() {
    if (bitmapRing != null) {
      bitmapRing.recycleAll();
    }
    if (renderer != null) {
      renderer.close();
    }
    if (holders != null) {
      holders.clear();
      holders = null;
    }
  }

  @Override
  public int getCount() {
    return renderer != null ? renderer.getPageCount() : 0;
  }

  @Override
  public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
    // Each item is its own inflated page view, so a view matches only the object returned for it.
    return view.equals(object);
  }

  @Override
  public void destroyItem(@NotNull final ViewGroup container, final int position,
                          @NotNull final Object obj) {
    // Only the view is removed; its bitmap stays in the ring for the next page that maps to that
    // slot.
    container.removeView((View) obj);
  }
}
