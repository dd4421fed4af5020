/*
 * Writes a file or a whole directory tree into one zip archive. zipFile opens the output stream
 * and starts addToZip at the source's parent. Every entry name is therefore relative to that
 * parent and begins with the source's own name. addToZip recurses into directories and copies each
 * file in 4 KB chunks.
 */
package com.pelbelix.service.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {


    private static void addToZip(String path, String fileName, ZipOutputStream zipOutputStream) throws Exception {
        if (zipOutputStream == null) {
            return;
        }

        File file = new File(path + File.separator + fileName);
        if (file.isFile()) { // 文件
            ZipEntry zipEntry = new ZipEntry(fileName);
            try (FileInputStream inputStream = new FileInputStream(file)) {
            zipOutputStream.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[1024 * 4];
            while ((len = inputStream.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
            zipOutputStream.closeEntry();
            inputStream.close();
            }
        } else { // 文件夹
            // 获取该文件夹下所有文件
            String[] list = file.list();

            // Without this, an empty directory would leave no trace in the archive.
            if (list.length <= 0) {
                // 空文件夹写入一个目录条目
                ZipEntry zipEntry = new ZipEntry(fileName + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }

            for (int i = 0; i < list.length; i++) {
                // Recurses with the same parent, extending the relative entry name.
                addToZip(path, fileName + "/" + list[i], zipOutputStream);
            }
        }
    }

    /**
     * 压缩文件
     *
     * @throws Exception
     */
    public static void zipFile(String sourcePath, String toZipPath) throws Exception {

        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(toZipPath))) {

        File sourceFile = new File(sourcePath);

        // 添加文件
        addToZip(sourceFile.getParent(), sourceFile.getName(), zipOutputStream);

        // finish writes the archive's closing directory before the stream is closed.
        zipOutputStream.finish();
        zipOutputStream.close();
        }
    }
}
