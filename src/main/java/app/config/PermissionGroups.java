package app.config;

import android.Manifest;

/**
 * <p>
 *     权限组:设置权限组件
 * </p>
 * <p>
 *      1.{@link #baseAppPermissions} 基本权限: 包含存储、设备信息、定位
 *      2.{@link #cameraStoragePermissions} 相机权限：包含拍照、存储
 *      3.{@link #locationPermissions} 定位权限
 *      4.{@link #cameraPermissions} 拍照权限
 *      5.{@link #phonePermissions} 获取设备信息权限
 * </p>
 */

public class PermissionGroups {

    /**
     * 需要申请的应用基本权限组: 存储权限,设备权限,定位权限
     */
    public static String[] baseAppPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 需要申请的拍照、存储权限
     */
    public static String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 需要申请定位权限
     */
    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 需要申请的相机权限
     */
    public static String[] cameraPermissions = {
            Manifest.permission.CAMERA};

    /**
     * 获取设备信息权限
     */
    public static String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE};
}
