/*
 * Downloads an update APK with HTTP GET on an RxJava io thread, writing it to fentenix.apk in the
 * external cache directory. It emits DownLoad snapshots to a main-thread consumer. Each snapshot
 * from the read loop carries only byte counts and drives the horizontal progress dialog. The last
 * snapshot is emitted after the streams close and adds the file path and the success flag. On
 * success the consumer closes the dialog, then checks the APK's package name and signing
 * certificates against the running app. It then launches the system installer or deletes the file.
 * A non-200 reply or any thrown error only closes the dialog and logs.
 */
package com.fentenix.search.hysearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.fentenix.search.Constant;
import com.fentenix.search.bean.UpdateVersionBean;
import com.fentenix.search.utils.L;
import com.fentenix.search.utils.WriteLogFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DwonLoadUtil {
    private ProgressDialog downLoaddialog;
    private Context context;

    /**
     * context supplies the dialog, the cache directory, the PackageManager and startActivity, so
     * it must be able to show a dialog, which in practice means an Activity.
     */
    public DwonLoadUtil(Context context) {
        this.context = context;
        initView();
    }
    private void initView() {
        downLoaddialog = new ProgressDialog(context);
        downLoaddialog.setTitle("正在下载最新安装包");
        // Only the horizontal style draws the bar that setMax and setProgress drive below.
        downLoaddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }


    /**
     * Only failures while building the stream land here. Failures during the download reach
     * subscribe()'s error consumer, which logs them and closes the dialog.
     */
    public void downLoadApk(UpdateVersionBean updateVersion) {
        try {
            // filename is used as the complete URL string.
            download(updateVersion.filename);
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogFile.writeLog(e.toString(), getClass().getName(), true);

        }
    }

    private void download(final String apkUrl) {

        Observable.create(new ObservableOnSubscribe<DownLoad>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DownLoad> e) throws Exception {
                // A malformed URL throws here inside subscribe, so RxJava sends it to the error
                // consumer, not to downLoadApk's catch.
                URL url = new URL(apkUrl);
                L.e("tag", "---------------》》》apk下载地址==" + url.toString());
                L.e("tag", "---------------》》》apk下载地址==" + apkUrl);
                InputStream is = null;
                OutputStream os = null;
                HttpURLConnection hcont = (HttpURLConnection) url.openConnection();
                hcont.setRequestMethod("GET");
                // Each limit is 5 seconds, one for connecting and one for each read. A stalled
                // server raises SocketTimeoutException, which ends up in the error consumer.
                hcont.setConnectTimeout(5000);
                hcont.setReadTimeout(5000);
                hcont.connect();
                int responseCode = hcont.getResponseCode();
                DownLoad d = new DownLoad();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = hcont.getInputStream();
                    // -1 when the server sends no Content-Length; reading to the end then counts
                    // as success below.
                    int contentLength = hcont.getContentLength();
                    // The name is fixed, so each download overwrites the previous file.
                    // getExternalCacheDir returns null when shared storage is unavailable, and the
                    // resulting exception goes to the error consumer.
                    String path = context.getExternalCacheDir().getPath() + "/fentenix.apk";
                    os = new FileOutputStream(path);
                    d.setApkLength(contentLength);
                    d.setApkPath(path);
                    d.setResponseCode(responseCode);
                    int length = -1;
                    int downLoadLength = 0;
                    byte[] bytes = new byte[1024];
                    while ((length = is.read(bytes)) != -1) {
                        os.write(bytes, 0, length);
                        downLoadLength += length;
                        // One event per read of up to 1024 bytes; a 10 MB file emits about 10,240
                        // progress events. Each is a new object: the observer reads it later, and a
                        // shared one would already say success, installing once per queued event.
                        DownLoad progress = new DownLoad();
                        progress.setApkLength(contentLength);
                        progress.setResponseCode(responseCode);
                        progress.setApkDownLoadLength(downLoadLength);
                        e.onNext(progress);
                    }
                    // Only the final snapshot gets the path and the success flag. Progress
                    // snapshots leave them null and false.
                    d.setApkDownLoadLength(downLoadLength);
                    is.close();
                    os.close();
                    os.flush();
                    // Success requires the byte count to equal Content-Length exactly, or any
                    // count when there is none. The final onNext below then triggers the
                    // signature check and install.
                    if (d.getApkLength() < 0 || d.getApkLength() == d.getApkDownLoadLength()) {
                        d.setDownLoadSuccess(true);

                    }
                } else {
                    d.setDownLoadSuccess(false);
                    d.setResponseCode(responseCode);
                }
                // On a 200 reply this carries the path and the outcome. On any other status it
                // carries only the code, which sends the consumer to its failure branch.
                e.onNext(d);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownLoad>() {
            @Override
            public void accept(@NonNull DownLoad down) throws Exception {
                // Progress snapshots also carry 200, so this branch serves both progress and the
                // final result.
                if (down.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // A final snapshot whose byte count misses Content-Length is not a success, so
                    // it is handled like a progress snapshot.
                    if (down.isDownLoadSuccess()) {
                        downLoaddialog.dismiss();
                        // Installing only when package name and certificates match the running app
                        // keeps a differently signed file from reaching the installer.
                        if (isSignedLikeThisApp(down.getApkPath())) {
                            setupApk(down.getApkPath());
                        } else {
                            L.e("tag", "------------------->>>安装包签名不一致");
                            new File(down.getApkPath()).delete();
                        }

                    } else {

                        downLoaddialog.setMax(100);
                        // The float cast happens before the division, so this is not integer
                        // division, which would give 0 until the last byte. Example: 512,000 of
                        // 2,048,000 bytes gives 0.25 × 100 = 25.
                        float l = (float) down.getApkDownLoadLength() / down.getApkLength() * 100.0F;
                        L.e("tag", "----------->>下载百分比" + l);
                        downLoaddialog.setProgress((int) l);
                        downLoaddialog.show();
                    }

                } else {
                    L.e("tag", "------------------->>>下载,失败");
                    downLoaddialog.dismiss();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                L.e("tag", "------------------->>>下载,失败" + throwable);
                downLoaddialog.dismiss();
                // This anonymous Consumer is what getClass() names, not DwonLoadUtil.
                WriteLogFile.writeLog(throwable.toString(), getClass().getName(), true);
            }
        });
    }



    /**
     * Reads the archive's package name and signatures without installing it. An unparsable file,
     * no signatures, or a package name other than this app's all give false.
     */
    private boolean isSignedLikeThisApp(String path) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Signature.equals compares certificate bytes, and Arrays.equals does so pairwise in
            // order. Both sides must list the same certificates in the same order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches the system package installer on the file at path.
     */
    private void setupApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);

        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            L.e("tag", "------------------->>>7.0以上");
            apkUri = FileProvider.getUriForFile(context, Constant.FILE_FileProvider, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            L.e("tag", "------------------->>>6.0以下" + path);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Snapshot passed from the io thread to the main thread. It is a non-static inner class, so
     * each instance holds a reference to its DwonLoadUtil.
     */
    public class DownLoad {
        private long apkLength;
        private long apkDownLoadLength;
        private String apkPath;
        private boolean isDownLoadSuccess;
        private int responseCode;

        public long getApkLength() {
            return apkLength;
        }

        public void setApkLength(long apkLength) {
            this.apkLength = apkLength;
        }

        public String getApkPath() {
            return apkPath;
        }

        public void setApkPath(String apkPath) {
            this.apkPath = apkPath;
        }

        public long getApkDownLoadLength() {
            return apkDownLoadLength;
        }

        public void setApkDownLoadLength(long apkDownLoadLength) {
            this.apkDownLoadLength = apkDownLoadLength;
        }

        public boolean isDownLoadSuccess() {
            return isDownLoadSuccess;
        }

        public void setDownLoadSuccess(boolean downLoadSuccess) {
            isDownLoadSuccess = downLoadSuccess;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }
    }
}
