/*
 * Supplies the pages of a ViewPager banner carousel. Each page is a new center-cropped ImageView
 * that Picasso fills from the banner's address; it is added to the container when created and
 * removed when destroyed.
 */
package app.deposit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.pritador.project.ks.pojo.BannerModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The pages of the dashboard's banner carousel: one picture per banner.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final FragmentActivity activity;
    private final List<BannerModel> list;

    public BannerPagerAdapter(FragmentActivity activity, List<BannerModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads asynchronously, so the page is added empty and shows the picture once the
        // load finishes.
        Picasso.get().load(list.get(position).getBanner()).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
