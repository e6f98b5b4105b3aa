package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * HiSilicon CPUs; the table is read once from hisilicon.json.
 */
public class HiSiliconCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans6 == null) {
            manager.cpuBeans6 = manager.loadCpuBeans("hisilicon.json");
        }
        return manager.cpuBeans6;
    }
}
