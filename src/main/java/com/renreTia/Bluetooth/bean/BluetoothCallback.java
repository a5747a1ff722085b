package com.renreTia.Bluetooth.bean;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * BluetoothUtil的回调。广播类方法默认什么都不做，BLE连接与数据方法必须实现。
 */
public abstract class BluetoothCallback {
    /** 蓝牙已关闭 */
    public void BluetoothAdapterStateOff() {
    }

    /** 蓝牙正在关闭 */
    public void BluetoothAdapterStateTurningOff() {
    }

    /** 蓝牙已开启 */
    public void BluetoothAdapterStateOn() {
    }

    /** 蓝牙正在开启 */
    public void BluetoothAdapterStateTurnigOn() {
    }

    /** 搜索到设备 */
    public void ActionFound(BluetoothDevice bleBluetoothDevice) {
    }

    /** 开始搜索 */
    public void ActionDiscoveryStarted() {
    }

    /** 搜索完毕 */
    public void ActionDiscoveryFinished() {
    }

    /** 删除配对 */
    public void BondNone(BluetoothDevice device) {
    }

    /** 正在配对 */
    public void BondBonding(BluetoothDevice device) {
    }

    /** 配对成功 */
    public void BondBonded(BluetoothDevice device) {
    }

    /** 设备连接 */
    public void ActionAclConnected(BluetoothDevice device) {
    }

    /** 设备连接断开 */
    public void ActionAclDisconnected(BluetoothDevice device) {
    }

    /** BLE连接成功 */
    public abstract void BLEConnected(BluetoothDevice blueToothDevice, int status, int newState);

    /** BLE连接失败或断开 */
    public abstract void BLEDisconnected(BluetoothDevice blueToothDevice, int status, int newState);

    /** 发现服务，每个特征一项 */
    public abstract void GetELEService(BluetoothDevice bluetooth_gatt, List<ServiceUuidItem> ServiceUUIdlist);

    /** 写入结果，数据为十六进制 */
    public abstract void onCharacteristicWrite(BluetoothDevice bluetooth_gatt, String result, int status);

    /** 读取结果，数据为十六进制 */
    public abstract void onCharacteristicRead(BluetoothDevice bluetooth_gatt, String mWrite, int status);

    /** 硬件返回的数据，十六进制 */
    public abstract void onCharacteristicChanged(BluetoothDevice bluetooth_gatt, String mRead);
}
