/*
 * Started service that downloads an APK from the "url" extra into the cache directory on a worker
 * thread. Unless "showNotifition" is false, it shows a progress notification. It then launches the
 * package installer and stops itself. The isDowning flag makes starts that arrive mid-download do
 * nothing, and the finally block clears the flag whether the download succeeds or fails.
 */
package com.talbetec.edu.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.talbetec.edu.R;
import com.talbetec.edu.util.CommonMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("Registered")
public class VersionUpdateService extends Service {
	
	private NotificationManager nm;
	private Notification noti;

	private boolean isDowning;
	private boolean showNotifition;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Under START_STICKY the system may restart the service with a null intent; in that case
		// no download starts.
		if (intent != null){
			String url = intent.getExtras().getString("url");
			showNotifition = intent.getBooleanExtra("showNotifition", true);
			// A second start during a download is ignored.
			if(url != null && !isDowning) {
				isDowning = true;
				getApk(url);
			}
		}
		return START_STICKY;

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/* 下载apk */
	private void getApk(final String url) {
		// Without a usable cache directory, the flag is cleared and nothing is downloaded.
		String path = CommonMethod.getCachePath(); //apk更新数据保存在缓存目录
		if(path == null || "".equals(path.trim())) {
			isDowning = false;
			return;
		}
		final String savePath = path;
		
		new Thread(new Runnable() {
			public void run() {
				//显示通知
				if(showNotifition) { 
					// The progress bar starts at 0 of 100. Notify and cancel both use the id
					// R.string.update_text, so every update replaces this one notification.
					noti = new Notification();
					noti.icon = R.drawable.logo;
					noti.tickerText = getResources().getString(R.string.start_down);
					noti.defaults = Notification.DEFAULT_SOUND;
					RemoteViews contentview = new RemoteViews(getPackageName(), R.layout.updateversion_main);
					contentview.setProgressBar(R.id.update_progress, 100, 0, false);
					noti.contentView = contentview;
					PendingIntent contentIntent = PendingIntent.getActivity(VersionUpdateService.this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
					noti.contentIntent = contentIntent;
					nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					nm.notify(R.string.update_text, noti);
					noti.defaults = 32;
				}

				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;

				try {
					URL sourceUrl = new URL(url);
					conn = (HttpURLConnection) sourceUrl.openConnection();
					// 20-second connect timeout and 10-minute read timeout for large APKs.
					conn.setConnectTimeout(20 * 1000);
					conn.setReadTimeout(600 * 1000);
					is = conn.getInputStream();
					// getContentLength returns -1 when the server sends no length. The computed
					// progress is then negative, never exceeds lastSize, and the bar stays at 0.
					int totalSize = conn.getContentLength();
					int currentSize = 0, lastSize = 0;
					// A fixed file name, so each download overwrites the previous one.
					File file = new File(savePath + File.separator + "ToyoTa.apk");
					fos = new FileOutputStream(file);
					byte[] data = new byte[4096];
					int readSize;
					while ((readSize = is.read(data)) != -1) {
						fos.write(data, 0, readSize);
						if(showNotifition) {
							currentSize += readSize;
							// For an 8,000,000-byte file: after 40,960 bytes, 40960/8000000*100 =
							// 0.512, which truncates to 0. After 80,000 bytes it reaches 1, and
							// the notification updates.
							int progress = (int) (currentSize * 1.0 / totalSize * 100);
							// The notification is only refreshed when the whole percentage rises,
							// which caps updates at about 100.
							if (progress > lastSize && noti != null && nm != null) {
								noti.contentView.setProgressBar(R.id.update_progress, 100, progress, false);
								nm.notify(R.string.update_text, noti);
								lastSize = progress;
							}
						}
					}

					if(showNotifition) {
						nm.cancel(R.string.update_text); //取消通知
						noti = null;
						nm = null;
					}

					is.close();
					fos.close();

					// ACTION_VIEW with the APK MIME type opens the installer. NEW_TASK is required
					// when starting an activity from a Service context.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(
							Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
					if (nm != null)
						nm.cancel(R.string.update_text); //下载失败，取消通知
				} finally {
					// Runs on both success and failure: clears the flag, disconnects, closes the
					// streams and stops the service.
					isDowning = false;
					if(conn != null)
						conn.disconnect();
					try {
						if (is != null) is.close();
						if (fos != null) fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					stopSelf();
				}

			}
		}).start();
	}


}
