/*
 * Image pager: reads the ImageVO list and start index from the intent, builds a ViewPager whose
 * adapter makes one ImageView per page, and keeps an "n/total" indicator in step with the selected
 * page. Each image's source is chosen by its upload status and loaded by Glide, with an error
 * image on failure.
 */
package net.galbemex.syy.ui.record;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.ImageVO;

/**
 * Full-screen image viewer. Extras: "paths", the list of ImageVO to page through, and
 * "position", the one shown first. A tap on an image closes the viewer.
 */
public class PhotoviewListActivity extends BaseActivity {

    private List<ImageVO> paths;
    private TextView tv_indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        // The adapter and the indicator both read paths, so the caller must pass it.
        paths = (List<ImageVO>) getIntent().getSerializableExtra("paths");
        int position = getIntent().getIntExtra("position", 0);
        tv_indicator = (TextView) findViewById(R.id.tv_photo_indicator);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_photo);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Jumps without animation. ViewPager clamps the index into range, so the indicator takes
        // getCurrentItem(): position 9 with 5 images shows 5/5.
        viewPager.setCurrentItem(position, false);
        // Set by hand because no page change, and so no onPageSelected, happens when the start is
        // already page 0.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Shown one-based: index 0 of 4 images reads 1/4.
        tv_indicator.setText((position + 1) + "/" + paths.size());
    }

    /**
     * Uploaded images (status 1 and 2) are shown from the server, the others from their path
     * (a local file or a web address).
     */
    private String getImageUrl(ImageVO imageVO) {
        // For example, status 2 loads webpath and status 0 loads path.
        if (imageVO.getStatus() == 1 || imageVO.getStatus() == 2) {
            return imageVO.getWebpath();
        }
        return imageVO.getPath();
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each page, and destroyItem removes it again. The view itself
            // is the key that isViewFromObject compares.
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            Glide.with(mActivity).load(getImageUrl(paths.get(position)))
                    .error(R.mipmap.mis_default_error).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_photoview_list;
    }
}
