package device.info;

/**
 * 设备分级信息
 */

public class DeviceLevel {
    /**
     * 设备 rank 值
     */
    public int rank;
    /**
     * 设备内存 (单位 GB)
     */
    public float memoryGb;
}
