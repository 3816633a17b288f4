package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.views.CommunityItemView2;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A large-cover post row shows how many pictures the post has. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySlipsTest {

    @Test
    public void aLargeCoverRowShowsItsPictureCount() {
        CommunityDataBean post = CommunityJsonParse.getModuleListData("[{\"id\":\"601\",\"title\":\"江边晚霞\",\"pics_num\":\"3\","
                + "\"indexpic\":{\"host\":\"http://127.0.0.1:8080/\",\"dir\":\"img/\",\"filepath\":\"\",\"filename\":\"p1.png\"}}]").get(0);
        CommunityItemView2 row = new CommunityItemView2(RuntimeEnvironment.getApplication());
        CommunityItemViewHolder holder = new CommunityItemViewHolder();
        row.setModuleData(new HashMap<>());
        row.setImageSize();
        row.initView(holder, row, true);
        row.setData(holder, post);
        assertEquals(View.VISIBLE, holder.view_item_iv_num.getVisibility());
        assertEquals("3", holder.view_item_iv_num.getText().toString());
    }
}
