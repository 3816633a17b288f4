/*
 * Builds a tabbed pager with one ModMixListStyle12SubFragment page per tag in tagBeanList, or a
 * single default page when that list is empty. Callers supply tags through setTabList and an
 * optional start position through setIndex, then call show(bundle). show copies ids from the
 * bundle into each page's arguments and caches pages by tag id, so a later show reuses them. The
 * selected position is tracked in index by onPageSelected and posted as an "index_change" event
 * under the module's sign. onPause, onResume and canGoBack act on the page at that position, and
 * the column bar's visibility sets the pager's top padding.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle12SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 多专栏列表视图
 */
public class ModMixListStyle12PagerView extends FragmentStatePagerViewOfTabLayout {

    /**
     * Rebuilt on every show in the same order as tagBeanList, so page i always belongs to tag i.
     */
    private List<Fragment> mFragments;//装载频道列表数据的容器
    private FragmentManager fm;
    private int index;//切换到频道在列表中的位置
    private String sign;//栏目标识，这个值要根据每个栏目的走向而不同。

    /**
     * Keyed by tag id. A tag whose id was already seen, in this show or an earlier one, reuses
     * that fragment, so its arguments are not rebuilt from the new bundle.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    private Bundle fbundle;

    /**
     * Read from config in the constructor and written into each new page's arguments. A value set
     * later through setMenuHight reaches only pages created after that call.
     */
    private int menuHight;

    /**
     * Set to 1 when the column bar is configured to sit over the pager, which then gets a top
     * padding equal to the bar height. show forces it to 0 when there is exactly one tag.
     */
    private int openColumn;

    private FinalDb fdb;
    private List<TagBean> mNetBeanList;

    private TabSortBaseViewNew.ITabSort listener;

