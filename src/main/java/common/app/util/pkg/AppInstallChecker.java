/*
 * Looks up an installed application's info by package name, delegating entirely to
 * PackageMgr.getInstalledApplication.
 */
package common.app.util.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.lmbang.content.pm.PackageMgr;

public class AppInstallChecker {
	public static ApplicationInfo findInstalledPackage(Context context, String packageName) {
		return PackageMgr.getInstalledApplication(context, packageName);
	}
}
