/*
 * Runs on the image view's UI thread after a successful download. It resolves the cached image
 * path for the loader's avatar, decodes that file and sets the bitmap on the loader's image view.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 应用下载后的头像
 */
final class AvatarApplyRunnable implements Runnable
{
	/**
	 * 头像下载/图片加载 线程
	 */
	final AvatarLoaderThread loaderThread;


	/**
	 * 构造函数，创建应用下载后的头像 类
	 * 
	 * @param loaderThread
	 *        头像下载/图片加载 线程
	 */
	AvatarApplyRunnable(AvatarLoaderThread loaderThread)
	{
		this.loaderThread = loaderThread;
	}


	@Override
	public final void run()
	{
		try
		{
			final String filePath = FileUtil.getCachedPath(StorageType.USER,
					CacheType.Image,
					FileUtil.getCacheName(loaderThread.avatarInfo.m_icoPath), true);
			// A null path means no cached file, so the view keeps its current image; any exception
			// is swallowed.
			if (filePath != null)
			{
				Bitmap bMap = BitmapUtils.decodeFile(filePath, null);
				loaderThread.imageView.setImageBitmap(bMap);
			}
		}
		catch (Exception e)
		{
		}
	}
}
