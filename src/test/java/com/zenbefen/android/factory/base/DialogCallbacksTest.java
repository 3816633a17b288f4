/*
 * Shows the app's dialogs on a FragmentActivity that is built fresh for each test, then presses
 * their buttons and items through the views. Every callback is recorded as a string in calls.
 * ShadowDialog.getLatestDialog returns the dialog a builder or helper has just shown, and each
 * test then checks texts, calls, and whether the dialog closed. calls is an instance field, and
 * JUnit creates a new instance for every test, so each test starts with an empty list.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.zenbefen.android.dialog.HGPromptBox;
import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;
import com.zenbefen.android.dialog.listener.OnMenuItemClickListener;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;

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
import java.util.concurrent.TimeUnit;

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
        // Built before each test, so no dialog from another test is attached to it.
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
        // The positive button is the first child of the buttons layout.
        assertEquals("Yes", ((TextView) buttons.getChildAt(0)).getText().toString());

        // Found by caption rather than position. The listener receives BUTTON_NEGATIVE as which.
        Screens.viewWithText(dialog.getWindow().getDecorView(), "No").performClick();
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
        // Index 1 is used because entry 0 is the negative click from the first dialog.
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
                        // The listener dismisses the dialog itself, and the closed check below
                        // depends on that.
                        dialog.dismiss();
                    }
                })
                .build()
                .showInputDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialog_input_base);
        assertEquals("old", input.getText().toString());
        // With setMaxLength(5), the nine characters of "Alexandra" are cut to the first five,
        // "Alexa", which is what the OK listener receives.
        input.setText("Alexandra");
        // The longest text is 5 characters.
        assertEquals("Alexa", input.getText().toString());
        // The OK button shows "确定" because no OK caption was given to the builder.
        Screens.viewWithText(dialog.getWindow().getDecorView(), "确定").performClick();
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
        // The index is the item's position counted from 0: "Weibo" is second, so it is 1.
        Screens.viewWithText(dialog.getWindow().getDecorView(), "Weibo").performClick();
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
        // Cancel closes the menu without calling the item listener.
        cancel.performClick();
        assertTrue(calls.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomMenuNeedsAFragmentActivityAndItems() {
        // A plain Activity rather than a FragmentActivity, so no menu is shown.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        new HGBottomMenu.Builder(plain).setList(Arrays.asList("A")).build().showBottomMenu();
        assertNull(ShadowDialog.getLatestDialog());

        // A FragmentActivity with no items also shows nothing.
        new HGBottomMenu.Builder(activity).build().showBottomMenu();
        assertNull(ShadowDialog.getLatestDialog());
        // Runs anything the builders posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void promptBoxShowsTheLabelAndClosesItselfAfterTheDuration() {
        new HGPromptBox.Builder(activity)
                .setLabel("Saved")
                .setTipType(HGPromptBox.TYPE_FINISH)
                .setDuration(3000)
                .build()
                .showTip();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", ((TextView) dialog.findViewById(R.id.dialog_message_base)).getText().toString());
        // After 2000 ms of the 3000 ms duration the box is still showing. Another 1500 ms brings
        // the total to 3500 ms, past the duration, so it closes.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertsReachTheirListeners() {
        // The item listener receives the item's index: "相册" is second, so it gets 1.
        MMAlert.showAlert(activity, "选择图片", new String[]{"拍照", "相册"}, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                calls.add("item:" + whichButton);
            }
        });
        Dialog list = ShadowDialog.getLatestDialog();
        Screens.viewWithText(list.getWindow().getDecorView(), "相册").performClick();
        assertFalse(list.isShowing());

        MMAlert.OnDialogClick click = new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String value) {
                calls.add("ok:" + value);
            }

            @Override
            public void onCancelListener(EditText editText) {
                calls.add("cancel");
            }

            @Override
            public void onClickPreListener(EditText editText) {
                editText.setText("138");
            }
        };
        // This prompt has no input field, so pressing 确定 gives onOkListener an empty value,
        // recorded as "ok:".
        Dialog confirm = MMAlert.showAlert(activity, null, "确定删除该收藏?", "提示", null, null, click, true);
        assertEquals("确定删除该收藏?", ((TextView) confirm.findViewById(R.id.dialog_message_base)).getText().toString());
        Screens.viewWithText(confirm.getWindow().getDecorView(), "确定").performClick();
        // The button captioned 取消 reaches onCancelListener.
        Dialog confirm2 = MMAlert.showAlert(activity, null, "是否注销?", "提示", "注销", null, click, false);
        Screens.viewWithText(confirm2.getWindow().getDecorView(), "取消").performClick();

        // onClickPreListener has filled the field with "138" before the test reads it, and the
        // typed number then replaces it.
        Dialog input = MMAlert.showInputDialog(activity, null, "请输入手机号码", 0, click);
        EditText field = input.findViewById(R.id.dialog_input_base);
        assertEquals("138", field.getText().toString());
        field.setText("13800000000");
        Screens.viewWithText(input.getWindow().getDecorView(), "确定").performClick();

        // The order shows that each callback ran exactly once, synchronously, on its own click.
        assertEquals(Arrays.asList("item:1", "ok:", "cancel", "ok:13800000000"), calls);
    }

    @Test
    public void promptButtonsRunTheirListenerAndClose() {
        // The 取消 button has no listener. Pressing 确定 runs its listener and closes the dialog.
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle("提示", 17).setMessage("退出此次编辑?", 15)
                .addButton("取消", null)
                .addButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calls.add("confirm");
                    }
                });
        dialog.show();
        assertTrue(dialog.isShowing());
        Screens.viewWithText(dialog.getDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(Arrays.asList("confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullProtocolButtonLeavesTheProtocolToBeAnswered() {
        // Only the agree listener is set; the arguments also supply a title, a text and a protocol
        // URL.
        DialogUtil.showAdmissionProtocolTipDialog(activity, true, null, false, new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                calls.add("agree");
            }
        }, null, "投稿须知", "内容须真实", null, "http://127.0.0.1/protocol", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the neutral button and running the looper leaves the dialog showing. Only the
        // positive button reaches the agree listener.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("agree"), calls);
    }
}
