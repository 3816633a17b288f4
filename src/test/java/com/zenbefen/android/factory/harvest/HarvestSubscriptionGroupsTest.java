/*
 * Binds one row of a subscription adapter inside a bare Robolectric activity and checks the colour
 * of that row's divider line. The adapter gets three rows whose titles make two groups. The middle
 * row is bound into a freshly created holder, and its line must take the stroke colour from the
 * module's resources.
 */
package com.zenbefen.android.factory.harvest;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeAdapter;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** In a grouped subscription list, the row before a last row that starts a new group ends its group. */
@RunWith(RobolectricTestRunner.class)
public class HarvestSubscriptionGroupsTest {

    @Test
    public void theRowBeforeALastRowOfANewGroupEndsItsGroup() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModHarvestStyle5SubscribeAdapter adapter = new ModHarvestStyle5SubscribeAdapter(host, "harvest", Color.RED, new HashMap<>(), "");
        ArrayList<ModHarvestDetailBean> rows = new ArrayList<>();
        // The last title differs from the first two, so position 1 is the row just before a last
        // row that opens a new group. Position 0 still has a neighbour with the same title.
        for (String title : new String[]{"本地", "本地", "外地"}) {
            ModHarvestDetailBean row = new ModHarvestDetailBean();
            row.setTitle(title);
            rows.add(row);
        }
        adapter.appendData(rows, true);
        RVBaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0, true);
        // Position 1 is bound straight through the adapter, with no RecyclerView, so the adapter's
        // own grouping decides the line.
        adapter.onBindViewHolder(holder, 1, true);
        assertEquals(host.getResources().getColor(R.color.jilin_stroke),
                ((ColorDrawable) holder.retrieveView(R.id.harvest_item_line).getBackground()).getColor());
    }
}
