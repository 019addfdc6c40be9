/*
 * Describes one image by id, thumbnail and full path, plus a selection flag; instances are
 * Java-serializable.
 */
package com.valvinor.photo.upload.widget;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;				// 图片ID
    public String thumbnailPath;	    // 图片的缩略图
    public String imagePath;	        // 图片的原始路径
    public boolean isSelected = false;  // 是否选中
}
