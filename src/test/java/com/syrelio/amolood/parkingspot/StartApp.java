/*
 * Starts the app as a launcher would with location granted, feeds one fix and waits for the place
 * lookup to end. It then prints the toolbar title and the visible texts and saves a picture of the
 * screen. Native graphics mode is what lets drawing the decor view onto a bitmap give real pixels.
 */
package com.syrelio.amolood.parkingspot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): the app started as a launcher does, its screen printed and
 * saved to target/start-screen.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        grantLocation();
        activityMain activity = launch().get();
        fix(15.5912, 32.5371);
        TextView placeName = activity.findViewById(R.id.tvPlaceName);
        // Any final text, the error text included, ends the wait; text ending in an ellipsis
        // counts as still in progress.
        waitFor(() -> !placeName.getText().toString().endsWith("…"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ", toolbar title: " + activity.getSupportActionBar().getTitle());
        print(screen);
        // The decor view must already have a size: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/start-screen.png");
    }

    /**
     * Depth first; a hidden view is skipped with its children, and a view prints its text if it
     * has any, else its content description if set.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + " (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
