/*
 * Writes a bitmap as a PNG file into a directory on external storage and returns the saved path.
 * It returns null when storage is not mounted, the bitmap is null, compression reports failure, or
 * writing throws.
 */
package com.velteno.edu_android.c.countdown;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * 保存Bitmap
     *
     * @param bitmap   需要保存的位图
     * @param path     文件保存的路径
     * @param fileName 文件的名字
     * @return 图片保存成功返回图片的路径
     */
    public static String saveBitmap(Bitmap bitmap, String path, String fileName) {
        String savePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePic;
            File fileDic = new File(path);
            if (!fileDic.exists()) {
                // If creating the directory fails, opening the stream below throws
                // FileNotFoundException and null is returned.
                fileDic.mkdirs();
            }
            // The .png extension is appended, so fileName cover is saved as path/cover.png.
            filePic = new File(path, fileName + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePic);
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    savePath = filePic.getPath();
                    fos.flush();
                }
            } catch (FileNotFoundException e) {
                // On a thrown error the file is deleted, so no partial image remains.
                filePic.delete();
                e.printStackTrace();
            } catch (IOException e) {
                filePic.delete();
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return savePath;
    }
}
