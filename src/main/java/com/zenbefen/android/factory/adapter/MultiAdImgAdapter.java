/*
 * Pages through ad images in a ViewPager. The number of pages comes from adBeanLists. Each page
 * loads its image from the local file of the launcherAdBeans entry at the same index, and a tap
 * reports the CustomAdBean at that index to the listener. instantiateItem adds the inflated page
 * to the container and returns the view itself as the page key; isViewFromObject and destroyItem
 * rely on that.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;

public class MultiAdImgAdapter extends PagerAdapter {

	private Context mContext;

    private ArrayList<LauncherAdBean> launcherAdBeans;
    private ArrayList<CustomAdBean> adBeanLists;
    
    private OnMutliAdImageClickListener mListener;

    public MultiAdImgAdapter(Context context, ArrayList<LauncherAdBean> launcherAdBeans, ArrayList<CustomAdBean> adBeanLists, OnMutliAdImageClickListener listener) {
        this.mContext = context;
        this.launcherAdBeans = launcherAdBeans;
        this.adBeanLists = adBeanLists;
        this.mListener = listener;
    }

	@Override
	public int getCount() {
		// The page count comes from adBeanLists alone, while instantiateItem reads launcherAdBeans
		// at the same position. The two lists are therefore read in parallel, and launcherAdBeans
		// must have at least as many entries.
		return adBeanLists != null ? adBeanLists.size() : 0;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view returned by instantiateItem, so identity is enough to match
        // them.
        return view == object;
	}
	
	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// Inflated with attachToRoot false so the XML layout parameters apply; the view is added
		// to the container by hand below.
		View view = LayoutInflater.from(mContext).inflate(R.layout.multi_ad_img_item, container, false);
		ImageView img_multi_ad = (ImageView) view.findViewById(R.id.img_multi_ad);

		// When launcherAdBeans is null, the page is still added but has no image and no click
		// listener.
		if (launcherAdBeans != null) {
			File file = new File(launcherAdBeans.get(position).getAdLocalImg());
			// The image is read from the local file path, with the transparent drawable as its
			// placeholder.
			ImageLoaderUtil.loadingImg(mContext, file, img_multi_ad, R.drawable.transparent_pic);
			img_multi_ad.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					if (adBeanLists != null && adBeanLists.size() > 0) {
						// The click reports the CustomAdBean at the same index as the shown image,
						// as long as adBeanLists still has entries.
						mListener.onMutliAdImageClick(adBeanLists.get(position));
					}
				}
			});
		}
		container.addView(view);
		return view;
	}

	/**
	 * Implemented by the owner to act on the ad whose page was tapped.
	 */
	public interface OnMutliAdImageClickListener {
		void onMutliAdImageClick(CustomAdBean bean);
	}

}
