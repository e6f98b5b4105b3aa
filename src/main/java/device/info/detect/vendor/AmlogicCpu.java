package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Amlogic CPUs; the table is read once from amlogic.json.
 */
public class AmlogicCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans9 == null) {
            manager.cpuBeans9 = manager.loadCpuBeans("amlogic.json");
        }
        return manager.cpuBeans9;
    }
}
