/*
 * Builds a dropdown title header for choosing one entry from a list of strings. initTitleView
 * inflates the header, and tapping it opens a popup listing the entries. Picking a different entry
 * updates the title and reports its index through CallBackInterface. The title, the adapter's
 * highlighting and the selection handler all share currentId and list. initTitleView must run
 * before setList, because setList reads titleView without a null check.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modcommunitybase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CommunityPopWindow {

	private Context mContext;
	private PopupWindow mPop;

	private CallBackInterface listener;

	/**
	 * When a constructor leaves them out, currentId stays 0, which selects the first entry, and
	 * button_backgroundcolor stays 0, which makes the adapter fall back to white.
	 */
	public CommunityPopWindow(Context context, CallBackInterface listener) {
		this.mContext = context;
		this.listener = listener;
	}

    public CommunityPopWindow(Context context, CallBackInterface listener, int button_backgroundcolor) {
	    this.mContext = context;
        this.listener = listener;
        this.button_backgroundcolor = button_backgroundcolor;
    }

	public CommunityPopWindow(Context context, int currentId, CallBackInterface listener) {
		this.mContext = context;
		this.listener = listener;
		this.currentId = currentId;
	}

	public CommunityPopWindow(Context context, int currentId, int button_backgroundcolor, CallBackInterface listener) {
		this.mContext = context;
		this.button_backgroundcolor = button_backgroundcolor;
		this.listener = listener;
		this.currentId = currentId;
	}

	/**
	 * The title is filled from the list only while it is still empty and currentId is a valid
	 * index. For example, currentId 3 with two entries leaves the title blank.
	 */
	public void setList(ArrayList<String> list) {
		this.list = list;
		if(TextUtils.isEmpty(titleView.getText().toString())  && currentId < list.size()){
			setCurrentTitle(list.get(currentId));
		}
	}

	private ArrayList<String> list;
	private int button_backgroundcolor;

	public void setCurrentTitle(String info) {
		if(titleView != null){
			Util.setVisibility(titleView, View.VISIBLE);
			Util.setVisibility(titleImage, View.VISIBLE);
			titleView.setText(info);
		}
	}
	/**
	 * Besides changing the text, this moves the highlighted row, because the adapter reads
	 * currentId each time it draws.
	 */
	public void setCurrentTitle(String info, int currentId) {
		if(titleView != null){
			Util.setVisibility(titleView, View.VISIBLE);
			Util.setVisibility(titleImage, View.VISIBLE);
			titleView.setText(info);
		}
		this.currentId = currentId;
	}

	private ImageView titleImage;

	/**
	 * Inflates the header, colours the title text and sizes the dropdown arrow to 15 by 15 through
	 * Util.toDip. It returns the view for the caller to place.
	 */
	public View initTitleView(int index_columnbar_color) {
		infoContent = LayoutInflater.from(mContext).inflate(R.layout.community_pop_center, null);
		LinearLayout titLayout = (LinearLayout) infoContent.findViewById(R.id.post_header_pop_layout);
		titleView = (TextView) infoContent.findViewById(R.id.post_header_center_title);
		titleView.setTextColor(index_columnbar_color);
		titleImage = (ImageView) infoContent.findViewById(R.id.post_header_1_column);
		titleImage.setImageBitmap(ImageUtils.getBitMapFromResource(mContext, R.drawable.community_post_down));

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
		layoutParams.height = Util.toDip(15);
		layoutParams.width = Util.toDip(15);
		titleImage.setLayoutParams(layoutParams);
		titLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// Taps are ignored until setList has supplied at least one entry.
				if (list != null && list.size() > 0)
					showPop();
			}
		});
		return infoContent;
	}

	private View infoContent;
	private TextView titleView;
	private int currentId;

	/**
	 * Called only once, on the first show. The adapter keeps reading the list field, so later
	 * setList calls change what it shows on the next redraw.
	 */
	private void initPop() {
		View pop_view = LayoutInflater.from(mContext).inflate(R.layout.community_popwindow, null);
		ListView community_pop_list = (ListView) pop_view.findViewById(R.id.community_pop_list);
		community_pop_list.setAdapter(new MyAdapter());
		community_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes on every pick. Picking the current entry again returns early,
				// so the callback fires only when the selection actually changes.
				mPop.dismiss();
				if (currentId == position) {
					return;
				}
				currentId = position;
				setCurrentTitle(list.get(position));
				listener.callBack(position);
			}
		});

        // The popup width is 34.3% of the screen width, truncated to whole pixels. For example,
        // 1080 * 0.343 = 370 px.
        int width = (int) (Variable.WIDTH * 0.343);
		mPop = new PopupWindow(pop_view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss a focusable
		// PopupWindow on older Android versions.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setAnimationStyle(R.style.popAnimation);
		mPop.update();
	}

	private void showPop() {
		if (mPop == null) {
			initPop();
		}
		// The popup is anchored under the title text and moved 40 px to the left.
		mPop.showAsDropDown(titleView,-40,0);
	}

	/**
	 * Each row is a fresh TextView centred with 10 dp vertical padding. convertView is never
	 * reused, and every item id is 0.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView content = Util.getNewTextView(mContext);
			content.setGravity(Gravity.CENTER);
			content.setPadding(0, Util.toDip(10), 0, Util.toDip(10));
			if (currentId == position) {
				// The selected entry uses the configured color; if none was given the field stays
				// 0, so white is used instead to keep the entry readable.
				content.setTextColor(button_backgroundcolor != 0 ? button_backgroundcolor : Color.WHITE);
			} else {
				content.setTextColor(Color.WHITE);
			}
			content.setText(list.get(position));
			return content;
		}

	}

	/**
	 * Receives the index of a newly chosen entry in the list passed to setList.
	 */
	public interface CallBackInterface {
		void callBack(int position);
	}

}
