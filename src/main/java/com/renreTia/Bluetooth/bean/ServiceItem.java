/*
 * Immutable pairing of one GATT characteristic with its service. Both UUIDs are stored alongside
 * the live Bluetooth objects, and the getters expose the two UUIDs and the characteristic so a
 * match by UUID leads straight to the object.
 */
package com.renreTia.Bluetooth.bean;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * 一个服务下的一个特征，BluetoothUtil内部用来查找读写端口
 */
public class ServiceItem {
    private final int properties; //特征属性
    private final UUID serviceUuid;
    private final UUID charaUuid;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic characteristic;

    public ServiceItem(int properties, UUID serviceUuid, UUID charaUuid, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        this.properties = properties;
        this.serviceUuid = serviceUuid;
        this.charaUuid = charaUuid;
        this.service = service;
        this.characteristic = characteristic;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharaUuid() {
        return charaUuid;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }
}
