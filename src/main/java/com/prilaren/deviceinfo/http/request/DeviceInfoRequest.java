package com.prilaren.deviceinfo.http.request;

/**
 * Body of the device-info upload for a CPU no table knows.
 */
public class DeviceInfoRequest {
    public String model;
    public String marketName;
    public String brand;
    public String manufacturer;
    public String product;
    public String device;
    public String board;
    public String cpuBrand;
    public String cpuName;
    public String hardware;
    public String platform;
    public String jsonModel;
}
