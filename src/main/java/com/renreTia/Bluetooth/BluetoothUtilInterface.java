package com.renreTia.Bluetooth;

import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Bluetooth.bean.BluetoothCallback;

/**
 * 蓝牙功能
 */
public interface BluetoothUtilInterface {
    /** 判断是否获取权限 */
    boolean BlouetoothIsJurisdiction(Context context);

    /** 获取蓝牙权限 */
    void getBlouetoothJurisdiction(BaseActivity baseActivity);

    /** 判断蓝牙是否打开 */
    boolean BlouetoothIsOpen();

    /** 判断蓝牙是否可被搜索到 */
    boolean BlouetoothIsShow();

    /** 手动打开蓝牙 */
    void OpenBlouetooth();

    /** 手动关闭蓝牙 */
    void CloseBlouetooth();

    /** 手动启动蓝牙设备被别人搜索到 */
    void OpenBloueToothDisplay(Context context);

    /** 注册蓝牙广播，activity销毁时反注册 */
    void RegisterBroadcast(Context context, BaseActivity baseActivity, BluetoothCallback bluetoothCallback);

    /** 搜索蓝牙设备 */
    void StartDiscovery();

    /** 停止搜索蓝牙设备 */
    void StopDiscovery();

    /** 开始连接BLE蓝牙设备 */
    void BleConnectGatt(Context context, String address);

    /** 订阅蓝牙特征码端口通知 */
    void GetCharacteristicRead(String serviceUuid, String charactUuid);

    /**
     * 写入蓝牙特征码端口数据
     * @param data 十六进制字符串
     * @param time 延时毫秒，null或不大于0时立即写入
     */
    void SetCharacteristicWrite(String serviceUuid, String charactUuid, String data, Integer time);
}
