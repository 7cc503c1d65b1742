/*
 * Supplies the placeholder image for video thumbnails in FolderListAdapter2. Success returns false
 * so Glide shows the loaded image itself. Failure loads no_video_rec into the same target at the
 * adapter's thumbSize and returns true, which tells Glide the error was handled.
 */
package galrotix.kr.co.hsvideodownloader.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import galrotix.kr.co.hsvideodownloader.R;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final FolderListAdapter2 adapter;
    ImageLoadListener(FolderListAdapter2 adapter){
        this.adapter = adapter;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model,
                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Uses the adapter's context and square size so the placeholder matches other rows.
        Glide.with(adapter.context).load(R.drawable.no_video_rec).centerCrop().override(adapter.thumbSize, adapter.thumbSize).into(target);
        return true;
    }
}
