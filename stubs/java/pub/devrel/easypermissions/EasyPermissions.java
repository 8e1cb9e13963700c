// Stand-in for EasyPermissions (pub.devrel.easypermissions): runtime permissions through the
// platform's own checks and requests. A rationale is shown first when the platform says one should
// be; the request result is handed on to PermissionCallbacks receivers.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks the platform for the permissions; the answer comes to the activity's
	 * onRequestPermissionsResult. When the platform says a rationale should be shown, the
	 * rationale is shown first: "确定" goes on to the request, "取消" counts as denied.
	 */
	public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
		if (!somePermissionPermanentlyDenied(activity, Arrays.asList(perms))) {
			new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
					.setPositiveButton("确定", (d, which) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
					.setNegativeButton("取消", (d, which) -> {
						if (activity instanceof PermissionCallbacks) {
							((PermissionCallbacks) activity).onPermissionsDenied(requestCode, Arrays.asList(perms));
						}
					}).show();
		} else {
			ActivityCompat.requestPermissions(activity, perms, requestCode);
		}
	}

	/** Splits the result into granted and denied and tells each PermissionCallbacks receiver. */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
												  Object... receivers) {
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			(grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
		}
		for (Object receiver : receivers) {
			if (!granted.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty()) {
				((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
			}
		}
	}

	/**
	 * Whether the user has said "don't ask again" for one of these (denied) permissions: the
	 * platform then no longer wants a rationale shown for it.
	 */
	public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> deniedPerms) {
		for (String perm : deniedPerms) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
				return true;
			}
		}
		return false;
	}
}
