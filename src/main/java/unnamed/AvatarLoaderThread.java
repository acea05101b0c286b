/*
 * Background thread that downloads the image for an AvatarInfo. When the download call returns 1,
 * it posts an AvatarApplyRunnable to the target ImageView, so the bitmap is applied on the UI
 * thread.
 */
package unnamed;

import android.widget.ImageView;

/**
 * 头像下载/图片加载 线程
 */
public final class AvatarLoaderThread extends Thread
{
	/**
	 * 头像信息
	 */
	final AvatarInfo avatarInfo;
	
	/**
	 * 显示头像的控件
	 */
	final ImageView imageView;
	
	
	/**
	 * 构造函数，创建头像下载/图片加载 线程
	 * 
	 * @param avatarInfo
	 * 		      头像信息
	 * @param imageView
	 *            显示头像的控件
	 */
	public AvatarLoaderThread(AvatarInfo avatarInfo, ImageView imageView)
	{
		super();
		this.avatarInfo = avatarInfo;
		this.imageView = imageView;
	}


	@Override
	public final void run()
	{
		try
		{
			if (1 == ProductDataParser.downloadImage(avatarInfo.m_icoPath))
			{
				// Posting through the view moves the bitmap update from this worker thread to the
				// view's UI thread.
				imageView.post(new AvatarApplyRunnable(this));
			}
		}
		catch (Exception e)
		{
		}
	}
}
