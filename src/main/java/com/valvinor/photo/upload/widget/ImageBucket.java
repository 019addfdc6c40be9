/*
 * Groups the images found in one folder, with its name and count.
 */
package com.valvinor.photo.upload.widget;

import java.util.List;

public class ImageBucket {
    public int count = 0;       // 该文件夹中有多少图片
    public String bucketName;   // 该文件夹的名称
    public List<ImageItem> imageList;		// 该文件夹内的图片列表
}
