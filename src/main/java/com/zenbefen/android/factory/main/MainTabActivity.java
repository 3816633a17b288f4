/*
 * onCreate hides the action bar and inflates main_tab. Only with the tabbed main UI does it build
 * one equal-width TextView for each menu entry and open the remembered tab. selectTab hides every
 * other fragment found under the tag main_tab_<index>, then shows or creates the chosen one and
 * recolors the tabs. Because fragments are looked up by tag, ones already added are reused rather
 * than added again, including those the FragmentManager restores after recreation. The activity
 * stays registered with EventUtil from onCreate to onDestroy so that it hears the menu hide and
 * show events.
 */
package com.zenbefen.android.factory.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. With the tabbed main UI it shows one tab a module of the configuration's menu
 * (ConfigureUtils.mAppList), each tab that module's fragment (ConfigureUtils.getFragment); the menu
 * lies over the bottom of the fragments, which leave room for it (ModuleData.getMenuHeight). The
 * tab in front is kept in Variable.CURRENT_MAIN_TAB_INDEX. A video that goes full screen hides the
 * menu ("hide_main_tab_sign" / "hide_main_tab_action" with 2) and shows it again (with 1).
 */
public class MainTabActivity extends AppCompatActivity {

    private static final String TAG_PREFIX = "main_tab_";

    private LinearLayout menuLayout;
    private List<ModuleBean> tabs = new ArrayList<>();
    /**
     * Kept in the same order as tabs, so index i addresses both lists.
     */
    private List<TextView> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.main_tab);
        menuLayout = (LinearLayout) findViewById(R.id.main_tab_menu);
        // With any other main UI the menu gets no tabs and no fragment is added here.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
            initTabs();
        }
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, "hide_main_tab_sign", "hide_main_tab_action")) {
            // Only an event.object equal to Integer 2 hides the menu; any other value, null
            // included, shows it.
            menuLayout.setVisibility(Integer.valueOf(2).equals(event.object) ? View.GONE : View.VISIBLE);
        }
    }

    private void initTabs() {
        tabs.addAll(ConfigureUtils.mAppList);
        int menuHeight = ModuleData.getMenuHeight();
        // Falls back to 50 when the configured height is missing or not positive.
        if (menuHeight <= 0) {
            menuHeight = 50;
        }
        ViewGroup.LayoutParams menuParams = menuLayout.getLayoutParams();
        // Converts dp to pixels: 50 at density 3.0 gives 150 px.
        menuParams.height = (int) (menuHeight * getResources().getDisplayMetrics().density);
        menuLayout.setLayoutParams(menuParams);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(tabs.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_tab_text_size));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 splits the menu width equally among the tabs.
            menuLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        if (!tabs.isEmpty()) {
            int index = Variable.CURRENT_MAIN_TAB_INDEX;
            // An index outside the tab list, for example 5 with three tabs, falls back to the
            // first tab.
            selectTab(index >= 0 && index < tabs.size() ? index : 0);
        }
    }

    /**
     * Brings the tab's fragment to the front, creating it the first time. A menu entry with an
     * outlink and no module opens the link instead.
     */
    public void selectTab(int index) {
        ModuleBean bean = tabs.get(index);
        String sign = bean.getModule_id();
        // Returns before the transaction and the highlight, so the previously shown tab stays in
        // front and stays selected.
        if (TextUtils.isEmpty(sign) && !TextUtils.isEmpty(bean.getOutlink())) {
            Go2Util.goTo(this, "", bean.getOutlink(), "", null);
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides every other tab's fragment that has been added; tabs never opened have no fragment
        // yet.
        for (int i = 0; i < tabs.size(); i++) {
            Fragment other = manager.findFragmentByTag(TAG_PREFIX + i);
            if (other != null && i != index) {
                transaction.hide(other);
            }
        }
        Fragment fragment = manager.findFragmentByTag(TAG_PREFIX + index);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            fragment = ConfigureUtils.getFragment(bundle);
            // If no fragment is returned, nothing is added, but the index is still stored and the
            // tab is still highlighted below.
            if (fragment != null) {
                transaction.add(R.id.main_tab_content, fragment, TAG_PREFIX + index);
            }
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss does not throw if the state is already saved, but the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
        Variable.CURRENT_MAIN_TAB_INDEX = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
            // The selected tab takes Variable.MAIN_COLOR, and the others take
            // main_tab_text_normal.
            tabViews.get(i).setTextColor(i == index ? Variable.MAIN_COLOR : getResources().getColor(R.color.main_tab_text_normal));
        }
    }
}
