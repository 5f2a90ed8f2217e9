/*
 * Displays the image files found on external storage one at a time and moves to the next or
 * previous image by animating two image views together. On first launch it walks the storage tree
 * for jpg, bmp, gif and png files, saves their paths to a cache file separated by "=", and then
 * reads the list back from that file. Later launches read the cache file only. Touch events go to
 * a GestureDetector built with this activity. The two move handlers share the index i, wrap it
 * around both ends of the list, and decode the current and neighbouring images before starting
 * both animations.
 */
package com.wellara.rotate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Rotate extends Activity {

	/**
	 * Cache file in the external storage root; while it exists, onCreate reads the paths from it
	 * and does not scan again.
	 */
	private static final String tempFile = "58127862.txt";//临时文件名字
	private static final String URL="/sdcard";//文件外联存储路径
	GestureDetector gesture;
	ImageView mImageView1;
	ImageView mImageView2;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<String> filepathName = new ArrayList<String>();
	private Bitmap bm;
	private Matrix matrix;
	
	/**
	 * Pivot coordinates passed as the last two arguments of every Rotate3d built in the move
	 * handlers.
	 */
	int mCenterX = 160;
	int mCenterY = 0;
	/**
	 * Index into filepathName of the image placed in mImageView1; both move handlers keep it
	 * between 0 and size - 1.
	 */
	int i=0;
	private Handler handler;
	private Runnable runnable;
	private static final String TAG="B";
	
	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkExternalMedia();
		handler = new Handler();
		
		File f = Environment.getExternalStorageDirectory(); // 获取外联存储空间路径
		File file = new File(f, tempFile);
		// The scan runs only when the cache file is missing, so images added later are not listed
		// until that file is deleted.
		if(!file.exists()){
			getFiles(f.toString());//获取图片路径
			writeFile(file,filepathName);//写到临时文件里
		}
		
		// The list is rebuilt from the file, even right after a fresh scan. If the file could not
		// be written, the scanned list is kept.
		if (file.exists()) {
			filepathName = readFile(file);//从文件中读出路径
		}
		
		runnable = new Runnable() {
			@Override
			public void run() {
				
				// The loop body runs only once: it sleeps one millisecond on the handler's thread,
				// then clears mState.
				boolean mState=true;
				while (mState) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mState=false;
				}
			}
		};
		handler.post(runnable);
		
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		// 加载广告
		AdView adLayout = findViewById(R.id.adView);
		adLayout.loadAd(new AdRequest());

		// 加载广告
		AdView adLayout1 = findViewById(R.id.adView1);
		adLayout1.loadAd(new AdRequest());

		gesture = new GestureDetector(new FlingListener(this));

		mImageView1 = findViewById(R.id.image1);
		mImageView2 = findViewById(R.id.image2);
		
		// i starts at 0; with no path found, nothing is shown.
		if (!filepathName.isEmpty()) {
			mImageView1.setImageBitmap(BitmapFactory.decodeFile(filepathName.get(i)));
		}

	}

	public void checkExternalMedia() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// can read and write media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// cant read or write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

	}

	// 删除文件
	public void delFile(File fp) {
		if (fp.exists()) {
			fp.delete();
		}
	}

	// 获取所有图片
	public void getFiles(String filePath) {
		File root = new File(filePath);

		if (root.isDirectory()) {
			File[] files = root.listFiles();

			if (files != null) {
				for (File f : files) {
					String fPath = f.getAbsolutePath();

					// No entry whose absolute path contains "DCIM" is descended into or listed, so
					// the camera folder is skipped.
					if (!fPath.contains("DCIM")) {
						getFiles(fPath);
					}
				}
			}
		} else {

			String filename = root.getName();

			// The match is case-sensitive, so "a.JPG" is not listed. With no dot, pos is -1 and
			// the whole name is compared, so a file named "png" is listed.
			int pos = filename.lastIndexOf(".");
			String type = filename.substring(pos + 1);
			if (type.equals("jpg") || type.equals("bmp") || type.equals("gif")
					|| type.equals("png")) {
				filepathName.add(root.getAbsolutePath());
			}

		}
	}

	// 左移处理
	public void leftMoveHandle() {
		if (filepathName.isEmpty()) {
			return;
		}
		
		Rotate3d rotation = new Rotate3d(0.0f, -90.0f, 0f, 0f, mCenterX,
				mCenterY);
		Rotate3d rotation1 = new Rotate3d(90.0f, 0f, 0f, 0f, mCenterX, mCenterY);

		rotation.setFillAfter(true);
		rotation.setDuration(1000);

		rotation1.setFillAfter(true);
		rotation1.setDuration(1000);

		// mImageView1 is reset to image i so the outgoing view always starts from the current
		// image, whatever the last animation left behind.
		mImageView1.setImageBitmap(BitmapFactory.decodeFile(filepathName.get(i)));

		// Wraps forward. With 3 paths and i = 2, i becomes -1 and then 0.
		if (i == filepathName.size() - 1) {
			i = -1;
		}
		i++;
		mImageView2.setImageBitmap(BitmapFactory.decodeFile(filepathName.get(i)));

		// Both views animate for 1000 ms with fill-after, so each keeps its final transform once
		// the animation ends.
		mImageView1.startAnimation(rotation);
		mImageView2.startAnimation(rotation1);

	}

	// 右移处理
	public void rightMoveHandle() {
		if (filepathName.isEmpty()) {
			return;
		}
		// 右移
		Rotate3d rotation = new Rotate3d(0.0f, 90.0f, 0f, 0f, mCenterX,
				mCenterY);
		Rotate3d rotation1 = new Rotate3d(-90.0f, 0f, 0f, 0f, mCenterX,
				mCenterY);

		rotation.setFillAfter(true);
		rotation.setDuration(1000);

		rotation1.setFillAfter(true);
		rotation1.setDuration(1000);

		mImageView1.setImageBitmap(BitmapFactory.decodeFile(filepathName.get(i)));

		// Wraps backward. With 3 paths and i = 0, i becomes 3 and then 2.
		if (i == 0) {
			i = filepathName.size();
		}
		i--;

		mImageView2.setImageBitmap(BitmapFactory.decodeFile(filepathName.get(i)));

		mImageView1.startAnimation(rotation);
		mImageView2.startAnimation(rotation1);

	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {

		// Every touch on the activity goes to the detector, and its result is returned as the
		// handled flag.
		return gesture.onTouchEvent(me);
	}

	@Override
	protected void onDestroy() {
		filepathName.clear();// 清除数据
		super.onDestroy();
	}
	
	// 写数据
	public void writeFile(File file, List<String> list) {
		try {
			FileWriter fw = new FileWriter(file);
			for (String e : list) {
				// Paths are joined with "=", so a path that itself contains "=" is read back as
				// several entries.
				fw.write(e, 0, e.length());// 不断的向文件中写数据
				// 向文件中写数据间插入"="分割
				fw.write("=");
			}
			fw.flush(); // 强制的把缓冲区中的内容写到文件中
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 读数据
	public List<String> readFile(File filepath) {
		List<String> tempList = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();

		try {
			FileReader fr = new FileReader(filepath);
			int c;
			// 一次只读取一个字符
			while ((c = fr.read()) != -1) {
				sb.append((char) c);
			}
			fr.close();
			// split drops the trailing empty piece, so "a=b=" gives [a, b]. An empty file gives
			// one empty string, so the list is not empty.
			String[] paths = sb.toString().split("=");// 用"="分割
			for (int i = 0; i < paths.length; i++) {// 将得到的字符串数组添加到List中
				tempList.add(paths[i]);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tempList;

	}

	
}
