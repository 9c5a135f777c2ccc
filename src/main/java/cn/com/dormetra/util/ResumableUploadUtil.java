/*
 * Uploads recorded videos or photos from fixed folders on external storage to Alibaba Cloud OSS as
 * resumable uploads. Callers get the singleton, call initOSSClient with STS credentials before
 * doesObjectExist or uploadFile, and usually pick a file with getLatestFile and check it with
 * isFileChanging before passing it to uploadFile. The upload runs asynchronously. Its callbacks or
 * a delayed cancel task clear the uploading flag, and on success the local file and its saved
 * coordinates are deleted. Every public work method locks the one instance, so a caller sleeping
 * in isFileChanging holds up the others.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.dormetra.entity.VideoUploadInfo;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.LocationUtil;
import com.telvilix.mhsdk.util.MxLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumableUploadUtil
{
	/**
	 * Null until initOSSClient runs, so doesObjectExist and uploadFile depend on that call coming
	 * first.
	 */
	private OSS ossClient;
	/**
	 * Set true when uploadFile starts a request and back to false by the success callback, the
	 * failure callback or the delayed cancel task.
	 */
	private boolean uploading;
	private String endPoint = null;
	private String bucketName = null;

	/**
	 * Kept from the first getInstance call only; later contexts are ignored. It is the context
	 * handed to the OSSClient.
	 */
	private static Context context;
	private static ResumableUploadUtil instance;
	/**
	 * Set once by the constructor; empty when external storage was not mounted then, which makes
	 * getLatestFile return null and uploadFile do nothing.
	 */
	private static String videoDir = "";
	private static String photoDir = "";

	private ResumableUploadUtil()
	{
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			videoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/LawInstrument/RecordVideos/";
			photoDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/LawInstrument/TakePictures/";
		}
		else
		{
			videoDir = "";
			photoDir = "";
		}
	}

	public static synchronized ResumableUploadUtil getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ResumableUploadUtil();
			ResumableUploadUtil.context = context;
		}
		return instance;
	}

	public boolean isUploading()
	{
		return uploading;
	}

	/**
	 * 初始化OSSClient
	 */
	public synchronized void initOSSClient(String endPoint,
			String accessKeyId, String secretKeyId, String token)
	{
		MxLog.infoObjects("ResumableUploadUtil","initOSSClient--------"
				+ "endPoint=" + endPoint
				+ " accessKeyId=" + accessKeyId);
		this.endPoint = endPoint;
		OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
				accessKeyId, secretKeyId, token);
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
		conf.setSocketTimeout(15 * 1000); // socket超时15秒
		conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
		conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
		ossClient = new OSSClient(context, endPoint, credentialProvider, conf);
	}

	/**
	 * 0 selects the video folder and names containing "mp4", 1 the photo folder and "jpeg"; any
	 * other value returns null. The folder is created if missing. Sorting is by ascending
	 * last-modified time, so the first match is the oldest: files modified at 100 and 200 return
	 * the one at 100. The extension is matched as a substring anywhere in the name.
	 */
	public synchronized File getLatestFile(int fileName)
	{
		File latestFile = null;
		String dirPath = "";
		String dirType = "mp4";
		if (fileName == 0)
		{
			dirPath = videoDir;
			dirType = "mp4";
		}
		else if (fileName == 1)
		{
			dirPath = photoDir;
			dirType = "jpeg";
		}
		if (!TextUtils.isEmpty(dirPath))
		{
			File dir = new File(dirPath);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			File[] files = dir.listFiles();
			if (files != null)
			{ // 先判断目录是否为空，否则会报空指针
				List<File> fileList = Arrays.asList(files);
				Collections.sort(fileList, new FileLastModify());
				for (int i = 0; i < fileList.size(); i++)
				{
					if (fileList.get(i) != null
							&& !TextUtils.isEmpty(fileList.get(i).getName())
							&& fileList.get(i).getName().contains(dirType))
					{
						return fileList.get(i);
					}
				}
			}
		}
		return latestFile;
	}

	/**
	 * Orders files oldest first. Equal times compare as 0 and keep their listed order, because
	 * Collections.sort is stable.
	 */
	class FileLastModify implements Comparator
	{
		@Override
		public int compare(Object o1, Object o2)
		{
			File f1 = (File) o1;
			File f2 = (File) o2;
			int compare_result = compareLastModified(f1, f2);// 先比较最后修改日期
			return compare_result;
		}

		public int compareLastModified(File f1, File f2)
		{
			if (f1.lastModified() > f2.lastModified())
				return 1;
			else if (f1.lastModified() < f2.lastModified())
				return -1;
			else
				return 0;

		}
	}

	/**
	 * 判断文件是否在改动
	 */
	public synchronized boolean isFileChanging(File latestFile)
	{
		boolean isContinuous = false;
		if (latestFile != null && latestFile.exists())
		{
			// Reads lastModified twice, 3 seconds apart, and any difference counts as still being
			// written. Returns false for a null or missing file, or if the sleep is interrupted
			// before the second read.
			long firstTime = latestFile.lastModified();
			try
			{
				Thread.sleep(3000);
				long secondTime = latestFile.lastModified();
				long time = secondTime - firstTime;
				if (time != 0)
					isContinuous = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return isContinuous;
	}

	/**
	 * 判断object是否存在
	 */
	public synchronized boolean doesObjectExist(String bucketName, String objectKey)
	{
		MxLog.infoObjects("ResumableUploadUtil","bucketName---" + bucketName
				+ " objectKey---" + objectKey);
		// Client and service errors are only logged, so false also covers a check that failed.
		boolean exist = false;
		try
		{
			exist = ossClient.doesObjectExist(bucketName, objectKey);
		}
		catch (ClientException e)
		{
			e.printStackTrace();
		}
		catch (ServiceException e)
		{
			e.printStackTrace();
		}
		return exist;
	}

	/**
	 * 上传文件
	 */
	public synchronized void uploadFile(final Handler handler,
			final VideoUploadInfo videoUploadInfo, final File latestFile,
			String bucketName, String uploadFilePath, String recordFileName,
			int fileType)
	{
		// fileType selects the folder the same way getLatestFile does: 0 video, 1 photo. Any other
		// value skips the upload without notice.
		String dir = "";
		if (fileType == 0)
		{
			dir = videoDir;
		}
		else if (fileType == 1)
		{
			dir = photoDir;
		}
		if (latestFile != null
				&& latestFile.exists()
				&& !TextUtils.isEmpty(dir))
		{
			// The SDK constructor takes bucket, object key, local path and checkpoint folder in
			// that order. So uploadFilePath becomes the object key, the bytes are read from dir +
			// recordFileName, and checkpoints sit beside the media. latestFile is only checked
			// here and deleted after success.
			uploading = true;
			// 构造resumableUploadRequest
			final ResumableUploadRequest request = new ResumableUploadRequest(
					bucketName, uploadFilePath, dir
							+ recordFileName, dir);
			request.setDeleteUploadOnCancelling(false);// 取消时保留断点记录

			ObjectMetadata objectMetadata = new ObjectMetadata();
			objectMetadata.setContentType("application/octet-stream");
			request.setMetadata(objectMetadata);

			// Posted once all bytes are reported sent. If neither completion callback removes it
			// within 10 minutes, it clears the flag and aborts the upload.
			final Runnable cancelTask = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						uploading = false;
						ossClient.abortResumableUpload(request);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			};

			MxLog.infoObjects("ResumableUploadUtil","videoUploadInfo======" + videoUploadInfo);

			// OSS posts callbackBody to callbackUrl after storing the object; without a
			// VideoUploadInfo both are empty strings.
			Map<String, String> callbackParam = new HashMap<>();
			callbackParam.put("callbackUrl",videoUploadInfo!=null?videoUploadInfo.getCallbackUrl():"");
			callbackParam.put("callbackBody",videoUploadInfo!=null?videoUploadInfo.getCallbackBody():"");
			callbackParam.put("callbackBodyType", "application/json");

			// 设置callback参数
			request.setCallbackParam(callbackParam);

			// 设置进度回调
			request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>()
					{
				@Override
				public void onProgress(ResumableUploadRequest request,
									   long currentSize, long totalSize)
				{
					reportProgress(request, currentSize, totalSize);
				}

				public void reportProgress(ResumableUploadRequest request,
										   long currentSize, long totalSize)
				{
					MxLog.infoObjects("ResumableUploadUtil",
							"currentSize: " + currentSize + " totalSize: " + totalSize);
					// Can be true on more than one progress report. Each one posts another copy of
					// cancelTask, and removeCallbacks in the completion handlers drops every copy.
					if (currentSize == totalSize)
					{
						if (handler != null)
							handler.postDelayed(cancelTask, 600000);// 超过一定时间，取消上传 10分钟
					}
				}
			}

					);

			// 开始断点上传，参数分别为 请求、完成回调
			ossClient.asyncResumableUpload(request,
					new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>()
							{
						@Override
						public void onSuccess(ResumableUploadRequest request,
											  ResumableUploadResult result)
						{
							handleSuccess(request, result);
						}

						@Override
						public void onFailure(ResumableUploadRequest request,
											  ClientException clientExcepion,
											  ServiceException serviceException)
						{
							handleFailure(request, clientExcepion, serviceException);
						}

						public void handleSuccess(ResumableUploadRequest request,
												  ResumableUploadResult result)
						{
							MxLog.infoObjects("ResumableUploadUtil","asyncResumableUpload------success!");
							// Runs only if the file still exists. Its coordinate entry, keyed by
							// file name, is removed first, then the file itself.
							if (latestFile != null && latestFile.exists())
							{
								//删除上传记录的坐标数据
								deleteUploadRecord(latestFile.getName());
								// 上传成功后删除文件
								latestFile.delete();
							}
							uploading = false;
							handler.removeCallbacks(cancelTask);
						}

						public void handleFailure(ResumableUploadRequest request,
												  ClientException clientExcepion,
												  ServiceException serviceException)
						{// 请求异常
							MxLog.infoObjects("ResumableUploadUtil",
									"asyncResumableUpload-----onFailure!"
											+ "  clientExcepion.getMessage()---"
											+ (clientExcepion!=null?clientExcepion.getMessage():"")
											+ "  serviceException.getMessage()---"
											+ (serviceException!=null?serviceException.getMessage():""));
							// Every failure clears the flag and the pending cancel task. Only a
							// client error whose message contains "inconsistent" also aborts the
							// upload. Other failures keep the checkpoint, so a later call with the
							// same paths can resume from it.
							uploading = false;
							handler.removeCallbacks(cancelTask);
							// 本地异常如网络异常等
							if (clientExcepion != null)
							{
								String message = clientExcepion.getMessage();
								// 本地文件被修改，删除记录
								try
								{
									if (!TextUtils.isEmpty(message) && message.contains("inconsistent"))
									{
										ossClient.abortResumableUpload(request);
									}
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	/**
	 * The coordinate map lives as JSON in MHSDKPreference.jsonOfLatLon, keyed by file name. It is
	 * rewritten only when the name is present, and nothing happens when no JSON is stored, since
	 * Gson returns null for a null string.
	 */
	private void deleteUploadRecord(String fileName)
	{
		Gson gson = GsonUtil.getGson();
		Type type = new TypeToken<Map<String, LocationUtil.LatLonPoint>>() {}.getType();
		Map<String, LocationUtil.LatLonPoint> hashMap=  gson.fromJson(MHSDKPreference.getInstance().jsonOfLatLon.get(),type);
		if (hashMap!=null && hashMap.containsKey(fileName)){
			hashMap.remove(fileName);
			String uploadPointJson = gson.toJson(hashMap);
			MHSDKPreference.getInstance().jsonOfLatLon.set(uploadPointJson);
		}
	}
}
