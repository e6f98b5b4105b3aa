package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Samsung CPUs; the table is read once from samsung.json.
 */
public class SamsungCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans5 == null) {
            manager.cpuBeans5 = manager.loadCpuBeans("samsung.json");
        }
        return manager.cpuBeans5;
    }
}
