package com.lorvotia.SkyBeat.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.activity.SimpleBackPage;
import com.lorvotia.SkyBeat.ui.activity.SimplePageActivity;

/**
 * Asked once on the first back press from the main screen: give feedback (the feedback page) or
 * leave (closes the screen).
 */
public class BackFeedbackDialog extends BaseDialog {
    private final Activity activity;

    public BackFeedbackDialog(Activity activity) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_back_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenToClicks(R.id.tv_cancel, R.id.tv_sure);
    }

    @Override
    protected void onClicked(View view) {
        // Either button dismisses. tv_sure opens the feedback page and keeps this screen; any
        // other listened view finishes the activity.
        dismiss();
        if (view.getId() == R.id.tv_sure) {
            activity.startActivity(new Intent(activity, SimplePageActivity.class)
                    .putExtra(SimplePageActivity.BUNDLE_KEY_PAGE, SimpleBackPage.FEEDBACK.getValue()));
        } else {
            activity.finish();
        }
    }
}
