// Stand-in for the Banner 1.4.x library (com.youth.banner), which no registry serves: the loader that puts each
// banner image into its page view; the app's own loader extends it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path (whatever was given to Banner.setImages: a url, a resource id, ...) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view of one page; a loader may give its own ImageView. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
