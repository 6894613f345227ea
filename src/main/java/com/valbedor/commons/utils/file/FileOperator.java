/*
 * Contract for reading one file, or the regular files of a directory, as FileInfo, and for writing
 * a file; failures surface as FileConventorException.
 */
package com.valbedor.commons.utils.file;

import com.valbedor.commons.model.file.FileInfo;
import com.valbedor.commons.model.file.exception.FileConventorException;

import java.io.File;
import java.util.List;

public interface FileOperator {

    public FileInfo readFile(String filePath) throws FileConventorException;

    public List<FileInfo> readFiles(String filePath) throws FileConventorException;

    public void writeToFile(File file) throws FileConventorException;
}
