/*
 * Feeds small JSON strings straight into AppsModuleJsonUtil and checks the beans it builds, with
 * no server or screen involved. The rules covered are: is_open defaults to "1" when absent, an
 * icon may be an object with a url or a plain string, a slide may have or lack an indexpic, and
 * unreadable input gives an empty list.
 */
package com.zenbefen.android.factory.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The parsing rules that the apps tab rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppsJsonRulesTest {

    @Test
    public void moduleWithoutIsOpenCountsAsOpenAndIconsTakeTheirUrl() {
        // The first module has no is_open and an object icon; the second has is_open "0" and a
        // string icon. One call therefore covers both forms.
        List<ModuleBean> list = AppsModuleJsonUtil.getModuleData(
                "[{\"name\":\"A\",\"module_id\":\"news\",\"icon\":{\"url\":\"http://127.0.0.1/a.png\"}},"
                        + "{\"name\":\"B\",\"is_open\":\"0\",\"icon\":\"http://127.0.0.1/b.png\"}]",
                RuntimeEnvironment.getApplication());
        assertEquals(2, list.size());
        assertEquals("1", list.get(0).getIs_open());
        assertEquals("http://127.0.0.1/a.png", list.get(0).getIcon());
        assertEquals("0", list.get(1).getIs_open());
        assertEquals("http://127.0.0.1/b.png", list.get(1).getIcon());
    }

    @Test
    public void slidesKeepTheirLinkAndPicture() {
        List<MXUDataBean> list = AppsModuleJsonUtil.getIndexList(
                "[{\"id\":\"9\",\"title\":\"T\",\"module_id\":\"news\",\"outlink\":\"\","
                        + "\"indexpic\":{\"host\":\"http://127.0.0.1/\",\"dir\":\"img/\",\"filepath\":\"a/\",\"filename\":\"s.png\"}},"
                        + "{\"id\":\"10\",\"title\":\"U\"}]");
        assertEquals(2, list.size());
        assertEquals("news", list.get(0).getModule_id());
        // Only the ending is checked, so the test does not fix how host, dir and filepath are
        // joined.
        assertTrue(list.get(0).getIndexpic().getUrl().endsWith("s.png"));
        // A slide without an indexpic gives a null picture.
        assertNull(list.get(1).getIndexpic());
    }

    @Test
    public void unreadableAnswersGiveNoItems() {
        // Both the JSON literal null and an empty string give empty lists, not null and not an
        // exception.
        assertTrue(AppsModuleJsonUtil.getIndexList("null").isEmpty());
        assertTrue(AppsModuleJsonUtil.getModuleData("", RuntimeEnvironment.getApplication()).isEmpty());
    }
}
