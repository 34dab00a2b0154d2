/*
 * Checks a server for a newer app build and downloads it. onCheckUpdate fetches an XML file into
 * downloadDir on a DownloadThread. checkUpdate then reads its version code, name, lowest supported
 * code, URL and description, and when the code exceeds the installed one, records the APK URL and
 * name and tells the listener. onStartUpdate downloads that APK on another DownloadThread,
 * reporting progress, and passes the saved path to onInstall. Each thread holds one shared lock
 * for its whole run, so a check and a download never overlap.
 */
package com.fenvifen.utils;

import android.util.Xml;

import com.fenvifen.listeners.UpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParser;

public class UpgradeManager{

	static final String TAG = "UpgradeManager";
	
	/**
	 * Local name for the downloaded config; the request URL in onCheckUpdate asks for the same
	 * file name.
	 */
	static final String CONFIG_FILE = "update_mob_sdk.xml";
	static final String dir = "FenvifenDownload";
	private static final String VERSION_CODE = "versionCode";
	private static final String VERSION_NAME = "versionName";
	private static final String LOW_CODE = "lowCode";
	private static final String DESCRIPTION = "description";
	private static final String URL = "url";
	
	private Lock lock = new ReentrantLock();
	private UpdateListener listener;
	
	/**
	 * Computed once per instance; both the config file and the APK are saved here.
	 */
	private String downloadDir = AvcLog.getExternalStoragePath() + File.separator + dir;
	
	/**
	 * Tags read from the last parsed config file; null until a check has parsed one.
	 */
	private Map<String,String> hashMap;
	private int apkVersionCode;
	private String apkVersionName;
	private String apkUrl;
	private String apkName;
	

	/**
	 * code is the installed version code that is compared with versionCode and lowCode.
	 */
	public UpgradeManager(int code,String name){
		this.apkVersionCode = code;
		this.apkVersionName = name;
	}

	/**
	 * Replaces any earlier listener; the check runs asynchronously and its results arrive through
	 * it.
	 */
	public void onCheckUpdate(String ip, int webPort,UpdateListener listener){
		this.listener = listener;
		onCheckUpdate(ip, webPort);
	}
	
	public void onCheckUpdate(String ip, int webPort){
		String configXmlUrl = "http://" + ip + ":" + webPort + "/download.action?filename=update_mob_sdk.xml";
		new DownloadThread(configXmlUrl, CONFIG_FILE, false).start();
	}

	public void onStartUpdate(){
		// Rejects a missing or cleared check result: the URL must be longer than 8 characters and
		// the name longer than 4, so a.apk with 5 passes.
		if(apkUrl==null||apkUrl.length()<=8||apkName==null||apkName.length()<=4){
			if(listener!=null){
				listener.onException("No detectable upgrade file");
			}
		}else{
			new DownloadThread(apkUrl, apkName, true).start();
		}

	}

