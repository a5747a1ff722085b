/*
 * Exercises BluetoothUtil against Robolectric's Bluetooth shadows: permission checks, switching
 * the adapter, broadcast callbacks and a GATT link to one device. connect() registers the callback
 * and opens the GATT link. It then gives the shadow a service with one write-and-notify
 * characteristic, after which each callback method adds a tag to ev. Tests drive broadcasts and
 * GATT callbacks by hand and compare ev with the expected order. The split test also checks that
 * long writes go out in packets, each one only after the last completes.
 */
package com.renreTia.Bluetooth.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.content.Intent;
import android.os.Looper;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Bluetooth.bean.BluetoothCallback;
import com.renreTia.Bluetooth.bean.ServiceUuidItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BluetoothUtilTest {
    /**
     * The service and characteristic UUIDs are the 16-bit values fff0 and fff1 in the Bluetooth
     * base UUID form.
     */
    static final String ADDR = "00:11:22:33:44:55", S = "0000fff0-0000-1000-8000-00805f9b34fb", C = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Synchronized because delayed writes report from another thread while the test thread reads
     * the list.
     */
    List<String> ev = Collections.synchronizedList(new ArrayList<>());
    /**
     * JUnit makes a new instance per test, so each test has its own host, and destroying it in one
     * test leaves the others alone.
     */
    ActivityController<BaseActivity> hc = Robolectric.buildActivity(BaseActivity.class).setup();
    BaseActivity host = hc.get();
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    BluetoothUtil u = new BluetoothUtil();
    BluetoothGatt gatt;
    BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(C), BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    BluetoothCallback back = new BluetoothCallback() {
        @Override public void BluetoothAdapterStateOn() { ev.add("on"); }
        @Override public void ActionFound(BluetoothDevice d) { ev.add("found"); }
        @Override public void BondBonded(BluetoothDevice d) { ev.add("bonded"); }
        @Override public void ActionAclDisconnected(BluetoothDevice d) { ev.add("acl off"); }
        @Override public void BLEConnected(BluetoothDevice d, int s, int n) { ev.add("connected"); }
        @Override public void BLEDisconnected(BluetoothDevice d, int s, int n) { ev.add("disconnected " + s); }
        // Logs the list size and the first entry's service, characteristic and properties, which
        // must match the one characteristic set up in connect.
        @Override public void GetELEService(BluetoothDevice d, List<ServiceUuidItem> l) { ev.add("services " + l.size() + " " + l.get(0).getServiceUuid() + " " + l.get(0).getCharaUuid() + " " + l.get(0).getProperties()); }
        @Override public void onCharacteristicWrite(BluetoothDevice d, String r, int s) { ev.add("w " + r); }
        @Override public void onCharacteristicRead(BluetoothDevice d, String r, int s) { ev.add("r " + r); }
        @Override public void onCharacteristicChanged(BluetoothDevice d, String r) { ev.add("c " + r); }
    };

    // 注册广播并连上一台带一个可写可通知特征的BLE设备
    private void connect() {
        u.RegisterBroadcast(host, host, back);
        u.BleConnectGatt(host, ADDR);
        // The shadow device keeps each GATT opened to it; the first is the one BleConnectGatt
        // made.
        gatt = shadowOf(adapter.getRemoteDevice(ADDR)).getBluetoothGatts().get(0);
        BluetoothGattService svc = new BluetoothGattService(UUID.fromString(S), 0);
        // 0x2902 is the client characteristic configuration descriptor, the one that notification
        // setup writes.
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        svc.addCharacteristic(ch);
        shadowOf(gatt).addDiscoverableService(svc);
        // Reporting the connection gives the first two ev entries, connected and then the
        // discovered service.
        shadowOf(gatt).notifyConnection(ADDR);
    }

    /**
     * Idling the main looper delivers the broadcast before send returns; "x" is a throwaway extra
     * for actions that read none.
     */
    private void send(String action, String extra, int value) {
        host.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(ADDR)).putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void bluetooth() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With the permissions denied, the check fails and the request asks for exactly
        // PERMISSIONS12.
        app.denyPermissions(BluetoothUtil.PERMISSIONS12);
        assertFalse(u.BlouetoothIsJurisdiction(host));
        u.getBlouetoothJurisdiction(host);
        assertArrayEquals(BluetoothUtil.PERMISSIONS12, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        app.grantPermissions(BluetoothUtil.PERMISSIONS12);
        // new int[5] holds five zeros, each PERMISSION_GRANTED.
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, BluetoothUtil.PERMISSIONS12, new int[5]);
        // The adapter starts off so that OpenBlouetooth has something to switch on.
        shadowOf(adapter).setEnabled(false);
        u.OpenBlouetooth();
        assertTrue(u.BlouetoothIsOpen());
        u.OpenBloueToothDisplay(host);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(host).getNextStartedActivity().getAction());
        u.CloseBlouetooth();
        assertFalse(u.BlouetoothIsOpen());

        connect();
        u.RegisterBroadcast(host, host, back); // 同一页面再注册一次，广播仍只收到一次
        send(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        send(BluetoothDevice.ACTION_FOUND, "x", 0);
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, "x", 0);
        // Lets the shadow accept notification setup for this characteristic.
        shadowOf(gatt).allowCharacteristicNotification(ch);
        // An extra 0x2901 descriptor shows that only the configuration descriptor receives the
        // enable value.
        BluetoothGattDescriptor desc = new BluetoothGattDescriptor(UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"), 0);
        ch.addDescriptor(desc);
        // The service string is upper-case yet still finds the service.
        u.GetCharacteristicRead(S.toUpperCase(), C);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        assertNull(desc.getValue()); // 只写配置描述符0x2902
        // Written as lower-case hex with a delay of 50; the write callback reports it upper-case,
        // as A1B2.
        u.SetCharacteristicWrite(S, C, "a1b2", 50);
        // Polls up to 100 × 20 ms = 2 s for the delayed write to report.
        for (int i = 0; i < 100 && !ev.contains("w A1B2"); i++) Thread.sleep(20);
        // Bytes 0x0f and 0xee come back from both the change and the read callbacks as 0FEE.
        ch.setValue(new byte[]{0x0f, (byte) 0xee});
        BluetoothGattCallback cb = shadowOf(gatt).getGattCallback();
        cb.onCharacteristicChanged(gatt, ch);
        cb.onCharacteristicRead(gatt, ch, 0);
        // Status 133 reaches BLEDisconnected unchanged.
        cb.onConnectionStateChange(gatt, 133, BluetoothGatt.STATE_DISCONNECTED);
        assertEquals(Arrays.asList("connected", "services 1 " + S + " " + C + " " + ch.getProperties(), "on", "found", "bonded", "acl off", "w A1B2",
                "c 0FEE", "r 0FEE", "disconnected 133"), ev);
        // 页面销毁后不再收到广播
        hc.destroy();
        send(BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        // Still 10, because the destroyed host no longer receives the state broadcast.
        assertEquals(10, ev.size());
    }

    @Test public void splitAndHex() {
        connect();
        ev.clear();
        String hex = "";
        // 45 bytes give 90 hex characters.
        for (int i = 0; i < 45; i++) hex += String.format("%02X", i);
        u.SetCharacteristicWrite(S, C, hex, null);
        u.SetCharacteristicWrite(S, C, "", null); // 空数据和奇数位不写入
        u.SetCharacteristicWrite(S, C, "0A1", null);
        // Packets carry 20 bytes, or 40 hex characters, so 45 bytes go out as 40, 40 and 10
        // characters, and the empty and odd-length strings add nothing.
        assertEquals(Arrays.asList("w " + hex.substring(0, 40), "w " + hex.substring(40, 80), "w " + hex.substring(80)), ev);
        // 上一包写入完成后才发下一包
        BluetoothGattCallback cb = shadowOf(gatt).getGattCallback();
        // A no-op callback keeps write completions from reaching the util, so only the first
        // packet leaves.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
        u.SetCharacteristicWrite(S, C, hex, null);
        assertEquals(hex.substring(0, 40), BluetoothUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));
        // Completing the first write through the util's own saved callback releases the second
        // packet.
        cb.onCharacteristicWrite(gatt, ch, 0);
        assertEquals(hex.substring(40, 80), BluetoothUtil.bytesToHexString(shadowOf(gatt).getLatestWrittenBytes()));

        // Parsing accepts mixed case; empty input gives null, and null bytes give an empty string.
        assertArrayEquals(new byte[]{0x0a, 0x1b, (byte) 0xff}, BluetoothUtil.hexStringToBytes("0A1bff"));
        assertEquals("0A1BFF", BluetoothUtil.bytesToHexString(new byte[]{0x0a, 0x1b, (byte) 0xff}));
        assertNull(BluetoothUtil.hexStringToBytes(""));
        assertEquals("", BluetoothUtil.bytesToHexString(null));
    }

    @Test public void delayedWriteAfterDisconnect() throws Exception {
        connect();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception that escapes a thread is logged as crash instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> ev.add("crash"));
        u.SetCharacteristicWrite(S, C, "a1b2", 100);
        // The link drops while the 100 ms write is still pending; 400 ms later that write must not
        // have thrown on its thread.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothGatt.STATE_DISCONNECTED);
        Thread.sleep(400);
        Thread.setDefaultUncaughtExceptionHandler(old);
        assertFalse(ev.contains("crash"));
    }
}
