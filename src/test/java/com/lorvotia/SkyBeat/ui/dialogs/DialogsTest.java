package com.lorvotia.SkyBeat.ui.dialogs;

import static com.lorvotia.SkyBeat.ui.dialogs.ServerDialogTest.click;
import static com.lorvotia.SkyBeat.ui.dialogs.ServerDialogTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs that need no stubs server, each on a fresh resumed activity; calls keeps listener events
 * in the order they came.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance per test, so calls always starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void progressDialogShowsItsTipUntilDismissed() {
        ProgressDialogs dialog = new ProgressDialogs(activity);
        dialog.setText("Saving");
        show(dialog);
        assertEquals("Saving", text(dialog, R.id.tv_progress));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_progress).getVisibility());

        dialog.setText("");
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_progress).getVisibility());

        // A second dismiss must pass quietly; once dismissed the tip view is dropped, and setText
        // after that must neither throw nor show the dialog again.
        dialog.dismiss();
        dialog.dismiss();
        assertNull(dialog.tvTips);
        dialog.setText("after");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getVipDialogTellsItsListenerWhichButton() {
        GetVipDialog.IBuyVipListener listener = new GetVipDialog.IBuyVipListener() {
            @Override
            public void onCancelClickListener() {
                calls.add("cancel");
            }

            @Override
            public void onBuyClickListener() {
                calls.add("buy");
            }
        };
        GetVipDialog down = new GetVipDialog(activity, true, listener);
        show(down);
        assertEquals(activity.getString(R.string.vip_down_feature), text(down, R.id.tv_tip));
        // On the download variant tv_get_free is the buy button, hence "buy" first in calls.
        click(down, R.id.tv_get_free);
        assertFalse(down.isShowing());

        GetVipDialog plain = new GetVipDialog(activity, listener);
        show(plain);
        assertEquals(activity.getString(R.string.buy_dialog_tip), text(plain, R.id.tv_tip));
        click(plain, R.id.tv_cancel);
        assertFalse(plain.isShowing());
        assertEquals("[buy, cancel]", calls.toString());
    }

    @Test
    public void permissionPromptIgnoresBackAndAnswersItsButtons() {
        PermissionPromptDialog.OnCallBack callBack = new PermissionPromptDialog.OnCallBack() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onSure() {
                calls.add("sure");
            }
        };
        PermissionPromptDialog dialog = new PermissionPromptDialog(activity, "Storage lets you save songs", callBack);
        show(dialog);
        assertEquals("Storage lets you save songs", text(dialog, R.id.tv_title));

        // Back is swallowed: the prompt only closes through its buttons.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        click(dialog, R.id.rl_submit);
        assertFalse(dialog.isShowing());

        // A null tip falls back to the permission_title string.
        PermissionPromptDialog closed = new PermissionPromptDialog(activity, null, callBack);
        show(closed);
        assertEquals(activity.getString(R.string.permission_title), text(closed, R.id.tv_title));
        click(closed, R.id.btn_close);
        assertFalse(closed.isShowing());
        assertEquals("[sure, cancel]", calls.toString());
    }

    @Test
    public void reportDialogKeepsOneChoiceAndReportsIt() {
        ReportDialog dialog = new ReportDialog(activity);
        dialog.setListener(new ReportDialog.IReportListener() {
            @Override
            public void onReportListener(int type) {
                calls.add("report " + type);
            }
        });
        show(dialog);
        // Report stays disabled until a reason is picked.
        assertFalse(dialog.findViewById(R.id.tv_report).isEnabled());

        click(dialog, R.id.ll_2);
        assertTrue(dialog.findViewById(R.id.tv_report).isEnabled());
        // The rows act as one radio group: picking 3 clears 2, and the listener gets the row's
        // number.
        click(dialog, R.id.ll_3);
        assertFalse(((CompoundButton) dialog.findViewById(R.id.rdbt_2)).isChecked());
        assertTrue(((CompoundButton) dialog.findViewById(R.id.rdbt_3)).isChecked());

        click(dialog, R.id.tv_report);
        assertEquals("[report 3]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modeSwitchStoresTheChosenModeAndSaysSo() {
        ModeSwitchDialog dialog = new ModeSwitchDialog(activity);
        show(dialog);
        dialog.findViewById(R.id.rb_open).performClick();
        click(dialog, R.id.tv_sure);

        // Each default is the opposite of the expected value, so a match proves the dialog wrote
        // the key. Open stores 0 in both int keys and true in DOWNLOAD_MODE.
        assertEquals(0, (int) SPUtil.getData(activity, "PLAY_BACK_CHOOSE", 1));
        assertEquals(0, (int) SPUtil.getData(activity, "SUPER_VIP_TEST", 1));
        assertTrue(SharedPreferencesUtil.getBoolean(activity, "DOWNLOAD_MODE", false));
        assertEquals("Mode chosen: Open", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        ModeSwitchDialog again = new ModeSwitchDialog(activity);
        show(again);
        again.findViewById(R.id.rb_close).performClick();
        click(again, R.id.tv_sure);
        // Close writes 1 and clears DOWNLOAD_MODE.
        assertEquals(1, (int) SPUtil.getData(activity, "PLAY_BACK_CHOOSE", 0));
        assertFalse(SharedPreferencesUtil.getBoolean(activity, "DOWNLOAD_MODE", true));

        // A pick in a cancelled dialog is not what a later confirm without a pick stores.
        ModeSwitchDialog cancelled = new ModeSwitchDialog(activity);
        show(cancelled);
        cancelled.findViewById(R.id.rb_open).performClick();
        click(cancelled, R.id.tv_cancel);
        ModeSwitchDialog unpicked = new ModeSwitchDialog(activity);
        show(unpicked);
        click(unpicked, R.id.tv_sure);
        // The 1 from Close must hold: the cancelled Open pick must not leak into the bare confirm.
        assertEquals(1, (int) SPUtil.getData(activity, "PLAY_BACK_CHOOSE", 0));
    }
}
