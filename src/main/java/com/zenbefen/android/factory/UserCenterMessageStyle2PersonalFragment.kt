/*
 * Shows the user's personal messages in a pull-to-refresh list built entirely in code. The
 * fragment registers itself as the list's data-load listener, so the auto refresh on creation and
 * later pulls come back to onLoadMore. Each call requests one page by offset, and the response
 * either replaces or extends the adapter's items. Loading more stays off until a non-empty page
 * arrives.
 */
package com.zenbefen.android.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenbefen.android.factory.adapter.UserMessagePersonalAdapter
import com.zenbefen.android.factory.base.BaseFragment
import com.zenbefen.android.factory.bean.MessagePersonBean
import com.zenbefen.android.factory.usercenter.R
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.Util
import com.zenbefen.android.factory.util.json.WidgetJsonUtil
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener
import com.zenbefen.android.util.ResourceUtils

class UserCenterMessageStyle2PersonalFragment : BaseFragment(), SmartRecyclerDataLoadListener {
    private lateinit var adapter: UserMessagePersonalAdapter
    private lateinit var mRecyclerView: SmartRecyclerViewLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRecyclerView = SmartRecyclerViewLayout(mContext)
        mRecyclerView.setPullRefreshEnable(true)
        mRecyclerView.setPullLoadEnable(false)
        mRecyclerView.setSmartRecycleDataLoadListener(this)
        // Created before autoRefresh, since onLoadMore reads the item count from it and fills it.
        adapter = UserMessagePersonalAdapter(mContext, sign)
        mRecyclerView.setAdapter(adapter)
        mRecyclerView.autoRefresh()
        return mRecyclerView
    }

    override fun onLoadMore(smartRecycleListener: SmartRecyclerListener?, isRefresh: Boolean) {
        // A refresh starts over from the first item; loading more continues after the current items
        val offset = if (!isRefresh) adapter.adapterItemCount else 0
        // For example, with 20 messages shown, loading more requests offset=20, while a refresh
        // always requests offset=0.
        val url = ConfigureUtils.getUrl(
            ConfigureUtils.api_map, "userInfo/individualMessage"
        ) + "&offset=" + offset
        mDataRequestUtil.request(url, { response ->
            if (isRefresh) {
                // Old items are cleared only on success, so a failed refresh leaves the previous
                // list on screen.
                adapter.clearData()
            }
            val list: ArrayList<MessagePersonBean> =
                WidgetJsonUtil.getPersonMessageList(response)
            // An empty page means the end of the data when loading more, but no messages at all on
            // a refresh.
            if (list.isEmpty()) {
                if (!isRefresh) {
                    showToast(ResourceUtils.getString(R.string.no_more_data))
                    mRecyclerView.setPullLoadEnable(false)
                } else {
                    mRecyclerView.showEmpty()
                }
            } else {
                adapter.appendData(list)
                mRecyclerView.setPullLoadEnable(true)
            }
            // Ends the refresh or load-more state on both the success and error paths.
            mRecyclerView.showData(false)
        }, { error ->
            if (Util.isConnected()) {
                showToast(ResourceUtils.getString(R.string.error_connection))
            }
            mRecyclerView.showData(false)
        })
    }
}