    public ModMixListStyle12PagerView(Context context, Map<String, String> moduleData, HogeActionBar actionbar, FragmentManager fm, FinalDb fdb) {
        super(context, R.layout.default_tag_pager_layout, moduleData, actionbar);
        this.fm = fm;
        if (null != moduleData) {
            this.sign = moduleData.get("uniqueid");
        }
        this.fdb = fdb;
        mFragmentsMap = new HashMap<>();
        // Falls back to 0 when the key is absent.
        openColumn = ConfigureUtils.getMultiNum(moduleData, "attrs/CompColumnBar/openColumn", 0);
        mCompColumnBarBase.setActionBar(actionbar);
        mCompColumnBarBase.setModuleData(moduleData);

        if (!ConfigureUtils.isMoreModule(sign)) {
            // Uses menuActualHeight, then menuHeight, then 0. For a sign that isMoreModule
            // accepts, the field stays at 0.
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }


    public void show(Bundle bundle) {

        // A null list is treated as empty, which leads to the single default page below.
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        if (tagBeanList.size() == 1) {
            openColumn = 0;
        }
        mFragments = new ArrayList<>();
        //构建 slideBar view
        if (tagBeanList.size() == 0) {//接口返回的栏目为空，则显示模块的默认栏目
            // The default page gets id, column_id and fid_name but no mxu_params. It is built with
            // a null tag, so getSubFragment adds only the shared keys.
            Bundle _b = new Bundle();
            _b.putString("id", bundle.getString("id", ""));
            _b.putString("column_id", bundle.getString("column_id", ""));
            _b.putString("fid_name", bundle.getString("fid_name", ""));
            mFragments.add(getSubFragment(null, 0, _b));
            // tagBeanList is empty here, so the tab bar is given no tags.
            setViewPagerAdapter(mFragments, tagBeanList, false, fm);
        } else {//接口返回了栏目，则显示接口返回栏目内容
            for (int i = 0; i < tagBeanList.size(); i++) {
                TagBean tagBean = tagBeanList.get(i);
                // Page reuse is decided only by tag id.
                Fragment fragment = mFragmentsMap.get(tagBean.getId());
                if (fragment == null) {
                    Bundle _b = new Bundle();
                    _b.putString("id", bundle.getString("id", ""));
                    _b.putString("column_id", bundle.getString("column_id", ""));//模块栏目的Id
                    _b.putString("fid_name", bundle.getString("fid_name", ""));
                    _b.putString("mxu_params", bundle.getString("mxu_params", ""));
                    fragment = getSubFragment(tagBean, i, _b);
                    mFragmentsMap.put(tagBean.getId(), fragment);
                }
                mFragments.add(fragment);
            }
            setViewPagerAdapter(mFragments, tagBeanList, false, fm);
            if (openColumn == 1) {
                // Pushes the pager's content down by the bar's height.
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
            }
            // Only this branch restores the position. index comes from setIndex or from the last
            // onPageSelected.
            setCurrentIndex(index);

        }
    }

    @Override
    public void enableTabBar(boolean enable){
        if(enable){
            Util.setVisibility(mCompColumnBarBase,View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        }else{
            Util.setVisibility(mCompColumnBarBase,View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Not bounds-checked here. It is applied on the next show that has tags.
     */
    public void setIndex(int index) {//引用其他模块，多专栏展示索引
        this.index = index;
    }

    /**
     * 设置当前栏目列表
     */
    public void setTabList(ArrayList<TagBean> mNewsNavigationBeanList) {
        this.tagBeanList = mNewsNavigationBeanList;
    }

    /**
     * 获取子模块，通过传入子模块需要显示的频道信息
     */
    private Fragment getSubFragment(TagBean tagBean, int pos, Bundle _b) {
        Fragment subFragment;
        /** 根据自己的模块进行构建 */
        subFragment = new ModMixListStyle12SubFragment();
        // Lets callers pass null. The shared keys below are written in either case.
        if (null == _b) _b = new Bundle();
        _b.putString("sign", sign);// 当前栏目的 sign
        _b.putInt(Constants.MENU_HEIGHT, menuHight);// 相对于根acitivity的高度
        _b.putInt("index", pos);// 当前fragment的 index
        _b.putString("HIDE_ACTIONBAR", "1");
        if (null != tagBean) {
            if (!TextUtils.isEmpty(tagBean.getLinkUrl()) && !tagBean.getLinkUrl().startsWith("mxuinner://")) {
                _b.putString("mxu_params", "mxu_outlink");//标识外链
                _b.putString("sign", "web");//直接添加一个 web 的modid 来处理web external_url
            } else {
                // The tag's own id takes priority, also over a column_id in the link's mxu_params
                // that the list appends to its request; the column_id from the module bundle is
                // only a fallback when the tag has no id.
                if (!TextUtils.isEmpty(tagBean.getId())) {
                    _b.putString("column_id", tagBean.getId());
                    // Only a pair that follows '&' is removed. For example, "a=1&column_id=7&b=2"
                    // becomes "a=1&b=2", while a "column_id=7" at the very start of the string
                    // stays.
                    _b.putString("mxu_params", _b.getString("mxu_params", "").replaceAll("&column_id=[^&]*", ""));
                }
                if (!TextUtils.isEmpty(tagBean.getName()))
                    _b.putString("column_name", tagBean.getName());
                if (!TextUtils.isEmpty(tagBean.getKeyword()))
                    _b.putString("keywords", tagBean.getKeyword());
                if (!TextUtils.isEmpty(tagBean.getChannelTag()))
                    _b.putString("channelTag", tagBean.getChannelTag());
                if (!TextUtils.isEmpty(tagBean.getData_mode()))
                    _b.putString("data_mode", tagBean.getData_mode());

                // A missing or unconvertible value gives false.
                _b.putBoolean("SecondColumnParams", ConvertUtils.toBoolean(tagBean.getHaveSecondColumn(), false));
                // Passes the same openColumn state to every page.
                _b.putBoolean("isOpenColumn",openColumn == 1);
            }
        }
        subFragment.setArguments(_b);
        return subFragment;
    }


    /**
     * 获取到自定义的 columnBar 视图
     */
    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * 将 map 的配置方式换为 CollumbnBarBase 的配置方式
     */
    public void setColumnBarModule(Map<String, String> moduleData, HogeActionBar actionbar) {
        mCompColumnBarBase.setActionBar(actionbar);
        mCompColumnBarBase.setModuleData(moduleData);
    }

    /**
     * 选择好栏目之后获取当前栏目的序号
     */
    @Override
    public void onPageSelected(int position) {
        // The base class handles the change first. The event then lets other listeners registered
        // under this sign follow the position.
        super.onPageSelected(position);
        index = position;
        EventUtil.getInstance().post(sign, "index_change", index);
    }

    @Override
    public int getCurrentIndex() {
        // Returns the position tracked in this class, not one read from the pager.
        return index;
    }

    /**
     * 返回当前多专栏是否能够返回
     */
    public boolean canGoBack() {
        // Returns true only when the first page is showing and that page reports it can go back.
        // An exception thrown inside the condition, for example when mFragments is null or the
        // page has another type, skips the assignment to false, so the method returns true.
        boolean canGoBack = true;
        try {
            if (index == 0 && ((ModMixListStyle12SubFragment) mFragments.get(index)).canGoBack()) {
                return canGoBack;
            }
            canGoBack = false;
        } catch (Exception e) {
            // 出错时保持默认值
        }
        return canGoBack;
    }

    public void onPause() {
        // The size checks keep get() from failing before show has run or when index is beyond the
        // built pages.
        if (mFragments != null && mFragments.size() > 0 && mFragments.size() > index && mFragments.get(index) != null) {
            mFragments.get(index).onPause();
        }
    }

    public void onResume() {
        if (mFragments != null && mFragments.size() > 0 && mFragments.size() > index && mFragments.get(index) != null) {
            mFragments.get(index).onResume();
        }
    }

    public void setMenuHight(int menuHight) {
        this.menuHight = menuHight;
    }
    
    public void setBundle(Bundle bundle){
        this.fbundle = bundle;
    }

    public void setNetList(List<TagBean> newsNetNavBeanList) {
        this.mNetBeanList= newsNetNavBeanList;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void initColumnSort() {
        // Sorting stays off unless openColumnSort is configured to a non-zero value. Call
        // setNetList and setTabListener first, because their values are passed to the bar here.
        if (ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 0) {
            return;
        }
        super.initColumnSort();
        // Passes both tag lists, the current position and the database to the bar.
        mCompColumnBarBase.setColumnSortParams(tagBeanList, mNetBeanList,index,fdb);
        mCompColumnBarBase.setTabSortListener(listener);

    }
}
