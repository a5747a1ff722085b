/*
 * Runs the whole app in Robolectric against a SchoolServer on a free port and prints each screen
 * it reaches. The server's base URL is stored before the application's onCreate runs again. Then
 * the manifest's launcher is started, its consent dialog is agreed to, and the home page's StuApp
 * calls are replayed into the unlock and quick-unlock screens. open() builds whatever activity the
 * last one started, and show() gives background answers time to arrive before it prints texts,
 * dialog and toast.
 */
package com.bralarel.stuteams.stumanagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralarel.stuteams.stumanagement.bean.myApplication.MyApplication;
import com.bralarel.stuteams.stumanagement.bean.myWebActivity.MyWebActivity;
import com.renreTia.SQLiteDB.keyValueDB.impl.KeyValueDB;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/**
 * The start command (README): runs the app in Robolectric as Android would, against the
 * school-server stand-in on a free loopback port, and prints what each screen shows.
 * Not a test: surefire's default includes leave it out; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(0, Paths.get(SchoolServer.DEFAULT_DATA));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        KeyValueDB.getDbHelper(app).insertKeyValue("StudentAppTestIP", server.getBaseUrl());
        app.onCreate(); // the process starts again and reads the setting
        // Every media source reports a 100 ms length and no preparation delay, so the app's
        // MediaPlayer use can prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Flag 4096 is PackageManager.GET_PERMISSIONS; granting every permission the manifest
        // requests keeps permission prompts out of the run.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).requestedPermissions);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent, not a fixed class, and
        // setup() takes it through create, start and resume.
        Activity start = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(start);
        // The latest alert dialog is the launcher's consent prompt, and its positive button is the
        // agree choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("-> agree");

        MyWebActivity home = (MyWebActivity) open(start);
        WebView webView = home.webView;
        System.out.println("   WebView loads: " + shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView runs no JavaScript, so the page's links are reproduced by calling
        // the registered StuApp object directly.
        MyWebActivity.StuApp links = (MyWebActivity.StuApp) shadowOf(webView).getJavascriptInterface("StuApp");

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        links.openUnLock(3);
        System.out.println("-> the page's link StuApp.openUnLock(3)");
        Activity unlock = open(home);
        unlock.findViewById(R.id.tv_click_unlock).performClick();
        System.out.println("-> tap unlock");
        show(unlock);
        System.out.println("   door logs on the server: " + server.getDoorLogs());
        System.out.println("   battery reports on the server: " + server.getBatteryReports());

        links.openQuickUnlock();
        System.out.println("-> the page's link StuApp.openQuickUnlock()");
        Activity quick = open(home);
        quick.findViewById(R.id.button4).performClick();
        System.out.println("-> tap button4");
        show(quick);
        server.stop();
    }

    /** Starts the activity that the given one asked for, and prints it. */
    private Activity open(Activity from) throws Exception {
        // Idling first lets a startActivity posted to the main looper happen.
        // getNextStartedActivity then removes that intent from the queue and returns null if
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        show(next);
        return next;
    }

    /** Waits for the server's answers, then prints the screen's texts, its dialog and toast. */
    private void show(Activity activity) throws InterruptedException {
        // Forty rounds of 100 ms give network threads about four seconds of real time, and the
        // main looper is idled each round so their posted callbacks run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog:" + dialogTexts);
            // Resetting the dialog here, and the toast below, keeps them from being printed again
            // by the next show call.
            ShadowDialog.reset();
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE hides its whole subtree, and
     * every TextView with text, buttons included, adds that text in brackets.
     */
    private void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
