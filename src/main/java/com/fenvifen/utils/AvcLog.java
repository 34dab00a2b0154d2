package com.fenvifen.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("SimpleDateFormat")
public class AvcLog {
	/**
	 * 保存日志的目录
	 */
	static final String DIR_NAME="AvcLog";
	/**
	 * 是否保存到本地文件中
	 */
	public static boolean isSave=true;
	
	/**
	 * 输出级别阈值，值越小输出的日志越多
	 */
	public static int LEVEL=3;
	/**
	 * With exactly one worker thread, appends to the same file never interleave, and PATH is only
	 * read and written on that thread.
	 */
	static ExecutorService threadPool = Executors.newFixedThreadPool(1);
	
	/**
	 * Error logging ignores LEVEL, so it is always printed and, when isSave is true, saved.
	 */
	public static void printE(String tag,String method,String msg){
		Log.e(tag, "["+method+"] "+msg);
		saveLog(tag, "E", method, msg);
	}
	
	public static void printW(String tag,String method,String msg){
		// Android's Log.WARN is 5. With the default LEVEL of 3 (DEBUG), warn, info and debug
		// print, but verbose (2) does not.
		if(LEVEL<=Log.WARN){
			Log.w(tag, "["+method+"] "+msg);
			saveLog(tag, "W", method, msg);
		}
	}
	
	public static void printI(String tag,String method,String msg){
		if(LEVEL<=Log.INFO){
			Log.i(tag, "["+method+"] "+msg);
			saveLog(tag, "I", method, msg);
		}
	}
	
	/**
	 * Debug and verbose lines go only to logcat and are never written to the file.
	 */
	public static void printD(String tag,String method,String msg){
		if(LEVEL<=Log.DEBUG){
			Log.d(tag, "["+method+"] "+msg);
		}
	}
	
	public static void printV(String tag,String method,String msg){
		if(LEVEL<=Log.VERBOSE){
			Log.v(tag, "["+method+"] "+msg);
		}
	}
	
	private static String PATH=null;
	
	/**
     * 获取外部存储下的AVCON目录，不存在时尝试创建
     * @return 目录的绝对路径
     */
    public static String getExternalStoragePath(){
    	// If external storage is not mounted, or reading its directory throws, the path falls back
    	// to /mnt/sdcard.
    	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在   
        String toPath="/mnt/sdcard";
        Log.w(DIR_NAME, "[getExternalStoragePath] sdCardExist:"+sdCardExist);
        if(sdCardExist) {
            try{
            	toPath=Environment.getExternalStorageDirectory().toString();
        	}
        	catch (Exception e) {
			}
        }   
        File outputFile=new File(toPath,"FENVIFEN");
        boolean b=true;
        if(!outputFile.exists())
        	b=outputFile.mkdirs();
        // The path is returned even when mkdirs failed. Callers find this out only when their own
        // mkdirs or write fails.
        toPath=outputFile.getAbsolutePath();
        Log.w(DIR_NAME, "[getExternalStoragePath] path:"+toPath+",mkdirs:"+b);
        return toPath;
    }
	
	/**
	 * Does nothing when isSave is false. Otherwise it queues the write, so the caller returns
	 * before the line reaches the disk.
	 */
	static void saveLog(final String tag,final String level,final String method,final String msg){
		if(!isSave){
			return;
		}
		threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				if(PATH==null){
					PATH=getExternalStoragePath();
				}
				File fileDir=new File(PATH, DIR_NAME);
				if(!fileDir.exists()){
					boolean created=fileDir.mkdirs();
					if(!created){
						Log.e(DIR_NAME, "[saveLog] mkdirs fial:"+fileDir.toString());
						return;
					}
				}
				try {
					SimpleDateFormat SDF=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat SDF_DATE=new SimpleDateFormat("yyyy_MM_dd");
					// A line looks like "<date time> : tag : E[method] msg" ending in CRLF.
					String text=SDF.format(System.currentTimeMillis())+" : "+tag+" : "+level+"["+method+"] "+msg+"\r\n";
					// One file per day, named like yyyy_MM_dd.txt, so a task running after
					// midnight writes to the next day's file.
					String fileName=SDF_DATE.format(System.currentTimeMillis());
					File file=new File(fileDir, fileName+".txt");
					// Append mode adds to the day's file instead of truncating it.
					FileOutputStream outStream = new FileOutputStream(file,true);
					try {
						outStream.write(text.getBytes());
					} finally {
						outStream.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Keeps today's file and the files for the previous 14 days, and deletes every other plain
	 * file in the log directory.
	 */
	public static void deleteLog(){
		if(!isSave){
			return;
		}
		threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				if(PATH==null){
					PATH=getExternalStoragePath();
				}
				File fileDir=new File(PATH, DIR_NAME);
				if(!fileDir.exists()){
					return;
				}
				int delDay=15;//保存最近的15个日志
				SimpleDateFormat SDF_DATE=new SimpleDateFormat("yyyy_MM_dd");
				long curTimeMillis=System.currentTimeMillis();
				List<String> saveTxtList=new ArrayList<String>();
				for(int j=0;j<delDay;j++){
					String recentDays=SDF_DATE.format(curTimeMillis)+".txt";
					saveTxtList.add(recentDays);
					
					// Steps back 86,400,000 ms (one day) per loop, giving 15 file names from today
					// back 14 days.
					curTimeMillis-=1000*60*60*24;
				}
				
				File[] listFiles = fileDir.listFiles();
				for(int i=0;i<listFiles.length;i++){
					File f=listFiles[i];
					if(f.isDirectory()){
						//不处理
					}else{
						String fileName=f.getName();
						// Only exact name matches survive, so any file not named with this date
						// pattern is deleted too.
						if(!saveTxtList.contains(fileName)){
							f.delete();
						}
					}
				}
			}
		});
	}
}
