/*
 * Stand-in for the MaterialShowcaseView library, which is not served here: a tutorial that shows
 * each item in turn, its text and dismiss button over the target view.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A sequence with an id is shown once; the id is remembered when it starts. */
public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String sequenceId;
    private final List<Object[]> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new Object[]{target, content, dismissText});
        return this;
    }

    public void start() {
        // In this stub the id is marked as shown as soon as start runs, before any item appears,
        // unlike the library, which saves the position as each item is dismissed and resumes from
        // there.
        if (sequenceId != null) {
            SharedPreferences prefs = activity.getSharedPreferences("material_showcaseview_prefs", Activity.MODE_PRIVATE);
            if (prefs.getBoolean(sequenceId, false)) return;
            prefs.edit().putBoolean(sequenceId, true).apply();
        }
        showNext();
    }

    private void showNext() {
        if (items.isEmpty()) return;
        final Object[] item = items.remove(0);
        handler.postDelayed(() -> show((View) item[0], (String) item[1], (String) item[2]), config.getDelay());
    }

    private void show(View target, String content, String dismissText) {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        // This stub draws a plain dark box above or below the target, unlike the library, which
        // dims the screen and cuts out a shape around the target.
        final LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xDD000000);
        box.setPadding(32, 32, 32, 32);
        TextView text = new TextView(activity);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        Button dismiss = new Button(activity);
        dismiss.setText(dismissText);
        dismiss.setOnClickListener(v -> {
            root.removeView(box);
            showNext();
        });
        box.addView(text);
        box.addView(dismiss);
        int[] targetAt = new int[2], rootAt = new int[2];
        target.getLocationInWindow(targetAt);
        root.getLocationInWindow(rootAt);
        box.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int top = targetAt[1] - rootAt[1];
        box.setY(top >= box.getMeasuredHeight() ? top - box.getMeasuredHeight() : top + target.getHeight());
        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
