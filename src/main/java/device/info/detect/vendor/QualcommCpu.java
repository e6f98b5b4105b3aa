package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Qualcomm CPUs; the table is read once from qualcomm.json.
 */
public class QualcommCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans3 == null) {
            manager.cpuBeans3 = manager.loadCpuBeans("qualcomm.json");
        }
        return manager.cpuBeans3;
    }
}
