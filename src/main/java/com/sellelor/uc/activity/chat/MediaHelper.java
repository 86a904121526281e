/*
 * Static helpers that prepare media messages. getLocalPath maps a media type to that type's local
 * storage path. buildMediaContents copies each picked file into the video or image directory under
 * a fresh random name. For each file it builds a MediaContent with the copy's path and a Base64
 * thumbnail. The other methods hand single-file content creation and size lookups to utility
 * classes. No state is kept between calls.
 */
package com.sellelor.uc.activity.chat;

import android.graphics.Bitmap;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.VideoUtil;
import com.sellelor.uc.base.util.VoiceUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p/>
 * 消息多媒体处理（语音消息、图片消息、视频消息）辅助类
 */
public class MediaHelper {
	/**
	 * 根据媒体类型获得本地保存的文件路径
	 * 
	 * @param mediaType
	 *            媒体类型
	 * @param fileName
	 *            文件名
	 * @return String 文件路径
	 * */
	public static String getLocalPath(ChatMediaType mediaType, String fileName) {
		// Types other than audio, image and video are logged and return null, so callers get no
		// path for them.
		String filePath = null;
		if (mediaType == ChatMediaType.MediaTypeAudio) {
			filePath = VoiceUtil2.getVoiceLocalPath(fileName);
		} else if (mediaType == ChatMediaType.MediaTypeImage) {
			filePath = ImageUtils.getImageLocalPath(fileName);
		} else if (mediaType == ChatMediaType.MediaTypeVideo) {
			filePath = VideoUtil.getVideoLocalPath(fileName);
		} else {
			LogUtil.d("MediaHelper", "getLocalPath->unknown mediatype: %s", mediaType);
		}
		return filePath;
	}

	/**
	 * 构造媒体内容内容
	 * 
	 * @param mediaInfos
	 *            媒体消息信息
	 * */
	public static List<MediaContent> buildMediaContents(CopyOnWriteArrayList<MediaInfo> mediaInfos) {
		// One MediaContent is added per MediaInfo, in input order; an empty list gives an empty
		// result. The loop over a CopyOnWriteArrayList walks a snapshot, so entries added during
		// the loop are not included.
		List<MediaContent> contents = new ArrayList<MediaContent>(mediaInfos.size());
		for (MediaInfo mediaInfo : mediaInfos) {
			MediaContent mediaContent = new MediaContent();
			mediaContent.media_filename = mediaInfo.displayName;
			mediaContent.media_filesize = mediaInfo.size;
			// The random UUID names the copy, so picking the same source file twice produces two
			// separate files.
			String uuid = DigestUtil.randomUuid();
			// A mediaType of 3 takes the video branch; every other value is built as an image.
			if (mediaInfo.mediaType == 3) {
				mediaContent.media_type = ChatMediaType.MediaTypeVideo;
				mediaContent.media_duration = mediaInfo.duration;
				// Duration is a primitive field, so its set flag is raised by hand for the struct
				// to report it as present.
				mediaContent.setMedia_durationIsSet(true);

					String filePath = StoragePaths.getVideoDir() + uuid + ".mp4";
					VideoUtil.saveVideo(mediaInfo.path, filePath);
					mediaContent.media_down_url = filePath;

					// The thumbnail is read from the saved copy rather than the source path, then
					// Base64-encoded with 10 passed to the encoder.
					Bitmap thumb = VideoUtil.getVideoThumbnail(filePath);
					mediaContent.media_thumb = ImageUtils.encodeThumbToBase64(thumb, 10);
					mediaContent.setMedia_thumbIsSet(true);
			} else {
				mediaContent.media_type = ChatMediaType.MediaTypeImage;
				String filePath = StoragePaths.getImageDir() + uuid + ".jpg";
				ImageUtils.saveImgFile(mediaInfo.path, filePath);
				mediaContent.media_down_url = filePath;

				// Images use a different thumbnail loader and encoder than videos.
				Bitmap thumb = ImageUtils.loadThumbnail(filePath);
				mediaContent.media_thumb = ImageUtils.toBase64Thumb(thumb);
				mediaContent.setMedia_thumbIsSet(true);
			}
			contents.add(mediaContent);
		}
		return contents;
	}

        /**
	 * 创建图片多媒体消息MediaContent对象
	 * 
	 * @param path
	 *            图片的本地路径
	 * @return MediaContent 包含图片信息的消息内容对象
	 * */
	public static MediaContent getMediaContent(String path) {
		return ImageUtils.createImageMediaContent(path);
	}

        /**
	 * 创建视频多媒体消息MediaContent对象
	 * 
	 * @param path
	 *            视频的本地路径
	 * @return MediaContent 包含视频信息的消息内容对象
	 * */
	public static MediaContent parseMediaContent(String path) {
		return VideoUtil.buildVideoContent(path);
	}

	/**
	 * 获取多个媒体文件总大小，单位：字节
	 */
	public static long getTotalFileSize(List<MediaInfo> infos) {
		long size = 0;
		// A null list returns 0, as does an empty one; otherwise each file's size from FileUtil is
		// summed in bytes.
		if (infos == null) { return size; }
		for (MediaInfo mediaInfo : infos) {
			long tmpSize = FileUtil.getFileSize(mediaInfo.path);
			size += tmpSize;
		}
		return size;
	}

	/**
	 * 获取文件大小，单位：字节
	 */
	public static long getFileSize(String path) {
		return FileUtil.getFileSize(path);
	}
}
