package com.bralarel.stuteams.stumanagement.ui.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralarel.stuteams.stumanagement.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/** Shared by the unlock tests: the server on changed data, Bluetooth, bounded waits, views. */
public class LockTestSupport {

    /** The school-server stand-in on a copy of its data file with "key=value" lines changed. */
    public static SchoolServer startServer(String... changes) throws Exception {
        String data = Files.readString(Paths.get(SchoolServer.DEFAULT_DATA));
        for (String c : changes) {
            data = data.replaceAll("(?m)^" + c.split("=")[0] + "=.*$", c);
        }
        return SchoolServer.start(0, Files.writeString(Files.createTempFile("school-data", ".properties"), data));
    }

    public static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /** Runs the main looper until the condition holds (IO threads and timers answer in real time). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static int gridSize(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.un_lock_rv)).getAdapter().getItemCount();
    }

    /** The grid's item view at this position, once the grid is laid out. */
    public static View item(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.un_lock_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the latest dialog (wait, tip or hint) shows this text. */
    public static boolean dialogShows(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && shows(d.getWindow().getDecorView(), s);
    }

    private static boolean shows(View v, String s) {
        if (v instanceof TextView) return s.equals(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }
}
