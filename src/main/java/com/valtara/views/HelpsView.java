/*
 * Shows a help screen: inflates a layout chosen by the exact screen height and reveals its help
 * panel. It pauses the shared media player so a playing video stops. On first setup it fills a
 * gallery with eight instruction images through the inner ImageAdapter. Each time the gallery
 * selection changes, the listener rebuilds a row of eight page dots that marks the selected index.
 * closeView fades the view out, hides it and then notifies the listener.
 */
package com.valtara.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtara.R;
import com.valtara.babyVideoStatus.MediaPlayerClass;

public class HelpsView extends FrameLayout implements SubView {

    private View View_settings;
    /**
     * Gallery of instruction images. init checks whether it is already set to decide whether to
     * build the adapter and selection listener or only show the panel.
     */
    private Gallery g;

    public HelpsView(Context context) {
        super(context);
        init();
    }

    public HelpsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelpsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Exactly 800 and 960 pixel heights select their own layouts; all other heights use helps.
        if (getContext().getResources().getDisplayMetrics().heightPixels == 800) {
            View_settings = inflater.inflate(R.layout.helps_800, null);
        } else if (getContext().getResources().getDisplayMetrics().heightPixels == 960) {
            View_settings = inflater.inflate(R.layout.helps_960, null);
        } else {
            View_settings = inflater.inflate(R.layout.helps, null);
        }

        addView(View_settings);

        // When the gallery already exists, the adapter and listener are not created again. The
        // panel is only made visible and the player paused.
        if (g != null) {
            findViewById(R.id.RelativeLayout_help).setVisibility(View.VISIBLE);
            // 동영상이 재생되고 있는 도중에 도움말버튼이 눌려졌다면 멎게 한다.
            MediaPlayerClass.getInstance().getMP().pause();
        } else {
            g = (Gallery) findViewById(R.id.gallery1);
            // The eight images appear in the order listed, so inst6 is the last page and follows
            // inst8.
            ImageAdapter ia = new ImageAdapter(getContext(),
                                               new int[] {
                                                       R.drawable.inst1,
                                                       R.drawable.inst2,
                                                       R.drawable.inst3,
                                                       R.drawable.inst4,
                                                       R.drawable.inst5,
                                                       R.drawable.inst7,
                                                       R.drawable.inst8,
                                                       R.drawable.inst6,
                                               });
            g.setAdapter(ia);
            g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The whole dot row is cleared and rebuilt on every selection, so it never
                    // gains extra dots.
                    LinearLayout l = (LinearLayout) findViewById(R.id.linearLayout_page);
                    l.removeAllViews();
                    
                    // The count of 8 matches the eight images given to the adapter. Changing the
                    // image list means changing this number too. Example: selecting position 2
                    // gives dot0, dot0, dot1, then five dot0.
                    for (int i = 0; i < 8; i++) {
                        ImageView imageView = new ImageView(getContext());
                        // The 5-pixel left and right padding spaces the dots apart.
                        imageView.setPadding(5, 0, 5, 0);
                        
                        if (arg2 == i) {
                            imageView.setImageResource(R.drawable.dot1);
                        } else {
                            imageView.setImageResource(R.drawable.dot0);
                        }
                        
                        l.addView(imageView);
                    }
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {}
            });
            findViewById(R.id.RelativeLayout_help).setVisibility(View.VISIBLE);
            // 동영상이 재생되고 있는 도중에 도움말버튼이 눌려졌다면 멎게 한다.
            MediaPlayerClass.getInstance().getMP().pause();
        }
    }

    @Override
    public void closeView(final SubViewClosedListener listener) {
        Animation fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                listener.viewClosed(HelpsView.this);
            }
        });

        startAnimation(fadeAnimation);
    }

    @Override
    public SubView newInstance() {
        return this;
    }
    /**
     * Serves ImageViews for the gallery from an array of drawable resource ids, one item per id.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context _context;

        public ImageAdapter(Context c, int arrImg[]) {
            _context = c;
            // The caller's array itself is kept, not copied.
            this.arrImg = arrImg;
        }

        private int[] arrImg;

        public int getCount() {
            return arrImg.length;
        }

        public Object getItem(int position) {
            // The item is just its position boxed as an object, not the drawable id.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            // A recycled convertView is cast to ImageView, so this works only while the gallery
            // recycles views made by this adapter.
            if (convertView == null) {
                imageView = new ImageView(_context);
            } else {
                imageView = (ImageView) convertView;
            }

            // The position is stored as the tag so a view can be matched to its image index.
            imageView.setTag(new Integer(position));

            imageView.setImageResource(arrImg[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return imageView;
        }
    }
}
