package com.dtf.face.config;

// Stand-in for the DTF face SDK's document config bean.
public class AndroidDocConfig {
    public Coll coll;

    public Coll getColl() {
        return coll;
    }
}
