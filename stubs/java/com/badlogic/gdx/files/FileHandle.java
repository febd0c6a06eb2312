// Stand-in for libGDX's com.badlogic.gdx.files.FileHandle (libGDX needs its native library): a handle on a file
// that the Spine loaders pass around.
package com.badlogic.gdx.files;

import java.io.File;

public class FileHandle {

    private final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public FileHandle(String path) {
        this(new File(path));
    }

    public File file() {
        return file;
    }

    public String path() {
        return file.getPath();
    }

    public String name() {
        return file.getName();
    }

    public boolean exists() {
        return file.exists();
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
