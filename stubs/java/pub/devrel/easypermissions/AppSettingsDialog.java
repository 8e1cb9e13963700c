// Stand-in for EasyPermissions (pub.devrel.easypermissions): a dialog telling the user to grant a
// permission in the system settings; "去设置" opens this app's settings screen.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

	private final AlertDialog.Builder builder;

	private AppSettingsDialog(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	public void show() {
		builder.show();
	}

	public static class Builder {
		private final AlertDialog.Builder builder;

		public Builder(Activity activity) {
			builder = new AlertDialog.Builder(activity).setNegativeButton("取消", null).setPositiveButton("去设置",
					(d, which) -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							Uri.fromParts("package", activity.getPackageName(), null))));
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setRationale(String rationale) {
			builder.setMessage(rationale);
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(builder);
		}
	}
}
