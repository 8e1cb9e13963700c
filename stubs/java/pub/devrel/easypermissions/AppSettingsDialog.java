// Stand-in for EasyPermissions (pub.devrel.easypermissions): a dialog telling the user to grant a
// permission in the system settings; "去设置" opens this app's settings screen.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

	private final Activity activity;
	private final String title;
	private final String rationale;

	private AppSettingsDialog(Activity activity, String title, String rationale) {
		this.activity = activity;
		this.title = title;
		this.rationale = rationale;
	}

	public void show() {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(rationale)
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public static class Builder {
		private final Activity activity;
		private String title;
		private String rationale;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setRationale(String rationale) {
			this.rationale = rationale;
			return this;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(activity, title, rationale);
		}
	}
}
