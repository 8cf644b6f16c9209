/*
 * Returns a non-null readable file unchanged and null otherwise, which FileDownloader reports as a
 * failure.
 */
package com.dortefen.peipei.proguard;

import java.io.File;

/**
 * 分享前对文件的处理：可读的文件原样分享，否则没有可分享的文件（null）。
 */
public class FileProcessor {

    public File process(File file) {
        return file != null && file.canRead() ? file : null;
    }
}
