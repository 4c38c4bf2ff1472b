package com.branero.sj_check.update;

/**
 * 更新配置
 */
public class UpdateConfig {
	//版本更新信息地址
	public static String updateUrl = "http://www.app-vendor.example/Public/Apk/update.xml";

	//不同的apk需要修改，更新需要通过它来比较版本号
	public static String packageName = "com.branero.sj_check" ;
}
