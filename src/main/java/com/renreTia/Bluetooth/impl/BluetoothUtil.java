/*
 * Wraps Android's Bluetooth adapter for one app: permission checks, switching the adapter on and
 * off, visibility and discovery, system Bluetooth broadcasts, and a single BLE GATT connection
 * with notification subscribe and chunked writes. A static permission flag gates the adapter
 * switch, visibility and discovery methods, so BlouetoothIsJurisdiction or a granted
 * getBlouetoothJurisdiction request must run before they do anything. RegisterBroadcast stores the
 * one BluetoothCallback that both the broadcast receiver and the GATT callback forward events to.
 * The BLE path runs BleConnectGatt, then onConnectionStateChange starts service discovery, and
 * onServicesDiscovered publishes the characteristic list; only after that can
 * GetCharacteristicRead and SetCharacteristicWrite find their target by UUID strings. Writes over
 * 20 bytes go through a shared packet queue that onCharacteristicWrite drains one packet per
 * acknowledgement.
 */
package com.renreTia.Bluetooth.impl;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.BaseActivity.model.permissionsResult.PermissionsResult;
import com.renreTia.Bluetooth.BluetoothUtilInterface;
import com.renreTia.Bluetooth.bean.BluetoothCallback;
import com.renreTia.Bluetooth.bean.ServiceItem;
import com.renreTia.Bluetooth.bean.ServiceUuidItem;
import com.renreTia.Logs.impl.Logs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BluetoothUtil implements BluetoothUtilInterface {

    /**
     * Static, so it is shared by every instance; it is set by BlouetoothIsJurisdiction and by the
     * result callbacks of getBlouetoothJurisdiction, and while it is false the adapter switch,
     * visibility and discovery methods return false or do nothing.
     */
    private static boolean bluetoothJurisdiction = false; // 蓝牙权限

    /** 所需权限 */
    public static final String[] PERMISSIONS =
            new String[]{
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
            };
    /** 安卓12及以上所需蓝牙权限 */
    public static final String[] PERMISSIONS12 =
            new String[]{
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",

                    "android.permission.BLUETOOTH_SCAN", //搜索蓝牙设备
                    "android.permission.BLUETOOTH_ADVERTISE", //发送广播
                    "android.permission.BLUETOOTH_CONNECT", //连接设备蓝牙
            };

    /**
     * Filled by the first non-null context given to BlouetoothIsJurisdiction and used when a later
     * call passes null.
     */
    private Context context;//防止某些地方,传入的context为null时，为避免报错，保存private Context全局变量

    /**判断是否获取权限*/
    @Override
    public boolean BlouetoothIsJurisdiction(Context context){
        // The first non-null context is cached, a null argument falls back to the cache, and with
        // neither available the method returns false without touching the static flag.
        if (this.context == null && context != null) {this.context = context;}
        if (this.context != null && context == null) {context = this.context;}
        if (context == null) return false;

        // Below Android 6.0 there is no runtime check, so the flag is set to true. Of the location
        // permissions, only coarse location decides the result here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int PermissionLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (PermissionLocation != PackageManager.PERMISSION_GRANTED) {
                bluetoothJurisdiction = false;
                return false;
            }
            // On Android 12 and above, scan, advertise and connect must all be granted; any single
            // one missing sets the flag to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 安卓12及以上权限更改
                int PermissionBluetoothScan = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
                int PermissionBluetoothAdvertise = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE);
                int PermissionBluetoothConnect = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
                if (PermissionBluetoothScan != PackageManager.PERMISSION_GRANTED
                        || PermissionBluetoothAdvertise != PackageManager.PERMISSION_GRANTED
                        || PermissionBluetoothConnect != PackageManager.PERMISSION_GRANTED) {
                    bluetoothJurisdiction = false;
                    return false;
                }
            }
        }
        bluetoothJurisdiction = true;
        return true;
    }

    /**获取蓝牙权限(首次需要手动开启)*/
    @Override
    public void getBlouetoothJurisdiction(BaseActivity baseActivity) {
        // Nothing is requested once the flag is already true. The flag changes only when one of
        // the two callbacks below runs, so a caller reading it straight after this call may still
        // see false.
        if (!bluetoothJurisdiction) {
            // The requested list switches at the same version as the check above.
            baseActivity.PermissionsResult(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? BluetoothUtil.PERMISSIONS12 : BluetoothUtil.PERMISSIONS, new PermissionsResult() {
                @Override
                public void onHasPermission() {
                    bluetoothJurisdiction = true;
                }
                @Override
                public void onUserVetoPermission() {
                    bluetoothJurisdiction = false;
                }
            });
        }
    }

    /**判断蓝牙是否打开*/
    @Override
    public boolean BlouetoothIsOpen() {
        // bluetoothAdapter is null on hardware without Bluetooth.
        if (bluetoothJurisdiction && bluetoothAdapter != null) return bluetoothAdapter.isEnabled(); // 蓝牙状态已打开
        // Reports closed when permission was not confirmed or the device has no adapter, so
        // callers cannot tell those cases from a switched-off adapter.
        return false;
    }

    /**判断蓝牙是否可被搜索到*/
    @Override
    public boolean BlouetoothIsShow() {
        if (bluetoothJurisdiction && bluetoothAdapter != null) {
            // Only SCAN_MODE_CONNECTABLE_DISCOVERABLE counts as visible; connectable-only or none
            // returns false.
            if (bluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) return true;
        }
        return false;
    }

    /**手动打开蓝牙 */
    @Override
    public void OpenBlouetooth() {
        // enable() is called only when the adapter is off, so repeated calls are harmless; its
        // result is not checked, and the state change is reported later through
        // ACTION_STATE_CHANGED to the registered callback.
        if (bluetoothJurisdiction) {
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {bluetoothAdapter.enable();}
        }
    }
    /**手动关闭蓝牙 */
    @Override
    public void CloseBlouetooth() {
        if (bluetoothJurisdiction) {
            // Mirrors OpenBlouetooth: disable() runs only when the adapter is on, and the outcome
            // arrives as an ACTION_STATE_CHANGED broadcast.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {bluetoothAdapter.disable();}
        }
    }

    /**手动启动蓝牙设备被别人搜索到 */
    @Override
    public void OpenBloueToothDisplay(Context context) {
        // Requires both the permission flag and an enabled adapter; otherwise the call does
        // nothing at all.
        if (bluetoothJurisdiction && BlouetoothIsOpen()) {
            // Takes the default adapter again instead of the bluetoothAdapter field, and passes it
            // as the target of both reflective calls.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            try{
                //使用反射调用被隐藏的方法,设置其他用户在搜索我蓝牙时的搜索等待时间
                Method setDiscoverableTimeout =
                        BluetoothAdapter.class.getMethod(
                                "setDiscoverableTimeout", new Class[]{int.class});
                setDiscoverableTimeout.setAccessible(true);
                Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode",
                        new Class[]{int.class, int.class});
                setScanMode.setAccessible(true);

                // The timeout of 200 is set first and the same 200 is passed with the
                // connectable-discoverable mode.
                setDiscoverableTimeout.invoke(defaultAdapter, 200);
                setScanMode.invoke(defaultAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, 200);
            }catch (Exception e) {
                // Any exception from the lookup or invoke steps falls back to the system
                // discoverable request, started as an activity from the supplied context.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Set by RegisterBroadcast and replaced on each call, so only the latest listener receives
     * events from both the broadcast receiver and the GATT callback; every use checks it for null
     * and catches what it throws.
     */
    private BluetoothCallback bluetoothCallback;
    /**
     * Tracks contexts holding mBroadcastReceiver so each one registers it at most once and
     * unregisters it exactly once.
     */
    private final List<Context> registeredContexts = new ArrayList<>(); //已注册广播的context
    /**注册蓝牙广播 */
    @Override
    public void RegisterBroadcast(Context context, BaseActivity baseActivity, BluetoothCallback bluetoothCallback) {
        // The listener is replaced before the duplicate check, so a repeat call for an already
        // registered context still switches events to the new callback.
        this.bluetoothCallback = bluetoothCallback;
        // The filter and receiver are created once per instance. A context that already holds the
        // receiver is not registered again, since one unregister removes it.
        initIntentFilter();
        initBroadcastReceiver();
        // contains uses equals, so the same context object passed twice is registered only once.
        if (registeredContexts.contains(context)) return;
        registeredContexts.add(context);
        context.registerReceiver(mBroadcastReceiver, mIntentFilter);
        // Unregistering is tied to the activity's destroy hook; removing the context from the list
        // first makes a later RegisterBroadcast with it register again.
        baseActivity.setOnDestroyList(new Destroy() {
            @Override
            public void onDestroy() {
                //反注册
                if (mBroadcastReceiver != null && context != null && registeredContexts.remove(context)) {
                    context.unregisterReceiver(mBroadcastReceiver);
                }
            }
        });
    }


    /**搜索蓝牙设备 */
    @Override
    public void StartDiscovery() {
        // Results arrive as ACTION_FOUND, DISCOVERY_STARTED and DISCOVERY_FINISHED broadcasts, so
        // RegisterBroadcast must have run for the callback to see them.
        if (bluetoothJurisdiction && BlouetoothIsOpen()) {
            if (bluetoothAdapter != null) {
                Logs.v("蓝牙","开始蓝牙扫描");
                bluetoothAdapter.startDiscovery();
            }
        }
    }

    /**停止搜索蓝牙设备 */
    @Override
    public void StopDiscovery() {
        // Same guards as StartDiscovery; with permission missing or the adapter off it returns
        // without cancelling.
        if (bluetoothJurisdiction && BlouetoothIsOpen()) {
            if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
        }
    }



    /**
     * Taken once when the instance is built; every adapter method checks it for null except
     * BleConnectGatt, whose catch block turns a null adapter into a reported failure.
     */
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); //获取默认蓝牙适配器
    /**
     * Only one connection is held at a time. Each BleConnectGatt replaces it, and a failed or
     * ended connection clears it.
     */
    private BluetoothGatt bluetoothGatt = null; //BLE连接对象

    /**开始连接BLE蓝牙设备 */
    @Override
    public void BleConnectGatt(Context context,String address) {
        try {
            // A null or empty address returns silently, with no disconnect callback, unlike the
            // failures caught below.
            if (address == null || address.equals("")) return;
            // getRemoteDevice throws for a malformed address; that exception lands in the catch
            // below and is reported as BLEDisconnected with a null device.
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
            if (bluetoothDevice != null) {
                // The previous connection is closed before it is replaced, and its unsent packets
                // are dropped.
                if (bluetoothGatt != null) bluetoothGatt.close(); //关闭连接
                writePackets.clear();
                // From Android 6.0, TRANSPORT_LE forces a BLE link for dual-mode devices; older
                // versions use the plain overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//安卓版本大于等于6.0才需要
                    //指定使用BLE传输方式连接
                    bluetoothGatt = bluetoothDevice.connectGatt(context, false, bluetoothGattCallback , BluetoothDevice.TRANSPORT_LE);
                } else {
                    bluetoothGatt = bluetoothDevice.connectGatt(context, false, bluetoothGattCallback);
                }
                //请求更高的连接优先级，提高与蓝牙Gatt交互时的蓝牙连接速度，但是此方式可能会增加耗电量
                bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
        } catch (Exception e) {
            // Failures are printed and reported as a failed connection, with no device.
            e.printStackTrace();
            // The device argument is null because the failure may happen before any device is
            // resolved.
            if (bluetoothCallback != null){
                try {  bluetoothCallback.BLEDisconnected(null, BluetoothGatt.GATT_FAILURE, BluetoothGatt.STATE_DISCONNECTED); } catch (Exception e1) {e1.printStackTrace(); }
            }
        }
    }

    /**
     * Filled by onServicesDiscovered and replaced on every discovery; the read and write methods
     * return early while it is null, so they need discovery to have finished. It is not cleared on
     * disconnect; their bluetoothGatt null check stops use after that.
     */
    private List<ServiceItem> uuidLists = null;

    /**蓝牙通讯接收数据 */
    BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        // Success requires both GATT_SUCCESS and STATE_CONNECTED; on success the callback is told
        // first and service discovery starts, on anything else the connection is torn down.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // A successful status whose newState is not STATE_CONNECTED, such as a requested
            // disconnect, is handled like a failure below.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.STATE_CONNECTED) {
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    bluetoothLog("[连接状态更改] 连接成功 status:" + status + " newState:" + newState + " name:"+ gatt.getDevice().getName());
                    if (bluetoothCallback != null){
                        try {  bluetoothCallback.BLEConnected(gatt.getDevice(), status, newState); } catch (Exception e) {e.printStackTrace(); }
                    }
                    // The result arrives asynchronously in onServicesDiscovered below, which fills
                    // uuidLists.
                    gatt.discoverServices(); //搜索对应的Characteristic
                }
            } else {
                // Reached for a failing status and for a clean disconnect alike, so
                // BLEDisconnected covers both.
                bluetoothLog("[连接状态更改] 连接失败 status:" + status + " newState:" + newState + " name:"+ gatt.getDevice().getName());
                if (bluetoothCallback != null){
                    try {  bluetoothCallback.BLEDisconnected(gatt.getDevice(), status, newState); } catch (Exception e) {e.printStackTrace(); }
                }
                // Any non-success status or disconnect closes this connection, clears bluetoothGatt
                // and drops packets still waiting, so reconnecting needs a new BleConnectGatt call.
                gatt.close();  //连接失败后，关闭连接
                bluetoothGatt = null;
                writePackets.clear();
            }
        }

        /**发现服务 */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The status is not checked; the lists are built from whatever gatt.getServices
            // returns.
            super.onServicesDiscovered(gatt, status);
            bluetoothLog("发现服务 " + gatt.getDevice().getName());
            // Built in a local list and published in one assignment afterwards, so the read and
            // write methods never see a half-filled list.
            List<ServiceItem> uuidLists = new ArrayList<>();
            List<ServiceUuidItem> returnUuidLists = new ArrayList<>();
            List<BluetoothGattService> gattServices = gatt.getServices(); //获取设备Gatt服务集合
            for (BluetoothGattService gattService : gattServices) {
                List<BluetoothGattCharacteristic> gattChars = gattService.getCharacteristics(); //获取服务中包含的特征(协议)
                bluetoothLog("设备特征数量:" + gattChars.size());
                for (BluetoothGattCharacteristic gattChar : gattChars) {
                    int charaProp = gattChar.getProperties(); //获取特征的属性
                    UUID serviceUuid = gattService.getUuid();
                    UUID charaUuid = gattChar.getUuid();
                     // These property checks only log; every characteristic is added to both lists
                     // whatever its properties.
                     if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {//判断是否可读
                        bluetoothLog("read_chara_特征=" + charaUuid + "----read_service=" + serviceUuid);
                    }
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {// 判断是否可写
                        bluetoothLog("write_chara_特征=" + charaUuid + "----write_service=" + serviceUuid);
                    }
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                        bluetoothLog("write_chara_特征=" + charaUuid + "----write_service=" + serviceUuid);
                    }
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {// 判断是否支持通知
                        bluetoothLog("notify_chara_特征=" + charaUuid + "----notify_service=" + serviceUuid);
                    }
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                        bluetoothLog("indicate_chara_特征=" + charaUuid + "----indicate_service=" + serviceUuid);
                    }
                    // ServiceItem keeps the live service and characteristic objects used later for
                    // read and write; ServiceUuidItem carries only strings for the callback.
                    uuidLists.add(new ServiceItem(charaProp, gattService.getUuid(), gattChar.getUuid(),gattService,gattChar));
                    returnUuidLists.add(new ServiceUuidItem(charaProp, gattService.getUuid().toString(), gattChar.getUuid().toString()));
                }
            }
            BluetoothUtil.this.uuidLists = uuidLists;
            if (bluetoothCallback != null){
                // Called once per discovery with every characteristic of every service, in the
                // order the stack returned them.
                try {  bluetoothCallback.GetELEService(gatt.getDevice(),returnUuidLists); } catch (Exception e) {e.printStackTrace(); }
            }
        }

        /**返回蓝牙特征码端口数据 */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The value is passed on as uppercase hex; a null value becomes an empty string.
            super.onCharacteristicRead(gatt, characteristic, status);
            bluetoothLog("onCharacteristicRead() 读取  status=" + status + ",value=" + bytesToHexString(characteristic.getValue()) + " UUID:" + characteristic.getUuid() );
            if (bluetoothCallback != null){
                try {  bluetoothCallback.onCharacteristicRead(gatt.getDevice(),bytesToHexString(characteristic.getValue()),status); } catch (Exception e) {e.printStackTrace(); }
            }
        }

        /**写入蓝牙特征码端口数据 */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each write acknowledgement is forwarded first, then the next queued packet, if any,
            // is sent.
            super.onCharacteristicWrite(gatt, characteristic, status);
            bluetoothLog("onCharacteristicWrite() 写入  status=" + status + ",value=" + bytesToHexString(characteristic.getValue()));
            if (bluetoothCallback != null){
                try {  bluetoothCallback.onCharacteristicWrite(gatt.getDevice(),bytesToHexString(characteristic.getValue()),status); } catch (Exception e) {e.printStackTrace(); }
            }
            // 上一包写入完成后再发送下一包
            byte[] next = writePackets.poll();
            // The characteristic handed back by the stack gets the next packet as its value, and
            // this repeats until the queue is empty; the next packet is sent whatever the status
            // was.
            if (next != null) { characteristic.setValue(next); gatt.writeCharacteristic(characteristic); }
        }

        /**硬件返回的数据 */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications and indications arrive here once GetCharacteristicRead has subscribed,
            // and the value is forwarded as uppercase hex.
            super.onCharacteristicChanged(gatt, characteristic);
            bluetoothLog("onCharacteristicChanged() 硬件返回的数据  ,value=" + bytesToHexString(characteristic.getValue()));
            if (bluetoothCallback != null){
                try {  bluetoothCallback.onCharacteristicChanged(gatt.getDevice(),bytesToHexString(characteristic.getValue())); } catch (Exception e) {e.printStackTrace(); }
            }
        }

    };

    /** 客户端特征配置描述符，写入它才开启通知 */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**读取蓝牙特征码端口数据 */
    @Override
    public void GetCharacteristicRead(String serviceUuid,String charactUuid){
        // Nothing is read directly: it finds the characteristic and subscribes to it, and device
        // data then arrives through onCharacteristicChanged.
        bluetoothLog(" 读取特征码端口数据 serviceUuid:" + serviceUuid + " charactUuid:" + charactUuid );
        List<ServiceItem> uuidLists = this.uuidLists;
        // Returns before discovery has finished, after the connection ends, or when either UUID is
        // null.
        if (uuidLists == null || serviceUuid == null || charactUuid == null || bluetoothGatt == null) {
            bluetoothLog(" 读取特征码端口数据 数据为空");
            return;
        }

        ServiceItem result = null;
        for (ServiceItem item : uuidLists) {
           // UUIDs are compared as lowercase strings, so "0000FFE1-..." and "0000ffe1-..." match;
           // the first matching service and characteristic pair wins.
           if (item.getServiceUuid().toString().toLowerCase().equals(serviceUuid.toLowerCase()) && item.getCharaUuid().toString().toLowerCase().equals(charactUuid.toLowerCase())) {
               result = item;
               break;
           }
        }
        if (result == null) {
            bluetoothLog(" 读取特征码端口数据 读取特征码端口失败");
            return;
        }

        // This turns on local delivery of changes; the device itself only starts sending once the
        // configuration descriptor is written below.
        boolean setNotify = bluetoothGatt.setCharacteristicNotification(result.getCharacteristic(), true);//订阅Notification
        bluetoothLog(" 注册特征码: " + setNotify);
        if (setNotify) {
            // Only the client characteristic configuration descriptor (0x2902) is written. If
            // neither NOTIFY nor INDICATE is set, it is written with whatever value it already holds.
            for (BluetoothGattDescriptor descriptor : result.getCharacteristic().getDescriptors()) {
                // Null descriptors are skipped, and the characteristic's properties choose the
                // value: NOTIFY first, INDICATE only if NOTIFY is not set.
                if (descriptor != null && CLIENT_CONFIG.equals(descriptor.getUuid())) {
                    int charaProp = result.getCharacteristic().getProperties();
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    bluetoothGatt.writeDescriptor(descriptor); //写descriptor
                }
            }
        }
    }

    /**写入蓝牙特征码端口数据 */
    @Override
    public void SetCharacteristicWrite(String serviceUuid, String charactUuid, String data, Integer time){
        // time is a delay in milliseconds before the data is sent; null or zero sends right away
        // on the calling thread.
        bluetoothLog(" 写入特征码端口数据 serviceUuid:" + serviceUuid + " charactUuid:" + charactUuid + " data:" + data + " time:" + time);
        List<ServiceItem> uuidLists = this.uuidLists;
        // Same guards as the read path, plus a null data string.
        if (uuidLists == null || serviceUuid == null || charactUuid == null || bluetoothGatt == null || data == null) {
            bluetoothLog(" 写入特征码端口数据 数据为空");
            return;
        }

        ServiceItem result = null;
        for (ServiceItem item : uuidLists) {
            // Same case-insensitive first-match lookup as in GetCharacteristicRead.
            if (item.getServiceUuid().toString().toLowerCase().equals(serviceUuid.toLowerCase()) && item.getCharaUuid().toString().toLowerCase().equals(charactUuid.toLowerCase())) {
                result = item;
                break;
            }
        }
        if (result == null) {
            bluetoothLog(" 写入特征码端口数据 读取特征码端口失败");
            return;
        }

        BluetoothGattCharacteristic charaWrite = result.getCharacteristic();
        // Each delayed write creates its own Timer and runs on that timer's thread, so two delayed
        // writes can reach SetCharacteristicData in any order their delays allow.
        if (time != null && time > 0) {
            TimerTask task = new TimerTask(){
                @Override
                public void run() {
                    SetCharacteristicData(charaWrite,data);
                }
            };
            new Timer().schedule(task, time);
        } else {
            SetCharacteristicData(charaWrite,data);
        }
    }
    /** 分包写入时还未发送的包，每包在上一包写入完成(onCharacteristicWrite)后发送 */
    private final Queue<byte[]> writePackets = new ConcurrentLinkedQueue<>();
    /**按每包20字节分包写入数据 */
    private void SetCharacteristicData(BluetoothGattCharacteristic charaWrite,String data){
        // Hex text is decoded first; null, empty or odd-length text gives null and nothing is
        // sent.
        byte[] writeData = hexStringToBytes(data);
        // The field is read once, since a failed connection may clear it from another thread.
        BluetoothGatt bluetoothGatt = this.bluetoothGatt;
        if (writeData == null || bluetoothGatt == null) {
            bluetoothLog(" 写入特征码端口数据 数据为空");
            return;
        }
        bluetoothLog("传输数据长度: " + writeData.length);
        // Exactly 20 bytes still goes as a single write; only longer data is split.
        if (writeData.length > 20) {
            bluetoothLog("writeData: length=" + writeData.length);
            // Rounds the packet count up: 45 bytes gives 45 / 20 = 2 with remainder 5, so 3
            // packets.
            int packageCount = writeData.length % 20 != 0 ? writeData.length / 20 + 1 : writeData.length / 20;
            byte[] temp;
            for (int index = 0; index < packageCount; index++) {
                // The last packet takes what remains: for 45 bytes, index 2 copies 45 - 40 = 5
                // bytes from offset 40, after two full packets of 20.
                if (index == packageCount - 1) {
                    temp = new byte[writeData.length - index * 20];
                    System.arraycopy(writeData, index * 20, temp, 0, writeData.length - index * 20);
                } else {
                    temp = new byte[20];
                    System.arraycopy(writeData, index * 20, temp, 0, 20);
                }
                // Packets are queued and only the first is written here. The stack rejects a
                // write while another is pending, so onCharacteristicWrite sends each next one,
                // reusing the same characteristic object with its value overwritten.
                writePackets.add(temp);
                bluetoothLog("第" + (index + 1) + "次发送数据 length:" + temp.length);
            }
            // Only the head of the queue is written here. Packets still queued from an earlier
            // long write stay ahead of the new ones, so the oldest packet goes first.
            charaWrite.setValue(writePackets.poll());
            bluetoothGatt.writeCharacteristic(charaWrite);
        } else {
            bluetoothLog("发送数据 length:" + writeData.length);
            charaWrite.setValue(writeData);
            bluetoothGatt.writeCharacteristic(charaWrite);
        }
        // Logged once the first packet is handed to the stack; the rest are still queued for
        // onCharacteristicWrite.
        bluetoothLog("发送完成 " + writeData.length);
    }

    /**
     * Built once on first registration and shared by every registered context.
     */
    private IntentFilter mIntentFilter; //蓝牙过滤器
    /**
     * One receiver instance serves every registered context, which is why each context may hold it
     * only once.
     */
    private BroadcastReceiver mBroadcastReceiver; //蓝牙广播接受者

    /**注册蓝牙过滤器 */
    private void initIntentFilter(){
        // The null check keeps later RegisterBroadcast calls from rebuilding the filter the
        // receiver is already registered with.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mIntentFilter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            mIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            mIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        }
    }

    /**注册蓝牙广播接受者 */
    private void initBroadcastReceiver(){
        // Created once, so the instance unregistered on destroy is the same one that was
        // registered.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each branch logs and forwards one action to the current bluetoothCallback;
                    // actions without a branch, such as ACTION_REQUEST_ENABLE, are ignored.
                    String action = intent.getAction();
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        // 蓝牙搜索到设备
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // The name and address of the found device are logged before the callback
                        // receives the whole BluetoothDevice.
                        bluetoothLog("搜索到了设备 " + device.getName() + " " + device.getAddress() + " " + Arrays.toString(device.getUuids()));
                        if (bluetoothCallback != null){
                            try {  bluetoothCallback.ActionFound(device); } catch (Exception e) {e.printStackTrace(); }
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                        // 蓝牙开始搜索
                        bluetoothLog("蓝牙开始搜索 ");
                        if (bluetoothCallback != null){
                            try {  bluetoothCallback.ActionDiscoveryStarted(); } catch (Exception e) {e.printStackTrace(); }
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        // 蓝牙搜索完毕
                        bluetoothLog("搜索完毕 ");
                        if (bluetoothCallback != null){
                            try {  bluetoothCallback.ActionDiscoveryFinished(); } catch (Exception e) {e.printStackTrace(); }
                        }
                    } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                        // 蓝牙状态发生变化
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        // A missing extra yields ERROR, which matches none of the four states, so
                        // nothing is forwarded.
                        if(state == BluetoothAdapter.STATE_OFF){
                            // 蓝牙已关闭
                            bluetoothLog("手机蓝牙已关闭 ");
                            if (bluetoothCallback != null){
                                try {  bluetoothCallback.BluetoothAdapterStateOff(); } catch (Exception e) {e.printStackTrace(); }
                            }
                        } else if(state == BluetoothAdapter.STATE_TURNING_OFF){
                            // 蓝牙正在关闭
                            bluetoothLog("手机蓝牙正在关闭 ");
                            if (bluetoothCallback != null){
                                try {  bluetoothCallback.BluetoothAdapterStateTurningOff(); } catch (Exception e) {e.printStackTrace(); }
                            }
                        } else if(state == BluetoothAdapter.STATE_ON){
                            // 蓝牙已开启
                            bluetoothLog("手机蓝牙已开启 ");
                            if (bluetoothCallback != null){
                                try {  bluetoothCallback.BluetoothAdapterStateOn(); } catch (Exception e) {e.printStackTrace(); }
                            }
                        } else if(state == BluetoothAdapter.STATE_TURNING_ON){
                            // 蓝牙正在开启
                            bluetoothLog("手机蓝牙正在开启 ");
                            if (bluetoothCallback != null){
                                try {  bluetoothCallback.BluetoothAdapterStateTurnigOn(); } catch (Exception e) {e.printStackTrace(); }
                            }
                        }
                    } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                        // 配对状态发生变化
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // The default -1 matches no bond state, so such a broadcast is only
                        // received and ignored.
                        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                        if (BluetoothDevice.BOND_NONE == state) {
                            bluetoothLog("删除配对 " + device.getName()+ " "+ device.getAddress());
                            if (bluetoothCallback != null){
                                try {  bluetoothCallback.BondNone(device); } catch (Exception e) {e.printStackTrace(); }
                            }
                        } else if (BluetoothDevice.BOND_BONDING == state) {
                            bluetoothLog("正在配对 " + device.getName()+ " "+ device.getAddress());
                            if (bluetoothCallback != null){
                                try {  bluetoothCallback.BondBonding(device); } catch (Exception e) {e.printStackTrace(); }
                            }
                        } else if (BluetoothDevice.BOND_BONDED == state) {
                            bluetoothLog("配对成功 " + device.getName()+ " "+ device.getAddress());
                            if (bluetoothCallback != null){
                                try {  bluetoothCallback.BondBonded(device); } catch (Exception e) {e.printStackTrace(); }
                            }
                        }
                    } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        // 蓝牙连接
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // ACL events cover any link at the system level, not only the GATT
                        // connection this class opens.
                        bluetoothLog("设备连接成功 " + device.getName()+ " "+ device.getAddress());
                        if (bluetoothCallback != null){
                            try {  bluetoothCallback.ActionAclConnected(device); } catch (Exception e) {e.printStackTrace(); }
                        }
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        // 蓝牙连接断开
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        bluetoothLog("设备连接断开 " + device.getName() +" "+ device.getAddress());
                        if (bluetoothCallback != null){
                            try {  bluetoothCallback.ActionAclDisconnected(device); } catch (Exception e) {e.printStackTrace(); }
                        }
                    }
                }
            };
        }
    }

    /**数组转String ox*/
    public static String bytesToHexString(byte[] bArray) {
        // Null returns an empty string, the same as an empty array.
        if (bArray == null) return "";
        StringBuilder sb = new StringBuilder(bArray.length);
        for (byte b : bArray) {
            // Masking with 0xFF avoids sign extension: byte -1 becomes 255, giving "ff" and then
            // "FF"; byte 5 gives "5", padded to "05".
            String sTemp = Integer.toHexString(0xFF & b);
            if (sTemp.length() < 2) sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**String转数组 ox*/
    public static byte[] hexStringToBytes(String hexString) {
        // Null, empty or odd-length input returns null.
        if (hexString == null || hexString.equals("") || hexString.length() % 2 != 0) return null;
        hexString = hexString.toLowerCase();
        // Two hex digits make one byte, so "0AFF" gives a 2-byte array.
        byte[] byteArray = new byte[hexString.length() >> 1];
        int index = 0;
        for (int i = 0; i < hexString.length(); i++) {
            // index grows by 2 while i grows by 1, so when i reaches half the length, index passes
            // the end and the method returns before writing past the array. For "0AFF": i=0 reads
            // "0A", i=1 reads "FF", i=2 has index 4 and returns.
            if (index > hexString.length() - 1) return byteArray;
            byte highDit = (byte) (Character.digit(hexString.charAt(index), 16) & 0xFF);
            byte lowDit = (byte) (Character.digit(hexString.charAt(index + 1), 16) & 0xFF);
            // The first digit becomes the high nibble: "0A" gives 0 << 4 | 10 = 0x0A.
            byteArray[i] = (byte) (highDit << 4 | lowDit);
            index += 2;
        }
        return byteArray;
    }

    /**
     * Every message from this class is logged under the same tag through Logs.v.
     */
    private void bluetoothLog(String key){Logs.v("蓝牙",key); }
}
