package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.dialog.HGBottomMenu;
import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;
import com.zenbefen.android.dialog.listener.OnMenuItemClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialogs' button and item callbacks as the app reaches them, through HGDialog and
 * HGBottomMenu.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogCallbacksTest {

    private FragmentActivity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void messageDialogButtonsReachTheirListeners() {
        new HGDialog.Builder(activity)
                .setTitle("Delete")
                .setMessage("Delete this post?")
                .addPositiveBtn("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calls.add("positive:" + which);
                    }
                })
                .addNegativeBtn("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calls.add("negative:" + which);
                    }
                })
                .build()
                .showMessageDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.dialog_title_base)).getText().toString());
        assertEquals("Delete this post?", ((TextView) dialog.findViewById(R.id.dialog_message_base)).getText().toString());
        ViewGroup buttons = dialog.findViewById(R.id.dialog_buttons_base);
        assertEquals(2, buttons.getChildCount());
        assertEquals("Yes", ((TextView) buttons.getChildAt(0)).getText().toString());

        findByText(dialog.getWindow().getDecorView(), "No").performClick();
        assertEquals(Arrays.asList("negative:" + DialogInterface.BUTTON_NEGATIVE), calls);
        assertFalse(dialog.isShowing());

        new HGDialog.Builder(activity)
                .setMessage("Again?")
                .addPositiveBtn("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calls.add("positive:" + which);
                    }
                })
                .build()
                .showMessageDialog();
        Dialog second = ShadowDialog.getLatestDialog();
        ViewGroup secondButtons = second.findViewById(R.id.dialog_buttons_base);
        // No negative caption: only the positive button is there.
        assertEquals(1, secondButtons.getChildCount());
        secondButtons.getChildAt(0).performClick();
        assertEquals("positive:" + DialogInterface.BUTTON_POSITIVE, calls.get(1));
        assertFalse(second.isShowing());
    }

    @Test
    public void inputDialogHandsTheTypedTextToTheOkListener() {
        new HGDialog.Builder(activity)
                .setTitle("Nickname")
                .setDefaultInputText("old")
                .setMaxLength(5)
                .setInputDialogOkBtn(new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String inputText) {
                        calls.add("ok:" + inputText);
                        dialog.dismiss();
                    }
                })
                .build()
                .showInputDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialog_input_base);
        assertEquals("old", input.getText().toString());
        input.setText("Alexandra");
        // The longest text is 5 characters.
        assertEquals("Alexa", input.getText().toString());
        findByText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Arrays.asList("ok:Alexa"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomMenuItemReachesTheListenerWithTextAndIndex() {
        new HGBottomMenu.Builder(activity)
                .setTitle("Share to")
                .setList(new String[]{"WeChat", "Weibo", "Copy link"})
                .setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        calls.add(text + "@" + index);
                    }
                })
                .build()
                .showBottomMenu();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Share to", ((TextView) dialog.findViewById(R.id.dialog_title_base)).getText().toString());
        findByText(dialog.getWindow().getDecorView(), "Weibo").performClick();
        assertEquals(Arrays.asList("Weibo@1"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomMenuCancelOnlyCloses() {
        new HGBottomMenu.Builder(activity)
                .setList(Arrays.asList("A", "B"))
                .setCancelButtonCaption("Close")
                .setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        calls.add(text);
                    }
                })
                .build()
                .showBottomMenu();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView cancel = dialog.findViewById(R.id.dialog_cancel_base);
        assertEquals("Close", cancel.getText().toString());
        cancel.performClick();
        assertTrue(calls.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomMenuNeedsAFragmentActivityAndItems() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        new HGBottomMenu.Builder(plain).setList(Arrays.asList("A")).build().showBottomMenu();
        assertNull(ShadowDialog.getLatestDialog());

        new HGBottomMenu.Builder(activity).build().showBottomMenu();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
    }

    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
