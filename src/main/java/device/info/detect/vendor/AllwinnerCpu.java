package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Allwinner CPUs; the table is read once from allwinner.json.
 */
public class AllwinnerCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans10 == null) {
            manager.cpuBeans10 = manager.loadCpuBeans("allwinner.json");
        }
        return manager.cpuBeans10;
    }
}
