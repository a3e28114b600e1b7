/*
 * Holds one picked image; PictureSelector builds each one from a resolved file path, and the path
 * cannot change after construction.
 */
package cn.com.imageselect.picture.entity;

/**
 * 选中的一张本地图片: 文件路径，以及压缩后的路径(有的话)
 */
public class LocalMedia {
    private String path;
    private boolean compressed;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
