package top.drararen.blackbox.entity.pm;

/**
 * Stand-in for the virtual-app engine's install result (top.drararen.blackbox, not served): whether
 * the install into the engine worked and, when not, why.
 */
public class InstallResult {
    public boolean success;
    public String packageName;
    public String msg;

    public InstallResult(String packageName, boolean success, String msg) {
        this.packageName = packageName;
        this.success = success;
        this.msg = msg;
    }
}
