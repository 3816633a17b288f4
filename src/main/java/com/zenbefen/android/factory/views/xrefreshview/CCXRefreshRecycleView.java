/*
 * Wraps XRefreshView around a CCRecyclerView that it creates itself, with a vertical linear layout
 * filling the view. It enables pull-to-refresh, disables pull-to-load, and chooses a custom header
 * from Variable.HGRefreshStyle. A header move listener is stored and forwarded to the header when
 * one exists.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerView;

public class CCXRefreshRecycleView extends XRefreshView {

	private CCRecyclerView recyclerview;
	private IHeaderCallBack headerCallBack;

	/**
	 * The header is created in the constructor, so a later call reaches it; when no custom header
	 * was chosen, the listener is only stored.
	 */
	public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
		this.headerMoveListener = headerMoveListener;
		if (headerCallBack!=null){
			headerCallBack.setHeaderMoveListener(headerMoveListener);
		}
	}

	private RecyclerHeaderMoveListener headerMoveListener;

	public CCXRefreshRecycleView(Context context) {
		super(context);
		initView(context);
	}


	public CCXRefreshRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		recyclerview = new CCRecyclerView(context);
		recyclerview.setLayoutManager(new LinearLayoutManager(context));
		// -1 for both sizes means MATCH_PARENT, so the list fills this view.
		addView(recyclerview, new LinearLayout.LayoutParams(-1, -1));
		setPinnedTime(1000);
		setPullRefreshEnable(true);
		setPullLoadEnable(false);
		// -1 stays when the style string is none of "0" to "3", which falls to the default case
		// and keeps the library's own header; for example "2" maps to 2 and shares the Style2
		// header with "1".
		int refreshType = -1;
		switch (Variable.HGRefreshStyle) {
            case "0":
                refreshType = 0;
                break;
            case "1":
                refreshType = 1;
                break;
            case "2":
                refreshType = 2;
                break;
            case "3":
                refreshType = 3;
                break;
        }

		switch (refreshType) {
			case 0:
				headerCallBack = new XRefreshViewExtendHeader(context);
				// The cast works because each header class is both an IHeaderCallBack and a View.
				this.setCustomHeaderView((View) headerCallBack);
				break;
			case 1:
			case 2:
				headerCallBack = new XRefreshViewExtendHeaderStyle2(context);
				this.setCustomHeaderView((View) headerCallBack);
				break;
			case 3:
				headerCallBack = new XRefreshViewExtendHeaderStyle3(context);
				this.setCustomHeaderView((View) headerCallBack);
				break;
			default:
				break;
		}
	}

	/**
	 * Callers set adapters and listeners through this inner list, since the wrapper creates it
	 * internally.
	 */
	public CCRecyclerView getRecyclerview() {
		return recyclerview;
	}


}
