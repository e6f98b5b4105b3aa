package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Rockchip CPUs; the table is read once from rockchip.json.
 */
public class RockchipCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans2 == null) {
            manager.cpuBeans2 = manager.loadCpuBeans("rockchip.json");
        }
        return manager.cpuBeans2;
    }
}
