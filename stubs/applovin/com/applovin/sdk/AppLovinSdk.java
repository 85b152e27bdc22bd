// Stand-in for the AppLovin MAX SDK (not served by any registry): the SDK entry point. It answers
// ad requests itself, on the main looper: filled once initializeSdk has run, a MaxError before.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    // one SDK per application
    private static final Map<Context, AppLovinSdk> INSTANCES = new HashMap<>();
    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        AppLovinSdk sdk = INSTANCES.get(app);
        if (sdk == null) INSTANCES.put(app, sdk = new AppLovinSdk(app));
        return sdk;
    }

    // The stand-in mediates nothing: every ad comes from requestAd.
    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        // Initialization here only sets a flag on the next main-loop turn, whereas the AppLovin
        // SDK fetches its configuration from AppLovin's servers before calling back.
        main.post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
        // This opens a placeholder screen, whereas the SDK's debugger lists the mediated networks
        // and their state.
        AppLovinFullscreenActivity.start(context, "Mediation Debugger", null, null);
    }

    /** Answers an ad request on the main looper: null when a placeholder ad is filled, else the error. */
    public void requestAd(String adUnitId, Consumer<MaxError> answer) {
        main.post(() -> {
            MaxError error = initialized ? null : new MaxError(-1, "SDK not initialized");
            if (settings.verbose) Log.v("AppLovinSdk", adUnitId + (error == null ? ": filled" : ": " + error.getMessage()));
            answer.accept(error);
        });
    }
}
