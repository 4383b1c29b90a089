package com.brivetro.shimeji.firefree.model;

/**
 * A shimeji of the catalogue (name, path, created_at, lock) or of the active list (active id and
 * size). Setters return this so that calls chain.
 */
public class Shimeji {
    private String name;
    private String path;
    private String createdAt;
    private int lock;
    private int activeID;
    private int activeSize;

    public String getName() {
        return name;
    }

    public Shimeji setName(String name) {
        this.name = name;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Shimeji setPath(String path) {
        this.path = path;
        return this;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Shimeji setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public int getLock() {
        return lock;
    }

    public Shimeji setLock(int lock) {
        this.lock = lock;
        return this;
    }

    public int getActiveID() {
        return activeID;
    }

    public Shimeji setActiveID(int activeID) {
        this.activeID = activeID;
        return this;
    }

    public int getActiveSize() {
        return activeSize;
    }

    public Shimeji setActiveSize(int activeSize) {
        this.activeSize = activeSize;
        return this;
    }
}
