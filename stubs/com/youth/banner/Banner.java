// Stand-in for the Banner 1.4.x library (com.youth.banner), which no registry serves: pages of images in a support
// ViewPager, each shown through the given ImageLoader, moving on by themselves every few seconds.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Time a page stays before the next one shows. */
    private static final long DELAY_MILLIS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private boolean started;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Goes from the last page back to the first with an ordinary page change, while
                // the library's Banner loops without a jump through extra copies of the end pages.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds one page per image (again on each call), shows the first and starts moving on. */
    public Banner start() {
        handler.removeCallbacks(advance);
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i + 1;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), imageView);
            }
            pages.add(imageView);
        }
        // No indicator dots or titles are drawn here, while the library's Banner shows a circle
        // indicator by default.
        viewPager.setAdapter(new PagesAdapter(new ArrayList<>(pages)));
        started = true;
        if (ViewCompat.isAttachedToWindow(this)) {
            handler.postDelayed(advance, DELAY_MILLIS);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, DELAY_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private static class PagesAdapter extends PagerAdapter {
        private final List<ImageView> views;

        PagesAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
