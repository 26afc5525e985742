/*
 * Supplies ViewPager pages, one per image resource id in the given list: each page inflates a cell
 * layout, shows its image, joins the container, and is removed when the pager destroys it. With
 * the switch flag set, only the last page's image fills its parent. The page view is itself the
 * key returned by instantiateItem, which isViewFromObject relies on.
 */
package com.teldalio.tech.Source.Adaptors;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldalio.tech.R;

import java.util.ArrayList;

public class AdapterViewPagerLogin extends PagerAdapter {

    private Context mContext;
    private ArrayList<Integer> mDataImages;
    private LayoutInflater mInflater;
    private boolean mSwitchActivityBit;
    ImageView mIvImageGuide;

    public AdapterViewPagerLogin(Context pContect, ArrayList<Integer> pDataImages, boolean switchActivity) {
        this.mContext = pContect;
        this.mDataImages = pDataImages;
        this.mSwitchActivityBit = switchActivity;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        return mDataImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The constructor never sets the inflater, so it is fetched again for each page.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.cell_initial_imgs, container, false);
        // This field only ever holds the most recently created page's image view.
        mIvImageGuide = (ImageView) v.findViewById(R.id.item_Guide_IV_img);
        mIvImageGuide.setImageResource(mDataImages.get(position));
        // The last page fills the whole pager when switching activity
        if (mSwitchActivityBit && (mDataImages.size() - 1) == position) {
            mIvImageGuide.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mIvImageGuide.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) object);
        container.destroyDrawingCache();
    }

    @Override

    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

}
