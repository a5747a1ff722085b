/*
 * Immutable text form of one service and characteristic pair plus its property value. It holds no
 * live Bluetooth objects, so callers can list and compare UUIDs as strings.
 */
package com.renreTia.Bluetooth.bean;

/**
 * 交给调用者的服务/特征UUID文本
 */
public class ServiceUuidItem {
    private final int properties; //特征属性
    private final String serviceUuid;
    private final String charaUuid;

    public ServiceUuidItem(int properties, String serviceUuid, String charaUuid) {
        this.properties = properties;
        this.serviceUuid = serviceUuid;
        this.charaUuid = charaUuid;
    }

    public int getProperties() {
        return properties;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getCharaUuid() {
        return charaUuid;
    }
}
