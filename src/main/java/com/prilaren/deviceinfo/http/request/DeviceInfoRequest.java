package com.prilaren.deviceinfo.http.request;

/**
 * Body of the device-info upload for a CPU the ranking tables do not know.
 */
public class DeviceInfoRequest {
    public String model;
    public String marketName;
    public String cpuName;
    public String platform;
    public String brand;
    public String manufacturer;
    public String product;
    public String device;
    public String board;
    public String cpuBrand;
    public String hardware;
    public String jsonModel;
}
