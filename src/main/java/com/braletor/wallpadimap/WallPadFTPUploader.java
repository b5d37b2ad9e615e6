/*
 * Runs one FTP upload on its own thread. run() reads the server address from WallpadStatusData and
 * connects on port 21. It logs in, then sends the local file in binary, passive mode to FtpPath
 * plus "/" plus the file's name. It reports the outcome through ProcUploadSuccess or
 * ProcUploadFail, which subclasses override and which run on this uploader thread.
 */
package com.braletor.wallpadimap;

import android.content.Context;
import android.util.Log;

import com.braletor.WallPadDataMgr.WallpadStatusData;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads one file by FTP to the stored iMAP server address, port 21, into ftpPath; then calls
 * ProcUploadSuccess() or ProcUploadFail(), which the caller overrides.
 */
public class WallPadFTPUploader extends Thread {
	private static final String TAG = "WallPadFTPUploader";
	static final int FTP_PORT = 21;

	Context ctx;
	String FtpPath;
	String User;
	String Passwd;
	String LocalFile;

	public WallPadFTPUploader(Context ctx, String ftpPath, String User, String Passwd, String LocalFile) {
		this.ctx = ctx;
		this.FtpPath = ftpPath;
		this.User = User;
		this.Passwd = Passwd;
		this.LocalFile = LocalFile;
	}

	@Override
	public void run() {
		// The database is opened only to read the address and is closed before any network work
		// starts.
		WallpadStatusData DBMGR = new WallpadStatusData(ctx);
		String serverIP = DBMGR.GetServerIP();
		DBMGR.closeDB();

		FTPClient ftp = new FTPClient();
		// Stays false after a failed connect, a refused login, a missing local file or a rejected
		// store, so each of those ends in ProcUploadFail.
		boolean uploaded = false;
		try {
			ftp.connect(serverIP, FTP_PORT);
			if (ftp.login(User, Passwd)) {
				ftp.setFileType(FTP.BINARY_FILE_TYPE);
				ftp.enterLocalPassiveMode();
				File file = new File(LocalFile);
				try (InputStream in = new FileInputStream(file)) {
					uploaded = ftp.storeFile(FtpPath + "/" + file.getName(), in);
				}
				ftp.logout();
			}
		} catch (Exception e) {
			Log.e(TAG, "[Exception] run() - " + e);
		} finally {
			try {
				// Runs even after an exception; a failure while disconnecting is ignored so that
				// the outcome callback still runs.
				ftp.disconnect();
			} catch (Exception ignored) {
			}
		}

		if (uploaded)
			ProcUploadSuccess();
		else
			ProcUploadFail();
	}

	protected void ProcUploadSuccess() {
	}

	protected void ProcUploadFail() {
	}
}
