package com.tencent.mttreader.d0.a.k;

/** What META-INF/container.xml says: the package (OPF) file, and whether entries are encrypted. */
public class CaretPosition {
    /**
     * Stays null until ContainerParser finds a rootfile element.
     */
    private String rootFile;
    private boolean encrypted;

    public String getRootFile() {
        return rootFile;
    }

    public void setRootFile(String rootFile) {
        this.rootFile = rootFile;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public String toString() {
        return "container[" + rootFile + (encrypted ? ", encrypted" : "") + "]";
    }
}
