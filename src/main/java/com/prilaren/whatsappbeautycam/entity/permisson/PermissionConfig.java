/*
 * Bundles a permission string with three int values for its title, description and icon, all set
 * by the constructor as public fields.
 */
package com.prilaren.whatsappbeautycam.entity.permisson;

public class PermissionConfig {
    // 权限标题
    public int titleId;
 
    // 权限描述
    public int desId;
 
    // 权限图标
    public int icon;
 
    // 权限类型
    public String permission;
 
    public PermissionConfig(int titleId, int desId, int icon, String permission) {
        this.titleId = titleId;
        this.desId = desId;
        this.icon = icon;
        this.permission = permission;
    }

}