	/**
	 * Runs on the config DownloadThread. A server versionCode above the installed one fills apkUrl
	 * and apkName only when a listener is set, while an equal or lower one clears both. Parse
	 * failures, including a missing versionCode, go to onException.
	 */
	private void checkUpdate() {
		try{
			int versionNew = getConfigVersion();
			if (versionNew > apkVersionCode){
				if(listener!=null){
					String versionName = hashMap.get(VERSION_NAME);
					apkUrl = hashMap.get(URL);
					// The APK name is the text after the last '=', so
					// download.action?filename=app.apk gives app.apk. Without '=', the index
					// becomes 0 and the whole URL is used.
					int idx = apkUrl.lastIndexOf("=") + 1;
					int length = apkUrl.length();
					apkName = new File(apkUrl.substring(idx,length)).getName();
					boolean force = false;
					try{
						// force becomes true when the installed code is below lowCode; a missing
						// or non-numeric lowCode leaves it false.
						int lowCode = Integer.valueOf(hashMap.get(LOW_CODE));
						if(apkVersionCode < lowCode){
							force = true;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					String description = hashMap.get(DESCRIPTION);
					if(description!=null){
						description = description.replace("|", "\n");
					}
					listener.onUpdate(force, versionName, apkUrl, description);
				}
			}else{
				apkUrl = null;
				apkName = null;
			}
		}catch(Exception e){
			if(listener!=null){
				listener.onException(""+e);
			}
		}
	}

	/**
	 * Runs after every successful APK step, including when an existing copy of matching size was
	 * kept instead of downloaded.
	 */
	private void installApk(){
		
		File apkFile = new File(downloadDir, apkName);
		AvcLog.printW(TAG, "installApk", "apkName:"+apkName+",apkFile:"+apkFile);
		if(listener!=null){
			listener.onInstall(apkFile.getAbsolutePath());
		}
	}
	
	
	private int getConfigVersion() throws Exception {
		InputStream inStream = null;
		try{
			String fileFullName = downloadDir + File.separatorChar + CONFIG_FILE;
			File file = new File(fileFullName);
			inStream = new FileInputStream(file);
			hashMap = getConfigData(inStream);
			// Integer.valueOf throws NumberFormatException when versionCode is missing or not a
			// number; checkUpdate catches it.
			return Integer.valueOf(hashMap.get(VERSION_CODE));
		}finally{
			if(inStream!=null){
				try{
					inStream.close();
				}catch(Exception e){
				}
			}
		}
	}

	/**
	 * Keeps the text of the five known tags only; other tags are skipped, and a repeated tag keeps
	 * its last value.
	 */
	private HashMap<String,String> getConfigData(InputStream is) throws Exception {
		HashMap<String,String> hashMap = new HashMap<String,String>();

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

		parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT){

			switch (type) {
			case XmlPullParser.START_TAG:
				if (VERSION_CODE.equals(parser.getName())){
					hashMap.put(VERSION_CODE, parser.nextText());
				}else if (VERSION_NAME.equals(parser.getName())){
					hashMap.put(VERSION_NAME, parser.nextText());
				}else if (LOW_CODE.equals(parser.getName())){
					hashMap.put(LOW_CODE, parser.nextText());
				}else if (URL.equals(parser.getName())){
					hashMap.put(URL, parser.nextText());
				}else if (DESCRIPTION.equals(parser.getName())){
					hashMap.put(DESCRIPTION, parser.nextText());
				}
				break;
			}
			type = parser.next();
		}

		return hashMap;
	}

	/**
	 * 下载一个文件到SD卡
	 * 
	 * @param httpURL 文件的URL地址
	 * @param filename 文件存储的文件名
	 * @param isApk 是否为安装包
	 * @return 是否下载了文件
	 * @throws Exception
	 */
	private synchronized boolean downloadFile(String httpURL, String filename,boolean isApk) throws Exception {

		// mkdir creates only the last level, so the storage path must already exist; a failure
		// aborts with an exception.
		File fileDir = new File(downloadDir);
		if(!fileDir.exists()){
			boolean bCreated = fileDir.mkdir();
			if(!bCreated){
				throw new Exception("mkdir fail :" + downloadDir);
			}
		}
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {

			URL url = new URL(httpURL);

			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.connect();
			// -1 when the server sends no length; then no progress is reported and no existing APK
			// can match.
			int length = httpURLConnection.getContentLength();
			boolean isExist = false;
			//if the download file is apk
			if(isApk){
				//findout the file from download dir, delete all others
				for(File file : new File(downloadDir).listFiles()){
					if(file.getName().equals(filename)){
						if(file.length() == length){
							isExist = true;
						}else{
							file.delete();
						}
					}else{
						file.delete();
					}
				}
			}

			// 判断文件是否存在
			if (isExist == false) {
				inputStream = httpURLConnection.getInputStream();
				File file = new File(downloadDir, filename);
				outputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int count = 0;
				while(true){
					int numRead = inputStream.read(buf);
					if(numRead<=0){
						break;
					}
					outputStream.write(buf, 0,numRead);
					
					// When 512 KB of 2048 KB have been read, progress is 25; the float division
					// keeps early values from truncating to zero.
					if(isApk && listener!=null && length>0){
						count += numRead;
						int progress = (int) ((((float) count) / length) * 100);
						listener.onProgess(progress);
					}
				}
				// true means a fresh copy was written; false means an existing APK was reused.
				return true;
			}
			return false;

		}finally {
			if(outputStream!=null){
				try{
					outputStream.close();
				}catch(Exception e){
				}
			}
			if(inputStream!=null){
				try{
					inputStream.close();
				}catch(Exception e){
				}
			}
			if(httpURLConnection!=null){
				try{
					httpURLConnection.disconnect();
				}catch(Exception e){
				}
			}
		}

	}

	/**
	 * Runs one download under the shared lock, then either parses the config or triggers
	 * installation. Errors are always logged, but the listener hears of them only for APK
	 * downloads, getting onException followed by onInstall(null).
	 */
	class DownloadThread extends Thread {

		private String url;
		private String name;
		private boolean isApk;

		public DownloadThread(String url, String name, boolean isApk){
			this.url = url;
			this.name = name;
			this.isApk = isApk;
		}

		@Override
		public void run(){
			lock.lock(); 
			try{
				boolean downloaded = downloadFile(url, name, isApk);
				if(isApk==false){
					if(downloaded){
						checkUpdate();
					}else{
						apkUrl = null;
						apkName = null;
					}
				}else{
					installApk();
				}
			}catch(MalformedURLException e){
				e.printStackTrace();
				AvcLog.printE(TAG, "DownloadThread", url+":"+e);
				if(listener!=null && isApk==true){
					listener.onException(e.toString());
					listener.onInstall(null);
				}
			}catch(FileNotFoundException e){
				e.printStackTrace();
				AvcLog.printE(TAG, "DownloadThread", url+":"+e);
				if(listener!=null && isApk==true){
					listener.onException(e.toString());
					listener.onInstall(null);
				}
			}catch(Exception e){
				e.printStackTrace();
				AvcLog.printE(TAG, "DownloadThread", url+":"+e);
				if(listener!=null && isApk==true){
					listener.onException(""+e);
					listener.onInstall(null);
				}
			}finally{
				lock.unlock();
			}
		}
	}
}
