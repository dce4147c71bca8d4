package com.ixvoro.weiyang.interfaces;

import java.util.List;

/**
 * 动态权限申请的结果
 */
public interface PermissionListener {
    /** 全部授权 */
    void onGranted();

    /** 被拒绝的权限 */
    void onDenied(List<String> deniedPermission);
}
