/*
 * Glide request listener that ThumbnailAdapter attaches to file thumbnail loads. When a load
 * fails, it starts a second Glide load of the no_image drawable into the same target, cropped to
 * the adapter's half-size dimensions, and reports the failure as handled. When a load succeeds, it
 * does not intervene.
 */
package galrotix.kr.co.hsvideodownloader.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import galrotix.kr.co.hsvideodownloader.R;

class ThumbnailLoadListener implements RequestListener<String, GlideDrawable> {
    final ThumbnailAdapter adapter;

    ThumbnailLoadListener(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // The model is the path string ThumbnailAdapter passes in.
        return showFallbackImage(e, model, target, isFirstResource);
    }

    // Loads the placeholder image into the target when the thumbnail cannot be loaded
    public boolean showFallbackImage(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        Glide.with(this.adapter.context).load(R.drawable.no_image).centerCrop().override(this.adapter.thumbSize/2, (int)((this.adapter.thumbSize/2)* 0.666))
                .into(target);
        // Returning true tells Glide the failure is handled, so Glide does not apply its own
        // failure handling to the target.
        return true;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide set the loaded image on the target itself.
        return false;
    }

}
