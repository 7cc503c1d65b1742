package galrotix.kr.co.hsvideodownloader.adapter;

import com.bumptech.glide.f_2;
import com.bumptech.glide.g.b.k;
import com.bumptech.glide.g.e;

import galrotix.kr.co.hsvideodownloader.R;

/**
 * A new instance is made per row in getView. It reads the adapter's context and thumbSize when the
 * load fails, not when it is created.
 */
class ThumbnailLoadListener implements e {
    final ThumbnailAdapter adapter;

    ThumbnailLoadListener(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean a(Exception e, Object s, k bitmapImageViewTarget, boolean b) {
        // The model is cast to String, so it must be the path string ThumbnailAdapter passes in.
        return showFallbackImage(e, (String) s, bitmapImageViewTarget, b);
    }

    // Loads the placeholder image into the target when the thumbnail cannot be loaded
    public boolean showFallbackImage(Exception e, String s, k bitmapImageViewTarget, boolean b) {
        // Uses the adapter's sizing so the placeholder matches a loaded thumbnail.
        f_2.b(this.adapter.context).a(Integer.valueOf(R.drawable.no_image)).a().a(this.adapter.thumbSize/2, (int)((this.adapter.thumbSize/2)* 0.666))
                .a(bitmapImageViewTarget);
        return true;
    }

    public boolean onResourceReady(com.bumptech.glide.load.resource.a.b bitmap, String s, k bitmapImageViewTarget, boolean b, boolean b1) {
        return false;
    }

    @Override
    public boolean a(Object bitmap, Object s, k bitmapImageViewTarget, boolean b, boolean b1) {
        return onResourceReady((com.bumptech.glide.load.resource.a.b) bitmap, (String) s, bitmapImageViewTarget, b, b1);
    }

}
