/*
 * Two ways of putting a remote image into an ImageView: a plain Glide load, and a load that also
 * fills an LruBitmapCache. Both show the placeholder while loading.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads remote images into views with Glide; the placeholder also stands for a failed load.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    /**
     * A bitmap already in the cache is shown at once; otherwise the loaded bitmap is cached. The
     * view's tag keeps a recycled row from showing the image of the row it showed before.
     */
    public static void loadImageWithCache(Context context, ImageView view, String url, LruBitmapCache cache, int placeholderRes) {
        // Set before anything else, so a later call for another URL on the same view takes over
        // the tag at once.
        view.setTag(url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Shown until Glide delivers, and for good if the load fails.
        view.setImageResource(placeholderRes);
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Cached even when the view has moved on, so the next call for this URL is served
                // from memory.
                cache.put(url, bitmap);
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }

            // Nothing is done when Glide clears the target; a bitmap already set stays on the
            // view.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
