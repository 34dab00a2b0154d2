/*
 * Loads bitmaps for display and keeps them in one memory cache that is measured in kilobytes. File
 * images go through getBitmapByAbsolutePath, which checks the cache, decodes a downscaled copy and
 * stores it under the path. Resource images for views go through loadBitmap or loadBackground,
 * which look up the cache under the resource id as text. On a miss they start an ImageLoadTask
 * that decodes off the UI thread, caches the result and hands an ImageBean to a Handler for
 * display. Both decoders first read only the image bounds to choose a power-of-two sample size,
 * and downloadFileUrl separately fetches a URL into a folder chosen when the instance is created.
 */
package com.fenvifen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.fenvifen.base.AvcApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片管理类
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class ImageManageUtil {
	
	static final String TAG = "ImageManageUtil";
	
	
	// The shared instance; the first getInstance call creates it and every later call reuses it.
	private static ImageManageUtil imageManageUtil = null;
	
	// Default request size used by the one-argument getBitmapByAbsolutePath.
	private int width=480,height=480;
	/** 内存缓存 **/
	private LruCache<String, Bitmap> memoryCache;
	// Folder for downloaded files, set by initPath in the constructor.
	private String PATH = null;
	final String FOLDER_NAME="/FenvifenImage";
	
	
	// Creates the instance lazily on first use; the constructor builds the cache and picks the
	// download folder.
	public static ImageManageUtil getInstance(){
		if(imageManageUtil==null){
			imageManageUtil = new ImageManageUtil();
		}
		
		return imageManageUtil;
	}
	
	// Returns the cached bitmap for this path, or decodes the file scaled toward reqWidth by
	// reqHeight and caches it under the same path. Returns null when the file does not exist or
	// decoding fails, and a recycled cache entry counts as a miss.
	public Bitmap getBitmapByAbsolutePath(String absolutePath, int reqWidth, int reqHeight){
		Bitmap bm = getBitmapFromMemCache(absolutePath);

		if(bm==null||bm.isRecycled()){//如果缓存中没有
			File file = new File(absolutePath);
			if(file.exists()){
				bm = decodeSampledBitmapFromFile(absolutePath, reqWidth, reqHeight);
				addBitmapToMemoryCache(absolutePath, bm);
			}
		}
		
		return bm;
	}
	
	public Bitmap getBitmapByAbsolutePath(String absolutePath){
		return getBitmapByAbsolutePath(absolutePath, width, height);
	}
	
	// Decodes directly without the memory cache, so each call produces a new bitmap.
	public Bitmap getBitmapByResources(Resources res,int resId,int reqWidth,int reqHeight){
		
		return decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight);
	}
	
	
	public BitmapDrawable getBitmapDrawableByResources(Resources res,int resId,int reqWidth,int reqHeight){
		
		Bitmap bitmap = getBitmapByResources(res, resId, reqWidth, reqHeight);
		
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		
		return bd;
	}
	
	// Downloads the URL into PATH under a name built by getFileName and returns that file. If the
	// file already exists no request is made and the earlier download is reused. On any failure
	// the partial file is deleted but the same File is still returned, so exists() on the result
	// tells whether the download succeeded.
	public File downloadFileUrl(String url){
			
		// mkdir creates only the last folder level, so the parent storage directory must already
		// exist.
		if(!new File(PATH).exists()){
			new File(PATH).mkdir();
		}
		File file = new File(PATH,getFileName(url));
		
		if(!file.exists()){
			AvcLog.printI(TAG, "loadBitmapFromHTTP", "downloadFileUrl:"+url);
			HttpURLConnection con = null;
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				URL imageUrl = new URL(url);
				con = (HttpURLConnection) imageUrl.openConnection();
				// Only the connect phase is limited to 10 seconds; no read timeout is set here.
				con.setConnectTimeout(10000);
				con.connect();
				inputStream = con.getInputStream();
				
				byte[] bytes = new byte[1024];
				int i=0;
				outputStream = new FileOutputStream(file);
				while((i=inputStream.read(bytes))!=-1){					
					outputStream.write(bytes, 0,i);
				}
				outputStream.close();
				AvcLog.printI(TAG, "loadBitmapFromHTTP", "downloadFileUrl END");
				
			} catch (Exception e) {
				e.printStackTrace();
				// Removes the partly written file so the next call retries instead of reusing a
				// truncated image.
				file.delete();
			}finally{
				if(outputStream!=null){
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(inputStream!=null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if(con!=null){
					con.disconnect();
				}
			}
		}
		
		return file;
	}
	
	// Maps the key through getFileName before removal, so an http or https key is converted while
	// any other key is used as given. The removed bitmap is recycled, so no view may draw it
	// afterwards.
	public synchronized void removeCache(String key) {
		if(key==null||memoryCache==null){
			return;
		}
		
		key = getFileName(key);
		Bitmap bm = memoryCache.remove(key);
		if(bm!=null){
			bm.recycle();
		}
	}
	
	// evictAll reports each entry as evicted, so entryRemoved does not recycle these bitmaps; they
	// are only dropped from the cache.
	public void removeAll(){
		if(memoryCache!=null){
			memoryCache.evictAll();
		}
	}
	
	// Private so instances come only from getInstance; the cache is built before any load call can
	// use it.
	private ImageManageUtil() {
		initData();
		initPath();
	}
		
	
	// Uses external storage when it is mounted, otherwise the app's cache directory, with the same
	// folder name appended in both cases.
	public void initPath(){
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
			PATH = Environment.getExternalStorageDirectory().getPath()+FOLDER_NAME;
		}else{
			PATH = AvcApp.the().getCacheDir().getPath()+FOLDER_NAME;
		}
	}
	
	
	private void initData(){
		// maxMemory is converted to kilobytes so the cache limit and sizeOf use the same unit; a
		// 64 MB heap gives 65536 KB and a cache of 8192 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		AvcLog.printW(TAG, "initData", "memoryCache maxMemory:"+maxMemory);
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;
		memoryCache = new LruCache<String, Bitmap>(cacheSize){
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than number of items.
				int size=0;
				try {
					// A 480 by 480 ARGB_8888 bitmap counts as 480*480*4/1024 = 900 KB; if reading
					// the size fails, the entry counts as zero against the limit.
					size = bitmap.getByteCount() / 1024;
					AvcLog.printW(TAG, "sizeOf", key+":"+size);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return size;
				
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,Bitmap oldValue, Bitmap newValue) {
				try {
					super.entryRemoved(evicted, key, oldValue, newValue);
					// Only explicit removals and replacements recycle the old bitmap here; bitmaps
					// evicted for space or by evictAll are not recycled.
					if(!evicted){
						oldValue.recycle();
					}
					AvcLog.printW(TAG, "entryRemoved", evicted+":"+key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}		
			
		};
		
	}
	
	

	private String getFileName(String path) {
		if(path.indexOf("http:")!=-1||path.indexOf("https:")!=-1){
			int dian = path.indexOf(".");
			String last = "";
			if(dian>0){
				last=path.substring(dian-1);
			}
			path= path.replaceAll("[^\\w]", "")+last;
			
			path = path.replaceAll("/", "_");
		}
		
		return path;
	}

	// Stores only when the key has no live entry and the bitmap is non-null, so an existing cached
	// bitmap is never replaced.
	private synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if(key==null ){
			return;
		}
		
		if (getBitmapFromMemCache(key) == null && bitmap!=null) {
			
			memoryCache.put(key, bitmap);
		}
	}
	
	/**
	 * 释放缓存图片对内存的消耗情况
	 */
	private void removeImageCache(String key) {
	    if (key != null) {
	        Bitmap bitmap = memoryCache.remove(key);
	        if (bitmap != null) {
	            bitmap.recycle();
	        }
	    }
	}
	
	
	// A cached bitmap that was recycled elsewhere is removed and reported as a miss, so this
	// method never returns a recycled bitmap.
	private Bitmap getBitmapFromMemCache(String key) {
		Bitmap btm = memoryCache.get(key);
		if (btm != null) {
			if (btm.isRecycled()) {
				removeImageCache(key);
				btm =  null;
			}
		}
		
        return btm;
	}
	
	// Doubles the sample size while both half-dimensions, divided by it, still exceed the
	// requested ones. For a 2000 by 1500 image requested at 480 by 480, the halves are 1000 and
	// 750; at 1 both exceed 480, so it becomes 2, then the height gives 375 and the loop stops.
	// The result is 2 and a 1000 by 750 decode, while an image no larger than the request keeps 1.
	private int calculateInSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
		final int height = options.outHeight;
        final int width = options.outWidth;
        
        int sampleSize = 1;
        
        if (height > reqHeight || width > reqWidth) {

	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / sampleSize) > reqHeight && (halfWidth / sampleSize) > reqWidth) {
	            sampleSize *= 2;
	        }
        }
        
        AvcLog.printD(TAG, "calculateInSize", 
				"height:"+height+",width:"+width
				+",reqWidth:"+reqWidth
				+",reqHeight:"+reqHeight
				+",sampleSize:"+sampleSize);
        
        return sampleSize;
	}
	
	private Bitmap decodeSampledBitmapFromFile(String file, int reqWidth,int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set no pixels are allocated; only outWidth and outHeight are
	    // filled in for calculateInSize.
	    BitmapFactory.decodeFile(file, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    Bitmap bitmap = null;
		try {
			// Gives null when the file cannot be decoded; a thrown exception is also turned into
			// null.
			bitmap = BitmapFactory.decodeFile(file, options);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
			System.gc();
		}

		return bitmap;
	}
	
	
	// Shows a cached bitmap at once and returns it; otherwise starts a background decode and
	// returns null, and the image appears later through ImageBean. Only a null view throws; a
	// failure to start the task is printed and ignored.
	public Bitmap loadBitmap(Context context,final int resId,  ImageView imageView,int reqWidth,int reqHeight) throws Exception {
		if(imageView==null){
			throw new Exception("ImageView is null");
		}
		
		AvcLog.printI(TAG, "I", "--->memoryCache size:"+memoryCache.size());
		Bitmap bitmap = null;
	    // 首先加载缓存Image
	    String imageKey = String.valueOf(resId);
	    
	    bitmap = getBitmapFromMemCache(imageKey);
	    if (bitmap != null&&!bitmap.isRecycled()) {
	    	imageView.setImageBitmap(bitmap);
	    } else {
	        // 如果在缓存中没有查询到bitmap则开启线程去获取
	        try{
				
				// false makes ImageBean call setImageBitmap on this view.
				ImageLoadTask task = new ImageLoadTask(context.getResources(), imageView, reqWidth, reqHeight, false);
				task.execute(resId);

	        }catch(Exception e){
	        	e.printStackTrace();
	        	
	        }
	    }
	    
	    return bitmap;
	}
	
	// Same flow as loadBitmap but sets the bitmap as the view background. It shares cache entries
	// with loadBitmap because both key on the resource id alone, whatever size is requested.
	public Bitmap loadBackground(Context context,final int resId,  View view,int reqWidth,int reqHeight) throws Exception {
		if(view==null){
			throw new Exception("view is null");
		}
		
		Bitmap bitmap = null;
	    // 首先加载缓存Image
	    String imageKey = String.valueOf(resId);
	    
	    bitmap = getBitmapFromMemCache(imageKey);
	    if (bitmap != null&&!bitmap.isRecycled()) {
	    	BitmapDrawable bd = new BitmapDrawable(bitmap);
	    	view.setBackground(bd);
	    } else {
	        // 如果在缓存中没有查询到bitmap则开启线程去获取
	    	ImageLoadTask task = new ImageLoadTask(context.getResources(), view, reqWidth, reqHeight, true);
			task.execute(resId);
	    }
	    
	    return bitmap;
	}

	
	// Decodes a raw resource as RGB_565, two bytes per pixel. Sampling applies only when both
	// requested sides exceed 60, so smaller requests decode at full size. Any exception yields
	// null, and the stream is closed in every case.
	private Bitmap decodeSampledBitmapFromResource(Resources res, int resId,int reqWidth, int reqHeight) {
		Bitmap bitmap=null;
		InputStream is = res.openRawResource(resId);
		try{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			if(reqWidth>60&&reqHeight>60){
				options.inJustDecodeBounds = true;
				// The bounds pass consumes the stream, so it is closed and the resource reopened
				// before the real decode.
				BitmapFactory.decodeStream(is, null, options);
				is.close();
				is = res.openRawResource(resId);
				// Calculate inSampleSize
				options.inSampleSize = calculateInSize(options, reqWidth, reqHeight);
			}
		    // Decode bitmap with inSampleSize set
		    options.inJustDecodeBounds = false;
		    //系统默认是以ARGB_8888方式解析图片，这样一个像素点位4个字节，如果不是特别精确的图片没必要使用这种方式
		    options.inPreferredConfig = Bitmap.Config.RGB_565;
		    options.inPurgeable = true;
		    options.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
			System.gc();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

// Decodes one resource id off the UI thread, caches it under the id as text, then passes view and
// bitmap to a Handler for display. As an inner class it uses the outer instance's decoder and
// cache.
class ImageLoadTask extends  AsyncTask<Integer, Void, Bitmap> {

		private View view;
		private int width;
		private int height;
		private Resources resources;
		private Handler handler;
		private boolean isBackground;

		public ImageLoadTask(Resources resources, View view, int width, int height, boolean isBackground) {
			this.view = view;
			this.resources = resources;
			this.width = width;
			this.height = height;
			this.isBackground = isBackground;
			
			// Handler() binds to the Looper of the thread that builds the task, so the task must
			// be created on a thread that has one.
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Object obj = msg.obj;
					if(obj!=null){
						ImageBean bean = (ImageBean) obj;
						bean.show();
					}
				}
			};
		}
		
		@Override
		protected Bitmap doInBackground(Integer... params) {
			Bitmap bitmap = null;
			try {
				
				// params[0] is the resource id given to execute; any further ids are ignored.
				bitmap = decodeSampledBitmapFromResource(resources, params[0], width, height);
				
				addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);

			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// On failure nothing is shown, so the view keeps what it displayed before.
			if (result == null||result.isRecycled()) {
				return;
			}			

			// onPostExecute already runs on the UI thread; the message defers display to a later
			// pass of the handler's Looper.
			Message msg = Message.obtain();
			ImageBean bean = new ImageBean(view, result, isBackground);
			msg.obj = bean;
			handler.sendMessage(msg);

		}

	}


	/**
	 * 待显示的视图和图像
	 */
	class ImageBean{
		
		private View view;
		private Bitmap bitmap;
		private boolean isBackground;
		
		public ImageBean(View view, Bitmap bitmap, boolean isBackground) {
			super();
			this.view = view;
			this.bitmap = bitmap;
			this.isBackground = isBackground;
		}
		
		
		
		/**
		 * Uses the flag fixed at construction: true sets the background, false sets the image.
		 */
		public void show() {
			if(isBackground){
				showBackground();
			}else{
				showImage();
			}
		}



		/**
		 * Skips a null view, a missing or recycled bitmap, and any view that is not an ImageView.
		 */
		public void showImage(){
			
			if (view == null||bitmap==null||bitmap.isRecycled()) {
				return;
			}
			try {
				
				if(view instanceof ImageView){
					ImageView iv = (ImageView) view; 
					
					iv.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Wraps the bitmap in a new drawable on each call; setBackground needs API 16, which the
		 * class-level NewApi suppression covers.
		 */
		public void showBackground(){
			if (view == null||bitmap==null||bitmap.isRecycled()) {
				return;
			}
			try {
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				view.setBackground(bd);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		
	}
	
}
