package device.info.detect.vendor;

import com.prilaren.deviceinfo.cpu.CpuBean;

import app.config2.ConfigManager;

import java.util.List;

/**
 * Marvell CPUs; the table is read once from marvell.json.
 */
public class MarvellCpu extends CpuDetector {
    @Override
    public List<CpuBean> getCpuBeans() {
        ConfigManager manager = ConfigManager.ConfigManagerHolder.instance;
        if (manager.cpuBeans7 == null) {
            manager.cpuBeans7 = manager.loadCpuBeans("marvell.json");
        }
        return manager.cpuBeans7;
    }
}
