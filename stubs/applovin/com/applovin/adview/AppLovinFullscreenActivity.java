// Stand-in for the AppLovin MAX SDK (not served by any registry): the screen that shows a
// full-screen placeholder ad (or the mediation debugger's placeholder) with a close control.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppLovinFullscreenActivity extends Activity {
    private static Runnable pendingShown, pendingClosed;
    private Runnable closed;

    /** Shows label full screen; onShown runs once it is on screen, onClosed when it is closed. */
    public static void start(Context context, String label, Runnable onShown, Runnable onClosed) {
        pendingShown = onShown;
        pendingClosed = onClosed;
        Intent intent = new Intent(context, AppLovinFullscreenActivity.class).putExtra("label", label);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The placeholder: a solid shape with the label on it. */
    public static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF455A64);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runnable shown = pendingShown;
        closed = pendingClosed;
        pendingShown = pendingClosed = null;
        FrameLayout root = new FrameLayout(this);
        root.addView(placeholder(this, getIntent().getStringExtra("label")));
        TextView close = new TextView(this);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> onBackPressed());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (shown != null) shown.run();
    }

    @Override
    public void onBackPressed() {
        if (closed != null) closed.run();
        closed = null;
        finish();
    }
}
