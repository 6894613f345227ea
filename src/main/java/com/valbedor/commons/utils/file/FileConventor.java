/*
 * Resolves file-system paths into FileInfo records. readFilePath is the shared existence check, so
 * a missing path raises FileConventorException before any type check. readFile then requires a
 * regular file, and readFiles requires a directory and returns its direct regular files.
 * writeToFile throws UnsupportedOperationException.
 */
package com.valbedor.commons.utils.file;

import com.valbedor.commons.model.error.ErrorLevel;
import com.valbedor.commons.model.error.ErrorNoticeType;
import com.valbedor.commons.model.file.FileInfo;
import com.valbedor.commons.model.file.exception.FileConventorException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileConventor implements FileOperator {

    /**
     * Protected so that subclasses reuse the same existence check and error fields.
     */
    protected File readFilePath(String filePath) throws FileConventorException {
        File file = new File(filePath);
        if (file.exists()) {
            return file;
        } else {
            throw new FileConventorException(
                "filePath",
                filePath,
                FileConventor.class.getName() + "#readFilePath",
                ErrorLevel.NORMAL,
                ErrorNoticeType.LOG,
                "文件不存在."
            );
        }
    }

    @Override
    public FileInfo readFile(String filePath) throws FileConventorException {
        File file = readFilePath(filePath);
        // A directory path fails here; use readFiles for directories.
        if (file.isFile()) {
            return new FileInfo(file.getName(), file);
        } else {
            throw new FileConventorException(
                "file",
                file.getPath(),
                FileConventor.class.getName() + "#readFile",
                ErrorLevel.NORMAL,
                ErrorNoticeType.LOG,
                "文件是一个目录，此接口不支持，请查证后再试."
            );
        }
    }

    @Override
    public List<FileInfo> readFiles(String filePath) throws FileConventorException {
        File file = readFilePath(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            List<FileInfo> fileInfoList = new ArrayList<>();
            //遍历目录内部的文件
            for (File f : files) {
                // Only regular files are collected and subdirectories are not descended into, so a
                // directory that holds only folders yields an empty list.
                if (f.isFile()) {
                    fileInfoList.add(new FileInfo(f.getName(), f));
                }
            }
            return fileInfoList;
        } else {
            throw new FileConventorException(
                "file",
                file.getPath(),
                FileConventor.class.getName() + "#readFiles",
                ErrorLevel.NORMAL,
                ErrorNoticeType.LOG,
                "此文件是非目录，请查证后再试."
            );
        }
    }

    @Override
    public void writeToFile(File file) throws FileConventorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
