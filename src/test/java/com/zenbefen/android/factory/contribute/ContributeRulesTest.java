/*
 * Checks, with no server, how the list adapter picks a view type and how ContributeJsonUtil reads
 * contributions, sorts and protocol text and names a sender. Robolectric is used only so the
 * adapter gets an application context. Beans are built with the bean helper or JSON strings are
 * fed straight to the parser, so each test stands alone and shares no state.
 */
package com.zenbefen.android.factory.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.adapter.ModContributeStyle11Adapter;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the contribution screens rest on: how a list item picks its layout, how a
 * contribution and its sorts are read, and the name a sender is shown under.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeRulesTest {

    /**
     * Builds a bean with the given video flag, audio flag and picture count; a negative count
     * never sets the pictures list, so pics 0 gives an empty list while pics -1 leaves it unset,
     * and both cases can be tested apart.
     */
    private static ContributeBean bean(String videolog, String isAudio, int pics) {
        ContributeBean bean = new ContributeBean();
        bean.setVideolog(videolog);
        bean.setIs_audio(isAudio);
        if (pics >= 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < pics; i++) {
                list.add("p" + i);
            }
            bean.setPicsList(list);
        }
        return bean;
    }

    @Test
    public void itemLayoutFollowsVideoThenAudioThenPictureCount() {
        ModContributeStyle11Adapter adapter = new ModContributeStyle11Adapter(RuntimeEnvironment.getApplication(), "contribute");
        // The five beans trace the order of the checks: a set video flag wins even with audio and
        // five pictures (type 4), audio alone gives 5, four pictures give 3, three give 2, and no
        // list at all gives 1.
        adapter.appendData(new ArrayList<>(Arrays.asList(
                bean("1", "1", 5), bean("0", "1", 0), bean("0", "0", 4), bean("0", "0", 3), bean("0", "0", -1))));
        assertEquals(4, adapter.getAdapterItemViewType(0));
        assertEquals(5, adapter.getAdapterItemViewType(1));
        assertEquals(3, adapter.getAdapterItemViewType(2));
        assertEquals(2, adapter.getAdapterItemViewType(3));
        assertEquals(1, adapter.getAdapterItemViewType(4));
    }

    @Test
    public void contributionIsReadWithItsPicturesAndFallbacks() {
        // The answer holds content, sort_name and create_time but no title, text, name, update
        // time or comment count; the asserts show title and text both fall back to content, name
        // to sort_name, update_time to create_time and comm_num to "0".
        String json = "[{\"id\":\"9\",\"content\":\"河边有垃圾\",\"sort_name\":\"爆料\",\"create_time\":\"1765700000\","
                + "\"pics\":[{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"\",\"filename\":\"a.jpg\",\"width\":4,\"height\":3}],"
                + "\"avatar\":{\"host\":\"http://h/\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"u.png\"}}]";
        ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(json);
        assertEquals(1, list.size());
        ContributeBean bean = list.get(0);
        assertEquals("河边有垃圾", bean.getTitle());
        assertEquals("河边有垃圾", bean.getText());
        assertEquals("爆料", bean.getName());
        assertEquals("1765700000", bean.getUpdate_time());
        assertEquals("0", bean.getComm_num());
        assertEquals(Arrays.asList("http://h/d/a.jpg"), bean.getPicsList());
        assertEquals(4, bean.getPicImageDataLists().get(0).getWidth());
        assertEquals("http://h/u.png", bean.getAvatarUrl().url);
        // An item with no pics key leaves the pictures list null, not empty.
        assertNull(ContributeJsonUtil.getSubmitList("{\"id\":\"1\"}").get(0).getPicsList());
    }

    @Test
    public void invalidAnswersGiveEmptyLists() {
        // Empty text, text that is not JSON, and an object where an array is expected all give an
        // empty list rather than null or an exception.
        assertTrue(ContributeJsonUtil.getSubmitList("").isEmpty());
        assertTrue(ContributeJsonUtil.getSubmitList("not json").isEmpty());
        assertTrue(ContributeJsonUtil.getSubmitTag("{\"error\":1}").isEmpty());
    }

    @Test
    public void sortsAreReadWithTheirLeastLength() {
        ArrayList<ContributeTagBean> tags = ContributeJsonUtil.getSubmitTag("[{\"id\":\"3\",\"name\":\"求助\",\"word_num\":\"10\"}]");
        assertEquals(1, tags.size());
        // The tag's id is read into dataId, and word_num is kept as a string.
        assertEquals("3", tags.get(0).getDataId());
        assertEquals("求助", tags.get(0).getName());
        assertEquals("10", tags.get(0).getWord_num());
    }

    @Test
    public void senderIsShownByNicknameThenUserNameThenMaskedPhoneThenClient() {
        // Each line empties one more source: nickname first, then user name, then the phone with
        // its middle four digits masked (13812345678 becomes 138****5678), then the client name
        // with "网友" appended; with everything null the result is "网友" alone.
        assertEquals("老张", ContributeJsonUtil.getUNameText("老张", "zhang", "13812345678", "iPhone"));
        assertEquals("zhang", ContributeJsonUtil.getUNameText("", "zhang", "13812345678", "iPhone"));
        assertEquals("138****5678", ContributeJsonUtil.getUNameText("", "", "13812345678", "iPhone"));
        assertEquals("iPhone网友", ContributeJsonUtil.getUNameText("", "", "", "iPhone"));
        assertEquals("网友", ContributeJsonUtil.getUNameText(null, null, null, null));
    }

    @Test
    public void protocolTextIsTheAnswersContent() {
        assertEquals("须真实", ContributeJsonUtil.getProtocolContent("{\"content\":\"须真实\"}"));
        // The content is read from a bare object or from the first element of an array; empty
        // input gives an empty string.
        assertEquals("须真实", ContributeJsonUtil.getProtocolContent("[{\"content\":\"须真实\"}]"));
        assertEquals("", ContributeJsonUtil.getProtocolContent(""));
    }
}
