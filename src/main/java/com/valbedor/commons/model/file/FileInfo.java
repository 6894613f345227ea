package com.valbedor.commons.model.file;

import java.io.File;

/**
 * A file as FileConventor reads it: its name and the file itself.
 */
public class FileInfo {

    private String name;
    private File file;

    public FileInfo(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
